/*
 * Robolectric tests of binding a device by scanning its QR code. Each scan renders the given text
 * as a 200×200 QR image, saves it as a temporary PNG, and passes its path to CaptureActivity
 * through a system property. It then taps drawer item 3 and settles. The tests check the outcomes:
 * a free device is bound and its details open, a bound one opens at once, a denied camera leaves
 * the map, and unknown, unreadable or empty results each show their message. The property is
 * cleared after each test so that a later test cannot see a stale image.
 */
package com.calvivex.ugg.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.calvivex.ugg.AppTestBase;
import com.calvivex.ugg.R;
import com.calvivex.ugg.adapter.MyMenuAdapter;
import com.calvivex.ugg.model.item.ItemMenu;
import com.calvivex.ugg.view.activity.title.MainActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.yzq.zxinglibrary.android.CaptureActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/** Scanning a device's QR code to bind it (drawer item 3). */
public class ScanJobTest extends AppTestBase {

    @After
    public void forgetImage() {
        // Without this, the last test's image path would remain in the system property for the
        // next test to find.
        System.clearProperty(CaptureActivity.IMAGE_PROPERTY);
    }

    @Test
    public void scanningAFreeDeviceBindsItAndOpensItsDetails() throws Exception {
        MainActivity main = login();
        scan(main, "TK2610000108");
        // The bind result appears in a popup whose text names the scanned serial.
        assertEquals("Device：TK2610000108 bound successfully", popupText());
        click(popup().getContentView().findViewById(R.id.bt_result));
        assertSame(main.getDetailsFragment(), main.currentFragment);
        // After binding, the details show the device that the server holds under id "1008".
        assertEquals("1008", main.getRd().getEquipmentId());

        click(R.id.titleBar_back);
        // The device is now bound, so a second scan of it opens its details directly, with no
        // popup.
        scan(main, "TK2610000108");
        assertSame(main.getDetailsFragment(), main.currentFragment);
        assertEquals("TK2610000108", main.getRd().getSn());
    }

    @Test
    public void aDeniedCameraOpensNoScanner() throws Exception {
        MainActivity main = login();
        // The permission request is refused, so the tap on item 3 must leave the map fragment in
        // place.
        host.grantPermissions = false;
        scan(main, "TK2610000101");
        assertSame(main.getCurrentMapFragment(), main.currentFragment);
    }

    @Test
    public void otherScanOutcomesAreShown() throws Exception {
        MainActivity main = login();
        // A serial the server does not know gets the unknown message in the popup.
        scan(main, "TK9999999999");
        assertEquals(string(R.string.scanner_unknown), popupText());
        popup().dismiss();
        // A code made of a single space decodes to blank text, which the app reports in a toast,
        // not in the popup.
        scan(main, " ");
        assertEquals(string(R.string.scanner_undiscern), toast());
        // A successful result whose intent carries no data is also treated as unknown.
        shadowOf(main).receiveResult(new Intent(main, CaptureActivity.class), Activity.RESULT_OK, new Intent());
        assertEquals(string(R.string.scanner_unknown), toast());
    }

    /** Shows the scanner a QR code of text, through drawer item 3. */
    private void scan(MainActivity main, String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            // Each QR module is painted black or white pixel by pixel, giving the scanner a clean
            // two-tone image.
            for (int y = 0; y < 200; y++) bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
        }
        File file = File.createTempFile("scan", ".png");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 does not affect the image.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.setProperty(CaptureActivity.IMAGE_PROPERTY, file.getPath());
        RecyclerView menu = main.findViewById(R.id.left_menu);
        List<ItemMenu> items = ((MyMenuAdapter) menu.getAdapter()).getData();
        for (int i = 0; i < items.size(); i++) {
            // The item is chosen by its number rather than its position, so the click follows item
            // 3 wherever it sits in the drawer.
            if (items.get(i).getNo() == 3) click(menu.findViewHolderForAdapterPosition(i).itemView);
        }
        // Settling lets the scanner run and return its result to MainActivity before the caller
        // checks it.
        host.settle();
    }

    private String popupText() {
        return ((TextView) popup().getContentView().findViewById(R.id.tv_result)).getText().toString();
    }
}

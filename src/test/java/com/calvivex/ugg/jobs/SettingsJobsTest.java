/*
 * Robolectric tests of the settings screen, opened from the drawer: the notice switch, the
 * language and map choices, and changing the password. The helpers find the screen's rows and the
 * rows of the newest popup. checked tells the chosen popup row by its menu_main text colour.
 * restart ends every activity through KJActivityStack and launches the app again, so each test can
 * show that a choice survives a new start. Language and map choices restart MainActivity, so those
 * tests wait for a different MainActivity to reach the top before checking again.
 */
package com.calvivex.ugg.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.calvivex.ugg.AppTestBase;
import com.calvivex.ugg.R;
import com.calvivex.ugg.utils.NotificationHelper;
import com.calvivex.ugg.view.activity.notitle.LoginActivity;
import com.calvivex.ugg.view.activity.title.MainActivity;
import com.calvivex.ugg.view.fragment.titile.AlterPasswordFragment;
import com.calvivex.ugg.view.fragment.titile.GoogleMapFragment;
import com.calvivex.ugg.view.fragment.titile.SettingsFragment;

import java.util.HashMap;

import org.junit.Test;
import org.kymjs.kjframe.ui.KJActivityStack;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Settings: the notice switch, the language, the map provider and changing the password. */
public class SettingsJobsTest extends AppTestBase {

    /** Opens the drawer from the map and taps its fourth item, the settings. */
    protected MainActivity openSettings() {
        // The current activity is read before the taps, so the same instance is returned once the
        // settings show.
        MainActivity main = (MainActivity) top();
        click(R.id.titleBar_back);
        // The fourth laid-out child of the drawer list is taken as the settings item.
        click(((RecyclerView) view(R.id.left_menu)).getChildAt(3));
        assertTrue(main.currentFragment instanceof SettingsFragment);
        return main;
    }

    /** A row of the settings' function list (language, map) or normal list (notice switch, password). */
    protected View row(int list, int index) {
        RecyclerView rows = view(list);
        // The lists fill asynchronously, so this waits until the wanted row has been laid out.
        assertTrue(host.until(() -> rows.getChildCount() > index));
        return rows.getChildAt(index);
    }

    /** The rows of the popup that shows last. */
    protected RecyclerView popupRows() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.switch_list);
    }

    protected boolean checked(RecyclerView rows, int index) {
        // Only the chosen row is drawn in menu_main, so comparing text colours tells whether a row
        // is checked.
        return ((TextView) rows.getChildAt(index)).getCurrentTextColor() == top().getResources().getColor(R.color.menu_main, null);
    }

    /** Ends every activity, as the system ends the app, and launches it again; what it stored stays. */
    protected MainActivity restart() {
        // appExit finishes every activity on the stack, as if the app were closed.
        KJActivityStack.create().appExit(top());
        host.settle();
        // Because the login was stored, the new launch goes straight to MainActivity; the assert
        // fails if it shows the login screen.
        assertTrue(host.launch() instanceof MainActivity);
        return (MainActivity) top();
    }

    @Test
    public void noticeSwitchShowsTheStoredState() {
        login();
        openSettings();
        SwitchCompat power = row(R.id.settings_rv_normal, 0).findViewById(R.id.settings_switch);
        // The switch begins on and is set once the stored state has loaded, so this waits for it.
        assertTrue(host.until(power::isChecked));
        click(power);
        assertFalse(power.isChecked());

        restart();
        openSettings();
        SwitchCompat off = row(R.id.settings_rv_normal, 0).findViewById(R.id.settings_switch);
        // Here the switch is expected to stay off, and waiting for that would pass at once, so the
        // loads are settled first and the check comes after them.
        host.settle();
        assertFalse(off.isChecked());
        // Turning it back on and restarting shows that the on state is stored as well.
        click(off);
        restart();
        openSettings();
        SwitchCompat on = row(R.id.settings_rv_normal, 0).findViewById(R.id.settings_switch);
        assertTrue(host.until(on::isChecked));
    }

    @Test
    @Config(qualifiers = "+zh-rTW")
    public void chosenLanguageRestartsTheScreensInIt() {
        MainActivity main = login();
        openSettings();
        assertEquals("設定", ((TextView) view(R.id.titleBar_title)).getText().toString());
        click(row(R.id.settings_rv_func, 0));
        RecyclerView languages = popupRows();
        // The popup offers four languages, and row 0, which follows the system, starts checked.
        assertEquals(4, languages.getChildCount());
        assertTrue(checked(languages, 0));
        click(languages.getChildAt(1));

        // English: MainActivity starts again in a task of its own, and the notices take the English templates.
        assertTrue(host.until(() -> top() != main && top() instanceof MainActivity));
        assertTrue(main.isFinishing());
        click(R.id.titleBar_menu);
        assertEquals("Notifications", ((TextView) view(R.id.titleBar_title)).getText().toString());
        RecyclerView notices = view(R.id.notifyContent_rv);
        // The notices are formatted on the client from templates of the chosen language, as the
        // English prefix below shows.
        assertTrue(host.until(() -> notices.getChildCount() == 2));
        assertTrue(((TextView) notices.getChildAt(0).findViewById(R.id.msg)).getText().toString().startsWith("Temperature alarm: box"));

        // After the restart the English title and the checked row 1 show that the choice was
        // stored.
        restart();
        MainActivity english = openSettings();
        assertEquals("Settings", ((TextView) view(R.id.titleBar_title)).getText().toString());
        click(row(R.id.settings_rv_func, 0));
        assertTrue(checked(popupRows(), 1));
        click(popupRows().getChildAt(0));
        // Following the system takes the device's language again.
        assertTrue(host.until(() -> top() != english && top() instanceof MainActivity));
        // Once the system language is followed again, resources resolve to the zh-TW strings.
        assertEquals("設定", string(R.string.left_settings));
    }

    @Test
    public void chosenMapRestartsOnThatFamily() throws Exception {
        MainActivity first = login();
        // A tapped notice opens a second main screen over the first.
        NotificationHelper.show(first, new HashMap<>());
        NotificationManager manager = (NotificationManager) first.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(manager).getAllNotifications().get(0).contentIntent.send();
        assertTrue(host.until(() -> top() != first));
        MainActivity main = (MainActivity) top();
        // Resetting the toasts makes the count below cover only those shown after the map is
        // switched.
        ShadowToast.reset();
        openSettings();
        click(row(R.id.settings_rv_func, 1));
        RecyclerView maps = popupRows();
        assertEquals(string(R.string.map_google), ((TextView) maps.getChildAt(0)).getText().toString());
        // Row 0 is Google; at the start row 1, the other map family, is the chosen one.
        assertFalse(checked(maps, 0));
        assertTrue(checked(maps, 1));
        click(maps.getChildAt(0));

        assertTrue(host.until(() -> top() != main && top() instanceof MainActivity));
        // One main screen starts, in a task of its own. Robolectric has no Play services: the app
        // warns and shows the Google family anyway.
        assertTrue(first.isFinishing() && main.isFinishing());
        // Exactly one toast shows: the warning that the map services are missing.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(string(R.string.map_prompt), toast());
        MainActivity google = (MainActivity) top();
        assertTrue(google.currentFragment instanceof GoogleMapFragment);
        openSettings();
        click(row(R.id.settings_rv_func, 1));
        // On the new screen, Google is now the checked row.
        assertTrue(checked(popupRows(), 0));
    }

    @Test
    public void passwordChangeLogsInAgainWithTheNewOne() {
        MainActivity main = login();
        openSettings();
        click(row(R.id.settings_rv_normal, 1));
        assertTrue(main.currentFragment instanceof AlterPasswordFragment);
        // PASSWORD is the current password from AppTestBase; the new one, abc123, has both letters
        // and digits.
        type(R.id.old_edit, PASSWORD);
        type(R.id.new_edit, "abc123");
        type(R.id.again_edit, "abc123");
        // Shown in clear, the new entries stay text fields to the keyboard.
        click(R.id.new_show);
        click(R.id.again_show);
        // onCreateInputConnection fills the EditorInfo; the class bits must read as text even when
        // the entry is shown in clear.
        for (int id : new int[] {R.id.new_edit, R.id.again_edit}) {
            EditorInfo keyboard = new EditorInfo();
            ((EditText) view(id)).onCreateInputConnection(keyboard);
            assertEquals(InputType.TYPE_CLASS_TEXT, keyboard.inputType & InputType.TYPE_MASK_CLASS);
        }
        click(R.id.bt_submit);
        // A changed password logs the user out to LoginActivity.
        assertTrue(host.until(() -> top() instanceof LoginActivity));

        type(R.id.login_et_account, ACCOUNT);
        type(R.id.login_et_pwd, PASSWORD);
        click(R.id.login_bt_submit);
        // The old password is now refused: the login fails with the failure toast and
        // LoginActivity stays.
        assertTrue(host.until(() -> string(R.string.login_fail).equals(toast())));
        assertTrue(top() instanceof LoginActivity);
        // logIn from the base class must succeed with the new password.
        logIn(ACCOUNT, "abc123");
    }

    @Test
    public void passwordEntriesAreChecked() {
        login();
        openSettings();
        click(row(R.id.settings_rv_normal, 1));
        // Each case is old, new, repeated entry and the expected message: an empty field, a
        // mismatch, a new password equal to the old one, a letters-only password, and a wrong old
        // password that only the server rejects.
        Object[][] cases = {
                {"", "abc123", "abc123", R.string.password_old_empty},
                {PASSWORD, "", "abc123", R.string.password_new_empty},
                {PASSWORD, "abc123", "", R.string.password_again_empty},
                {PASSWORD, "abc123", "abc124", R.string.password_not_equality},
                {"abc123", "abc123", "abc123", R.string.password_equality},
                {PASSWORD, "abcdef", "abcdef", R.string.password_rule},
                // The server refuses a wrong old password.
                {"654321", "abc123", "abc123", R.string.password_failed}};
        for (Object[] entries : cases) {
            // All three fields are typed afresh for each case, so no entry carries over from the
            // one before.
            type(R.id.old_edit, (String) entries[0]);
            type(R.id.new_edit, (String) entries[1]);
            type(R.id.again_edit, (String) entries[2]);
            click(R.id.bt_submit);
            String expected = string((Integer) entries[3]);
            // The expected text is the assert's message, so a failure names the case that did not
            // show its toast.
            assertTrue(expected, host.until(() -> expected.equals(toast())));
        }
        // No case logged the user out.
        assertTrue(top() instanceof MainActivity);
    }
}

/*
 * Shared UI helpers. They reuse one Toast and one AlertDialog.Builder held in static fields, map
 * brand codes to drawable resources, and write a brand logo into a file. The static objects keep
 * the context from the call that created them. clearStaticVariable drops them, so the next call
 * builds new ones. getBrandIcon and getBrandLogo throw for codes they do not list, while
 * getBrandFile falls back to a default icon.
 */
package com.calvivex.ugg.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.calvivex.ugg.R;
import com.calvivex.ugg.model.enumerate.EnumDetailsInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.kymjs.kjframe.utils.FileUtils;

import xyz.bboylin.universialtoast.UniversalToast;

public class ViewUtils {
    private static AlertDialog.Builder builder;
    private static Toast toast;

    private static UniversalToast universalToast;

    public static void showToast(Context context, int text){
        // The first call creates the Toast with its context; later calls reuse that one Toast and
        // only change its text.
        if(toast == null){
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        }else{
            toast.setText(text);
        }
        toast.show();
    }

    public static void showToast(Context context, String text){
        if(toast == null){
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        }else{
            toast.setText(text);
        }
        toast.show();
    }

    public static void showAlert(Context context, int title, int message, int positive, DialogInterface.OnClickListener listener) {
        // A reused builder keeps its first context and has its title, message and button
        // overwritten; show() builds and displays a new dialog each time.
        if (builder != null) {
            builder.setTitle(title).setMessage(message).setPositiveButton(positive, listener);
        } else {
            builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(positive, listener);
        }
        builder.show();
    }

    public static void showUniVersalToast(Context context, String text, int type) {
        // The type goes to makeText, and showWarning is called whatever the type.
        UniversalToast.makeText(context, text, Toast.LENGTH_SHORT, type).showWarning();
    }

    public static int getBrandIcon(int brand) {
        int resource = 0;

        // Only the four listed codes and 0 are accepted; any other code throws.
        switch (brand) {
            case 49:
                resource = R.mipmap.icon_carry;
                break;
            case 50:
                resource = R.mipmap.icon_daikin;
                break;
            case 51:
                resource = R.mipmap.icon_king;
                break;

            case 52:
                resource = R.mipmap.icon_star;
                break;
            case 0:
                // Code 0 takes its drawable from EnumDetailsInfo.ContainerNo. getBrandLogo has no
                // such case, so 0 throws there.
                resource = EnumDetailsInfo.ContainerNo.getResDrawable();
                break;
            default:
                throw new IllegalArgumentException("unknown parameter!");
        }

        return resource;
    }

    public static int getBrandLogo(int brand) {
        int resource = 0;

        switch (brand) {
            case 49:
                resource = R.mipmap.logo_carry;
                break;
            case 50:
                resource = R.mipmap.logo_daikin;
                break;
            case 51:
                resource = R.mipmap.logo_king;
                break;

            case 52:
                resource = R.mipmap.logo_star;
                break;
            default:
                throw new IllegalArgumentException("unknown parameter!");
        }

        return resource;
    }

    /**
     * Returns the saved logo file of the brand, filling it from the brand icon
     * when the file exists but is empty.
     */
    public static File getBrandFile(Context context, int brand) {
        // Each case sets both the target file and the drawable that may fill it.
        File ico = null;
        int resource = 0;

        switch (brand) {
            case 49:
                ico = FileUtils.getSaveFile("calvivex/ugg/carrier/photo", "logo_carry.png");
                resource = R.mipmap.icon_carry;
                break;
            case 50:
                ico = FileUtils.getSaveFile("calvivex/ugg/carrier/photo", "logo_daikin.png");
                resource = R.mipmap.icon_daikin;
                break;
            case 51:
                ico = FileUtils.getSaveFile("calvivex/ugg/carrier/photo", "logo_king.png");
                resource = R.mipmap.icon_king;
                break;

            case 52:
                ico = FileUtils.getSaveFile("calvivex/ugg/carrier/photo", "logo_star.png");
                resource = R.mipmap.icon_star;
                break;
            default:
                // Any unlisted code, 0 included, uses logo_icon.png and R.mipmap.icon instead of
                // throwing.
                ico = FileUtils.getSaveFile("calvivex/ugg/carrier/photo", "logo_icon.png");
                resource = R.mipmap.icon;
                break;
        }

        // Only a file that exists but has zero length is filled; a missing file is returned
        // without being created.
        if (ico.exists() && ico.length() < 1) {
            try (FileOutputStream fosF = new FileOutputStream(ico)) {
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resource);
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fosF);
                fosF.flush();
            } catch (FileNotFoundException e) {
                // Errors are only printed, and the file is returned anyway, possibly still empty.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return ico;
    }

    public static void clearStaticVariable() {
        // After this, the next showToast or showAlert creates new objects with the context it is
        // given.
        builder = null;
        toast = null;
        universalToast = null;
    }
}

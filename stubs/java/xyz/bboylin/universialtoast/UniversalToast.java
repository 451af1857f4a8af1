package xyz.bboylin.universialtoast;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the UniversalToast library (xyz.bboylin:universaltoast), which no registry serves.
 * It shows the text as a plain platform Toast.
 */
public class UniversalToast {
    private final Toast toast;

    private UniversalToast(Toast toast) {
        this.toast = toast;
    }

    /**
     * The type picks the library's look; this stand-in has one look, so it is not used.
     */
    public static UniversalToast makeText(Context context, String text, int duration, int type) {
        return new UniversalToast(Toast.makeText(context, text, duration));
    }

    public void showWarning() {
        toast.show();
    }
}

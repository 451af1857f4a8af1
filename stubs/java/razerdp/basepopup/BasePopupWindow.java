package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * Stand-in for BasePopup 2.x's BasePopupWindow, over android.widget.PopupWindow. The constructor
 * calls onCreateContentView() (so a subclass's fields are not yet set while it runs) and wraps
 * that view in a focusable popup sized by the view's root layout params; a touch outside closes
 * it. showPopupWindow() shows it in the middle of the activity window and plays the show
 * animation; dismiss() closes it at once, and onDismiss() is then called.
 */
public abstract class BasePopupWindow implements PopupWindow.OnDismissListener {
    private final Context context;
    private final View contentView;
    private final PopupWindow popupWindow;
    /**
     * A show waiting for the window to be attached; dismiss() cancels it.
     */
    private boolean pendingShow;

    public BasePopupWindow(Context context) {
        this.context = context;
        contentView = onCreateContentView();
        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        int width = lp == null ? ViewGroup.LayoutParams.MATCH_PARENT : lp.width;
        int height = lp == null ? ViewGroup.LayoutParams.MATCH_PARENT : lp.height;
        popupWindow = new PopupWindow(contentView, width, height, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(this);
    }

    public abstract View onCreateContentView();

    protected Animation onCreateShowAnimation() {
        return null;
    }

    protected Animation onCreateDismissAnimation() {
        return null;
    }

    /**
     * Inflates the layout, keeping its root layout params.
     */
    protected View createPopupById(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, new FrameLayout(context), false);
    }

    /**
     * Fades in (true) or out (false) in 300 ms.
     */
    protected Animation getDefaultAlphaAnimation(boolean in) {
        Animation animation = new AlphaAnimation(in ? 0f : 1f, in ? 1f : 0f);
        animation.setDuration(300);
        return animation;
    }

    /**
     * Slides vertically between the given fractions of the parent height.
     */
    protected Animation getTranslateVerticalAnimation(float fromY, float toY, int duration) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, fromY,
                Animation.RELATIVE_TO_PARENT, toY);
        animation.setDuration(duration);
        return animation;
    }

    /**
     * Shows the popup in the middle of the activity window.
     */
    public void showPopupWindow() {
        Activity activity = activity();
        if (activity != null) show(activity.getWindow().getDecorView());
    }

    /**
     * Shows the popup in the middle of the activity window, as showPopupWindow() does.
     */
    public void showPopupWindow(int anchorViewResid) {
        showPopupWindow();
    }

    private void show(final View parent) {
        if (popupWindow.isShowing()) return;
        pendingShow = true;
        if (parent.getWindowToken() == null) {
            // the window is not attached yet: show once it is
            parent.post(() -> {
                if (pendingShow && parent.getWindowToken() != null) show(parent);
            });
            return;
        }
        pendingShow = false;
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        Animation animation = onCreateShowAnimation();
        if (animation != null) contentView.startAnimation(animation);
    }

    public void dismiss() {
        pendingShow = false;
        popupWindow.dismiss();
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    /**
     * Called after the popup has closed.
     */
    @Override
    public void onDismiss() {
    }

    private Activity activity() {
        Context c = context;
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? (Activity) c : null;
    }
}

/*
 * Base for fragments hosted by MainActivity that drive the activity's shared title bar. A subclass
 * fills an ActionBarRes in setActionBarRes. onCreate and onChange then both apply it to the title
 * text, the title bar visibility, and the back and menu images. Each setter does nothing when
 * activity or the target view is null.
 */
package com.calvivex.ugg.view.fragment.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.calvivex.ugg.view.IBaseView;
import com.calvivex.ugg.view.activity.title.MainActivity;

import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.utils.KJLoger;

public abstract class AbstractTitleBarFragment extends SupportFragment implements IBaseView {
    protected MainActivity activity;
    /**
     * One instance is reused on every apply. Fields a subclass never sets keep their defaults: 0
     * for ids and visibility, null for text and drawables.
     */
    private final ActionBarRes actionBarRes = new ActionBarRes();

    public class ActionBarRes {
        /**
         * 标题资源 在创建时即使用
         */
        public CharSequence title;
        public int backImageId;
        public int menuImageId;
        public Drawable backImageDrawable;
        public Drawable menuImageDrawable;
        /**
         * Passed straight to setVisibility. The default 0 equals View.VISIBLE, so the bar shows
         * unless a subclass changes it.
         */
        public int visible;
    }

    /**
     * 在碎片中onAttach方法直接可取,在activity中不可取
     */
    @Override
    public void onAttach(Context context) {
        // 将创建的数据赋给全局变量（getActivity不能在onAttach之前获得对象!）
        if (context instanceof MainActivity) {
            activity = (MainActivity) context;
        }
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (activity == null) {
            // The cast throws ClassCastException if the host is not a MainActivity.
            activity = (MainActivity) getActivity();
        }
        super.onCreate(savedInstanceState);
        KJLoger.debug("碎片运行");
        // setActionBarRes must fill the resources before they are applied below.
        setActionBarRes(actionBarRes);
        setTitle(actionBarRes.title);
        setTitleVisibility(actionBarRes.visible);
        // An id of 0 means no resource, so the drawable is used instead, and a null drawable
        // clears the image. Example: SettingsFragment sets only backImageId, so its menu image is
        // cleared.
        if (actionBarRes.backImageId == 0)
            setBackImage(actionBarRes.backImageDrawable);
        else
            setBackImage(actionBarRes.backImageId);

        if (actionBarRes.menuImageId == 0)
            setMenuImage(actionBarRes.menuImageDrawable);
        else
            setMenuImage(actionBarRes.menuImageId);
    }

    @Override
    public void onChange() {
        super.onChange();
        KJLoger.debug("新碎片");
        // Repeats the application done in onCreate, so the shared bar shows this fragment's
        // resources whenever onChange runs.
        setActionBarRes(actionBarRes);
        setTitle(actionBarRes.title);
        setTitleVisibility(actionBarRes.visible);
        if (actionBarRes.backImageId == 0)
            setBackImage(actionBarRes.backImageDrawable);
        else
            setBackImage(actionBarRes.backImageId);

        if (actionBarRes.menuImageId == 0)
            setMenuImage(actionBarRes.menuImageDrawable);
        else
            setMenuImage(actionBarRes.menuImageId);
    }

    /**
     * 更新标题
     *
     * @param title
     */
    protected void setTitle(CharSequence title) {
        // The null checks make calls made before attach, or with an unbound view, do nothing.
        if (activity != null && activity.mTvTitle != null)
            activity.mTvTitle.setText(title);
    }

    /**
     * 设置返回按钮图片
     *
     * @param res
     */
    protected void setBackImage(int res) {
        if (activity != null && activity.mImgBack != null)
            activity.mImgBack.setImageResource(res);
    }

    protected void setBackImage(Drawable res) {
        if (activity != null && activity.mImgBack != null)
            activity.mImgBack.setImageDrawable(res);
    }

    /**
     * 设置右边按钮图片
     *
     * @param res
     */
    protected void setMenuImage(int res) {
        if (activity != null && activity.mImgMenu != null)
            activity.mImgMenu.setImageResource(res);
    }

    /**
     * 设置右边按钮图片
     *
     * @param res
     */
    protected void setMenuImage(Drawable res) {
        if (activity != null && activity.mImgMenu != null)
            activity.mImgMenu.setImageDrawable(res);
    }

    /**
     * 设置标题是否可见
     *
     * @param visibility
     */
    protected void setTitleVisibility(int visibility) {
        if (activity != null && activity.mRlTitleBar != null)
            activity.mRlTitleBar.setVisibility(visibility);
    }

    /**
     * 可重写此方法用于返回各Fragment的标题等资源
     *
     * @param res
     */
    protected void setActionBarRes(ActionBarRes res) {

    }

    @Override
    public Activity getBaseActivity() {
        return activity;
    }

    @Override
    public void refreshView() {
        //do nothing
    }

}

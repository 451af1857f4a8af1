/*
 * Shows a popup with a version name, a description and an update button built from the given
 * version info. The constructor stores the info and listener, then calls initData to fill the
 * views. Those views are assigned only by initView from onCreateContentView, so the layout must
 * already be inflated during super(context).
 */
package com.calvivex.ugg.view.popup;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;

import com.calvivex.ugg.R;
import com.calvivex.ugg.model.VersionInfo;

import razerdp.basepopup.BasePopupWindow;

public class UpdatePopup extends BasePopupWindow {

    /**
     * Root of the inflated pop_update layout, set in onCreateContentView and read by initView.
     */
    private View view;

    private VersionInfo versionInfo;
    private View.OnClickListener listener;

    private TextView version;
    private TextView description;
    private Button update;


    public UpdatePopup(Context context,VersionInfo versionInfo,View.OnClickListener listener) {
        super(context);
        this.versionInfo = versionInfo;
        this.listener = listener;
        initData();
    }

    @Override
    public View onCreateContentView() {
        view = createPopupById(R.layout.pop_update);
        initView();
        return view;
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return getDefaultAlphaAnimation(true);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getDefaultAlphaAnimation(false);
    }


    private void initView(){
        version = view.findViewById(R.id.update_version);
        description = view.findViewById(R.id.update_description);
        update = view.findViewById(R.id.update_button);
    }

    private void initData(){
        version.setText(versionInfo.getVersion_name());
        // Turns each literal backslash followed by n into a real line break, so a stored
        // description Fix\nUI shows on two lines.
        description.setText(versionInfo.getDescription().replace("\\n","\n"));
        // The caller's listener alone handles taps on the update button.
        update.setOnClickListener(listener);
    }
}

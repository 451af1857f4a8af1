/*
 * Shows a numeric progress bar that callers drive by setting a maximum and a current value.
 */
package com.calvivex.ugg.view.popup;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.calvivex.ugg.R;

import razerdp.basepopup.BasePopupWindow;

public class ProgressPopup extends BasePopupWindow {

    private View view;
    private NumberProgressBar progressBar;

    public ProgressPopup(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        view = createPopupById(R.layout.pop_progress);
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
        // Stores the bar that both setters use, so setProgressMax and setProgressCurrent need the
        // content view to have been created first.
        progressBar = view.findViewById(R.id.pop_progressbar);
    }

    public void setProgressMax(int max){
        progressBar.setMax(max);
    }

    public void setProgressCurrent(int current){
        progressBar.setProgress(current);
    }
}

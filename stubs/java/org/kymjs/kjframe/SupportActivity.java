package org.kymjs.kjframe;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import org.kymjs.kjframe.ui.KJActivityStack;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.ui.ViewInjector;

/**
 * Stand-in for KJFrame's SupportActivity: an AppCompatActivity whose onCreate runs setRootView(),
 * binds the {@link org.kymjs.kjframe.ui.BindView} fields, then initData() and initWidget(). It
 * joins KJActivityStack on create and leaves it on destroy; clicks it listens to reach
 * widgetClick(View).
 */
public abstract class SupportActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * This activity, for the subclasses' callbacks.
     */
    public Activity aty;
    /**
     * The fragment last switched in by the subclass.
     */
    protected SupportFragment currentSupportFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        aty = this;
        KJActivityStack.create().addActivity(this);
        super.onCreate(savedInstanceState);
        setRootView();
        ViewInjector.inject(this, SupportActivity.class, getWindow().getDecorView(), this);
        initData();
        initWidget();
    }

    /**
     * Sets the content view.
     */
    public abstract void setRootView();

    public void initData() {
    }

    public void initWidget() {
    }

    public void widgetClick(View v) {
    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    @Override
    protected void onDestroy() {
        KJActivityStack.create().removeActivity(this);
        super.onDestroy();
    }
}

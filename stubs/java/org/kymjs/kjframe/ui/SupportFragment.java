package org.kymjs.kjframe.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for KJFrame's SupportFragment: a support-v4 Fragment whose onCreateView takes the view
 * from inflaterView(), binds the {@link BindView} fields from it, then runs initData() and
 * initWidget(View). Bound clicks reach widgetClick(View); onChange() is called by the host when
 * the fragment is shown again.
 */
public abstract class SupportFragment extends Fragment implements View.OnClickListener {

    protected abstract View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflaterView(inflater, container, savedInstanceState);
        ViewInjector.inject(this, SupportFragment.class, root, this);
        initData();
        initWidget(root);
        return root;
    }

    protected void initData() {
    }

    protected void initWidget(View parentView) {
    }

    protected void widgetClick(View v) {
    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    public void onChange() {
    }
}

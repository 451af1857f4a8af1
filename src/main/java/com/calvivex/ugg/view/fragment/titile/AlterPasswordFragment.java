/*
 * Runs the change-password screen: three text fields and a submit button. Submit passes the old,
 * new and repeated passwords straight to CommonPresenterImpl.changePsw. Two eye icons switch the
 * new and repeat fields between masked and plain text, each tracked by its own flag. Hiding the
 * screen wipes the fields and resets both flags, so it always reopens blank and masked.
 */
package com.calvivex.ugg.view.fragment.titile;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.calvivex.ugg.R;
import com.calvivex.ugg.presenter.impl.CommonPresenterImpl;
import com.calvivex.ugg.view.fragment.widget.AbstractTitleBarFragment;

import org.kymjs.kjframe.ui.BindView;

public class AlterPasswordFragment extends AbstractTitleBarFragment {
    @BindView(id = R.id.old_edit)
    private EditText old;
    @BindView(id = R.id.new_edit)
    private EditText newe;
    @BindView(id = R.id.again_edit)
    private EditText again;
    @BindView(id = R.id.bt_submit, click = true)
    private Button submit;
    //是否显示新密码
    private boolean newShow;
    //是否显示重复密码
    private boolean againShow;
    @BindView(id = R.id.new_show, click = true)
    private ImageView nShow;
    @BindView(id = R.id.again_show, click = true)
    private ImageView aShow;

    private CommonPresenterImpl commonPresenter;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(activity, R.layout.frag_alterpassword, null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes actionBarRes) {
        super.setActionBarRes(actionBarRes);

        actionBarRes.backImageId = R.mipmap.btn_back;
        actionBarRes.title = getString(R.string.settings_alterPsw);
    }

    @Override
    protected void initData() {
        super.initData();
        // The presenter is created only once, so calling initData again reuses the same instance.
        if (commonPresenter == null) {
            commonPresenter = new CommonPresenterImpl(this);
        }

        // Both toggles start off, so the first tap on an eye icon reveals its field.
        newShow = false;
        againShow = false;
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            // Sends the three strings exactly as typed, with no checks here. The old-password
            // field has no visibility toggle.
            case R.id.bt_submit:
                commonPresenter.changePsw(old.getText().toString(), newe.getText().toString(), again.getText().toString());
                break;
            case R.id.new_show:
                // The flag, the icon and the input type change together, so the icon always
                // matches what the field shows. TYPE_CLASS_TEXT combined with VISIBLE_PASSWORD
                // shows the characters, and combined with PASSWORD masks them.
                newShow = !newShow;
                switchVisible(nShow, newShow);
                if (newShow) {
                    newe.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    newe.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
            case R.id.again_show:
                againShow = !againShow;
                switchVisible(aShow, againShow);
                if (againShow) {
                    again.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    again.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Clearing the fields and resetting the flags here is why the branch below can set both
        // fields to the masked type and pass false-valued flags to switchVisible, drawing
        // closed-eye icons.
        if (hidden) {
            cleanText();
            newShow = false;
            againShow = false;
        } else {
            //刷新输入框显示样式
            switchVisible(nShow, newShow);
            newe.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            switchVisible(aShow, againShow);
            again.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    private void cleanText() {
        old.setText("");
        newe.setText("");
        again.setText("");
    }

    /**
     * Draws the open-eye image when visible is true and the closed-eye image otherwise.
     */
    private void switchVisible(ImageView img, boolean visible) {
        if (visible) {
            img.setImageResource(R.mipmap.input_visible);
        } else {
            img.setImageResource(R.mipmap.input_invisible);
        }
    }
}

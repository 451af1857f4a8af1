/*
 * Binds the settings list, where a selected item shows the main on/off switch instead of a go-to
 * arrow. Tapping the switch asks the presenter to change the main switch. Every bind of that row
 * asks the presenter for the current status and sets the switch from the callback. The context
 * passed in must be the MainActivity, as it is cast and handed to the presenter.
 */
package com.calvivex.ugg.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvivex.ugg.R;
import com.calvivex.ugg.callback.GenericCallBack;
import com.calvivex.ugg.model.User;
import com.calvivex.ugg.model.item.ItemMenu;
import com.calvivex.ugg.presenter.impl.CommonPresenterImpl;
import com.calvivex.ugg.view.activity.title.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class MySettingsAdapter extends BaseQuickAdapter<ItemMenu, BaseViewHolder> {

    private CommonPresenterImpl commonPresenter;
    private MainActivity activity;

    public MySettingsAdapter(@Nullable List<ItemMenu> data, Context context) {
        super(R.layout.item_settings, data);
        this.activity = (MainActivity) context;
        this.commonPresenter = new CommonPresenterImpl(activity);
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemMenu item) {


        ImageView imgGoto = helper.itemView.findViewById(R.id.settings_img_goto);
        SwitchCompat mainSwitch = helper.itemView.findViewById(R.id.settings_switch);

        helper.setText(R.id.settings_tv, item.getText());

        if (item.isSelect()) {
            imgGoto.setVisibility(View.INVISIBLE);
            mainSwitch.setVisibility(View.VISIBLE);


            // A tap toggles the switch before this listener runs, so the checked state here is the
            // new one: unchecked sends 1 and checked sends 0.
            mainSwitch.setOnClickListener(v -> {

                if (!mainSwitch.isChecked()) {//打开总开关

                    commonPresenter.turnMainSwitch(1, new GenericCallBack());
                } else {//关闭总开关

                    commonPresenter.turnMainSwitch(0, new GenericCallBack());
                }
            });

            setSwitch(mainSwitch);

        } else {
            imgGoto.setVisibility(View.VISIBLE);
            mainSwitch.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * The answer arrives in a callback, so the switch keeps its recycled state until then.
     * Statuses 1 and 2 leave it off, any other status turns it on, and a failure turns it off.
     */
    public void setSwitch(SwitchCompat sc) {
        commonPresenter.getMainSwitchStatus(new GenericCallBack() {
            @Override
            public void onSuccess(ArrayList datas) {
                if (1 == ((User) getType()).getStatus() || 2 == ((User) getType()).getStatus()) {
                    sc.setChecked(false);
                } else {
                    sc.setChecked(true);
                }
            }

            @Override
            public void onFail(ArrayList datas) {
                sc.setChecked(false);
            }
        });
    }
}

package com.calvivex.ugg.adapter;

import android.os.CountDownTimer;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvivex.ugg.R;
import com.calvivex.ugg.callback.GenericCallBack;
import com.calvivex.ugg.model.enumerate.EnumDetailsInfo;
import com.calvivex.ugg.model.item.ItemMenu;
import com.calvivex.ugg.presenter.impl.RequestPresenterImpl;
import com.calvivex.ugg.utils.MessageHelper;
import com.calvivex.ugg.view.activity.title.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Details of the current device, by EnumDetailsInfo type: 1 value cells (rows 1-8, half width),
 * 2 pages to open (rows 9-11), 3 editable trip values (rows 12-17). The fragment handles the row
 * clicks; the two switches are handled here: row 7 turns the device's alarm messages on or off,
 * row 17 marks the cargo as loaded or empty.
 */
public class MyDetailsInfoAdapter extends BaseMultiItemQuickAdapter<ItemMenu, BaseViewHolder> {

    private MainActivity activity;
    private RequestPresenterImpl requestPresenter;

    public MyDetailsInfoAdapter(List<ItemMenu> data, MainActivity activity) {
        super(data);
        this.activity = activity;
        this.requestPresenter = new RequestPresenterImpl(activity);
        addItemType(ItemMenu.INFO, R.layout.item_details_info);
        addItemType(ItemMenu.FUNC, R.layout.item_details_goto);
        addItemType(ItemMenu.REMARK, R.layout.item_details_edit);
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemMenu item) {
        helper.setImageResource(R.id.details_img, item.getResDrawable());
        helper.setText(R.id.details_title, item.getText());
        if (helper.getItemViewType() == ItemMenu.FUNC) {
            return;
        }
        SwitchCompat sc = helper.getView(R.id.details_switch);
        View info = helper.getView(R.id.details_info);
        if (item.getNo() == EnumDetailsInfo.NOTIFY.getNo()) {
            // The value is the device's messageStatus: 1 means its alarm messages are on.
            info.setVisibility(View.GONE);
            sc.setVisibility(View.VISIBLE);
            sc.setChecked("1".equals(item.getInfo()));
            // By click time the switch has already toggled, so isChecked is the new state.
            sc.setOnClickListener(v -> requestPresenter.turnSwitch(activity.getRd().getEquipmentId(),
                    sc.isChecked() ? 1 : 0, refreshCallBack()));
        } else if (item.getNo() == EnumDetailsInfo.LoadStatus.getNo()) {
            // The value is cargoLoadingStatus: "2" loaded, "1" empty, "0" not yet given.
            info.setVisibility(View.VISIBLE);
            sc.setVisibility(View.VISIBLE);
            sc.setChecked("2".equals(item.getInfo()));
            helper.setText(R.id.details_info, "2".equals(item.getInfo()) ? activity.getString(R.string.container_full)
                    : "1".equals(item.getInfo()) ? activity.getString(R.string.container_empty) : "--");
            sc.setOnClickListener(v -> requestPresenter.updateLoad(sc.isChecked() ? 2 : 1, refreshCallBack()));
        } else {
            info.setVisibility(View.VISIBLE);
            sc.setVisibility(View.GONE);
            sc.setOnClickListener(null);
            helper.setText(R.id.details_info, item.getInfo());
        }
    }

    /**
     * Polls at once when the change is answered, as the edit popup does, so the switch shows what
     * the server holds. The poll goes on meanwhile, so a change that is never answered stops nothing.
     */
    private GenericCallBack refreshCallBack() {
        CountDownTimer mTimer = activity.getDetailsFragment().getmTimer();
        return new GenericCallBack() {
            @Override
            public void onSuccess(ArrayList list) {
                mTimer.onFinish();
                MessageHelper.postMsg(activity, R.string.pop_update_success);
            }

            @Override
            public void onFail(ArrayList list) {
                mTimer.onFinish();
                MessageHelper.postMsg(activity, R.string.pop_update_fail);
            }
        };
    }
}

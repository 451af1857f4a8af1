package com.calvivex.ugg.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvivex.ugg.R;
import com.calvivex.ugg.model.EquipmentHistory;
import com.calvivex.ugg.model.enumerate.EnumDetailsInfo;
import com.calvivex.ugg.utils.EmptyUtils;
import com.calvivex.ugg.utils.MessageHelper;
import com.calvivex.ugg.utils.ViewUtils;
import com.calvivex.ugg.view.activity.title.MainActivity;

import java.util.List;

/**
 * Trip records. A tapped record becomes the activity's current record and opens
 * EquipmentContentFragment; history type 1 makes its track and temperature pages query that trip.
 */
public class MyEquipmentHistoryAdapter extends BaseQuickAdapter<EquipmentHistory, BaseViewHolder> {

    public MyEquipmentHistoryAdapter(@Nullable List<EquipmentHistory> data, MainActivity activity) {
        super(R.layout.item_equipment_history, data);
        setOnItemClickListener((adapter, view, position) -> {
            activity.setEquipmentHistory(getData().get(position));
            activity.setHistoryType(MainActivity.HISTORY_INSTANCE);
            MessageHelper.postTranslateMsg(activity, activity.getEquipmentContentFragment());
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, EquipmentHistory item) {
        Context context = helper.itemView.getContext();
        // Brands without an icon show the generic container icon, as the details grid does.
        try {
            helper.setImageResource(R.id.history_img, ViewUtils.getBrandIcon(item.getBrand()));
        } catch (IllegalArgumentException e) {
            helper.setImageResource(R.id.history_img, EnumDetailsInfo.ContainerNo.getResDrawable());
        }
        helper.setText(R.id.history_sn, EmptyUtils.transform(item.getSn()));
        helper.setText(R.id.history_boxNo, context.getString(R.string.container_no) + "：" + EmptyUtils.transform(item.getBoxno()));
        helper.setText(R.id.history_route, context.getString(R.string.routeInfo) + "："
                + EmptyUtils.transform(item.getOrigin()) + "→" + EmptyUtils.transform(item.getDestination()));
        // A trip still running has no end time yet, so only its start is shown.
        helper.setText(R.id.history_time, EmptyUtils.reset(item.getAddDate()) + " ~ " + EmptyUtils.reset(item.getLastDate()));
    }
}

/*
 * BaseQuickAdapter inflates item_device for each row and calls convert, which fills four text
 * views from one EquipmentInfo. Every value goes through EmptyUtils.transform, and each value
 * except the serial number follows its string-resource label and a full-width colon.
 */
package com.calvivex.ugg.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvivex.ugg.R;
import com.calvivex.ugg.model.EquipmentInfo;
import com.calvivex.ugg.utils.EmptyUtils;

import java.util.List;

/**
 * Device list of one status tab: serial number, box number, remark and route of each device.
 */
public class MyDeviceAdapter extends BaseQuickAdapter<EquipmentInfo, BaseViewHolder> {

    public MyDeviceAdapter(@Nullable List<EquipmentInfo> data) {
        super(R.layout.item_device, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EquipmentInfo item) {
        // Labels are read through the context of the row's own view.
        Context context = helper.itemView.getContext();
        helper.setText(R.id.device_sn, EmptyUtils.transform(item.getSn()));
        helper.setText(R.id.device_boxNo, context.getString(R.string.container_no) + "：" + EmptyUtils.transform(item.getBoxno()));
        helper.setText(R.id.device_alias, context.getString(R.string.remark_of_keyInfo) + "：" + EmptyUtils.transform(item.getAlias()));
        // Origin and destination go through EmptyUtils.transform one at a time and are then joined
        // by an arrow, so each end is handled on its own.
        helper.setText(R.id.device_route, context.getString(R.string.routeInfo) + "："
                + EmptyUtils.transform(item.getOrigin()) + "→" + EmptyUtils.transform(item.getDestination()));
    }
}

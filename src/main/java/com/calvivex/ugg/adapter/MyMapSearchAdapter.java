/*
 * Shows each device search result as one line built from its serial number, box number and alias,
 * each passed through EmptyUtils.trim.
 */
package com.calvivex.ugg.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvivex.ugg.R;
import com.calvivex.ugg.model.EquipmentInfo;
import com.calvivex.ugg.utils.EmptyUtils;

import java.util.List;

public class MyMapSearchAdapter extends BaseQuickAdapter<EquipmentInfo, BaseViewHolder> {
    public MyMapSearchAdapter(@Nullable List<EquipmentInfo> data) {
        super(R.layout.item_map_device, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EquipmentInfo item) {
        // The single-space separators are always added, whatever trim returns for a missing part.
        helper.setText(R.id.map_tv_device, EmptyUtils.trim(item.getSn())+" "+ EmptyUtils.trim(item.getBoxno())+" "+EmptyUtils.trim(item.getAlias()));
    }
}

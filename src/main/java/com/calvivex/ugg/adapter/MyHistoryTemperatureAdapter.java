/*
 * Binds each history record to a row of four columns: time, set temperature, supply air and return
 * air. The colour is chosen first: a record without a set temperature draws every column in the
 * empty-text colour, and any other record uses the normal text colour. Then the texts are filled
 * in. The values go through EmptyUtils.transform2Str and the date through TimeUtils.formatDate, so
 * how a missing value reads depends on those helpers.
 */
package com.calvivex.ugg.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvivex.ugg.R;
import com.calvivex.ugg.model.HistoryInfo;
import com.calvivex.ugg.utils.EmptyUtils;
import com.calvivex.ugg.utils.SystemTool;
import com.calvivex.ugg.utils.TimeUtils;

import java.util.List;

public class MyHistoryTemperatureAdapter extends BaseQuickAdapter<HistoryInfo, BaseViewHolder> {
    public MyHistoryTemperatureAdapter(@Nullable List<HistoryInfo> data) {
        super(R.layout.item_historytemperature, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HistoryInfo item) {

        // Only the set temperature decides the colour, even when supply or return values exist.
        // Both branches assign all four colours, since recycled rows keep their earlier colours.
        if (item.getSettingTempature()==null){
            helper.setTextColor(R.id.historyTemperature_time,SystemTool.getColor(helper.itemView.getContext(),R.color.text_empty));
            helper.setTextColor(R.id.historyTemperature_set,SystemTool.getColor(helper.itemView.getContext(),R.color.text_empty));
            helper.setTextColor(R.id.historyTemperature_out,SystemTool.getColor(helper.itemView.getContext(),R.color.text_empty));
            helper.setTextColor(R.id.historyTemperature_in,SystemTool.getColor(helper.itemView.getContext(),R.color.text_empty));
        }else {
            helper.setTextColor(R.id.historyTemperature_time,SystemTool.getColor(helper.itemView.getContext(),R.color.explicit_text));
            helper.setTextColor(R.id.historyTemperature_set,SystemTool.getColor(helper.itemView.getContext(),R.color.explicit_text));
            helper.setTextColor(R.id.historyTemperature_out,SystemTool.getColor(helper.itemView.getContext(),R.color.explicit_text));
            helper.setTextColor(R.id.historyTemperature_in,SystemTool.getColor(helper.itemView.getContext(),R.color.explicit_text));
        }
        helper.setText(R.id.historyTemperature_time, TimeUtils.formatDate(item.getAddDate()));
        helper.setText(R.id.historyTemperature_set, EmptyUtils.transform2Str(item.getSettingTempature()));
        helper.setText(R.id.historyTemperature_out, EmptyUtils.transform2Str(item.getAirsupply()) );
        helper.setText(R.id.historyTemperature_in, EmptyUtils.transform2Str(item.getAirreturn()));

    }
}

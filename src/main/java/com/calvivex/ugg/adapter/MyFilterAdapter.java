/*
 * Shows each filter entry's info as a block and keeps the selection in the items' own flags. A tap
 * leaves only the tapped entry selected and redraws the whole list. getParams then reads back the
 * chosen entry's info.
 */
package com.calvivex.ugg.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvivex.ugg.R;
import com.calvivex.ugg.model.item.ItemMenu;
import com.calvivex.ugg.utils.SystemTool;

import java.util.List;

public class MyFilterAdapter extends BaseQuickAdapter<ItemMenu, BaseViewHolder> {
    public MyFilterAdapter(@Nullable List<ItemMenu> data) {
        super(R.layout.item_block, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemMenu item) {
        helper.setText(R.id.block, item.getInfo());

        // Both branches set the background and the text colour, because a recycled row keeps the
        // look of the item it showed before.
        if (item.isSelect()) {
            helper.setBackgroundRes(R.id.block, R.drawable.radius_blue)
                    .setTextColor(R.id.block, SystemTool.getColor(helper.itemView.getContext(),R.color.light_blue));
        }else {
            helper.setBackgroundRes(R.id.block, R.drawable.radius_gray)
                    .setTextColor(R.id.block, SystemTool.getColor(helper.itemView.getContext(),R.color.explicit_text));
        }

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first keeps a single selection. The full refresh also repaints the
                // entry that just lost its flag.
                cleanSelect();
                item.setSelect(true);
                notifyDataSetChanged();
            }
        });
    }

    public void cleanSelect(){
        for (int i = 0;i<getData().size();i++){
            getData().get(i).setSelect(false);
        }
    }

    /**
     *获取选中的条目内容
     * @return
     * @throws IndexOutOfBoundsException
     */
    public String getParams() throws IndexOutOfBoundsException{
        for (ItemMenu item : getData()){
            if (item.isSelect()) {
                return item.getInfo();
            }
        }
        // Reached when no entry is flagged, including an empty list, so callers get null.
        return null;
    }
}

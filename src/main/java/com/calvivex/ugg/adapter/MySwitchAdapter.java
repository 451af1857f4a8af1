/*
 * Lists switchable entries, drawing selected ones in the main menu colour and the rest in the
 * normal text colour. deleteAllSelect clears every flag and redraws.
 */
package com.calvivex.ugg.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvivex.ugg.R;
import com.calvivex.ugg.model.item.ItemMenu;

import java.util.List;

public class MySwitchAdapter extends BaseQuickAdapter<ItemMenu, BaseViewHolder> {

    private Context mContext;
    /**
     * Holds the same list passed to the base adapter, so clearing flags here changes the shown
     * items. deleteAllSelect needs it to be non-null.
     */
    private List<ItemMenu> mData = null;

    public MySwitchAdapter(@Nullable List<ItemMenu> data, Context context) {
        super(R.layout.item_switch, data);
        this.mData = data;
        this.mContext = context;

    }


    @Override
    protected void convert(BaseViewHolder helper, ItemMenu item) {

        if (item.isSelect()) {

            helper.setTextColor(R.id.switch_tv, mContext.getResources().getColor(R.color.menu_main, null));

        }else {
            helper.setTextColor(R.id.switch_tv, mContext.getResources().getColor(R.color.explicit_text, null));
        }

        helper.setText(R.id.switch_tv, item.getText());

    }

    public void deleteAllSelect(){

        for (int i = 0;i < mData.size();i++){
            mData.get(i).setSelect(false);
        }

        notifyDataSetChanged();
    }
}

/*
 * Fills each side-menu row with the entry's text and its icon drawable resource; there is no
 * selection state or click handling.
 */
package com.calvivex.ugg.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvivex.ugg.R;
import com.calvivex.ugg.model.item.ItemMenu;

import java.util.List;

public class MyMenuAdapter extends BaseQuickAdapter<ItemMenu,BaseViewHolder> {
    public MyMenuAdapter(@Nullable List<ItemMenu> data) {
        super(R.layout.item_left_menu, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemMenu item) {

        helper.setText(R.id.left_title, item.getText());
        helper.setImageResource(R.id.left_icon, item.getResDrawable());

    }
}

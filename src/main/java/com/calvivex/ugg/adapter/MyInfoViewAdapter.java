/*
 * Lists menu entries as title and content pairs, with the entry's text in the title view and its
 * info in the content view; there is no selection or click handling.
 */
package com.calvivex.ugg.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvivex.ugg.R;
import com.calvivex.ugg.model.item.ItemMenu;

import java.util.List;

public class MyInfoViewAdapter extends BaseQuickAdapter<ItemMenu, BaseViewHolder> {
    public MyInfoViewAdapter(List<ItemMenu> data) {
        super(R.layout.item_infoview, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemMenu item) {
        helper.setText(R.id.title, item.getText());
        helper.setText(R.id.content, item.getInfo());
    }
}

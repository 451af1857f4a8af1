/*
 * Builds a collapsible list of marker options. Head rows show a group title and expand or collapse
 * their group on tap. Content rows show a title with a switch that writes straight into the item's
 * select flag. The layout is chosen by item type, HEAD or CONTENT, as registered in the
 * constructor.
 */
package com.calvivex.ugg.adapter;

import android.support.v7.widget.SwitchCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvivex.ugg.R;
import com.calvivex.ugg.model.item.ItemMenu;

import java.util.List;

public class MyMarkerAdapter extends BaseMultiItemQuickAdapter<ItemMenu, BaseViewHolder> {
    public MyMarkerAdapter(List<ItemMenu> data) {
        super(data);
        addItemType(ItemMenu.HEAD, R.layout.item_marker_head);
        addItemType(ItemMenu.CONTENT, R.layout.item_marker_select);
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemMenu item) {
        switch (helper.getItemViewType()) {
            case ItemMenu.HEAD:
                helper.setText(R.id.head, item.getText());
                helper.itemView.setOnClickListener(v -> {

                    // The position is read at tap time, because expanding or collapsing groups
                    // above shifts where this head sits.
                    int pos = helper.getAdapterPosition();

                    if (item.isExpanded()) {
                        collapse(pos);
                    } else {
                        expand(pos);
                    }

                });
                break;
            case ItemMenu.CONTENT:

                SwitchCompat sc = helper.itemView.findViewById(R.id.sc);
                helper.setText(R.id.title, item.getText());
                // A recycled row still holds the listener of its former item, which must not hear
                // this item's state.
                sc.setOnCheckedChangeListener(null);
                sc.setChecked(item.isSelect());
                // Toggling writes only to the item and notifies nothing, so the selection is read
                // from the items afterwards.
                sc.setOnCheckedChangeListener((buttonView, isChecked) -> item.setSelect(isChecked));
                break;
        }

    }
}

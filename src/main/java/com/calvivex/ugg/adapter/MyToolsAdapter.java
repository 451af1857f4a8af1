/*
 * Draws tool entries whose icon and text colour follow the selection flag. A selected entry shows
 * its main drawable in light blue, and the others show their replacement drawable in the implicit
 * text colour.
 */
package com.calvivex.ugg.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvivex.ugg.R;
import com.calvivex.ugg.model.item.ItemMenu;

import java.util.List;

public class MyToolsAdapter extends BaseQuickAdapter<ItemMenu, BaseViewHolder> {

    public MyToolsAdapter(@Nullable List<ItemMenu> data) {
        super(R.layout.item_tools, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemMenu item) {

        ImageView img = helper.getView(R.id.tools_img);
        TextView tv = helper.getView(R.id.tools_tv);

        tv.setText(item.getText());

        if (item.isSelect()){
            img.setImageResource(item.getResDrawable());
            tv.setTextColor(helper.itemView.getContext().getResources().getColor(R.color.light_blue,null));
        }else {
            img.setImageResource(item.getResReplace());
            tv.setTextColor(helper.itemView.getContext().getResources().getColor(R.color.implicit_text,null));

        }
    }

    /**
     * 清空所有选中状态
     * @param data
     */
    public void cleanAllSelect(List<ItemMenu> data){

        // Only the given list's flags are cleared and nothing is redrawn, so the caller sets the
        // new selection and notifies the adapter.
        for (int i = 0;i<data.size();i++){
            data.get(i).setSelect(false);
        }

    }
}

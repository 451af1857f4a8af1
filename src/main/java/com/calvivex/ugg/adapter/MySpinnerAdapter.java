/*
 * Shows each string unchanged in the single text view of a spinner row.
 */
package com.calvivex.ugg.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvivex.ugg.R;

import java.util.List;

public class MySpinnerAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public MySpinnerAdapter(@Nullable List<String> data) {
        super(R.layout.item_spinner, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.spinner_tv,item);
    }
}

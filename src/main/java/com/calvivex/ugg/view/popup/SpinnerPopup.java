/*
 * Searchable drop-down list. The caller's string list is shown in a RecyclerView, typing in the
 * edit box narrows it to matching entries, and tapping an entry posts a SpinnerClickEvent on the
 * default EventBus. The views are looked up while the content view is built, and the constructor
 * then attaches the layout manager and adapter. Dismissing clears the search text, which also
 * restores the full list.
 */
package com.calvivex.ugg.view.popup;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calvivex.ugg.R;
import com.calvivex.ugg.adapter.MySpinnerAdapter;
import com.calvivex.ugg.model.event.SpinnerClickEvent;
import com.calvivex.ugg.view.activity.title.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import razerdp.basepopup.BasePopupWindow;

/**
 * 功能：下拉框弹出框
 */

public class SpinnerPopup extends BasePopupWindow{

    private View view;

    /**
     * Set only for a MainActivity context; it is used as the layout manager's context.
     */
    private MainActivity activity;
    private MySpinnerAdapter adapter;
    private EditText et;
    private TextView cancel;
    private RecyclerView rv;

    /**
     * 当前数据
     */
    private List<String> data;
    /**
     * 筛选之后的数据
     */
    private List<String> filterData;

    public static final int SET_TEXT = 2100;

    public SpinnerPopup(Context context,List<String> data) {
        super(context);
        if (context instanceof MainActivity) {
            activity = (MainActivity) context;
        }
        this.data = data;
        // rv is found in initView, which runs from onCreateContentView. This call therefore
        // depends on super(context) having created the content view first.
        initRecyclerView();
    }

    @Override
    public View onCreateContentView() {
        view = createPopupById(R.layout.pop_spinner);
        initView();
        return view;
    }

    /*
      入场动画
    */
    @Override
    protected Animation onCreateShowAnimation() {
        return getDefaultAlphaAnimation(true);
    }

    /*
      出场动画
    */
    @Override
    protected Animation onCreateDismissAnimation() {
        return getDefaultAlphaAnimation(false);
    }

    private void initView(){
        et = view.findViewById(R.id.spinner_edit);
        cancel = view.findViewById(R.id.spinner_close);
        et.addTextChangedListener(new MyTextWatch());
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rv = view.findViewById(R.id.spinner_rv);
    }

    /**
     * Rebuilds the filtered list on every text change and swaps it into the adapter.
     */
    private class MyTextWatch implements TextWatcher{
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            //s表示改变前字符串  start表示起始的位置 count改变前的字符数 after改变后的字符数
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A fresh list is made each time, so results never pile up across keystrokes.
            filterData = new ArrayList<String>();
            if (s == null){
                filterData = data;
            }else {
                for (String str : data) {
                    // Case-sensitive substring match, and empty text matches every entry. Example:
                    // entries abc, xbz and q with the text b give abc and xbz.
                    if (str.contains(s)){
                        filterData.add(str);
                    }
                }
            }
            // Replaces the adapter's data, so click positions refer to the filtered list.
            adapter.setNewData(filterData);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * The adapter starts with the full list passed to the constructor.
     */
    private void initRecyclerView(){
        LinearLayoutManager manager = new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false);
        rv.setLayoutManager(manager);
        adapter = new MySpinnerAdapter(data);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores a click when the adapter holds no data.
                if (adapter.getData().size() == 0){
                    return;
                }
                // Reads the string from the adapter's current, possibly filtered, data and posts
                // it without dismissing the popup.
                SpinnerClickEvent event = new SpinnerClickEvent((String) adapter.getData().get(position));
                EventBus.getDefault().post(event);
            }
        });
        rv.setAdapter(adapter);
    }

    /*
        遮罩退出
        */
    @Override
    public void onDismiss() {//清空EditText的数据
        // Setting empty text fires onTextChanged, which matches every entry, so the full list is
        // shown the next time the popup opens.
        et.setText("");
        super.onDismiss();
    }
}

/*
 * Lets the user choose device models in a three-column grid filled by a device-type request. The
 * choice is then stored on the device list fragment, which is asked to refresh. The constructor
 * wires the grid to an empty list. Each showPopupWindow call displays the popup and requests the
 * types again, replacing the adapter's data. OK reads the selection from the adapter; cancel only
 * closes.
 */
package com.calvivex.ugg.view.popup;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.calvivex.ugg.R;
import com.calvivex.ugg.adapter.MyFilterAdapter;
import com.calvivex.ugg.callback.GenericCallBack;
import com.calvivex.ugg.model.item.ItemMenu;
import com.calvivex.ugg.presenter.impl.RequestPresenterImpl;
import com.calvivex.ugg.utils.MessageHelper;
import com.calvivex.ugg.view.activity.title.MainActivity;

import java.util.ArrayList;

import org.kymjs.kjframe.utils.KJLoger;

import razerdp.basepopup.BasePopupWindow;

public class FilterPopup extends BasePopupWindow implements View.OnClickListener  {

    private ArrayList<ItemMenu> list;
    private View view;
    private RecyclerView recyclerView;
    private MyFilterAdapter adapter;
    private TextView title;
    private TextView ok;
    private TextView cancel;
    private MainActivity activity;
    private RequestPresenterImpl requestPresenter;

    public FilterPopup(Context context){
        super(context);
        if (context instanceof MainActivity) {
            activity = (MainActivity) context;
            requestPresenter = new RequestPresenterImpl(activity);
        }
        // initView reads the field view, which only onCreateContentView assigns, so the content
        // view must exist by the time the constructor reaches this line.
        initView(view);
    }

    @Override
    public View onCreateContentView() {
        view = createPopupById(R.layout.pop_filter);
        return view;
    }



    @Override
    protected Animation onCreateShowAnimation() {
        return getDefaultAlphaAnimation(true);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getDefaultAlphaAnimation(false);
    }

    @Override
    public void showPopupWindow() {
        super.showPopupWindow();
        // The types are requested after showing, so the grid keeps its previous data until the
        // callback replaces it.
        getFilter();
    }

    private void getFilter() {
        requestPresenter.getDevicesType(new GenericCallBack() {
            @Override
            public void onSuccess(final ArrayList ts) {
                list = ts;
                adapter.setNewData(list);
            }

            @Override
            public void onFail(final ArrayList ts) {
                list = ts;
                adapter.setNewData(list);
            }
        });
    }

    private void initView(View view){
        recyclerView = view.findViewById(R.id.type);
        title = view.findViewById(R.id.title);
        ok = view.findViewById(R.id.editOK);
        cancel = view.findViewById(R.id.editCancel);
        title.setText(R.string.device_filter);
        ok.setOnClickListener(this);
        cancel.setOnClickListener(this);
        list = new ArrayList<>();
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
        adapter = new MyFilterAdapter(this.list);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.editCancel:
                dismiss();
                break;
            case R.id.editOK:
                // The filter is cached on the fragment before the refresh message is posted, so
                // the refresh can read the new filter.
                activity.getDeviceFragment().setFilterCache(getFilterParams());
                //刷新设备列表
                MessageHelper.postRefreshMsg(activity.getDeviceFragment());
                dismiss();
                break;
        }
    }

    //获取设备型号
    private String getFilterParams() {
        // Stays null if the adapter throws, and that null is what OK caches as the filter.
        String model = null;
        try {
            model = adapter.getParams();
        } catch (Exception e) {
            KJLoger.debug(e.getMessage());
        }
        return model;
    }
}

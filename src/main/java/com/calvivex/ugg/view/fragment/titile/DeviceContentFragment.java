/*
 * Lists devices of one status as a paged, pull-to-refresh list inside DeviceFragment's pager.
 * Becoming visible in the pager calls refreshView, which requests page 1 with the parent's current
 * filter and this page's type. Scrolling near the end calls loadMore for the next page. setData
 * tracks the page counter, appends rows, toggles the no-data image and tells the adapter whether
 * more pages exist. Tapping a row stores the device in the activity and switches to the details
 * fragment.
 */
package com.calvivex.ugg.view.fragment.titile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calvivex.ugg.R;
import com.calvivex.ugg.adapter.MyDeviceAdapter;
import com.calvivex.ugg.callback.GenericCallBack;
import com.calvivex.ugg.model.EquipmentInfo;
import com.calvivex.ugg.model.EquipmentStatus;
import com.calvivex.ugg.model.RealTimeData;
import com.calvivex.ugg.presenter.impl.RequestPresenterImpl;
import com.calvivex.ugg.utils.MessageHelper;
import com.calvivex.ugg.view.activity.title.MainActivity;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class DeviceContentFragment extends Fragment {
    private List<EquipmentInfo> deviceContentData;
    private MyDeviceAdapter deviceAdapter;
    private final static int PAGE_SIZE = 20;
    /**
     * Number of the page to request next. Refresh resets it to 1, and each successful response
     * adds one. For example, a refresh asks for page 1 and leaves 2, then loadMore asks for page 2
     * and leaves 3.
     */
    private int mNextRequestPage = 1;
    private SwipeRefreshLayout sl;
    private RequestPresenterImpl requestPresenter;
    /**
     * The equipment status this page shows, passed to every getEquipments call.
     */
    private int type;
    private View view;
    private RecyclerView rv;
    private RelativeLayout img;
    private MainActivity activity;

    /**
     * The status filter and host activity are set directly on the new instance. The activity is
     * kept only when the context is a MainActivity.
     */
    public static DeviceContentFragment getInstance(Context activity, int type) {
        DeviceContentFragment contentFragment = new DeviceContentFragment();
        if (activity instanceof MainActivity) {
            contentFragment.activity = ((MainActivity) activity);
        }
        contentFragment.type = type;
        return contentFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //复用已创建的视图，先从原父布局中移除
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.frag_device_content, null);
            initRecycler(view);
        }
        return view;
    }

    private void initRecycler(View view) {
        requestPresenter = new RequestPresenterImpl(activity);
        rv = view.findViewById(R.id.device_rv);
        img = view.findViewById(R.id.noData_img);
        sl = view.findViewById(R.id.device_sl);
        sl.setColorSchemeColors(Color.rgb(47, 223, 189));
        sl.setOnRefreshListener(this::refresh);
        deviceContentData = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(activity, OrientationHelper.VERTICAL, false);
        rv.setLayoutManager(manager);
        deviceAdapter = new MyDeviceAdapter(deviceContentData);
        // The adapter calls loadMore when the list is scrolled near its end.
        deviceAdapter.setOnLoadMoreListener(this::loadMore, rv);
        deviceAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        deviceAdapter.setOnItemClickListener((adapter, itemView, position) -> {
            if (deviceContentData.size() == 0) {
                return;
            }
            // Stores a RealTimeData built from the row's equipment id and sn in the activity, then
            // switches to the details fragment.
            activity.setRd(new RealTimeData(deviceContentData.get(position).getEquipmentId(),
                    deviceContentData.get(position).getSn()));
            MessageHelper.postTranslateMsg(activity, activity.getDetailsFragment());
        });
        rv.setAdapter(deviceAdapter);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Pager visibility drives loading: becoming visible reloads the first page, and becoming
        // hidden empties the list.
        if (isVisibleToUser) {
            refreshView();
        } else {
            removeView();
        }
    }

    private void refresh() {
        mNextRequestPage = 1;
        sl.setRefreshing(true);
        // Load-more is turned off while page 1 is being fetched. Both callbacks turn it back on.
        deviceAdapter.setEnableLoadMore(false);
        requestPresenter.getEquipments(activity.getDeviceFragment().getFilterCache(), type, mNextRequestPage, PAGE_SIZE, new GenericCallBack() {
            @Override
            public void onSuccess(ArrayList list) {
                // 下拉刷新到新数据源
                deviceContentData = new ArrayList<>();
                setData(true, list);
                deviceAdapter.setEnableLoadMore(true);
                sl.setRefreshing(false);
            }

            @Override
            public void onFail(ArrayList list) {
                deviceAdapter.setEnableLoadMore(true);
                sl.setRefreshing(false);
            }
        });
        // The tab counts in the parent are refreshed whether the count request succeeds or fails.
        requestPresenter.getEquipmentCount(new GenericCallBack() {
            @Override
            public void onSuccess(ArrayList list) {
                activity.getDeviceFragment().setTitle((EquipmentStatus) getType());
            }

            @Override
            public void onFail(ArrayList list) {
                activity.getDeviceFragment().setTitle((EquipmentStatus) getType());
            }
        });
    }

    private void loadMore() {
        requestPresenter.getEquipments(activity.getDeviceFragment().getFilterCache(), type, mNextRequestPage, PAGE_SIZE, new GenericCallBack() {
            @Override
            public void onSuccess(ArrayList list) {
                setData(false, list);
            }

            @Override
            public void onFail(ArrayList list) {
                deviceAdapter.loadMoreFail();
            }
        });
    }

    private void setData(boolean isRefresh, List<EquipmentInfo> newData) {
        // Runs on every successful response, including refresh, which takes the counter from 1 to
        // 2.
        mNextRequestPage++;
        if (newData != null) {
            deviceContentData.addAll(newData);
        }
        // A null response is treated as an empty page.
        final int size = newData == null ? 0 : newData.size();
        if (isRefresh) {
            // On refresh, an empty first page shows the no-data image and any rows hide it.
            if (size == 0) {
                img.setVisibility(View.VISIBLE);
            } else {
                img.setVisibility(View.GONE);
            }
            // On refresh the adapter receives the response list itself. Later pages are appended
            // through addData.
            deviceAdapter.setNewData(newData);
        } else {
            if (size > 0) {
                deviceAdapter.addData(newData);
            }
        }
        // A short page means it is the last one. With PAGE_SIZE 20, a page of 20 calls
        // loadMoreComplete, while a page of 7 calls loadMoreEnd.
        if (size < PAGE_SIZE) {
            //第一页如果不够一页就不显示没有更多类容
            deviceAdapter.loadMoreEnd(isRefresh);
        } else {
            deviceAdapter.loadMoreComplete();
        }
    }

    public void refreshView() {
        // This can run before onCreateView. In that case it builds the view here, and onCreateView
        // later returns that same view. Both branches then reload page 1.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.frag_device_content, null);
            initRecycler(view);
            refresh();
        } else {
            refresh();
        }
    }

    public void removeView() {
        deviceContentData = new ArrayList<>();
        // The adapter is still null if the view was never built.
        if (deviceAdapter != null) deviceAdapter.setNewData(deviceContentData);
    }
}

/*
 * Shows a device's temperature history as a paged list with pull-to-refresh and load-more, plus a
 * start/end time filter for one equipment model. Every load goes through refresh() or loadMore().
 * Both take their ids from the activity's history type and pass the cached date range to the
 * presenter. Their callbacks hand each page to setData(), which grows allData, advances the page
 * counter and tells the adapter whether more pages may follow. Swiping, the query button,
 * refreshView() and a flagged reshow all reload from page 1, and getAllData() exposes a filtered
 * copy of the rows.
 */
package com.calvivex.ugg.view.fragment.titile;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calvivex.ugg.R;
import com.calvivex.ugg.adapter.MyHistoryTemperatureAdapter;
import com.calvivex.ugg.callback.GenericCallBack;
import com.calvivex.ugg.model.HistoryInfo;
import com.calvivex.ugg.presenter.impl.RequestPresenterImpl;
import com.calvivex.ugg.utils.EmptyUtils;
import com.calvivex.ugg.utils.TimeUtils;
import com.calvivex.ugg.view.activity.title.MainActivity;
import com.calvivex.ugg.view.fragment.widget.AbstractTitleBarFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class HistoryTemperatureFragment extends AbstractTitleBarFragment {
    @BindView(id = R.id.historyTemperature_rv)
    private RecyclerView rv;
    @BindView(id = R.id.swipeLayout)
    private SwipeRefreshLayout sl;
    @BindView(id = R.id.noData_img)
    private RelativeLayout img;
    MyHistoryTemperatureAdapter tempAdapter;
    /**
     * Rows fetched since the last successful refresh, in page order. refresh() and removeData()
     * replace it with a new list, and loadMore() checks it by identity to drop pages that arrive
     * for a list already replaced.
     */
    private ArrayList<HistoryInfo> allData;
    /**
     * Page numbers start at 1; a refresh's answer resets it to 1 and every successful response
     * advances it by one.
     */
    private int mNextRequestPage = 1;
    private static final int PAGE_SIZE = 20;
    RequestPresenterImpl requestPresenter;

    @BindView(id = R.id.time_filter)
    private LinearLayout timeFilter;

    @BindView(id = R.id.start, click = true)
    private TextView start;
    @BindView(id = R.id.end, click = true)
    private TextView end;
    @BindView(id = R.id.query, click = true)
    private TextView query;

    /**
     * Bounds sent with every request, where null for both means no time filter. loadTimeFilter()
     * and the date pickers set them.
     */
    private Date startCache;
    private Date endCache;

    @Override
    protected View inflaterView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return View.inflate(activity, R.layout.frag_historytemperature, null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes actionBarRes) {
        super.setActionBarRes(actionBarRes);
        actionBarRes.backImageId = R.mipmap.btn_back;
        actionBarRes.title = getString(R.string.temperature_of_history);
        actionBarRes.menuImageId = R.mipmap.tochart;
    }

    @Override
    protected void initData() {
        super.initData();
        if (requestPresenter == null) {
            requestPresenter = new RequestPresenterImpl(this);
        }
        // The flag starts false, so showing the fragment reloads only after onHiddenChanged has
        // seen one of its listed fragments current.
        refresh = false;
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        sl.setColorSchemeColors(Color.rgb(47, 223, 189));
        sl.setOnRefreshListener(() -> {
            refresh();
        });
        allData = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        rv.setLayoutManager(manager);
        tempAdapter = new MyHistoryTemperatureAdapter(allData);
        // The adapter fires this as rv scrolls to the end, and it runs only while load-more is
        // enabled.
        tempAdapter.setOnLoadMoreListener(() -> {
            loadMore();
        }, rv);
        tempAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        rv.setAdapter(tempAdapter);

        // The filter is set up before the first request so that request already carries the
        // default range for model 2610.
        loadTimeFilter();

        getData();
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.start: {
                // Year through minute can be picked but not seconds. A pick only updates the label
                // and cache, and the list does not change until Query is pressed.
                new TimePickerBuilder(activity, (d, v1) -> {
                    startCache = d;
                    start.setText(TimeUtils.formatDate(d));
                }).setType(new boolean[]{ true, true, true, true, true, false }).build().show();
                break;
            }
            case R.id.end: {
                new TimePickerBuilder(activity, (d, v1) -> {
                    endCache = d;
                    end.setText(TimeUtils.formatDate(d));
                }).setType(new boolean[]{ true, true, true, true, true, false }).build().show();
                break;
            }
            case R.id.query: {
                getData();
                break;
            }
        }
    }

    private void loadTimeFilter() {
        // A history type matching neither case leaves visibility and both caches as they were.
        switch (activity.getHistoryType()) {
            case MainActivity.HISTORY_INSTANCE: {
                timeFilter.setVisibility(View.GONE);
                startCache = null;
                endCache = null;
                break;
            }
            case MainActivity.HISTORY_REAL: {
                // Only model 2610 supports filtering by time range; default to the last month
                if ("2610".contentEquals(EmptyUtils.trim(activity.getRd().getEquipmentModel()))) {
                    timeFilter.setVisibility(View.VISIBLE);
                    start.setText(TimeUtils.formatDate(TimeUtils.getMonthAgo(new Date())));
                    end.setText(TimeUtils.formatDate(new Date()));
                    startCache = TimeUtils.getMonthAgo(new Date());
                    endCache = new Date();
                } else {
                    timeFilter.setVisibility(View.GONE);
                    startCache = null;
                    endCache = null;
                }
                break;
            }
        }
    }

    private boolean refresh;

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The flag is set when the activity's current fragment is one of these three, and it stays
        // set until a reshow reloads. Hiding with it set empties the list, so the old rows are not
        // shown before the new request answers.
        if (activity.currentFragment.equals(activity.getDetailsFragment())
                || activity.currentFragment.equals(activity.getEquipmentHistoryFragment())
                || activity.currentFragment.equals(activity.getEquipmentContentFragment())) {
            refresh = true;
        }
        if (hidden) {
            if (refresh) {
                removeData();
            }
        } else {
            loadTimeFilter();
            if (refresh) {
                getData();
                refresh = false;
            }
        }
    }

    private void refresh() {
        sl.setRefreshing(true);
        // Load-more is off during a refresh so a page request cannot run against the list being
        // replaced. Both callbacks turn it back on.
        tempAdapter.setEnableLoadMore(false);

        String equipmentHistoryId = null;
        String equipmentId = null;
        // HISTORY_REAL sends only the equipment id, while HISTORY_INSTANCE also sends the history
        // record's id. Any other type sends both as null.
        switch (activity.getHistoryType()) {
            case MainActivity.HISTORY_REAL: {
                equipmentId = activity.getRd().getEquipmentId();
                break;
            }
            case MainActivity.HISTORY_INSTANCE: {
                equipmentHistoryId = activity.getEquipmentHistory().getId();
                equipmentId = activity.getEquipmentHistory().getEquipmentId();
                break;
            }
        }
        requestPresenter.getHistoryTemperature(startCache, endCache, equipmentHistoryId, equipmentId, 1, PAGE_SIZE, new GenericCallBack() {
            @Override
            public void onSuccess(ArrayList data) {
                // Paging starts again only with the first page in hand, so a failed refresh keeps
                // the shown rows and their page counter; setData() moves it to 2.
                mNextRequestPage = 1;
                allData = new ArrayList<>();
                setData(true, data);
                tempAdapter.setEnableLoadMore(true);
                sl.setRefreshing(false);
            }

            @Override
            public void onFail(ArrayList data) {
                // A failed refresh leaves allData, the adapter and mNextRequestPage untouched.
                tempAdapter.setEnableLoadMore(true);
                sl.setRefreshing(false);
            }
        });
    }

    private void loadMore() {
        String equipmentHistoryId = null;
        String equipmentId = null;
        switch (activity.getHistoryType()) {
            case MainActivity.HISTORY_REAL: {
                equipmentId = activity.getRd().getEquipmentId();
                break;
            }
            case MainActivity.HISTORY_INSTANCE: {
                equipmentHistoryId = activity.getEquipmentHistory().getId();
                equipmentId = activity.getEquipmentHistory().getEquipmentId();
                break;
            }
        }
        // Uses the same date range and ids as refresh() so later pages continue the same query.
        // A page that comes after the list was replaced belongs to the old one and is dropped.
        final ArrayList<HistoryInfo> list = allData;
        // Requests mNextRequestPage, which is 2 right after a successful refresh.
        requestPresenter.getHistoryTemperature(startCache, endCache, equipmentHistoryId, equipmentId, mNextRequestPage, PAGE_SIZE, new GenericCallBack() {
            @Override
            public void onSuccess(ArrayList data) {
                if (list == allData) {
                    setData(false, data);
                }
            }

            @Override
            public void onFail(ArrayList data) {
                // The counter is not advanced here, so the next load-more asks for the same page
                // again.
                tempAdapter.loadMoreFail();
            }
        });
    }

    private void setData(boolean isRefresh, List<HistoryInfo> data) {
        // Advanced before the data is checked, so even an empty page counts. A refresh gives 1
        // then 2, and each following page gives 3, 4 and so on.
        mNextRequestPage++;
        if (data != null) {
            allData.addAll(data);
        }
        final int size = (data == null ? 0 : data.size());
        // The no-data image is toggled only on a refresh. An empty later page keeps the rows
        // already shown.
        if (isRefresh) {
            if (size == 0) {
                img.setVisibility(View.VISIBLE);
            } else {
                img.setVisibility(View.GONE);
            }
            tempAdapter.setNewData(data);
        } else {
            if (size > 0) {
                tempAdapter.addData(data);
            }
        }
        // A full page of 20 rows marks loading complete so another page may be asked for, while 7
        // rows or none end paging. The end call's flag is true only when the short page was the
        // first.
        if (size < PAGE_SIZE) {
            tempAdapter.loadMoreEnd(isRefresh);
        } else {
            tempAdapter.loadMoreComplete();
        }
    }

    public ArrayList<HistoryInfo> getAllData() {
        ArrayList<HistoryInfo> data = new ArrayList<>();
        // Only rows whose getSettingTempature() is non-null are copied, so the returned list may
        // be shorter than what the adapter shows.
        for (HistoryInfo i : allData) {
            if (i.getSettingTempature() != null) {
                data.add(i);
            }
        }
        return data;
    }

    @Override
    public void refreshView() {
        getData();
    }

    private void getData() {

        // Every reload, from the query button, refreshView() or a reshow, starts over at page 1
        // through refresh().
        refresh();
    }

    private void removeData() {
        // The page counter is not reset here. The next successful refresh sets it back to 1 before
        // adding rows.
        img.setVisibility(View.GONE);
        allData = new ArrayList<>();
        tempAdapter.setNewData(allData);
    }

}

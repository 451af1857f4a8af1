/*
 * Lists equipment history records in pages in a RecyclerView, with pull-to-refresh and load-more,
 * filtered by a terminal serial chosen in a popup and a time range chosen in a spinner. loadData
 * builds the terminal list from the activity and posts a SpinnerClickEvent, which setSpinnerText
 * receives through EventBus to set equipmentNo, while MySpinnerListener sets start and end.
 * refresh fetches page 1 and setData replaces the list, and loadMore fetches mNextRequestPage and
 * appends to it. initWidget depends on initData having run first: initSpinner reads time and
 * refresh uses requestPresenter, and both are set there. The EventBus registration follows the
 * view, made in inflaterView and removed in onDestroyView.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calvivex.ugg.R;
import com.calvivex.ugg.adapter.MyEquipmentHistoryAdapter;
import com.calvivex.ugg.callback.GenericCallBack;
import com.calvivex.ugg.model.EquipmentHistory;
import com.calvivex.ugg.model.EquipmentInfo;
import com.calvivex.ugg.model.event.SpinnerClickEvent;
import com.calvivex.ugg.presenter.impl.RequestPresenterImpl;
import com.calvivex.ugg.utils.MessageHelper;
import com.calvivex.ugg.utils.TimeUtils;
import com.calvivex.ugg.view.fragment.widget.AbstractTitleBarFragment;
import com.calvivex.ugg.view.popup.SpinnerPopup;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.kymjs.kjframe.ui.BindView;

public class EquipmentHistoryFragment extends AbstractTitleBarFragment {

    @BindView(id = R.id.historyEquipment_rv)
    private RecyclerView rv;

    @BindView(id = R.id.historyEquipment_bt_search, click = true)
    private TextView btSearch;

    @BindView(id = R.id.historyEquipment_search_sp, click = true)
    private TextView spSearch;

    @BindView(id = R.id.historyEquipment_sp)
    private Spinner sp;

    @BindView(id = R.id.historyEquipment_sl)
    private SwipeRefreshLayout sl;

    @BindView(id = R.id.noData_img)
    private RelativeLayout img;

    /**
     * Popup listing the terminal serials, rebuilt by every loadData; it stays null until the first
     * loadData, which widgetClick guards against.
     */
    private SpinnerPopup pop;
    /**
     * The first entry is the "all" label, followed by one serial for each EquipmentInfo the
     * activity returns.
     */
    private List<String> equipment; //下拉列表
    private MyEquipmentHistoryAdapter mAdapter;
    /**
     * List that receives the fetched rows; refresh and removeData swap in a new reference, and
     * loadMore checks identity against it to drop stale pages.
     */
    private List<EquipmentHistory> equipmentHistories;
    /**
     * Page the next load-more requests; setData adds one after every page, so it is 2 after a
     * refresh and 3 after the first load-more.
     */
    private int mNextRequestPage = 1;
    private static final int PAGE_SIZE = 20;
    /**
     * Labels for the five time ranges; positions 0 to 4 match the cases in MySpinnerListener.
     */
    private String[] time;

    private RequestPresenterImpl requestPresenter;

    /**
     * Set when the hidden state changes while the map fragment is current; it makes
     * onHiddenChanged clear the list on hide and reload it on show.
     */
    private boolean refresh;

    // 开始时间和结束时间,终端序列号
    private String start, end, equipmentNo;

    private ArrayAdapter<String> timeAdapter;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = View.inflate(activity, R.layout.frag_historyequipment, null);
        EventBus.getDefault().register(this);
        return root;
    }

    @Override
    public void onDestroyView() {
        // The registration belongs to the view that inflaterView made.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    protected void initWidget(View container) {
        super.initWidget(container);
        // Sets a fixed RGB colour for the refresh spinner.
        sl.setColorSchemeColors(Color.rgb(0x2f, 0xdf, 0xbd));
        sl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        initRecyclerView();
        initSpinner();
        getData();
    }


    @Override
    protected void initData() {
        super.initData();
        // The presenter is made once and reused by later initData calls.
        if (requestPresenter == null) {
            requestPresenter = new RequestPresenterImpl(this);
        }
        refresh = false;
        loadData();
    }

    //1.初始化列表
    private void initRecyclerView() {
        equipmentHistories = new ArrayList<>();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(mLayoutManager);

        mAdapter = new MyEquipmentHistoryAdapter(equipmentHistories, activity);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, rv);

        rv.setAdapter(mAdapter);
    }

    //2.初始化终端下拉列表
    private void loadData() {
        time = new String[]{
                getString(R.string.near_oneDay),
                getString(R.string.near_threeDay),
                getString(R.string.near_oneWeek),
                getString(R.string.near_oneMonth),
                getString(R.string.near_threeMonth)};

        Date now = new Date();
        // The default range is the last day, formatted with formatAll; spinner selections later
        // fill the same fields through negativeAll.
        start = TimeUtils.formatAll(TimeUtils.getDayAgo(now)); //默认1天内数据
        end = TimeUtils.formatAll(now);
        equipmentNo = ""; //默认查所有终端

        List<EquipmentInfo> equipmentInfo = activity.getEquipmentInfo();
        // An empty terminal list only posts a message, and the list below still gets the "all"
        // entry, so equipment.get(0) stays valid.
        if (equipmentInfo.size() == 0) {
            MessageHelper.postMsg(activity, R.string.equipment_nothings);
        }

        equipment = new ArrayList<>();
        equipment.add(getString(R.string.equipment_all)); //默认第一个
        for (int i = 0; i < equipmentInfo.size(); i++) {
            equipment.add(equipmentInfo.get(i).getSn());
        }

        //默认选中第一项
        EventBus.getDefault().post(new SpinnerClickEvent(equipment.get(0)));

        // The event above is MAIN_ORDERED, so it is queued on the main thread and setSpinnerText
        // runs after this method, seeing this new popup.
        pop = new SpinnerPopup(activity, equipment);
    }

    //3.初始化时间下拉列表
    private void initSpinner() {
        // The spinner's rows come straight from time, so loadData must have filled it before this
        // line.
        timeAdapter = new ArrayAdapter<>(activity, R.layout.item_simple_spinner, time);
        timeAdapter.setDropDownViewResource(R.layout.item_simple_spinner_dropdown);
        sp.setAdapter(timeAdapter);
        sp.setOnItemSelectedListener(new MySpinnerListener());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        //当前页面为地图页时需要重新加载数据
        if (activity.currentFragment.equals(activity.getCurrentMapFragment())) {
            refresh = true;
        }

        if (hidden) {
            if (refresh) {
                removeData();
            }
        } else {
            if (refresh) {
                // Rebuilds the terminal list and default range, then fetches page 1 again, and
                // clears the flag so later shows do not reload.
                loadData();
                getData();
                refresh = false;
            }
        }
    }

    @Override
    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        res.backImageId = R.mipmap.btn_back;
        res.title = getString(R.string.left_history);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.historyEquipment_search_sp:
                // Clicks before the first loadData find no popup and are ignored.
                if (pop == null) return;
                pop.showPopupWindow();
                break;
            case R.id.historyEquipment_bt_search:
                // The search button fetches page 1 again with the current terminal and time range.
                getData();
                break;
        }
    }

    private void refresh() {
        sl.setRefreshing(true);

        //不能触发loadmore
        mAdapter.setEnableLoadMore(false);

        // Always asks for page 1 with the current start, end and equipmentNo filters.
        requestPresenter.getEquipmentHistory(start, end, equipmentNo, 1, PAGE_SIZE, new GenericCallBack() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(ArrayList args) {
                sl.setRefreshing(false);
                // Paging starts again only with the first page in hand, so a failed refresh keeps
                // the shown rows and their page counter.
                mNextRequestPage = 1;
                // A fresh list means setData's addAll starts from empty, and any load-more still
                // in flight sees a different reference.
                equipmentHistories = new ArrayList<>();

                mAdapter.setEnableLoadMore(true);
                // The callback's list is used unchecked as EquipmentHistory rows and also becomes
                // the adapter's data through setNewData.
                setData(true, args);
            }

            @Override
            public void onFail(ArrayList args) {
                sl.setRefreshing(false);

                // Load-more is turned back on after a failure too, so paging can go on over the
                // rows already shown.
                mAdapter.setEnableLoadMore(true);
            }
        });
    }

    private void loadMore() {
        // A page that comes after the list was replaced belongs to the old one and is dropped.
        final List<EquipmentHistory> list = equipmentHistories;
        // Requests the page held in mNextRequestPage with the same filters as the last refresh.
        requestPresenter.getEquipmentHistory(start, end, equipmentNo, mNextRequestPage, PAGE_SIZE, new GenericCallBack() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(ArrayList args) {
                // Compares references, not contents: after a refresh or removeData the captured
                // list is no longer current, so the page is discarded.
                if (list == equipmentHistories) {
                    setData(false, args);
                }
            }

            @Override
            public void onFail(ArrayList args) {
                // Lets the adapter show its failed state; mNextRequestPage is unchanged, so a
                // retry asks for the same page.
                mAdapter.loadMoreFail();
            }
        });
    }

    private void setData(boolean isRefresh, List<EquipmentHistory> data) {
        // The counter advances before the null check, so an empty or null page still moves it on
        // by one.
        mNextRequestPage++;
        if (data != null) {
            equipmentHistories.addAll(data);
        }
        // A null page counts as empty.
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            // The no-data image depends only on a refresh, so an empty load-more page leaves it as
            // it was.
            if (size == 0) {
                img.setVisibility(View.VISIBLE);
            } else {
                img.setVisibility(View.GONE);
            }
            mAdapter.setNewData(data);
        } else {
            if (size > 0) {
                mAdapter.addData(data);
            }
        }
        // With PAGE_SIZE 20, a full page of 20 calls loadMoreComplete so more can load, while a
        // page of 7 calls loadMoreEnd and paging stops.
        if (size < PAGE_SIZE) {
            //第一页如果不够一页就不显示没有更多数据布局
            mAdapter.loadMoreEnd(isRefresh);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    private void getData() {
        refresh();
    }

    private void removeData() {
        // Resets the time spinner to its first range, the terminal to "all" and the list to empty,
        // ready for the reload on the next show.
        sp.setSelection(0);
        EventBus.getDefault().post(new SpinnerClickEvent(equipment.get(0)));

        equipmentHistories = new ArrayList<>();
        mAdapter.setNewData(equipmentHistories);
    }


    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void setSpinnerText(SpinnerClickEvent event) {
        // The popup shows the chosen item, and both "all" and null become the empty serial that
        // loadData also uses as its default.
        spSearch.setText(event.getItem());
        equipmentNo = event.getItem();
        if (equipmentNo == null ||
                getString(R.string.equipment_all).equals(event.getItem())) {
            equipmentNo = "";
        }
        // Closes the popup after a pick; the check also covers the event loadData posts before any
        // popup exists.
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
        }
    }

    /**
     * Each selection only sets start and end to a range ending now; nothing is fetched until the
     * next refresh.
     */
    private class MySpinnerListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            Date now = new Date();
            switch (position) {
                case 0:
                    start = TimeUtils.negativeAll(TimeUtils.getDayAgo(now));
                    end = TimeUtils.negativeAll(now);
                    break;
                case 1:
                    start = TimeUtils.negativeAll(TimeUtils.getThreeDayAgo(now));
                    end = TimeUtils.negativeAll(now);
                    break;
                case 2:
                    start = TimeUtils.negativeAll(TimeUtils.getWeekAgo(now));
                    end = TimeUtils.negativeAll(now);
                    break;
                case 3:
                    start = TimeUtils.negativeAll(TimeUtils.getMonthAgo(now));
                    end = TimeUtils.negativeAll(now);
                    break;
                case 4:
                    start = TimeUtils.negativeAll(TimeUtils.getThreeMonthAgo(now));
                    end = TimeUtils.negativeAll(now);
                    break;
                default:
                    // Any position beyond the five entries in time throws, since no range is
                    // defined for it.
                    throw new IllegalArgumentException("Unknown option of timeSpinner!");
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
}

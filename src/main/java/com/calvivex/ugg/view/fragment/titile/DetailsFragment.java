/*
 * Shows the device held in the activity's getRd() as a two-column grid and keeps it updated while
 * on screen. getData asks the presenter for the device's current data by equipment id, and on
 * success posts a refresh message to this fragment. refreshView reloads the item list through
 * getInfoData and swaps it into the adapter. A five-second CountDownTimer starts itself again from
 * onFinish, calling getData each round. The timer is started when the fragment is shown or
 * resumed, and cancelled when hidden or paused. Tapping an item either switches to another
 * fragment or opens an edit popup.
 */
package com.calvivex.ugg.view.fragment.titile;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvivex.ugg.R;
import com.calvivex.ugg.adapter.MyDetailsInfoAdapter;
import com.calvivex.ugg.callback.GenericCallBack;
import com.calvivex.ugg.model.item.ItemMenu;
import com.calvivex.ugg.presenter.impl.RequestPresenterImpl;
import com.calvivex.ugg.utils.EmptyUtils;
import com.calvivex.ugg.utils.MessageHelper;
import com.calvivex.ugg.utils.ViewUtils;
import com.calvivex.ugg.view.activity.title.MainActivity;
import com.calvivex.ugg.view.fragment.widget.AbstractTitleBarFragment;
import com.calvivex.ugg.view.popup.AlertPopup;
import com.calvivex.ugg.view.popup.EditPopup;

import java.util.ArrayList;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.KJLoger;

public class DetailsFragment extends AbstractTitleBarFragment {
    @BindView(id = R.id.details_rv)
    private RecyclerView rv;
    private ArrayList<ItemMenu> infoData;
    private MyDetailsInfoAdapter infoAdapter;
    private RequestPresenterImpl requestPresenter;
    private AlertPopup aPop;
    private EditPopup pop;
    /**
     * Starts true and becomes false in initData. onResume starts the timer only while this is
     * false.
     */
    private boolean isHidden = true;

    //设置倒计时5秒
    private CountDownTimer mTimer = new CountDownTimer(5 * 1000, 1 * 5000) {
        @Override
        public void onTick(long millisUntilFinished) {
            KJLoger.debug("Time on Tick");
        }

        @Override
        public void onFinish() {
            KJLoger.debug("Tick finish");
            // Fetching and then restarting from onFinish makes the timer repeat without end. Only
            // cancel() in onHiddenChanged or onPause stops the loop. Cancelling first keeps a single
            // countdown when onFinish is also called directly while one runs.
            getData();
            mTimer.cancel();
            mTimer.start();
        }
    };

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(activity, R.layout.frag_details, null);
    }

    @Override
    protected void initData() {
        super.initData();
        if (requestPresenter == null) {
            requestPresenter = new RequestPresenterImpl(this);
        }
        isHidden = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding stops polling and empties the grid. Showing fetches at once, then starts the
        // five-second cycle.
        if (hidden) {
            isHidden = true;
            mTimer.cancel();
            removeData();
        } else {
            isHidden = false;
            getData();
            mTimer.start();
        }
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);

        // The same popup instance is reused by refreshView, whose isShowing check depends on it.
        aPop = new AlertPopup(activity);
        initInfo();
        getData();
    }

    private void initInfo() {
        infoData = new ArrayList<>();
        // Two columns. The span lookup below decides how wide each item is.
        GridLayoutManager manager = new GridLayoutManager(activity, 2, OrientationHelper.VERTICAL, false);
        rv.setLayoutManager(manager);
        rv.setNestedScrollingEnabled(false);
        infoAdapter = new MyDetailsInfoAdapter(infoData, activity);
        // Non-INFO items return span 2 and fill a whole row. INFO items return 1, so two INFO
        // items share a row.
        infoAdapter.setSpanSizeLookup((gridLayoutManager, position) -> infoData.get(position).getItemType() != ItemMenu.INFO ? 2 : 1);
        infoAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Guards against taps after removeData has emptied the list.
            if (infoData.size() == 0) {
                return;
            }
            // Dispatches on the item's number. Items 9–11 switch fragments, and 10 and 11 first
            // set the history type to HISTORY_REAL. Items 12–16 open an EditPopup of the matching
            // kind, but only if checkRun passes. Any other number does nothing.
            switch (infoData.get(position).getNo()) {
                case 9:
                    MessageHelper.postTranslateMsg(activity, activity.getCurrentRealFragment());
                    break;
                case 10:
                    activity.setHistoryType(MainActivity.HISTORY_REAL);
                    MessageHelper.postTranslateMsg(activity, activity.getHistoryTemperatureFragment());
                    break;
                case 11:
                    activity.setHistoryType(MainActivity.HISTORY_REAL);
                    MessageHelper.postTranslateMsg(activity, activity.getCurrentTrackFragment());
                    break;
                case 12:
                    if (!checkRun()) {
                        return;
                    }
                    pop = new EditPopup(activity, EditPopup.REMARK_KEY_INFO);
                    pop.showPopupWindow();
                    break;
                case 13:
                    if (!checkRun()) {
                        return;
                    }
                    pop = new EditPopup(activity, EditPopup.ROUTE_INFO);
                    pop.showPopupWindow();
                    break;
                case 14:
                    if (!checkRun()) {
                        return;
                    }
                    pop = new EditPopup(activity, EditPopup.GOODS_INFO);
                    pop.showPopupWindow();
                    break;
                case 15:
                    if (!checkRun()) {
                        return;
                    }
                    pop = new EditPopup(activity, EditPopup.DRIVER_INFO);
                    pop.showPopupWindow();
                    break;
                case 16:
                    if (!checkRun()) {
                        return;
                    }
                    pop = new EditPopup(activity, EditPopup.PLATE_NUMBER);
                    pop.showPopupWindow();
                    break;
            }
        });
        rv.setAdapter(infoAdapter);
    }

    private boolean checkRun() {
        // A situation of 0 blocks editing: an alert is shown and false is returned. Any other
        // value allows the edit.
        if (activity.getRd().getSituation() == 0) {
            ViewUtils.showAlert(activity, R.string.alert_title_remark, R.string.alert_message_remark, R.string.alert_positive_remark, null);
            return false;
        }
        return true;
    }

    @Override
    protected void setActionBarRes(ActionBarRes actionBarRes) {
        super.setActionBarRes(actionBarRes);

        actionBarRes.backImageId = R.mipmap.btn_back;
        actionBarRes.title = EmptyUtils.transform(activity.getRd().getSn());
    }

    @Override
    public void refreshView() {
        // Status 1 shows the alert popup. If that popup is already showing, the method returns at
        // once, skipping changeSuspend and the data reload.
        if (1 == activity.getRd().getStatus()) {
            if (aPop.isShowing()) {
                return;
            }
            aPop.showPopupWindow();
        }
        //切换暂停与开始按钮内容
        activity.changeSuspend();
        //刷新数据
        requestPresenter.getInfoData(activity.getRd(), new GenericCallBack() {
            @Override
            public void onSuccess(ArrayList list) {
                // Replaces the field itself, so the span lookup and the click listener, which read
                // infoData, see the new list.
                infoData = list;
                infoAdapter.setNewData(infoData);
            }
        });
    }

    private void getData() {
        // With no device selected no request is made, so timer rounds do nothing.
        if (activity.getRd() == null) {
            return;
        }
        requestPresenter.getCurrentData(activity.getRd().getEquipmentId(), new GenericCallBack() {
            @Override
            public void onSuccess(ArrayList list) {
                MessageHelper.postRefreshMsg(DetailsFragment.this);
            }

            @Override
            public void onFail(ArrayList list) {
            }
        });
    }

    /**
     * Assigns a fresh empty list, so the field and the adapter share the same empty list that the
     * click guard checks.
     */
    private void removeData() {
        infoData = new ArrayList<>();
        infoAdapter.setNewData(infoData);
    }

    public CountDownTimer getmTimer() {
        return mTimer;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the cycle only while the fragment is shown. onPause cancels the timer before
        // calling super.
        if(!isHidden)
        mTimer.start();
    }

    @Override
    public void onPause() {
        mTimer.cancel();
        super.onPause();
    }
}

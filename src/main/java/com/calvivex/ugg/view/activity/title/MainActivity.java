/*
 * Runs the app's main screen: a left drawer whose menu comes from the server, a title bar whose
 * back and menu buttons act on whichever page is on top, and a set of page fragments that
 * initFragment builds and MessageHelper.postTranslateMsg brings to the front. initData reads the
 * stored user and either sends to login when there is no token, or fills the drawer header and
 * builds the pages, choosing map, real-time and track pages from the saved map model. Pages share
 * the selected RealTimeData, the equipment history and list, and the history type through this
 * activity's getters and setters, and post to mainHandler to make a track page draw its route or
 * hide its info. Activity results refresh the user, rebuild or reset the pages, and handle QR
 * scans. Pushed messages come in through a local broadcast receiver and are shown as
 * notifications.
 */
package com.calvivex.ugg.view.activity.title;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.calvivex.ugg.R;
import com.calvivex.ugg.adapter.MyMenuAdapter;
import com.calvivex.ugg.callback.GenericCallBack;
import com.calvivex.ugg.model.EquipmentHistory;
import com.calvivex.ugg.model.EquipmentInfo;
import com.calvivex.ugg.model.RealTimeData;
import com.calvivex.ugg.model.User;
import com.calvivex.ugg.model.VerifyParams;
import com.calvivex.ugg.model.event.LoginEvent;
import com.calvivex.ugg.model.event.TranslateEvent;
import com.calvivex.ugg.model.item.ItemMenu;
import com.calvivex.ugg.presenter.impl.CommonPresenterImpl;
import com.calvivex.ugg.presenter.impl.RequestPresenterImpl;
import com.calvivex.ugg.utils.FragmentManager;
import com.calvivex.ugg.utils.MessageHelper;
import com.calvivex.ugg.utils.NotificationHelper;
import com.calvivex.ugg.utils.StoreHelper;
import com.calvivex.ugg.utils.SystemTool;
import com.calvivex.ugg.utils.ViewUtils;
import com.calvivex.ugg.view.activity.notitle.LoginActivity;
import com.calvivex.ugg.view.activity.widget.AbstractTitleBarActivity;
import com.calvivex.ugg.view.fragment.titile.AlterPasswordFragment;
import com.calvivex.ugg.view.fragment.titile.DetailsFragment;
import com.calvivex.ugg.view.fragment.titile.DeviceFragment;
import com.calvivex.ugg.view.fragment.titile.EquipmentContentFragment;
import com.calvivex.ugg.view.fragment.titile.EquipmentHistoryFragment;
import com.calvivex.ugg.view.fragment.titile.GoogleMapFragment;
import com.calvivex.ugg.view.fragment.titile.HistoryGoogleTrackFragment;
import com.calvivex.ugg.view.fragment.titile.HistoryTemperatureChartFragment;
import com.calvivex.ugg.view.fragment.titile.HistoryTemperatureFragment;
import com.calvivex.ugg.view.fragment.titile.HistoryTrackFragment;
import com.calvivex.ugg.view.fragment.titile.MapFragment;
import com.calvivex.ugg.view.fragment.titile.MapSearchFragment;
import com.calvivex.ugg.view.fragment.titile.NotifyFragment;
import com.calvivex.ugg.view.fragment.titile.RealTimeFragment;
import com.calvivex.ugg.view.fragment.titile.RealTimeGoogleFragment;
import com.calvivex.ugg.view.fragment.titile.SettingsFragment;
import com.calvivex.ugg.view.fragment.widget.AbstractTitleBarFragment;
import com.calvivex.ugg.view.popup.EditPopup;
import com.calvivex.ugg.view.popup.FilterPopup;
import com.calvivex.ugg.view.popup.MarkerPopup;
import com.calvivex.ugg.view.popup.ResultPopup;
import com.calvivex.ugg.view.popup.SharePopup;

import com.yzq.zxinglibrary.android.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;
import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.KJActivityStack;
import org.kymjs.kjframe.utils.KJLoger;
import org.kymjs.kjframe.utils.PreferenceHelper;

public class MainActivity extends AbstractTitleBarActivity {

    /**
     * Action that MessageReceiver listens for; the three KEY_ names are both the intent extras it
     * reads and the keys of the map it passes on.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.calvivex.ugg.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    /**
     * Selected device's real-time data, read by changeSuspend and both suspend listeners; replaced
     * after a successful bind scan and through setRd.
     */
    RealTimeData rd;
    private EquipmentHistory equipmentHistory;
    private List<EquipmentInfo> equipmentInfo;
    /**
     * Set together in initFragment to the Google or the Baidu set of pages; onBackClick,
     * onMenuClick and onBackPressed compare the top page against these.
     */
    AbstractTitleBarFragment currentMapFragment, currentRealFragment, currentTrackFragment;
    MapFragment mapFragment;
    GoogleMapFragment googleMapFragment;
    DetailsFragment detailsFragment;
    HistoryTemperatureFragment historyTemperatureFragment;
    HistoryTemperatureChartFragment historyTemperatureChartFragment;
    MapSearchFragment mapSearchFragment;
    DeviceFragment deviceFragment;
    EquipmentHistoryFragment equipmentHistoryFragment;
    EquipmentContentFragment equipmentContentFragment;
    AlterPasswordFragment alterPasswordFragment;
    HistoryTrackFragment historyTrackFragment;
    HistoryGoogleTrackFragment historyGoogleTrackFragment;
    RealTimeFragment realTimeFragment;
    RealTimeGoogleFragment realTimeGoogleFragment;
    SettingsFragment settingsFragment;
    NotifyFragment notifyFragment;
    private User user;
    MyMenuAdapter menuAdapter;
    List<ItemMenu> menus;
    private MarkerPopup markerPopup;
    RequestPresenterImpl requestPresenter;
    CommonPresenterImpl commonPresenter;
    @BindView(id = R.id.drawer_layout)
    DrawerLayout drawer;
    @BindView(id = R.id.left_header_img)
    private ImageView headImg;
    @BindView(id = R.id.left_header_tv1)
    private TextView headTv1;
    @BindView(id = R.id.left_header_tv2)
    private TextView headTv2;
    @BindView(id = R.id.left_menu)
    private RecyclerView menuRv;
    @BindView(id = R.id.left_version)
    private TextView version;
    @BindView(id = R.id.bt_suspend, click = true)
    private Button suspend;
    @BindView(id = R.id.bt_share, click = true)
    private TextView share;
    /**
     * Made on the first menu tap on the device page and reused after that.
     */
    private FilterPopup filter;
    /**
     * Kept only for other classes, through getHistoryType and setHistoryType.
     */
    private int historyType;
    /**
     * Null until the first registerMessageReceiver; replaced on each later call.
     */
    private MessageReceiver mMessageReceiver;

    @SuppressLint("HandlerLeak")
    Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            refreshMessage(msg);
            super.handleMessage(msg);
        }
    };

    @Override
    public void setRootView() {
        setContentView(R.layout.aty_main);
        // Registering here makes the receiver live as soon as the layout is set, before any login
        // result re-registers it.
        registerMessageReceiver();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On result code 200 the user is read again and the header updated; request 500 builds all
        // pages anew, request 600 empties the page stack and shows the map page again.
        if (resultCode == 200) {
            user = StoreHelper.getUser(aty);
            headTv1.setText(user.getCompany_code());
            headTv2.setText(user.getUsername());
            registerMessageReceiver();
            if (requestCode == 500) {
                initFragment();
            } else if (requestCode == 600) {
                FragmentManager.create(this).reset();
                MessageHelper.postTranslateMsg(this, currentMapFragment);
            }
            // The ID is sent at most once, and only when a non-null value is seen inside the loop.
            // The worst case sleeps three times, 9 s in all, on its own thread, so the screen goes
            // on meanwhile.
            new Thread(() -> {
                String rid = JPushInterface.getRegistrationID(aty);
                for (int i = 0; i < 3; i++) { // 获取3次，每次间隔3s，轮询
                    if (rid != null) {
                        commonPresenter.transferRegistrationID(rid, new GenericCallBack());
                        break;
                    } else {
                        rid = JPushInterface.getRegistrationID(aty);
                        try {
                            Thread.sleep(3000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        }
        // 333: result of the QR code scanner started from the menu
        if (requestCode == 333 && resultCode == RESULT_OK) {
            KJLoger.debug("扫码结果：" + data.getStringExtra("codedContent"));
            // With no scanned text nothing is sent to the server; only a message is shown.
            if (data.getStringExtra("codedContent") == null) {
                MessageHelper.postMsg(this, R.string.scanner_unknown);
                return;
            }
            // The reply's type object is cast to VerifyParams. Result 0 stores a fresh rd with
            // that id and sn, then opens the details page; any other result goes to ResultPopup
            // with the sn.
            requestPresenter.bindDevice(data.getStringExtra("codedContent"), new GenericCallBack() {
                @Override
                public void onSuccess(ArrayList list) {
                    rd = new RealTimeData();
                    rd.setEquipmentId(((VerifyParams) getType()).getId());
                    rd.setSn(((VerifyParams) getType()).getSn());
                    KJLoger.debug("id:" + ((VerifyParams) getType()).getId() + "-- sn:" + ((VerifyParams) getType()).getSn());
                    if (((VerifyParams) getType()).getResult() == 0) {
                        MessageHelper.postTranslateMsg(MainActivity.this, getDetailsFragment());
                    } else new ResultPopup(MainActivity.this).scanner(((VerifyParams) getType()).getResult(),
                            ((VerifyParams) getType()).getSn()).showPopupWindow();
                }

                @Override
                public void onFail(ArrayList list) {
                    // Failure shows the generic unrecognised-scan message; rd is left as it was.
                    MessageHelper.postMsg(MainActivity.this, R.string.scanner_undiscern);
                }
            });
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Shared page state starts empty each time initData runs.
        rd = new RealTimeData();
        equipmentInfo = new ArrayList<>();
        equipmentHistory = new EquipmentHistory();
        // The presenters are built only when absent, so a repeated initData keeps the ones already
        // in use.
        if (requestPresenter == null) {
            requestPresenter = new RequestPresenterImpl(this);
        }
        if (commonPresenter == null) {
            commonPresenter = new CommonPresenterImpl(this);
        }
        user = StoreHelper.getUser(aty);
        // With no token only checkLogin runs: the header stays empty and no page is built.
        if (user.getToken() == null || TextUtils.isEmpty(user.getToken())) StoreHelper.checkLogin(this);
        else {
            headTv1.setText(user.getCompany_code());
            headTv2.setText(user.getUsername());
            initFragment();
            // A tapped notification names the page to show in its "fragment" extra.
            if (NotifyFragment.class.equals(getIntent().getSerializableExtra("fragment")))
                MessageHelper.postTranslateMsg(this, getNotifyFragment());
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, R.string.drawer_open,
                R.string.drawer_close);
        drawer.addDrawerListener(toggle);
        // Swiping cannot open the drawer; onBackClick opens and closes it in code on the map page.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        toggle.syncState();
        // Starts empty so the adapter has a list to show before the server reply.
        menus = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        menuAdapter = new MyMenuAdapter(menus);
        menuRv.setAdapter(menuAdapter);
        menuRv.setLayoutManager(manager);
        // The menu list is swapped in and the click listener set only when the request succeeds,
        // so on failure the drawer stays empty. Item numbers map 1 to equipment history, 2 to
        // devices, 3 to the camera check and scanner, 4 to settings; any other number just closes
        // the drawer.
        requestPresenter.getMenu(new GenericCallBack() {
            @Override
            public void onSuccess(ArrayList list) {
                menus = list;
                menuAdapter.setNewData(menus);
                menuAdapter.setOnItemClickListener((adapter, view, position) -> {
                    // Guards a tap that arrives while the list is empty.
                    if (menus.size() == 0) return;
                    switch (menus.get(position).getNo()) {
                        case 1:
                            MessageHelper.postTranslateMsg(MainActivity.this, equipmentHistoryFragment);
                            break;
                        case 2:
                            MessageHelper.postTranslateMsg(MainActivity.this, deviceFragment);
                            break;
                        case 3:
                            // Only onGuarantee acts; on deny or close nothing opens. The scanner
                            // starts with request 333, whose result onActivityResult handles.
                            HiPermission.create(aty).checkSinglePermission(Manifest.permission.CAMERA, new PermissionCallback() {
                                @Override
                                public void onClose() {

                                }

                                @Override
                                public void onFinish() {

                                }

                                @Override
                                public void onDeny(String permission, int position) {

                                }

                                @Override
                                public void onGuarantee(String permission, int position) {
                                    Intent intent = new Intent(MainActivity.this, CaptureActivity.class);
                                    startActivityForResult(intent, 333);
                                }
                            });
                            break;
                        case 4:
                            MessageHelper.postTranslateMsg(MainActivity.this, getSettingsFragment());
                            break;
                    }
                    // Closes after every tap, including numbers with no action.
                    drawer.closeDrawer(Gravity.START);
                });
            }
        });
        // Made here so onMenuClick on the real-time page normally finds it ready.
        markerPopup = new MarkerPopup(this);
        // The label string gets "%s" appended and is then formatted, so a label "v" with version
        // name 1.2 reads "v1.2".
        version.setText(String.format(getString(R.string.version_name) + "%s", SystemTool.getAppVersionName(aty)));
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        // On the map page back toggles the drawer; on any other page it pops the top page and
        // shows the one beneath with the OUT animation.
        if (currentFragment.equals(currentMapFragment)) {
            if (drawer.isDrawerOpen(Gravity.START)) drawer.closeDrawer(Gravity.START);
            else drawer.openDrawer(Gravity.START);
        } else {
            // The pop must come first, so getTopFragment returns the page below the one being
            // left.
            FragmentManager.create(MainActivity.this).removeTopFragment();
            MessageHelper.postTranslateMsg(this, (AbstractTitleBarFragment)
                    FragmentManager.create(this).getTopFragment(), TranslateEvent.OUT);
        }
    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();
        // Menu button by page: map opens notices, temperature history opens its chart, devices
        // opens the filter, equipment content shares the equipment history, real-time shows the
        // marker popup; other pages do nothing.
        if (currentFragment.equals(getCurrentMapFragment()))
            MessageHelper.postTranslateMsg(this, getNotifyFragment());
        else if (currentFragment.equals(getHistoryTemperatureFragment()))
            MessageHelper.postTranslateMsg(this, getHistoryTemperatureChartFragment());
        else if (currentFragment.equals(getDeviceFragment())) {
            if (filter == null) filter = new FilterPopup(aty);
            filter.showPopupWindow();
        } else if (currentFragment.equals(getEquipmentContentFragment()))
            new SharePopup(this, equipmentHistory).showPopupWindow();
        else if (currentFragment.equals(getCurrentRealFragment())) {
            // Rebuilt if missing, so the popup is shown even if initWidget has not set it.
            if (markerPopup == null)
                markerPopup = new MarkerPopup(this);
            markerPopup.showPopupWindow();
        }
    }

    /**
     * Shows the footer only on the details page, compared by identity. Situation 0 shows status_on
     * with SwitchClose and hides share; 1 shows status_off with SwitchOpen and a share of rd. Any
     * other situation, or a null rd, leaves the button visible with its earlier text and listener.
     */
    public void changeSuspend() {
        if (currentFragment == getDetailsFragment()) {
            suspend.setVisibility(View.VISIBLE);
            if (rd != null) {
                if (rd.getSituation() == 0) {
                    suspend.setText(getString(R.string.status_on));
                    suspend.setBackgroundResource(R.mipmap.foot_button_open);
                    suspend.setOnClickListener(new SwitchClose());
                    share.setVisibility(View.INVISIBLE);
                    share.setOnClickListener(null);
                }
                if (1 == rd.getSituation()) {
                    suspend.setText(getString(R.string.status_off));
                    suspend.setBackgroundResource(R.mipmap.foot_button_close);
                    suspend.setOnClickListener(new SwitchOpen());
                    share.setVisibility(View.VISIBLE);
                    share.setOnClickListener(view -> new SharePopup(this, rd).showPopupWindow());
                }
            }
        } else {
            share.setVisibility(View.INVISIBLE);
            share.setOnClickListener(null);
            suspend.setVisibility(View.GONE);
            suspend.setOnClickListener(null);
        }
    }

    @Override
    public void changeFragment(AbstractTitleBarFragment fragment, int translate) {
        // Footer buttons are refreshed on every page change, after the base class has handled it.
        super.changeFragment(fragment, translate);
        changeSuspend();
    }

    /**
     * Click handler used while rd's situation is 0.
     */
    private class SwitchClose implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // With no box number there is only an alert. Otherwise the suspend form opens.
            if (TextUtils.isEmpty(rd.getBoxNo()))
                ViewUtils.showAlert(MainActivity.this, R.string.alert_title_suspend, R.string.alert_message_assert_suspend, R.string.alert_positive_remark, null);
            else
                new EditPopup(MainActivity.this, EditPopup.CHANGE_SUSPEND).showPopupWindow();
        }
    }

    class SwitchOpen implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Asks for confirmation first; only the positive button sends the request.
            new AlertDialog.Builder(MainActivity.this).setTitle(R.string.alert_title_suspend).setMessage(R.string.alert_message_suspend)
                    .setPositiveButton(R.string.alert_positive_suspend, (dialog, which) -> {
                        // Sends "2" as the status with the other five arguments empty. Success has
                        // no handler here; failure puts rd's sn in place of the literal text "s%"
                        // in the on_fail string.
                        requestPresenter.changeStatus("", "", "", "", "", "2", new GenericCallBack() {
                            @Override
                            public void onSuccess(ArrayList list) {
                            }

                            @Override
                            public void onFail(ArrayList list) {
                                MessageHelper.postMsg(MainActivity.this, getString(R.string.on_fail).replace("s%", rd.getSn()));
                            }
                        });
                    }).setNegativeButton(
                    R.string.alert_native_suspend, null).show();
        }
    }

    @Override
    public void onBackPressed() {
        // System back runs only on the map page; elsewhere it acts like the title bar back button.
        if (currentFragment.equals(getCurrentMapFragment()))
            super.onBackPressed();
        else {
            onBackClick();
        }
    }

    /**
     * Each call makes new instances, so a second call (request 500) drops the old pages. Pages of
     * the map variant not chosen keep whatever an earlier call gave them, or stay null.
     */
    public void initFragment() {
        detailsFragment = new DetailsFragment();
        notifyFragment = new NotifyFragment();
        historyTemperatureFragment = new HistoryTemperatureFragment();
        historyTemperatureChartFragment = new HistoryTemperatureChartFragment();
        mapSearchFragment = new MapSearchFragment();
        deviceFragment = new DeviceFragment();
        equipmentHistoryFragment = new EquipmentHistoryFragment();
        equipmentContentFragment = new EquipmentContentFragment();
        settingsFragment = new SettingsFragment();
        alterPasswordFragment = new AlterPasswordFragment();
        switch (getNormalMap()) {
            case INIT_GOOGLEMAP:
                // A failed availability check only shows map_prompt; the Google pages are still
                // built and shown.
                if (!SystemTool.isAvailability(this)) {
                    MessageHelper.postMsg(this, R.string.map_prompt);
                }
                googleMapFragment = new GoogleMapFragment();
                realTimeGoogleFragment = new RealTimeGoogleFragment();
                historyGoogleTrackFragment = new HistoryGoogleTrackFragment();
                currentMapFragment = getGoogleMapFragment();
                currentRealFragment = getRealTimeGoogleFragment();
                currentTrackFragment = getHistoryGoogleTrackFragment();
                MessageHelper.postTranslateMsg(this, currentMapFragment);
                break;
            case INIT_BAIDUMAP:
                mapFragment = new MapFragment();
                realTimeFragment = new RealTimeFragment();
                historyTrackFragment = new HistoryTrackFragment();
                currentMapFragment = getMapFragment();
                currentRealFragment = getRealTimeFragment();
                currentTrackFragment = getHistoryTrackFragment();
                MessageHelper.postTranslateMsg(this, currentMapFragment);
                break;
            default:
                // An unrecognised map model clears the three current pages before throwing, so
                // nothing keeps pointing at an older variant.
                currentMapFragment = null;
                currentRealFragment = null;
                currentTrackFragment = null;
                throw new NullPointerException("unknown map model");
        }
    }

    /**
     * The page getters return what the latest initFragment built, or null before it runs.
     */
    public AbstractTitleBarFragment getCurrentMapFragment() {
        return currentMapFragment;
    }

    public AbstractTitleBarFragment getCurrentRealFragment() {
        return currentRealFragment;
    }

    public AbstractTitleBarFragment getCurrentTrackFragment() {
        return currentTrackFragment;
    }

    public DetailsFragment getDetailsFragment() {
        return detailsFragment;
    }

    public MapFragment getMapFragment() {
        return mapFragment;
    }

    public GoogleMapFragment getGoogleMapFragment() {
        return googleMapFragment;
    }

    public NotifyFragment getNotifyFragment() {
        return notifyFragment;
    }

    public HistoryTrackFragment getHistoryTrackFragment() {
        return historyTrackFragment;
    }

    public HistoryGoogleTrackFragment getHistoryGoogleTrackFragment() {
        return historyGoogleTrackFragment;
    }

    public RealTimeFragment getRealTimeFragment() {
        return realTimeFragment;
    }

    public RealTimeGoogleFragment getRealTimeGoogleFragment() {
        return realTimeGoogleFragment;
    }

    public HistoryTemperatureFragment getHistoryTemperatureFragment() {
        return historyTemperatureFragment;
    }

    public HistoryTemperatureChartFragment getHistoryTemperatureChartFragment() {
        return historyTemperatureChartFragment;
    }

    public MapSearchFragment getMapSearchFragment() {
        return mapSearchFragment;
    }

    public DeviceFragment getDeviceFragment() {
        return deviceFragment;
    }

    public EquipmentHistoryFragment getEquipmentHistoryFragment() {
        return equipmentHistoryFragment;
    }

    public EquipmentContentFragment getEquipmentContentFragment() {
        return equipmentContentFragment;
    }

    public SettingsFragment getSettingsFragment() {
        return settingsFragment;
    }

    public AlterPasswordFragment getAlterPasswordFragment() {
        return alterPasswordFragment;
    }

    /**
     * rd is shared with the pages; setting it here changes what changeSuspend and the suspend
     * listeners read.
     */
    public RealTimeData getRd() {
        return rd;
    }

    public void setRd(RealTimeData rd) {
        this.rd = rd;
    }

    public EquipmentHistory getEquipmentHistory() {
        return equipmentHistory;
    }

    public void setEquipmentHistory(EquipmentHistory equipmentHistory) {
        this.equipmentHistory = equipmentHistory;
    }

    public MarkerPopup getMarkerPopup() {
        return markerPopup;
    }

    public int getHistoryType() {
        return historyType;
    }

    public void setHistoryType(int historyType) {
        this.historyType = historyType;
    }

    public List<EquipmentInfo> getEquipmentInfo() {
        return equipmentInfo;
    }

    public void setEquipmentInfo(List<EquipmentInfo> equipmentInfo) {
        this.equipmentInfo = equipmentInfo;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * Reads "mapModel" from the preferences named by TAG. A missing or 0 value gives
     * INIT_BAIDUMAP; any other value is returned as stored, so a value other than the two known
     * models makes initFragment throw.
     */
    public int getNormalMap() {
        int map = PreferenceHelper.readInt(aty, TAG, "mapModel", 0);
        return map == 0 ? INIT_BAIDUMAP : map;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to the screen clears the launcher badge and the "JIGUANG" preferences.
        ShortcutBadger.removeCount(aty);
        PreferenceHelper.clean(aty, "JIGUANG");
    }

    private void refreshMessage(Message msg) {
        // 10000 and HIDDEN_INFO go to the Baidu track page, 10001 and HIDDEN_GINFO to the Google
        // one; any other code is ignored.
        switch (msg.what) {
            case 10000:
                getHistoryTrackFragment().drawRoute();
                break;
            case HistoryTrackFragment.HIDDEN_INFO:
                getHistoryTrackFragment().hiddenInfo();
                break;
            case 10001:
                getHistoryGoogleTrackFragment().drawRoute();
                break;
            case HistoryGoogleTrackFragment.HIDDEN_GINFO:
                getHistoryGoogleTrackFragment().hiddenInfo();
                break;
        }
    }

    /**
     * 判断登录用户是否改变
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void result(LoginEvent event) {
        // MAIN_ORDERED queues the call on the main thread. A login event only logs. On logout, if
        // a LoginActivity is already open nothing more is done, so repeated events do not stack
        // logins; otherwise the user, the TAG preferences including the map model, and history are
        // cleared before reLogin, and the receiver stops.
        KJLoger.debug("LoginEvent has been received:" + event.isLogin());
        if (!event.isLogin()) {
            if (KJActivityStack.create().findActivity(LoginActivity.class) != null)
                return;
            StoreHelper.deleteUser(aty);
            PreferenceHelper.clean(aty, TAG);
            StoreHelper.deleteHistory(aty);
            StoreHelper.reLogin(this);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        }
    }

    /**
     * Called from setRootView and after each result code 200, which turns the receiver back on
     * after a logout has unregistered it.
     */
    public void registerMessageReceiver() {
        // The receiver of an earlier call, if any, goes first, so only one hears each message.
        if (mMessageReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before the base teardown so no broadcast reaches this activity after it is
        // destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    /**
     * Copies title, message and extras into a three-entry map for NotificationHelper; a missing
     * extra goes in as a null value. Any exception is logged and dropped, so a bad message does
     * not stop the app.
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    String title = intent.getStringExtra(KEY_TITLE);
                    String message = intent.getStringExtra(KEY_MESSAGE);
                    String extras = intent.getStringExtra(KEY_EXTRAS);
                    HashMap<String, String> map = new HashMap<>(3);
                    map.put(KEY_TITLE, title);
                    map.put(KEY_MESSAGE, message);
                    map.put(KEY_EXTRAS, extras);
                    NotificationHelper.show(aty, map);
                }
            } catch (Exception e) {
                KJLoger.debug("Receive Exception：" + e.getMessage());
            }
        }
    }
}

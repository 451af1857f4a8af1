/*
 * Hosts six device-status tabs, each a DeviceContentFragment in a ViewPager under a
 * SlidingTabLayout. The tab titles carry counts, rebuilt by setTitle when a child's count request
 * completes. The parent also holds the current filter text: child pages read it for their
 * requests, and a prompt bar shows it. Closing the prompt clears the filter and reloads the
 * visible tab. Returning from the map sets a flag so the visible tab reloads when shown again.
 */
package com.calvivex.ugg.view.fragment.titile;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.calvivex.ugg.R;
import com.calvivex.ugg.model.EquipmentStatus;
import com.calvivex.ugg.view.fragment.widget.AbstractTitleBarFragment;

import java.util.ArrayList;

import org.kymjs.kjframe.ui.BindView;

public class DeviceFragment extends AbstractTitleBarFragment {

    @BindView(id = R.id.device_toolbar, click = true)
    private SlidingTabLayout sl;
    @BindView(id = R.id.device_vp)
    private ViewPager vp;
    private String[] mTitles;
    private ArrayList<DeviceContentFragment> mFragments;
    private MyPagerAdapter mAdapter;
    @BindView(id = R.id.close, click = true)
    private ImageView close;
    @BindView(id = R.id.result)
    private TextView result;
    @BindView(id = R.id.prompt)
    private RelativeLayout prompt;
    /**
     * Current filter text, read by each child page's requests. Null means no filter.
     */
    private String filterCache;
    //重新显示时是否需要刷新数据
    private boolean refresh;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(activity, R.layout.frag_device, null);
    }

    @Override
    protected void initData() {
        super.initData();
        refresh = false;
        mFragments = new ArrayList<>();
        // Uses the activity's support fragment manager for the pager pages.
        mAdapter = new MyPagerAdapter(activity.getSupportFragmentManager());
        initToolbar();
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        // Closing the prompt drops the filter, then reloads only the visible tab without it.
        if (R.id.close == v.getId()) {
            showPrompt(false);
            mFragments.get(sl.getCurrentTab()).refreshView();
        }
    }

    public void initToolbar() {
        //初始化顶部导航栏标题
        mTitles = new String[]{getString(R.string.device_all) + String.format("(%s)", 0),
                getString(R.string.device_normal) + String.format("(%s)", 0),
                getString(R.string.device_closed) + String.format("(%s)", 0),
                getString(R.string.device_alert) + String.format("(%s)", 0),
                getString(R.string.device_abnormal) + String.format("(%s)", 0),
                getString(R.string.device_expired) + String.format("(%s)", 0)};

        // This order must match mTitles, because getItem and getPageTitle both index by position.
        // Every title starts with a count of 0.
        mFragments.add(DeviceContentFragment.getInstance(activity, EquipmentStatus.ALL));
        mFragments.add(DeviceContentFragment.getInstance(activity, EquipmentStatus.NORMAL));
        mFragments.add(DeviceContentFragment.getInstance(activity, EquipmentStatus.CLOSED));
        mFragments.add(DeviceContentFragment.getInstance(activity, EquipmentStatus.ALERT));
        mFragments.add(DeviceContentFragment.getInstance(activity, EquipmentStatus.ABNORMAL));
        mFragments.add(DeviceContentFragment.getInstance(activity, EquipmentStatus.EXPIRED));
        // The pager gets its adapter before the tab layout is bound to it.
        vp.setAdapter(mAdapter);
        sl.setViewPager(vp);
    }

    public void setTitle(EquipmentStatus status) {
        // A null status is replaced with a new EquipmentStatus, so the titles are still built.
        if (status == null) {
            status = new EquipmentStatus();
        }
        mTitles = new String[]{getString(R.string.device_all) + String.format("(%s)", status.getAll()),
                getString(R.string.device_normal) + String.format("(%s)", status.getRunning()),
                getString(R.string.device_closed) + String.format("(%s)", status.getNotrun()),
                getString(R.string.device_alert) + String.format("(%s)", status.getWarning()),
                getString(R.string.device_abnormal) + String.format("(%s)", status.getException()),
                getString(R.string.device_expired) + String.format("(%s)", status.getPastDue())};
        // After mTitles is replaced, this makes the tabs redraw their titles with the new counts.
        sl.notifyDataSetChanged();
    }

    @Override
    protected void setActionBarRes(ActionBarRes actionBarRes) {
        super.setActionBarRes(actionBarRes);
        actionBarRes.title = getString(R.string.left_device);
        actionBarRes.backImageId = R.mipmap.btn_back;
        actionBarRes.menuImageId = R.mipmap.btn_filter;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        //当前界面为地图界面时标记需要刷新，重新显示并刷新后清除标记
        if (activity.currentFragment.equals(activity.getCurrentMapFragment())) {
            refresh = true;
        }
        // Only the visible tab is reloaded, and the flag is cleared afterwards.
        if (!hidden && refresh) {
            mFragments.get(sl.getCurrentTab()).refreshView();
            refresh = false;
        }
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {

        MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // mTitles needs at least as many entries as mFragments.
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

    @SuppressLint("SetTextI18n")
    public void showPrompt(boolean show) {
        if (show) {
            prompt.setVisibility(View.VISIBLE);
            // The prompt shows the device_result text followed by the filter.
            result.setText(activity.getString(R.string.device_result) + filterCache);
        } else {
            prompt.setVisibility(View.GONE);
            // Hiding the prompt also drops the filter, so later requests are unfiltered.
            filterCache = null;
        }
    }

    @Override
    public void refreshView() {
        // Only the tab currently selected is reloaded.
        mFragments.get(sl.getCurrentTab()).refreshView();
    }

    public String getFilterCache() {
        return filterCache;
    }

    public void setFilterCache(String filterCache) {
        this.filterCache = filterCache;
        // A non-null filter shows the prompt. Null hides it.
        showPrompt(filterCache != null);
    }
}

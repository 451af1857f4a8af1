/*
 * Hosts one NotifyContentFragment per EnumNotify value in a ViewPager bound to a sliding tab bar,
 * with tab titles taken from the same enum. All pages share this fragment's presenter. initData
 * builds the page list only when it is empty. Showing this fragment again asks the current tab's
 * page to reload.
 */
package com.calvivex.ugg.view.fragment.titile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.flyco.tablayout.SlidingTabLayout;
import com.calvivex.ugg.R;
import com.calvivex.ugg.model.enumerate.EnumNotify;
import com.calvivex.ugg.presenter.impl.RequestPresenterImpl;
import com.calvivex.ugg.view.fragment.widget.AbstractTitleBarFragment;

import java.util.ArrayList;

import org.kymjs.kjframe.ui.BindView;

public class NotifyFragment extends AbstractTitleBarFragment {
    /**
     * Position i holds the page for EnumNotify.values()[i]. Tab index, page index and enum order
     * all match.
     */
    private ArrayList<NotifyContentFragment> mFragments;
    private String[] mTitles;
    private MyPagerAdapter mAdapter;
    RequestPresenterImpl requestPresenter;

    @BindView(id = R.id.notify_vp)
    private ViewPager vp;
    @BindView(click = true, id = R.id.notify_toolbar)
    private SlidingTabLayout sl;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(activity, R.layout.frag_notify, null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes actionBarRes) {
        super.setActionBarRes(actionBarRes);
        actionBarRes.backImageId = R.mipmap.btn_back;
        actionBarRes.title = getString(R.string.notify_title);
    }

    @Override
    protected void initData() {
        super.initData();
        if (null == requestPresenter){
            requestPresenter = new RequestPresenterImpl(this);
        }
        mFragments = new ArrayList<>();
        // Uses the child manager because the pages live inside this fragment.
        mAdapter = new MyPagerAdapter(getChildFragmentManager());
        getData();
    }



    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden){
            // The tab bar is bound to vp with one tab per entry, so the current tab index is also
            // an index into mFragments.
            mFragments.get(sl.getCurrentTab()).refreshView();
        }
    }

    private void initToolbar(){
        // Each page gets its enum value's getNo as its type. For example, the second value's
        // number becomes that page's type in its requests.
        mTitles =new String[EnumNotify.values().length];
        for (int i=0;i<EnumNotify.values().length;i++){
            mTitles[i] = getString(EnumNotify.values()[i].getTitle());
            mFragments.add(NotifyContentFragment.getInstance(activity,requestPresenter,EnumNotify.values()[i].getNo()));
        }
        // Set only after mFragments is filled, because getCount reads its size.
        vp.setAdapter(mAdapter);
        sl.setViewPager(vp);
    }

    private void getData(){
      // Keeps a repeated initData from adding a second set of pages.
      if (mFragments.size() == 0){
          initToolbar();
      }
    }

    private void removeData(){

    }

    private class  MyPagerAdapter extends FragmentPagerAdapter {
        MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        /**
         * Returns the prebuilt instance, which FragmentPagerAdapter asks for only when its manager
         * has no fragment for that position yet.
         */
        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

}

package com.calvivex.ugg.view.fragment.titile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calvivex.ugg.R;
import com.calvivex.ugg.adapter.MyNotifyContentAdapter;
import com.calvivex.ugg.callback.GenericCallBack;
import com.calvivex.ugg.model.NotifyContent;
import com.calvivex.ugg.presenter.impl.RequestPresenterImpl;
import com.calvivex.ugg.view.activity.title.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields are set through getInstance, with only the type kept in the arguments as well, so the
 * lint check on fragment constructors is silenced.
 */
@SuppressLint("ValidFragment")
public class NotifyContentFragment extends Fragment {
    private View view;
    private int type;
    /**
     * A page shorter than this marks the end of the list. For example, 20 rows means more may
     * follow, while 7 rows ends the list.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * 1-based page number of the next request. A refresh's answer resets it, and setData advances
     * it.
     */
    private int mNextRequestPage = 1;
    private RecyclerView rv;
    private MainActivity activity;
    private List<NotifyContent> notifyContentData;
    private MyNotifyContentAdapter notifyAdapter;
    RequestPresenterImpl requestPresenter;
    private RelativeLayout img;
    private SwipeRefreshLayout sl;

    /**
     * activity stays null unless the context is a MainActivity.
     */
    public static NotifyContentFragment getInstance(Context context, RequestPresenterImpl requestPresenter,int type) {
        NotifyContentFragment sf = new NotifyContentFragment();
        if (context instanceof MainActivity){
            sf.activity = (MainActivity) context;
        }
        sf.requestPresenter = requestPresenter;
        sf.type = type;
        // The arguments are all that a page keeps when the system makes it anew.
        Bundle args = new Bundle();
        args.putInt("type", type);
        sf.setArguments(args);

        return sf;
    }

    /**
     * A page that the system made anew, after the activity was recreated, takes its type from the
     * arguments and its activity and presenter from the context.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (activity == null && context instanceof MainActivity) {
            activity = (MainActivity) context;
            requestPresenter = new RequestPresenterImpl(activity);
            type = getArguments().getInt("type");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is cached and reused. It must be detached from its old parent first, because a
        // view can have only one parent.
        if (view!=null){
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }else {
            view = inflater.inflate(R.layout.frag_notifycontent,null);
            initRecycler(view);
        }

        return view;
    }

    private void initRecycler(View view){
        rv = view.findViewById(R.id.notifyContent_rv);
        img = view.findViewById(R.id.noData_img);
        sl = view.findViewById(R.id.notification_sl);
        sl.setColorSchemeColors(Color.rgb(47, 223, 189));
        sl.setOnRefreshListener(this::refresh);
        notifyContentData = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL,false);
        rv.setLayoutManager(linearLayoutManager);
        notifyAdapter = new MyNotifyContentAdapter(notifyContentData,type,activity);
        notifyAdapter.setOnItemClickListener((BaseQuickAdapter adapter, View v, int position) -> {
            // Only unread items (status 0) are reported as status 1, and the row then shows as read.
            if (notifyContentData.get(position).getStatus() == 0) {
                requestPresenter.updateNotifyStatus(notifyContentData.get(position).getId(), 1, new GenericCallBack());
                notifyContentData.get(position).setStatus(1);
                adapter.notifyItemChanged(position);
            }
        });
        notifyAdapter.setOnLoadMoreListener(this::loadMore, rv);
        notifyAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        rv.setAdapter(notifyAdapter);
    }

    /**
     * Starts again at page 1. Load-more is disabled while refreshing so the two requests don't
     * interleave pages.
     */
    private void refresh(){
        sl.setRefreshing(true);
        notifyAdapter.setEnableLoadMore(false);
        requestPresenter.getNotifyContent(type, 1, PAGE_SIZE, new GenericCallBack() {
            @Override
            public void onSuccess(ArrayList arrayList) {
                // The list and its paging start again only with the first page in hand, so taps
                // and pages keep to the rows that show while it comes or when it fails.
                mNextRequestPage = 1;
                notifyContentData = new ArrayList<>();
                setData(true, arrayList);
                notifyAdapter.setEnableLoadMore(true);
                sl.setRefreshing(false);
            }
            @Override
            public void onFail(ArrayList arrayList) {
                notifyAdapter.setEnableLoadMore(true);
                sl.setRefreshing(false);
            }
        } );

    }

    private void loadMore(){
        // A page that comes after the list was replaced belongs to the old one and is dropped.
        final List<NotifyContent> list = notifyContentData;
        requestPresenter.getNotifyContent(type, mNextRequestPage, PAGE_SIZE, new GenericCallBack() {
            @Override
            public void onSuccess(ArrayList arrayList) {
                if (list == notifyContentData) {
                    setData(false, arrayList);
                }
            }

            @Override
            public void onFail(ArrayList arrayList) {
                notifyAdapter.loadMoreFail();
            }
        } );
    }

    private void setData(boolean isRefresh, List<NotifyContent> data) {
        // Advanced on every successful response, including an empty page.
        mNextRequestPage++;
        // notifyContentData keeps every page in the same order as the adapter rows, so click
        // positions index it.
        if (data != null) {
            notifyContentData.addAll(data);
        }
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            if (size == 0){
                img.setVisibility(View.VISIBLE);
            }else {
                img.setVisibility(View.GONE);
            }
            notifyAdapter.setNewData(data);
        } else {
            if (size > 0) {
                notifyAdapter.addData(data);
            }
        }
        // On refresh, loadMoreEnd(true) hides the "no more" footer. After a load-more it stays
        // visible.
        if (size < PAGE_SIZE) {
            // the end of the loading
            notifyAdapter.loadMoreEnd(isRefresh);
        } else {
            notifyAdapter.loadMoreComplete();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            refreshView();
        }else {
            removeView();
        }
    }

    public void refreshView(){
        // Can run before onCreateView, so it builds the view itself. onCreateView then reuses it.
        if (null == view){
            view = LayoutInflater.from(activity).inflate(R.layout.frag_notifycontent,null);
            initRecycler(view);
            refresh();
        }else {
            refresh();
        }
    }

    public void removeView(){
        notifyContentData = new ArrayList<>();
        // The adapter is null if the view was never built.
        if (null != notifyAdapter){
            notifyAdapter.setNewData(notifyContentData);
        }
    }
}

/*
 * Slides in from the right a vertical list of markers loaded through the request presenter,
 * expanding every group once data arrives. The constructor builds the list over an empty adapter
 * and starts the request at once, so loading begins when the popup is created rather than when it
 * is shown. On failure the list is emptied. getShowList exposes whatever the adapter currently
 * holds.
 */
package com.calvivex.ugg.view.popup;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.calvivex.ugg.R;
import com.calvivex.ugg.adapter.MyMarkerAdapter;
import com.calvivex.ugg.callback.GenericCallBack;
import com.calvivex.ugg.model.item.ItemMenu;
import com.calvivex.ugg.presenter.impl.RequestPresenterImpl;
import com.calvivex.ugg.view.activity.title.MainActivity;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class MarkerPopup extends BasePopupWindow {

    private View view;
    private MainActivity activity;
    private RequestPresenterImpl requestPresenter;
    private MyMarkerAdapter adapter;
    private ArrayList<ItemMenu> entities;

    public MarkerPopup(Context context) {
        super(context);
        if (context instanceof MainActivity) {
            activity = (MainActivity) context;
            requestPresenter = new RequestPresenterImpl(activity);
        }
        // Uses the field view set by onCreateContentView, so the content view must exist before
        // this call; activity must also be set for the layout manager and the request.
        initView(view);
    }

    @Override
    public View onCreateContentView() {
        view = createPopupById(R.layout.pop_marker);
        return view;
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Moves x from 1.0 to 0.0 of the parent's width, with no vertical change, over 500 ms. The
        // panel enters from fully past the right edge to its resting place.
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT,
                1.0f, Animation.RELATIVE_TO_PARENT,
                0.0f, Animation.RELATIVE_TO_PARENT,
                0.0f, Animation.RELATIVE_TO_PARENT,
                0.0f);
        animation.setDuration(500);
        return animation;
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        // The reverse move, from 0.0 to 1.0 of the parent's width, slides the panel back out past
        // the right edge over the same 500 ms.
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT,
                0.0f, Animation.RELATIVE_TO_PARENT,
                1.0f, Animation.RELATIVE_TO_PARENT,
                0.0f, Animation.RELATIVE_TO_PARENT,
                0.0f);
        animation.setDuration(500);
        return animation;
    }

    private void initView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.filter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        entities = new ArrayList<>();
        adapter = new MyMarkerAdapter(entities);

        recyclerView.setAdapter(adapter);
        getEntity();
    }

    private void getEntity() {
        requestPresenter.getMarkerList(new GenericCallBack() {
            @Override
            public void onSuccess(ArrayList ts) {
                // The field is repointed to the response list, the same list handed to the
                // adapter.
                entities = ts;
                adapter.setNewData(entities);
                adapter.expandAll();
            }

            @Override
            public void onFail(ArrayList ts) {
                // A fresh empty list clears the markers on failure, and the entities field keeps
                // its earlier value.
                adapter.setNewData(new ArrayList<>());
                adapter.expandAll();
            }
        });
    }
    /**
     * Reads the adapter's current data, which is whatever setNewData last received, so it is empty
     * after a failed load.
     */
    public List<ItemMenu> getShowList(){
        return adapter.getData();
    }
}

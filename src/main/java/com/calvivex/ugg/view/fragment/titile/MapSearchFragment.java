/*
 * Shows either the stored search history or device search results in one list, and the title text
 * records which of the two is on screen. On setup it loads the history through the presenter. Each
 * change to the search text starts a device search and replaces the list with the answer, and an
 * empty box shows an empty result list. Tapping a history row searches that entry's alias. Tapping
 * a result row stores the typed text as history, sets the activity's real-time target to that
 * device and posts a translate message with the activity's details fragment. Because the title
 * decides what a tap means, it must always change together with the list data.
 */
package com.calvivex.ugg.view.fragment.titile;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calvivex.ugg.R;
import com.calvivex.ugg.adapter.MyMapSearchAdapter;
import com.calvivex.ugg.callback.GenericCallBack;
import com.calvivex.ugg.model.EquipmentInfo;
import com.calvivex.ugg.model.RealTimeData;
import com.calvivex.ugg.model.SearchHistory;
import com.calvivex.ugg.presenter.impl.RequestPresenterImpl;
import com.calvivex.ugg.utils.MessageHelper;
import com.calvivex.ugg.utils.StoreHelper;
import com.calvivex.ugg.view.fragment.widget.AbstractTitleBarFragment;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.KJLoger;

public class MapSearchFragment extends AbstractTitleBarFragment {
    RequestPresenterImpl requestPresenter;
    MyMapSearchAdapter searchAdapter;
    /**
     * Latest search results. Each search replaces the whole list, and result taps index into it,
     * so it must be the list the adapter shows.
     */
    List<EquipmentInfo> result;
    /**
     * Set only by the history callbacks, and history taps index into it. It stays null until a
     * history load succeeds.
     */
    private List<EquipmentInfo> history;
    @BindView(id = R.id.map_rv_result)  private RecyclerView rv;
    @BindView(click = true, id = R.id.map_et_search)    private EditText search;
    @BindView(click = true, id = R.id.map_img_del)  private ImageView del;
    @BindView(click = true, id = R.id.map_search_back)    private ImageView back;
    @BindView(id = R.id.map_tv_search)  private TextView title;
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(activity, R.layout.frag_mapsearch, null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes actionBarRes) {
        super.setActionBarRes(actionBarRes);
        // The shared action bar is hidden, and the layout's own back and delete views take its
        // place.
        actionBarRes.visible = View.GONE;
    }

    @Override
    protected void initData() {
        super.initData();
        // Created only once. The listeners set up in initWidget and onHiddenChanged all use it.
        if (null == requestPresenter){
            requestPresenter = new RequestPresenterImpl(this);
        }
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // Starts empty so the adapter has a list before any search answers.
        result = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false);
        rv.setLayoutManager(linearLayoutManager);
        searchAdapter = new MyMapSearchAdapter(result);
        searchAdapter.setOnItemClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            // Compares the title text with the history string. For example, after the user types
            // "a" the title reads the result string, so a tap opens that device instead.
            if (title.getText().toString().equals(getString(R.string.map_history))){
                // setText also fires the text watcher, which starts its own search for the same
                // alias alongside the one below.
                search.setText(history.get(position).getAlias());
                requestPresenter.searchDevices(history.get(position).getAlias(), new GenericCallBack() {
                    @Override
                    public void onSuccess(ArrayList arrayList) {
                        // The answer is kept in result and shown through a posted refresh message
                        // instead of being set on the adapter here.
                        result = arrayList;
                        MessageHelper.postRefreshMsg(MapSearchFragment.this);
                    }
                });
            }else {
                // This local shadows the history field. It holds only the typed text to be stored.
                SearchHistory history = new SearchHistory();
                history.setSearch(search.getText().toString());
                StoreHelper.saveHistory(activity,history);
                // The tapped row's equipment id and getSn value become the activity's target for
                // the next screen.
                activity.setRd(new RealTimeData(result.get(position).getEquipmentId(), result.get(position).getSn()));
                MessageHelper.postTranslateMsg(activity, activity.getDetailsFragment());
            }
        });
        rv.setAdapter(searchAdapter);
        // This loads the history once at setup, and onHiddenChanged reloads it each time the
        // fragment is shown. The delete view is visible only while history is listed.
        requestPresenter.getSearchHistory(new GenericCallBack() {
            @Override
            public void onSuccess(ArrayList arrayList) {
                del.setVisibility(View.VISIBLE);
                history = arrayList;
                title.setText(R.string.map_history);
                searchAdapter.setNewData(history);
            }
        });
        search.addTextChangedListener(new MyTextWatcher());
        search.setOnEditorActionListener(new MyEditAction());
    }


    @Override
    protected void widgetClick(View view) {
        super.widgetClick(view);
        switch (view.getId()){
            case R.id.map_img_del:
                // Empties the stored history and the visible list. The title still reads history,
                // so a later tap would index the old history field.
                StoreHelper.deleteHistory(activity);
                searchAdapter.setNewData(new ArrayList<>());

                break;
            case R.id.map_search_back:
                KJLoger.debug("搜索页面的返回键被点击了");
                activity.onBackClick();
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden){
            // Clearing the text fires the watcher's empty branch, which sets the result title.
            // That is why the history title is set again right after.
            search.setText(null);
            title.setText(R.string.map_history);
            requestPresenter.getSearchHistory(new GenericCallBack() {
                @Override
                public void onSuccess(ArrayList arrayList) {
                    del.setVisibility(View.VISIBLE);
                    history = arrayList;
                    title.setText(R.string.map_history);
                    searchAdapter.setNewData(history);
                }
            });
        }
    }

    @Override
    public void refreshView() {
        // Result mode: the delete view hides, and the list shows result under the result title.
        del.setVisibility(View.INVISIBLE);
        title.setText(R.string.map_result);
        searchAdapter.setNewData(result);
    }

    /**
     * Searching already runs on every text change, so Enter has nothing to start. A hardware Enter
     * is only consumed here, and every other action passes on.
     */
    private class MyEditAction implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
            // soft keyboard actions arrive without a key event
            return keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER;
        }
    }

    private class MyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Each keystroke sends a request. Answers can arrive in any order, and whichever comes
            // last fills the list.
            if (charSequence.length()>0){
                requestPresenter.searchDevices(charSequence.toString(), new GenericCallBack() {
                    @Override
                    public void onSuccess(ArrayList arrayList) {
                        del.setVisibility(View.INVISIBLE);
                        result = arrayList;
                        title.setText(R.string.map_result);
                        searchAdapter.setNewData(result);
                    }
                });
            }else {
                // An empty box shows an empty result list under the result title, not the history.
                del.setVisibility(View.INVISIBLE);
                result = new ArrayList<>();
                title.setText(R.string.map_result);
                searchAdapter.setNewData(result);
            }
        }
        @Override
        public void afterTextChanged(Editable editable) {
        }
    }
}

/*
 * Settings screen with two menu lists, each loaded through the request presenter: function items
 * from getSettings(1) and normal items from getSettings(0). initData creates both presenters, and
 * getData needs requestPresenter to exist. initWidget builds the popup and both adapters over
 * empty lists, then fetches. Clicks dispatch on each item's number rather than its position: 1 and
 * 2 open the language and map switch popups, and 3 moves to the password-change fragment. The
 * logout view is bound with click=true, and its clicks reach widgetClick, which calls doLogout.
 */
package com.calvivex.ugg.view.fragment.titile;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calvivex.ugg.R;
import com.calvivex.ugg.adapter.MySettingsAdapter;
import com.calvivex.ugg.callback.GenericCallBack;
import com.calvivex.ugg.model.item.ItemMenu;
import com.calvivex.ugg.presenter.impl.CommonPresenterImpl;
import com.calvivex.ugg.presenter.impl.RequestPresenterImpl;
import com.calvivex.ugg.utils.MessageHelper;
import com.calvivex.ugg.view.fragment.widget.AbstractTitleBarFragment;
import com.calvivex.ugg.view.popup.SwitchPopup;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 配置界面
 * 
 */
public class SettingsFragment extends AbstractTitleBarFragment {

	@BindView(id = R.id.settings_rv_func)
	private RecyclerView rvFunc;
	@BindView(id = R.id.settings_rv_normal)
	private RecyclerView rvNormal;
	/**
	 * With click set to true, clicks on this view are delivered to widgetClick.
	 */
	@BindView(id = R.id.logout, click = true)
	private TextView logout;

	private CommonPresenterImpl commonPresenter;
	private MySettingsAdapter funcAdapter;
	private MySettingsAdapter normalAdapter;
	private RequestPresenterImpl requestPresenter;
	private SwitchPopup sPop;

	private List<ItemMenu> funcList;
	private List<ItemMenu> normalList;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
								Bundle savedInstanceState) {
		return View.inflate(activity, R.layout.frag_settings, null);
	}

	@Override
	protected void setActionBarRes(ActionBarRes res) {
		super.setActionBarRes(res);
		res.backImageId = R.mipmap.btn_back;
		res.title = getString(R.string.left_settings);
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		sPop = new SwitchPopup(activity);
		initFunc();
		initNormal();
		getData();
	}

	@Override
	protected void initData() {
		super.initData();
		if (requestPresenter == null) {
			requestPresenter = new RequestPresenterImpl(this);
		}
		if(commonPresenter==null){
			commonPresenter=new CommonPresenterImpl(this);
		}
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		if(R.id.logout==v.getId()){
			commonPresenter.doLogout();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			funcList = new ArrayList<ItemMenu>();
			normalList = new ArrayList<ItemMenu>();
		} else {
			// Showing the fragment again reloads both lists from the presenter.
			getData();
		}
	}

	private void initFunc() {
		funcList = new ArrayList<ItemMenu>();
		LinearLayoutManager manager = new LinearLayoutManager(activity,
				LinearLayoutManager.VERTICAL, false);
		rvFunc.setLayoutManager(manager);
		// The adapter starts on an empty list and is filled by setNewData in getData.
		funcAdapter = new MySettingsAdapter(funcList, activity);
		funcAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view,
									int position) {
				// The item is read from the adapter's current data, not from funcList, so the
				// number matches the row that is shown.
				int no = funcAdapter.getData().get(position).getNo();
				switch (no) {
				// Number 1 opens the language popup and number 2 the map popup. Other numbers do
				// nothing.
				case 1:
					sPop.showPopupWindow(SwitchPopup.LOAD_LANGUAGE);
					break;
				case 2:
					sPop.showPopupWindow(SwitchPopup.LOAD_MAP);
					break;
				default:
					break;
				}
			}
		});
		rvFunc.setAdapter(funcAdapter);
	}

	private void initNormal() {
		normalList = new ArrayList<ItemMenu>();
		LinearLayoutManager manager = new LinearLayoutManager(activity,
				LinearLayoutManager.VERTICAL, false);
		rvNormal.setLayoutManager(manager);
		normalAdapter = new MySettingsAdapter(normalList, activity);
		normalAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view,
					int position) {
				// Only item number 3 is handled. It posts a translate message that switches to the
				// activity's password-change fragment.
				int no = normalAdapter.getData().get(position).getNo();
				switch (no) {
				case 3:// 修改密码
					MessageHelper.postTranslateMsg(activity,activity.getAlterPasswordFragment());
					break;

				default:
					break;
				}
			}
		});
		rvNormal.setAdapter(normalAdapter);
	}

	private void getData() {
		// The two requests are independent, and each callback handles only its own list. The raw
		// ArrayList is stored as List<ItemMenu>, hence the unchecked warning.
		requestPresenter.getSettings(1, new GenericCallBack() {

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(ArrayList list) {
				funcList = list;
				funcAdapter.setNewData(funcList);
			}
		});
		requestPresenter.getSettings(0, new GenericCallBack() {

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(ArrayList list) {
				normalList = list;
				normalAdapter.setNewData(normalList);
			}
		});
	}

}

/*
 * Base for fragments without a title bar that are hosted by AccountActivity. It captures the host
 * into activity as early as possible, for subclasses and getBaseActivity. onAttach takes the host
 * from the context when it is an AccountActivity. onCreate falls back to getActivity() if that did
 * not happen.
 */
package com.calvivex.ugg.view.fragment.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvivex.ugg.view.IBaseView;
import com.calvivex.ugg.view.activity.notitle.AccountActivity;

import org.kymjs.kjframe.ui.SupportFragment;

/**
 * 无title的基类
 *
 */
public abstract class AbstractNoTitleBarFragment extends SupportFragment
		implements IBaseView {
	protected AccountActivity activity;
	/**
	 * 在碎片中onAttach方法直接可取,在activity中不可取
	 */
	@Override
	public void onAttach(Context context) {
		// 将创建的数据赋给全局变量（getActivity不能在onAttach之前获得对象!）
		if (context instanceof AccountActivity) {
			activity = (AccountActivity) context;
		}
		super.onAttach(context);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		if (activity == null) {
			// The cast throws ClassCastException if the host is not an AccountActivity.
			activity = (AccountActivity) getActivity();
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public Activity getBaseActivity() {
		return activity;
	}

	@Override
	public void refreshView() {
		//do nothing
	}


}

/*
 * Presenter behind MainActivity that supplies every list and action result the screen needs, each
 * delivered through a GenericCallBack posted with MessageHelper. Some methods build their lists
 * locally from enums, stored search history or the activity's loaded equipment, and post a success
 * right away. The rest send a POST with the stored user token and parse the body with a Parser
 * method. They then branch on the result code: -1 raises a login message, 0 means empty or
 * rejected, and 1 carries data. getCurrentData stores the fetched RealTimeData on the activity,
 * and changeStatus and the update methods later read their ids from that stored record.
 */
package com.calvivex.ugg.presenter.impl;

import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.calvivex.ugg.R;
import com.calvivex.ugg.callback.GenericCallBack;
import com.calvivex.ugg.model.EquipmentForGoogle;
import com.calvivex.ugg.model.EquipmentHistory;
import com.calvivex.ugg.model.EquipmentInfo;
import com.calvivex.ugg.model.EquipmentStatus;
import com.calvivex.ugg.model.EquipmentType;
import com.calvivex.ugg.model.RealTimeData;
import com.calvivex.ugg.model.SearchHistory;
import com.calvivex.ugg.model.enumerate.EnumDetailsInfo;
import com.calvivex.ugg.model.enumerate.EnumLeftMenu;
import com.calvivex.ugg.model.enumerate.EnumMarker;
import com.calvivex.ugg.model.enumerate.EnumSettings;
import com.calvivex.ugg.model.enumerate.EnumTools;
import com.calvivex.ugg.model.item.ItemMenu;
import com.calvivex.ugg.presenter.IRequestPresenter;
import com.calvivex.ugg.utils.EmptyUtils;
import com.calvivex.ugg.utils.GeoHasher;
import com.calvivex.ugg.utils.MessageHelper;
import com.calvivex.ugg.utils.Parser;
import com.calvivex.ugg.utils.StoreHelper;
import com.calvivex.ugg.utils.TimeUtils;
import com.calvivex.ugg.utils.ViewUtils;
import com.calvivex.ugg.view.IBaseView;
import com.calvivex.ugg.view.activity.title.MainActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.kymjs.kjframe.utils.KJLoger;

/**
 * 网络请求接口实现类
 */
public class RequestPresenterImpl implements IRequestPresenter {

	/**
	 * Shared by every method: it gives the stored user token, the loaded equipment list and the
	 * current RealTimeData, and it is the target of every MessageHelper post.
	 */
	private MainActivity activity;

	/**
	 * activity is assigned only when the view's base activity is a MainActivity; for any other
	 * view it stays null.
	 */
	public RequestPresenterImpl(IBaseView view) {
		if (view.getBaseActivity() instanceof MainActivity) {
			this.activity = (MainActivity) view.getBaseActivity();
		}
	}

	// Shows the loading indicator, then sends a POST request
	private void post(String url, HttpParams params, HttpCallback callback) {
		MessageHelper.postLoadingMsg(activity, true);
		// Each request routed through here is a POST with a 10000 ms timeout. The callback runs
		// when the response or error arrives, so the calling method has already returned before
		// anything is posted to its GenericCallBack.
		new RxVolley.Builder()
				.timeout(10000)
				.url(url)
				.params(params)
				.httpMethod(RxVolley.Method.POST)
				.callback(callback)
				.doTask();
	}

	/**
	 * Builds settings rows from EnumSettings without a network call, keeping only constants whose
	 * type equals the argument. An unmatched type yields an empty list, which is still posted as a
	 * success.
	 */
	@Override
	public void getSettings(int type, GenericCallBack back) {
		ArrayList<ItemMenu> data = new ArrayList<>();
		for (EnumSettings settings : EnumSettings.values()) {
			if (type == settings.getType()) {
				ItemMenu menu = new ItemMenu();
				menu.setNo(settings.getNo());
				menu.setText(settings.getExplain());
				menu.setType(settings.getType());
				// A row's initial selected state is taken from the constant's power flag.
				menu.setSelect(settings.isPower());
				data.add(menu);
			}
		}
		back.setList(data);
		MessageHelper.postGenericMsg(activity, true, back);
	}

	/**
	 * Requests one page of notices of the given type. Code -1 raises the login message and leaves
	 * the callback unposted. Code 0 posts an empty list as success, and code 1 posts the parsed
	 * list, or an empty one when obj is null. Any other code posts nothing.
	 */
	@Override
	public void getNotifyContent(int noticeType, int pageNum, int listNum, GenericCallBack callBack) {
		HttpParams params = new HttpParams();
		// The token is read from the stored user on every call, and every network request below
		// sends it under the same key.
		params.put("token", EmptyUtils.trim(StoreHelper.getUser(activity).getToken()));
		params.put("noticeType", noticeType);
		// Paging values are sent as decimal strings; for example, pageNum 2 is sent as "2".
		params.put("pageNum", Integer.toString(pageNum));
		params.put("listNum", Integer.toString(listNum));
		post("http://api.tracker.example/tracker-api2.0/api/getLatestNotice", params, new HttpCallback() {
			@Override
			public void onSuccess(String t) {
				// A null body is skipped entirely, so nothing is posted to the callback for it.
				if (t != null) {
					KJLoger.debug("通知网络请求：" + t);
					// Parser.getNotifyMsg turns the body into a message object and hands it to
					// this lambda, where all the result-code handling happens.
					Parser.getNotifyMsg(t, message -> {
						try {
							switch (message.getRes()) {
								case -1:
									KJLoger.debug(message.getResMsg() + ":getLatestNotice====>>");
									MessageHelper.postLoginMsg(false);
									break;
								case 0:
									callBack.setList(new ArrayList<>());
									MessageHelper.postGenericMsg(activity, true, callBack);
									break;
								case 1:
									List notifies = new ArrayList<>();
									if (message.getObj() != null) {
										notifies = message.getObj();
									}
									callBack.setList(notifies);
									MessageHelper.postGenericMsg(activity, true, callBack);
									break;
								default:
									break;
							}
						} catch (Exception e) {
							KJLoger.debug(e.getMessage() + ":getLatestNotice====>>");
							MessageHelper.postGenericMsg(activity, false, callBack);
						}
					});
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				KJLoger.debug(strMsg + ":getLatestNotice====>>");
				MessageHelper.netWorkError(activity);
				MessageHelper.postGenericMsg(activity, false, callBack);
			}


		});
	}

	/**
	 * Sets the status of one notice by id. Only result code 1 counts as success; every other code,
	 * including -1, posts a failure, and no list is set on the callback.
	 */
	@Override
	public void updateNotifyStatus(String id, int status, GenericCallBack callBack) {
		HttpParams params = new HttpParams();
		params.put("token", EmptyUtils.trim(StoreHelper.getUser(activity).getToken()));
		params.put("status", status);
		params.put("id", id);
		post("http://api.tracker.example/tracker-api2.0/api/updateNoticeStatus", params, new HttpCallback() {
			@Override
			public void onSuccess(String t) {
				if (t != null) {
					KJLoger.debug("更新消息状态网络请求：" + t);
					Parser.getStringMsg(t, message -> {
						try {
							if (1 == message.getRes()) {
								MessageHelper.postGenericMsg(activity, true, callBack);
							} else {
								MessageHelper.postGenericMsg(activity, false, callBack);
							}
						} catch (Exception e) {
							KJLoger.debug(e.getMessage() + ":updateNoticeStatus====>>");
							MessageHelper.postGenericMsg(activity, false, callBack);
						}
					});
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				KJLoger.debug(strMsg + ":updateNoticeStatus====>>");
				MessageHelper.netWorkError(activity);
			}
		});
	}

	/**
	 * Sets one equipment's notification switch to the given status, sent together with its
	 * equipmentId. Result code 1 is a success and any other code a failure; a transport failure
	 * posts a failure as well as the network error notice.
	 */
	@Override
	public void turnSwitch(String equipmentId, int status, GenericCallBack callBack) {
		HttpParams params = new HttpParams();
		params.put("token", EmptyUtils.trim(StoreHelper.getUser(activity).getToken()));
		params.put("status", status);
		params.put("equipmentId", equipmentId);
		post("http://api.tracker.example/tracker-api2.0/equipment/UpdateEquipmentMessage", params, new HttpCallback() {
			@Override
			public void onSuccess(String t) {
				if (t != null) {
					KJLoger.debug("修改设备通知开关状态：" + t);
					Parser.getStringMsg(t, message -> {
						try {
							if (1 == message.getRes()) {
								MessageHelper.postGenericMsg(activity, true, callBack);
							} else {
								MessageHelper.postGenericMsg(activity, false, callBack);
							}
						} catch (Exception e) {
							KJLoger.debug("UpdateEquipmentMessage出错：" + e.getMessage());
							MessageHelper.postGenericMsg(activity, false, callBack);
						}
					});
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				KJLoger.debug("UpdateEquipmentMessage出错:" + strMsg);
				MessageHelper.postGenericMsg(activity, false, callBack);
				MessageHelper.netWorkError(activity);
			}
		});

	}

	/**
	 * Fetches the list the server returns for this token and delivers it with the same -1/0/1
	 * handling as getNotifyContent. Only the token is sent, so there is no paging here.
	 */
	@Override
	public void getLantern(GenericCallBack callBack) {
		HttpParams params = new HttpParams();
		params.put("token", EmptyUtils.trim(StoreHelper.getUser(activity).getToken()));
		post("http://api.tracker.example/tracker-api2.0/api/findNotIsReadApi", params, new HttpCallback() {
			@Override
			public void onSuccess(String t) {
				if (t != null) {
					KJLoger.debug("获取走马灯显示列表请求：" + t);
					Parser.getNotifyMsg(t, message -> {
						try {
							switch (message.getRes()) {
								case -1:
									KJLoger.debug(message.getResMsg() + ":findNotIsRead====>>");
									MessageHelper.postLoginMsg(false);
									break;
								case 0:
									callBack.setList(new ArrayList<>());
									MessageHelper.postGenericMsg(activity, true, callBack);
									break;
								case 1:
									List notifies = new ArrayList<>();
									if (message.getObj() != null) {
										notifies = message.getObj();
									}
									callBack.setList(notifies);
									MessageHelper.postGenericMsg(activity, true, callBack);
									break;
								default:
									break;
							}
						} catch (Exception e) {
							KJLoger.debug(e.getMessage() + ":findNotIsRead====>>");
							MessageHelper.postGenericMsg(activity, false, callBack);
						}
					});
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				KJLoger.debug(strMsg + ":findNotIsRead====>>");
				MessageHelper.netWorkError(activity);
				MessageHelper.postGenericMsg(activity, false, callBack);
			}

		});
	}

	/**
	 * Fetches the equipment models and turns each one into an unselected ItemMenu whose info is
	 * the model name, giving a pick list.
	 */
	@Override
	public void getDevicesType(GenericCallBack callBack) {
		HttpParams params = new HttpParams();
		params.put("token", EmptyUtils.trim(StoreHelper.getUser(activity).getToken()));
		post("http://api.tracker.example/tracker-api2.0/equipment/findEquipmentModel ", params, new HttpCallback() {
			@Override
			public void onSuccess(String t) {
				if (t != null) {
					KJLoger.debug("获取设备类型请求：" + t);
					Parser.getEquipmentTypeMsg(t, message -> {
						try {
							switch (message.getRes()) {
								case -1:
									KJLoger.debug(message.getResMsg() + ":findEquipmentModel====>>");
									MessageHelper.postLoginMsg(false);
									break;
								case 0:
									callBack.setList(new ArrayList<>());
									MessageHelper.postGenericMsg(activity, true, callBack);
									break;
								case 1:
									// A null obj is replaced with an empty list, so the loop below
									// runs zero times and an empty list is posted as a success.
									if (message.getObj() == null) {
										message.setObj(new ArrayList<>());
									}
									ArrayList<ItemMenu> data = new ArrayList<>();
									// One menu row is built per model, in the order the server
									// returned them.
									for (EquipmentType equipmentType : message.getObj()) {
										ItemMenu menu = new ItemMenu();
										menu.setInfo(equipmentType.getName());
										menu.setSelect(false);
										data.add(menu);
									}
									callBack.setList(data);
									MessageHelper.postGenericMsg(activity, true, callBack);
									break;
								default:
									break;
							}
						} catch (Exception e) {
							KJLoger.debug(e.getMessage() + ":findEquipmentModel====>>");
							MessageHelper.postGenericMsg(activity, false, callBack);
						}
					});
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				KJLoger.debug(strMsg + ":findEquipmentModel====>>");
				MessageHelper.netWorkError(activity);
				MessageHelper.postGenericMsg(activity, false, callBack);
			}

		});
	}

	/**
	 * Turns the stored search history into EquipmentInfo rows that carry only the search text, set
	 * as the alias. No network call is made, and the rows come out in reverse of the stored order.
	 */
	@Override
	public void getSearchHistory(GenericCallBack back) {
		List<SearchHistory> search = StoreHelper.getHistory(activity);
		ArrayList<EquipmentInfo> data = new ArrayList<>();
		int size = search.size();
		// Walks from the last index down. With three stored entries it reads indices 2, 1 and 0,
		// so the last stored entry comes first; with none, the loop is skipped and an empty list
		// is posted.
		for (int i = size; i > 0; i--) {
			EquipmentInfo info = new EquipmentInfo();
			info.setAlias(search.get(i - 1).getSearch());
			data.add(info);
		}
		back.setList(data);
		MessageHelper.postGenericMsg(activity, true, back);
	}

	/**
	 * Filters the equipment list the activity already holds, without a network call. A null list
	 * from the activity is treated as empty, so the result is then an empty success.
	 */
	@Override
	public void searchDevices(String keyWord, GenericCallBack back) {
		List<EquipmentInfo> all = activity.getEquipmentInfo();
		if (all == null) {
			all = new ArrayList<>();
		}
		ArrayList<EquipmentInfo> result = new ArrayList<>();
		for (EquipmentInfo info : all) {
			// An entry matches when its sn, boxno or alias contains keyWord as a case-sensitive
			// substring; for example, keyWord "12" matches sn "A1234". An empty keyWord matches
			// every entry, and an entry matching several fields is still added once.
			if (EmptyUtils.trim(info.getSn()).contains(keyWord) || EmptyUtils.trim(info.getBoxno()).contains(keyWord) || EmptyUtils.trim(info.getAlias()).contains(keyWord)) {
				result.add(info);
			}
		}
		back.setList(result);
		MessageHelper.postGenericMsg(activity, true, back);
	}

	/**
	 * Builds one tool row per EnumTools constant, in declaration order, each carrying both of its
	 * drawables.
	 */
	@Override
	public void getTools(GenericCallBack back) {
		ArrayList<ItemMenu> tools = new ArrayList<>();
		for (EnumTools enumTools : EnumTools.values()) {
			ItemMenu menu = new ItemMenu();
			menu.setNo(enumTools.getNo());
			menu.setText(enumTools.getText());
			menu.setResDrawable(enumTools.getResDrawable());
			menu.setResReplace(enumTools.getResReplace());
			menu.setSelect(false);
			// Only the tool numbered 1 starts selected; all the others start unselected.
			if (enumTools.getNo() == 1) {
				menu.setSelect(true);
			}
			tools.add(menu);
		}
		back.setList(tools);
		MessageHelper.postGenericMsg(activity, true, back);
	}

	/**
	 * Builds the left menu from EnumLeftMenu in declaration order, setting number, title and icon
	 * only; the selection state is left at the ItemMenu default.
	 */
	@Override
	public void getMenu(GenericCallBack back) {
		ArrayList<ItemMenu> menus = new ArrayList<>();
		for (EnumLeftMenu enumLeftMenu : EnumLeftMenu.values()) {
			ItemMenu menu = new ItemMenu();
			menu.setNo(enumLeftMenu.getNo());
			menu.setText(enumLeftMenu.getTitle());
			menu.setResDrawable(enumLeftMenu.getResDrawable());
			menus.add(menu);
		}
		back.setList(menus);
		MessageHelper.postGenericMsg(activity, true, back);
	}

	/**
	 * Builds a two-level list of three header items, in the order container, transport, equipment.
	 * Each header holds the EnumMarker constants of its type as content children.
	 */
	@Override
	public void getMarkerList(GenericCallBack back) {
		ArrayList<ItemMenu> markerList = new ArrayList<>();
		// Header items use level 0 and carry the marker type constant as their type, matching the
		// switch cases below; the title comes from a string resource.
		ItemMenu container = new ItemMenu(ItemMenu.HEAD, 0, R.string.container_no, EnumMarker.CONTAINER);
		ItemMenu transport = new ItemMenu(ItemMenu.HEAD, 0, R.string.transport, EnumMarker.TRANSPORT);
		ItemMenu device = new ItemMenu(ItemMenu.HEAD, 0, R.string.equipment, EnumMarker.EQUIPMENT);
		for (EnumMarker enumMarker : EnumMarker.values()) {
			// Content children use level 1 and take their title, number and preset selection from
			// the marker constant.
			ItemMenu menu = new ItemMenu(ItemMenu.CONTENT, 1, enumMarker.getTitle(), enumMarker.getType());
			menu.setNo(enumMarker.getNo());
			menu.setSelect(enumMarker.isSelect());
			int type = enumMarker.getType();
			switch (type) {
				case EnumMarker.CONTAINER:
					container.addSubItem(menu);
					break;
				case EnumMarker.TRANSPORT:
					transport.addSubItem(menu);
					break;
				case EnumMarker.EQUIPMENT:
					device.addSubItem(menu);
					break;
				// Constants of any type other than the three headers are not added anywhere.
				default:
					break;
			}
		}
		markerList.add(container);
		markerList.add(transport);
		markerList.add(device);
		back.setList(markerList);
		MessageHelper.postGenericMsg(activity, true, back);
	}

	/**
	 * Requests one page of equipment, optionally filtered by status and model, and delivers the
	 * parsed EquipmentInfo list with the shared -1/0/1 handling.
	 */
	@Override
	public void getEquipments(String equipmentModel, int abnormal, int pageNum, int pageSize, GenericCallBack callBack) {
		HttpParams params = new HttpParams();
		params.put("token", EmptyUtils.trim(StoreHelper.getUser(activity).getToken()));
		// abnormal picks the request shape. MAX sends no paging or status at all, and ALL sends
		// paging only. CLOSED or EXPIRED sends paging plus abnormal with situation 0, and any
		// other value sends paging plus abnormal with situation 1. For example, EXPIRED with
		// pageNum 1 and pageSize 20 sends "1", "20", abnormal and situation 0.
		if (abnormal != EquipmentStatus.MAX) {
			params.put("pageNum", Integer.toString(pageNum));
			params.put("pageSize", Integer.toString(pageSize));
			if (abnormal != EquipmentStatus.ALL) {
				if (abnormal == EquipmentStatus.CLOSED || abnormal == EquipmentStatus.EXPIRED) {
					params.put("abnormal", abnormal);
					params.put("situation", 0);
				} else {
					params.put("abnormal", abnormal);
					params.put("situation", 1);
				}
			}
		}
		// The model filter is independent of abnormal and is left out when null.
		if (equipmentModel != null) {
			params.put("equipmentModel", equipmentModel);
		}
		post("http://api.tracker.example/tracker-api2.0/equipment/findEquipmentByPageApi", params, new HttpCallback() {
			@Override
			public void onSuccess(String t) {
				if (t != null) {
					KJLoger.debug("获取设备信息网络请求：" + t);
					Parser.getEquipmentMsg(t, message -> {
						try {
							switch (message.getRes()) {
								case -1:
									KJLoger.debug(message.getResMsg() + ":Equipments获取失败====>>");
									MessageHelper.postLoginMsg(false);
									break;
								case 0:
									callBack.setList(new ArrayList<>());
									MessageHelper.postGenericMsg(activity, true, callBack);
									break;
								case 1:
									List<EquipmentInfo> obj = new ArrayList<>();
									if (message.getObj() != null) {
										obj = message.getObj();
									}
									callBack.setList(obj);
									MessageHelper.postGenericMsg(activity, true, callBack);
									break;
								default:
									break;
							}
						} catch (Exception e) {
							KJLoger.debug(e.getMessage() + ":Equipments请求出错====>>");
							MessageHelper.postGenericMsg(activity, false, callBack);
						}
					});
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				KJLoger.debug(strMsg + ":Equipments出错====>>");
				MessageHelper.netWorkError(activity);
				MessageHelper.postGenericMsg(activity, false, callBack);
			}

		});
	}

	/**
	 * Calls the same paged equipment endpoint with only the token and parses the body into
	 * EquipmentForGoogle items instead of EquipmentInfo. The result handling matches
	 * getEquipments.
	 */
	@Override
	public void getEquipmentsForGoogle(GenericCallBack callBack) {
		HttpParams params = new HttpParams();
		params.put("token", EmptyUtils.trim(StoreHelper.getUser(activity).getToken()));
		post("http://api.tracker.example/tracker-api2.0/equipment/findEquipmentByPageApi", params, new HttpCallback() {
			@Override
			public void onSuccess(String t) {
				if (t != null) {
					KJLoger.debug("获取设备信息网络请求：" + t);
					Parser.getEquipmentForGoogleMsg(t, message -> {
						try {
							switch (message.getRes()) {
								case -1:
									KJLoger.debug(message.getResMsg() + ":Equipments获取失败====>>");
									MessageHelper.postLoginMsg(false);
									break;
								case 0:
									callBack.setList(new ArrayList<>());
									MessageHelper.postGenericMsg(activity, true, callBack);
									break;
								case 1:
									List<EquipmentForGoogle> obj = new ArrayList<>();
									if (message.getObj() != null) {
										obj = message.getObj();
									}
									callBack.setList(obj);
									MessageHelper.postGenericMsg(activity, true, callBack);
									break;
								default:
									break;
							}
						} catch (Exception e) {
							KJLoger.debug(e.getMessage() + ":Equipments请求出错====>>");
							MessageHelper.postGenericMsg(activity, false, callBack);
						}
					});
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				KJLoger.debug(strMsg + ":Equipments出错====>>");
				MessageHelper.netWorkError(activity);
				MessageHelper.postGenericMsg(activity, false, callBack);
			}

		});
	}

	/**
	 * Fetches equipment counts and passes them to the callback through setType rather than
	 * setList.
	 */
	@Override
	public void getEquipmentCount(GenericCallBack callBack) {
		HttpParams params = new HttpParams();
		params.put("token", EmptyUtils.trim(StoreHelper.getUser(activity).getToken()));
		post("http://api.tracker.example/tracker-api2.0/equipment/countAllEqu", params, new HttpCallback() {
			@Override
			public void onSuccess(String t) {
				if (t != null) {
					KJLoger.debug("获取设备数量网络请求：" + t);
					Parser.getEquipmentCountMsg(t, message -> {
						try {
							switch (message.getRes()) {
								case -1:
									KJLoger.debug(message.getResMsg() + ":Equipments获取失败====>>");
									MessageHelper.postLoginMsg(false);
									break;
								case 0:
									// Code 0 posts a newly constructed EquipmentStatus as a
									// success, so the receiver always gets an object on that path.
									callBack.setType(new EquipmentStatus());
									MessageHelper.postGenericMsg(activity, true, callBack);
									break;
								case 1:
									callBack.setType(message.getObj());
									MessageHelper.postGenericMsg(activity, true, callBack);
									break;
								default:
									break;
							}
						} catch (Exception e) {
							KJLoger.debug(e.getMessage() + ":Equipments请求出错====>>");
							MessageHelper.postGenericMsg(activity, false, callBack);
						}
					});
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				KJLoger.debug(strMsg + ":Equipments出错====>>");
				MessageHelper.netWorkError(activity);
				MessageHelper.postGenericMsg(activity, false, callBack);
			}

		});
	}

	/**
	 * Fetches the real-time record of one equipment and stores it on the activity with setRd; the
	 * callback itself carries no data. changeStatus and the update methods read their ids from
	 * that stored record, so this call must have completed before them.
	 */
	@Override
	public void getCurrentData(String equipmentId, GenericCallBack callBack) {
		HttpParams params = new HttpParams();
		params.put("token", EmptyUtils.trim(StoreHelper.getUser(activity).getToken()));
		params.put("equipmentId", equipmentId);
		// Calls RxVolley.post directly instead of the post helper, so no loading message is posted
		// for this request.
		RxVolley.post("http://api.tracker.example/tracker-api2.0/api/findRealTimeApiV1", params, new HttpCallback() {
			@Override
			public void onSuccess(String t) {
				if (t != null) {
					KJLoger.debug("获取实时位置网络请求：" + t);
					Parser.getRealTimeDataMsg(t, message -> {
						try {
							switch (message.getRes()) {
								case -1:
									KJLoger.debug(message.getResMsg() + ":currentData获取失败====>>");
									MessageHelper.postLoginMsg(false);
									break;
								case 0:
									// Code 0 still replaces the stored record with a blank one
									// holding just the requested equipmentId, then posts a
									// failure.
									RealTimeData data = new RealTimeData();
									data.setEquipmentId(equipmentId);
									activity.setRd(data);
									MessageHelper.postGenericMsg(activity, false, callBack);
									break;
								case 1:
									RealTimeData data1 = new RealTimeData();
									// Only the first element of obj is used. An empty or null list
									// falls back to a blank record with the requested id, so after
									// code 1 the stored record always names the equipment last
									// asked for.
									if (message.getObj() != null && message.getObj().size() > 0) {
										data1 = message.getObj().get(0);
									} else {
										data1.setEquipmentId(equipmentId);
									}
									activity.setRd(data1);
									MessageHelper.postGenericMsg(activity, true, callBack);
									break;
								default:
									break;
							}
						} catch (Exception e) {
							// Errors while handling the message show the data-failure notice
							// instead of posting to the callback.
							KJLoger.debug(e.getMessage() + ":currentData请求出错====>>");
							MessageHelper.getDataFail(activity);
						}
					});
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				KJLoger.debug(strMsg + ":currentData出错====>>");
				MessageHelper.postGenericMsg(activity, false, callBack);
				MessageHelper.netWorkError(activity);
			}

		});
	}

	/**
	 * Requests one page of track points for an equipment, optionally narrowed by an id sent as
	 * examId and by a time range. The parameters come in the order listNum, pageNum, which is the
	 * reverse of getHistoryTemperature.
	 */
	@Override
	public void getHistoryTrack(Date startTime, Date endTime, String examId, String equipmentId, int listNum, int pageNum, GenericCallBack callBack) {
		HttpParams params = new HttpParams();
		params.put("token", EmptyUtils.trim(StoreHelper.getUser(activity).getToken()));
		if (examId != null) {
			params.put("id", examId);
		}
		params.put("equipmentId", equipmentId);
		params.put("pageNum", Integer.toString(pageNum));
		params.put("listNum", Integer.toString(listNum));
		// The range is checked only when both dates are given; if either is null, neither time is
		// sent. The difference is converted to seconds first: dates ten days apart give 864000,
		// which is passed to TimeUtils.limitDate together with 31.
		if (startTime != null && endTime != null) {
			boolean overDate = TimeUtils.limitDate((endTime.getTime() - startTime.getTime()) / 1000, 31);
			// When limitDate reports true, a notice is shown, the callback gets a failure and no
			// request is sent, so the loading message is never raised.
			if (overDate) {
				MessageHelper.postMsg(activity, R.string.time_description);
				MessageHelper.postGenericMsg(activity, false, callBack);
				return;
			}
			// Both dates are formatted by TimeUtils.negativeAll before sending.
			params.put("startTime", TimeUtils.negativeAll(startTime));
			params.put("endTime", TimeUtils.negativeAll(endTime));
		}
		post("http://api.tracker.example/tracker-api2.0/api/getPointsLon", params, new HttpCallback() {
			@Override
			public void onSuccess(String t) {
				if (t != null) {
					KJLoger.debug("获取历史轨迹网络请求：" + t);
					Parser.getHistoryInfoMsg(t, message -> {
						try {
							switch (message.getRes()) {
								case -1:
									KJLoger.debug(message.getResMsg() + ":getPoints获取失败====>>");
									MessageHelper.postLoginMsg(false);
									break;
								case 0:
									callBack.setList(new ArrayList<>());
									MessageHelper.postGenericMsg(activity, true, callBack);
									break;
								case 1:
									// A null obj is replaced by an empty list before it is handed
									// to the callback.
									List info = new ArrayList<>();
									if (message.getObj() != null) {
										info = message.getObj();
									}
									callBack.setList(info);
									MessageHelper.postGenericMsg(activity, true, callBack);
									break;
								default:
									break;
							}
						} catch (Exception e) {
							KJLoger.debug(e.getMessage() + ":getPoints请求出错====>>");

							MessageHelper.postGenericMsg(activity, false, callBack);
						}
					});
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				KJLoger.debug(strMsg + ":getPoints出错====>>");
				MessageHelper.netWorkError(activity);
				MessageHelper.postGenericMsg(activity, false, callBack);
			}

		});
	}


	/**
	 * Uses the same request shape, id handling and range check as getHistoryTrack, but against the
	 * temperature endpoint. The body goes through the same history parser and is delivered with
	 * setList.
	 */
	@Override
	public void getHistoryTemperature(Date startTime, Date endTime, String examId, String equipmentId, int pageNum, int listNum, GenericCallBack callBack) {
		HttpParams params = new HttpParams();
		params.put("token", EmptyUtils.trim(StoreHelper.getUser(activity).getToken()));
		if (examId != null) {
			params.put("id", examId);
		}
		params.put("equipmentId", equipmentId);
		params.put("pageNum", Integer.toString(pageNum));
		params.put("listNum", Integer.toString(listNum));
		if (startTime != null && endTime != null) {
			// The range limit is computed exactly as in getHistoryTrack: a difference in seconds
			// together with 31.
			boolean overDate = TimeUtils.limitDate((endTime.getTime() - startTime.getTime()) / 1000, 31);
			if (overDate) {
				MessageHelper.postMsg(activity, R.string.time_description);
				MessageHelper.postGenericMsg(activity, false, callBack);
				return;
			}
			params.put("startTime", TimeUtils.negativeAll(startTime));
			params.put("endTime", TimeUtils.negativeAll(endTime));
		}
		post("http://api.tracker.example/tracker-api2.0/api/getPointsTempV1", params, new HttpCallback() {
			@Override
			public void onSuccess(String t) {
				if (t != null) {
					KJLoger.debug("历史温度网络请求：" + t);
					Parser.getHistoryInfoMsg(t, message -> {
						try {
							switch (message.getRes()) {
								case -1:
									KJLoger.debug(message.getResMsg() + ":getTempsData获取失败====>>");
									MessageHelper.postLoginMsg(false);
									break;
								case 0:
									callBack.setList(new ArrayList<>());
									MessageHelper.postGenericMsg(activity, true, callBack);
									break;
								case 1:
									List info = new ArrayList<>();
									if (message.getObj() != null) {
										info = message.getObj();
									}
									callBack.setList(info);
									MessageHelper.postGenericMsg(activity, true, callBack);
									break;
								default:
									break;
							}
						} catch (Exception e) {
							KJLoger.debug(e.getMessage() + ":getTempsData请求出错====>>");
							MessageHelper.postGenericMsg(activity, false, callBack);
						}
					});
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				KJLoger.debug(strMsg + ":getTempsData出错====>>");
				MessageHelper.netWorkError(activity);
				MessageHelper.postGenericMsg(activity, false, callBack);
			}

		});
	}

	/**
	 * Requests a page of history records between two date strings, which are sent exactly as
	 * given. equipmentNo is sent as condition, and pageSize is sent under the listNum key.
	 */
	@Override
	public void getEquipmentHistory(String start, String end, String equipmentNo, int pageNum, int pageSize, GenericCallBack callBack) {
		HttpParams params = new HttpParams();
		params.put("token", EmptyUtils.trim(StoreHelper.getUser(activity).getToken()));
		params.put("addDate", start);
		params.put("lastDate", end);
		params.put("condition", equipmentNo);
		params.put("pageNum", Integer.toString(pageNum));
		params.put("listNum", Integer.toString(pageSize));
		post("http://api.tracker.example/tracker-api2.0/api/findExampleByPageApi", params, new HttpCallback() {
			@Override
			public void onSuccess(String t) {
				if (t != null) {
					KJLoger.debug("获取设备历史纪录请求:" + t);
					Parser.getEquipmentHistoryMsg(t, message -> {
						try {
							switch (message.getRes()) {
								case -1:
									KJLoger.debug(message.getResMsg() + ":exampleoage获取失败====>>");
									MessageHelper.postLoginMsg(false);
									break;
								case 0:
									callBack.setList(new ArrayList<>());
									MessageHelper.postGenericMsg(activity, true, callBack);
									break;
								case 1:
									List<EquipmentHistory> histories = new ArrayList<>();
									if (message.getObj() != null) {
										histories = message.getObj();
									}
									callBack.setList(histories);
									MessageHelper.postGenericMsg(activity, true, callBack);
									break;
								default:
									break;
							}
						} catch (Exception e) {
							// This catch reads the message's resMsg for its log line rather than
							// the exception text.
							KJLoger.debug(message.getResMsg() + ":exampleoage请求出错====>>");
							MessageHelper.postGenericMsg(activity, false, callBack);
						}
					});
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				KJLoger.debug(strMsg + ":exampleoage请求出错====>>");
				MessageHelper.netWorkError(activity);
				MessageHelper.postGenericMsg(activity, false, callBack);
			}

		});
	}

	/**
	 * Formats a RealTimeData record into detail rows locally, with no network call. Values are
	 * written into rdData by slot, and each EnumDetailsInfo constant reads slot number minus one.
	 * So the detail numbered n shows rdData[n - 1]; for example, number 1 shows the box number
	 * held in slot 0.
	 */
	@Override
	public void getInfoData(RealTimeData rd, GenericCallBack back) {
		String[] rdData = new String[17];
		rdData[0] = EmptyUtils.transform(rd.getBoxNo());
		rdData[2] = EmptyUtils.transform(rd.getEquipmentModel());
		// Temperature values get a degree-Celsius suffix. Temperature 2 is stored in slot 5 and
		// temperature 3 in slot 4, so the detail numbered 6 shows temperature 2 and the one
		// numbered 5 shows temperature 3.
		rdData[3] = EmptyUtils.transform(rd.getTemperature1()) + "℃";
		rdData[5] = EmptyUtils.transform(rd.getTemperature2()) + "℃";
		rdData[4] = EmptyUtils.transform(rd.getTemperature3()) + "℃";
		rdData[6] = EmptyUtils.transform(rd.getMessageStatus() + "");
		// The battery text comes from GeoHasher.getPercentOfElectricity rather than EmptyUtils.
		rdData[7] = GeoHasher.getPercentOfElectricity(rd.getElectricity());
		// Crane status is compared with two fixed strings: the first maps to status_wait and the
		// second to status_way. Any other value, including an empty one, maps to status_over.
		rdData[1] = EmptyUtils.transform(rd.getCraneStatus()).contentEquals("待开始") ? activity.getString(R.string.status_wait) : EmptyUtils.transform(rd.getCraneStatus()).contentEquals("在途中") ? activity.getString(R.string.status_way) : activity.getString(R.string.status_over);
		rdData[11] = EmptyUtils.transform(rd.getAlias());
		// Route text joins origin and destination with an arrow, and the driver text joins the
		// name and phone with a slash.
		rdData[12] = EmptyUtils.transform(rd.getOrigin()) + "→" + EmptyUtils.transform(rd.getDestination());
		rdData[13] = EmptyUtils.transform(rd.getGoods());
		rdData[14] = EmptyUtils.transform(rd.getDriver()) + "/" + EmptyUtils.transform(rd.getPhone());
		rdData[15] = EmptyUtils.transform(rd.getPlatenumber());
		rdData[16] = EmptyUtils.reset(rd.getCargoLoadingStatus());
		ArrayList<ItemMenu> data = new ArrayList<>();
		for (EnumDetailsInfo info : EnumDetailsInfo.values()) {
			ItemMenu menu = new ItemMenu();
			menu.setNo(info.getNo());
			menu.setText(info.getTitle());
			// Only the detail numbered 1 uses a brand icon. If ViewUtils.getBrandIcon throws
			// IllegalArgumentException for the brand, the constant's own icon is used instead.
			if (1 == info.getNo()) {
				try {
					menu.setResDrawable(ViewUtils.getBrandIcon(rd.getBrand()));
				} catch (IllegalArgumentException e) {
					menu.setResDrawable(info.getResDrawable());
				}
			} else {
				menu.setResDrawable(info.getResDrawable());
			}
			menu.setInfo(rdData[info.getNo() - 1]);
			menu.setItemType(info.getType());
			data.add(menu);
		}
		back.setList(data);
		MessageHelper.postGenericMsg(activity, true, back);
	}

	/**
	 * Sends box number, goods, route, plate and switchA for the activity's current record. That
	 * record must already be set by getCurrentData.
	 */
	@Override
	public void changeStatus(String boxNo, String goods, String origin, String destination, String plateNumber, String switchA, GenericCallBack callBack) {
		HttpParams params = new HttpParams();
		params.put("token", EmptyUtils.trim(StoreHelper.getUser(activity).getToken()));
		// The id here is the record's equipmentId, whereas the update methods below send its
		// exampleId.
		params.put("id", activity.getRd().getEquipmentId());
		params.put("boxNo", boxNo);
		params.put("goods", goods);
		params.put("origin", origin);
		params.put("destination", destination);
		params.put("platenumber", plateNumber);
		params.put("switchA", switchA);
		post("http://api.tracker.example/tracker-api2.0/api/equipmentworkA", params, new HttpCallback() {
			@Override
			public void onSuccess(String t) {
				if (t != null) {
					KJLoger.debug("更新设备状态的网络请求：" + t);
					Parser.getStringMsg(t, message -> {
						try {
							switch (message.getRes()) {
								case -1:
									KJLoger.debug(message.getResMsg() + ":changeStatus请求出错====>>");
									MessageHelper.postLoginMsg(false);
									break;
								case 0:
									MessageHelper.postGenericMsg(activity, false, callBack);
									break;
								case 1:
									// Code 1 is still treated as failure when obj is the string
									// "0"; any other obj, including null, counts as success.
									if ("0".equals(message.getObj())) {
										MessageHelper.postGenericMsg(activity, false, callBack);
									} else {
										MessageHelper.postGenericMsg(activity, true, callBack);
									}
									break;
								default:
									break;
							}
						} catch (Exception e) {
							KJLoger.debug(e.getMessage() + ":changeStatus请求出错====>>");
							MessageHelper.getDataFail(activity);
						}
					});
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				KJLoger.debug(strMsg + ":changeStatus请求出错====>>");
				MessageHelper.netWorkError(activity);
			}

		});
	}

	/**
	 * Sends a new alias for the current record's exampleId to the shared update endpoint. Code 1
	 * posts success, code 0 posts failure and code -1 raises the login message.
	 */
	@Override
	public void updateAlias(String alias, GenericCallBack callBack) {
		HttpParams params = new HttpParams();
		params.put("token", EmptyUtils.trim(StoreHelper.getUser(activity).getToken()));
		// activity.getRd() must already hold a record, which getCurrentData sets.
		params.put("id", activity.getRd().getExampleId());
		params.put("alias", alias);
		post("http://api.tracker.example/tracker-api2.0/api/update", params, new HttpCallback() {
			@Override
			public void onSuccess(String t) {
				if (t != null) {
					KJLoger.debug("更新关键信息备注的网络请求：" + t);
					Parser.getStringMsg(t, message -> {
						try {
							switch (message.getRes()) {
								case -1:
									KJLoger.debug(message.getResMsg() + ":updateAlias失败====>>");
									MessageHelper.postLoginMsg(false);
									break;
								case 0:
									MessageHelper.postGenericMsg(activity, false, callBack);
									break;
								case 1:
									MessageHelper.postGenericMsg(activity, true, callBack);
									break;
								default:
									break;
							}
						} catch (Exception e) {
							KJLoger.debug(e.getMessage() + ":updateAlias请求出错====>>");
							MessageHelper.getDataFail(activity);
						}
					});
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				KJLoger.debug(strMsg + ":updateAlias出错====>>");
				MessageHelper.netWorkError(activity);
			}

		});
	}

	/**
	 * Sends origin and destination for the current record's exampleId to the shared update
	 * endpoint, with the same result handling as updateAlias.
	 */
	@Override
	public void updateRoute(String origin, String destination, GenericCallBack callBack) {
		HttpParams params = new HttpParams();
		params.put("token", EmptyUtils.trim(StoreHelper.getUser(activity).getToken()));
		params.put("id", activity.getRd().getExampleId());
		params.put("origin", origin);
		params.put("destination", destination);
		post("http://api.tracker.example/tracker-api2.0/api/update", params, new HttpCallback() {
			@Override
			public void onSuccess(String t) {
				if (t != null) {
					KJLoger.debug("更新路线备注的网络请求：" + t);
					Parser.getStringMsg(t, message -> {
						try {
							switch (message.getRes()) {
								case -1:
									KJLoger.debug(message.getResMsg() + ":updateRoute失败====>>");
									MessageHelper.postLoginMsg(false);
									break;
								case 0:
									MessageHelper.postGenericMsg(activity, false, callBack);
									break;
								case 1:
									MessageHelper.postGenericMsg(activity, true, callBack);
									break;
								default:
									break;
							}
						} catch (Exception e) {
							KJLoger.debug(e.getMessage() + ":updateRoute请求出错====>>");
							MessageHelper.getDataFail(activity);
						}
					});
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				KJLoger.debug(strMsg + ":updateRoute出错====>>");
				MessageHelper.netWorkError(activity);
			}

		});
	}

	/**
	 * Sends the goods text for the current record's exampleId to the shared update endpoint, with
	 * the same result handling as updateAlias.
	 */
	@Override
	public void updateGoods(String goods, GenericCallBack callBack) {
		HttpParams params = new HttpParams();
		params.put("token", EmptyUtils.trim(StoreHelper.getUser(activity).getToken()));
		params.put("id", activity.getRd().getExampleId());
		params.put("goods", goods);
		post("http://api.tracker.example/tracker-api2.0/api/update", params, new HttpCallback() {
			@Override
			public void onSuccess(String t) {
				if (t != null) {
					KJLoger.debug("更新货物的网络请求：" + t);
					Parser.getStringMsg(t, message -> {
						try {
							switch (message.getRes()) {
								case -1:
									KJLoger.debug(message.getResMsg() + ":updateGoods失败====>>");
									MessageHelper.postLoginMsg(false);
									break;
								case 0:
									MessageHelper.postGenericMsg(activity, false, callBack);
									break;
								case 1:
									MessageHelper.postGenericMsg(activity, true, callBack);
									break;
								default:
									break;
							}
						} catch (Exception e) {
							KJLoger.debug(e.getMessage() + ":updateGoods请求出错====>>");
							MessageHelper.getDataFail(activity);
						}
					});
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				KJLoger.debug(strMsg + ":updateAlias出错====>>");
				MessageHelper.netWorkError(activity);
			}

		});
	}

	/**
	 * Sends the driver name and phone together in one request for the current record's exampleId,
	 * with the same result handling as updateAlias.
	 */
	@Override
	public void updateDriver(String driver, String phone, GenericCallBack callBack) {
		HttpParams params = new HttpParams();
		params.put("token", EmptyUtils.trim(StoreHelper.getUser(activity).getToken()));
		params.put("driver", driver);
		params.put("phone", phone);
		params.put("id", activity.getRd().getExampleId());
		post("http://api.tracker.example/tracker-api2.0/api/update", params, new HttpCallback() {
			@Override
			public void onSuccess(String t) {
				if (t != null) {
					KJLoger.debug("修改司机信息的网络请求：" + t);
					Parser.getStringMsg(t, message -> {
						try {
							switch (message.getRes()) {
								case -1:
									KJLoger.debug(message.getResMsg() + ":updateDriver失败====>>");
									MessageHelper.postLoginMsg(false);
									break;
								case 0:
									MessageHelper.postGenericMsg(activity, false, callBack);
									break;
								case 1:
									MessageHelper.postGenericMsg(activity, true, callBack);
									break;
								default:
									break;
							}
						} catch (Exception e) {
							KJLoger.debug(e.getMessage() + ":updateDriver请求出错====>>");
							MessageHelper.getDataFail(activity);
						}
					});
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				KJLoger.debug(strMsg + ":updateDriver出错====>>");
				MessageHelper.netWorkError(activity);
			}

		});
	}

	/**
	 * Sends the cargo loading status as an int for the current record's exampleId, with the same
	 * result handling as updateAlias.
	 */
	@Override
	public void updateLoad(int cargoLoadingStatus, GenericCallBack callBack) {
		HttpParams params = new HttpParams();
		params.put("token", EmptyUtils.trim(StoreHelper.getUser(activity).getToken()));
		params.put("id", activity.getRd().getExampleId());
		params.put("cargoLoadingStatus", cargoLoadingStatus);
		post("http://api.tracker.example/tracker-api2.0/api/update", params, new HttpCallback() {
			@Override
			public void onSuccess(String t) {
				if (t != null) {
					KJLoger.debug("更新载货的网络请求：" + t);
					Parser.getStringMsg(t, message -> {
						try {
							switch (message.getRes()) {
								case -1:
									KJLoger.debug(message.getResMsg() + ":updateStatus失败====>>");
									MessageHelper.postLoginMsg(false);
									break;
								case 0:
									MessageHelper.postGenericMsg(activity, false, callBack);
									break;
								case 1:
									MessageHelper.postGenericMsg(activity, true, callBack);
									break;
								default:
									break;
							}
						} catch (Exception e) {
							KJLoger.debug(e.getMessage() + ":updateStatus请求出错====>>");
							MessageHelper.getDataFail(activity);
						}
					});
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				KJLoger.debug(strMsg + ":updateStatus出错====>>");
				MessageHelper.netWorkError(activity);
			}

		});
	}

	/**
	 * Sends the plate number under the platenumber key, the same key changeStatus uses, for the
	 * current record's exampleId.
	 */
	@Override
	public void updatePlate(String plateNumber, GenericCallBack callBack) {
		HttpParams params = new HttpParams();
		params.put("token", EmptyUtils.trim(StoreHelper.getUser(activity).getToken()));
		params.put("id", activity.getRd().getExampleId());
		params.put("platenumber", plateNumber);
		post("http://api.tracker.example/tracker-api2.0/api/update", params, new HttpCallback() {
			@Override
			public void onSuccess(String t) {
				if (t != null) {
					KJLoger.debug("更新车牌的网络请求：" + t);
					Parser.getStringMsg(t, message -> {
						try {
							switch (message.getRes()) {
								case -1:
									KJLoger.debug(message.getResMsg() + ":updatePlate失败====>>");
									MessageHelper.postLoginMsg(false);
									break;
								case 0:
									MessageHelper.postGenericMsg(activity, false, callBack);
									break;
								case 1:
									MessageHelper.postGenericMsg(activity, true, callBack);
									break;
								default:
									break;
							}
						} catch (Exception e) {
							KJLoger.debug(e.getMessage() + ":updatePlate请求出错====>>");
							MessageHelper.getDataFail(activity);
						}
					});
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				KJLoger.debug(strMsg + ":updatePlate出错====>>");
				MessageHelper.netWorkError(activity);
			}

		});
	}

	/**
	 * Submits a scanned serial number, together with the token, to a separate scan-service host
	 * instead of the main API.
	 */
	@Override
	public void bindDevice(String sn, GenericCallBack callBack) {
		HttpParams params = new HttpParams();
		params.put("token", EmptyUtils.trim(StoreHelper.getUser(activity).getToken()));
		params.put("sn", sn);
		post("http://scan.tracker.example:8886/tracker-boss-webservice/scancode/qrcode", params, new HttpCallback() {
			@Override
			public void onSuccess(String t) {
				if (t != null) {
					KJLoger.debug("绑定设备的网络请求：" + t);
					Parser.getVerifyMsg(t, message -> {
						try {
							switch (message.getRes()) {
								// Unlike the other requests, code -1 shows the scanner_fail notice
								// instead of a login message, and the callback is not posted.
								case -1:
									KJLoger.debug(message.getResMsg() + ":scancode失败====>>");
									MessageHelper.postMsg(activity, R.string.scanner_fail);
									break;
								case 0:
									MessageHelper.postGenericMsg(activity, false, callBack);
									break;
								case 1:
									// Code 1 passes the parsed obj to the callback through setType
									// before posting success.
									callBack.setType(message.getObj());
									MessageHelper.postGenericMsg(activity, true, callBack);
									break;
								default:
									break;
							}
						} catch (Exception e) {
							KJLoger.debug(e.getMessage() + ":scancode请求出错====>>");
							MessageHelper.getDataFail(activity);
						}
					});
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				KJLoger.debug(strMsg + ":scancode请求出错====>>");
				MessageHelper.netWorkError(activity);
			}

		});
	}
}

/*
 * A LinearLayout that inflates view_info and shows an image plus a vertical RecyclerView of
 * ItemMenu rows through MyInfoViewAdapter. setTx() builds the rows from the selected entries of
 * the main activity's marker popup and its current RealTimeData. The two-argument setTx replaces
 * the list with one row, and addTx appends to the current list. The equipment overloads pick one
 * field by tool number and then set the marker image from the cargo loading status. infoData is
 * the list shared by setTx and addTx, and every change is pushed to the adapter with setNewData.
 */
package com.calvivex.ugg.model.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivex.ugg.R;
import com.calvivex.ugg.adapter.MyInfoViewAdapter;
import com.calvivex.ugg.model.EquipmentForGoogle;
import com.calvivex.ugg.model.EquipmentInfo;
import com.calvivex.ugg.model.RealTimeData;
import com.calvivex.ugg.utils.EmptyUtils;
import com.calvivex.ugg.utils.GeoHasher;
import com.calvivex.ugg.utils.TimeUtils;
import com.calvivex.ugg.view.activity.title.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class InfoView extends LinearLayout {

    /**
     * Set only when the constructing Context is a MainActivity, otherwise null; setTx() with no
     * arguments reads from it, so that form needs the view to be built from a MainActivity.
     */
    private MainActivity activity;
    /**
     * Last list taken from the marker popup; only setTx() fills it.
     */
    private List<ItemMenu> entities;
    private ImageView img;
    /**
     * The row list most recently handed to the adapter; each setTx call replaces it and addTx
     * appends to it.
     */
    private ArrayList<ItemMenu> infoData;
    private RecyclerView rv;
    private MyInfoViewAdapter infoViewAdapter;
    /**
     * EnumTools numbers, the tool chosen on the map, that the Equipment overloads show. setTx()
     * matches the marker rows' EnumMarker numbers instead.
     */
    private static final int TERMINAL = 1;
    private static final int CONTAINER = 2;
    private static final int REMARK = 3;
    private static final int GOODS = 4;
    private static final int ROUTE = 5;
    private static final int DRIVER = 6;
    private static final int PLATE = 7;

    /**
     * Passes null attrs and style 0 to super; initView runs here so img, rv and the adapter exist
     * before any setTx call.
     */
    public InfoView(Context context) {
        super(context, null, 0);
        if (context instanceof MainActivity) {
            activity = (MainActivity) context;
        }
        initView(context);
    }

    private void initView(Context context) {
        // With this view as root, the layout is attached as a child and the returned view is this
        // layout, so findViewById searches it.
        View inflate = View.inflate(context, R.layout.view_info, this);
        img = inflate.findViewById(R.id.infoView_img);
        rv = inflate.findViewById(R.id.rv);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(manager);
        // Starts with an empty list; rows arrive later through setNewData.
        infoViewAdapter = new MyInfoViewAdapter(new ArrayList<ItemMenu>());
        rv.setAdapter(infoViewAdapter);

    }

    @SuppressLint("SetTextI18n")
    public void setTx() {
        // A fresh list on each call, so rows from a previous marker are dropped rather than
        // accumulated.
        infoData = new ArrayList<>();
        entities = activity.getMarkerPopup().getShowList();
        RealTimeData realTimeData = activity.getRd();
        View view = View.inflate(activity, R.layout.view_info_head, null);
        // A lonlat point of 2 adds a header with the last position time; any other value only
        // removes the header. Removing before adding keeps at most one header across repeated
        // calls.
        if (2 == realTimeData.getLonlatPoint()) {
            TextView textView = view.findViewById(R.id.time);
            textView.setText(activity.getString(R.string.map_alert_time) + TimeUtils.formatDate(realTimeData.getLastLonLatTime()));
            infoViewAdapter.removeAllHeaderView();
            infoViewAdapter.addHeaderView(view);
        } else {
            infoViewAdapter.removeAllHeaderView();
        }
        // Only selected entries become rows, in popup order. Each is copied into a new ItemMenu,
        // so setting info leaves the popup's own items unchanged.
        for (ItemMenu itemMenu : entities) {
            if (!itemMenu.isSelect()) {
                continue;
            }
            ItemMenu item = new ItemMenu();
            item.setNo(itemMenu.getNo());
            item.setText(itemMenu.getText());
            item.setSelect(itemMenu.isSelect());
            // The cases are EnumMarker numbers. There is no default case. An unknown number still
            // adds a row, with its info left null.
            switch (itemMenu.getNo()) {
                case 1:
                    item.setInfo(EmptyUtils.transform(realTimeData.getBoxNo()));
                    break;
                case 2:
                    item.setInfo(EmptyUtils.transform(realTimeData.getGoods()));
                    break;
                case 3:
                    item.setInfo(EmptyUtils.transform(realTimeData.getAlias()));
                    break;
                case 4:
                    // Case 4 reads temperature3 and case 5 temperature2; both append a Celsius
                    // sign.
                    item.setInfo(EmptyUtils.transform2Str(realTimeData.getTemperature3()) + "℃");
                    break;
                case 5:
                    item.setInfo(EmptyUtils.transform2Str(realTimeData.getTemperature2()) + "℃");
                    break;
                case 6:
                    item.setInfo(EmptyUtils.transform(realTimeData.getOrigin()) + "→" + EmptyUtils.transform(realTimeData.getDestination()));
                    break;
                case 7:
                    item.setInfo(EmptyUtils.transform(realTimeData.getSpeed()) + "km/h");
                    break;
                case 8:
                    item.setInfo(EmptyUtils.transform(realTimeData.getDriver()) + "/" + EmptyUtils.transform(realTimeData.getPhone()));
                    break;
                case 9:
                    // Status "2" shows the full label and "1" the empty label; "0", null or any
                    // other value leaves an empty string, since "0".equals(null) is false and
                    // neither inner test matches.
                    String str = "";
                    if (!"0".equals(realTimeData.getCargoLoadingStatus())) {
                        if ("2".equals(realTimeData.getCargoLoadingStatus())) {
                            str = activity.getString(R.string.container_full);
                        } else if ("1".equals(realTimeData.getCargoLoadingStatus())) {
                            str = activity.getString(R.string.container_empty);
                        }
                    }
                    item.setInfo(str);
                    break;
                case 10:
                    item.setInfo(EmptyUtils.transform(realTimeData.getPlatenumber()));
                    break;
                case 11:
                    item.setInfo(GeoHasher.getPercentOfElectricity(realTimeData.getElectricity()));
                    break;
            }
            infoData.add(item);
        }
        // The adapter gets this list itself, so a later addTx appends to the same list.
        infoViewAdapter.setNewData(infoData);
        setImg(getMarkerBus(realTimeData.getCargoLoadingStatus()));
    }

    /**
     * Replaces all rows with one: no is a string resource id stored as the row text, and the row
     * number is always 1 because the list is new.
     */
    public void setTx(int no, String str) {
        infoData = new ArrayList<>();
        ItemMenu item = new ItemMenu();
        item.setNo(infoData.size() + 1);
        item.setText(no);
        item.setInfo(str);
        infoData.add(item);
        infoViewAdapter.setNewData(infoData);
    }

    public void addTx(int no, String str) {
        // Null only before any setTx call. Row numbers count up from the current size, so after
        // setTx(int, String) gives row 1, two addTx calls give rows 2 and 3.
        if (null == infoData) {
            infoData = new ArrayList<>();
        }
        ItemMenu item = new ItemMenu();
        item.setNo(infoData.size() + 1);
        item.setText(no);
        item.setInfo(str);
        infoData.add(item);
        infoViewAdapter.setNewData(infoData);
    }

    /**
     * Maps the cargo loading status to a marker icon: "1" gray, "2" green, and null, "0" or
     * anything else the default. The null check is needed because a switch on a null String throws
     * NullPointerException.
     */
    public int getMarkerBus(String statu) {
        if (null == statu) {
            return R.mipmap.marker_bus;
        }
        switch (statu) {
            case "1":
                return R.mipmap.marker_bus_gray;
            case "2":
                return R.mipmap.marker_bus_green;
            case "0":
            default:
                return R.mipmap.marker_bus;
        }
    }

    public void setImg(int imgRes) {
        img.setImageResource(imgRes);
    }

    /**
     * Shows a single row for the chosen tool number, and unknown numbers fall back to the terminal
     * row. The sn is passed without EmptyUtils.transform, unlike the other fields.
     */
    public void setTx(EquipmentInfo information, int no) {
        switch (no) {
            case TERMINAL:
                setTx(R.string.tools_terminal, information.getSn());
                break;
            case CONTAINER:
                String str;
                // Keeps only the text after the last comma, so a box number "A,B,C" shows "C";
                // with no comma the whole string is shown.
                int i = EmptyUtils.transform(information.getBoxno()).lastIndexOf(",");
                if (-1 != i) {
                    str = EmptyUtils.transform(information.getBoxno()).substring(i + 1);
                } else {
                    str = EmptyUtils.transform(information.getBoxno());
                }
                setTx(R.string.tools_container, str);
                break;
            case REMARK:
                setTx(R.string.tools_remark, EmptyUtils.transform(information.getAlias()));
                break;
            case GOODS:
                setTx(R.string.tools_goods, EmptyUtils.transform(information.getGoods()));
                break;
            case ROUTE:
                setTx(R.string.tools_route, EmptyUtils.transform(information.getOrigin()) + "→" + EmptyUtils.transform(information.getDestination()));
                break;
            case DRIVER:
                setTx(R.string.tools_driver, EmptyUtils.transform(information.getDriver()) + "/" + EmptyUtils.transform(information.getPhone()));
                break;
            case PLATE:
                setTx(R.string.tools_plate, EmptyUtils.transform(information.getPlatenumber()));
                break;
            default:
                setTx(R.string.tools_terminal, information.getSn());
                break;
        }
        // The image is set after the row whichever case ran.
        setImg(getMarkerBus(information.getCargoLoadingStatus()));
    }

    /**
     * Same mapping as the EquipmentInfo overload, reading the same fields from an
     * EquipmentForGoogle.
     */
    public void setTx(EquipmentForGoogle google, int no) {
        switch (no) {
            case TERMINAL:
                setTx(R.string.tools_terminal, google.getSn());
                break;
            case CONTAINER:
                String str;
                int i = EmptyUtils.transform(google.getBoxno()).lastIndexOf(",");
                if (-1 != i) {
                    str = EmptyUtils.transform(google.getBoxno()).substring(i + 1);
                } else {
                    str = EmptyUtils.transform(google.getBoxno());
                }
                setTx(R.string.tools_container, str);
                break;
            case REMARK:
                setTx(R.string.tools_remark, EmptyUtils.transform(google.getAlias()));
                break;
            case GOODS:
                setTx(R.string.tools_goods, EmptyUtils.transform(google.getGoods()));
                break;
            case ROUTE:
                setTx(R.string.tools_route, EmptyUtils.transform(google.getOrigin()) + "→" + EmptyUtils.transform(google.getDestination()));
                break;
            case DRIVER:
                setTx(R.string.tools_driver, EmptyUtils.transform(google.getDriver()) + "/" + EmptyUtils.transform(google.getPhone()));
                break;
            case PLATE:
                setTx(R.string.tools_plate, EmptyUtils.transform(google.getPlatenumber()));
                break;
            default:
                setTx(R.string.tools_terminal, google.getSn());
                break;
        }
        setImg(getMarkerBus(google.getCargoLoadingStatus()));
    }
}

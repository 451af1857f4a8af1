/*
 * Shows the details of one equipment history record, which it takes from the host activity, in a
 * set of text views and a brand logo. initWidget fills the views from the record as soon as the
 * widgets are set up, then wires the two buttons so each posts a navigation message that moves to
 * the track or temperature fragment. onHiddenChanged clears the text fields when the fragment is
 * hidden. It reads the record from the activity again when the fragment is shown, so each showing
 * displays the record the activity holds at that moment.
 */
package com.calvivex.ugg.view.fragment.titile;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivex.ugg.R;
import com.calvivex.ugg.model.EquipmentHistory;
import com.calvivex.ugg.utils.EmptyUtils;
import com.calvivex.ugg.utils.MessageHelper;
import com.calvivex.ugg.utils.ViewUtils;
import com.calvivex.ugg.view.fragment.widget.AbstractTitleBarFragment;

import org.kymjs.kjframe.ui.BindView;

public class EquipmentContentFragment extends AbstractTitleBarFragment {

    @BindView(id = R.id.tv_terminalNo)
    private TextView terminalNo;

    @BindView(id = R.id.tv_terminalType)
    private TextView terminalType;

    @BindView(id = R.id.tv_boxNo)
    private TextView boxNo;

    @BindView(id = R.id.tv_goods)
    private TextView goods;

    @BindView(id = R.id.tv_remark)
    private TextView remark;

    @BindView(id = R.id.tv_driver)
    private TextView driver;

    @BindView(id = R.id.tv_tel)
    private TextView tel;

    @BindView(id = R.id.tv_plate)
    private TextView plate;

    @BindView(id = R.id.tv_start)
    private TextView start;

    @BindView(id = R.id.tv_stop)
    private TextView stop;

    @BindView(id = R.id.tv_route)
    private TextView route;

    @BindView(id = R.id.img_logo)
    private ImageView img;

    @BindView(id = R.id.track, click = true)
    private TextView track;

    @BindView(id = R.id.temperature, click = true)
    private TextView temperature;

    /**
     * Record on display, replaced by getData on every showing, so setContent reads the record the
     * activity held when the fragment last became visible.
     */
    private EquipmentHistory history;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(activity, R.layout.frag_historyequipment_content, null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        res.backImageId = R.mipmap.btn_back;
        res.title = getString(R.string.equipment_content);
        res.menuImageId = R.mipmap.btn_share;
    }

    @Override
    protected void initWidget(View container) {
        super.initWidget(container);
        // Fills the views only after the base class has set up the widgets, because setContent
        // writes to every bound view.
        getData();

        track.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks, through MessageHelper, for the activity to switch to the fragment it
                // returns as the current track fragment.
                MessageHelper.postTranslateMsg(activity, activity.getCurrentTrackFragment());
            }
        });

        temperature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageHelper.postTranslateMsg(activity, activity.getHistoryTemperatureFragment());
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Clearing on hide keeps the previous record's text from showing before the next one is
        // loaded on show.
        if (hidden) {
            removeData();
        } else {
            getData();
        }
    }


    @SuppressLint("SetTextI18n")
    private void setContent() {
        try {
            // getBrandLogo throws IllegalArgumentException for a brand that has no icon, and the
            // catch then shows no image instead of failing.
            img.setImageResource(ViewUtils.getBrandLogo(history.getBrand()));
        } catch (IllegalArgumentException e) {
            //没有对应的图标
            img.setImageDrawable(null);
        }
        // Each text field goes through EmptyUtils.transform and the two dates through
        // EmptyUtils.reset before they are set.
        terminalNo.setText(EmptyUtils.transform(history.getSn()));
        terminalType.setText(EmptyUtils.transform(history.getEquipmentModel()));
        boxNo.setText(EmptyUtils.transform(history.getBoxno()));
        goods.setText(EmptyUtils.transform(history.getGoods()));
        remark.setText(EmptyUtils.transform(history.getAlias()));
        driver.setText(EmptyUtils.transform(history.getDriver()));
        tel.setText(EmptyUtils.transform(history.getPhone()));
        plate.setText(EmptyUtils.transform(history.getPlatenumber()));
        start.setText(EmptyUtils.reset(history.getAddDate()));
        stop.setText(EmptyUtils.reset(history.getLastDate()));
        // The route needs both ends: origin "A" with a null destination shows "--", while "A" and
        // "B" show "A→B".
        if (history.getOrigin() == null || history.getDestination() == null) {
            route.setText("--");
        } else {
            route.setText(history.getOrigin()+"→"+history.getDestination());
        }
    }

    private void getData() {
        // The activity must hold a non-null record here, because setContent dereferences history
        // without checking it.
        history = activity.getEquipmentHistory();

        setContent();
    }

    private void removeData() {
        // Only these ten fields are cleared; the route and the logo keep their values until the
        // next setContent overwrites them.
        terminalNo.setText(null);
        terminalType.setText(null);
        boxNo.setText(null);
        goods.setText(null);
        remark.setText(null);
        driver.setText(null);
        tel.setText(null);
        plate.setText(null);
        start.setText(null);
        stop.setText(null);
    }
}

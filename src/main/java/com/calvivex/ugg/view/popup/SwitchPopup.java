/*
 * Bottom sheet list for choosing either the app language or the map type in MainActivity.
 * showPopupWindow(type) stores the mode, builds a new adapter for it and then shows the popup.
 * Each adapter marks the row that matches the current value. Tapping a different row moves the
 * selection, applies the choice through MultiLanguageUtil or a MessageHelper map message, and
 * dismisses. The constructor only finds the list and title views and sets a vertical layout
 * manager.
 */
package com.calvivex.ugg.view.popup;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calvivex.ugg.R;
import com.calvivex.ugg.adapter.MySwitchAdapter;
import com.calvivex.ugg.model.enumerate.EnumLanguage;
import com.calvivex.ugg.model.enumerate.EnumMap;
import com.calvivex.ugg.model.item.ItemMenu;
import com.calvivex.ugg.utils.MessageHelper;
import com.calvivex.ugg.utils.MultiLanguageUtil;
import com.calvivex.ugg.view.activity.title.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.utils.KJLoger;

import razerdp.basepopup.BasePopupWindow;

/**
 * 功能：切换语言与地图的弹出框
 */

public class SwitchPopup extends BasePopupWindow {

    /**
     * The cast in the constructor means any other context type throws ClassCastException.
     */
    private MainActivity activity;
    private View view;
    private RecyclerView mSwitch;
    private TextView mTitle;

    public static final int LOAD_LANGUAGE = 1;//加载语言
    public static final int LOAD_MAP = 2; //加载地图
    /**
     * Set by showPopupWindow before the adapter is built; only LOAD_LANGUAGE and LOAD_MAP are
     * accepted.
     */
    private int type;


    public SwitchPopup(Context context) {
        super(context);
        activity = (MainActivity) context;
        // view is assigned only in onCreateContentView, so this call relies on super(context)
        // having built the content view.
        initRecycler();
    }


    @Override
    public void showPopupWindow(int type) {
        this.type = type;
        // A new adapter is built on every show, so the title and selected row match the current
        // language or map rather than an earlier choice.
        mSwitch.setAdapter(createSwitchAdapter());
        super.showPopupWindow();
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return getTranslateVerticalAnimation(1f, 0f, 500);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getTranslateVerticalAnimation(0f, 1f, 500);
    }

    @Override
    public View onCreateContentView() {
        view = createPopupById(R.layout.pop_switch);
        // Debug log of the current language type, language name and system locale; it does not
        // affect the list.
        KJLoger.debug("LocalType:"+ MultiLanguageUtil.getInstance().getLanguageType()+
                "LocalName:"+MultiLanguageUtil.getInstance().getLanguageName()+
                "Local:"+ MultiLanguageUtil.getInstance().getSysLocale());
        return view;
    }

    private MySwitchAdapter createSwitchAdapter() {
        MySwitchAdapter mAdapter;
        switch (type) {
            case LOAD_LANGUAGE:
                mTitle.setText(R.string.switch_language);
                mAdapter = languageAdapter();
                break;
            case LOAD_MAP:
                mTitle.setText(R.string.switch_map);
                mAdapter = mapAdapter();
                break;
            default:
                // Any other type, including the default 0 of a field that was never set, throws
                // here before the popup is shown.
                throw new NullPointerException("SwitchPop's type should not be null!");
        }
        return mAdapter;
    }


    private MySwitchAdapter languageAdapter() {
        List<ItemMenu> list = new ArrayList<>();
        for (EnumLanguage item : EnumLanguage.values()) {
            ItemMenu itemMenu = new ItemMenu();
            // Marks the row whose number equals the current language type; the other rows stay
            // unselected.
            if (MultiLanguageUtil.getInstance().getLanguageType() == item.getNo()) {
                itemMenu.setSelect(true);
            }
            itemMenu.setNo(item.getNo());
            itemMenu.setText(item.getExplain());
            list.add(itemMenu);
        }
        final MySwitchAdapter myAdapter = new MySwitchAdapter(list, activity);
        myAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the row that is already selected only logs and leaves the popup open.
                if (myAdapter.getData().get(position).isSelect()) {
                    KJLoger.debug("The selection is already selected");
                } else {
                    myAdapter.deleteAllSelect();
                    ItemMenu item = myAdapter.getData().get(position);
                    myAdapter.getData().get(position).setSelect(true);
                    // The language is updated with the tapped row's number, and then the popup
                    // closes.
                    MultiLanguageUtil.getInstance().updateLanguage(item.getNo());
                    dismiss();
                }
            }

        });
        return myAdapter;
    }

    private MySwitchAdapter mapAdapter() {
        List<ItemMenu> list = new ArrayList<>();
        for (EnumMap item : EnumMap.values()) {
            ItemMenu itemMenu = new ItemMenu();
            // The selection is compared against MainActivity's current map id.
            if (activity.getNormalMap() == item.getId()) {
                itemMenu.setSelect(true);
            }
            itemMenu.setNo(item.getId());
            itemMenu.setText(item.getName());
            list.add(itemMenu);
        }
        final MySwitchAdapter myAdapter = new MySwitchAdapter(list, activity);
        myAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (myAdapter.getData().get(position).isSelect()) {
                    KJLoger.debug("The selection is already selected");
                } else {
                    myAdapter.deleteAllSelect();
                    ItemMenu item = myAdapter.getData().get(position);
                    myAdapter.getData().get(position).setSelect(true);
                    // The map change is sent to the activity as a message carrying the row's id,
                    // not applied here.
                    MessageHelper.postTranslateMapMsg(activity, item.getNo());
                    dismiss();
                }
            }

        });
        return myAdapter;
    }


    /**
     * Only finds the views and sets the layout manager; the adapter is attached later in
     * showPopupWindow.
     */
    private void initRecycler() {
        mSwitch = view.findViewById(R.id.switch_list);
        mTitle = view.findViewById(R.id.switch_title);
        LinearLayoutManager mlayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        mSwitch.setLayoutManager(mlayoutManager);
    }
}

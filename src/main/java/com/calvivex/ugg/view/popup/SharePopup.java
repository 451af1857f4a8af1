/*
 * Bottom sheet that shares either an equipment history record or a live data record to WeChat or
 * QQ through the JShare SDK. The constructor that is used decides which record is stored and sets
 * flag to 1 for history or 0 for live data. The share methods read only the record that flag
 * names. Building the content view wires the two icons to the share methods and logs the platforms
 * the SDK reports. Each share sends a title, text, a link ending in the record's ID, and an image;
 * its listener only logs the outcome.
 */
package com.calvivex.ugg.view.popup;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.qqmodel.QQ;
import cn.jiguang.share.wechat.Wechat;

import com.calvivex.ugg.R;
import com.calvivex.ugg.model.EquipmentHistory;
import com.calvivex.ugg.model.RealTimeData;
import com.calvivex.ugg.utils.EmptyUtils;
import com.calvivex.ugg.utils.ViewUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

import org.kymjs.kjframe.utils.KJLoger;

import razerdp.basepopup.BasePopupWindow;

public class SharePopup extends BasePopupWindow{

    private Context context;
    /**
     * Only the record matching flag is set; the other one stays null.
     */
    private EquipmentHistory equipmentHistory;
    private RealTimeData realTimeData;
    /**
     * 1 selects equipmentHistory and 0 selects realTimeData.
     */
    private int flag;

    public SharePopup(Context context,EquipmentHistory equipmentHistory) {
        super(context);
        this.context = context;
        this.equipmentHistory = equipmentHistory;
        this.flag = 1;
    }

    public SharePopup(Context context,RealTimeData realTimeData) {
        super(context);
        this.context = context;
        this.realTimeData = realTimeData;
        this.flag = 0;
    }

    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.pop_share);
        initView(view);
        // Debug-only listing of the share platforms the SDK reports; it does not change which
        // buttons are shown.
        Iterator iterator = JShareInterface.getPlatformList().iterator();
        while (iterator.hasNext()) {
            KJLoger.debug("可用的分享渠道：" + (String) iterator.next());
        }
        return view;
    }

    private void initView(View view){
        ImageView wx = view.findViewById(R.id.share_wx);
        ImageView qq = view.findViewById(R.id.share_qq);
        wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the field flag, so the record chosen at construction decides the share
                // content.
                shareWeChat(flag);
            }
        });
        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareQQ(flag);
            }
        });
    }

    /*
      入场动画
    */
    @Override
    protected Animation onCreateShowAnimation() {
        return getTranslateVerticalAnimation(1f, 0f, 500);
    }

    /*
      出场动画
    */
    @Override
    protected Animation onCreateDismissAnimation() {
        return getTranslateVerticalAnimation(0f, 1f, 500);
    }

    private void shareWeChat(int flag){
        // If flag is neither 0 nor 1, these empty defaults and the app icon are sent.
        String title = "";
        String content = "";
        String result = "";
        int icon = R.mipmap.icon;
        if (1 == flag){
            // The box number is preferred as the title; a null or empty box number falls back to
            // the serial number.
            title = TextUtils.isEmpty(equipmentHistory.getBoxno()) ? equipmentHistory.getSn(): equipmentHistory.getBoxno();
            // The text is the start date and the last date joined by a dash, followed by Chinese
            // text meaning temperature and location trip data.
            content = EmptyUtils.reset(equipmentHistory.getAddDate()) + "-"
                    +EmptyUtils.reset(equipmentHistory.getLastDate())
                    +"的温度与位置行程数据";
            result = EmptyUtils.trim(equipmentHistory.getId());
            int brand = equipmentHistory.getBrand();
            // Brand 0 keeps the app icon; any other brand is mapped to its own icon.
            if (brand != 0){
                icon = ViewUtils.getBrandIcon(brand);
            }
        }
        if (0 == flag){
            title = TextUtils.isEmpty(realTimeData.getBoxNo()) ? realTimeData.getSn(): realTimeData.getBoxNo();
            content = EmptyUtils.reset(realTimeData.getAddDate())
                    +"-"
                    +"当前的温度与位置行程数据";
            result = EmptyUtils.trim(realTimeData.getExampleId());
            int brand = realTimeData.getBrand();
            if (brand != 0){
                icon = ViewUtils.getBrandIcon(brand);
            }
        }
        ShareParams params = new ShareParams();
        params.setShareType(3);
        params.setTitle(title);
        params.setText(content);
        // The trimmed record ID is appended after the fixed link prefix, so each record gets its
        // own link.
        params.setUrl("http://share.example/app/#/" + result);
        // The image is sent as bitmap data decoded from the resource, not as a file path as in
        // shareQQ.
        params.setImageData(BitmapFactory.decodeResource(context.getResources(),icon));
        // Success, failure and cancel are only logged; nothing here dismisses the popup.
        JShareInterface.share(Wechat.Name,params,new PlatActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                KJLoger.debug("分享成功");
            }

            @Override
            public void onError(Platform platform, int i, int i1, Throwable throwable) {
                KJLoger.debug("分享失败");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                KJLoger.debug("取消分享");
            }
        });

    }

    /**
     * Unlike shareWeChat, the title is always the serial number and the text is fixed.
     */
    private void shareQQ(int flag){
        String title = "";
        String content = "温度与位置行程数据";
        String result = "";
        File icon = null;
        if (1 == flag){
            title = equipmentHistory.getSn();
            result = EmptyUtils.trim(equipmentHistory.getId());
            int brand = equipmentHistory.getBrand();
            // getBrandFile is called for every brand, including 0, and its file becomes the image.
            icon = ViewUtils.getBrandFile(context, brand);
        }
        if (0 == flag){
            title = realTimeData.getSn();
            result = EmptyUtils.trim(realTimeData.getExampleId());
            int brand = realTimeData.getBrand();
            icon = ViewUtils.getBrandFile(context, brand);
        }
        ShareParams params = new ShareParams();
        params.setShareType(3);
        params.setTitle(title);
        params.setText(content);
        params.setUrl("http://share.example/app/#/" + result);
        // This line needs icon to be non-null, so flag must be 0 or 1 and getBrandFile must return
        // a file.
        params.setImagePath(icon.getAbsolutePath());
        JShareInterface.share(QQ.Name,params,new PlatActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                KJLoger.debug("分享成功");
            }

            @Override
            public void onError(Platform platform, int i, int i1, Throwable throwable) {
                // Only this failure log includes the throwable's message.
                KJLoger.debug("分享失败：" + throwable.getMessage());
            }

            @Override
            public void onCancel(Platform platform, int i) {
                KJLoger.debug("取消分享");

            }
        });
    }

}

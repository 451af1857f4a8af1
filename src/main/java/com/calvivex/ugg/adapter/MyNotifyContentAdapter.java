/*
 * Renders notification rows whose text comes from a stored template chosen by UI language and
 * notification type, or else from the notification's own message. The adapter-wide type picks the
 * strip colour and which placeholders get the item's values. The item's status picks the message
 * colour. Templates and locale are read once in the constructor, so later language or template
 * changes reach only a new adapter.
 */
package com.calvivex.ugg.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvivex.ugg.R;
import com.calvivex.ugg.model.MsgTemplate;
import com.calvivex.ugg.model.NotifyContent;
import com.calvivex.ugg.utils.EmptyUtils;
import com.calvivex.ugg.utils.MultiLanguageUtil;
import com.calvivex.ugg.utils.StoreHelper;
import com.calvivex.ugg.utils.SystemTool;
import com.calvivex.ugg.utils.TimeUtils;

import java.util.List;
import java.util.Locale;

public class MyNotifyContentAdapter extends BaseQuickAdapter<NotifyContent, BaseViewHolder> {

    /**
     * Category shared by all rows: 1 to 4 give red, blue, yellow and green strips, and any other
     * value gives green.
     */
    private int type;
    private List<MsgTemplate> templates;
    private Locale locale;
    public MyNotifyContentAdapter(@Nullable List<NotifyContent> data, int type, Context context) {
        super(R.layout.item_notifycontent, data);
        this.type = type;
        this.templates = StoreHelper.findTemplate(context);
        this.locale = MultiLanguageUtil.getInstance().getLanguageLocale();
    }

    @Override
    protected void convert(BaseViewHolder helper, NotifyContent item) {
        String msg ="";

        // 1 marks a Chinese UI language and 2 any other, compared against the template's type
        // field.
        int local = 0;
        if (Locale.CHINESE.getLanguage().equals(locale.getLanguage())){//中文环境
            local = 1;
        }else {
            local = 2;
        }

        // Example: with a Chinese locale and an item of type 3, the first template with type 1 and
        // model 3 wins. If none matches by the last template, the item's own message is used. The
        // match is tested before the last-index check, so a match at the end still counts. With no
        // templates the loop never runs and msg stays empty.
        for (int i = 0;i<templates.size();i++){
            if (local == templates.get(i).getType() && item.getType() == templates.get(i).getModel()){
                msg = templates.get(i).getMsg();
                break;
            }
            if (i == templates.size() -1){
                msg = item.getMsg();
            }
        }

        switch (type){
            // Only this category fills the supply and return air placeholders; the other
            // categories replace just the box number.
            case 1:
                helper.setBackgroundRes(R.id.left_img,R.drawable.rectangle_red);
                helper.setText(R.id.msg,msg
                        .replace("<S%>", EmptyUtils.transform2Str(item.getAirsupply()))
                        .replace("<H%>", EmptyUtils.transform2Str(item.getAirreturn()))
                        .replace("<I%>", EmptyUtils.trim(item.getBoxNo()))
                );
                break;
            case 2:
                helper.setBackgroundRes(R.id.left_img,R.drawable.rectangle_blue);
                helper.setText(R.id.msg, msg.replace("<I%>", EmptyUtils.trim(item.getBoxNo())));
                break;
            case 3:
                helper.setBackgroundRes(R.id.left_img,R.drawable.rectangle_yellow);
                helper.setText(R.id.msg,msg
                        .replace("<I%>", EmptyUtils.trim(item.getBoxNo())));
                break;
            case 4:
                helper.setBackgroundRes(R.id.left_img,R.drawable.rectangle_green);
                helper.setText(R.id.msg, msg.replace("<I%>", EmptyUtils.trim(item.getBoxNo())));

                break;
            default:
                helper.setBackgroundRes(R.id.left_img,R.drawable.rectangle_green);
                helper.setText(R.id.msg, msg.replace("<I%>", EmptyUtils.trim(item.getBoxNo())));
                break;

        }
        helper.setText(R.id.time, TimeUtils.formatAll(item.getCreateTime()));

        // Status 1 gets the normal text colour and any other status the explicit one.
        if (1 == item.getStatus()){
            helper.setTextColor(R.id.msg,SystemTool.getColor(helper.itemView.getContext(),R.color.normal_text));
        }else {
            helper.setTextColor(R.id.msg,SystemTool.getColor(helper.itemView.getContext(),R.color.explicit_text));
        }
    }
}

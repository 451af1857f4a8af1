/*
 * Holds a notification that fastjson maps from JSON and that a marquee view shows as a scrolling
 * line. marqueeMessage picks a localized template by language and type, then fills its
 * placeholders from the box number and air readings. The template list and locale are loaded in
 * field initializers when the object is built, so the text reflects state at creation time.
 */
package com.calvivex.ugg.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.sunfusheng.marqueeview.IMarqueeItem;
import com.calvivex.ugg.utils.EmptyUtils;
import com.calvivex.ugg.utils.MultiLanguageUtil;
import com.calvivex.ugg.utils.StoreHelper;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.kymjs.kjframe.ui.KJActivityStack;

public class NotifyContent implements Serializable, IMarqueeItem {

    //序号
    @JSONField(name = "id")
    private String id;
    //消息
    @JSONField(name = "msg")
    private String msg;
    //状态
    @JSONField(name = "status")
    private int status;
    /**
     * type does two jobs: it is matched against a template's model, and it decides which
     * placeholders are filled.
     */
    @JSONField(name = "type")
    private int type;
    //创建时间
    @JSONField(name = "create_date")
    private Date create_date;


    /**
     * boxNo, airsupply and airreturn supply the values for the placeholders in marqueeMessage.
     */
    private String boxNo;

    private BigDecimal airsupply;
    private BigDecimal airreturn;


    /**
     * Field initializers run on each construction, so every instance reads templates for the
     * current top activity and snapshots the locale then; a later language switch is not seen by
     * instances that already exist.
     */
    List<MsgTemplate> templates = StoreHelper.findTemplate(KJActivityStack.create().topActivity());
    Locale locale = MultiLanguageUtil.getInstance().getLanguageLocale();

    @Override
    public CharSequence marqueeMessage() {
        //语言转型
        int language = 1;
        // Any language other than "zh" maps to template type 2. Traditional-Chinese locales also
        // report "zh", so for example zh_TW keeps type 1.
        if(!Locale.CHINESE.getLanguage().equals(locale.getLanguage())){
            language = 2;
        }
        //消息模板匹配

        String trimcontent = msg;

        // The first template whose type and model match wins. If none matches, or there are no
        // templates, the raw msg stays.
        for(int i = 0;i<templates.size();i++){
            if(language == templates.get(i).getType() && this.type == templates.get(i).getModel()){
                trimcontent = templates.get(i).getMsg();
                break;
            }
            // This is reached only when no earlier template matched, and it sets the same raw msg
            // that was already the default.
            if(i==templates.size()-1){
                trimcontent = msg;
            }
        }
        //其他信息填充
        switch (type){
            case 1:
                trimcontent = trimcontent.replace("<S%>", EmptyUtils.transform2Str(airsupply))
                        .replace("<H%>", EmptyUtils.transform2Str(airreturn))
                        .replace("<I%>", EmptyUtils.trim(boxNo));
                break;
            case 2:
                trimcontent = trimcontent.replace("<I%>", EmptyUtils.trim(boxNo));
                break;
            case 3:
                trimcontent = trimcontent.replace("<I%>", EmptyUtils.trim(boxNo));
                break;
            case 4:
                trimcontent = trimcontent.replace("<I%>", EmptyUtils.trim(boxNo));
                break;
            default:
                trimcontent = trimcontent.replace("<I%>", EmptyUtils.trim(boxNo));
                break;
        }


        return trimcontent;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    /**
     * The accessor is named CreateTime while the field and JSON key are create_date.
     */
    public Date getCreateTime() {
        return create_date;
    }

    /**
     * Repeating the JSON name on the setter ties the create_date key to this differently named
     * property.
     */
    @JSONField(name = "create_date")
    public void setCreateTime(Date create_date) {
        this.create_date = create_date;
    }


    public String getBoxNo() {
        return boxNo;
    }

    public void setBoxNo(String boxNo) {
        this.boxNo = boxNo;
    }


    public BigDecimal getAirsupply() { return airsupply;  }

    public void setAirsupply(BigDecimal airsupply) {  this.airsupply = airsupply; }

    public BigDecimal getAirreturn() {  return airreturn;   }

    public void setAirreturn(BigDecimal airreturn) { this.airreturn = airreturn;  }
}

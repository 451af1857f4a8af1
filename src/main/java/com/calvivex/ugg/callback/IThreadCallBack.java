/*
 * Groups single-method listener interfaces, each of which receives one finished result through
 * onFinish. All but one wrap the result in Msg, carrying a String, User, VerifyParams,
 * EquipmentStatus or an ArrayList of a model type. GeoCoderCallBack alone receives a bare String.
 * The outer class holds no state and serves only as a namespace for the nested interfaces.
 */
package com.calvivex.ugg.callback;

import com.calvivex.ugg.model.EquipmentForGoogle;
import com.calvivex.ugg.model.EquipmentHistory;
import com.calvivex.ugg.model.EquipmentInfo;
import com.calvivex.ugg.model.EquipmentStatus;
import com.calvivex.ugg.model.EquipmentType;
import com.calvivex.ugg.model.HistoryInfo;
import com.calvivex.ugg.model.Msg;
import com.calvivex.ugg.model.MsgTemplate;
import com.calvivex.ugg.model.NotifyContent;
import com.calvivex.ugg.model.RealTimeData;
import com.calvivex.ugg.model.User;
import com.calvivex.ugg.model.VerifyParams;
import com.calvivex.ugg.model.VersionInfo;

import java.util.ArrayList;

public class IThreadCallBack  {

    /**
     * 回调内容
     */
    public interface StringCallBack{

        /**
         * The payload inside Msg is a single String, not a list.
         */
        public void onFinish(Msg<String> msg);
    }

    /**
     * 回调内容
     */
    public interface UserCallBack{

        public void onFinish(Msg<User> msg);
    }
    /**
     * 回调内容
     */
    public interface VerifyParamsCallBack{

        public void onFinish(Msg<VerifyParams> msg);
    }

    /**
     * 回调内容
     */
    public interface EquipmentCallBack{

        /**
         * The result is a whole ArrayList of EquipmentInfo in one call, not one call per item.
         */
        public void onFinish(Msg<ArrayList<EquipmentInfo>> msg);
    }
    /**
     * 回调内容
     */
    public interface EquipmentTypeCallBack{

        public void onFinish(Msg<ArrayList<EquipmentType>> msg);
    }
    /**
     * 回调内容
     */
   public interface EquipmentForGoogleCallBack{

        public void onFinish(Msg<ArrayList<EquipmentForGoogle>> msg);
    }

    /**
     * 回调内容
     */
    public interface EquipmentCountCallBack{

        /**
         * Unlike the list callbacks, this delivers one EquipmentStatus holding per-status counts.
         */
        public void onFinish(Msg<EquipmentStatus> msg);
    }
    /**
     * 回调内容
     */
    public interface HistoryInfoCallBack{

        public void onFinish(Msg<ArrayList<HistoryInfo>> msg);
    }
    /**
     * 回调内容
     */
    public interface RealTimeDataCallBack{

        /**
         * The result is a list of RealTimeData records wrapped in one Msg.
         */
        public void onFinish(Msg<ArrayList<RealTimeData>> msg);
    }
    /**
     * 回调内容
     */
    public interface NotifyContentCallBack{

        public void onFinish(Msg<ArrayList<NotifyContent>> msg);
    }
    /**
     * 回调内容
     */
    public interface VersionInfoCallBack{

        public void onFinish(Msg<ArrayList<VersionInfo>> msg);
    }
    /**
     * 回调内容
     */
    public interface EquipmentHistoryCallBack{

        public void onFinish(Msg<ArrayList<EquipmentHistory>> msg);
    }

    /**
     * 回调内容
     */
    public interface GeoCoderCallBack{

        /**
         * The result is a plain String with no Msg wrapper around it, so callers handle it
         * differently from every other callback here.
         */
        public void onFinish(String msg);
    }

    /**
     * 回调内容
     */
    public interface TemplateCallBack{

        /**
         * Delivers the MsgTemplate list that NotifyContent matches by type and model when it
         * builds marquee text.
         */
        public void onFinish(Msg<ArrayList<MsgTemplate>> msg);
    }
}

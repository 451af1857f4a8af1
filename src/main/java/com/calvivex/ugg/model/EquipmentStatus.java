/*
 * Holds equipment counts per status, alongside int codes naming the status categories. The codes
 * are static constants, while the counts are plain fields that start at zero and are read and
 * written through accessors.
 */
package com.calvivex.ugg.model;

public class EquipmentStatus {

    /**
     * Being negative, MAX and ALL stay apart from the single-status codes 1 to 5.
     */
    public static final int MAX  = -1;
    public static final int ALL  = -2;
    public static final int NORMAL  = 1;//正常运行
    public static final int CLOSED  = 2;//已关机
    public static final int ABNORMAL  = 3;//故障

    public static final int ALERT  = 4;//告警

    public static final int EXPIRED  = 5;//即将到期

    public EquipmentStatus(){

    }


    /**
     * Total count; nothing in this class ties it to the sum of the other counts.
     */
    private int all;

    //运行
    private int running;
    //异常
    private int exception;
    //到期
    private int pastDue;
    //未通信
    private int notrun;
    //预警
    private int warning;


    public int getRunning() {
        return running;
    }

    public void setRunning(int running) {
        this.running = running;
    }

    public int getException() {
        return exception;
    }

    public void setException(int exception) {
        this.exception = exception;
    }

    public int getAll() {
        return all;
    }

    public void setAll(int all) {
        this.all = all;
    }

    public int getPastDue() {
        return pastDue;
    }

    public void setPastDue(int pastDue) {
        this.pastDue = pastDue;
    }

    public int getWarning() {
        return warning;
    }

    public void setWarning(int warning) {
        this.warning = warning;
    }

    public int getNotrun() {
        return notrun;
    }

    public void setNotrun(int notrun) {
        this.notrun = notrun;
    }
}

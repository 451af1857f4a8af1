/*
 * Parses JSON replies into generic Msg objects with fastjson, away from the calling thread. Each
 * get...Msg method wraps one parse in a Runnable, submits it to the shared static pool and returns
 * at once. The result reaches the caller's callback later, on a pool thread, so a callback must
 * move to the main thread before touching views. The pool keeps 4 core threads and queues up to
 * 100 tasks; it adds threads up to 8 only when that queue is full, and ends extra idle threads
 * after 3 seconds. getChannel runs synchronously and reads the app's JPUSH_CHANNEL meta-data.
 */
package com.calvivex.ugg.utils;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.calvivex.ugg.callback.IThreadCallBack;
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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.kymjs.kjframe.ui.KJActivityStack;
import org.kymjs.kjframe.utils.KJLoger;

/**
 * 解析器，给一串JSON，根据要求对JSON进行解析，然后调用回调方法
 * 该工具类在线程池中执行解析操作
 */
public class Parser {
    /**
     * 线程工厂
     */
    private static ThreadFactory threadFactory = Executors.defaultThreadFactory();
    /**
     * 线程池中存在的对象个数
     */
    private static final int CORE_POOL_SIZE = 4;
    /**
     * 线程池中最多创建对象个数
     */
    private static final int MAX_NUMBER_OF_THREADS = 8;
    /**
     * 线程池
     */
    private static ExecutorService threadPoolExecutor = new ThreadPoolExecutor(
            Parser.CORE_POOL_SIZE, Parser.MAX_NUMBER_OF_THREADS, 3,
            TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(100), threadFactory);

    /**
     * 获取一个String类型的消息结果
     *
     * @param json     源JSON
     * @param callBack 执行的回调
     */
    public static void getStringMsg(final String json,
                                    final IThreadCallBack.StringCallBack callBack) {
        // The whole parse and the callback run inside this Runnable; the calling thread does
        // nothing beyond submitting it.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Msg<String> msg;
                try {
                    // The anonymous TypeReference subclass keeps the full generic type Msg<String>
                    // at runtime, which a plain Class argument would lose to erasure.
                    msg = JSON.parseObject(json,
                            new TypeReference<Msg<String>>() {
                            });
                    // onFinish sits inside the try, so if the callback itself throws, the catch
                    // below calls it a second time with null.
                    callBack.onFinish(msg);
                } catch (Exception e) {
                    // If e.getMessage() is null, the log line reads "null:getStringMsg====>>".
                    KJLoger.debug(e.getMessage() + ":getStringMsg====>>");
                    // Any exception ends here, not only a JSON error, and the callback gets null,
                    // so it must null-check.
                    callBack.onFinish(null);
                }

            }

        };
        // With 8 threads busy and 100 tasks queued, the default rejection policy makes execute
        // throw RejectedExecutionException on the calling thread.
        threadPoolExecutor.execute(runnable);
    }

    /**
     * 获取模板消息
     *
     * @param json     源JSON
     * @param callBack 执行的回调
     */
    public static void getTemplateMsg(final String json,
                                      final IThreadCallBack.TemplateCallBack callBack) {
        // Same submit-and-return pattern; these methods differ only in the target type and in what
        // a failure passes on.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Msg<ArrayList<MsgTemplate>> msg;
                try {
                    msg = JSON.parseObject(json,
                            new TypeReference<Msg<ArrayList<MsgTemplate>>>() {
                            });
                    callBack.onFinish(msg);
                } catch (Exception e) {
                    // Every catch in this class logs with the same getStringMsg tag, so the log
                    // line alone does not show which parser failed.
                    KJLoger.debug(e.getMessage() + ":getStringMsg====>>");
                    // On failure getTemplateMsg and every later parser except getVersionMsg hand
                    // over a newly constructed Msg instead of null, so the callback receives an
                    // object either way.
                    callBack.onFinish(new Msg<ArrayList<MsgTemplate>>());
                }

            }

        };
        threadPoolExecutor.execute(runnable);
    }

    /**
     * 获取用户消息
     *
     * @param json     源JSON
     * @param callBack 执行的回调
     */
    public static void getUserMsg(final String json,
                                  final IThreadCallBack.UserCallBack callBack) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Msg<User> msg;
                try {
                    // Users are parsed into Msg<User>, and the result goes to the callback
                    // unchanged, with no check of its fields.
                    msg = JSON.parseObject(json, new TypeReference<Msg<User>>() {
                    });
                    callBack.onFinish(msg);
                } catch (Exception e) {
                    KJLoger.debug(e.getMessage() + ":getStringMsg====>>");
                    // As in getStringMsg, user parsing reports failure as null.
                    callBack.onFinish(null);
                }

            }

        };

        threadPoolExecutor.execute(runnable);
    }

    /**
     * 获取验证参数消息
     *
     * @param json     源JSON
     * @param callBack 执行的回调
     */
    public static void getVerifyMsg(final String json,
                                    final IThreadCallBack.VerifyParamsCallBack callBack) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Msg<VerifyParams> msg;
                try {
                    msg = JSON.parseObject(json,
                            new TypeReference<Msg<VerifyParams>>() {
                            });
                    callBack.onFinish(msg);
                } catch (Exception e) {
                    KJLoger.debug(e.getMessage() + ":getStringMsg====>>");
                    // Failure yields null here too, unlike the list parsers.
                    callBack.onFinish(null);
                }

            }

        };

        threadPoolExecutor.execute(runnable);
    }

    /**
     * 获取GPS设备类型列表
     *
     * @param json     源JSON
     * @param callBack 执行的回调
     */
    public static void getEquipmentTypeMsg(final String json,
                                           final IThreadCallBack.EquipmentTypeCallBack callBack) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Msg<ArrayList<EquipmentType>> msg;
                try {
                    // Same pattern as getTemplateMsg: parse, call back inside the try, and pass a
                    // new Msg on any exception.
                    msg = JSON
                            .parseObject(
                                    json,
                                    new TypeReference<Msg<ArrayList<EquipmentType>>>() {
                                    });
                    callBack.onFinish(msg);
                } catch (Exception e) {
                    KJLoger.debug(e.getMessage() + ":getStringMsg====>>");
                    callBack.onFinish(new Msg<ArrayList<EquipmentType>>());
                }

            }

        };

        threadPoolExecutor.execute(runnable);
    }

    /**
     * 获取GPS设备列表
     *
     * @param json     源JSON
     * @param callBack 执行的回调
     */
    public static void getEquipmentMsg(final String json,
                                       final IThreadCallBack.EquipmentCallBack callBack) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Msg<ArrayList<EquipmentInfo>> msg;
                try {
                    msg = JSON.parseObject(json,
                            new TypeReference<Msg<ArrayList<EquipmentInfo>>>() {
                            });
                    // A throwing callback also lands in the catch, so onFinish can run twice, once
                    // with the parsed result and once with a new Msg.
                    callBack.onFinish(msg);
                } catch (Exception e) {
                    KJLoger.debug(e.getMessage() + ":getStringMsg====>>");
                    callBack.onFinish(new Msg<ArrayList<EquipmentInfo>>());
                }

            }

        };

        threadPoolExecutor.execute(runnable);
    }

    /**
     * 获取Google地图专用的设备列表
     *
     * @param json     源json
     * @param callBack callback
     */
    public static void getEquipmentForGoogleMsg(final String json,
                                                final IThreadCallBack.EquipmentForGoogleCallBack callBack) {
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                Msg<ArrayList<EquipmentForGoogle>> msg;
                try {
                    msg = JSON
                            .parseObject(
                                    json,
                                    new TypeReference<Msg<ArrayList<EquipmentForGoogle>>>() {
                                    });
                    // Google map devices get their own list type but are parsed exactly like
                    // getEquipmentMsg.
                    callBack.onFinish(msg);
                } catch (Exception e) {
                    KJLoger.debug(e.getMessage() + ":getStringMsg====>>");
                    callBack.onFinish(new Msg<ArrayList<EquipmentForGoogle>>());
                }

            }

        };

        threadPoolExecutor.execute(runnable);
    }

    /**
     * 获取GPS设备状态个数
     *
     * @param json     源JSON
     * @param callBack 执行的回调
     */
    public static void getEquipmentCountMsg(final String json,
                                            final IThreadCallBack.EquipmentCountCallBack callBack) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Msg<EquipmentStatus> msg;
                try {
                    msg = JSON.parseObject(json,
                            new TypeReference<Msg<EquipmentStatus>>() {
                            });
                    // Status counts arrive as a single object, not a list, but failure still
                    // produces a new Msg rather than null.
                    callBack.onFinish(msg);
                } catch (Exception e) {
                    KJLoger.debug(e.getMessage() + ":getStringMsg====>>");
                    callBack.onFinish(new Msg<EquipmentStatus>());
                }

            }

        };

        threadPoolExecutor.execute(runnable);
    }

    /**
     * 获取历史消息
     *
     * @param json     源JSON
     * @param callBack 执行的回调
     */
    public static void getHistoryInfoMsg(final String json,
                                         final IThreadCallBack.HistoryInfoCallBack callBack) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Msg<ArrayList<HistoryInfo>> msg;
                try {
                    msg = JSON.parseObject(json,
                            new TypeReference<Msg<ArrayList<HistoryInfo>>>() {
                            });
                    callBack.onFinish(msg);
                } catch (Exception e) {
                    KJLoger.debug(e.getMessage() + ":getStringMsg====>>");
                    callBack.onFinish(new Msg<ArrayList<HistoryInfo>>());
                }

            }

        };

        threadPoolExecutor.execute(runnable);
    }

    /**
     * 获取实时数据信息
     *
     * @param json     源JSON
     * @param callBack 执行的回调
     */
    public static void getRealTimeDataMsg(final String json,
                                          final IThreadCallBack.RealTimeDataCallBack callBack) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Msg<ArrayList<RealTimeData>> msg;
                try {
                    msg = JSON.parseObject(json,
                            new TypeReference<Msg<ArrayList<RealTimeData>>>() {
                            });
                    // Each call gets its own Runnable and parse, and the pool runs up to 8 at
                    // once, so calls made close together may finish and call back in any order.
                    callBack.onFinish(msg);
                } catch (Exception e) {
                    KJLoger.debug(e.getMessage() + ":getStringMsg====>>");
                    callBack.onFinish(new Msg<ArrayList<RealTimeData>>());
                }

            }

        };

        threadPoolExecutor.execute(runnable);
    }

    /**
     * 获取通知消息
     *
     * @param json     源JSON
     * @param callBack 执行的回调
     */
    public static void getNotifyMsg(final String json,
                                    final IThreadCallBack.NotifyContentCallBack callBack) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Msg<ArrayList<NotifyContent>> msg;
                try {
                    msg = JSON.parseObject(json,
                            new TypeReference<Msg<ArrayList<NotifyContent>>>() {
                            });
                    // Notification content is parsed the same way, and the callback is the only
                    // route by which the list leaves the pool thread.
                    callBack.onFinish(msg);
                } catch (Exception e) {
                    KJLoger.debug(e.getMessage() + ":getStringMsg====>>");
                    callBack.onFinish(new Msg<ArrayList<NotifyContent>>());
                }

            }

        };

        threadPoolExecutor.execute(runnable);
    }

    /**
     * 获取设备历史消息
     *
     * @param json     源JSON
     * @param callBack 执行的回调
     */
    public static void getEquipmentHistoryMsg(final String json,
                                              final IThreadCallBack.EquipmentHistoryCallBack callBack) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Msg<ArrayList<EquipmentHistory>> msg;
                try {
                    msg = JSON.parseObject(json,
                            new TypeReference<Msg<ArrayList<EquipmentHistory>>>() {
                            });
                    // Device history follows the same rule: the parsed result or a new Msg,
                    // delivered on a pool thread.
                    callBack.onFinish(msg);
                } catch (Exception e) {
                    KJLoger.debug(e.getMessage() + ":getStringMsg====>>");
                    callBack.onFinish(new Msg<ArrayList<EquipmentHistory>>());
                }

            }

        };

        threadPoolExecutor.execute(runnable);
    }


    /**
     * 获取版本信息
     *
     * @param json     源JSON
     * @param callBack 执行的回调
     */
    public static void getVersionMsg(final String json, final IThreadCallBack.VersionInfoCallBack callBack) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Msg<ArrayList<VersionInfo>> msg;
                try {
                    // Only JSONException is caught here; any other exception escapes run on the
                    // pool thread, and the callback is never invoked.
                    msg = JSON.parseObject(json,
                            new TypeReference<Msg<ArrayList<VersionInfo>>>() {
                            });
                    callBack.onFinish(msg);
                } catch (JSONException e) {
                    // On a parse error the failure is only logged, and unlike the other parsers no
                    // callback follows, so a caller waiting on onFinish gets nothing.
                    Log.e("kymjs", "getVersionMsg()解析异常");
                }
            }

        };

        threadPoolExecutor.execute(runnable);
    }

    /**
     * Runs on the calling thread and needs a current top activity from KJActivityStack to reach
     * the PackageManager.
     */
    public static String getChannel() {
        try {
            Activity context = KJActivityStack.create().topActivity();
            PackageManager pm = context.getPackageManager();
            // GET_META_DATA is needed for appInfo.metaData to be filled from the manifest's
            // meta-data entries.
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getString returns null when the key is absent. A null top activity or a null
            // metaData bundle raises a NullPointerException that this method does not catch.
            return appInfo.metaData.getString("JPUSH_CHANNEL");
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // Reached only when the package lookup fails with NameNotFoundException.
        return "";
    }
}

/*
 * Keeps H5 notices persisted as one JSON array in AppPrefs and decides whether a notice should be
 * shown. saveNotice parses an incoming notice, prepends it to the stored list through addNotice
 * and posts NewsHandleEvent. removeNotice rewrites the stored list without one entry, and
 * getNotification reads the list back. Unless notices are blocked, showH5Notice checks the
 * notice's valid time and isShowNotice's version ranges before handing it to H5NotificationDialog.
 * It then posts NewsHandleEvent at once when the notice is skipped or fails, or from the dialog's
 * close callback.
 */
package com.alsania.h5notice;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.show.TelraFenActivity;

import java.util.ArrayList;
import java.util.List;

import app.util.AppPrefs;
import app.util.LoginPrefs;
import app.util.Logger2;

import app.track.WindowTracker;

import org.greenrobot.eventbus.EventBus;

public class H5NoticeManager {


    public static final String HALL = "hall";
    public static final String ROOM = "room";
    public static final String ALL  = "all";
    public static final String ALL_PAGE = "allpage";

    /***
     * 保存通知到本地
     * @param notice 通知
     */
    public static void saveNotice(String notice) {
        // The incoming JSON is parsed as one NewsNoticeInfo; a notice without an H5 URL is dropped
        // before anything is stored or posted.
        NewsNoticeInfo info = new Gson().fromJson(notice, new TypeToken<NewsNoticeInfo>() {
        }.getType());
        if (TextUtils.isEmpty(info.getH5url())) {
            return;
        }
        List<NewsNoticeInfo> list;
        // Stored notices are one JSON array string; an empty value starts a fresh list, so the
        // first saved notice creates it.
        String noticeStr = AppPrefs.getNoticeJson();
        if (!TextUtils.isEmpty(noticeStr)) {
            list = new Gson().fromJson(noticeStr, new TypeToken<List<NewsNoticeInfo>>() {
            }.getType());
        } else {
            list = new ArrayList<>();
        }
        // The list is persisted before the event is posted, so getNotification already returns the
        // new notice when the event goes out.
        addNotice(list, info);
        //发送EventBus
        EventBus.getDefault().post(new NewsHandleEvent());
    }
    //region 处理弹窗是否显示以及情况

    public static void showH5Notice(Activity context, NewsNoticeInfo info) {
        // Any non-zero block state suppresses the notice without posting NewsHandleEvent.
        if (LoginPrefs.getInstance().getNoticeBlockState() != 0 ) {
            return;
        }
        try {
            // validTime is compared in seconds, so milliseconds are divided by 1000: a notice with
            // validTime 1000 shows at currentTime 999 but not at 1000.
            long currentTime = System.currentTimeMillis() / 1000;
            int validTime = info.getValidTime();
            // When the notice is shown, the dialog's close callback posts NewsHandleEvent on
            // dismissal rather than now; if the activity is finishing, the dialog returns early
            // and that callback never runs.
            boolean isShow = H5NoticeManager.isShowNotice(info);
            //当前时间小于有效时间
            if (currentTime < validTime && isShow) {
                //弹出通知弹窗
                H5NotificationDialog.getInstance().dialogShowNotification(context, info, () -> EventBus.getDefault().post(new NewsHandleEvent()));

                // Logs the view with the current user and, inside TelraFenActivity, its room id;
                // any other activity logs room -1.
                WindowTracker.logWindowView(AppPrefs.loadCurrentUser(context).getUserId(), context instanceof TelraFenActivity ? ((TelraFenActivity) context).roomInfo.getRoomId() : -1);
            } else {
                //发送EventBus
                EventBus.getDefault().post(new NewsHandleEvent());
            }
        } catch (Exception e) {
            // Any failure, including a NumberFormatException from version comparison, still posts
            // NewsHandleEvent, as the skip path does.
            e.printStackTrace();
            EventBus.getDefault().post(new NewsHandleEvent());
        }

    }


    /***
     * 添加通知到list集合中，倒序序存放
     * @param list list
     * @param newsNoticeInfo newsNoticeInfo
     */
    private static void addNotice(List<NewsNoticeInfo> list, NewsNoticeInfo newsNoticeInfo) {
        //倒序插入数据
        list.add(0, newsNoticeInfo);
        //保存更新之后的list
        String remainingObjJsonString = new Gson().toJson(list);
        // The whole list is rewritten each time with the newest notice at index 0; duplicates are
        // not checked, so saving the same notice twice stores it twice.
        AppPrefs.saveNoticeJson(remainingObjJsonString);
    }

    /**
     * 获取所有已保存的通知
     */
    public static List<NewsNoticeInfo> getNotification() {
        // Gson returns null for an empty stored string; that and an empty array both yield null
        // here, never an empty list, so callers must null-check.
        String noticeStr = AppPrefs.getNoticeJson();
        List<NewsNoticeInfo> list = new Gson().fromJson(noticeStr,
                new TypeToken<List<NewsNoticeInfo>>() {
                }.getType());
        if (list != null && list.size() > 0) {
            return list;
        }
        return null;
    }

    /**
     * 是否展示弹窗
     *
     * @return boolean
     */
    public static boolean isShowNotice(NewsNoticeInfo info) {
        String versionName;
        try {
            // The installed package's versionName is matched against each version rule;
            // NameNotFoundException makes the method return false.
            versionName = ShowSelfApp.getAppContext().getPackageManager().getPackageInfo(ShowSelfApp.getAppContext().getPackageName(), 0).versionName;
            if (info != null) {
                List<NewsNoticeInfo.VersionDTO> version = info.getVersion();
                // A null or empty rule list means no version restriction, so the notice shows.
                if (version == null || version.size() == 0) {
                    return true;
                }
                for (NewsNoticeInfo.VersionDTO dto : version) {
                    //版本号下限
                    String andvermin = dto.getAndvermin();
                    //版本号上限
                    String andvermax = dto.getAndvermax();
                    //如果上下限都为空，直接展示
                    if (TextUtils.isEmpty(andvermax) && TextUtils.isEmpty(andvermin)) {
                        return true;
                    }
                    //上下限包含“.”时比较版本号，为空的一端不限制
                    if ((TextUtils.isEmpty(andvermax) || andvermax.contains(".")) && (TextUtils.isEmpty(andvermin) || andvermin.contains("."))) {
                        if ((TextUtils.isEmpty(andvermin) || compareVersion(versionName, andvermin) >= 0)
                                && (TextUtils.isEmpty(andvermax) || compareVersion(versionName, andvermax) <= 0)) {
                            return true;
                        }
                    }
                }
                // No rule matched, so the notice is hidden.
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached for a null info or when the package lookup failed.
        return false;
    }

    /***
     * 去掉“.”获取其整数
     * @param andver 1.0.1
     * @return int
     */
    private static int compareInt(String andver) {
        // Strips every dot and parses the rest, so "1.0.1" becomes 101.
        return Integer.parseInt(andver.replace(".", ""));
    }

    /***
     * 按“.”分段逐段比较版本号，缺少的段视为0
     * @return 负数、0或正数
     */
    private static int compareVersion(String a, String b) {
        // Segments are compared as numbers, so 1.10 is greater than 1.9, and a shorter version is
        // padded with zeros, making 1.0 equal to 1.0.0. A non-numeric segment such as "3-beta"
        // throws NumberFormatException to the caller.
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? Integer.parseInt(pa[i]) : 0;
            int y = i < pb.length ? Integer.parseInt(pb[i]) : 0;
            if (x != y) {
                return Integer.compare(x, y);
            }
        }
        return 0;
    }

    /***
     * 从List中移除指定对象
     * @param list list
     */
    public static void removeNotice(List<NewsNoticeInfo> list, NewsNoticeInfo info) {
        // List.remove drops only the first element equal to info by its equals method; the
        // remaining list then replaces the stored JSON.
        list.remove(info);
        String remainingObjJsonString = new Gson().toJson(list);
        Logger2.log("H5NoticeManager---remove",list.size()+list.toString());
        AppPrefs.saveNoticeJson(remainingObjJsonString);
    }
    //endregion
}

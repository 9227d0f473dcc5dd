/*
 * Holds process-wide switch state in a singleton: the Application, the callback that
 * AccountSwitchModel registers, a change listener, the room id and the show id of the last saved
 * account. Its static helpers open AccountSwitchActivity and maintain the JSON list of past logins
 * stored through AppPrefs. saveLoginAccount adds or replaces an entry by showId and keeps at most
 * ten entries, and deleteLoginAccount removes an entry by showId.
 */
package com.alsania.accountswitch;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.enmoli.core.util.JsonUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alsania.accountswitch.callback.IAccountChangeListener;
import com.alsania.show.bean.AccountInfo;
import com.alsania.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import app.util.AppPrefs;

/**
 * 用于初始化AccountSwitch-sdk并在此定义相关工具方法
 */

public class SJAccountSwitchManager {
    private Application mApplication;
    private String fromShowId;
    private int roomId;
    private IAccountChangeListener changeListener;
    private IAccountCallBack callBack;
    private SJAccountSwitchManager(){

    }
    public static SJAccountSwitchManager getInstance(){
        return SJAccountSwitchManagerInner.instance;
    }
    /**
     * The holder class is loaded on the first getInstance call, and the JVM's class initialisation
     * creates the single instance exactly once.
     */
    public static final class SJAccountSwitchManagerInner{
        private static SJAccountSwitchManager instance = new SJAccountSwitchManager();

        private SJAccountSwitchManagerInner(){

        }
    }
    public Application getApplication() {
        return mApplication;
    }
    public void init(Application application){
        this.mApplication = application;
    }

    public  static void toAccountSwitchActivity(Activity activity){
        toAccountSwitchActivity(activity, false, 0);
    }
    public  static void toAccountSwitchActivity(Activity activity, boolean ifUseTopActivity){
        toAccountSwitchActivity(activity, ifUseTopActivity, 0);
    }
    /**
     * Calls BaseActivity.finishAccount first, sends ifUseTopActivity as the showAddAccount extra
     * and also stores roomId on the singleton, where toLoginListPage reads it.
     */
    public  static void toAccountSwitchActivity(Activity activity, boolean ifUseTopActivity, int roomId){
        BaseActivity.finishAccount();
        Intent intent = new Intent(activity, AccountSwitchActivity.class);
        intent.putExtra("showAddAccount", ifUseTopActivity);
        intent.putExtra("roomId", roomId);
        activity.startActivity(intent);
        SJAccountSwitchManager.getInstance().setRoomId(roomId);

    }
    public void setChangeListener(IAccountChangeListener changeListener){
        this.changeListener = changeListener;
    }
    /**
     * Does nothing when no listener has been set.
     */
    public void onChangeAccount(){
        if(changeListener!=null){
            changeListener.onChange();
        }
    }
    public void setIAccountCallBack(IAccountCallBack callBack) {
        this.callBack = callBack;
    }

    public IAccountCallBack getCallBack() {
        return callBack;
    }
    /**
     * Replaces an entry with the same showId at its position, or appends a new one after dropping
     * index 0 when ten are stored. With ten saved accounts, a new one removes the first and leaves
     * nine old entries plus the new one. A missing or empty list is replaced by a one-entry list,
     * and the saved showId becomes fromShowId.
     */
    public static void saveLoginAccount(AccountInfo.DataBean account){
            AccountInfo accountInfo;
            ArrayList<AccountInfo.DataBean> list;
            AccountInfo accountInfoSession = JsonUtil.fromJson(
                    AppPrefs.getLoginInfoArray(), AccountInfo.class);
            if(accountInfoSession != null && accountInfoSession.data != null && accountInfoSession.data.size() > 0){
                int position = -1;
                // The loop does not break, so if several entries share this showId the last of
                // them is replaced.
                for (int i = 0; i < accountInfoSession.data.size(); i++){
                    if (accountInfoSession.data.get(i).showId.equals(account.showId)){
                        position = i;
                    }
                }
               if( position != -1){
                   accountInfoSession.data.remove(position);
                   accountInfoSession.data.add(position, account);
               }else {
                   if(accountInfoSession.data.size() >= 10){
                       accountInfoSession.data.remove(0);
                   }
                   accountInfoSession.data.add(account);
               }
                accountInfo = accountInfoSession;

            }else{
                accountInfo = new AccountInfo();
                list = new ArrayList<>();
                list.add(account);
                accountInfo.data = list;
            }


            String jsonString =  JsonUtil.toJson(accountInfo);
            AppPrefs.saveLoginInfoArray(jsonString);
            SJAccountSwitchManager.getInstance().setFromShowId(account.showId);

    }
    public static void deleteLoginAccount(String showId){
        AccountInfo accountInfoSession = JsonUtil.fromJson(
                AppPrefs.getLoginInfoArray(), AccountInfo.class);
        if(accountInfoSession != null && accountInfoSession.data != null && accountInfoSession.data.size() > 0){
            int position = -1;
            for (int i = 0; i < accountInfoSession.data.size(); i++){
                // Stops at the first match, so at most one entry is removed; nothing is written
                // back when no entry matches.
                if (showId.equals(accountInfoSession.data.get(i).showId)){
                    position = i;
                    break;
                }
            }
            if( position != -1){
                accountInfoSession.data.remove(position);
                String jsonString =  JsonUtil.toJson(accountInfoSession);
                AppPrefs.saveLoginInfoArray(jsonString);
            }
        }
    }

    /**
     * Reads a separate store, the login_account_list preferences under key account_list, not the
     * AppPrefs list used above; a missing or empty value yields an empty list.
     */
    public static List<AccountInfo> getLoginAccountList(Context context) {
        SharedPreferences sp = context.getSharedPreferences("login_account_list", Context.MODE_PRIVATE);
        List<AccountInfo> accountList;
        String jsonAccounts = sp.getString("account_list", "");
        if (!TextUtils.isEmpty(jsonAccounts)) {
            Gson gson = new Gson();
            accountList = gson.fromJson(jsonAccounts, new TypeToken<List<AccountInfo>>() {
            }.getType());
        } else {
            accountList = new ArrayList<>();
        }
        return accountList;
    }

    public String getFromShowId() {
        return fromShowId;
    }

    public void setFromShowId(String fromShowId) {
        this.fromShowId = fromShowId;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }
}

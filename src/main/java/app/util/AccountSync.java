/*
 * Finds the current login's account in the stored JSON account list, copies three display fields
 * from a UserPageInfo into that entry, and saves the whole list back as JSON.
 */
package app.util;

import android.text.TextUtils;

import com.enmoli.core.util.JsonUtil;
import com.alsania.domain.UserPageInfo;
import com.alsania.show.bean.AccountInfo;

/**
 * 更新昵称和头像和与他上次登录的时候
 */
public abstract class AccountSync {
    public static void updateAccount(UserPageInfo userPageInfo) {
        LoginPrefs loginManager = LoginPrefs.getInstance();
        String account = (String) loginManager.getLoginParams(loginManager.getLoginType()).get("account");
        String loginInfoArray = AppPrefs.getLoginInfoArray();
        AccountInfo accountInfo = JsonUtil.fromJson(loginInfoArray, AccountInfo.class);
        AccountInfo.DataBean dataBean = null;
        // The first entry whose account equals the current one wins; an empty or null current
        // account matches no entry.
        for (int i = 0; i < accountInfo.data.size(); i++) {
            if (!TextUtils.isEmpty(account) && account.equals(accountInfo.data.get(i).account)) {
                dataBean = accountInfo.data.get(i);
                break;
            }
        }
        if (dataBean != null) {
            // Field mapping: desc goes to avatar, title to userName, grade to wealth.
            dataBean.avatar = userPageInfo.getDesc();
            dataBean.userName = userPageInfo.getTitle();
            dataBean.wealth = userPageInfo.getGrade();
        }
        // The list is written back even when no entry matched, so it is then stored unchanged.
        String json = JsonUtil.toJson(accountInfo);
        AppPrefs.saveLoginInfoArray(json);
    }
}

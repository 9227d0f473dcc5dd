package com.alsania.show.bean;

import java.util.List;

/**
 * The accounts saved for switching, kept as JSON in the preferences (at most ten).
 */
public class AccountInfo {
    public List<DataBean> data;

    public static class DataBean {
        public String avatar;
        public String userName;
        public int wealth;
        public String showId;
        public int loginType;
        public String account;
        public String password;
        public String accesstoken;
        public long expiretime;
        /** Marks the account in use on the switch list. */
        public boolean isLogin;
    }
}

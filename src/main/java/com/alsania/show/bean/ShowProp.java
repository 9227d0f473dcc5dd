package com.alsania.show.bean;

/**
 * A prop of the room's prop panel. remain is "" for a prop not held yet.
 */
public class ShowProp {
    public int admin_pid;
    public int renew_id;
    public int type;
    public int subcategory;
    public String name;
    public String descr;
    public String pic_url;
    public String duration;
    public int price;
    public int renew_price;
    public int discount;
    public String remain;
    public String remain_other;
    public String nickName;
}

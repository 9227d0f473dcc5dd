package com.alsania.show.bean;

/**
 * A prop the user holds or may buy (vehicle, lucky number, guard, VIP, room admin), as the prop replies give it.
 */
public class PropShallBean {
    private int productid;
    private int admin_pid;
    private int renew_pid;
    private String name;
    private String desc;
    private String pic_url;
    private String small_url;
    private String v_url;
    private String duration;
    private int price;
    private int renew_price;
    private int discount;
    private int remain;
    private int left;
    private int status;
    private int vip;
    private int roomid;
    private int fUid;
    private String luck_number;
    private String nickname;
    private String avatar;
    private int level_url;
    private String anchor_nickname;
    private String anchor_avatar;

    public int getProductid() {
        return productid;
    }

    public void setProductid(int productid) {
        this.productid = productid;
    }

    public int getAdmin_pid() {
        return admin_pid;
    }

    public void setAdmin_pid(int admin_pid) {
        this.admin_pid = admin_pid;
    }

    public int getRenew_pid() {
        return renew_pid;
    }

    public void setRenew_pid(int renew_pid) {
        this.renew_pid = renew_pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public void setSmall_url(String small_url) {
        this.small_url = small_url;
    }

    public String getV_url() {
        return v_url;
    }

    public void setV_url(String v_url) {
        this.v_url = v_url;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getRenew_price() {
        return renew_price;
    }

    public void setRenew_price(int renew_price) {
        this.renew_price = renew_price;
    }

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public int getRemain() {
        return remain;
    }

    public void setRemain(int remain) {
        this.remain = remain;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public int getRoomid() {
        return roomid;
    }

    public void setRoomid(int roomid) {
        this.roomid = roomid;
    }

    public int getFUid() {
        return fUid;
    }

    public void setFUid(int fUid) {
        this.fUid = fUid;
    }

    public String getLuck_number() {
        return luck_number;
    }

    public void setLuck_number(String luck_number) {
        this.luck_number = luck_number;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setLevel_url(int level_url) {
        this.level_url = level_url;
    }

    public String getAnchor_nickname() {
        return anchor_nickname;
    }

    public void setAnchor_nickname(String anchor_nickname) {
        this.anchor_nickname = anchor_nickname;
    }

    public void setAnchor_avatar(String anchor_avatar) {
        this.anchor_avatar = anchor_avatar;
    }

    public String getAnchor_avatar() {
        return anchor_avatar;
    }
}

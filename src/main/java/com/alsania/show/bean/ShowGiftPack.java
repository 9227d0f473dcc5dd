package com.alsania.show.bean;

/**
 * A gift of the user's gift pack.
 */
public class ShowGiftPack {
    /** The gift's name, its picture and how many of it the pack holds, as GiftNotice names them. */
    public String name;
    public String pic_url;
    public int num;
}

package com.alsania.show.bean;

/**
 * A gift of the user's gift pack.
 */
public class ShowGiftPack {
}

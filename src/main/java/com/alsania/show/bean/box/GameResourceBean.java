package com.alsania.show.bean.box;

/**
 * A game package of the "gameResources" table: its code, name, version and download url.
 */
public class GameResourceBean {
    public int code;
    public String gameName;
    public int gameVersion;
    public String au;
}

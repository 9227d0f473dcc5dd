package com.alsania.show.bean.box;

import java.util.List;

/**
 * An entry of the room's treasure box ("treasureBoxes" table): a native switch, an H5 page, a link
 * or an interactive game. displayState picks the appearance; downloadState and progress follow a
 * game's download.
 */
public class BoxItemBean {
    public int id;
    public int codeKey;
    public int seq;
    public int category;
    public boolean enabled;
    public String type;
    public String url;
    public int gameCode;
    public List<BoxBean> appearances;
    public int displayState;
    public int downloadState;
    public int progress;
}

// Stand-in for Tencent VAP's mix Resource (not served): a layer of the animation that the app fills
// with a picture or a text, named by its tag.
package com.tencent.qgame.animplayer.mix;

public class Resource {
    private final String tag;

    public Resource(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}

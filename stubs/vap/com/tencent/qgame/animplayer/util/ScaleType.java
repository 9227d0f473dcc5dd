// Stand-in for Tencent VAP's ScaleType (not served): how the animation fits the view.
package com.tencent.qgame.animplayer.util;

public enum ScaleType {
    FIT_XY,
    FIT_CENTER,
    CENTER_CROP
}

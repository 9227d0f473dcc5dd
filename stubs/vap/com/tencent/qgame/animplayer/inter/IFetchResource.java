// Stand-in for Tencent VAP's IFetchResource (not served): the app's source of the pictures and texts
// of an animation's layers.
package com.tencent.qgame.animplayer.inter;

import android.graphics.Bitmap;

import com.tencent.qgame.animplayer.mix.Resource;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface IFetchResource {
    void fetchImage(Resource resource, Function1<Bitmap, Unit> result);

    void fetchText(Resource resource, Function1<String, Unit> result);

    void releaseResource(List<Resource> resources);
}

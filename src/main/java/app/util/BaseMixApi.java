/*
 * Base MixApi that turns a MixRequestAction into an HTTP request and hands the response text to a
 * MixCallback. sendRequest picks one of three transports by the name of the request type. It sends
 * a GET with no parameters, a JSON POST built from the action's params, or a raw byte POST through
 * RequestManager, whose observer forwards the original response. The other MixApi methods return
 * fixed values or do nothing, and subclasses may override them.
 */
package app.util;

import android.content.Context;
import android.util.Log;

import com.alsania.basehttp.HttpRequestTask;
import com.alsania.basehttp.HttpCallback;
import com.alsania.basehttp.RequestParams2;
import com.alsania.basehttp.ResponseParser;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.Utils;
import com.taltatec.request.RequestManager;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;


import stream.StreamType;

import s6.MixApi;
import s6.MixCallback;
import s6.MixRequestAction;

import t6.MixInfo;
import t6.PkInfo;
import t6.RequestType;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class BaseMixApi implements MixApi {

    public static final Companion Companion = new Companion(null);

    public final Context context;

    /**
     * context is used only by the GET branch; the POST branch uses the application context.
     */
    public BaseMixApi(Context mContext) {
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        this.context = mContext;
    }

    /**
     * result must be non-null, since the callback receives its toString().
     */
    public static final void notifyGetResult(MixCallback completion, HttpRequestTask httpRequestTask, Object result) {
        Intrinsics.checkNotNullParameter(completion, "$completion");
        completion.onResult(result.toString());
    }

    /**
     * As with notifyGetResult, result must be non-null, and the callback receives its string form.
     */
    public static final void notifyPostResult(MixCallback completion, HttpRequestTask httpRequestTask, Object result) {
        Intrinsics.checkNotNullParameter(completion, "$completion");
        completion.onResult(result.toString());
    }

    @Override // s6.MixApi
    public void handleMixInfo(MixInfo mixInfo) {
    }

    @Override // s6.MixApi
    public void release() {
    }

    @Override // s6.MixApi
    public void sendRequest(MixRequestAction requestAction, final MixCallback completion) {
        Intrinsics.checkNotNullParameter(requestAction, "requestAction");
        Intrinsics.checkNotNullParameter(completion, "completion");
        if (Intrinsics.areEqual(requestAction.getType().name(), RequestType.JAVA_GET.name())) {
            // The GET sends an empty RequestParams2; the action's params are not included.
            RequestParams2 requestParams2 = new RequestParams2();
            HttpRequestTask httpRequestTask = new HttpRequestTask(HttpRequestTask.lookupValue("v2/" + requestAction.getPath(), 1), requestParams2, new ResponseParser(1), this.context);
            httpRequestTask.sendGet(new HttpCallback() {
                @Override // com.alsania.basehttp.HttpCallback
                public final void onRequestFinish(HttpRequestTask task, Object result) {
                    BaseMixApi.notifyGetResult(completion, task, result);
                }
            });
            return;
        }
        if (Intrinsics.areEqual(requestAction.getType().name(), RequestType.JAVA_POST.name())) {
            // With no network the method returns without invoking completion, so the caller gets
            // no result.
            if (!Utils.isNetworkConnectedOrConnecting(ShowSelfApp.getAppContext())) {
                return;
            }
            String url = HttpRequestTask.lookupValue("v2/" + requestAction.getPath(), 1);
            RequestParams2 requestParams2 = new RequestParams2();
            Map params = requestAction.getParams();
            Intrinsics.checkNotNullExpressionValue(params, "requestAction.getParams()");
            // Copies each entry of the action's params into the JSON body under the same key.
            for (String key : (Set<String>) params.keySet()) {
                requestParams2.putObject(key, params.get(key));
            }
            HttpRequestTask httpRequestTask = new HttpRequestTask(url, requestParams2, new ResponseParser(1), ShowSelfApp.getAppContext());
            httpRequestTask.sendJson(new HttpCallback() {
                @Override // com.alsania.basehttp.HttpCallback
                public final void onRequestFinish(HttpRequestTask task, Object result) {
                    BaseMixApi.notifyPostResult(completion, task, result);
                }
            });
            return;
        }
        // Types other than the three handled here send nothing and never call completion.
        if (Intrinsics.areEqual(requestAction.getType().name(), RequestType.SEND_SIMPLE_POST_BYTES.name())) {
            RequestManager.sendSimplePostBytes(requestAction.getPath(), requestAction.getBytes(), requestAction.getHeaders(), null).subscribe(new ResponseFinishObserver(completion));
        }
    }

    @Override // s6.MixApi
    public String getStreamPrefix(StreamType sjPushStreamType) {
        Intrinsics.checkNotNullParameter(sjPushStreamType, "sjPushStreamType");
        // Only the anchor video link and audio house types get their own prefix; every other
        // stream type gets the default.
        switch (sjPushStreamType) {
            case SJPushStreamType_AnchorVideoLink:
                return "haixiu_pk_";
            case SJPushStreamType_AudioHouse:
                return "audio_chat_";
            default:
                return "talrivan_";
        }
    }

    @Override // s6.MixApi
    public String getMixBackImageUrl(int i) {
        Log.e("SimpleSJStreamerMixApi", "mixBackImageOfAnchorCount: ");
        return "";
    }

    @Override // s6.MixApi
    public PkInfo createMixInfo(ArrayList mixLiveUsers) {
        return null;
    }

    /**
     * Adapts RequestManager's observer to MixCallback and forwards only the original response
     * text; the status code and message are dropped.
     */
    public static final class ResponseFinishObserver extends ResponseObserver {
        private final MixCallback completion;

        public ResponseFinishObserver(MixCallback completion) {
            super();
            this.completion = completion;
        }

        @Override // com.taltatec.resp.ResponseObserver
        public void onResponseFinish(int i, String message, BaseResp baseResp) {
            // Either check throws before completion runs if message or baseResp is null.
            Intrinsics.checkNotNullParameter(message, "message");
            Intrinsics.checkNotNullParameter(baseResp, "baseResp");
            this.completion.onResult(baseResp.originalResp);
        }
    }

    /**
     * Holds no state; the marker constructor simply delegates to the no-argument one.
     */
    public static final class Companion {

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public Companion() {
        }
    }
}

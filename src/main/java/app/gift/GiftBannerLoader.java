/*
 * Builds a banner for a sent gift. requestBanner fetches the banner data, loadTemplatesAsync reads
 * a stored template by its id on a single background thread, and buildBanner resolves each
 * template part against that data into avatar, upper and lower text and background, downloading
 * image fragments into a cache folder along the way. Results from every step, including null on
 * failure or empty data, go through dispatchResult, which drops them unless their gift id still
 * equals requestRoomId and runs the listener on the main thread. requestRoomId is the shared
 * marker that lets a newer request supersede older ones.
 */
package app.gift;

import android.os.Looper;
import android.text.TextUtils;

import com.enmoli.core.util.JsonUtil;
import com.enmoli.themeservice.api.resolver.FragmentType;
import com.enmoli.themeservice.api.resolver.MessageResolver;
import com.enmoli.themeservice.api.resolver.ResolvedMessage;
import com.enmoli.themeservice.api.resolver.ResolvedMessage.Fragment;
import com.enmoli.themeservice.domain.MessageTemplateDef;
import com.alsania.basehttp.HttpRequestTask;
import com.alsania.basehttp.RequestParams2;
import com.alsania.basehttp.ResponseParser;
import com.alsania.show.bean.GiftBannerBean;
import com.alsania.show.bean.GiftBannerTemplateType;
import com.alsania.show.rsparser.DefaultResourceProvider;
import com.alsania.show.utils.GiftPanel;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.show.TelraFenActivity;
import com.alsania.utils.Utils;

import app.AppConfig;
import app.HttpUtils;
import com.sjroomchat.TalkManager;
import app.util.FileStreams;
import app.util.HashUtils;

import java.io.File;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 送礼横幅消息提示加载器
 */

public class GiftBannerLoader {

    /**
     * 由调用方传入
     */
    public TelraFenActivity activity;
    /**
     * Receives each finished banner, or null, on the main thread through onBannerUpdated.
     */
    public GiftPanel.BannerListener listener;
    /**
     * 上次请求横幅的礼物ID
     */
    public volatile int requestRoomId;
    /**
     * 单线程解析横幅模板
     */
    public ExecutorService executor;

    /**
     * Image fragments are cached in this subfolder of the app cache dir, named by a hash of the
     * URL plus .gif or .png.
     */
    public static final String CACHE_DIR = ShowSelfApp.getInstance2().getCacheDir().getAbsolutePath()
            + File.separator
            + "giftBanner";

    public GiftBannerLoader(TelraFenActivity activity,
                            GiftPanel.BannerListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * 请求横幅
     *
     * @param giftId
     *            送出的礼物ID
     * @param gif
     *            横幅模板ID
     */
    public void requestBanner(final int giftId,int gif){
        // Without an activity there is no room id for the URL and no context for the request.
        if(activity == null) return;
        // Recorded before sending, so a later call for another gift makes this request's result
        // stale; two requests for the same gift id both pass the check.
        requestRoomId = giftId;
        RequestParams2 params = new RequestParams2();
        // Example: gift 12 in room 300 gives v2/yrooms/banner/12?roomId=300, which is then passed
        // through lookupValue.
        String url = String.format("v2/yrooms/banner/%d?roomId=%d", giftId,activity.getRoomId());
        url = HttpRequestTask.lookupValue(url, 1);

        ResponseParser parser = new ResponseParser(1);
        HttpRequestTask task = new HttpRequestTask(url, params, parser, activity);
        task.sendGet(((request, responseObj) -> onBannerResponse(giftId, gif, request, responseObj)));
    }

    private void onBannerResponse(int giftId, int gif, HttpRequestTask httpRequestTask, Object result) {
        // A non-JSON reply ends here silently, without notifying the listener.
        JSONObject object = result instanceof JSONObject ? (JSONObject) result : null;
        if(activity == null || object == null) return;
        int status = object.optInt("statuscode");
        // Reply for an earlier gift: dropped without any callback.
        if(giftId != requestRoomId) return;
        if(status == 0){
            JSONObject jsonObject = object.optJSONObject("data");
            // An empty data object counts as no banner; otherwise the whole data object is
            // serialized and handed to the template step.
            if(jsonObject != null && jsonObject.length() > 0){
                loadTemplatesAsync(giftId, gif, jsonObject.toString());
            } else {
                dispatchResult(giftId, null);
            }
        } else {
            dispatchResult(giftId, null);
        }
    }

    /**
     * 加载要素的处理办法
     *
     * @param giftId
     *           礼物ID
     * @param gitSerial
     *           横幅模板ID
     * @param messageParts
     *           横幅数据的JSON
     */
    public final void loadTemplatesAsync(final int giftId,final int gitSerial, String  messageParts){
        // Empty banner data gives the listener a null banner at once.
        if(TextUtils.isEmpty(messageParts)) {
            dispatchResult(giftId, null);
            return;
        }

        // Created lazily on first use and then kept, so template work for successive gifts runs
        // one task at a time in submission order.
        if (executor == null){
            executor = Executors.newFixedThreadPool(1); //单线程
        }


        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Reads the templateJson column of the giftBannerTemplates row whose id is the
                    // template id; a missing or empty value means no banner.
                    String messageTemplatesMesse = AppConfig.queryString("giftBannerTemplates","id",gitSerial, "templateJson");
                    if(TextUtils.isEmpty(messageTemplatesMesse)) {
                        deliverBanner(GiftBannerLoader.this, giftId, null);
                        return;
                    }
                    try {
                        JSONObject messageTemplatesJo = new JSONObject(messageTemplatesMesse);
                        // 模板没有内容
                        if (messageTemplatesJo.length() == 0) {
                            deliverBanner(GiftBannerLoader.this, giftId, null);
                            return;
                        }

                        final DefaultResourceProvider rsProvider = DefaultResourceProvider.getInstance();
                        final MessageResolver msgResolver = new MessageResolver();
                        msgResolver.setResourceProvider(rsProvider);
                        // The banner data becomes a Map that the resolver uses to fill in the
                        // template parts.
                        final Map event = JsonUtil.fromJson(messageParts, Map.class);

                        final Iterator<String> template = messageTemplatesJo.keys();
                        if (!template.hasNext()) {
                            deliverBanner(GiftBannerLoader.this, giftId, null);
                            return;
                        }
                        resolveTemplates(GiftBannerLoader.this, giftId, template, messageTemplatesJo, msgResolver, event);

                    } catch (Exception e) {
                        // Any parse or resolve failure, including one thrown while downloading
                        // images in buildBanner, reports a null banner.
                        deliverBanner(GiftBannerLoader.this, giftId, null);
                    }
                }
            });
        } catch (Exception e) {
            // Reached when submitting the task to the executor throws; the listener then gets
            // null.
            dispatchResult(giftId, null);
        }
    }

    /**
     * These static methods only forward to the instance methods with the given loader.
     */
    public static void resolveTemplates(GiftBannerLoader loader, int giftId, Iterator template, JSONObject messageTemplatesJo, MessageResolver msgResolver, Map event) throws JSONException {
        loader.buildBanner(giftId, template, messageTemplatesJo, msgResolver, event);
    }

    public static void deliverBanner(GiftBannerLoader loader, int giftId, GiftBannerBean banner) {
        loader.dispatchResult(giftId, banner);
    }

    private void showToast(String link) {
        // Opens the given link through the deep-link handler with the activity; passed as the link
        // action when fragments are built into text.
        Utils.handleDeepLink(link, activity);
    }

    /**
     * 把具体的结果传给listener
     */
    private void deliverBean(GiftBannerBean banner){
        listener.onBannerUpdated(banner);
    }

    /**
     * Image fragments are downloaded first so their values become local file paths before the
     * fragments are built into text, and only the first built item is returned. This runs on the
     * executor thread, so those downloads block that thread rather than the UI.
     */
    public final CharSequence buildText(ResolvedMessage msg) {
        List<Fragment> fragments = msg.getFragments();
        if (fragments == null) return null;
        for (Fragment fragment : fragments) {
            if (fragment.getType() == FragmentType.Image) {
                cacheImageFragment(fragment);
            }
        }

        return TalkManager.buildFragments(false, fragments, null, str->showToast(str)).get(0);
    }

    /**
     * Returns the value of the first image fragment whose value is a String, or null if there is
     * none; when a banner is passed, as for the background, that fragment's url is also stored on
     * it.
     */
    public final String extractImageUrl(ResolvedMessage msg, GiftBannerBean banner) {
        List<Fragment> fragmentList = msg.getFragments();
        if(fragmentList == null) return null;

        for(Fragment fragment : fragmentList){
            if(fragment.getType() == FragmentType.Image && fragment.getValue() instanceof String){
                if(banner != null){
                    banner.setUrl((String)fragment.getUrl());
                }

                return (String)fragment.getValue();
            }
        }

        return null;
    }

    public final void dispatchResult(int giftId, GiftBannerBean banner) {
        // Checked here to avoid posting a stale result, and again inside the Runnable because
        // requestRoomId may change between posting and running.
        if(giftId != requestRoomId) return;
        Runnable r = () -> {
            if(giftId == requestRoomId) deliverBean(banner);
        };
        // On the main thread the listener runs at once; from the executor thread the work is
        // posted through the activity.
        if(Looper.getMainLooper() != Looper.myLooper()){
            activity.runOnUiThread(r);
        } else r.run();
    }

    /**
     * 把图片下载到本地缓存，并把片段的值换成本地路径
     * @param fragment
     */
    public final void cacheImageFragment(Fragment fragment) {
        // Non-image fragments are left unchanged; the type is compared by enum name.
        if(!FragmentType.Image.name().equals(fragment.getType().name()))return;

        String url = (String) fragment.getValue();
        if(TextUtils.isEmpty(url)) return;

        // Example: a URL ending in .gif is cached as its hash plus .gif; every other URL,
        // including one ending in .jpg, is cached with .png.
        boolean isGif = !TextUtils.isEmpty(url) && url.endsWith(".gif");
        String suffix = isGif ? ".gif" : ".png";
        String md5Url = HashUtils.hash(url);

        File file = new File(CACHE_DIR + File.separator + md5Url + suffix);
        File dir = new File(CACHE_DIR);

        // Creates the cache folder on first use.
        if (!dir.isDirectory()) {
            dir.mkdir();
        }

        // Downloads only when no cached file exists; the response is closed in the finally block
        // whether or not writing succeeded.
        if(!file.exists()) {
            Response response = HttpUtils.requestResponse(url, 5);
            try {
                if (response != null && response.isSuccessful()) {
                    InputStream in = response.body().byteStream();
                    FileStreams.writeStreamToFile(in, file);
                }
            } finally {
                if (response != null) response.close();
            }
        }

        // The value becomes the cache path whether or not the download succeeded.
        fragment.setValue(file.getPath());
    }

    public final void buildBanner(int giftId,
                             Iterator template,
                             JSONObject messageTemplatesJo,
                             MessageResolver msgResolver,
                             Map event) throws JSONException {
        // One banner collects all parts; a part that resolves to null is skipped and leaves its
        // field unset.
        GiftBannerBean banner = new GiftBannerBean();
        banner.setGiftId(giftId);

        while (template.hasNext()) {
            JSONObject templateJo = new JSONObject();
            String key = (String) template.next();
            // Each template key maps to an array of message parts, wrapped as an object with a
            // messageParts field so it parses into a MessageTemplateDef.
            templateJo.put("messageParts", messageTemplatesJo.optJSONArray(key));
            String templateStr = templateJo.toString();
            MessageTemplateDef templateDef = JsonUtil.fromJson(templateStr, MessageTemplateDef.class);
            ResolvedMessage msg = msgResolver.resolve(templateDef, event);
            if (msg == null)
                continue;
            // The key picks the banner slot: icon sets the avatar image, text_up and text_down set
            // the two text lines, and background sets the background image and its url.
            GiftBannerTemplateType templateType = GiftBannerTemplateType.of(key);
            switch (templateType) {
                case icon:
                    String imgUrl = extractImageUrl(msg, null);
                    banner.setAvatar(imgUrl);
                    break;
                case text_up:
                    CharSequence upperText = buildText(msg);
                    banner.setUpperText(upperText);
                    break;
                case text_down:
                    CharSequence lowerText = buildText(msg);
                    banner.setLowerText(lowerText);
                    break;
                case background:
                    String bgUrl = extractImageUrl(msg, banner);
                    banner.setBg(bgUrl);
            }
        }
        // Dispatched even when no part resolved, giving the listener a banner with only the gift
        // id set.
        dispatchResult(giftId, banner);
    }
}

package u6;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import config.AppConfig;

/** 直播流名：本主播的流、混流与连麦流 */
public class IdEncoder {

    /** 当前直播的流名 */
    public static String getStreamId() {
        return AppConfig.current == null ? "" : AppConfig.current.getStreamId();
    }

    /** 当前直播间 */
    public static String getRoomId() {
        return AppConfig.current == null ? "" : AppConfig.current.getRoomId();
    }

    public static String getUserId() {
        return AppConfig.current == null ? "" : AppConfig.current.getUserId();
    }

    public static String toMixStreamId(String streamId) {
        return "mix_" + streamId;
    }

    /** 本主播流与连麦对方流组成的连麦流名 */
    public static String toLinkStreamId(String streamId, String remoteStreamId) {
        return streamId + "_" + remoteStreamId;
    }

    /** 新的推流名 */
    public static String newStreamId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** 可作流名与房间名的编码（URL 安全、无填充） */
    public static String encode(String value) {
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}

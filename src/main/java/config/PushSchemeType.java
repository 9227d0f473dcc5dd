package config;

/** 推流方案 */
public enum PushSchemeType {
    SJPushSchemeType_CDN,
    SJPushSchemeType_RTC
}

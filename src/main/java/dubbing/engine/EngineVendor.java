/*
 * Lists the three engine vendors supported, as fixed enum constants.
 */
package dubbing.engine;

/**
 * 支持的厂商
 */
public enum EngineVendor {
    TENCENT,
    AGORA,
    ZEGO;
 }

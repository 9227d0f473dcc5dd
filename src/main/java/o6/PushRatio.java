package o6;

/** 推流画面比例 */
public enum PushRatio {
    PUSH_9_16,
    PUSH_2_3,
    PUSH_9_8,
    PUSH_4_3,
    PUSH_4_5_8
}

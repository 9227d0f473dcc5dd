package measure;

public class SizeUtils {
    /** 向下对齐到 16 的倍数（编码器要求宽高为 16 的倍数） */
    public static int align(int size) {
        return size / 16 * 16;
    }
}

/*
 * Three video resolutions, each paired with the integer code 1, 2 or 3.
 */
package app.priletec;

//定义分辨率枚举
public enum VideoResolution {
    Video_540(1),
    Video_720(2),
    Video_1080(3);

    public int value;

    VideoResolution(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

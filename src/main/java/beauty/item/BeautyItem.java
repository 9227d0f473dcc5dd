package beauty.item;

/**
 * 滤镜或风格美妆列表的一项：资源名（空串为"无"）、显示名、图标和强度。风格美妆有两个强度：
 * value 为滤镜部分（Filter_ALL），secondValue 为妆容部分（Makeup_ALL）。
 */
public class BeautyItem {
    private final String name;
    private final String label;
    private final int iconRes;
    private float value;
    private float secondValue;

    public BeautyItem(String name, String label, int iconRes, float value, float secondValue) {
        this.name = name;
        this.label = label;
        this.iconRes = iconRes;
        this.value = value;
        this.secondValue = secondValue;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public int getIconRes() {
        return iconRes;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public float getSecondValue() {
        return secondValue;
    }

    public void setSecondValue(float secondValue) {
        this.secondValue = secondValue;
    }
}

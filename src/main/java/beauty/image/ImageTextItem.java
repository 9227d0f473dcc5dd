package beauty.image;

/**
 * 美颜列表的一项：显示名、图标和百分制的强度（60 即 0.6）。negativeable 的项以中间为原样，
 * 滑条从中间向两边调。
 */
public class ImageTextItem {
    private final String label;
    private final int iconRes;
    private int value;
    private final boolean negativeable;

    public ImageTextItem(String label, int iconRes, int value, boolean negativeable) {
        this.label = label;
        this.iconRes = iconRes;
        this.value = value;
        this.negativeable = negativeable;
    }

    public String getLabel() {
        return label;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public boolean isNegativeable() {
        return negativeable;
    }
}

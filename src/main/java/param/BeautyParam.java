package param;

import beauty.BeautyConfig;

/**
 * 一项美颜参数的改动，随 BEAUTY_CHANGE 事件送到预览：特效节点（如 reshape_lite）、节点里的参数名
 * （如 Internal_Deform_Face）和强度。
 */
public class BeautyParam extends BeautyConfig {
    private final String behavior;
    private final String substance;
    private final double value;

    public BeautyParam(String behavior, String substance, double value) {
        this.behavior = behavior;
        this.substance = substance;
        this.value = value;
    }

    @Override
    public String getBehavior() {
        return behavior;
    }

    @Override
    public String getSubstance() {
        return substance;
    }

    @Override
    public double getValue() {
        return value;
    }
}

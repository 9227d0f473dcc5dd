package data;

import com.talrivan.live.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import beauty.BeautyConfig;
import beauty.image.ImageTextItem;
import beauty.item.BeautyItem;

/**
 * The items of the beauty panel's lists, built from the current BeautyConfig values: the skin and
 * reshape list (in the order of BeautyPanel.ProgressListener's cases), the filter list (type 1,
 * item i keeps makeupIntensity i) and the style makeup list (type 2). Item 0 of the two named
 * lists has an empty name and stands for none.
 */
public class BeautyData {
    private static final String[] FILTER_LABELS = {"自然", "清新", "白皙", "粉嫩", "暖阳", "冷调", "复古"};
    private static final String[] STYLE_LABELS = {"元气", "优雅", "甜美", "港风", "清冷"};

    public List<ImageTextItem> getSkinItems() {
        List<ImageTextItem> items = new ArrayList<>();
        add(items, "磨皮", BeautyConfig.smooth, false);
        add(items, "美白", BeautyConfig.whiten, false);
        add(items, "锐化", BeautyConfig.sharpen, false);
        add(items, "瘦脸", BeautyConfig.deformOverall, false);
        add(items, "窄脸", BeautyConfig.deformFace, false);
        add(items, "小脸", BeautyConfig.deformCutFace, false);
        add(items, "颧骨", BeautyConfig.deformZoomCheekbone, false);
        add(items, "下颌", BeautyConfig.deformZoomJawbone, false);
        add(items, "下巴", BeautyConfig.deformChin, true);
        add(items, "额头", BeautyConfig.deformForehead, true);
        add(items, "大眼", BeautyConfig.deformEye, false);
        add(items, "眼距", BeautyConfig.eyeSpacing, false);
        add(items, "眼睛位置", BeautyConfig.eyeMove, false);
        add(items, "眼角", BeautyConfig.rotateEye, false);
        add(items, "亮眼", BeautyConfig.brightenEye, false);
        add(items, "黑眼圈", BeautyConfig.removePouch, false);
        add(items, "瘦鼻", BeautyConfig.deformNose, true);
        add(items, "长鼻", BeautyConfig.deformMovNose, true);
        add(items, "嘴型", BeautyConfig.deformZoomMouth, true);
        add(items, "嘴角", BeautyConfig.mouthCorner, false);
        add(items, "白牙", BeautyConfig.whitenTeeth, false);
        add(items, "法令纹", BeautyConfig.smileFolds, false);
        add(items, "人中", BeautyConfig.movMouth, false);
        return items;
    }

    private static void add(List<ImageTextItem> items, String label, double value, boolean negativeable) {
        // The whole percent as the panel stores a drag: (int) (progress * 100) in float.
        items.add(new ImageTextItem(label, R.drawable.beauty_ic_skin, (int) ((float) value * 100), negativeable));
    }

    public List<BeautyItem> getMakeupItems() {
        return getFilterItems(1);
    }

    /**
     * Type 1: the filters, each with its own intensity. Type 2: the style makeups, whose value is
     * the filter part and second value the makeup part.
     */
    public List<BeautyItem> getFilterItems(int type) {
        List<BeautyItem> items = new ArrayList<>();
        items.add(new BeautyItem("", "无", R.drawable.beauty_ic_none, 0f, 0f));
        if (type == 1) {
            double[] intensities = {BeautyConfig.makeupIntensity1, BeautyConfig.makeupIntensity2,
                    BeautyConfig.makeupIntensity3, BeautyConfig.makeupIntensity4, BeautyConfig.makeupIntensity5,
                    BeautyConfig.makeupIntensity6, BeautyConfig.makeupIntensity7};
            for (int i = 0; i < FILTER_LABELS.length; i++) {
                items.add(new BeautyItem(String.format("Filter_%02d", i + 1), FILTER_LABELS[i],
                        R.drawable.beauty_ic_filter, (float) intensities[i], 0f));
            }
        } else if (type == 2) {
            for (int i = 0; i < STYLE_LABELS.length; i++) {
                items.add(new BeautyItem(String.format("style_makeup_%02d", i + 1), STYLE_LABELS[i],
                        R.drawable.beauty_ic_makeup, (float) BeautyConfig.filterSecondary,
                        (float) BeautyConfig.makeupSecondary));
            }
        }
        return items;
    }

    /** Every value the panel sets, under its BeautyConfig name, for BeautyCallback.onParamsChanged. */
    public Map<String, Object> getSelectedConfig() {
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("smooth", BeautyConfig.smooth);
        config.put("whiten", BeautyConfig.whiten);
        config.put("sharpen", BeautyConfig.sharpen);
        config.put("deformOverall", BeautyConfig.deformOverall);
        config.put("deformFace", BeautyConfig.deformFace);
        config.put("deformCutFace", BeautyConfig.deformCutFace);
        config.put("deformZoomCheekbone", BeautyConfig.deformZoomCheekbone);
        config.put("deformZoomJawbone", BeautyConfig.deformZoomJawbone);
        config.put("deformChin", BeautyConfig.deformChin);
        config.put("deformForehead", BeautyConfig.deformForehead);
        config.put("deformEye", BeautyConfig.deformEye);
        config.put("eyeSpacing", BeautyConfig.eyeSpacing);
        config.put("eyeMove", BeautyConfig.eyeMove);
        config.put("rotateEye", BeautyConfig.rotateEye);
        config.put("brightenEye", BeautyConfig.brightenEye);
        config.put("removePouch", BeautyConfig.removePouch);
        config.put("deformNose", BeautyConfig.deformNose);
        config.put("deformMovNose", BeautyConfig.deformMovNose);
        config.put("deformZoomMouth", BeautyConfig.deformZoomMouth);
        config.put("mouthCorner", BeautyConfig.mouthCorner);
        config.put("whitenTeeth", BeautyConfig.whitenTeeth);
        config.put("smileFolds", BeautyConfig.smileFolds);
        config.put("movMouth", BeautyConfig.movMouth);
        config.put("filterName", BeautyConfig.filterName);
        config.put("filterValue", BeautyConfig.filterValue);
        config.put("makeupName", BeautyConfig.makeupName);
        config.put("filterPrimary", BeautyConfig.filterPrimary);
        config.put("makeupPrimary", BeautyConfig.makeupPrimary);
        return config;
    }
}

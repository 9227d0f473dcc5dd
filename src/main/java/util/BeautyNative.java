package util;

import android.content.Context;
import android.content.SharedPreferences;

import beauty.BeautyManager;

/**
 * 美颜参数的持久存储：每一项美颜、美型、滤镜与美妆的强度和所选滤镜、美妆的名字，重启后仍在。
 * 未保存过的项取默认值，与 BeautyConfig.resetBeauty 的默认值一致。
 */
public final class BeautyNative {
    private static SharedPreferences prefs;

    private BeautyNative() {
    }

    private static SharedPreferences prefs() {
        if (prefs == null) {
            prefs = BeautyManager.getInstance().getContext().getSharedPreferences("beauty_native", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    private static double get(String key, double def) {
        return Double.longBitsToDouble(prefs().getLong(key, Double.doubleToLongBits(def)));
    }

    private static void put(String key, double value) {
        prefs().edit().putLong(key, Double.doubleToLongBits(value)).apply();
    }

    /** 当前滤镜名，空串为不用滤镜 */
    public static String getFilterName() {
        return prefs().getString("filterName", "");
    }

    public static void setFilterName(String name) {
        prefs().edit().putString("filterName", name).apply();
    }

    /** 当前风格美妆名，空串为不用美妆 */
    public static String getMakeupName() {
        return prefs().getString("makeupName", "");
    }

    public static void setMakeupName(String name) {
        prefs().edit().putString("makeupName", name).apply();
    }

    public static double getSmooth() {
        return get("smooth", 0.6);
    }

    public static void setSmooth(double value) {
        put("smooth", value);
    }

    public static double getWhiten() {
        return get("whiten", 0.1);
    }

    public static void setWhiten(double value) {
        put("whiten", value);
    }

    public static double getDeformEye() {
        return get("deformEye", 0.3);
    }

    public static void setDeformEye(double value) {
        put("deformEye", value);
    }

    public static double getDeformOverall() {
        return get("deformOverall", 0.3);
    }

    public static void setDeformOverall(double value) {
        put("deformOverall", value);
    }

    public static double getDeformFace() {
        return get("deformFace", 0.0);
    }

    public static void setDeformFace(double value) {
        put("deformFace", value);
    }

    public static double getDeformCutFace() {
        return get("deformCutFace", 0.0);
    }

    public static void setDeformCutFace(double value) {
        put("deformCutFace", value);
    }

    public static double getDeformChin() {
        return get("deformChin", 0.5);
    }

    public static void setDeformChin(double value) {
        put("deformChin", value);
    }

    public static double getDeformForehead() {
        return get("deformForehead", 0.5);
    }

    public static void setDeformForehead(double value) {
        put("deformForehead", value);
    }

    public static double getDeformNose() {
        return get("deformNose", 0.5);
    }

    public static void setDeformNose(double value) {
        put("deformNose", value);
    }

    public static double getDeformMovNose() {
        return get("deformMovNose", 0.5);
    }

    public static void setDeformMovNose(double value) {
        put("deformMovNose", value);
    }

    public static double getDeformZoomMouth() {
        return get("deformZoomMouth", 0.5);
    }

    public static void setDeformZoomMouth(double value) {
        put("deformZoomMouth", value);
    }

    public static double getSmileFolds() {
        return get("smileFolds", 0.0);
    }

    public static void setSmileFolds(double value) {
        put("smileFolds", value);
    }

    public static double getRemovePouch() {
        return get("removePouch", 0.0);
    }

    public static void setRemovePouch(double value) {
        put("removePouch", value);
    }

    public static double getSharpen() {
        return get("sharpen", 0.2);
    }

    public static void setSharpen(double value) {
        put("sharpen", value);
    }

    public static double getDeformZoomJawbone() {
        return get("deformZoomJawbone", 0.0);
    }

    public static void setDeformZoomJawbone(double value) {
        put("deformZoomJawbone", value);
    }

    public static double getDeformZoomCheekbone() {
        return get("deformZoomCheekbone", 0.0);
    }

    public static void setDeformZoomCheekbone(double value) {
        put("deformZoomCheekbone", value);
    }

    public static double getRotateEye() {
        return get("rotateEye", 0.0);
    }

    public static void setRotateEye(double value) {
        put("rotateEye", value);
    }

    public static double getEyeSpacing() {
        return get("eyeSpacing", 0.0);
    }

    public static void setEyeSpacing(double value) {
        put("eyeSpacing", value);
    }

    public static double getEyeMove() {
        return get("eyeMove", 0.0);
    }

    public static void setEyeMove(double value) {
        put("eyeMove", value);
    }

    public static double getBrightenEye() {
        return get("brightenEye", 0.0);
    }

    public static void setBrightenEye(double value) {
        put("brightenEye", value);
    }

    public static double getWhitenTeeth() {
        return get("whitenTeeth", 0.0);
    }

    public static void setWhitenTeeth(double value) {
        put("whitenTeeth", value);
    }

    public static double getMovMouth() {
        return get("movMouth", 0.0);
    }

    public static void setMovMouth(double value) {
        put("movMouth", value);
    }

    public static double getMouthCorner() {
        return get("mouthCorner", 0.0);
    }

    public static void setMouthCorner(double value) {
        put("mouthCorner", value);
    }

    public static double getFilterValue() {
        return get("filterValue", 0.8);
    }

    public static void setFilterValue(double value) {
        put("filterValue", value);
    }

    public static double getMakeupIntensity1() {
        return get("makeupIntensity1", 0.8);
    }

    public static void setMakeupIntensity1(double value) {
        put("makeupIntensity1", value);
    }

    public static double getMakeupIntensity2() {
        return get("makeupIntensity2", 0.8);
    }

    public static void setMakeupIntensity2(double value) {
        put("makeupIntensity2", value);
    }

    public static double getMakeupIntensity3() {
        return get("makeupIntensity3", 0.8);
    }

    public static void setMakeupIntensity3(double value) {
        put("makeupIntensity3", value);
    }

    public static double getMakeupIntensity4() {
        return get("makeupIntensity4", 0.8);
    }

    public static void setMakeupIntensity4(double value) {
        put("makeupIntensity4", value);
    }

    public static double getMakeupIntensity5() {
        return get("makeupIntensity5", 0.8);
    }

    public static void setMakeupIntensity5(double value) {
        put("makeupIntensity5", value);
    }

    public static double getMakeupIntensity6() {
        return get("makeupIntensity6", 0.8);
    }

    public static void setMakeupIntensity6(double value) {
        put("makeupIntensity6", value);
    }

    public static double getMakeupIntensity7() {
        return get("makeupIntensity7", 0.8);
    }

    public static void setMakeupIntensity7(double value) {
        put("makeupIntensity7", value);
    }

    public static double getMakeupPrimary() {
        return get("makeupPrimary", 0.8);
    }

    public static void setMakeupPrimary(double value) {
        put("makeupPrimary", value);
    }

    public static double getFilterPrimary() {
        return get("filterPrimary", 0.8);
    }

    public static void setFilterPrimary(double value) {
        put("filterPrimary", value);
    }

    public static double getMakeupSecondary() {
        return get("makeupSecondary", 0.8);
    }

    public static void setMakeupSecondary(double value) {
        put("makeupSecondary", value);
    }

    public static double getFilterSecondary() {
        return get("filterSecondary", 0.8);
    }

    public static void setFilterSecondary(double value) {
        put("filterSecondary", value);
    }

    public static double getEyeEnlarge() {
        return get("eyeEnlarge", 0.0);
    }

    public static double getFaceSlim() {
        return get("faceSlim", 0.0);
    }

    public static double getCheekSlim() {
        return get("cheekSlim", 0.0);
    }
}

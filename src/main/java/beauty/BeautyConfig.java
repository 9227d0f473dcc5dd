/*
 * Keeps one process-wide copy of the beauty, reshape, makeup and filter settings in public static
 * fields, almost all seeded from the matching BeautyNative getter when the class is first
 * initialized. BeautyPanel writes a field and then the matching native setter, so the Java copy
 * and the native side hold the same value. resetBeauty puts the skin and reshape settings back to
 * fixed defaults, pushes each one to native, and then posts a BEAUTY_RESET event.
 */
package beauty;

import event.BeautyEvent;
import util.BeautyNative;
import org.greenrobot.eventbus.EventBus;

/**
 * The class is abstract only because of its instance getters; the static state and resetBeauty are
 * used without any instance.
 */
public abstract class BeautyConfig {
    /**
     * Static initializers run once, in declaration order, on the first active use of BeautyConfig,
     * so the native side must answer these getters by then; a native value changed later without
     * writing the field is not seen here.
     */
    public static double smooth = BeautyNative.getSmooth();
    public static double whiten = BeautyNative.getWhiten();
    public static double deformEye = BeautyNative.getDeformEye();
    public static double deformOverall = BeautyNative.getDeformOverall();
    public static double deformFace = BeautyNative.getDeformFace();
    public static double deformCutFace = BeautyNative.getDeformCutFace();
    public static double deformChin = BeautyNative.getDeformChin();
    public static double deformForehead = BeautyNative.getDeformForehead();
    public static double deformNose = BeautyNative.getDeformNose();
    public static double deformMovNose = BeautyNative.getDeformMovNose();
    public static double deformZoomMouth = BeautyNative.getDeformZoomMouth();
    public static double smileFolds = BeautyNative.getSmileFolds();
    public static double removePouch = BeautyNative.getRemovePouch();
    public static double sharpen = BeautyNative.getSharpen();
    public static double deformZoomJawbone = BeautyNative.getDeformZoomJawbone();
    public static double deformZoomCheekbone = BeautyNative.getDeformZoomCheekbone();
    public static double rotateEye = BeautyNative.getRotateEye();
    public static double eyeSpacing = BeautyNative.getEyeSpacing();
    public static double eyeMove = BeautyNative.getEyeMove();
    public static double brightenEye = BeautyNative.getBrightenEye();
    public static double whitenTeeth = BeautyNative.getWhitenTeeth();
    public static double movMouth = BeautyNative.getMovMouth();
    public static double mouthCorner = BeautyNative.getMouthCorner();
    /**
     * Written by BeautyPanel.showMakeupItem together with filterValue, from the item picked in the
     * makeup list.
     */
    public static String filterName = BeautyNative.getFilterName();
    public static double filterValue = BeautyNative.getFilterValue();
    public static double makeupIntensity2 = BeautyNative.getMakeupIntensity2();
    public static double makeupIntensity5 = BeautyNative.getMakeupIntensity5();
    public static double makeupIntensity1 = BeautyNative.getMakeupIntensity1();
    public static double eyeEnlarge = BeautyNative.getEyeEnlarge();
    public static double makeupIntensity3 = BeautyNative.getMakeupIntensity3();
    public static double faceSlim = BeautyNative.getFaceSlim();
    public static double makeupIntensity4 = BeautyNative.getMakeupIntensity4();
    public static double cheekSlim = BeautyNative.getCheekSlim();
    public static double makeupIntensity6 = BeautyNative.getMakeupIntensity6();
    public static double makeupIntensity7 = BeautyNative.getMakeupIntensity7();
    /**
     * Written by BeautyPanel.showFilterItem from the item picked in the filter list.
     */
    public static String makeupName = BeautyNative.getMakeupName();
    public static double makeupPrimary = BeautyNative.getMakeupPrimary();
    public static double filterPrimary = BeautyNative.getFilterPrimary();
    public static double makeupSecondary = BeautyNative.getMakeupSecondary();
    public static double filterSecondary = BeautyNative.getFilterSecondary();

    public static String highlightColor = "#ff0000";
    /**
     * Read by BeautyPanel.initFilterPanel each time the panel is built; false makes that control
     * INVISIBLE, which keeps its layout space, not GONE.
     */
    public static boolean pageVisible = true;

    /** One parameter change (param.BeautyParam): the effect node, its parameter and the strength. */
    public abstract String getBehavior();

    public abstract String getSubstance();

    public abstract double getValue();

    /**
     * Each field is assigned before its setter is called, so both sides match. Only skin and
     * reshape settings change; the makeup and filter fields, eyeEnlarge, faceSlim and cheekSlim
     * keep their values. The float literals widen to double, so smooth becomes 0.6000000238418579,
     * not exactly 0.6; the same holds for 0.1F, 0.3F and 0.2F.
     */
    public static void resetBeauty() {
        smooth = 0.6F;
        BeautyNative.setSmooth(smooth);
        whiten = 0.1F;
        BeautyNative.setWhiten(whiten);
        deformOverall = 0.3F;
        BeautyNative.setDeformOverall(deformOverall);
        deformEye = 0.3F;
        BeautyNative.setDeformEye(deformEye);
        rotateEye = 0.0;
        BeautyNative.setRotateEye(rotateEye);
        eyeSpacing = 0.0;
        BeautyNative.setEyeSpacing(eyeSpacing);
        eyeMove = 0.0;
        BeautyNative.setEyeMove(eyeMove);
        brightenEye = 0.0;
        BeautyNative.setBrightenEye(brightenEye);
        whitenTeeth = 0.0;
        BeautyNative.setWhitenTeeth(whitenTeeth);
        movMouth = 0.0;
        BeautyNative.setMovMouth(movMouth);
        mouthCorner = 0.0;
        BeautyNative.setMouthCorner(mouthCorner);

        deformFace = 0.0;
        BeautyNative.setDeformFace(deformFace);
        deformCutFace = 0.0;
        BeautyNative.setDeformCutFace(deformCutFace);
        deformZoomCheekbone = 0.0;
        BeautyNative.setDeformZoomCheekbone(deformZoomCheekbone);
        deformZoomJawbone = 0.0;
        BeautyNative.setDeformZoomJawbone(deformZoomJawbone);
        // Nose, nose position, mouth zoom, chin and forehead reset to 0.5, while the other reshape
        // values go to 0.0.
        deformNose = 0.5;
        BeautyNative.setDeformNose(deformNose);
        deformMovNose = 0.5;
        BeautyNative.setDeformMovNose(deformMovNose);

        deformZoomMouth = 0.5;
        BeautyNative.setDeformZoomMouth(deformZoomMouth);
        deformChin = 0.5;
        BeautyNative.setDeformChin(deformChin);
        deformForehead = 0.5;
        BeautyNative.setDeformForehead(deformForehead);

        removePouch = 0.0;
        BeautyNative.setRemovePouch(removePouch);
        smileFolds = 0.0;
        BeautyNative.setSmileFolds(smileFolds);
        sharpen = 0.2F;
        BeautyNative.setSharpen(sharpen);
        // Posted last, after every native value is set. BeautyPanel.onMediaEvent acts on
        // RESET_BEAUTY, a different constant, so this post does not reach its reset branch.
        EventBus.getDefault().post(new BeautyEvent(BeautyEvent.BeautyEventType.BEAUTY_RESET));
    }
}

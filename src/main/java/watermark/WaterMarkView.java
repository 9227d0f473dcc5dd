package watermark;

/**
 * A named watermark handed to the live view (CameraLivingView.setWaterMarkView); a later one of
 * the same name takes its place.
 */
public class WaterMarkView {
    public String name;
    public WaterMark waterMark;

    public void setName(String name) {
        this.name = name;
    }

    public void setWaterMark(WaterMark waterMark) {
        this.waterMark = waterMark;
    }
}

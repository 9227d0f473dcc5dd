package algorithm;

import java.util.ArrayList;
import java.util.List;

/**
 * What an algorithm task made of a frame: the output texture (-1 when it drew none) and the
 * detections it found, each null when not detected.
 */
public class ProcessResult {
    public int texture = -1;
    public Object faceInfo;
    public Object headSegInfo;
    public Object handInfo;
    public Object distanceInfo;
    public Object skeletonInfo;
    public Object mattingMask;
    public Object hairMask;
    public Object petFaceInfo;
    public Object gazeInfo;
    public Object carInfo;
    public Object skyInfo;

    /** The detections that were found, in the order of the fields. */
    public List<Object> getDetections() {
        List<Object> detections = new ArrayList<>();
        for (Object detection : new Object[]{faceInfo, headSegInfo, handInfo, distanceInfo, skeletonInfo,
                mattingMask, hairMask, petFaceInfo, gazeInfo, carInfo, skyInfo}) {
            if (detection != null) {
                detections.add(detection);
            }
        }
        return detections;
    }
}

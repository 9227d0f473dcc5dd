package effect;

/**
 * Draws an algorithm task's detections onto the frame's texture (EffectProcessor), and makes and
 * copies the textures it draws on.
 */
public interface EffectRenderer {
    void init(int height, int width);

    void release();

    int createTexture(int width, int height);

    void copyTexture(int source, int target, int width, int height);

    void drawFace(Object faceInfo, int texture);

    void drawFaceDetails(Object faceInfo, int texture);

    void drawHeadSeg(Object headSegInfo, int texture);

    void drawHands(Object handInfo, int texture);

    void drawDistance(Object distanceInfo, int texture);

    void drawSkeleton(Object skeletonInfo, int texture);

    void drawMatting(Object mattingMask, int texture);

    void drawHair(Object hairMask, int texture);

    void drawPetFace(Object petFaceInfo, int texture);

    void drawGaze(Object gazeInfo, int texture);

    void drawCars(Object carInfo, int texture);

    void drawSky(Object skyInfo, int texture);
}

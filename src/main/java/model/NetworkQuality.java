package model;

/**
 * The network quality of one stream as the live engine grades it: 0 excellent, 1 good, 2 medium,
 * 3 poor, 4 broken.
 */
public class NetworkQuality {
    private final int qualityLevel;

    public NetworkQuality(int qualityLevel) {
        this.qualityLevel = qualityLevel;
    }

    public int getQualityLevel() {
        return qualityLevel;
    }
}

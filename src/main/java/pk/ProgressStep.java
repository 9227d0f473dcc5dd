package pk;

/**
 * One queued change of a PK progress bar: the bar at index goes from one weight to another.
 */
public class ProgressStep {
    private final int index;
    private final float fromWeight;
    private final float toWeight;

    public ProgressStep(int index, float fromWeight, float toWeight) {
        this.index = index;
        this.fromWeight = fromWeight;
        this.toWeight = toWeight;
    }

    public int getIndex() {
        return index;
    }

    public float getFromWeight() {
        return fromWeight;
    }

    public float getToWeight() {
        return toWeight;
    }
}

package config;

/** Keys under which algorithm tasks publish what they share. */
public final class ConfigKeys {
    /** The renderer that draws a task's detections. */
    public static final String RENDERER = "renderer";

    private ConfigKeys() {
    }
}

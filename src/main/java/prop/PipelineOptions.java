package prop;

/**
 * A face effect prop for the camera pipeline: its name, the bundle address (the prop data address
 * that AppPrefs keeps as "prop_url"), the most faces it tracks, its type id (0: no prop) and
 * whether it is on. ("none", "none", 1, 0, true) clears the prop.
 */
public class PipelineOptions {
    public String name;
    public String value;
    public int maxFaces;
    public int id;
    public boolean enabled;

    public PipelineOptions(String name, String value, int maxFaces, int id, boolean enabled) {
        this.name = name;
        this.value = value;
        this.maxFaces = maxFaces;
        this.id = id;
        this.enabled = enabled;
    }

    public String getValue() {
        return value;
    }

    /** The bundle that the AR animation plays: the same address as getValue. */
    public String getBundle() {
        return value;
    }

    public int getId() {
        return id;
    }
}

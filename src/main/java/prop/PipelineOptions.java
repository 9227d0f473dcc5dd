package prop;

/**
 * The prop data address that AppPrefs keeps ("prop_url").
 */
public class PipelineOptions {
    public String value;

    public String getValue() {
        return value;
    }
}

package app.picker;

/**
 * Settings of the photo album that PhotoPicker opens. The app always uses the default one.
 */
public class PickerConfig {
    private static final PickerConfig DEFAULT = new PickerConfig();

    public static PickerConfig defaultConfig() {
        return DEFAULT;
    }
}

package beauty;

import java.util.Map;

/**
 * Hears the beauty settings a user picked in the beauty panel (BeautyPanel.show), as parameter
 * names and values.
 */
public interface BeautyCallback {
    void onParamsChanged(Map params);
}

/*
 * Read-only view of one app's configuration: ID, context, keyed options, region.
 */
package region.config;

import android.content.Context;

public interface AppConfig {
    String getAppId();

    Context getContext();

    String getOption(String str);

    Region getRegion();
}

/*
 * Holds one shared DefaultConfigImpl, created when the class loads.
 */
package region.config;

import core.DefaultConfigImpl;

public abstract class DefaultConfig {
    public static final DefaultConfig instance = new DefaultConfigImpl();
}

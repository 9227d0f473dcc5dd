package core;

import region.config.DefaultConfig;

/**
 * The default configuration holder.
 */
public class DefaultConfigImpl extends DefaultConfig {
}

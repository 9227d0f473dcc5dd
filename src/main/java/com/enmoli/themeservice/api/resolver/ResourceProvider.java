package com.enmoli.themeservice.api.resolver;

/**
 * The resource tables that templates read. A reference is {"res":table,"cons":{column:value,..},
 * "property":column}; $name placeholders in it take their values from variables (a Map or an
 * object's properties). Without "property" the whole row comes back; no match gives null.
 */
public interface ResourceProvider {
    Object getResource(String reference, Object variables);
}

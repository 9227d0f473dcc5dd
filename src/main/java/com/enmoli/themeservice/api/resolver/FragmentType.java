package com.enmoli.themeservice.api.resolver;

/**
 * The kinds of resolved fragments. A part's type matches one by name, ignoring case.
 */
public enum FragmentType {
    Text,
    Image,
    Animation,
    Param;

    /** The kind a part's type names; unknown names are text. */
    public static FragmentType of(String name) {
        for (FragmentType type : values()) {
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return Text;
    }
}

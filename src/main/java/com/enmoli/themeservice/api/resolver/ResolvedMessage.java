package com.enmoli.themeservice.api.resolver;

import com.enmoli.themeservice.domain.RegionType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A template filled in with a message's data: its region and its fragments in order.
 */
public class ResolvedMessage {
    private RegionType region;
    private List<Fragment> fragments = new ArrayList<>();

    public RegionType getRegion() {
        return region;
    }

    public void setRegion(RegionType region) {
        this.region = region;
    }

    public List<Fragment> getFragments() {
        return fragments;
    }

    /**
     * A piece of the message. It is a map so that a fragment can carry extra keys besides "type",
     * "value" and "url" (an animation's settings, for one).
     */
    public static class Fragment extends HashMap<String, Object> {

        public Fragment(FragmentType type, Object value) {
            put("type", type);
            put("value", value);
        }

        public FragmentType getType() {
            return (FragmentType) get("type");
        }

        public Object getValue() {
            return get("value");
        }

        public void setValue(Object value) {
            put("value", value);
        }

        public Object getUrl() {
            return get("url");
        }
    }
}

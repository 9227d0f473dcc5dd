/*
 * Region values identified by an integer code, with five predefined constants. countryName maps
 * codes 1 to 4 to two-letter names and any other code, 0 included, to UNKNOWN. Equality and
 * hashing use only the code, so new Region(2) equals DE.
 */
package region.config;

import java.util.Arrays;

public final class Region {
    public static final Region DEFAULT = new Region(0);
    public static final Region CN = new Region(1);
    public static final Region DE = new Region(2);
    public static final Region RU = new Region(3);
    public static final Region SG = new Region(4);
    public final int code;

    public Region(int regionCode) {
        this.code = regionCode;
    }

    public String countryName() {
        int i = this.code;
        if (i == 1) {
            return "CN";
        }
        if (i == 2) {
            return "DE";
        }
        if (i == 3) {
            return "RU";
        }
        if (i != 4) {
            return "UNKNOWN";
        }
        return "SG";
    }

    public final int hash(Object... objArr) {
        return Arrays.hashCode(objArr);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || Region.class != obj.getClass()) {
            return false;
        }

        return this.code == ((Region) obj).code;
    }

    @Override
    public int hashCode() {
        // The code is boxed into a one-element array, so the result is 31 + code; DE gives 33.
        return hash(this.code);
    }
}

/*
 * Pairs a screen name with its string parameters; ContextTracker keeps a stack of these.
 */
package stats;

import java.util.HashMap;

public class ContextSnapshot {
    public String name;
    public HashMap params;

    public ContextSnapshot() {
    }

    public String getName() {
        return name;
    }

    public HashMap getParams() {
        return params;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParams(HashMap params) {
        this.params = params;
    }
}

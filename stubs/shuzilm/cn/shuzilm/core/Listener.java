// Stand-in for the Shuzilm (数盟) device-ID SDK (cn.shuzilm.core), which is not served: the callback
// through which the SDK hands back a result string.
package cn.shuzilm.core;

public interface Listener {
    void handler(String result);
}

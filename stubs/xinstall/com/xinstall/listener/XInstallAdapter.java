// Stand-in for the Xinstall install-attribution SDK (com.xinstall), which is not served. There is no
// attribution server here: install parameters come back empty; wake-up parameters are read from the
// launching intent's link.
package com.xinstall.listener;

import com.xinstall.model.XAppData;

public abstract class XInstallAdapter {
    public abstract void onInstall(XAppData data);
}

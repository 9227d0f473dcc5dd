/*
 * In-process holder for an install data string and a reported flag, shared through a single
 * instance that the nested holder class creates on the first getInstance call.
 */
package app.util;

/**
 * xinstall 数据
 */
public class XInstallData {
    public String data;
    public boolean reported;

    public static final XInstallData getInstance() {
        return XInstallData.InstanceHolder.getInstance();
    }

    public XInstallData() {
    }

    /**
     * Resets to an empty string rather than null, so getData after clear returns "" while before
     * any setData it returns null.
     */
    public void clear() {
        Logger2.d("XInstall", "XinstallUtils:clear");
        data = "";
        reported = false;
    }

    public String getData() {
        return data;
    }

    public void setReported(boolean reported) {
        this.reported = reported;
    }

    public void setData(String data) {
        this.data = data;
    }

    public abstract static class InstanceHolder {

        public static final XInstallData INSTANCE = new XInstallData();

        public static XInstallData getInstance() {
            return XInstallData.InstanceHolder.INSTANCE;
        }
    }
}

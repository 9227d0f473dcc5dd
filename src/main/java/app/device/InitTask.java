package app.device;

public final class InitTask implements Runnable {

    public final String seed;

    public InitTask(String seed) {
        this.seed = seed;
    }

    @Override
    public synchronized void run() {
        try {
            DeviceIdManager.launchCount++;
            int seq = DeviceIdManager.readCounter();
            boolean valid = PackageChecker.isValid(DeviceIdManager.context());
            // Setup runs only when the package check passes and nothing is pending. The wait and
            // save below run either way.
            boolean ok = valid && (DeviceIdManager.pendingCount() <= 0);
            if (ok) {
                // A seed longer than 10 chars contributes chars 2..9, with '-' mapped to 'Z' and
                // '_' to 'l'. For example, "ab-cd_efghij" gives "Zcdlefgh". A null or shorter seed
                // uses "a60c".
                boolean longSeed = seed != null && seed.length() > 10;
                if (longSeed) {
                    String partial = seed.substring(2, 10)
                            .replace("-", "Z")
                            .replace("_", "l");
                    DeviceIdManager.setSeed(partial);
                } else {
                    DeviceIdManager.setSeed("a60c");
                }
                // Lower-case hex of String.hashCode. A negative hash gives eight hex digits.
                DeviceIdManager.setPackageHash(
                        Integer.toHexString(DeviceIdManager.context().getPackageName().hashCode())
                );
                String base = DeviceIdManager.decodeString("h#TYch\"hY#TjYe");
                DeviceIdManager.setConfig(base);

                DeviceIdManager.fetchDeviceId();
                DeviceIdManager.fetchExtra();
            }
            try {
                // Fixed 1.2 s wait before recording. An interrupt only ends it early.
                Thread.sleep(1200);
            } catch (Exception e) {
            }
            // The counter read at the start is saved as "wrs" only when the info map already has
            // entries.
            if (DeviceIdManager.infoMap().length() > 0) {
                String value = seq + "";
                DeviceIdManager.infoMap().put("wrs", value);
                DeviceIdManager.saveInfo();
            }
        } catch (Throwable t) {
        }
    }
}

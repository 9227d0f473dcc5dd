/*
 * Global key-to-Processor map, where each Processor derives a string from an AppConfig; register
 * replaces any earlier processor for the same key.
 */
package region.config;

import java.util.HashMap;
import java.util.Map;

public abstract class ProcessorRegistry {
    public static final Map<String, Processor> processors = new HashMap();

    public interface Processor {
        String process(AppConfig appConfig);
    }

    public static Map<String, Processor> getProcessors() {
        return processors;
    }

    public static void register(String key, Processor processor) {
        processors.put(key, processor);
    }
}

package lib.zte.homecare.utils;

import java.util.HashMap;
import java.util.Map;

/** A process-wide table of strings: callers put a value under a key and read it back through getMap. */
public class CommandConstants {

    private static final Map<String, String> MAP = new HashMap<>();

    public static synchronized void putkey(String key, String value) {
        MAP.put(key, value);
    }

    public static Map<String, String> getMap() {
        return MAP;
    }
}

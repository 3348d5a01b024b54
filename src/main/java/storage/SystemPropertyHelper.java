package storage;

/**
 * Reads the JVM system properties that hold config JSON.
 */
public class SystemPropertyHelper {

    /**
     * The property's value, or null when it is not set.
     */
    public static String getValue(String name) {
        return System.getProperty(name);
    }
}

package platform;

/**
 * Which build of the cashier this is: the default one, tagged "".
 */
public class PlatformInfo {

    public static String getPlatformTag() {
        return "";
    }

    public static boolean isDefaultBuild() {
        return true;
    }
}

package page;

/**
 * Holds the triple-DES key of the cashier pages.
 */
public class PageGenerater {
    public static String triDesKey;
}

package env;

/**
 * The cashier session that config, logs and monitor reports belong to; the app has one.
 */
public class WebHost {
    private static WebHost instance;

    public static synchronized WebHost getInstance() {
        if (instance == null) {
            instance = new WebHost();
        }
        return instance;
    }
}

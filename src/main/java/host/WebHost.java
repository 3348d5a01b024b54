package host;

/**
 * The host a web panel (app.web.dialog.BrowserView) is shown for.
 */
public interface WebHost {
}

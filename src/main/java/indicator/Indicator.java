package indicator;

/**
 * Where the pull-to-refresh header stands, handed to RefreshUiListener.onUIPositionChange.
 */
public class Indicator {
}

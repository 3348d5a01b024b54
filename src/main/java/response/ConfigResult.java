package response;

/**
 * The dynamic config answer: JSON whose "st_sdk_config" object holds the settings.
 */
public class ConfigResult {
    private final String configJson;

    public ConfigResult(String configJson) {
        this.configJson = configJson;
    }

    public String getConfigJson() {
        return configJson;
    }
}

package app.config;

/**
 * A loaded config, as the event engine and the upload service hold it (ConfigManager.Config).
 */
public interface ConfigBase {
}

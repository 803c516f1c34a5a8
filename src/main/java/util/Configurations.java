package util;

import com.typesafe.config.ConfigFactory;

/**
 * Reads settings from the application's Typesafe config; system properties override the files.
 */
public class Configurations {

    public static String getString(String key) {
        // A missing key throws ConfigException.Missing rather than returning null.
        return ConfigFactory.load().getString(key);
    }
}

/*
 * Stand-in for the settings service of the host product, which cannot be had outside it.
 * The settings of a context are read from the file <context>.properties in the directory that
 * the system property settings.dir names.
 */
package com.mercury.infra.setting;

import com.mercury.infra.setting.utils.SettingException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Creates the access to the settings service.
 */
public final class SettingsFactory {

    /** Name of the system property naming the directory of the settings files. */
    public static final String SETTINGS_DIR_PROPERTY = "settings.dir";

    private SettingsFactory() {
    }

    /**
     * Creates the access to the settings service.
     *
     * @return the settings service
     */
    public static SettingServiceAPI create() {
        return new SettingServiceAPI() {
            @Override
            public Map<String, String> getGlobalSettings(String context) throws SettingException {
                File file = new File(System.getProperty(SETTINGS_DIR_PROPERTY, "."), context + ".properties");
                if (!file.isFile()) {
                    throw new SettingException("No settings for the context " + context + " in " + file.getAbsolutePath());
                }
                Properties props = new Properties();
                try (InputStream in = new FileInputStream(file)) {
                    props.load(in);
                } catch (IOException e) {
                    throw new SettingException("Cannot read the settings file " + file.getAbsolutePath() + ": " + e.getMessage());
                }
                Map<String, String> settings = new HashMap<String, String>();
                for (String name : props.stringPropertyNames()) {
                    settings.put(name, props.getProperty(name));
                }
                return settings;
            }
        };
    }
}

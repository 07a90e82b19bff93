package com.hp.opr.ts.interfaces.config;

import java.io.File;

/**
 * Settings that are loaded from and saved to a file.
 */
public interface IPersistableSettings {

    /**
     * Loads the settings from their default source.
     *
     * @return true if the settings were loaded
     */
    boolean load();

    /**
     * Loads the settings from a file.
     *
     * @param configFile the settings file
     * @return true if the settings were loaded
     */
    boolean load(File configFile);

    /**
     * Loads the settings from the settings manager.
     *
     * @return true if the settings were loaded
     */
    boolean loadFromSettingsManager();

    /**
     * Saves the settings to their default file.
     *
     * @return true if the settings were saved
     */
    boolean save();

    /**
     * Saves the settings to a file.
     *
     * @param configFile the settings file
     * @return true if the settings were saved
     */
    boolean save(File configFile);
}

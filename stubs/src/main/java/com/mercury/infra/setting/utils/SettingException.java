/*
 * Stand-in for the settings service of the host product, which cannot be had outside it.
 */
package com.mercury.infra.setting.utils;

/**
 * Thrown when the settings service cannot give the settings asked for.
 */
public class SettingException extends Exception {

    private static final long serialVersionUID = 1L;

    public SettingException(String message) {
        super(message);
    }
}

/*
 * Stand-in for the settings service of the host product, which cannot be had outside it.
 * Only the member that the library calls is declared.
 */
package com.mercury.infra.setting;

import com.mercury.infra.setting.utils.SettingException;

import java.rmi.RemoteException;
import java.util.Map;

/**
 * Access to the settings that the settings service keeps.
 */
public interface SettingServiceAPI {

    /**
     * Returns the global settings of a context.
     *
     * @param context the settings context, e.g. "opr"
     * @return the settings by name
     * @throws RemoteException when the service cannot be reached
     * @throws SettingException when the service holds no settings for the context
     */
    Map<String, String> getGlobalSettings(String context) throws RemoteException, SettingException;
}

/*
 * Reads the global settings stored under the "opr" key from the settings service and copies them
 * into a new Properties object. A RemoteException or SettingException is logged as fatal, with its
 * details at debug level, and an ExceptionInInitializerError only as a warning. In each of these
 * three cases the method returns null instead of throwing.
 */
package com.hp.opr.ts.common.config.task;

import com.mercury.infra.setting.SettingServiceAPI;
import com.mercury.infra.setting.SettingsFactory;
import com.mercury.infra.setting.utils.SettingException;

import java.rmi.RemoteException;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BacSettingsAdapter
{
	/**
     * tracer
     */
    private static final Log s_logger = LogFactory.getLog(
    		BacSettingsAdapter.class.getPackage().getName());
            
	public Properties loadSettings()
	{
		// Stays null unless both the service call and the copy complete, so a caller has to check
		// for null before reading the properties.
		Properties settingProps = null;
        
		try
		{
			SettingServiceAPI settingService = SettingsFactory.create();
            
			Map<String, String> settings = settingService.getGlobalSettings("opr");

            settingProps = new Properties();
            settingProps.putAll(settings);
                
		} 
        catch(RemoteException e) 
		{
			s_logger.fatal("Fatal exception while getting settings from BAC SettingsManager! " + e.getMessage());
            s_logger.debug(e);	
		} 
		catch(ExceptionInInitializerError e) 
		{
			s_logger.warn(
                    "Exception while initializing BAC SettingsManager!");
		}
        catch(SettingException e)		
        {
            s_logger.fatal("Fatal exception while getting settings from BAC SettingsManager! " + e.getMessage());
            s_logger.debug(e);	
        }
        
        return settingProps;
	}

}

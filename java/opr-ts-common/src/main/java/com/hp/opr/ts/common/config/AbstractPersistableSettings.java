package com.hp.opr.ts.common.config;

import com.hp.opr.ts.common.FileSystemUtilities;
import com.hp.opr.ts.interfaces.config.IPersistableSettings;

import java.io.File;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * Abstract base class for persistable setting classes.
 *
 */
public abstract class AbstractPersistableSettings implements IPersistableSettings
{
	private static final Log s_tracer = LogFactory.getLog(AbstractPersistableSettings.class.getPackage().getName());

	/**
	 * Sources are tried in order: the settings manager, then the default settings file, and only
	 * if that file is missing the other product's configuration.
	 */
	public boolean load() {
		if (loadFromSettingsManager())
			return true;
		else
		{
			File settFile = getDefaultSettingsFile();
			// getDefaultSettingsFile() must not return null, because exists() is called on it
			// directly.
			if(settFile.exists())
			{
				return load(settFile);
			}
			else
			{
				return loadFromXplConfig();
			}
		}
			
	}

	public boolean save() {
		return save(getDefaultSettingsFile());
	}

	/**
	 * Returns the default path for the settings file with filename being given by
	 * relativeConfigFilePath, which means this function composes the path to the settings by
	 * resolving FileSystemUtilities.getProductSettingsDirectory() + "/" +  relativeConfigFilePath
	 * @param relativeConfigFilePath
	 * @return
	 */
	protected final File getDefaultSettingsFile(String relativeConfigFilePath)
	{
		// The path is always built under the product settings directory with "/" as separator; a
		// directory or a missing file is only logged and still returned.
		String configFilePath = FileSystemUtilities.getProductSettingsDirectory().getAbsolutePath() + "/" + relativeConfigFilePath;

		File configFile = new File(configFilePath);

		if (configFile.exists())
		{
			s_tracer.debug("The config file " + configFile.getAbsolutePath() + " already exists.");
		}
		else
		{
			s_tracer.debug("The config file " + configFile.getAbsolutePath() + " does not exist.");
		}
		if (configFile.isDirectory())
		{
			s_tracer.debug("The config file " + configFile.getAbsolutePath() + " is a directory.");
		}


		return configFile;
	}
	/**
	 * Returns the default settings file of the implementation
	 * @return
	 */
	abstract protected File getDefaultSettingsFile();
	
	/**
	 * Try to initialize settings from the settings of another product.
	 * @return true if succesful, false otherwise
	 */
	protected boolean loadFromXplConfig()
	{
		// By default nothing is loaded from the other product; subclasses override this to return
		// true on success.
		return false;
	}
}

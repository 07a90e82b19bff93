/*
 * Keeps a checked package directory name and turns it into a config file through the subclass's
 * getDefaultConfigFile. The actual reading and writing is left to load(File) and save(File). The
 * no-argument load and save fall back to TsConstants.DEFAULT_SYNCBUNDLE_DIR when the name is null
 * or empty. save(String) also stores its argument as the current name, so a later save() or load()
 * uses that directory.
 */
package com.hp.opr.ts.common.config;

import com.hp.opr.ts.common.TsConstants;
import com.hp.opr.ts.interfaces.config.IPersistablePackageSettings;

import java.io.File;

public abstract class AbstractPersistableBundleSettings implements IPersistablePackageSettings {
	private String m_bundleDirName = null;

	public String getDirName() {
		return m_bundleDirName;
	}

	public void setDirName(String bundleDirName) {
		
		// The name is trimmed before it is checked and stored, so " pkg " is kept as "pkg" and "
		// a/b " is rejected. A null name skips every check and clears the stored name.
		String trimmedBundleDirName = bundleDirName;
		
		if(trimmedBundleDirName != null)
		{
			trimmedBundleDirName = trimmedBundleDirName.trim();
		}
		
		if(trimmedBundleDirName != null &&
			(trimmedBundleDirName.contains("\\") || trimmedBundleDirName.contains("/")))
		{
			throw new IllegalArgumentException("It is not allowed to create a Synchronization Package in a subdirectory. Do not use \\ or / in the directory name.");
		}

		if(trimmedBundleDirName != null && (trimmedBundleDirName.equals(".") || trimmedBundleDirName.equals("..")))
		{
			throw new IllegalArgumentException("'.' or '..' is not a valid directory name");
		}
		
		m_bundleDirName = trimmedBundleDirName;
	}

	public boolean load() {
		// use default bundle name if none is given
		String dirName = TsConstants.DEFAULT_SYNCBUNDLE_DIR;
		if(getDirName() != null && getDirName().length() > 0)
			dirName = getDirName();
		
		return load(dirName);
	}

	public boolean load(String bundleDirectory) {
		File file = getDefaultConfigFile(bundleDirectory);
		// A missing file is passed on as null, so load(File) must treat null as "no config
		// present".
		if(file != null && !file.exists())
			file = null;
		
		return load(file);
	}

	public boolean save() {
		// use default bundle name if none is given
		String dirName = TsConstants.DEFAULT_SYNCBUNDLE_DIR;
		if(getDirName() != null && getDirName().length() > 0)
			dirName = getDirName();
		
		return save(dirName);
	}

	public boolean save(String bundleDirectory) {
		setDirName(bundleDirectory);
		
		File config = getDefaultConfigFile(getDirName());
		
		if(config == null)
			return false;

		return save(config);
	}
	
	protected abstract File getDefaultConfigFile(String dir);
}

/*
 * Models a synchronization package, which is a directory under the product settings sync-packages
 * folder holding package.xml (name, description, priority, read-only flag) and four mapping
 * settings files. The package is read from the file system by load, or from the database by
 * loadFromDB, and both run loadGeneralSettings first and then, if mappings are enabled, the four
 * mapping loaders. upload copies package.xml, the mapping files and three scripts into the
 * database, download copies them back, and delete removes the package directory. The database
 * handler is fetched lazily from the bean factory and is closed and cleared at the end of each
 * database operation.
 */
package com.hp.opr.ts.common.config.syncpkg;

import com.hp.opr.ts.common.FileSystemUtilities;
import com.hp.opr.ts.common.TsConstants;
import com.hp.opr.ts.common.config.AbstractPersistableBundleSettings;
import com.hp.opr.ts.common.config.mapping.BundleMappingSettings;
import com.hp.opr.ts.interfaces.TsBeanFactory;
import com.hp.opr.ts.interfaces.config.ISyncPackage;
import com.hp.opr.ts.interfaces.enrichment.IMappingSettings;
import com.hp.opr.ts.interfaces.enrichment.IPackageMappingSettings;
import com.hp.opr.ts.interfaces.exceptions.ApplicationException;
import com.hp.opr.ts.interfaces.exceptions.InvalidSettingsException;
import com.hp.opr.ts.interfaces.exceptions.SettingsException;
import com.hp.opr.ts.interfaces.util.IMappingFileHandler;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Document;
import org.jdom.Element;

public class SyncPackage extends AbstractPersistableBundleSettings implements ISyncPackage {

	// Bean names of the mapping settings
	private static final String RELATION_MAPPING_SETTINGS_BEAN = "relationMappingSettings";
	private static final String ATTRIBUTE_MAPPING_SETTINGS_BEAN = "attributeMappingSettings";
	private static final String CONTEXT_MAPPING_SETTINGS_BEAN = "contextMappingSettings";
	private static final String TYPE_MAPPING_SETTINGS_BEAN = "typeMappingSettings";

	private static final String MAPPINGFILE_HANDLER_BEAN = "mappingFileHandlerBean";
		
	// The name of the synchronization package
	private String 				m_packageName = null;
	// The description of the synchronization package
	private String 				m_packageDescription = null;
	// The priority of the synchronization package
	private int 				m_packagePriority = 0;
	// The type mapping settings for this bundle
	private BundleMappingSettings 		m_typeMappingSettings = null;
	// The node mapping settings for this bundle
	private BundleMappingSettings 		m_contextMappingSettings = null;
	// The attribute mapping settings for this bundle
	private BundleMappingSettings 		m_attributeMappingSettings = null;
	//The user and assignment mapping settings for this bundle
	private BundleMappingSettings 		m_relationMappingSettings = null;
	 // Determines, whether the mapping settings should be loaded or not.
	private boolean 			m_mappingsLoaded = true;
	
	/**
	 * Starts as true, and loading keeps this value when package.xml has no ReadOnly tag.
	 */
	private boolean 					m_isReadOnly = true;
	
	/**
	 * Non-null only while a database operation (loadFromDB, upload, download) runs, because each
	 * of them closes the session and resets this field to null before returning.
	 */
	private IMappingFileHandler m_mappingFileDBHandler = null;
	
	// The name of the default configuration file for this object type: package.xml
	private static final String DEFAULT_BUNDLE_SETTINGS_FILE = "package.xml";
	
	private static final Log s_logger = LogFactory.getLog(SyncPackage.class.getPackage().getName());
	
	// The root XML tag of a synchronization package configuration file.
	private static final String BUNDLE_TAG = "Package";
	// The XML tag of the package name.
	private static final String NAME_TAG = "Name";
	// The XML tag of the package description.
	private static final String DESCRIPTION_TAG = "Description";
	// The XML tag of the package priority.
	private static final String PRIORITY_TAG = "Priority";
	// The XML tag of the package readOnly value
	private static final String IS_READ_ONLY_TAG = "ReadOnly";

	
	/**
	 * Resolved once when the class is loaded, so the product settings directory must be resolvable
	 * at that point; delete and doesBundleAlreadyExist build their paths from it.
	 */
	private static final String PACKAGE_DIRECTORY = FileSystemUtilities.getProductSettingsDirectory().getAbsolutePath() 
		+ File.separator + TsConstants.SYNC_PACKAGES_DIR_NAME;
	
	/**
	 * Returns only the immediate subdirectories of the sync-packages folder, so plain files there
	 * are ignored; the order is whatever File.listFiles yields.
	 */
	public static List<File> getBundleDirectories() {
		
		File bundlesDir = new File(FileSystemUtilities.getProductSettingsDirectory().getAbsolutePath() 
				+ "/" + TsConstants.SYNC_PACKAGES_DIR_NAME);
		// A missing folder and a path that is a file are reported as separate SettingsExceptions,
		// so the caller never gets an empty list for a misconfigured location.
		if (!bundlesDir.exists()) {
			throw new SettingsException("Cannot find the synchronization synchronization packages directory."
					+ " Expected location: " + bundlesDir.getAbsolutePath());
		}
		if (!bundlesDir.isDirectory()) {
			throw new SettingsException("The synchronization packages directory is not a directory: " 
					+ bundlesDir.getAbsolutePath());
		}
		File[] contents = bundlesDir.listFiles();
		List<File> directories = new LinkedList<File>();
		for (int i=0; i < contents.length; i++) {
			if (contents[i].isDirectory()) directories.add(contents[i]);
		}
		return directories;
	}
	
	/**
	 * Same scan as getBundleDirectories reduced to bare directory names, so its SettingsException
	 * propagates unchanged.
	 */
	public static List<String> getpackageDirectoryNames() {
		List<String> directoryNames = new LinkedList<String>();
		for (File directory : getBundleDirectories()) {
			directoryNames.add(directory.getName());
		}
		return directoryNames;
	}
	
	/**
	 * Equivalent to SyncPackage(true), which creates all four mapping settings beans.
	 */
	public SyncPackage() {
		this(true);
	}
	
	/**
	 * Defaults are an empty name and description and the highest allowed priority, 10.
	 */
	public SyncPackage(boolean loadMappings) {
		
		m_packageName = "";
		m_packageDescription = "";
		m_packagePriority = 10;
		m_mappingsLoaded = loadMappings;
		
		// With loadMappings false the four mapping fields stay null and isMappingsLoaded returns
		// false, which makes load, loadFromDB and upload skip every step that reads those fields.
		if (loadMappings) {

			m_typeMappingSettings = (BundleMappingSettings) TsBeanFactory.getBean(TYPE_MAPPING_SETTINGS_BEAN);
			m_contextMappingSettings = (BundleMappingSettings) TsBeanFactory.getBean(CONTEXT_MAPPING_SETTINGS_BEAN);
			m_attributeMappingSettings =  (BundleMappingSettings) TsBeanFactory.getBean(ATTRIBUTE_MAPPING_SETTINGS_BEAN);
			m_relationMappingSettings =  (BundleMappingSettings) TsBeanFactory.getBean(RELATION_MAPPING_SETTINGS_BEAN);
		} else {
			m_typeMappingSettings = null;
			m_contextMappingSettings = null;
			m_attributeMappingSettings = null;
			m_relationMappingSettings = null;
		}
		
	}
	
	/**
	 * Returns false for a null file or when a later step throws an ApplicationException, but
	 * rethrows InvalidSettingsException from schema validation of package.xml.
	 */
	@Override
	public boolean load(File bundleSettingsfile) {
		
		boolean result = true;
		if (bundleSettingsfile == null) {
			s_logger.warn("The synchronization package could not be loaded");
			return false;
		}
		s_logger.debug("Loading synchronization package from the file \"" + bundleSettingsfile.getAbsolutePath() + ".");
		
		// The package directory is the parent of package.xml; its name becomes the directory name
		// used by delete and by the log messages.
		File packageDirectory = bundleSettingsfile.getParentFile();

        setDirName(packageDirectory.getName());
        
        Document doc = null;
		try
		{
			// package.xml is parsed and checked against package.xsd before any field is changed,
			// so a file that fails validation leaves the name, description and priority untouched.
			doc = FileSystemUtilities.loadXml(bundleSettingsfile, "package.xsd");
		}
		catch (InvalidSettingsException e)
		{
			s_logger.error("The settings for the synchronization package " + getDirName() + " could not be loaded. Reason: " + e.getMessage());
			throw e;
		}
        
        try {
            loadGeneralSettings(doc);

			// In the file-system path the loaders get the package directory, a null name and
			// loadFromDB false, so each resolves its mapping file inside that directory.
			if (isMappingsLoaded()) {

                loadTypeMappingSettings (packageDirectory, null, false);
                loadContextMappingSettings (packageDirectory, null, false);
                loadAttributeMappingSettings (packageDirectory, null, false);
                loadRelationMappingSettings (packageDirectory, null, false);

			} else {
				s_logger.debug("The mapping configurations will not be loaded.");
			}
		
        } catch (ApplicationException e) {
        	// Any ApplicationException from the general or mapping settings is logged and turned
        	// into a false return; settings read before the failure stay in the object.
        	s_logger.fatal("The settings for the synchronization package " + getDirName() 
        			+ " could not be loaded completely. Reason: " + e.getMessage());
        	result = false;
        }
        
        s_logger.debug("Successfully loaded synchronization package from the file " + bundleSettingsfile.getAbsolutePath());
        return result;
        
	}
	
	public boolean loadFromSettingsManager() {
		throw new UnsupportedOperationException("Loading of sync packages from the SettingsManager is not supported");
	}
	
	/**
	 * Writes only what toXml produces, that is the four general tags, so the mapping settings are
	 * not saved here; a SettingsException becomes false.
	 */
	@Override
	public boolean save(File configFile) {
		
		try
		{
			FileSystemUtilities.saveXml(toXml(), configFile);
		}
		catch (SettingsException e)
		{
			s_logger.fatal("Synchronization Package cannot be saved.");
			return false;
		}
		
		return true;

	}
	
	/**
	 * The directory name must be non-null and non-empty, otherwise an IllegalArgumentException is
	 * thrown before anything is touched.
	 */
	public boolean delete() {
		if (getDirName() == null || getDirName().length() < 1) {
			throw new IllegalArgumentException(
					"Cannot delete this synchronization package because the directory name is not set.");
		}
		// The target is PACKAGE_DIRECTORY plus the directory name, so the deletion works from the
		// stored name even if the package was loaded from elsewhere.
		File bundleDir = new File(PACKAGE_DIRECTORY + File.separator + getDirName());
		return deleteDir(bundleDir);

	}
	
    // Deletes all files and subdirectories under dir.
    // Returns true if all deletions were successful.
    // If a deletion fails, the method stops attempting to delete and returns false.
    private boolean deleteDir(File file) {
        // Recursion is depth-first: children are removed before their parent, because File.delete
        // only removes empty directories; for a plain file the loop is skipped.
        if (file.exists() && file.isDirectory()) {
            String[] children = file.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(file, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        boolean result = false;
        // The directory is now empty so delete it
        if (file.delete()) {
        	result = true;
        }
        else {
			// A path that does not exist also lands here, since File.delete returns false for it,
			// so deleting an absent directory reports false.
			s_logger.fatal("Cannot delete \"" + file.getAbsolutePath() + "\". " 
					+ "Check the permissions of the file or directory.");
			result = false;
		}
        
        return result;
    }
    
    public String getName() {
		return m_packageName;
	}
	
	public void setName(String bundleName) {
		m_packageName = bundleName;
	}
	
	public String getDescription() {
		return m_packageDescription;
	}
	
	public void setDescription(String bundleDescription) {
		m_packageDescription  = bundleDescription;
	}
	
	@Override
	public int getPriority() {
		return m_packagePriority;
	}
	
	/**
	 * Clamps to the range 1 to 10, for example 15 becomes 10, 0 and -3 become 1, and 7 stays 7.
	 */
	public void setPriority(int priority) {
		if (priority > 10) {
			m_packagePriority = 10;
		} else if (priority < 1) {
			m_packagePriority = 1;
		} else {
			m_packagePriority = priority;
		}
	}
	
	/**
	 * The node mapping setter writes the context mapping field, the one getContextMappingSettings
	 * returns.
	 */
	public void setNodeMappingSetting(BundleMappingSettings nodeMappingSettings) {
		m_contextMappingSettings = nodeMappingSettings;
	}
	
	@Override
	public IMappingSettings getTypeMappingSettings() {
		return  m_typeMappingSettings;
	}
	
	public void setTypeMappingSetting(BundleMappingSettings typeMappingSettings) {
		m_typeMappingSettings = typeMappingSettings;
	}
	
	/**
	 * Reads the general tags from the root element. Name and Priority are required and throw
	 * InvalidSettingsException when missing or invalid; Description and ReadOnly are optional.
	 */
	private void loadGeneralSettings(Document doc) {
    	// Get the bundle name
        Element nameElement = doc.getRootElement().getChild(NAME_TAG);
        // Only a zero-length text is rejected, so a name of a single space is accepted.
        if(nameElement == null) {
        	s_logger.fatal("No <Name> tag found. Check the XML configuration file");
        	throw new InvalidSettingsException();
        } else if (nameElement.getText().length() <= 0) {
        	s_logger.fatal("<Name> tag is empty. Check the XML configuration file");
        	throw new InvalidSettingsException();
        }
		m_packageName = nameElement.getText();
		s_logger.debug("Got the bundle name \"" + m_packageName + "\".");

        // If there is no description then we don't care, it is not very important ...
		Element descriptionElement = doc.getRootElement().getChild(DESCRIPTION_TAG);
        // A missing Description resets the field to an empty string instead of keeping a value
        // from an earlier load.
        if(descriptionElement != null) {
    		m_packageDescription = descriptionElement.getText();
        } else {
        	m_packageDescription = "";
        }
		s_logger.debug("Got the bundle description \"" + m_packageDescription + "\".");
        
        // Get the bundle priority
        Element prioElement = doc.getRootElement().getChild(PRIORITY_TAG);
        if( prioElement == null) {
        	s_logger.fatal("No <Priority> tag found. Check the XML configuration file");
        	throw new InvalidSettingsException();
        } else if (!prioElement.getText().matches( "[-+]?\\d+")) {
        	s_logger.fatal("The content of tag <Priority> is not a number or empty. Check the XML configuration file");
        	throw new InvalidSettingsException();
        }
        // A digit string beyond int range still matches the pattern, and Integer.valueOf then
        // throws NumberFormatException.
        setPriority(Integer.valueOf(prioElement.getText()));
		s_logger.debug("Got the bundle priority \"" + getPriority() + "\".");

        // If there is no is read only value then we don't care
		Element isReadOnlyElement = doc.getRootElement().getChild(IS_READ_ONLY_TAG);
        // Boolean.parseBoolean yields true only for "true" in any letter case, so "yes" or "1"
        // sets the package to not read-only.
        if(isReadOnlyElement != null) {
        	m_isReadOnly = Boolean.parseBoolean(isReadOnlyElement.getText());
        }
		s_logger.debug("Got the bundle is read only attribute. Value: \"" + m_isReadOnly + "\".");
		
	}
	
	/**
	 * The file name to look for comes from the current type mapping bean, so the field must be
	 * non-null on entry; on a missing file or a failed load the field is replaced with a fresh
	 * bean, which drops content from any earlier load.
	 */
	private void loadTypeMappingSettings (File packageDirectory, String sPackageName, boolean loadFromDB) {

		boolean success = false;
		if (loadFromDB) {
			success = m_typeMappingSettings.loadFromDB(sPackageName, m_mappingFileDBHandler);
		} else {
	        // Get and load the type mapping settings.
	        File mappingsFile = new File(packageDirectory.getAbsoluteFile(), m_typeMappingSettings.getFileName());
	    	// A missing file is not a failure: a fresh bean is installed and the method returns
	    	// early without the failure log.
	    	if (!mappingsFile.exists()) {
				s_logger.debug("The type mapping settings for package " + packageDirectory.getName()
						+ " are not existing.");
				m_typeMappingSettings = (BundleMappingSettings) TsBeanFactory.getBean(TYPE_MAPPING_SETTINGS_BEAN);
	    		return;
	    	}
	    	success = m_typeMappingSettings.load(mappingsFile);
		}
		
		// In the database path packageDirectory is null, so the log falls back to the package
		// name.
		if (!success) {
			// When loading from the DB there is no package directory
			s_logger.debug("The type mapping settings for package "
					+ (packageDirectory != null ? packageDirectory.getName() : sPackageName)
					+ " could not be loaded.");
			m_typeMappingSettings = (BundleMappingSettings) TsBeanFactory.getBean(TYPE_MAPPING_SETTINGS_BEAN);
		} else {
			s_logger.debug("Successfully loaded type mapping settings for the package \"" + getName() 
					+ "\" from the package directory \"" + getDirName() + "\".");
		}
		
	}
	
	/**
	 * Works like loadTypeMappingSettings for the context mapping field and its bean: reads the
	 * file name from the current bean and falls back to a fresh bean on a missing file or a failed
	 * load.
	 */
	private void loadContextMappingSettings (File packageDirectory, String sPackageName, boolean loadFromDB) {
		
		boolean success = false;
		if (loadFromDB) {
			success = m_contextMappingSettings.loadFromDB(sPackageName, m_mappingFileDBHandler);
		} else {
	        // Get and load the service context node mapping settings.
	        File mappingsFile = new File(packageDirectory.getAbsoluteFile(), m_contextMappingSettings.getFileName());
	    	if (!mappingsFile.exists()) {
				s_logger.debug("The context mapping settings for package " + packageDirectory.getName()
						+ " are not existing.");
				m_contextMappingSettings = (BundleMappingSettings) TsBeanFactory.getBean(CONTEXT_MAPPING_SETTINGS_BEAN);
	    		return;
	    	}
	    	success = m_contextMappingSettings.load(mappingsFile);
		}
		if (!success) {
			s_logger.debug("The context mapping settings for package "
					+ (packageDirectory != null ? packageDirectory.getName() : sPackageName)
					+ " could not be loaded.");
			m_contextMappingSettings = (BundleMappingSettings) TsBeanFactory.getBean(CONTEXT_MAPPING_SETTINGS_BEAN);
		} else {
			s_logger.debug("Successfully loaded service context mapping settings for the package \"" + getName() + "\" "
					+ "from the package directory \"" + getDirName() + "\".");
		}
	}

    /**
     * Works like loadTypeMappingSettings for the attribute mapping field and its bean, with the
     * same fresh-bean fallback.
     */
    private void loadAttributeMappingSettings (File packageDirectory, String sPackageName, boolean loadFromDB) {
	
    	boolean success = false;
		if (loadFromDB) {
			success = m_attributeMappingSettings.loadFromDB(sPackageName, m_mappingFileDBHandler);
		} else {
	        // Get and load the attribute mapping settings.
	        File mappingsFile = new File(packageDirectory.getAbsoluteFile(), m_attributeMappingSettings.getFileName());
	    	if (!mappingsFile.exists()) {
				s_logger.debug("The attribute mapping settings for package " + packageDirectory.getName()
						+ " are not existing.");
				m_attributeMappingSettings = (BundleMappingSettings) TsBeanFactory.getBean(ATTRIBUTE_MAPPING_SETTINGS_BEAN);
	    		return;
	    	}
	    	success = m_attributeMappingSettings.load(mappingsFile);
		}
		if (!success) {
			s_logger.debug("The attribute mapping settings for package "
					+ (packageDirectory != null ? packageDirectory.getName() : sPackageName)
					+ " could not be loaded.");
			m_attributeMappingSettings = (BundleMappingSettings) TsBeanFactory.getBean(ATTRIBUTE_MAPPING_SETTINGS_BEAN);
		} else {
			s_logger.debug("Successfully loaded attribute mapping settings for the package \"" + getName() + "\" "
					+ "from the package directory \"" + getDirName() + "\".");
		}
	}

	/**
	 * Works like loadTypeMappingSettings for the relation mapping field, which
	 * setUserMappingSettings also writes.
	 */
	private void loadRelationMappingSettings (File packageDirectory, String sPackageName, boolean loadFromDB) {
	
		boolean success = false;
		if (loadFromDB) {
			success = m_relationMappingSettings.loadFromDB(sPackageName, m_mappingFileDBHandler);
		} else {
	        // Get and load the relation mapping settings.
	        File mappingsFile = new File(packageDirectory.getAbsoluteFile(), m_relationMappingSettings.getFileName());
	    	if (!mappingsFile.exists()) {
				s_logger.debug("The user assignment mapping settings for package " + packageDirectory.getName()
						+ " are not existing.");
				m_relationMappingSettings = (BundleMappingSettings) TsBeanFactory.getBean(RELATION_MAPPING_SETTINGS_BEAN);
	    		return;
	    	}
	    	success = m_relationMappingSettings.load(mappingsFile);
		}
		if (!success) {
			s_logger.debug("The relation mapping settings for package "
					+ (packageDirectory != null ? packageDirectory.getName() : sPackageName)
					+ " could not be loaded.");
			m_relationMappingSettings = (BundleMappingSettings) TsBeanFactory.getBean(RELATION_MAPPING_SETTINGS_BEAN);
		} else {
			s_logger.debug("Successfully loaded relation mapping settings for the package \"" + getName() + "\" "
					+ "from the package directory \"" + getDirName() + "\".");
		}
	
	}

    @Override
    protected File getDefaultConfigFile(String packageDirectory) {
    	
    	// Returns null when FileSystemUtilities cannot resolve a settings directory for the given
    	// name, and upload treats that null as a package that cannot be found.
    	File bundleSettingsFile = null;
    	File bundleSettingsDir = FileSystemUtilities.getBundleSettingsDirectory(packageDirectory);
    	if (bundleSettingsDir != null) {
    		bundleSettingsFile = new File(bundleSettingsDir.getAbsolutePath() + File.separator + DEFAULT_BUNDLE_SETTINGS_FILE);
    	}
        return bundleSettingsFile;
    }
    
	@Override
	public IPackageMappingSettings getAttributeMappingSettings() {
		return m_attributeMappingSettings;
	}

	public void setAttributeMappingSettings(
			BundleMappingSettings mappingSettings) {
		m_attributeMappingSettings = mappingSettings;
	}

	public boolean isMappingsLoaded() {
		return m_mappingsLoaded;
	}

	public void setMappingsLoaded(boolean mappingsLoaded) {
		m_mappingsLoaded = mappingsLoaded;
	}

	/**
	 * Returns true if read only.
	 * @return m_isReadOnly
	 */
	public boolean isReadOnly() {
		return m_isReadOnly;
	}

	/**
	 * Checks if package with given package directory name already exists.
	 * @param packageDirName
	 * @return true if package with given package directory name exists, otherwise false
	 */
	public boolean doesBundleAlreadyExist(String packageDirName) {
		
		// Matches the exact, case-sensitive directory name among the subdirectories of
		// PACKAGE_DIRECTORY, and files with that name do not count.
		File syncBundlesDir = new File(PACKAGE_DIRECTORY);
		
		 for(File file: syncBundlesDir.listFiles()) if (file.isDirectory() && file.getName().equals(packageDirName)) return true;
		 
		return false;
		
	}
	/**
	 * Sets if package is read only.
	 * @param readOnly 
	 */
	public void setReadOnly(boolean readOnly) {
		m_isReadOnly = readOnly;
	}

	/**
	 * Builds the package.xml content as Name, Description, Priority and ReadOnly under a Package
	 * root, with the priority and flag written as decimal and true or false text that
	 * loadGeneralSettings reads back.
	 */
	public Document toXml() {
		 // Prepare the XML configuration.
        Document doc = new Document();
        Element rootElement = new Element(BUNDLE_TAG);
        doc.setRootElement(rootElement);
		
        Element nameElement = new Element(NAME_TAG);
        nameElement.setText(getName());
        rootElement.addContent(nameElement);

        Element descriptionElement = new Element(DESCRIPTION_TAG);
        descriptionElement.setText(getDescription());
        rootElement.addContent(descriptionElement);

        Element priorityElement = new Element(PRIORITY_TAG);
        priorityElement.setText(Integer.toString(getPriority()));
        rootElement.addContent(priorityElement);
        
        Element readOnlyElement = new Element(IS_READ_ONLY_TAG);
        readOnlyElement.setText(Boolean.toString(isReadOnly()));
        rootElement.addContent(readOnlyElement);
        
        return doc;
        
	}

	/**
	 * Stores into the relation mapping field, the one getRelationMappingSettings returns.
	 */
	public void setUserMappingSettings(BundleMappingSettings userMappingSettings) {
		m_relationMappingSettings = userMappingSettings;
	}
	
	@Override
	public IMappingSettings getContextMappingSettings() {
		return m_contextMappingSettings;
	}
	
	@Override
	public IMappingSettings getRelationMappingSettings() {
		return m_relationMappingSettings;
	}
	
	/**
	 * A null document means the package is not in the database, and false is returned. The handler
	 * session is closed on every way out.
	 */
	public boolean loadFromDB(String sPackageName) {
		
		// Returns false for a null name or when the database has no package.xml for it, and
		// rethrows InvalidSettingsException from schema validation.
		boolean result = true;
		if (sPackageName == null) {
			s_logger.warn("The synchronization package could not be loaded");
			return false;
		}
		// An existing handler is reused, otherwise one is fetched here; every return path below
		// closes and clears it.
		if (m_mappingFileDBHandler == null) {
			m_mappingFileDBHandler = (IMappingFileHandler) TsBeanFactory.getBean(MAPPINGFILE_HANDLER_BEAN);
		}

		s_logger.debug("Loading synchronization package from DB: \"" + sPackageName + ".");
        
        Document doc = null;
		try
		{
			// The database entry is keyed by the package name and the file name package.xml and
			// checked against package.xsd.
			doc = m_mappingFileDBHandler.loadXml(DEFAULT_BUNDLE_SETTINGS_FILE, sPackageName, true, "package.xsd");
			if (doc == null) {
				s_logger.info("Could not load synchronization package \"" + sPackageName 
								+ "\" from DB. Trying to load it from file system.");
				return false;
			}
		}
		catch (InvalidSettingsException e)
		{
			s_logger.error("The settings for the synchronization package " + getDirName() + " could not be loaded. Reason: " + e.getMessage());
			throw e;
		}
		finally
		{
			// Without a document the load ends here, so the DB session is closed.
			if (doc == null) {
				m_mappingFileDBHandler.closeSession();
				m_mappingFileDBHandler = null;
			}
		}
        
        // The handler is still open at this point because the earlier finally closes it only when
        // no document was read, and the four loaders below need it for their loadFromDB calls.
        try {
            loadGeneralSettings(doc);

			if (isMappingsLoaded()) {

                // A null directory together with the package name selects the database branch in
                // each loader.
                loadTypeMappingSettings (null, sPackageName, true);
                loadContextMappingSettings (null, sPackageName, true);
                loadAttributeMappingSettings (null, sPackageName, true);
                loadRelationMappingSettings (null, sPackageName, true);

			} else {
				s_logger.debug("The mapping configurations will not be loaded.");
			}

        } catch (ApplicationException e) {
        	s_logger.fatal("The settings for the synchronization package " + getDirName() 
        			+ " could not be loaded completely. Reason: " + e.getMessage());
        	result = false;
        } finally {
			// Close DB session
			m_mappingFileDBHandler.closeSession();
			// Clearing the field makes the next database operation fetch a new handler rather than
			// reuse a closed one.
			m_mappingFileDBHandler = null;
        }
        
        s_logger.debug("Successfully loaded synchronization package from the database");
        return result;

	}
	
	/**
	 * Uploads one package directory to the database and returns true on success or false when
	 * package.xml cannot be found; InvalidSettingsException is rethrown, and the handler is closed
	 * and cleared in every case once the file has been found.
	 */
	public boolean upload(String bundleDirectory, boolean bAbsolutePath) {
		
		if (m_mappingFileDBHandler == null) {
			m_mappingFileDBHandler = (IMappingFileHandler) TsBeanFactory.getBean(MAPPINGFILE_HANDLER_BEAN);
		}

		File bundleSettingsFile = null;
		if (bundleDirectory != null) {
			// With bAbsolutePath the argument is taken as the package directory itself, otherwise
			// it is a package name resolved through getDefaultConfigFile.
			if (bAbsolutePath) {
				s_logger.debug("Got absolute upload directory: " + bundleDirectory);
				bundleSettingsFile = new File(bundleDirectory + File.separator + DEFAULT_BUNDLE_SETTINGS_FILE);
			} else {
				bundleSettingsFile = getDefaultConfigFile(bundleDirectory);
			}
		}
			
		
		// A null directory argument or a missing package.xml skips all database writes and returns
		// false.
		if (bundleSettingsFile != null && bundleSettingsFile.exists()) {
			
			s_logger.debug("Loading synchronization package from the file \"" + bundleSettingsFile.getAbsolutePath() + ".");
			
			File packageDirectory = bundleSettingsFile.getParentFile();

	        setDirName(packageDirectory.getName());
	        
			try
			{
				Document doc = FileSystemUtilities.loadXml(bundleSettingsFile, "package.xsd");
				
				loadGeneralSettings(doc);
				// loadGeneralSettings must run first, because the package name it reads is the
				// database key under which package.xml and every later file are stored.
				m_mappingFileDBHandler.saveXml(doc, m_packageName,
					DEFAULT_BUNDLE_SETTINGS_FILE);

				// Mapping files are uploaded in the order type, context, attribute, relation,
				// using the file names of the current beans, and then the three scripts; an
				// exception from any of them stops the remaining uploads.
				if (isMappingsLoaded()) {
					uploadMappingFile (packageDirectory, m_typeMappingSettings.getFileName());
					uploadMappingFile (packageDirectory, m_contextMappingSettings.getFileName());
					uploadMappingFile (packageDirectory, m_attributeMappingSettings.getFileName());
					uploadMappingFile (packageDirectory, m_relationMappingSettings.getFileName());
					uploadGroovyScript (packageDirectory, TsConstants.PREENRICHMENT_FILE);
					uploadGroovyScript (packageDirectory, TsConstants.PREUPLOAD_FILE);
					uploadGroovyScript (packageDirectory, TsConstants.POSTUPLOAD_FILE);
				}
				
			}
			catch (InvalidSettingsException e)
			{
				s_logger.error("The settings for the synchronization package " + getDirName() + " could not be loaded. Reason: " + e.getMessage());
				throw e;
			}
			finally
			{
				// Close DB session
				m_mappingFileDBHandler.closeSession();
				m_mappingFileDBHandler = null;
			}
			
			s_logger.info("Successfully uploaded synchronization package \"" + m_packageName + "\"" + 
				" from directory " + bundleSettingsFile.getParentFile().getAbsolutePath());
       
			return true;
		} else {

			s_logger.warn("The synchronization package '" + bundleDirectory 
					+ "' could not be loaded. Check your configuration.");
			return false;
			
		}
	
	}
	
	/**
	 *  Uploads file to persistence layer. If file can't be found, DB entry will be deleted.
	 * @param packageDirectory package directory
	 * @param fileName file name
	 */
	private void uploadGroovyScript(File packageDirectory, String fileName) {
		// Tries the name as given and then its lower-case form, for example Abc.groovy and then
		// abc.groovy, and saves the first existing file under its own name.
		File mappingsFile = new File(packageDirectory.getAbsoluteFile(), fileName);
		// Handle lower case and camel case
		if (mappingsFile.exists()) {
			m_mappingFileDBHandler.saveFile(mappingsFile, m_packageName, mappingsFile.getName());
		} else {
			mappingsFile = new File(packageDirectory.getAbsoluteFile(), fileName.toLowerCase());
			if (mappingsFile.exists()) {
				m_mappingFileDBHandler.saveFile(mappingsFile, m_packageName, mappingsFile.getName());
			} else {
				// When neither spelling exists, database entries under both names are deleted, so
				// the database does not keep a script that was removed from the directory.
				m_mappingFileDBHandler.deleteEntry(m_packageName, fileName);
				m_mappingFileDBHandler.deleteEntry(m_packageName, mappingsFile.getName());
			}
		}
	}
	
	/**
	 * Uploads XML file to DB. If file can't be found, DB entry will be deleted. A file that cannot
	 * be uploaded ends the upload with the exception.
	 * @param packageDirectory
	 * @param fileName
	 */
	private void uploadMappingFile(File packageDirectory, String fileName) {
		 
		// Unlike the scripts, mapping files are looked up only under the exact name.
		File mappingsFile = new File(packageDirectory.getAbsoluteFile(), fileName);

		try {
	    	if (mappingsFile.exists()) {
				// The file is checked against mapping.xsd before it is saved, so an invalid file
				// throws before the database is written.
				Document doc = FileSystemUtilities.loadXml(mappingsFile, "mapping.xsd");
				m_mappingFileDBHandler.saveXml(doc, m_packageName, fileName);
			} else {
				// A mapping file absent from the directory removes its database entry, keeping the
				// database in step with the directory.
				m_mappingFileDBHandler.deleteEntry(m_packageName, fileName);
			}
		} catch (ApplicationException ex) {
			s_logger.error("Could not upload file: " + fileName);
			throw ex;
		}
	}

	/**
	 * The handler session is closed and the handler cleared afterwards, as after a load.
	 */
	public boolean download(String pkgName, File downloadPath) {

		// Fetches the handler as the other database operations do; the finally block closes and
		// clears it even when download throws.
		if (m_mappingFileDBHandler == null) {
			m_mappingFileDBHandler = (IMappingFileHandler) TsBeanFactory.getBean(MAPPINGFILE_HANDLER_BEAN);
		}

		try {
			// The result is whatever the handler reports for writing the named package into
			// downloadPath.
			return m_mappingFileDBHandler.download(pkgName, downloadPath);
		} finally {
			// Close DB session
			m_mappingFileDBHandler.closeSession();
			m_mappingFileDBHandler = null;
		}
		
	}
	
}

package com.hp.opr.ts.common.config.containment;

import com.hp.opr.ts.common.FileSystemUtilities;
import com.hp.opr.ts.common.config.AbstractPersistableSettings;
import com.hp.opr.ts.interfaces.config.IPersistableSettings;
import com.hp.opr.ts.interfaces.data.ci.ICiRelation;

import java.io.File;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Document;
import org.jdom.Element;

public class ContainmentRelationSettings extends AbstractPersistableSettings implements
		IPersistableSettings, IContainmentRelationSettings
{

    /** The name of the settings file to be loaded from or saved to. */
    private static final String SETTINGS_FILE_NAME = "containmentrelations.xml";

    /** The name of the logger. */
    private static final String LOGGER_NAME = ContainmentRelationSettings.class.getPackage().getName();

    /** The tracer. */
    private static final Log s_tracer = LogFactory.getLog(LOGGER_NAME);

    /** XML element name that contains a regular expression */
    private static final String MATCH_ELEMENT = "match";

	private static IContainmentRelationSettings s_cachedSettings = null;

	/**
	 * The settings are loaded lazily once and shared afterwards. A failure inside load()
	 * propagates and leaves the cache empty, so the next call tries again.
	 */
	public static synchronized IContainmentRelationSettings getCachedSettings()
	{
		if(s_cachedSettings == null)
		{
			ContainmentRelationSettings settings = new ContainmentRelationSettings();
			settings.load();
			s_cachedSettings = settings;
		}
		return s_cachedSettings;
	}

	/**
	 * The next getCachedSettings() call reloads the settings from disk.
	 */
	public static synchronized void clearCache()
	{
		s_cachedSettings = null;
	}

    /** The patterns matching the containment relation types. <String> */
    private final Collection<String> m_matchExpressions = new LinkedList<String>();

	/* (non-Javadoc)
	 * @see com.hp.opr.ts.common.config.AbstractPersistableSettings#getDefaultSettingsFile()
	 */
	@Override
	protected File getDefaultSettingsFile() {
		return this.getDefaultSettingsFile(SETTINGS_FILE_NAME);
	}

    @Override
    public boolean load(File configFile)
    {
        s_tracer.debug("Loading containment relation mappings from " + configFile.getAbsolutePath());

        // The file is loaded against the schema "containmentrelations.xsd"; each "match" child
        // contributes one regular expression.
        Document doc = FileSystemUtilities.loadXml(configFile,
                                                   "containmentrelations.xsd");
        Element rootElement = doc.getRootElement();

        List<Element> elements = rootElement.getChildren(MATCH_ELEMENT);

        for ( Element element : elements )
        {
            String matchExpr = element.getText();
            s_tracer.debug("Got containment relation regular expression: " + matchExpr);
            // Expressions are appended to the existing ones, so loading the same instance twice
            // keeps duplicate entries.
            addMatchExpression(matchExpr);
        }
        s_tracer.debug("Successfully loaded containment relation mappings from " + configFile.getAbsolutePath());

        return true;
    }

	public boolean loadFromSettingsManager() {
		// No Settings Manager implementation available
		return false;
	}
	
    @Override
    public boolean save(File configFile)
    {
        // This settings type is read-only, so save() inherited from the base class also throws.
        throw new UnsupportedOperationException("Saving of containment relation settings is not supported");
    }

    @Override
    public boolean isContainmentRelation(ICiRelation relation)
    {
        String relationType = relation.getType();

        for ( String matchExpression : getMatchExpressions() )
        {
            // String.matches needs the whole relation type to match the expression, not only a
            // part of it. A null relation type throws a NullPointerException.
            if ( relationType.matches(matchExpression) )
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Add an regular expression that matches relation types.
     * 
     * @param matchExpression
     *            A regular expression (according to the Java regular expression
     *            syntax) that matches containment relation types.
     */
    public void addMatchExpression(String matchExpression)
    {
        m_matchExpressions.add(matchExpression);
    }

    /**
     * Returns the regular expressions that match relation types.
     * 
     * @return The regular expressions.
     */
    public Collection<String> getMatchExpressions()
    {
        // The live internal collection is returned, so changes made by callers alter the matching
        // behaviour.
        return m_matchExpressions;
    }
}

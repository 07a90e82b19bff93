/*
 * Reads and writes mapping rules grouped by context. The source is either an XML file, through
 * load(File) and save(File), or a document fetched through an IMappingFileHandler by file name and
 * sync package, through loadFromDB. A Rules element without a Context attribute goes to the
 * "@@Default@@" context, and save writes that context back without the attribute, so a round trip
 * keeps it. Rules are stored through the inherited addRule, which rejects a duplicate name within
 * a context. The no-argument load and save and loadFromSettingsManager throw, so callers must pass
 * a file or use loadFromDB.
 */
package com.hp.opr.ts.common.config.mapping;

import com.hp.opr.ts.common.FileSystemUtilities;
import com.hp.opr.ts.interfaces.config.IPersistableSettings;
import com.hp.opr.ts.interfaces.enrichment.IMappingRule;
import com.hp.opr.ts.interfaces.enrichment.IPackageMappingSettings;
import com.hp.opr.ts.interfaces.util.IMappingFileHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;

/**
 * Implements setting data of a bundle mapping settings.
 * 
 */
public class BundleMappingSettings extends MappingSettings implements IPersistableSettings, IPackageMappingSettings {
	/** Attribute name of the context. */
	private static final String CONTEXT_ATTRIBUTE = "Context";
	/** The Logger. */
	private static final Log s_logger = LogFactory.getLog(BundleMappingSettings.class);

	/** The name of the Mapping file. */
	private String m_fileName;

	private static final String MAPPING_TAG = "Mapping";
	private static final String RULES_TAG = "Rules";

	public BundleMappingSettings(){
	}
	
	public boolean load() {
		throw new UnsupportedOperationException("Use load(File).");
	}

	public boolean loadFromSettingsManager() {
		throw new UnsupportedOperationException("Loading of bundle mapping settings from the SettingsManager is not supported");
	}
	
	public boolean save() {
		throw new UnsupportedOperationException("Use save(File).");
	}

	public boolean load(File configFile) {
		s_logger.debug("Loading mapping settings from " + configFile.getAbsolutePath());

		Document doc = FileSystemUtilities.loadXml(configFile, "mapping.xsd");
		Element rootElement = doc.getRootElement();

		// The current rules are dropped only after the document has been read, so if reading
		// throws they stay in place. A successful load replaces the rules instead of merging into
		// them.
		removeRules();

		List<Element> rulesElements = rootElement.getChildren(RULES_TAG);

		if ( rulesElements.isEmpty() )
		{
			s_logger.debug("The mapping settings file " + configFile.getAbsolutePath() + " contains no rules.");
		}
		else
		{
			for ( Element rulesElement : rulesElements )
			{
				String context;
				Attribute contextAttribute = rulesElement.getAttribute(CONTEXT_ATTRIBUTE);
				if ( contextAttribute == null )
				{
					context = "@@Default@@";
				}
				else
				{
					// The value is trimmed, so Context=" A " and Context="A" share one list.
					context = contextAttribute.getValue().trim();
				}

				List<Element> ruleElements = rulesElement.getChildren();
				// Right after removeRules this is null for the first Rules element of a context.
				// Only a later Rules element with the same context finds a list to grow, for
				// example 3 rules already held plus 2 new gives a capacity of 5. The cast relies
				// on MappingSettings storing ArrayList values.
				if(super.getRules(context) != null)
					((ArrayList<IMappingRule>)super.getRules(context)).ensureCapacity(super.getRules(context).size() + ruleElements.size());
				
				for ( Element ruleElement : ruleElements )
				{
					IMappingRule rule = new MappingRule();
					// fromXml throws InvalidSettingsException when the element is not named Rule
					// or lacks a name, Condition or MapTo. addRule throws AmbigousRuleException on
					// a duplicate name. Either one ends the load and keeps the rules already
					// added.
					rule.fromXml(ruleElement);
					s_logger.debug("Adding mapping rule " + rule.getName() + " for the context " + context);

					addRule(rule, context);
				}
			}
		}

		s_logger.debug("Mapping settings successfully loaded from " + configFile.getAbsolutePath());

		return true;
	}

	public boolean save(File configFile) {
		s_logger.debug("Saving mapping settings to " + configFile.getAbsolutePath());

		Document doc = new Document();

		Element mappingElement = new Element(MAPPING_TAG);

		doc.setRootElement(mappingElement);

		// create rules tags and move contexts and rules into it
		for ( String context : getContexts() )
		{
			Element rulesElement = new Element(RULES_TAG);

			// Leaving out the attribute for the default context matches the fallback in load. The
			// contexts come from a HashMap key set, so the order of the Rules elements is not
			// fixed.
			if ( !context.equals("@@Default@@") )
			{
				// set context
				rulesElement.setAttribute(CONTEXT_ATTRIBUTE, context);
				s_logger.debug("Saving rules for the context \"" + context + "\".");
			}

			mappingElement.addContent(rulesElement);

			// add the XML of each rule of the context
			for ( IMappingRule rule : getRules(context) )
			{
				s_logger.debug("Saving default mapping rule with name \"" + rule.getName() + "\".");
				rulesElement.addContent(rule.toXml());
			}
		}

		FileSystemUtilities.saveXml(doc, configFile);

		s_logger.debug("Mapping settings successfully save to " + configFile.getAbsolutePath());

		return true;
	}

	public String getFileName() {
		return m_fileName;
	}

	public void setFileName(String fileName) {
		this.m_fileName = fileName;
	}

	public boolean loadFromDB(String syncPackage, IMappingFileHandler mappingFileHandler) {
		s_logger.debug("Loading mapping settings from DB");

		Document doc = mappingFileHandler.loadXml(m_fileName, syncPackage, true, "mapping.xsd");
		// A null document means there is no mapping file for the package. It counts as success
		// with an empty rule set.
		if(doc == null) {
			// no mapping file, clear the rules and log
			removeRules();
			s_logger.debug("The mapping settings file " + m_fileName + " contains no rules.");
			return true;
		}
		
		Element rootElement = doc.getRootElement();

		// This mirrors the parsing in load(File). Keep the two in step so that file and database
		// sources produce the same contexts and rules.
		removeRules();

		List<Element> rulesElements = rootElement.getChildren(RULES_TAG);

		if ( rulesElements.isEmpty() )
		{
			s_logger.debug("The mapping settings file " + m_fileName + " contains no rules.");
		}
		else
		{
			for ( Element rulesElement : rulesElements )
			{
				String context;
				Attribute contextAttribute = rulesElement.getAttribute(CONTEXT_ATTRIBUTE);
				if ( contextAttribute == null )
				{
					context = "@@Default@@";
				}
				else
				{
					context = contextAttribute.getValue().trim();
				}

				List<Element> ruleElements = rulesElement.getChildren();
				if(super.getRules(context) != null)
					((ArrayList<IMappingRule>)super.getRules(context)).ensureCapacity(super.getRules(context).size() + ruleElements.size());
				
				for ( Element ruleElement : ruleElements )
				{
					IMappingRule rule = new MappingRule();
					rule.fromXml(ruleElement);
					s_logger.debug("Adding mapping rule " + rule.getName() + " for the context " + context);

					addRule(rule, context);
				}
			}
		}

		s_logger.debug("Mapping settings successfully loaded from " + m_fileName);

		return true;
	}
}

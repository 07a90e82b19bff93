package com.hp.opr.ts.common.config.mapping;

import com.hp.opr.ts.interfaces.enrichment.IMappingRule;
import com.hp.opr.ts.interfaces.enrichment.IMappingSettings;
import com.hp.opr.ts.interfaces.exceptions.AmbigousRuleException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implements setting data of mapping settings.
 * 
 */
public class MappingSettings implements IMappingSettings {
	/** The Logger of the mapping settings. */
	private static final Log s_logger = LogFactory.getLog(MappingSettings.class
			.getName());

	/**
	 * All different contexts where rules are specified. Also containing the
	 * default context.
	 */
	private Map<String, ArrayList<IMappingRule>> m_rules = new HashMap<String, ArrayList<IMappingRule>>();

	/**
	 * Adds a mapping rule to the settings in the default context.
	 * 
	 * @param rule
	 *            the rule to add
	 */
	public void addRule(IMappingRule rule) {
		this.addRule(rule, "@@Default@@");
	}

	/**
	 * Adds a mapping rule to the settings in the given context.
	 * 
	 * @param rule
	 *            the rule to add
	 * @param context
	 *            a context which is interpreted and checked by the
	 *            {@link IMappingAction}s within the rule.
	 */
	public void addRule(IMappingRule rule, String context) {
		// Rule names must be unique within a context, and a clash throws AmbigousRuleException.
		if (this.containsRule(rule.getName(), context)) {
			if (context.equals("@@Default@@")) {
				s_logger.warn("The rule with the name " + rule.getName()
						+ " is already existing in the default context of the "
						+ "mapping settings.");
				throw new AmbigousRuleException(
						"The rule with the name \"{0}\" is already existing in "
								+ "the default context.", rule.getName());
			} else {
				s_logger.warn("The rule with the name " + rule.getName()
						+ " is already existing in the context \"" + context
						+ "\" of the mapping settings.");
				throw new AmbigousRuleException(
						"The rule with the name \"{0}\" is already existing in "
								+ "the context \"{1}\".", rule.getName(),
						context);
			}
		}

		List<IMappingRule> rulesInContext = getRulesInContext(context);

		rulesInContext.add(rule);
	}

	/**
	 * Retrieve rules in a given context. Creates a list if not existing.
	 * 
	 * @param context
	 *            the requested context
	 * @return a list of rules
	 */
	private List<IMappingRule> getRulesInContext(String context) {
		// Creates the list when the key is missing or maps to null, so a context becomes visible
		// to getContexts() as soon as it is queried, even if it holds no rules.
		if (!m_rules.containsKey(context) || m_rules.get(context) == null) {
			m_rules.put(context, new ArrayList<IMappingRule>());
		}

		return m_rules.get(context);
	}

	/**
	 * Adds a set of rules with a given name prefix in the default context to
	 * the mapping rule settings.
	 * 
	 * In case of name duplicates a duplicated rule is ignored.
	 * 
	 * @param rulesToAdd
	 *            rules to add
	 * @param namePrefix
	 *            the prefix of the rule names
	 */
	public void addRules(List<IMappingRule> rulesToAdd, String namePrefix) {
		addRules(rulesToAdd, namePrefix, "@@Default@@");
	}

	/**
	 * Adds a set of rules with a given name prefix in the given context to the
	 * mapping rule settings.
	 * 
	 * In case of name duplicates a duplicated rule is ignored.
	 * 
	 * @param rulesToAdd
	 *            rules to add
	 * @param namePrefix
	 *            the prefix of the rule names
	 * @param context
	 *            a context which is interpreted and checked by the
	 *            {@link IMappingAction}s within the rule
	 */
	public void addRules(List<IMappingRule> rulesToAdd, String namePrefix,
			String context) {

		ArrayList<IMappingRule> rulesInContext = (ArrayList<IMappingRule>) getRulesInContext(context);
		// increase capactiy to prevent multiple allocations
		rulesInContext.ensureCapacity(rulesInContext.size()
				+ rulesToAdd.size());

		// add each rule to the current rules of the package
		for (IMappingRule rule : rulesToAdd) {
			// rename the rule
			String newName;
			// The prefix is added only once, e.g. prefix "pkg" turns "r1" into "pkg:r1" and leaves
			// "pkg:r1" unchanged.
			if (rule.getName().startsWith(namePrefix + ":")) {
				newName = rule.getName();
			} else {
				newName = namePrefix + ":" + rule.getName();
			}

			// The rule passed in is renamed, so the caller's object changes even when it is then
			// skipped as a duplicate.
			String oldName = rule.getName();
			rule.setName(newName);
			s_logger.debug("The rule \"" + oldName
					+ "\" will be added to these settings as name \"" + newName
					+ "\".");

			try {
				addRule(rule, context);
			} catch (AmbigousRuleException e) {
				s_logger.warn("Ambigous rule \"" + rule.getName()
						+ "\". The rule will be ignored.");
			}
		}
	}

	/**
	 * Checks whether a rule with a given name is existing in the default
	 * context.
	 * 
	 * @param ruleName
	 *            the searched rule
	 * @return true if the rule was found
	 */
	public boolean containsRule(String ruleName) {
		return containsRule(ruleName, "@@Default@@");
	}

	/**
	 * Checks whether a rule with a name is existing within a context.
	 * 
	 * @param ruleName
	 *            the searched rule
	 * @param context
	 *            the context to query
	 * @return true if the rule was found
	 */
	public boolean containsRule(String ruleName, String context) {
		// A null rule name throws a NullPointerException here unless the context is unknown or empty.
		List<IMappingRule> rulesInContext = getRules(context);
		if (rulesInContext == null) {
			return false;
		}
		for (IMappingRule rule : rulesInContext) {
			if (ruleName.equals(rule.getName())) {
				return true;
			}
		}
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.hp.opr.ts.interfaces.enrichment.IMappingSettings#getRules(java.lang
	 * .String)
	 */
	public List<IMappingRule> getRules(String context) {
		// Returns null for a context that has never been touched, unlike getRulesInContext().
		return m_rules.get(context);
	}

	/**
	 * Removes a rule with the given name from the default context.
	 * 
	 * @param ruleName
	 *            the name of the rule
	 * @return true if the rule was found and removed
	 */
	public boolean removeRule(String ruleName) {
		return removeRule(ruleName, "@@Default@@");
	}

	/**
	 * Removes a rule with the given name from a context.
	 * 
	 * @param ruleName
	 *            the name of the rule
	 * @param context
	 *            the corresponding context
	 * @return true if the rule was found and removed
	 */
	public boolean removeRule(String ruleName, String context) {
		// An unknown context holds no rule. The loop returns right after removing, so the
		// iteration never continues over a changed list.
		List<IMappingRule> mappingRules = getRules(context);
		if (mappingRules == null) {
			return false;
		}
		for (IMappingRule rule : mappingRules) {
			if (ruleName.equals(rule.getName())) {
				mappingRules.remove(rule);
				return true;
			}
		}
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.hp.opr.ts.interfaces.enrichment.IMappingSettings#removeRules()
	 */
	public void removeRules() {
		// A new map is assigned instead of clearing the old one, so lists that were handed out
		// earlier keep their rules.
		m_rules = new HashMap<String, ArrayList<IMappingRule>>();
	}

	@Override
	public String toString() {
		return "MappingSettings " + m_rules;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.hp.opr.ts.interfaces.enrichment.IMappingSettings#getContexts()
	 */
	public String[] getContexts() {
		Set<String> contexts = m_rules.keySet();
		String[] array = new String[contexts.size()];
		return contexts.toArray(array);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.hp.opr.ts.interfaces.enrichment.IMappingSettings#
	 * isContainingRulesForContext(java.lang.String)
	 */
	public boolean isContainingRulesForContext(String context) {
		List<IMappingRule> rulesInContext = getRules(context);
		return rulesInContext != null && !rulesInContext.isEmpty();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.hp.opr.ts.interfaces.enrichment.IMappingSettings#
	 * isContainingRulesForDefaultContext()
	 */
	public boolean isContainingRulesForDefaultContext() {
		return isContainingRulesForContext("@@Default@@");
	}
}

package com.hp.opr.ts.common.config.mapping;

import com.hp.opr.ts.common.config.mapping.actions.AbstractMappingAction;
import com.hp.opr.ts.common.config.mapping.operators.AbstractOperator;
import com.hp.opr.ts.interfaces.config.IPersistableElementHandler;
import com.hp.opr.ts.interfaces.data.ci.ICi;
import com.hp.opr.ts.interfaces.enrichment.IMappingAction;
import com.hp.opr.ts.interfaces.enrichment.IMappingRule;
import com.hp.opr.ts.interfaces.enrichment.IOperator;
import com.hp.opr.ts.interfaces.exceptions.InvalidSettingsException;

import java.util.LinkedList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;

/**
 * A single rule to map Cis. It can be added to an {@link MappingSettings}
 * object.
 * 
 */
public class MappingRule implements IMappingRule, IPersistableElementHandler {
	/** The tracer. */
	private static final Log s_tracer = LogFactory.getLog(MappingRule.class);

	private static final String MAP_TO_TAG = "MapTo";

	private static final String CONDITION_TAG = "Condition";

	private static final String NAME_ATTRIBUTE = "name";

	private static final String RULE_TAG = "Rule";

	/** All mapping actions to be applied when this rule is matched. */
	private List<IMappingAction> m_mappingActions = new LinkedList<IMappingAction>();

	/** The condition operator of this rule. */
	private IOperator m_conditionOperator;

	/** The name. */
	private String m_name;

	/**
	 * Creates an empty MappingRule to be filled later from an xml file.
	 */
	MappingRule() {
		// nothing to do here
	}

	/**
	 * Initializes the object with a name decribing the rule.
	 * 
	 * @param name
	 *            a descriptive name
	 */
	public MappingRule(String name) {
		this();
		this.m_name = name;
	}

	/**
	 * Add a mapping action.
	 * 
	 * @param mappingAction
	 *            the mapping action to add
	 */
	public void addMappingAction(IMappingAction mappingAction) {
		m_mappingActions.add(mappingAction);
	}

	/**
	 * Returns the {@link IOperator} used to recognize the {@link ICi}
	 * properties this mapping rule works on.
	 * 
	 * @return the {@link IOperator} used to recognize the {@link ICi}
	 *         properties this mapping rule works on
	 */
	public IOperator getConditionOperator() {
		return this.m_conditionOperator;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.hp.opr.ts.interfaces.enrichment.IMappingRule#getMappingActions()
	 */
	public List<IMappingAction> getMappingActions() {
		// The live internal list is returned; changing it changes the rule.
		return m_mappingActions;
	}

	/**
	 * Returns the name of the rule which is to be unique within a mapping
	 * configuration.
	 * 
	 * @return name string
	 */
	public String getName() {
		return m_name;
	}

	/**
	 * Evaluates whether a {@link ICi} would be mapped by this rule according to
	 * its {@link IOperator}.
	 * 
	 * @param ci
	 *            the {@link ICi} to check
	 * @return <code>true</code> if the {@link ICi} is matched by this rule
	 */
	public boolean isMatched(ICi ci) {
		// Throws a NullPointerException if no condition operator has been set.
		return m_conditionOperator.isMatched(ci);
	}

	/**
	 * Map CI properties according to the rule if the {@link ICi}'s properties
	 * match.
	 * 
	 * It iterates all {@link IMappingAction}s of the {@link com.hp.opr.ts.interfaces.enrichment.IMappingRule}.
	 * 
	 * @param ci
	 *            the ci to map
	 * @return true if the mapping was executed successful
	 */
	public boolean map(ICi ci) {
		// Every action runs even after one has failed; the result is true only if all actions
		// succeed, and it is true when there are no actions.
		boolean result = true;
		// iterate each mapping and apply to CI
		for (IMappingAction mapping : m_mappingActions) {
			result &= mapping.map(ci);
		}

		return result;
	}

	/**
	 * Removes a mapping action.
	 * 
	 * @param mappingAction
	 *            the mapping action to remove
	 */
	public void removeMappingAction(IMappingAction mappingAction) {
		this.m_mappingActions.remove(mappingAction);
	}

	/**
	 * Sets the {@link IOperator} used to recognize the {@link ICi} properties
	 * this mapping rule works on.
	 * 
	 * @param operator
	 *            the {@link IOperator} used to recognize the {@link ICi}
	 *            properties this mapping rule works on.
	 */
	public void setConditionOperator(IOperator operator) {
		m_conditionOperator = operator;
	}

	/**
	 * Sets a new name for the rule. It must be unique within a set of mapping
	 * rules.
	 * 
	 * @param newName
	 *            the new name
	 */
	public void setName(String newName) {
		m_name = newName;
	}

	/**
	 * Creates a rule from an Xml element definition.
	 * 
	 * @param xmlElement
	 *            the XML element defining this mapping rule
	 * @throws InvalidSettingsException
	 */
	public void fromXml(Element xmlElement) throws InvalidSettingsException {
		s_tracer.debug("Parsing rule from XML element.");

		// The element must be named "Rule", carry a name attribute, have a "Condition" child with
		// exactly one operator element, and have a "MapTo" child.
		if (!xmlElement.getName().equals(RULE_TAG)) {
			throw new InvalidSettingsException("Wrong XML element name.");
		}

		setName(xmlElement.getAttributeValue(NAME_ATTRIBUTE));
		if (getName() == null) {
			throw new InvalidSettingsException("Rule has no \"{0}\" attribute",
					NAME_ATTRIBUTE);
		}

		s_tracer.debug("Parsed rule name: " + getName());

		Element conditionElement = xmlElement.getChild(CONDITION_TAG);
		if (conditionElement == null) {
			throw new InvalidSettingsException(
					"Rule has no \"{0}\" child element", CONDITION_TAG);

		}
		if (conditionElement.getChildren().size() != 1) {
			throw new InvalidSettingsException(
					"The \"{0}\" element must have exactly on child element describing an operator.",
					CONDITION_TAG);
		}

		Element operatorElement = (Element) conditionElement.getChildren().get(
				0);

		// The operator is built from the single child element of "Condition".
		setConditionOperator(AbstractOperator.getOperator(operatorElement));

		Element mapToElement = xmlElement.getChild(MAP_TO_TAG);
		if (mapToElement == null) {
			throw new InvalidSettingsException(
					"Rule has no \"{0}\" child element", MAP_TO_TAG);
		}
		List<Element> mappingElements = mapToElement.getChildren();

		for (Element element : mappingElements) {
			// Actions are appended to any existing ones, so calling fromXml twice on the same rule
			// would double them.
			addMappingAction(AbstractMappingAction.getMappingAction(element));
		}

		s_tracer.debug("Successfully parsed rule \"" + getName()
				+ "\" from XML element.");
	}

	/**
	 * Creates an xml element based on its current configuration.
	 * 
	 * @return the XML element defining this mapping rule
	 */
	public Element toXml() {

		s_tracer.debug("Converting rule " + this.getName() + " to XML");

		Element ruleElement = new Element(RULE_TAG);
		ruleElement.setAttribute(NAME_ATTRIBUTE, this.getName());

		Element conditionElement = new Element(CONDITION_TAG);
		// A condition operator has to be set before conversion, otherwise this line fails.
		conditionElement.addContent(m_conditionOperator.toXml());
		ruleElement.addContent(conditionElement);

		Element mapToElement = new Element(MAP_TO_TAG);

		// create mapping action elements
		for (IMappingAction mapping : m_mappingActions) {
			mapToElement.addContent(mapping.toXml());
		}
		ruleElement.addContent(mapToElement);

		s_tracer.debug("Successfully converted rule " + this.getName()
				+ " to XML");

		return ruleElement;
	}

	@Override
	public String toString() {
		return "Mapping Rule: " + getName();
	}
}

package com.hp.opr.ts.common.config.mapping.actions;

import com.hp.opr.ts.common.config.mapping.operands.AbstractOperand;
import com.hp.opr.ts.interfaces.exceptions.InvalidSettingsException;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;

/**
 * Base class for all relation mapping actions.
 *
 */
abstract class AbstractRelationMappingAction extends AbstractMappingAction
{
	private static final String RELATION_TYPE_TAG_NAME = "Type";
	
	/** The tracer is used for writing debug and warn messages. */
	private static final Log s_tracer = LogFactory.getLog(AbstractRelationMappingAction.class);
		
	/** The type name or ID of the relations created by this mapping action. */
	private String m_relationType;
	private final String m_tagName;
	private final String m_otherCiTagName;
	/** The operand. The value of this operand is used to find out the correct CI for the relation. */
	private AbstractOperand m_otherCiOperand;
	
	/**
	 * Constructor.
	 * @param tagName The name of the tag to parse/write to an XML file.
	 * @param otherCiTagName The name of the tag inside of the {@link #m_tagName xmlTagToParse} which contains the operand for the other CI which is added
	 * to the relation.
	 */
	protected AbstractRelationMappingAction(String tagName, String otherCiTagName)
	{
		m_tagName = tagName;
		m_otherCiTagName = otherCiTagName;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void fromXml(Element xmlElement)
	{
		s_tracer.debug("Loading relation mapping from XML element");
		
		if (!xmlElement.getName().equals(m_tagName))
			throw new InvalidSettingsException("Wrong XML element name.");
		
		setRelationType(xmlElement.getChildText(AbstractRelationMappingAction.RELATION_TYPE_TAG_NAME));
		
		// The type comes from the text of the Type child; if that child is missing, the load is
		// aborted.
		if (this.getRelationType() == null)
			throw new InvalidSettingsException("The relation mapping does not specify an relation type ID");
		
		Element relationElement = xmlElement.getChild(m_otherCiTagName);
		if (relationElement == null)
		{
			throw new InvalidSettingsException("The relation mapping does not specify a <{0}> tag containing operands for the values.", m_otherCiTagName);
		}
		
		@SuppressWarnings("unchecked")
		List<Element> operandList = relationElement.getChildren();
		// Only the first operand is used; an empty operand tag makes get(0) throw
		// IndexOutOfBoundsException rather than InvalidSettingsException.
		Element otherCiOperandElement = operandList.get(0);
		setOtherCiOperand(AbstractOperand.getOperand(otherCiOperandElement));
		
		s_tracer.debug("Successfully loaded relation mapping for the relation type \"" + getRelationType() + "\".");
	}

	/**
	 * @return The type name or ID of the created relations.
	 *
	 */
	public String getRelationType()
	{
		return m_relationType;
	}

	/**
	 * @param relationType The type name or ID of the relation which is created by this mapping action.
	 * 
	 */
	public void setRelationType(String relationType)
	{
		m_relationType = relationType;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Element toXml()
	{
		Element xmlElement = new Element(m_tagName);
		
		// The operand element is written before Type; the reader looks children up by name, so the
		// order does not matter when loading.
		Element relationElement = new Element(m_otherCiTagName);
		xmlElement.addContent(relationElement);
		// This throws if no operand has been set, for example on an action that was never loaded.
		relationElement.addContent(getOtherCiOperand().toXml());
		
		Element typeElement = new Element(RELATION_TYPE_TAG_NAME);
		typeElement.setText(getRelationType());
		xmlElement.addContent(typeElement);
		return xmlElement;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer(62);
		sb.append("assign the relation with the CI ID ");
		sb.append(getOtherCiOperand().toString());
		sb.append(" and the relation type \"");
		sb.append(getRelationType());
		sb.append('"');
		return sb.toString();
	}

	/**
	 * @return The operand which is used to identify the CI for the relation in the repository.
	 */
	public AbstractOperand getOtherCiOperand()
	{
		return m_otherCiOperand;
	}

	/**
	 * @param relationCiOperand The operand which is used to identify the CI for the relation in the repository.
	 */
	public void setOtherCiOperand(AbstractOperand relationCiOperand)
	{
		m_otherCiOperand = relationCiOperand;
	}

}

package com.hp.opr.ts.common.config.mapping.actions;

import com.hp.opr.ts.common.config.mapping.operands.AbstractOperand;
import com.hp.opr.ts.interfaces.data.ci.ICi;
import com.hp.opr.ts.interfaces.enrichment.IOperand;

import java.util.LinkedList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;

/**
 * The class provides functionality for handling concatenated operands during the mapping.
 *
 */
abstract class AbstractConcatenatedOperandsMappingAction extends AbstractMappingAction 
{
	private static final String LOGGER_NAME = AbstractConcatenatedOperandsMappingAction.class.getPackage().getName(); 
    private static final Log s_logger = LogFactory.getLog(LOGGER_NAME);
    
    /**
     * Operands are applied in insertion order, so the list order is the order in which their
     * values are concatenated.
     */
    protected List<AbstractOperand> m_operands = new LinkedList<AbstractOperand>();
    
    /**
     * Constructor.
     */
    public AbstractConcatenatedOperandsMappingAction(){}

	/**
	 * Adds an operand. The operand will be included from left to right in the order of adding during the mapping action.
	 * @param operand The operand to add.
	 */
	public void addOperand(AbstractOperand operand)
	{
		m_operands.add(operand);
	}
	
	/**
	 * Removes an operand.
	 * @param operand The operand to remove.
	 */
	public void removeOperand(IOperand operand)
	{
		// This relies on the operand's equals method; only the first matching entry is removed.
		m_operands.remove(operand);
	}
	
	/**
	 * @return The operands in the order of mapping. The first operand is used first.
	 * @see AbstractConcatenatedOperandsMappingAction#addOperand(AbstractOperand)
	 */
	public List<AbstractOperand> getOperands()
	{
		// This returns the live list, so changes made by the caller affect the mapping.
		return m_operands;
	}

    /**
     * Concatenates the values of the {@link IOperand operands}.<br>
     * The values are concatenated in the order of adding. The first {@link IOperand operand} is used first.
     * Null values are skipped.
     * @param ci The CI for the values of the operands
     * @return The concatenated value of the operands.
     */
	protected String getConcatenatedValueFromOperands(ICi ci)
	{
		StringBuffer concatenatedValue = new StringBuffer();
		for (IOperand operand : m_operands)
		{
			Object value = operand.getValue(ci);
			// A null value adds nothing, so for operands "a", null and "b" the result is "ab".
			if (value == null)
			{
				s_logger.debug("The value of the operand is null. An empty string will be added to the value of the STD.");
			}
			else
			{
				concatenatedValue.append(value.toString());
			}
		}

		return concatenatedValue.toString();
	}
	
	/**
     * Creates a human readable description of the operands of this action
     * @return Human readable description of the operands of this action.
     */
	protected String getHumanReadableOperandsString()
	{
		StringBuffer sb = new StringBuffer();
		if (getOperands().size() > 1)
		{
			sb.append("the concatenated value of ");
			for (int i = 0; i < getOperands().size(); i++)
			{
				IOperand operand = getOperands().get(i);
				sb.append(operand.toString());
				// The last two operands are joined with " and ", the ones before with ", ", for
				// example "x, y and z".
				if (i == getOperands().size() - 2)
				{
					sb.append(" and ");
				}
				else if (i < getOperands().size() - 1)
				{
					sb.append(", ");
				}
			}
		}
		else if (getOperands().size() == 1)
		{
			sb.append(getOperands().get(0).toString());
		}
		else
		{
			// With no operands the mapping produces an empty string, which this text reflects.
			return "an empty string";
		}
		return sb.toString();
	}
	
	/**
	 * Reads out all child elements as operands and adds them to the list of operands of this action.
	 * @param parentXmlElement The parent element which contains the operands.
	 */
	@SuppressWarnings("unchecked")
	protected void getOperandsInElement(Element parentXmlElement)
	{
		List<Element> operandElements = parentXmlElement.getChildren();
		for (Element element : operandElements)
		{
			// Each child element becomes an operand in document order, and the operands are
			// appended after any already present.
			addOperand(AbstractOperand.getOperand(element));
		}
	}
	
	/**
	 * Saves all {@link AbstractOperand operands} of this {@link AbstractConcatenatedOperandsMappingAction} as child elements of the passed XML element.
	 * @param parentXmlElement The element to which the operand elements should be added.
	 */
	protected void addOperandsToElement(Element parentXmlElement)
	{
		for (AbstractOperand operand : m_operands)
		{
			parentXmlElement.addContent(operand.toXml());
		}
	}

}

package com.hp.opr.ts.common.config.mapping.actions;

import com.hp.opr.ts.interfaces.exceptions.InvalidSettingsException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;

/**
 * This action consists only of one tag which contains only {@link AbstractOperand operands}.
 * <br>
 * If the base tag is e.g. configured to be "SetDescription", the values of the operands are assigned to the description
 * attribute of {@link ICi CIs}.
 *
 */
abstract class AbstractSimpleConcatenatedOperandsMappingAction extends AbstractConcatenatedOperandsMappingAction
{
    private static final String LOGGER_NAME = AbstractSimpleConcatenatedOperandsMappingAction.class.getPackage().getName(); 
    private static final Log s_logger = LogFactory.getLog(LOGGER_NAME);

    private final String m_elementName;
    
    /**
     * Constructor with the XML element name.
     * @param xmlElementName The name of XML element for this mapping action.
     */
    public AbstractSimpleConcatenatedOperandsMappingAction(String xmlElementName)
    {
    	// The element name serves both to check the tag on loading and to name the element written
    	// on saving.
    	m_elementName = xmlElementName;
    }
    
	/** {@inheritDoc} */
	@Override
	public void fromXml(Element xmlElement)
	{
		s_logger.debug("Loading mapping from the XML element " + m_elementName);
		
		if (!xmlElement.getName().equals(m_elementName))
		{
			throw new InvalidSettingsException("Wrong XML element name.");
		}
		// All children are taken as operands; no other child tags are allowed here.
		getOperandsInElement(xmlElement);
		s_logger.debug("Successfully loaded mapping.");
	}

	/** {@inheritDoc} */
	@Override
	public Element toXml()
	{
		Element element = new Element(m_elementName);
		addOperandsToElement(element);
		return element;
	}

}

package com.hp.opr.ts.common.config.mapping.operands;

import com.hp.opr.ts.interfaces.data.ci.ICi;
import com.hp.opr.ts.interfaces.exceptions.InvalidSettingsException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;

/**
 * This operand returns the value of an attribute of the CI.
 * 
 */
public class OmAttributeOperand extends AbstractOperand
{

    private static final Log s_tracer = LogFactory.getLog(OmAttributeOperand.class);

    private static final String ATTRIBUTE_TAG = "OMAttribute";
    
    /**
     * Null until fromXml or setAttributeName sets it.
     */
    private String m_attributeName;

    /** {@inheritDoc} ***/
    @Override
    public Object getValue(ICi ci)
    {

        // The name is passed as stored, with no check for null or empty.
        Object value = ci.getOmAttributeValue(m_attributeName);

        // The guard avoids building the message and calling printCi when debug logging is off.
        if (s_tracer.isDebugEnabled())
        {
            s_tracer.debug("Value of the attribute \"" + m_attributeName + "\" is \"" + value + "\" for the CI \"" + ci.printCi() + "\"");
        }

        return value;
    }

    /** {@inheritDoc} ***/
    @Override
    public void fromXml(Element xmlElement)
    {

        if (!xmlElement.getName().equals(ATTRIBUTE_TAG))
        {
            throw new InvalidSettingsException("Wrong XML element name.");
        }

        // Surrounding whitespace is removed, so "  host " becomes "host". An element with no text
        // gives an empty name.
        m_attributeName = xmlElement.getTextTrim();

        s_tracer.debug("Got the attribute operand for the attribute \"" + getAttributeName() + "\"");
       
    }

    /** {@inheritDoc} ***/
    @Override
    public Element toXml()
    {

        Element attributeElement = new Element(ATTRIBUTE_TAG);
        // The name becomes the element text, which fromXml reads back.
        attributeElement.setText(m_attributeName);
        
        return attributeElement;

    }
    
    /** Returns the name of the attribute.
     * @return the name of the attribute.
     */
    public String getAttributeName() 
    {
        return m_attributeName;
    }
    
    /** Sets the name of the attribute which is used for the mapping.
     * @param attributeName the name of the attribute.
     */
    public void setAttributeName(String attributeName) 
    {
        m_attributeName = attributeName;
    }

    /** {@inheritDoc} ***/
    @Override
    public String toString()
    {
        return "the value of the attribute \"" + getAttributeName() + "\"";
    }

}

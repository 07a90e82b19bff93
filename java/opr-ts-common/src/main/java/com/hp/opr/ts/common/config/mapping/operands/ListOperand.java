/*
 * Groups several operands and evaluates each against the same CI, returning their values as one
 * list. fromXml builds the members from the child elements through AbstractOperand.getOperand,
 * which throws if a child does not resolve to an AbstractOperand. toXml writes the members back in
 * the same order, and toString joins their descriptions into one phrase.
 */
package com.hp.opr.ts.common.config.mapping.operands;

import com.hp.opr.ts.interfaces.data.ci.ICi;
import com.hp.opr.ts.interfaces.enrichment.IOperand;
import com.hp.opr.ts.interfaces.exceptions.InvalidSettingsException;

import java.util.LinkedList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;

/**
 * This operand returns the list of the values of its operands for a CI.
 * 
 */
public class ListOperand extends AbstractOperand
{

    private static final Log s_tracer = LogFactory.getLog(ListOperand.class);

    private static final String LIST_TAG = "List";

    /**
     * This order fixes the order of values in getValue, of children in toXml and of phrases in
     * toString.
     */
    private final List<AbstractOperand> m_operands = new LinkedList<AbstractOperand>();
    
    /** {@inheritDoc} ***/
    @Override
    public Object getValue(ICi ci)
    {

        List<Object> resultList = new LinkedList<Object>();

        // One entry is added per operand even when its value is null, so the result size equals
        // the operand count, and no operands give an empty list.
        for (IOperand operand : m_operands)
        {

            resultList.add(operand.getValue(ci));

        }

        if (s_tracer.isDebugEnabled())
        {
            s_tracer.debug("Values of the list operand are \"" + resultList + "\".");
        }

        return resultList;
    }

    /** {@inheritDoc} ***/
    @Override
    public void fromXml(Element xmlElement)
    {

        if (!xmlElement.getName().equals(LIST_TAG))
        {
            throw new InvalidSettingsException("Wrong XML element name.");
        }

        List<Element> operandElements = xmlElement.getChildren();

        // Parsed operands are appended after any already held, because the list is not cleared
        // first.
        for (Element element : operandElements)
        {

            m_operands.add(AbstractOperand.getOperand(element));

        }

        s_tracer.debug("Got the list operand for the operands \"" + getOperands() + "\"");

    }

    /** {@inheritDoc} ***/
    @Override
    public Element toXml()
    {

        Element element = new Element(LIST_TAG);

        for (AbstractOperand operand : m_operands)
        {

            element.addContent(operand.toXml());

        }

        return element;

    }

    /** {@inheritDoc} ***/
    @Override
    public String toString()
    {
        
        StringBuffer sb = new StringBuffer(20);
        
        sb.append("the list containing ");
        
        // For example, with A, B and C (size 3), i=0 appends "A, ", i=1 equals size-2 and appends
        // "B and ", and i=2 appends "C", giving "the list containing A, B and C".
        if (m_operands.size() > 1) 
        {
            for (int i = 0; i < m_operands.size(); i++)
            {
    
                IOperand operand = m_operands.get(i);
                sb.append(operand.toString());
                
                if (i == m_operands.size() - 2) 
                {
                    sb.append(" and ");   
                }
                else if (i < m_operands.size() - 2) 
                {
                    sb.append(", ");    
                }
               
            }
        }
        else if (!m_operands.isEmpty()) 
        {
            
            sb.append(m_operands.get(0).toString());  
             
        }

        // With no operands neither branch runs, and the text ends after "containing ".
        return sb.toString();  
        
    }

    /**
     * Returns the list of operands.
     * 
     * @return the list of operands.
     */
    public List<AbstractOperand> getOperands()
    {
        // The live list is returned, so changes through it affect later evaluation and
        // serialization.
        return m_operands;
    }

    /**
     * Adds a operand.
     * 
     * @param operand
     *            the new operand.
     */
    public void addOperand(final AbstractOperand operand)
    {
        m_operands.add(operand);
    }

    /**
     * Removes a operand.
     * 
     * @param operand
     *            the operand.
     */
    public void removeOperand(final IOperand operand)
    {
        // Only the first element equal to the argument is removed, and nothing happens if it is
        // absent.
        m_operands.remove(operand);
    }

}

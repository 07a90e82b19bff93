package com.hp.opr.ts.common.config.mapping.operands;

import com.hp.opr.ts.interfaces.data.ci.ICi;
import com.hp.opr.ts.interfaces.enrichment.IOperand;
import com.hp.opr.ts.interfaces.exceptions.InvalidSettingsException;
import com.hp.opr.ts.interfaces.exceptions.SettingsException;

import java.util.LinkedList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;

/**
 * This operand first get the value of the <code>CI</code> sub element of the XML tag and
 * then uses the value returned as a CI to get the value of the <code>Get</code> subelement 
 * of the XML tag.
 * 
 */
public class FromOperand extends AbstractOperand
{

    private static final Log s_logger = LogFactory.getLog(FromOperand.class);
    
    private static final String GET_TAG = "Get";
    
    private static final String CI_TAG = "CI";

    private static final String FROM_TAG = "From";
    
    /**
     * Both operands stay null until fromXml or the setters run. getValue and toXml need both of
     * them.
     */
    private IOperand m_ciOperand;
    
    private IOperand m_getterOperand;
    
    /** {@inheritDoc} ***/
    @Override
    public void fromXml(Element xmlElement)
    {
  
        if (!xmlElement.getName().equals(FROM_TAG)) 
        {
            throw new InvalidSettingsException("Wrong XML element name.");
        }
        
        // getChild returns the first <CI> child of <From>, or null when there is none.
        Element ciElement = xmlElement.getChild(CI_TAG);
        
        if (ciElement == null) 
        {
            
            throw new SettingsException("The <{0}> tag is missing in the {1} operand", CI_TAG,
                    FROM_TAG);
            
        }
        
        // Only the first child of <CI> is used as the operand and further children are ignored. An
        // empty <CI> makes get(0) throw IndexOutOfBoundsException.
        Element ciOperandElement = (Element)ciElement.getChildren().get(0);
        setCiOperand(AbstractOperand.getOperand(ciOperandElement));
        
        Element getElement = xmlElement.getChild(GET_TAG);
        
        if (getElement == null) 
        {
            
            throw new SettingsException("The <{0}> tag is missing in the {1} operand", GET_TAG,
                    FROM_TAG);
            
        }
        
        // Same rule as for <CI>: the first child of <Get> is the operand.
        Element getOperandElement = (Element)getElement.getChildren().get(0);
        setGetterOperand(AbstractOperand.getOperand(getOperandElement));
        
    }

    /** {@inheritDoc} ***/
    @Override
    public Element toXml()
    {
        
        Element xmlElement = new Element(FROM_TAG);
        
        Element ciElement = new Element(CI_TAG);
        Element getElement = new Element(GET_TAG);
        
        // <CI> is written before <Get>. fromXml finds each by name, so parsing does not depend on
        // this order.
        xmlElement.addContent(ciElement);
        xmlElement.addContent(getElement);
        
        ciElement.addContent(getCiOperand().toXml());
        getElement.addContent(getGetterOperand().toXml());
        
        return xmlElement;
        
    }

    /** {@inheritDoc} ***/
    @Override
    public Object getValue(ICi ci)
    {
        
        Object result = null;
        
        // The CI operand may yield a single CI or a list, e.g. from a ChildCI or ChildCIList
        // operand.
        Object value = getCiOperand().getValue(ci);
        
        if (value instanceof ICi)
        {
            
            ICi newCi = (ICi)value;
            // A single CI gives the getter's value directly, not wrapped in a list.
            result = getGetterOperand().getValue(newCi);
            
        }
        else if (value instanceof List<?>) 
        {
            
            // A list yields a new list of getter values in the same order. Non-CI entries are
            // skipped, so [ci1, "x", ci2] gives [get(ci1), get(ci2)].
            LinkedList<Object> resList = new LinkedList<Object>();
            
            List<?> list = (List<?>)value;
            for (Object objVal : list) 
            {
                
                if (objVal instanceof ICi) 
                {
                    
                    ICi newCi = (ICi)objVal;
                    resList.add(getGetterOperand().getValue(newCi));
                    
                }
                else 
                {
                    s_logger.warn("The value returned by the 'CI' operand of the 'From' operand is not a CI. The operand will return null.");
                }
            }
            // An empty result is returned as null rather than an empty list. This happens for an
            // empty input list or when every entry was skipped.
            if (resList.size()>0) 
            {
                result = resList;
            }
            else
            {
                s_logger.debug("The list returned by the 'CI' operand was empty. The operand will return null.");
            }
            
        }
        else 
        {
            
            // Reached for a null value as well as for any other value that is neither a CI nor a
            // list.
            s_logger.warn("The value returned by the 'CI' operand of the 'From' operand is not a CI. The operand will return null.");
            
        }
        
        return result;
        
    }

    /** Returns the operand returning the CI.
     * @return an <code>IOperand</code>.
     */
    public IOperand getCiOperand()
    {
        return m_ciOperand;
    }

    /** Sets the operand returning the CI.
     * @param ciOperand the operand to apply on each CI matching the scope.
     */
    public void setCiOperand(IOperand ciOperand)
    {
        m_ciOperand = ciOperand;
    }

    /** Returns the operand returning the value which is mapped.
     * @return an <code>IOperand</code>.
     */
    public IOperand getGetterOperand()
    {
        return m_getterOperand;
    }

    /** Sets the operand returning the value which is mapped.
     * @param getterOperand the operand to apply on the CI matching the scope.
     */
    public void setGetterOperand(IOperand getterOperand)
    {
        m_getterOperand = getterOperand;
    }

    
}

/*
 * Returns the origin server reported by a CI. The XML form is an empty <OriginServer> element,
 * which fromXml only checks by name and toXml recreates.
 */
package com.hp.opr.ts.common.config.mapping.operands;

import com.hp.opr.ts.interfaces.data.ci.ICi;
import com.hp.opr.ts.interfaces.exceptions.InvalidSettingsException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;

/**
 * This operand returns the origin server of the CI.
 * 
 */
public class OriginServerOperand extends AbstractOperand
{

    private static final String ORIGIN_SERVER_TAG = "OriginServer";

    private static final Log s_tracer = LogFactory.getLog(OriginServerOperand.class);

    /** {@inheritDoc} ***/
    @Override
    public Object getValue(ICi ci)
    {

        // The value is passed through unchanged, null included, and no debug trace is written for
        // it.
        return ci.getOriginServer();
        
    }

    /** {@inheritDoc} ***/
    @Override
    public void fromXml(Element xmlElement)
    {
  
        // Any other element name throws InvalidSettingsException, and nothing else in the element
        // is read.
        if (!xmlElement.getName().equals(ORIGIN_SERVER_TAG)) 
        {
            throw new InvalidSettingsException("Wrong XML element name.");
        }
        
        s_tracer.debug("Got the OriginServer operand");
        
    }

    /** {@inheritDoc} ***/
    @Override
    public Element toXml()
    {
        
        return new Element(ORIGIN_SERVER_TAG);
       
    }

    /** {@inheritDoc} ***/
    @Override
    public String toString()
    {
        // This phrase is used when operand descriptions are combined, as ListOperand.toString
        // does.
        return "the origin server of the CI";
    }

}

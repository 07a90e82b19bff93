/*
 * Yields the CMDB type ID of a CI as the operand value. fromXml only verifies that the element is
 * <CMDBType>, and toXml writes that same empty element back, so parsing and writing round-trip
 * without any stored state.
 */
package com.hp.opr.ts.common.config.mapping.operands;

import com.hp.opr.ts.interfaces.data.ci.ICi;
import com.hp.opr.ts.interfaces.exceptions.InvalidSettingsException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;

/**
 * Returns the CMDB type of the CI.
 *
 */
public class CmdbTypeOperand extends AbstractOperand
{
    
    private static final Log s_tracer = LogFactory.getLog(CmdbTypeOperand.class);

    private static final String CMDB_TYPE_TAG = "CMDBType";
    
    /** {@inheritDoc} ***/
    @Override
    public Object getValue(ICi ci)
    {
        
        // The ID is returned unchanged, null included.
        String type = ci.getCmdbTypeId();
        
        // Checked first so printCi is only called when debug output is enabled.
        if (s_tracer.isDebugEnabled())
        {
            s_tracer.debug("Value of the CMDB type is \"" + type + "\" for the CI \"" + ci.printCi() + "\"");
        }

        return type;
        
        
    }

    /** {@inheritDoc} ***/
    @Override
    public void fromXml(Element xmlElement)
    {
        
        if (!xmlElement.getName().equals(CMDB_TYPE_TAG)) 
        {
            throw new InvalidSettingsException("Wrong XML element name.");
        }
        
        s_tracer.debug("Got the CMDB CI type operand");
        
    }

    /** {@inheritDoc} ***/
    @Override
    public Element toXml()
    {
        
        // A new element is built on every call, so each caller gets its own element to attach to a
        // document.
        return new Element(CMDB_TYPE_TAG);
       
    }
    
    /** {@inheritDoc} ***/
    @Override
    public String toString() 
    {
        return "the CMDB type of the CI";    
    }

}

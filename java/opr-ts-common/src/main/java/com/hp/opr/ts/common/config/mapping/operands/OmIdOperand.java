/*
 * Produces the OM ID of a CI as the operand value and strips a four-character prefix when it
 * carries the marker. Otherwise it handles the empty <OMId> element like its sibling operands:
 * fromXml checks the name and toXml writes the element back.
 */
package com.hp.opr.ts.common.config.mapping.operands;

import com.hp.opr.ts.interfaces.data.ci.ICi;
import com.hp.opr.ts.interfaces.exceptions.InvalidSettingsException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;

/**
 * This operand returns the OM ID of the CI.
 * 
 */
public class OmIdOperand extends AbstractOperand
{

    private static final Log s_tracer = LogFactory.getLog(OmIdOperand.class);

    private static final String OM_ID_TAG = "OMId";
    
    /** {@inheritDoc} ***/
    @Override
    public Object getValue(ICi ci)
    {
        
        String omId = ci.getOmId();
        
        // IDs carrying a "**" marker after their first two characters get
        // their first four characters removed.
        if (omId != null && omId.length()>4) 
        {
            
            // The length check above keeps substring(2, 4) in range, and null IDs skip this block.
            String prefixMarker = omId.substring(2, 4);
            
            if (prefixMarker != null && prefixMarker.equals("**")) 
            {
                           
                // For example, "ab**xyz" has length 7 and characters 2 to 3 equal to "**", so
                // "xyz" is returned. "ab**" alone has length 4 and is kept as is, and so is
                // "abcdxyz".
                omId = omId.substring(4);
                       
            }
        }

        if (s_tracer.isDebugEnabled())
        {
            s_tracer.debug("Value of the OM ID is \"" + omId + "\" for the CI \"" + ci.printCi() + "\"");
        }

        return omId;
    }

    /** {@inheritDoc} ***/
    @Override
    public void fromXml(Element xmlElement)
    {

        if (!xmlElement.getName().equals(OM_ID_TAG))
        {
            throw new InvalidSettingsException("Wrong XML element name.");
        }

        s_tracer.debug("Got the OM ID operand");

    }

    /** {@inheritDoc} ***/
    @Override
    public Element toXml()
    {

        return new Element(OM_ID_TAG);

    }

    /** {@inheritDoc} ***/
    @Override
    public String toString()
    {
        return "the OM ID of the CI";
    }

}

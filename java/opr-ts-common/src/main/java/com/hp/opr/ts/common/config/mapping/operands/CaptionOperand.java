/*
 * Maps a CI to its OM caption. The operand carries no configuration: fromXml only checks for a
 * <Caption> element, and toXml writes that empty element back.
 */
package com.hp.opr.ts.common.config.mapping.operands;

import com.hp.opr.ts.interfaces.data.ci.ICi;
import com.hp.opr.ts.interfaces.exceptions.InvalidSettingsException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;

/**
 * This operand returns the caption of the CI.
 * 
 */
public class CaptionOperand extends AbstractOperand
{

    private static final Log s_tracer = LogFactory.getLog(CaptionOperand.class);

    private static final String CI_CAPTION_TAG = "Caption";

    /** {@inheritDoc} ***/
    @Override
    public Object getValue(ICi ci)
    {

        // The caption is returned exactly as the CI reports it, null included, with no trimming or
        // conversion.
        Object value = ci.getOmCaption();

        // The guard keeps printCi and the string building from running when debug output is off.
        if (s_tracer.isDebugEnabled())
        {
            s_tracer.debug("Value of the caption is \"" + value + "\" for the CI \"" + ci.printCi() + "\"");
        }

        return value;
    }

    /** {@inheritDoc} ***/
    @Override
    public void fromXml(Element xmlElement)
    {

        // Any other element name is rejected, and attributes and children are never read.
        if (!xmlElement.getName().equals(CI_CAPTION_TAG))
        {
            throw new InvalidSettingsException("Wrong XML element name.");
        }

        s_tracer.debug("Got the CI caption operand");

    }

    /** {@inheritDoc} ***/
    @Override
    public Element toXml()
    {

        return new Element(CI_CAPTION_TAG);

    }

    /** {@inheritDoc} ***/
    @Override
    public String toString()
    {
        return "the CI caption";
    }

}

package com.hp.opr.ts.common.config.mapping.operands;

import com.hp.opr.ts.common.config.AbstractPersistableDynamicElementHandler;
import com.hp.opr.ts.interfaces.config.IPersistableElementHandler;
import com.hp.opr.ts.interfaces.enrichment.IOperand;
import com.hp.opr.ts.interfaces.exceptions.DeveloperException;

import org.jdom.Element;

/**
 * Common abstract implementation of an operand.
 * 
 */
public abstract class AbstractOperand extends AbstractPersistableDynamicElementHandler
        implements IPersistableElementHandler, IOperand
{

    private static final String SPRING_BEAN_SUFFIX = "Operand";

    /** Creates an operand from an XML element.
     * @param xmlElement
     *            an XML element describing the operand.
     * @return a <code>AbstractOperand</code> instance
     */
    public static AbstractOperand getOperand(Element xmlElement)
    {

        // The element name and the "Operand" suffix select the handler bean. The error below names
        // it the same way, so <OMId> is reported as "OMIdOperand".
        IPersistableElementHandler handler = getHandlerBean(xmlElement, SPRING_BEAN_SUFFIX);

        // A handler that is not an operand fails here instead of being returned.
        if (handler instanceof AbstractOperand)
        {

            return (AbstractOperand)handler;

        }
        else
        {
            throw new DeveloperException("The Spring bean \"{0}\" is not of the type {1}.", xmlElement.getName()
                    + SPRING_BEAN_SUFFIX, AbstractOperand.class.getName());
        }

    }

}

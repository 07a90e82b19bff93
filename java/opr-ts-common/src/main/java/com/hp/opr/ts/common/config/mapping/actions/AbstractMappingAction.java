package com.hp.opr.ts.common.config.mapping.actions;

import com.hp.opr.ts.common.config.AbstractPersistableDynamicElementHandler;
import com.hp.opr.ts.interfaces.config.IPersistableElementHandler;
import com.hp.opr.ts.interfaces.data.ci.ICi;
import com.hp.opr.ts.interfaces.enrichment.IMappingAction;
import com.hp.opr.ts.interfaces.exceptions.DeveloperException;

import org.jdom.Element;

/**
 * This class is the base class for map actions which map data to {@link ICi CIs}.
 * 
 */
public abstract class AbstractMappingAction extends AbstractPersistableDynamicElementHandler implements IMappingAction
{
	private static final String SPRING_BEAN_SUFFIX = "Mapping";

    /**
	 * Looks up the mapping action bean for the passed XML element.
	 * @param xmlElement The XML element of the mapping action.
	 * @return The mapping action handling the element.
	 */
	public static AbstractMappingAction getMappingAction(Element xmlElement)
	{
		// The bean is looked up by the element name plus "Mapping", so a "CMDBType" element
		// resolves to the bean "CMDBTypeMapping".
		IPersistableElementHandler handler = AbstractMappingAction.getHandlerBean(xmlElement, SPRING_BEAN_SUFFIX);
		if (handler instanceof AbstractMappingAction)
		{
			return (AbstractMappingAction) handler;
		}
		else
		{
			// The message names the bean that was looked up, not the class of the handler that was
			// actually found.
			throw new DeveloperException("The Spring bean \"{0}\" is not of the type {1}.", xmlElement.getName() + SPRING_BEAN_SUFFIX, AbstractMappingAction.class.getName());
		}
	}

    /** {@inheritDoc} */
	@Override
	public abstract boolean map(ICi ci);

}

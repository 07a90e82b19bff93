package com.hp.opr.ts.common.config.mapping.operators;

import com.hp.opr.ts.common.config.AbstractPersistableDynamicElementHandler;
import com.hp.opr.ts.interfaces.config.IPersistableElementHandler;
import com.hp.opr.ts.interfaces.enrichment.IOperator;
import com.hp.opr.ts.interfaces.exceptions.DeveloperException;

import org.jdom.Element;

/**
 * The base class for all operators.
 */
public abstract class AbstractOperator extends AbstractPersistableDynamicElementHandler implements IOperator {

	/**
	 * The suffix for all Spring beans of the Operator.
	 */
	private static final String SPRING_BEAN_SUFFIX = "Operator";

	/**
	 * Returns a new instance of the {@linkplain AbstractOperator} subclass
	 * configured from the XML root element.
	 * @param xmlElement the XML root element containing configuration and
	 *            directives for the operator.
	 * @return a new instance of the {@linkplain AbstractOperator} subclass
	 *         matching the name of the XML root element.
	 */
	public static AbstractOperator getOperator(final Element xmlElement) {

		// The bean is looked up by element name plus "Operator"; for example, the element And
		// selects the bean AndOperator.
		IPersistableElementHandler handler = getHandlerBean(xmlElement, SPRING_BEAN_SUFFIX);

		if (handler instanceof AbstractOperator) {
			return (AbstractOperator) handler;
		}

		// A bean that exists but is the wrong type is treated as a developer error, not as a
		// settings error.
		throw new DeveloperException("The Spring bean \"{0}\" is not of the type {1}.", xmlElement.getName()+ SPRING_BEAN_SUFFIX, AbstractOperator.class.getName());
	}

}

package com.hp.opr.ts.common.config.mapping.operators;

import com.hp.opr.ts.interfaces.data.ci.ICi;
import com.hp.opr.ts.interfaces.enrichment.IOperator;
import com.hp.opr.ts.interfaces.exceptions.InvalidSettingsException;

import java.util.Iterator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;

/**
 * The operator implementing the logical AND operation.
 */
public class AndOperator extends AbstractNestedOperator {

	/**
	 * The logging mechanism.
	 */
    private static final Log s_tracer = LogFactory.getLog(AndOperator.class);

	/** The name of the operator's tag. */
	private static final String AND_TAG = "And";	//$NON-NLS-1$

	/**
	 * @see IOperator#isMatched(com.hp.opr.ts.interfaces.data.ci.ICi)
	 */
	public boolean isMatched(final ICi ci) {

		s_tracer.trace("Evaluating And operator.");	//$NON-NLS-1$


		// Evaluation stops at the first sub-operator that does not match, so later ones are not
		// evaluated.
		Iterator<AbstractOperator> iter = getSubOperatorIterator();
		while (iter.hasNext()) {
			IOperator operator = iter.next();
			if (!operator.isMatched(ci)) {
				s_tracer.trace("And operator result: false.");	//$NON-NLS-1$
				return false;
			}
		}

		s_tracer.trace("And operator result: true.");	//$NON-NLS-1$
		
		// An And element with no children matches every CI.
		return true;

	}

	/**
	 * Reads the configuration from the <code>org.jdom.Element</code>.
	 * @see AbstractPersistableElementHandler#fromXml(org.jdom.Element)
	 */
	public void fromXml(final Element xmlElement) {
		if (!xmlElement.getName().equals(AND_TAG)) {
			throw new InvalidSettingsException("Wrong XML element name.");
		}

		// The name is checked here, so a parsing failure in a child cannot hide a wrong element
		// name.
		super.fromXml(xmlElement);
	}

	/**
	 * Generates the DOM representation of the configuration.
	 * @see AbstractPersistableElementHandler#toXml()
	 */
	public Element toXml() {
		Element element = new Element(AND_TAG);

		Iterator<AbstractOperator> iter = getSubOperatorIterator();

		while (iter.hasNext()) {
			AbstractOperator operator = iter.next();
			element.addContent(operator.toXml());
		}

		return element;
	}

	/**
	 * Returns string representation of this Object.
	 * @return String representation of this Object.
	 * @see Object#toString()
	 */
	public String toString() {
		// With no sub-operators this gives an empty string.
		StringBuffer sb = new StringBuffer();
		Iterator<AbstractOperator> iter = getSubOperatorIterator();

		boolean first = true;

		while (iter.hasNext()) {
			if (!first)
				sb.append(" and ");	//$NON-NLS-1$

			IOperator operator = iter.next();
			sb.append(operator.toString());
			first = false;
		}

		return sb.toString();
	}

}

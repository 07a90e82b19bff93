/*
 * Negates the result of a single nested rule, and converts to and from a "Not" XML element that
 * wraps that rule's own element.
 */
package com.hp.opr.ts.common.config.mapping.operators;

import com.hp.opr.ts.interfaces.data.ci.ICi;
import com.hp.opr.ts.interfaces.enrichment.IOperator;
import com.hp.opr.ts.interfaces.exceptions.InvalidSettingsException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;

/**
 * The Not operator gets one operator as its child, and negate its result.
 *
 */
public class NotOperator extends AbstractOperator
{
	private static final Log s_tracer = LogFactory.getLog(NotOperator.class);
	private static final String NOT_TAG = "Not";
	/**
	 * Null until fromXml or setSubOperator runs; isMatched, toXml and toString all dereference it.
	 */
	private AbstractOperator m_subOperator;

	public boolean isMatched(ICi ci) {
		s_tracer.trace("Evaluating Not operator.");
		boolean result = !m_subOperator.isMatched(ci);
		s_tracer.trace("Not operator result: " + result);
		return result;
	}
	
	public void fromXml(Element xmlElement)
	{
		if (!xmlElement.getName().equals(NOT_TAG))
		{
			throw new InvalidSettingsException("Wrong XML element name.");
		}
		// Only the first child element is read, through AbstractOperator.getOperator; further
		// children are ignored, and the element must have at least one child.
		m_subOperator = AbstractOperator.getOperator((Element)(xmlElement.getChildren().get(0)));
	}
	
	public Element toXml()
	{
		Element element = new Element(NOT_TAG);
		element.addContent(m_subOperator.toXml());
		
		return element;
	}

	public IOperator getSubOperator() {
		return m_subOperator;
	}

	public void setSubOperator(AbstractOperator subOperator) {
		m_subOperator = subOperator;
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		// The description quotes the nested rule's own text, e.g. a nested True rule gives: the
		// result of the expression "always" is false.
		return "the result of the expression \"" + getSubOperator().toString() + "\" is false.";
	}	
}

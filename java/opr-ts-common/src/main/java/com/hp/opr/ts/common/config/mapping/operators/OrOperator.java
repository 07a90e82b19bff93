/*
 * Matches a CI when any of its nested rules matches, stopping at the first one that does. Loading
 * checks the "Or" tag and hands the children to the base class. toXml and toString walk the same
 * sub-operator iterator, so the saved XML and the description keep the children's order.
 */
package com.hp.opr.ts.common.config.mapping.operators;

import com.hp.opr.ts.interfaces.data.ci.ICi;
import com.hp.opr.ts.interfaces.enrichment.IOperator;
import com.hp.opr.ts.interfaces.exceptions.InvalidSettingsException;

import java.util.Iterator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;

/**
 * The Or operator gets operators as its children, and returns true if one of them returns true.
 */
public class OrOperator extends AbstractNestedOperator
{
	private static final Log s_tracer = LogFactory.getLog(AbstractNestedOperator.class);
	private static final String OR_TAG = "Or";

	public OrOperator()
	{
	
	}

	public boolean isMatched(ICi ci) {
		s_tracer.trace("Evaluating Or operator.");
		Iterator<AbstractOperator> iter = this.getSubOperatorIterator();

		// With no nested rules the loop never runs and the result is false.
		while (iter.hasNext())
		{
			IOperator operator = iter.next();
			if (operator.isMatched(ci))
			{
				s_tracer.trace("Or operator result: true");
				return true;
			}
		}
		
		s_tracer.trace("Or operator result: false");
		return false;		
	}	
	
	public void fromXml(Element xmlElement)
	{
		if (!xmlElement.getName().equals(OR_TAG))
		{
			throw new InvalidSettingsException("Wrong XML element name.");
		}
		
		super.fromXml(xmlElement);
	}
	
	@SuppressWarnings("unchecked")
	public Element toXml()
	{
		Element element = new Element(OR_TAG);
		AbstractOperator operator;
	
		Iterator<AbstractOperator> iter = this.getSubOperatorIterator();
		  
		while (iter.hasNext())
		{
			operator = iter.next();
			// Each child writes its own element, so nested rules are saved through their own
			// toXml.
			element.addContent(operator.toXml());
		}
		
		return element;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		Iterator<AbstractOperator> iter = this.getSubOperatorIterator();
		boolean first = true;
		
		while (iter.hasNext())
		{
			// The separator goes before every item except the first, so three children give "a or
			// b or c".
			if (!first)
			{
				sb.append(" or ");
			}
			
			IOperator operator = iter.next();
			sb.append(operator.toString());
		    first = false;
		}
		
		return sb.toString();
	}
}

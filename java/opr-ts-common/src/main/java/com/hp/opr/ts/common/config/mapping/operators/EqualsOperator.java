/*
 * Decides whether every operand of a rule yields the same value for a CI as the first operand
 * does, and reads and writes its XML through the base class plus an optional ignoreCase attribute.
 * isMatched evaluates the operands in order and stops at the first mismatch. The ignoreCase flag,
 * set from XML or the setter, switches the comparison between Object.equals and a case-insensitive
 * comparison of the values' strings.
 */
package com.hp.opr.ts.common.config.mapping.operators;

import com.hp.opr.ts.common.config.mapping.operands.AbstractOperand;
import com.hp.opr.ts.interfaces.data.ci.ICi;
import com.hp.opr.ts.interfaces.enrichment.IOperand;

import java.util.Iterator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;

/**
 * Represents the 'Equals' operator.
 */
public class EqualsOperator extends AbstractOperandsOperator
{
	private static final Log s_tracer = LogFactory.getLog(EqualsOperator.class);
	private static final String EQUALS_TAG = "Equals";
	private static final String IGNORE_CASE_ATTRIBUTE = "ignoreCase";
	/**
	 * False by default, so a rule whose XML lacks the attribute compares with Object.equals.
	 */
	private boolean m_ignoreCase = false;

	@Override
	public boolean isMatched(ICi ci) {
		boolean result = true;
		
		s_tracer.trace("Evaluating Equals operator.");
				
		Iterator<AbstractOperand> iterator = this.getOperandIterator();
		// With no operands the rule matches; with a single operand the loop never runs, so the
		// result is also true.
		IOperand firstOperand = iterator.hasNext() ? iterator.next() : null;
		if (firstOperand == null)
		{
			s_tracer.trace("Equals operator contains no operands - returning true.");
			return true;
		}
		
		Object firstValue = firstOperand.getValue(ci);
		
		while (iterator.hasNext())
		{
			IOperand operand = iterator.next();
			Object value = operand.getValue(ci);
			
			// Two nulls count as equal and evaluation moves on to the next operand; null against a
			// non-null value fails at once.
			if (firstValue == null)
			{
				if (value == null)
				{
					continue;
				}
				else
				{
					s_tracer.trace("Equals operator result: false - One value is null and the other is not.");
					result = false;
					break;
				}
			}
			
			// If ignore case is enabled, convert both values to string and compare ignoring case.
			if (isIgnoreCase())
			{				
				// A null here fails; otherwise both sides are compared by toString, so an Integer
				// 5 and the string "5" match, whereas Integer.equals would reject them.
				if (value == null)
				{
					s_tracer.trace("Equals operand result: false - Ignore case mode is activated, but an operand returned null.");
					result = false;
					break;							
				}
				else if (!firstValue.toString().equalsIgnoreCase(value.toString()))
				{
					s_tracer.trace("Equals operator result: false - Strings do not match (case-insensitive)");
					result = false;
					break;		
				}
			}
			else if (!firstValue.equals(value))
			{
				s_tracer.trace("Equals operator result: false - Objects are not equal.");
				result = false;
				break;	
			}			
		}
			
		s_tracer.trace("Equals operator result: " + Boolean.toString(result));
		return result;
	}	
	
	public void fromXml(Element xmlElement)
	{
		super.fromXml(xmlElement, EQUALS_TAG);
		// Boolean.valueOf yields false for a missing attribute, and true only for "true" in any
		// letter case.
		this.setIgnoreCase(Boolean.valueOf(xmlElement.getAttributeValue(IGNORE_CASE_ATTRIBUTE)));
	}

	public Element toXml()
	{
		Element xmlElement = super.toXml(EQUALS_TAG);
		xmlElement.setAttribute(IGNORE_CASE_ATTRIBUTE, "" + this.isIgnoreCase());
		return xmlElement;	
	}

	public String toString()
	{
		return getOperand(0).toString() + " equals " + getOperand(1).toString();
	}

	public boolean isIgnoreCase() {
		return m_ignoreCase;
	}

	public void setIgnoreCase(boolean ignoreCase) {
		m_ignoreCase = ignoreCase;
	}
}

/*
 * Tests whether the first operand's value, as a string, begins with the second operand's value as
 * a string, e.g. "server01" starts with "server". Exactly two operands are required, checked after
 * loading from XML and again at each evaluation.
 */
package com.hp.opr.ts.common.config.mapping.operators;

import com.hp.opr.ts.interfaces.data.ci.ICi;
import com.hp.opr.ts.interfaces.exceptions.InvalidSettingsException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;

public class StartsWithOperator extends AbstractOperandsOperator
{	
	private static final String STARTS_WITH_TAG = "StartsWith";
	private static final Log s_tracer = LogFactory.getLog(StartsWithOperator.class);
	
	public StartsWithOperator()
	{
	
	}

	public boolean isMatched(ICi ci) {		
		boolean result = false;
		s_tracer.trace("Evaluating StartsWith operator.");
		
		if (this.getOperandListSize() != 2)
		{
			throw new InvalidSettingsException("The {0} operator expects exactly two operands.", STARTS_WITH_TAG);
		}
		
		Object value1 = getOperand(0).getValue(ci);
		Object value2 = getOperand(1).getValue(ci);
		
		// A null from either operand makes the rule fail instead of throwing.
		if ((value1 == null) || (value2 == null))
		{
			s_tracer.trace("StartsWith operator result: false - One of the operands returns null.");
			return result;
		}
		
		// An empty second value always matches, since every string starts with the empty string;
		// the check is case-sensitive.
		result = value1.toString().startsWith(value2.toString());
		
		s_tracer.trace("StartsWith operator result: " + result);
		return result;
	}
	
	
	public void fromXml(Element xmlElement)
	{
		super.fromXml(xmlElement, STARTS_WITH_TAG);
		if (this.getOperandListSize() != 2)
		{
			throw new InvalidSettingsException("The {0} operator expects exactly two operands.", STARTS_WITH_TAG);
		}
	}
	
	public Element toXml()
	{
		return super.toXml(STARTS_WITH_TAG);
	}

	public String toString()
	{
		return getOperand(0).toString() + " starts with " + getOperand(1).toString();
	}
}

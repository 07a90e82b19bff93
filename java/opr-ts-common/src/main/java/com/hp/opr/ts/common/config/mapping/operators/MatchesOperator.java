/*
 * Tests whether the first operand's value, as a string, fully matches the regular expression given
 * by the second operand's value. The two-operand rule is enforced both when loading from XML and
 * again at each evaluation, so an instance built without fromXml still fails with
 * InvalidSettingsException.
 */
package com.hp.opr.ts.common.config.mapping.operators;

import com.hp.opr.ts.interfaces.data.ci.ICi;
import com.hp.opr.ts.interfaces.exceptions.InvalidSettingsException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;

/**
 * The matches operator gets two operands and validates that the first operand's value matches the regular expression 
 * of the second operand's value.
 */
public class MatchesOperator extends AbstractOperandsOperator
{
	private static final String MATCHES_TAG = "Matches";
	private static final Log s_tracer = LogFactory.getLog(MatchesOperator.class);
	
	public MatchesOperator()
	{
	
	}

	public boolean isMatched(ICi ci) {		
		boolean result = false;
		s_tracer.trace("Evaluating Match operator.");
		
		if (getOperandListSize() != 2)
		{
			throw new InvalidSettingsException("The {0} operator expects exactly two operands.", MATCHES_TAG);
		}
		
		Object value1 = getOperand(0).getValue(ci);
		Object value2 = getOperand(1).getValue(ci);
		
		// A null on either side is a non-match rather than an error.
		if ((value1 == null) || (value2 == null))
		{
			s_tracer.trace("Match operator result: false - One of the operands returns null.");
			return result;
		}
		
		// String.matches needs the whole string to match: "abc" against "a.*" is true and against
		// "b" is false; an invalid pattern throws PatternSyntaxException.
		result = value1.toString().matches(value2.toString());
		
		s_tracer.trace("Match operator result: " + result);
		return result;
	}	
	
	public void fromXml(Element xmlElement)
	{
		super.fromXml(xmlElement, MATCHES_TAG);
		if (getOperandListSize() != 2)
		{
			throw new InvalidSettingsException("The {0} operator expects exactly two operands.", MATCHES_TAG);
		}
	}
	
	public Element toXml()
	{
		return super.toXml(MATCHES_TAG);
	}

	/**
	 * 
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		return getOperand(0).toString() + " matches the regular expression of " + getOperand(1).toString();
	}
}

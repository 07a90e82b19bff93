/*
 * Decides whether every operand of a rule yields a non-null value for the given CI, and reads and
 * writes its XML under the "Exists" tag through the base class.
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
 * Represents the 'Exists' operator.
 */
public class ExistsOperator extends AbstractOperandsOperator
{
	private static final Log s_tracer = LogFactory.getLog(ExistsOperator.class);	
	private static final String EXISTS_TAG = "Exists";

	public ExistsOperator()
	{
	
	}

	public boolean isMatched(ICi ci) {
				
		s_tracer.trace("Evaluating Exists operator.");
		boolean result = true;
		Iterator<AbstractOperand> iter = this.getOperandIterator();
		
		while (iter.hasNext())
		{
			IOperand operand = iter.next();
			boolean hasResult = operand.getValue(ci) != null;
			// The non-short-circuit & keeps evaluating the remaining operands after a null; with
			// no operands the result stays true.
			result = result & hasResult;			
		}
		
		s_tracer.trace("Exists operator result: " + result);
		return result;
	}
	
	
	public void fromXml(Element xmlElement)
	{
		super.fromXml(xmlElement, EXISTS_TAG);
	}
	
	public Element toXml()
	{
		return super.toXml(EXISTS_TAG);
	}

	public String toString()
	{
		// Only the first operand is described, even when more are configured.
		return getOperand(0).toString() + " exists";
	}
}

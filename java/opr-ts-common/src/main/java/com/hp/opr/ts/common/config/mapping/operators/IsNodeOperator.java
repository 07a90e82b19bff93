package com.hp.opr.ts.common.config.mapping.operators;

import com.hp.opr.ts.interfaces.data.ci.ICi;
import com.hp.opr.ts.interfaces.exceptions.InvalidSettingsException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;

/**
 * Matches a CI only when the CI reports itself as a node.
 */
public class IsNodeOperator extends AbstractOperator
{
	private static final Log s_tracer = LogFactory.getLog(IsNodeOperator.class);
	private static final String IS_NODE_TAG = "IsNode";
	
	public IsNodeOperator()
	{
	
	}

	/*
	 * Check if the CI is a node.
	 * 
	 * @param ci  The CI that will be used in the calculation.
	 * @return true if the CI is a node, otherwise false.
	 */
	public boolean isMatched(ICi ci) {		
		s_tracer.trace("Evaluating IsNode operator.");
		// The caller must pass a non-null CI.
		boolean result = ci.isNode();
		s_tracer.trace("IsNode operator result: " + result);
		return result;
	}
	
	public void fromXml(Element xmlElement)
	{
		// The element must be named exactly "IsNode"; any other name rejects the settings.
		if (!xmlElement.getName().equals(IS_NODE_TAG))
		{
			throw new InvalidSettingsException("Wrong XML element name.");
		}
	}
	
	@SuppressWarnings("unchecked")
	public Element toXml()
	{
		return new Element(IS_NODE_TAG);
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		return "the CI is a Node";
	}
}

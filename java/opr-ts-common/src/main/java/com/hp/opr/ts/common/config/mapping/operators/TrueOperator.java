package com.hp.opr.ts.common.config.mapping.operators;

import com.hp.opr.ts.interfaces.data.ci.ICi;

import org.jdom.Element;

/**
 * Represents the 'True' operator.
 */
public class TrueOperator extends AbstractOperator
{
	private static final String TRUE_TAG = "True";
	
	/**
	 * Matches every CI.
	 */
	public boolean isMatched(ICi ci) {
		return true;		
	}
	
	/**
	 * Any element is accepted, so nothing is read or validated.
	 */
	public void fromXml(Element xmlElement)
	{
		// The element name is not checked.
	}

	public Element toXml()
	{
		return new Element(TRUE_TAG);
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		return "always";
	}
}

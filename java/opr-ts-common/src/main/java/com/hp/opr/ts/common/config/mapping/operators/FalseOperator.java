/*
 * A rule that never matches any CI; its XML form is an empty "False" element, and any element is
 * accepted when reading it back.
 */
package com.hp.opr.ts.common.config.mapping.operators;

import com.hp.opr.ts.interfaces.data.ci.ICi;

import org.jdom.Element;

/**
 * Represents the 'False' operator.
 */
public class FalseOperator extends AbstractOperator
{
	private static final String FALSE_TAG = "False";	
	
	public boolean isMatched(ICi ci) {
		return false;	
	}
	
	public void fromXml(Element xmlElement)
	{
		// The element name is not checked.
	}
	
	@SuppressWarnings("unchecked")
	public Element toXml()
	{
		return new Element(FALSE_TAG);
	}	

	public String toString()
	{
		return "never";
	}
}

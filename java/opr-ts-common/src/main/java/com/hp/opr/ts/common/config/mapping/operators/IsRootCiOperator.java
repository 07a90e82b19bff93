package com.hp.opr.ts.common.config.mapping.operators;

import com.hp.opr.ts.interfaces.data.ci.ICi;
import com.hp.opr.ts.interfaces.exceptions.InvalidSettingsException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;

/**
 * Matches a CI only when it is the root of its hierarchy.
 */
public class IsRootCiOperator extends AbstractOperator
{
	private static final Log s_tracer = LogFactory.getLog(IsRootCiOperator.class);
	private static final String IS_ROOT_CI_TAG = "IsRootCI";
	
	public IsRootCiOperator()
	{
	
	}

	/*
	 * Check if the CI is a root CI.
	 * 
	 * @param ci  The CI that will be used in the calculation.
	 * @return true if the CI is root one, otherwise false.
	 */
	public boolean isMatched(ICi ci) {
		s_tracer.trace("Evaluating IsRootCi operator.");
		// The caller must pass a non-null CI.
		boolean result = ci.isRootCi();
		s_tracer.trace("isRootCi operator result: " + result);
		return result;
	}
	
	public void fromXml(Element xmlElement)
	{
		// The element must be named exactly "IsRootCI"; any other name rejects the settings.
		if (!xmlElement.getName().equals(IS_ROOT_CI_TAG))
		{
			throw new InvalidSettingsException("Wrong XML element name.");
		}
	}
	
	@SuppressWarnings("unchecked")
	public Element toXml()
	{
		return new Element(IS_ROOT_CI_TAG);
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		return "the CI is the root CI of the hierarchy it is contained in.";
	}
}

package com.hp.opr.ts.common.config.mapping.operators;

import com.hp.opr.ts.interfaces.data.ci.ICi;
import com.hp.opr.ts.interfaces.exceptions.InvalidSettingsException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;

/**
 * Matches a CI only when the CI reports itself as a deletion CI.
 */
public class IsDeletionCiOperator extends AbstractOperator
{
	private static final Log s_tracer = LogFactory.getLog(IsDeletionCiOperator.class);
	private static final String IS_DELETION_CI_TAG = "IsDeletionCI";
	
	public IsDeletionCiOperator()
	{
	
	}

	/*
	 * Check if the CI is a deletion CI.
	 * 
	 * @param ci  The CI that will be used in the calculation.
	 * @return true if the CI is a deletion CI, otherwise false.
	 */
	public boolean isMatched(ICi ci) {
		s_tracer.trace("Evaluating IsDeletionCi operator.");
		// The caller must pass a non-null CI.
		boolean result = ci.isDeletionCi();
		s_tracer.trace("IsDeletionCi operator result: " + result);
		return result;
	}
	
	public void fromXml(Element xmlElement)
	{
		// The element must be named exactly "IsDeletionCI" (case-sensitive), otherwise the
		// settings are rejected.
		if (!xmlElement.getName().equals(IS_DELETION_CI_TAG))
		{
			throw new InvalidSettingsException("Wrong XML element name.");
		}
	}
	
	@SuppressWarnings("unchecked")
	public Element toXml()
	{
		return new Element(IS_DELETION_CI_TAG);
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		return "the CI is a deletion CI.";
	}
}

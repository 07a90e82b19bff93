package com.hp.opr.ts.common.config.mapping.operators;

import com.hp.opr.ts.interfaces.data.ci.ICi;
import com.hp.opr.ts.interfaces.exceptions.InvalidSettingsException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;

/**
 * The operator checking if one String ends with the other.
 */
public class EndsWithOperator extends AbstractOperandsOperator {

	/** The name of the operator's tag. */
	private static final String ENDS_WITH_TAG = "EndsWith";

	/**
	 * The logging mechanism.
	 */
    private static final Log s_tracer = LogFactory.getLog(EndsWithOperator.class);

	/* (non-Javadoc)
	 * @see com.hp.opr.ts.interfaces.enrichment.IOperator#isMatched(com.hp.opr.ts.interfaces.data.ci.ICi)
	 */
	@Override
	public boolean isMatched(final ICi ci) {

		s_tracer.trace("Evaluating EndsWith operator.");	//$NON-NLS-1$

		boolean result;

		if (getOperandListSize() != 2) {
			// This check repeats the one in fromXml to cover operands changed afterwards through
			// setOperand or removeOperand.
			throw new InvalidSettingsException("The {0} operator expects exactly two operands.", ENDS_WITH_TAG);
		}

		Object value1 = getOperand(0).getValue(ci);
		Object value2 = getOperand(1).getValue(ci);
		
		// Both operands are always evaluated, even when the first one is null.
		if (value1 == null || value2 == null) {
			result = false;
			s_tracer.trace("EndsWith operator result: false - One of the operands returns null.");
		}
		else {
			// The comparison is case-sensitive, and any string ends with an empty second value.
			result = value1.toString().endsWith(value2.toString());
			s_tracer.trace("EndsWith operator result: " + result);	//$NON-NLS-1$
		}

		return result;

	}

	/* (non-Javadoc)
	 * @see com.hp.opr.ts.common.config.AbstractPersistableElementHandler#fromXml(org.jdom.Element)
	 */
	@Override
	public void fromXml(final Element xmlElement) {
		super.fromXml(xmlElement, ENDS_WITH_TAG);
		// The count is checked after the skipped operands have been dropped, so an unreadable
		// operand causes the load to fail here.
		if (getOperandListSize() != 2) {
			throw new InvalidSettingsException("The {0} operator expects exactly two operands.", ENDS_WITH_TAG);
		}
	}

	/* (non-Javadoc)
	 * @see com.hp.opr.ts.common.config.AbstractPersistableElementHandler#toXml()
	 */
	@Override
	public Element toXml() {
		return super.toXml(ENDS_WITH_TAG);
	}

	/**
	 * Returns the string representation of this operator.
	 * @return The string representation of this operator.
	 */
	@Override
	public String toString() {
		return getOperand(0).toString() + " " + "ends with" + " " + getOperand(1).toString();
	}

}

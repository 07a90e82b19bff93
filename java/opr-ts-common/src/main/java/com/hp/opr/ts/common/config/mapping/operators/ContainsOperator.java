package com.hp.opr.ts.common.config.mapping.operators;

import com.hp.opr.ts.interfaces.data.ci.ICi;
import com.hp.opr.ts.interfaces.exceptions.InvalidSettingsException;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;

/**
 * The operator checking whether a CI Value contains another CI Value.
 * If the first CI Value is represented by a List, the result is positive if the
 * List contains the second CI Value. If the first CI Value is not represented by a List,
 * the {@link Object#toString()} representation of the second CI Value must be a substring of
 * the {@link Object#toString()} representation of the first CI Value.
 */
public class ContainsOperator extends AbstractOperandsOperator {
	
	/**
	 * The logging mechanism.
	 */
    private static final Log s_tracer = LogFactory.getLog(ContainsOperator.class);

	/**
	 * The name of the operator's tag.
	 */
	private static final String CONTAINS_TAG = "Contains";	//$NON-NLS-1$

	/* (non-Javadoc)
	 * @see com.hp.opr.ts.interfaces.enrichment.IOperator#isMatched(com.hp.opr.ts.interfaces.data.ci.ICi)
	 */
	@Override
	public boolean isMatched(final ICi ci) {

		s_tracer.trace("Evaluating Contains operator.");	//$NON-NLS-1$
		boolean result;

		// The operand count is checked only when evaluating, not when loading, so a bad
		// configuration is reported at its first use.
		if (getOperandListSize() != 2) {
			throw new InvalidSettingsException("The contains operator expects two operands.");
		}

		Object value = getOperand(0).getValue(ci);
		
		if (value == null) {
			s_tracer.trace("Contains operator: First operand is null. Returning false.");
			result = false;
		}
		else {
			
			// The second operand is evaluated only when the first one is not null.
			Object containedObject = getOperand(1).getValue(ci);
			// value != null here.
			
			if (value instanceof List ) {
				@SuppressWarnings("unchecked") List<Object> list = (List<Object>) value;
				// A list can match a null second value if it contains null; equality uses equals,
				// not substring matching.
				result = list.contains(containedObject);		
				s_tracer.trace("Contains operator result: " + result);	//$NON-NLS-1$
			}
			else {
				
				if (containedObject == null) {
					s_tracer.trace("Contains operator: Second operand is null. Returning false.");
					result = false;
				}
				else {
					String containedString = containedObject.toString();
					// Both values are compared through toString, so the number 12 contains "1".
					// The match is case-sensitive.
					result = value.toString().contains(containedString);
					s_tracer.trace("Contains operator result: " + result);	//$NON-NLS-1$
				}
				
			}
			
		}
		
		return result;
	}

	/* (non-Javadoc)
	 * @see com.hp.opr.ts.common.config.AbstractPersistableElementHandler#fromXml(org.jdom.Element)
	 */
	@Override
	public void fromXml(final Element xmlElement) {
		super.fromXml(xmlElement, CONTAINS_TAG);
	}

	/* (non-Javadoc)
	 * @see com.hp.opr.ts.common.config.AbstractPersistableElementHandler#toXml()
	 */
	@Override
	public Element toXml() {
		return super.toXml(CONTAINS_TAG);
	}

	/**
	 * Returns the string representation of this operator.
	 * @return The string representation of this operator.
	 */
	@Override
	public String toString() {
		// Throws if fewer than two operands are configured.
		return getOperand(0).toString() + " contains " + getOperand(1).toString();
	}

}

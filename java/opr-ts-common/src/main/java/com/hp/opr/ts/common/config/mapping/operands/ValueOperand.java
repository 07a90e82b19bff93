package com.hp.opr.ts.common.config.mapping.operands;

import com.hp.opr.ts.interfaces.data.ci.ICi;
import com.hp.opr.ts.interfaces.exceptions.InvalidSettingsException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;

/**
 * Operand element takes the value as the operand value.
 * This value can be <code>null</code>.
 */
public class ValueOperand extends AbstractOperand {

	/**
	 * The logging mechanism.
	 */
	private static final Log s_tracer = LogFactory.getLog(ValueOperand.class);

	/**
	 * The name of the XML tag for this operand.
	 */
	private static final String VALUE_TAG = "Value"; //$NON-NLS-1$
	
	/**
	 * The constant value of this operand, read from the element's text.
	 */
	private String m_value;
	
	/**
	 * Creates the Value Operand whose value will be provided by the {@link #fromXml(Element)} method.
	 */
	public ValueOperand() {
		// Empty constructor for the Spring.
	}

	/**
	 * Creates the Value Operand whose value is the given <code>String</code>.
	 * @param value value of this Operand
	 */
	public ValueOperand(final String value) {
		// The value may be null; getValue then returns null, which the other operands and
		// operators treat as missing.
		m_value = value;
	}
	
	/**
	 * Returns the constant value.
	 * @return String value.
	 */
	public Object getValue(final ICi ci) {

		if (s_tracer.isDebugEnabled()) {
			s_tracer.debug("Value of the constant value is \"" + m_value + "\".");	//$NON-NLS-1$//$NON-NLS-2$
		}

		return m_value;
	}

	/**
	 * Parses the expected input to this Value Operand.
	 * The expected input is the text value of this element.
	 * @param xmlElement Configuration to be used by this Operand.
	 */
	public void fromXml(final Element xmlElement) {
		
		if (!xmlElement.getName().equals(VALUE_TAG)) {
			throw new InvalidSettingsException("Wrong XML element name.");
		}

		// The text is kept as written, whitespace included, unlike the XPath operands, which trim
		// their text. An empty element gives an empty string, not null.
		m_value = xmlElement.getText();

		s_tracer.debug("Got the value operand for the value \"" + getValue() + "\"");	//$NON-NLS-1$//$NON-NLS-2$

	}

	/**
	 * Returns the XML representation of this object.
	 * @return XML representation of this object.
	 */
	public Element toXml() {
		Element element = new Element(VALUE_TAG);
		// A null value is written as an element with no text, so reading it back gives an empty
		// string, not null.
		element.setText(this.m_value);

		return element;
	}

	/**
	 * Returns the constant value of this operand.
	 * @return The constant value.
	 */
	public String getValue() {
		return m_value;
	}

	/**
	 * Sets value for use by this operand.
	 * @param value value to be used by this object.
	 */
	public void setValue(final String value) {
		m_value = value;
	}

	/**
	 * Returns the string representation of this operand.
	 * @return The string representation of this operand.
	 */
	@Override
	public String toString() {
		return "the value \"" + getValue() + "\"";
	}

}

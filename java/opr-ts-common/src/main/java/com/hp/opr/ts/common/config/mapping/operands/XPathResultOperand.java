package com.hp.opr.ts.common.config.mapping.operands;

import com.hp.opr.ts.interfaces.data.ci.ICi;
import com.hp.opr.ts.interfaces.data.ci.INavigator;
import com.hp.opr.ts.interfaces.exceptions.InvalidSettingsException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;

/**
 * Operand retrieving a String from XPath expression.
 */
public class XPathResultOperand extends AbstractOperand
{
	/**
	 * The logging mechanism.
	 */
	private static final Log s_tracer = LogFactory.getLog(XPathResultOperand.class);

	/**
	 * The name of the tag for this operand
	 */
	private static final String XPATH_RESULT_TAG = "XPathResult";

	/**
	 * The expected input to this operand.
	 */
	private String m_xpathQuery;

	/**
	 * Returns result of the XPath expression.
	 * @param ci CI providing data for this operand
	 * @return Result of the XPath expression
	 */
	public Object getValue(final ICi ci) {

		INavigator navigator = ci.getNavigator();

		// Returns a single string, unlike XPathResultListOperand, which returns every match as a
		// list.
		final String value = navigator.getStringValue(m_xpathQuery);

		if (s_tracer.isDebugEnabled()) {
			s_tracer.debug("Result value of the XPath query \"" + getXpathQuery() + "\" is \"" + value + "\" for the CI \"" + ci.printCi() + "\"" );	//$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4$//$NON-NLS-5$
		}

		// The value is returned without being checked; a null result makes the enclosing operators
		// report no match.
		return value;
	}

	/* (non-Javadoc)
	 * @see com.hp.opr.ts.common.config.AbstractPersistableElementHandler#fromXml(org.jdom.Element)
	 */
	@Override
	public void fromXml(final Element xmlElement) {
		if (!xmlElement.getName().equals(XPATH_RESULT_TAG)) {
			throw new InvalidSettingsException("Wrong XML element name.");
		}

		// Whitespace around the query is trimmed, so a query indented across lines in the XML file
		// still works.
		m_xpathQuery = xmlElement.getTextTrim();

		s_tracer.debug("Got the XPath operand for the XPath query \"" + getXpathQuery() + "\"");	//$NON-NLS-1$//$NON-NLS-2$
	}

	/* (non-Javadoc)
	 * @see com.hp.opr.ts.common.config.AbstractPersistableElementHandler#toXml()
	 */
	@Override
	public Element toXml() {
		Element element = new Element(XPATH_RESULT_TAG);
		// The query is saved in trimmed form, so the original formatting is not kept.
		element.setText(m_xpathQuery);

		return element;
	}

	/**
	 * Gets the XPath expression for this Operand.
	 * @return XPath expression for this Operand.
	 */
	public String getXpathQuery() {
		return m_xpathQuery;
	}

	/**
	 * Sets the XPath expression for this Operand.
	 * @param xpathExpression XPath expression for this Operand.
	 */
	public void setXpathQuery(final String xpathExpression) {
		this.m_xpathQuery = xpathExpression;
	}

	/**
	 * Returns the string representation of this operand.
	 * @return The string representation of this operand.
	 */
	@Override
	public String toString() {
		return "the result of the XPath expression \"" + getXpathQuery() + "\"";
	}

}

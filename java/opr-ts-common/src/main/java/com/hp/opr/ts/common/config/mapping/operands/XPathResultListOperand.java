package com.hp.opr.ts.common.config.mapping.operands;

import com.hp.opr.ts.interfaces.data.ci.ICi;
import com.hp.opr.ts.interfaces.data.ci.INavigator;
import com.hp.opr.ts.interfaces.exceptions.InvalidSettingsException;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;

/**
 * Operand retrieving a List of Strings from XPath expression.
 */
public class XPathResultListOperand extends AbstractOperand {
	
	/**
	 * The logging mechanism.
	 */
	private static final Log s_tracer = LogFactory.getLog(XPathResultListOperand.class);

	/**
	 * The name of the tag for this operand
	 */
	private static final String XPATH_RESULTS_TAG = "XPathResultList";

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
		
		// The query is taken as set; if fromXml or setXpathQuery was never called it is null, and
		// the outcome depends on the navigator.
		final List<String> values = navigator.getStringValueList(m_xpathQuery);

		if (s_tracer.isDebugEnabled()) {
			s_tracer.debug("Result values of the XPath query \"" + getXpathQuery() + "\" are \"" + values + "\" for the CI \"" + ci.printCi() + "\"" );	//$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4$//$NON-NLS-5$
		}
		
		// The list is returned as is, so ContainsOperator tests membership against it rather than
		// matching a substring.
		return values;

	}

	/* (non-Javadoc)
	 * @see com.hp.opr.ts.common.config.AbstractPersistableElementHandler#fromXml(org.jdom.Element)
	 */
	@Override
	public void fromXml(final Element xmlElement) {
		if (!xmlElement.getName().equals(XPATH_RESULTS_TAG)) {
			throw new InvalidSettingsException("Wrong XML element name.");
		}
		
		// Surrounding whitespace and line breaks in the configured query are removed, so a query
		// indented in the XML file still works.
		m_xpathQuery = xmlElement.getTextTrim();
		
		s_tracer.debug("Got the XPath list operand for the XPath query \"" + getXpathQuery() + "\"");	//$NON-NLS-1$//$NON-NLS-2$
	}

	/* (non-Javadoc)
	 * @see com.hp.opr.ts.common.config.AbstractPersistableElementHandler#toXml()
	 */
	@Override
	public Element toXml() {
		Element element = new Element(XPATH_RESULTS_TAG);
		// The trimmed query is written back, so a load and save does not keep the original
		// whitespace.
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
		return "all results of the XPath expression \"" + getXpathQuery() + "\"";
	}

}

package com.hp.opr.ts.common.config.mapping.operands;

import com.hp.opr.ts.interfaces.data.ci.ICi;
import com.hp.opr.ts.interfaces.enrichment.IOperand;
import com.hp.opr.ts.interfaces.exceptions.InvalidSettingsException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;

/**
 * This operand allows string replacement by values derived from CIs' data.
 */
public class ReplaceOperand extends AbstractOperand {
	
	/**
	 * The name of the XML element enclosing the <code>By</code> operand.
	 */
	private static final String BY_TAG = "By";	//$NON-NLS-1$

	/**
	 * The name of the XML element enclosing the <code>For</code> operand.
	 */
	private static final String FOR_TAG = "For";	//$NON-NLS-1$

	/**
	 * The name of the XML element enclosing the <code>In</code> operand.
	 */
	private static final String IN_TAG = "In";	//$NON-NLS-1$

	/**
	 * The name of the XML element attribute {@value} determining the behavior of this Replace Operand.
	 */
	private static final String USE_REG_EXP_ATTRIBUTE = "regExp";	//$NON-NLS-1$

	/**
	 * The name of the XML element representing this operand.
	 */
	private static final String REPLACE_TAG = "Replace";	//$NON-NLS-1$
	
	/**
     * The logging mechanism.
     */
	private static final Log s_tracer = LogFactory.getLog(ReplaceOperand.class);

	/**
	 * The operand defining the string where the replacement will occur.
	 */
	private AbstractOperand m_replaceInOperand;
	
	/**
	 * The operand defining the string that will be replaced in the <code>replaceInOperand</code> value.
	 */
	private AbstractOperand m_replaceForOperand;
	
	/**
	 * The operand defining the replacement value.
	 */
	private AbstractOperand m_replaceByOperand;
	
	/**
	 * Shall the replaceFor string be treated as a regular expression.
	 * <code>false</code> by default.
	 */
	private boolean m_usingRegularExpressions = false;
	
	/**
	 * Returns result of a string replacement by values derived from CI's data.
	 * If any of the operands for this operator returns <code>null</code>, this method returns <code>null</code>.
	 * @param ci
	 *            CI providing the data.
	 * @return Result of a string replacement by values derived from CI's data.
	 */
	public Object getValue(final ICi ci) {
		
		String result;
		
		IOperand replaceInOperand = getReplaceInOperand();
		IOperand replaceForOperand = getReplaceForOperand();
		IOperand replaceByOperand = getReplaceByOperand();
		
		// An unconfigured suboperand makes the whole result null rather than throwing, so a partly
		// built operand can still be evaluated.
		if (replaceInOperand == null || replaceForOperand == null || replaceByOperand == null) {	
			/*
			 * One of the operands is missing.
			 */
			result = null;
		}
		else {
			/*
			 * Replace may be performed only if all values ar not null.
			 */
			Object sourceObj = replaceInOperand.getValue(ci);
			// All three operands are evaluated even if an earlier one returns null, so each one's
			// side effects and logging still happen.
			Object targetObj = replaceForOperand.getValue(ci);
			Object repObject = replaceByOperand.getValue(ci);

			// A null from any operand yields null, never an empty string; callers such as the
			// comparison operators then read this as no match.
			if (sourceObj == null || targetObj == null || repObject == null) {	
				/*
				 * One of the values is missing.
				 */
				result = null;
			}
			else {
				/*
				 * All values acquired. Try to perform the replacement.
				 */
				String source = sourceObj.toString();
				// Non-string values are converted with toString, so a list value becomes its
				// bracketed text form, for example "[a, b]".
				String target = targetObj.toString();
				String replacement = repObject.toString();
				
				if (isUsingRegularExpressions()) {
					try {
						// Here the replacement text is not literal: "$1" inserts group 1 and a
						// backslash escapes the next character. A "$2" with only one group in the
						// pattern throws IndexOutOfBoundsException, which is turned into a null
						// result. A malformed pattern throws PatternSyntaxException, which is not
						// caught and reaches the caller.
						result = source.replaceAll(target, replacement);
					}
					catch (IndexOutOfBoundsException ex) {
						s_tracer.error("Could not replace value in source \"" + source + "\" with value \"" + replacement + "\" " +	//$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
								"using regular expression \"" + target + "\" could not be resolved for source");	//$NON-NLS-1$//$NON-NLS-2$
						result = null;
					}
				}
				else {
					// Literal replacement of every occurrence, with no regex meaning for either
					// string; for example "a.b.c" with "." replaced by "-" gives "a-b-c".
					result = source.replace(target, replacement);
				}
			}
		}

		if (result == null) {
			s_tracer.debug("Value of the replace operand is \"null\".");	//$NON-NLS-1$
		}
		else {
			s_tracer.debug("Value of the replace operand is \"" + result + "\".");	//$NON-NLS-1$//$NON-NLS-2$
		}

		return result;
	}

	/**
	 * Reads the configuration from the <code>org.jdom.Element</code>.
	 * @param xmlElement
	 *            The DOM representation of the configuration.
	 */
	public void fromXml(final Element xmlElement) {

		if (!xmlElement.getName().equals(REPLACE_TAG)) {
			throw new InvalidSettingsException("Wrong XML element name.");
		}
		
		// The flag is read before the suboperands so that the debug output of toString below
		// already shows the regex wording.
		readUsingRegularExpressions(xmlElement);
		s_tracer.debug("Shall regular expression be used? " + isUsingRegularExpressions());	//$NON-NLS-1$

		readSuboperands(xmlElement);

		s_tracer.debug("Got the replace operand " + toString());	//$NON-NLS-1$
		
	}

	/**
	 * Reads the <code>{@value #USE_REG_EXP_ATTRIBUTE}</code> attribute.
	 * @param xmlElement
	 *            The DOM representation of the configuration.
	 */
	private void readUsingRegularExpressions(final Element xmlElement) {
		
		String useRe = xmlElement.getAttributeValue(USE_REG_EXP_ATTRIBUTE);
		if (useRe == null) {	// If the attribute is not present, false shall be used by default.
			setUsingRegularExpressions(false);
		}
		else {
			// Any value other than a case-insensitive "true" turns regular expressions off, so
			// "yes" or "1" means false.
			setUsingRegularExpressions(Boolean.parseBoolean(useRe));	// If true is the value, contents will be treated as a RE.
		}		
		
	}

	/**
	 * Reads suboperands of this operand. 
	 * @param xmlElement
	 *            The DOM representation of the configuration.
	 */
	private void readSuboperands(final Element xmlElement) {
		
		// Each of In, For and By must be present and hold at least one child element, or a
		// NullPointerException or IndexOutOfBoundsException is thrown. Only the first child of
		// each is used; any others are ignored.
		Element element = (Element) xmlElement.getChild(IN_TAG).getChildren().get(0);
		setReplaceInOperand(AbstractOperand.getOperand(element));

		element = (Element) xmlElement.getChild(FOR_TAG).getChildren().get(0);
		setReplaceForOperand(AbstractOperand.getOperand(element));

		element = (Element) xmlElement.getChild(BY_TAG).getChildren().get(0);
		setReplaceByOperand(AbstractOperand.getOperand(element));
		
	}

	/**
	 * Generates the DOM representation of the configuration.
	 * @return A DOM representation of the configuration.
	 */
	public Element toXml() {
		
		Element replaceElement = new Element(REPLACE_TAG);
		// The attribute is always written, even when false, so a saved configuration never depends
		// on the default used when reading.
		replaceElement.setAttribute(USE_REG_EXP_ATTRIBUTE, Boolean.toString(isUsingRegularExpressions()));

		Element inElement = new Element(IN_TAG);
		// All three suboperands must be set before serialising, or this throws a
		// NullPointerException.
		inElement.addContent(getReplaceInOperand().toXml());
		replaceElement.addContent(inElement);

		Element forElement = new Element(FOR_TAG);
		forElement.addContent(getReplaceForOperand().toXml());
		replaceElement.addContent(forElement);

		Element byElement = new Element(BY_TAG);
		byElement.addContent(getReplaceByOperand().toXml());
		replaceElement.addContent(byElement);

		return replaceElement;
	}

	/**
	 * Returns the operand defining the replacement value.
	 * @return The operand defining the replacement value;
	 */
	public AbstractOperand getReplaceByOperand() {
		return m_replaceByOperand;
	}

	/**
	 * Sets the operand defining the replacement value.
	 * @param replaceByOperand
	 *            The operand defining the replacement value.
	 */
	public void setReplaceByOperand(final AbstractOperand replaceByOperand) {
		m_replaceByOperand = replaceByOperand;
	}

	/**
	 * Returns the operand defining the string that will be replaced in the <code>replaceInOperand</code> value.
	 * @return The operand defining the string that will be replaced in the <code>replaceInOperand</code> value.
	 */
	public AbstractOperand getReplaceForOperand() {
		return m_replaceForOperand;
	}

	/**
	 * Sets the operand defining the string that will be replaced in the <code>replaceInOperand</code> value.
	 * @param replaceForOperand
	 *            The operand defining the string that will be replaced in the <code>replaceInOperand</code> value.
	 */
	public void setReplaceForOperand(final AbstractOperand replaceForOperand) {
		m_replaceForOperand = replaceForOperand;
	}

	/**
	 * Returns the operand defining the string where the replacement will occur.
	 * @return The operand defining the string where the replacement will occur.
	 */
	public AbstractOperand getReplaceInOperand() {
		return m_replaceInOperand;
	}
	
	/**
	 * Sets the operand defining the string where the replacement will occur.
	 * @param replaceInOperand
	 *            The operand defining the string where the replacement will occur.
	 */
	public void setReplaceInOperand(final AbstractOperand replaceInOperand) {
		m_replaceInOperand = replaceInOperand;
	}

	/**
	 * Returns value of the {@value #USE_REG_EXP_ATTRIBUTE} setting.
	 * @return  <code>true</code> if regular expressions shall be used; <code>false</code> otherwise.
	 */
	public boolean isUsingRegularExpressions() {
		return m_usingRegularExpressions;
	}

	/**
	 * Sets the value of the {@value #USE_REG_EXP_ATTRIBUTE} setting.
	 * @param regularExpressions  <code>true</code> if regular expressions shall be used; <code>false</code> otherwise.
	 */
	public void setUsingRegularExpressions(final boolean regularExpressions) {
		m_usingRegularExpressions = regularExpressions;
	}

	/**
	 * Returns string representation of this Object.
	 * @return String representation of this Object.
	 */
	public String toString() {
		// The capacity of 79 is only an initial size; the buffer grows as needed.
		StringBuffer sb = new StringBuffer(79);
		sb.append("the result of ");	//$NON-NLS-1$
		// Unset suboperands are printed as "null" instead of failing.
		sb.append(getReplaceInOperand());
		sb.append(" where all occurences of ");	//$NON-NLS-1$
		if (isUsingRegularExpressions()) {
			sb.append("the regular expression ");	//$NON-NLS-1$
		}
		sb.append(getReplaceForOperand());
		sb.append(" are replaced by ");	//$NON-NLS-1$
		sb.append(getReplaceByOperand());
		
		return sb.toString();
	}

}

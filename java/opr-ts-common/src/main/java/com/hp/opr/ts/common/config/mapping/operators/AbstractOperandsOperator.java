package com.hp.opr.ts.common.config.mapping.operators;

import com.hp.opr.ts.common.config.mapping.operands.AbstractOperand;
import com.hp.opr.ts.interfaces.enrichment.IOperand;
import com.hp.opr.ts.interfaces.exceptions.InvalidSettingsException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;

/**
 * The operator that can contain a constrained set of operands.
 */
abstract class AbstractOperandsOperator extends AbstractOperator {

	/** The logging mechanism. */
	private static final Log s_logger = LogFactory.getLog(AbstractOperandsOperator.class.getPackage().getName());

	/** The list of operands. */
	private final List<AbstractOperand> m_operands = new ArrayList<AbstractOperand>(2);

	/**
	 * Appends an operand.
	 * @param operand the operand to add
	 */
	public void addOperand(final AbstractOperand operand) {
		m_operands.add(operand);
	}

	/**
	 * Returns the operand at the given index.
	 * @param index index of the operand
	 * @return the operand
	 */
	public IOperand getOperand(final int index) {
		return m_operands.get(index);
	}

	/**
	 * Returns the number of operands.
	 * @return the number of operands
	 */
	public int getOperandListSize() {
		return m_operands.size();
	}

	/**
	 * Replaces the operand at the given index.
	 * @param index index of the operand
	 * @param operand the new operand
	 */
	public void setOperand(final int index, final AbstractOperand operand) {
		m_operands.set(index, operand);
	}

	/**
	 * Returns an iterator over the operands.
	 * @return an iterator over the operands
	 */
	public Iterator<AbstractOperand> getOperandIterator() {
		return m_operands.iterator();
	}

	/**
	 * Removes the given operand.
	 * @param operand the operand to remove
	 * @return <code>true</code> if the operand was removed
	 */
	public boolean removeOperand(final IOperand operand) {
		return m_operands.remove(operand);
	}

	/**
	 * Removes the operand at the given index.
	 * @param index index of the operand
	 */
	public void removeOperand(final int index) {
		m_operands.remove(index);
	}

	/**
	 * Appends the operands read from the child elements of the XML configuration.
	 * Child elements for which no operand can be read are skipped.
	 * @param xmlElement Configuration source.
	 */
	private void parseOperands(final Element xmlElement) {
		// Children are added in document order, and operators such as Contains and EndsWith rely
		// on that order to tell the first operand from the second.
		@SuppressWarnings("unchecked") final List<Element> elements = xmlElement.getChildren();
		for (Element element : elements) {
			AbstractOperand operand = AbstractOperand.getOperand(element);

			if (operand == null) {
				// An unreadable operand is skipped, which shifts the later operands down by one.
				// The operand count checks in the subclasses then usually reject the result.
				s_logger.warn("Unable to read the operand for the element <" + element.getName() + ">. The operator will be ignored."); //$NON-NLS-1$ //$NON-NLS-2$
				continue;
			}

			addOperand(operand);
		}
	}

	/**
	 * Fills enclosed objects of this instance from XML configuration.
	 * This is a helper method for the inheriting classes.
	 * @param xmlElement XML configuration for this instance.
	 * @param tagName Name of the tag for the Operator for which this Configuration will be used.
	 */
	protected void fromXml(final Element xmlElement, final String tagName) {
		// The tag is checked before parsing so that no operands are added from the wrong element.
		if (!xmlElement.getName().equals(tagName)) {
			throw new InvalidSettingsException("Wrong XML element name.");
		}

		// The operands are appended, not replaced, so calling fromXml twice on the same instance
		// doubles the list.
		parseOperands(xmlElement);
	}

	/**
	 * Creates XML representation of this instance.
	 * This is a helper method for the inheriting classes.
	 * The element contains the XML representation of each operand.
	 * @param tagName Name of the tag for the Operator represented by this instance.
	 * @return XML representation for this instance.
	 */
	protected Element toXml(final String tagName) {
		final Element xmlElement = new Element(tagName);

		for (AbstractOperand operand : m_operands) {
			xmlElement.addContent(operand.toXml());
		}

		return xmlElement;
	}

}

package com.hp.opr.ts.common.config.mapping.operators;

import com.hp.opr.ts.interfaces.enrichment.IOperator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;

/**
 * The operator that can contain any operators.
 */
abstract class AbstractNestedOperator extends AbstractOperator {

	/** The logging mechanism. */
	private static final Log s_logger = LogFactory.getLog(AbstractNestedOperator.class.getPackage().getName());

	/** The list of suboperators. */
	private final List<AbstractOperator> m_subOperators = new ArrayList<AbstractOperator>();

	/**
	 * Appends a suboperator.
	 * @param operator the suboperator to add
	 */
	public void addSubOperator(final AbstractOperator operator) {
		m_subOperators.add(operator);
	}

	/**
	 * Returns the suboperator at the given index.
	 * @param index index of the suboperator
	 * @return the suboperator
	 */
	public IOperator getSubOperator(final int index) {
		return m_subOperators.get(index);
	}

	/**
	 * Returns the number of suboperators.
	 * @return the number of suboperators
	 */
	public int getSubOperatorListSize() {
		return m_subOperators.size();
	}

	/**
	 * Replaces the suboperator at the given index.
	 * @param index index of the suboperator
	 * @param operator the new suboperator
	 */
	public void setSubOperator(final int index, final AbstractOperator operator) {
		m_subOperators.set(index, operator);
	}

	/**
	 * Returns an iterator over the suboperators.
	 * @return an iterator over the suboperators
	 */
	public Iterator<AbstractOperator> getSubOperatorIterator() {
		return m_subOperators.iterator();
	}

	/**
	 * Removes the given suboperator.
	 * @param operator the suboperator to remove
	 * @return <code>true</code> if the suboperator was removed
	 */
	public boolean removeSubOperator(final IOperator operator) {
		return m_subOperators.remove(operator);
	}

	/**
	 * Removes the suboperator at the given index.
	 * @param index index of the suboperator
	 */
	public void removeSubOperator(final int index) {
		m_subOperators.remove(index);
	}

	/**
	 * Reads the suboperators from the child elements of the given element.
	 * @param xmlElement the XML configuration
	 */
	public void fromXml(final Element xmlElement) {
		// Every child element is treated as a nested operator, in document order, which is also
		// the order the subclasses evaluate them.
		@SuppressWarnings("unchecked") final List<Element> elements = xmlElement.getChildren();
		
		for (Element element : elements) {
			// getOperator throws when the bean has the wrong type, so the null check below only
			// covers a null from getHandlerBean.
			AbstractOperator operator = AbstractOperator.getOperator(element);

			if (operator == null) {
				// Unreadable children are skipped and loading carries on, so the saved form can
				// end up with fewer operators than the input. For AndOperator a dropped child
				// leaves the condition less strict.
				s_logger.warn("Unable to read the operator for the element <" + element.getName() + ">. The operator will be ignored."); //$NON-NLS-1$ //$NON-NLS-2$
				continue;
			}
			
			addSubOperator(operator);
		}
	}
}

package com.hp.opr.ts.common.config.mapping.operands;

import com.hp.opr.ts.interfaces.data.ci.ICi;
import com.hp.opr.ts.interfaces.exceptions.InvalidSettingsException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;

/**
 * Operand providing value of the parent Configuration Item.
 */
public class ParentCiOperand extends AbstractOperand {
	
	/**
	 * The logging mechanism.
	 */
	private static final Log s_tracer = LogFactory.getLog(ParentCiOperand.class);

	/**
	 * The name of the XML tag of this element.
	 */ 
	private static final String PARENT_CI_TAG = "ParentCI";

	/* (non-Javadoc)
	 * @see com.hp.opr.ts.interfaces.enrichment.IOperand#getValue(com.hp.opr.ts.interfaces.data.ci.ICi)
	 */
	public Object getValue(ICi ci) {
		
		// A CI with no parent yields null, which callers treat as a missing value; only the
		// non-null case is logged.
		ICi parent = ci.getOmParentCi();
		
		if (s_tracer.isDebugEnabled() && parent != null) {
			s_tracer.debug("Parent CI is \"" + parent.printCi() + "\" for the CI \"" + ci.printCi() + "\"");	//$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
		}
		
		return parent;
	}

	/* (non-Javadoc)
	 * @see com.hp.opr.ts.common.config.AbstractPersistableElementHandler#fromXml(org.jdom.Element)
	 */
	@Override
	public void fromXml(Element xmlElement) {
		// The element name must match exactly, so a mistyped or differently cased tag fails the
		// whole load with an exception instead of being ignored.
		if (!xmlElement.getName().equals(PARENT_CI_TAG)) {
			throw new InvalidSettingsException("Wrong XML element name.");
		}

		s_tracer.debug("Got the parent CI operand");	//$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see com.hp.opr.ts.common.config.AbstractPersistableElementHandler#toXml()
	 */
	@Override
	public Element toXml() {
		// No content or attributes are written because this operand carries no configuration of
		// its own.
		return new Element(PARENT_CI_TAG);
	}
	
	/* (non-Javadoc)
	 * @see com.hp.opr.ts.common.config.mapping.operands.AbstractOperand#toString()
	 */
	@Override
	public String toString() {
		return "the parent of the CI";
	}

}

package com.hp.opr.ts.common.config.mapping.actions;

import com.hp.opr.ts.interfaces.data.ci.ICi;
import com.hp.opr.ts.interfaces.exceptions.InvalidSettingsException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;

/**
 * Mapping of context to an configuration item
 *
 */
public class ContextMappingAction extends AbstractMappingAction 
{
    /** The tracer is used for writing debug and warn messages. */
    private static final Log s_tracer = LogFactory.getLog(ContextMappingAction.class);

    /** The tag for the context mapping. */
    private static final String CONTEXT_TAG = "Context";
    
    /** The context. */
    private String m_context;
    
    /** Constructor. */
    public ContextMappingAction()
    {
    }

	/** {@inheritDoc} */
	@Override
	public boolean map(ICi ci)
	{
		// The value is a fixed string from the configuration and does not depend on the CI.
		ci.setContext(m_context);
        if (s_tracer.isDebugEnabled())
        {
        	s_tracer.debug("The CI " + ci.printCi() + " was assigned to the context " + m_context);
        }
        return true;
		
	}
	
	/** 
	 * Creates a human readable description of this action
	 * @return A human readable description of this action. 
	 */
	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer(19);
		sb.append("assign the context ");
		sb.append(getContext());
		return sb.toString();
	}

	/** @return The context. */
	public final String getContext()
	{
		return m_context;
	}

	/** @param context The context to set. */
	public final void setContext(String context)
	{
		this.m_context = context;
	}

	/** {@inheritDoc} */
	@Override
	public void fromXml(Element xmlElement)
	{
		s_tracer.debug("Loading context mapping from the XML element "+ CONTEXT_TAG);
		
		if (!xmlElement.getName().equals(CONTEXT_TAG)) 
		{
			throw new InvalidSettingsException("Wrong XML element name for context mapping.");
		}
		// The text is trimmed, so content made up only of whitespace counts as empty and is
		// rejected.
		this.m_context = xmlElement.getTextTrim();
		if (m_context == null || m_context.equals(""))
		{
			throw new InvalidSettingsException("A context mapping action must have a string value as element content");
		}
		s_tracer.debug("Successfully loaded mapping.");
		
	}

	/** {@inheritDoc} */
	@Override
	public Element toXml()
	{
		Element contextElement = new Element(CONTEXT_TAG);
		contextElement.setText(m_context);
		return contextElement;
	}

}

package com.hp.opr.ts.common.config.mapping.actions;

import com.hp.opr.ts.common.data.ci.Ci;
import com.hp.opr.ts.interfaces.data.ci.ICi;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The class sets the CMDB type of {@link ICi CIs} to the concatenated value of its operands.
 * 
 */
public class CmdbTypeMappingAction extends AbstractSimpleConcatenatedOperandsMappingAction
{
    /** The tracer is used for writing debug and warn messages. */
    private static final Log s_tracer = LogFactory.getLog(CmdbTypeMappingAction.class);

    /** The tag used for this mapping action. */
    private static final String CMDB_TYPE_TAG = "CMDBType";

    /** Constructor. */
    public CmdbTypeMappingAction()
    {
        super(CMDB_TYPE_TAG);
    }
    

    /** {@inheritDoc} */
    @Override
    public boolean map(ICi ci)
    {
    	// This assumes the concrete Ci class; any other ICi implementation throws
    	// ClassCastException.
    	Ci configurationItem = (Ci) ci;
        String value = getConcatenatedValueFromOperands(ci);
        // An empty concatenation is still assigned, unlike attribute mappings.
        configurationItem.setCmdbTypeId(value);
        if (s_tracer.isDebugEnabled())
        {
        	s_tracer.debug("The CI " + ci.printCi() + " was assigned to the CMDB Type " + value);
        }
        return true;
    }
    
	/** {@inheritDoc} */
	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer(36);
		sb.append("set the CMDB Type name of the CI to ");
		sb.append(getHumanReadableOperandsString());
		return sb.toString();
	}
    
}

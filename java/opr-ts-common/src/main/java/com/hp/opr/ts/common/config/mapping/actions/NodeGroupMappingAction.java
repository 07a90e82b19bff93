/*
 * Adds a CI that is a Node to a node group named by its operand values joined in order. Any other
 * CI is rejected with a warning and false. Reading and writing the single NodeGroup element of
 * operands is left to the base class.
 */
package com.hp.opr.ts.common.config.mapping.actions;

import com.hp.opr.ts.common.data.ci.Node;
import com.hp.opr.ts.interfaces.data.ci.ICi;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Maps a {@link ICi CI} to a node group.
 *
 */
public class NodeGroupMappingAction extends AbstractSimpleConcatenatedOperandsMappingAction
{
    private static final Log s_logger = LogFactory.getLog(NodeGroupMappingAction.class.getPackage().getName()); 
    private static final String NODE_GROUP_TAG = "NodeGroup";

    /** Constructor. */
    public NodeGroupMappingAction()
    {
		super(NODE_GROUP_TAG);
	}

    /** {@inheritDoc} */
	@Override
	public boolean map(ICi ci)
	{
		if (!(ci instanceof Node))
		{
			s_logger.warn("Cannot apply the node group mapping to the CI \"" + ci.printCi() + "\". The CI is not a node.");
			return false;
		}
	
		Node node = (Node) ci;
		// This is empty when there are no operands or all their values are null, and it is passed
		// on without a check.
		String nodeGroupName = getConcatenatedValueFromOperands(ci);
		
        node.addNodeGroup(nodeGroupName);
        if (s_logger.isDebugEnabled())
        {
        	s_logger.debug("The CI " + ci.printCi() + " was mapped to the node group " + nodeGroupName);
        }
        return true;
    }
    
 	/** {@inheritDoc} */
    @Override
    public String toString()
    {
    	// 46 is the length of the fixed prefix appended next.
    	StringBuffer sb = new StringBuffer(46);
    	sb.append("place the node into the nodegroup named after ");
    	sb.append(getHumanReadableOperandsString());
    	return sb.toString();
    }
}

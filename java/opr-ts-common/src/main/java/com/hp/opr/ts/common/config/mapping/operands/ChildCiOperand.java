package com.hp.opr.ts.common.config.mapping.operands;

import com.hp.opr.ts.interfaces.data.ci.ICi;

/**
 * This operands returns a child CI of the scoping CI matching a given operator.
 * 
 */
public class ChildCiOperand extends AbstractRelationOperand
{

    private static final String CHILD_CI_ELEMENT = "ChildCI";

    /**
     * Constructor initializing the <code>TrueOperator</code> operator.
     * 
     */
    public ChildCiOperand()
    {
        // Operator required: fromXml rejects a <ChildCI> element unless it has exactly one
        // operator child.
        super(CHILD_CI_ELEMENT, true);
    }

    /** {@inheritDoc} ***/
    @Override
    public Object getValue(ICi ci)
    {
        return ci.getNavigator().getChildCi(getOperator(), getRelationType());
    }

}

package com.hp.opr.ts.common.config.mapping.operands;

import com.hp.opr.ts.interfaces.data.ci.ICi;

/**
 * This operands returns the list of child CIs of the scoping CI matching a given
 * operator.
 * 
 */
public class ChildCiListOperand extends AbstractRelationOperand
{

    private static final String CHILD_LIST_CI_ELEMENT = "ChildCIList";

    /**
     * Constructor initializing the <code>TrueOperator</code> operator.
     * 
     */
    public ChildCiListOperand()
    {
        // Operator optional: without an operator child the default TrueOperator is passed to the
        // navigator, and toXml writes no operator.
        super(CHILD_LIST_CI_ELEMENT, false);
    }

    /** {@inheritDoc} ***/
    @Override
    public Object getValue(ICi ci)
    {
        return ci.getNavigator().getChildCiList(getOperator(), getRelationType());
    }

}

package com.hp.opr.ts.common.config.mapping.operands;

import com.hp.opr.ts.interfaces.data.ci.ICi;

/**
 * This operands returns the list of descendant CIs of the scoping CI matching a given
 * operator.
 * 
 */
public class DescendantCiListOperand extends AbstractRelationOperand
{

    private static final String DESCENDANT_LIST_CI_ELEMENT = "DescendantCIList";

    /**
     * Constructor initializing the <code>TrueOperator</code> operator.
     * 
     */
    public DescendantCiListOperand()
    {
        // Operator optional: without an operator child the default TrueOperator is passed to the
        // navigator, and toXml writes no operator.
        super(DESCENDANT_LIST_CI_ELEMENT, false);
    }

    /** {@inheritDoc} ***/
    @Override
    public Object getValue(ICi ci)
    {
        return ci.getNavigator().getDescendantCiList(getOperator(), getRelationType());
    }

}

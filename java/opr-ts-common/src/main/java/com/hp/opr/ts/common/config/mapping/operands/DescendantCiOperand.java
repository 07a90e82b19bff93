package com.hp.opr.ts.common.config.mapping.operands;

import com.hp.opr.ts.interfaces.data.ci.ICi;

/**
 * This operands returns the first descendant CI of the scoping CI matching a given
 * operator.
 * 
 */
public class DescendantCiOperand extends AbstractRelationOperand
{

    private static final String DESCENDANT_CI_ELEMENT = "DescendantCI";

    /**
     * Constructor initializing the <code>TrueOperator</code> operator.
     * 
     */
    public DescendantCiOperand()
    {
        // Operator required: fromXml rejects a <DescendantCI> element unless it has exactly one
        // operator child.
        super(DESCENDANT_CI_ELEMENT, true);
    }

    /** {@inheritDoc} ***/
    @Override
    public Object getValue(ICi ci)
    {
        return ci.getNavigator().getDescendantCi(getOperator(), getRelationType());
    }

}

package com.hp.opr.ts.common.config.mapping.operands;

import com.hp.opr.ts.interfaces.data.ci.ICi;

/**
 * This operands returns the first ancestor CI of the scoping CI matching a given operator.
 * 
 */
public class AncestorCiOperand extends AbstractRelationOperand
{

    private static final String ANCESTOR_CI_ELEMENT = "AncestorCI";

    /**
     * Constructor initializing the <code>TrueOperator</code> operator.
     * 
     */
    public AncestorCiOperand()
    {
        // Operator required: fromXml rejects an <AncestorCI> element unless it has exactly one
        // operator child.
        super(ANCESTOR_CI_ELEMENT, true);
    }

    /** {@inheritDoc} ***/
    @Override
    public Object getValue(ICi ci)
    {
        return ci.getNavigator().getAncestorCi(getOperator(), getRelationType());
    }

}

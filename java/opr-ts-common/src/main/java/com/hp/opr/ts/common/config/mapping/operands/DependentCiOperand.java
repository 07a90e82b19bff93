package com.hp.opr.ts.common.config.mapping.operands;

import com.hp.opr.ts.interfaces.data.ci.ICi;

/**
 * This operands returns a CI depending on the scoping CI matching a given operator.
 * 
 */
public class DependentCiOperand extends AbstractRelationOperand
{

    private static final String DEPENDENT_CI_ELEMENT = "DependentCI";

    /**
     * Constructor initializing the <code>TrueOperator</code> operator.
     * 
     */
    public DependentCiOperand()
    {
        // Operator required: fromXml rejects a <DependentCI> element unless it has exactly one
        // operator child.
        super(DEPENDENT_CI_ELEMENT, true);
    }

    /** {@inheritDoc} ***/
    @Override
    public Object getValue(ICi ci)
    {
        return ci.getNavigator().getDependentCi(getOperator(), getRelationType());
    }

}

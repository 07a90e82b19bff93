package com.hp.opr.ts.common.config.mapping.operands;

import com.hp.opr.ts.interfaces.data.ci.ICi;

/**
 * This operands returns the list of CIs depending on the scoping CI matching a given
 * operator.
 * 
 */
public class DependentCiListOperand extends AbstractRelationOperand
{

    private static final String DEPENDENT_LIST_CI_ELEMENT = "DependentCIList";

    /**
     * Constructor initializing the <code>TrueOperator</code> operator.
     * 
     */
    public DependentCiListOperand()
    {
        // Operator optional: without an operator child the default TrueOperator is passed to the
        // navigator, and toXml writes no operator.
        super(DEPENDENT_LIST_CI_ELEMENT, false);
    }

    /** {@inheritDoc} ***/
    @Override
    public Object getValue(ICi ci)
    {
        return ci.getNavigator().getDependentCiList(getOperator(), getRelationType());
    }

}

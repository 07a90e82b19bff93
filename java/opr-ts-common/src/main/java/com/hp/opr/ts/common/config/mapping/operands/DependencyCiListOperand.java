package com.hp.opr.ts.common.config.mapping.operands;

import com.hp.opr.ts.interfaces.data.ci.ICi;

/**
 * This operands returns the list of CIs on which the scoping CI depends matching a
 * given operator.
 * 
 */
public class DependencyCiListOperand extends AbstractRelationOperand
{

    private static final String DEPENDENCY_LIST_CI_ELEMENT = "DependencyCIList";

    /**
     * Constructor initializing the <code>TrueOperator</code> operator.
     * 
     */
    public DependencyCiListOperand()
    {
        // Operator optional: without an operator child the default TrueOperator is passed to the
        // navigator, and toXml writes no operator.
        super(DEPENDENCY_LIST_CI_ELEMENT, false);
    }

    /** {@inheritDoc} ***/
    @Override
    public Object getValue(ICi ci)
    {
        return ci.getNavigator().getDependencyCiList(getOperator(), getRelationType());
    }

}

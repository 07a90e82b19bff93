package com.hp.opr.ts.common.config.mapping.operands;

import com.hp.opr.ts.interfaces.data.ci.ICi;

/**
 * This operands returns a CI on which the scoping CI depends matching a given operator.
 * 
 */
public class DependencyCiOperand extends AbstractRelationOperand
{

    private static final String DEPENDENCY_CI_ELEMENT = "DependencyCI";

    /**
     * Constructor initializing the <code>TrueOperator</code> operator.
     * 
     */
    public DependencyCiOperand()
    {
        // Operator required: fromXml rejects a <DependencyCI> element unless it has exactly one
        // operator child.
        super(DEPENDENCY_CI_ELEMENT, true);
    }

    /** {@inheritDoc} ***/
    @Override
    public Object getValue(ICi ci)
    {
        return ci.getNavigator().getDependencyCi(getOperator(), getRelationType());
    }

}

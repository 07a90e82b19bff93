package com.hp.opr.ts.interfaces.data.ci;

import com.hp.opr.ts.interfaces.enrichment.IOperator;

import java.util.List;

/**
 * Navigates from a CI through its tree of relations. A relation type of null stands for every
 * type.
 */
public interface INavigator {

    ICi getAncestorCi(IOperator operator, String relationType);

    ICi getChildCi(IOperator operator, String relationType);

    List<ICi> getChildCiList(IOperator operator, String relationType);

    ICi getDependencyCi(IOperator operator, String relationType);

    List<ICi> getDependencyCiList(IOperator operator, String relationType);

    ICi getDescendantCi(IOperator operator, String relationType);

    List<ICi> getDescendantCiList(IOperator operator, String relationType);

    ICi getDependentCi(IOperator operator, String relationType);

    List<ICi> getDependentCiList(IOperator operator, String relationType);

    /**
     * @param xpath an XPath expression
     * @return the value selected by the expression as text, or null
     */
    String getStringValue(String xpath);

    /**
     * @param xpath an XPath expression
     * @return the values selected by the expression as text, or null if the expression fails
     */
    List<String> getStringValueList(String xpath);
}

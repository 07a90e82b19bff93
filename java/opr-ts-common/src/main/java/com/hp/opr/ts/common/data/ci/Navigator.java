/*
 * Answers navigation queries about one context CI in a CI tree, either by walking parent, child,
 * dependency and dependent relations directly or by evaluating JXPath expressions against the CI
 * beans. Navigators are shared per OM ID through a static cache, and compiled expressions through
 * a second one. Both caches are created lazily and dropped by the clear methods. The first XPath
 * query on any navigator builds contexts for the whole tree: the root CI's context first, then for
 * each descendant a child context chained to its parent's. The operator-based methods never touch
 * JXPath.
 */
package com.hp.opr.ts.common.data.ci;

import com.hp.opr.ts.interfaces.data.ci.ICi;
import com.hp.opr.ts.interfaces.data.ci.ICiRelation;
import com.hp.opr.ts.interfaces.data.ci.INavigator;
import com.hp.opr.ts.interfaces.enrichment.IOperator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.jxpath.CompiledExpression;
import org.apache.commons.jxpath.JXPathContext;
import org.apache.commons.jxpath.JXPathException;
import org.apache.commons.jxpath.Pointer;
import org.apache.commons.jxpath.ri.EvalContext;
import org.apache.commons.jxpath.ri.JXPathContextReferenceImpl;
import org.apache.commons.jxpath.ri.axes.DescendantContext;
import org.apache.commons.jxpath.ri.axes.RootContext;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The Navigator implementation.
 */
public final class Navigator implements INavigator {

    /**
     * Selects the TO CIs of this CI's child relations whose OMType equals the variable type;
     * Children and CI are the property names from the bean infos. The variable name is a
     * compile-time constant, so it is resolved here although declared on the next line.
     */
    private static final String CHILDREN_TYPE_XPATH = "./Children/CI[OMType=$" + Navigator.CMDB_TYPE_XPATH_VARIABLE + "]";
    private static final String CMDB_TYPE_XPATH_VARIABLE = "type";
    /**
     * Same filter, but the leading .// matches Children on this CI and on every node below it, so
     * grandchildren and deeper CIs are included; what is reached through a node's Dependencies is
     * left out.
     */
    private static final String DESCENDANT_TYPE_XPATH = ".//Children/CI[not(ancestor::Dependencies)][OMType=$" + Navigator.CMDB_TYPE_XPATH_VARIABLE + "]";
    private static final String DESCENDANTS_XPATH = ".//Children/CI[not(ancestor::Dependencies)]";

    /**
     * the navigator instances cache
     */
    private static Map<String, Navigator> s_navigatorsCache = null;
    /**
     * the XPath expressions cache
     */
    private static Map<String, CompiledExpression> s_xpathExpressionsCache = null;
    /**
     * the commons logging instance
     */
    private static final Log s_logger = LogFactory.getLog(Navigator.class.getName());
    /**
     * Built lazily by getContext, or assigned by another navigator while it initializes the tree;
     * null until then.
     */
    private JXPathContext m_context;
    private final ICi m_contextCi;

    /**
     * Returns the navigator instance
     *
     * @param ci context CI
     * @return navigator instance
     */
    static synchronized Navigator getNavigator(final ICi ci) {

        s_logger.debug("Getting CI Navigator instance for " + ci.printCi());

        // The cache is created on first use and again after clearNavigatorCache has set it to
        // null.
        if (s_navigatorsCache == null) {
            s_logger.debug("Creating new navigators cache");
            s_navigatorsCache = new HashMap<String, Navigator>();
        }

        // Keyed by OM ID, so two CI objects with the same OM ID get the same navigator, bound to
        // whichever of them came first.
        if (s_navigatorsCache.containsKey(ci.getOmId())) {
            s_logger.debug("Cache hit. Navigator found in cache.");
            return s_navigatorsCache.get(ci.getOmId());
        }

        s_logger.debug("Cache miss. Initalizing new navigator.");
        final Navigator navigator = new Navigator(ci);
        s_navigatorsCache.put(ci.getOmId(), navigator);
        return navigator;
    }

    /**
     * Clears the navigator and xpath expressions cache
     */
    public static void clearCache() {
        clearNavigatorCache();
        clearXPathExpressionsCache();
    }

    /**
     * Clears the navigator cache
     */
    public static synchronized void clearNavigatorCache() {

        s_logger.debug("Clearing navigator cache.");

        // Navigators already handed out keep their contexts; later getNavigator calls create fresh
        // navigators, whose contexts are rebuilt on their first XPath query.
        Navigator.s_navigatorsCache = null;
    }

    /**
     * Clears the XPath expression cache
     */
    public static synchronized void clearXPathExpressionsCache() {

        s_logger.debug("Clearing XPath expressions cache.");

        // Expressions are compiled again on their next use.
        Navigator.s_xpathExpressionsCache = null;
    }

    /**
     * @param ci context CI
     */
    private Navigator(final ICi ci) {
        // Private, so instances come only from getNavigator; that is how tree initialization finds
        // and fills in the navigators of other CIs.
        m_contextCi = ci;
    }

    /**
     * Retrieves the ancestor by its type.
     *
     * @param cmdbType The ancestors CMDB type
     * @return first ancestor of a given CMDB type.
     * @deprecated Use {@link #getAncestorCi(IOperator)} instead.
     */
    @Deprecated
    public ICi getAncestor(String cmdbType) {

        // Walks up through getOmParentCi without testing the context CI itself and returns the
        // nearest ancestor whose OM type ID equals the argument, or null once the root is passed
        // without a match.
        ICi ci = m_contextCi;

        while (ci.getOmParentCi() != null) {

            ci = ci.getOmParentCi();

            if (ci.getOmTypeId().equals(cmdbType)) {
                return ci;
            }

        }

        s_logger.debug("No ancestor of the type \"" + cmdbType + "\" found.");

        return null;
    }

    /**
     * Retrieves the list of ancestor instances up to the root.
     *
     * @return complete list of ancestors from this to the root node.
     * @deprecated Use {@link #getAncestorCi(IOperator)} instead.
     */
    @Deprecated
    public List<ICi> getAncestors() {

        ICi ci = m_contextCi;
        // Ordered nearest first and ending with the root; empty when the context CI has no parent.
        List<ICi> ancestors = new LinkedList<ICi>();

        while (ci.getOmParentCi() != null) {

            ci = ci.getOmParentCi();

            ancestors.add(ci);
        }

        return ancestors;
    }

    /**
     * Retrieves an ancestor of a certain type.
     *
     * @param cmdbType The ancestor type
     * @return complete list of ancestors from this to the root node.
     * @deprecated Use {@link #getAncestorCi(IOperator)} instead.
     */
    @Deprecated
    public List<ICi> getAncestors(String cmdbType) {

        // Like getAncestor, but collects every matching ancestor, nearest first.
        ICi ci = m_contextCi;
        List<ICi> ancestors = new LinkedList<ICi>();

        while (ci.getOmParentCi() != null) {

            ci = ci.getOmParentCi();

            if (ci.getOmTypeId().equals(cmdbType)) {
                ancestors.add(ci);
            }

        }

        return ancestors;
    }

    /**
     * Retrieves the child instance by its type.
     *
     * @param cmdbType The children CMDB type
     * @return first child of a given CMDB type.
     * @deprecated Use {@link #getChildCi(IOperator)} instead.
     */
    @Deprecated
    public ICi getChild(String cmdbType) {

        // The type is passed as an XPath variable so the expression text stays constant and its
        // compiled form is reused from the cache; the variable lives on this navigator's context,
        // so a later query with another type overwrites it.
        getContext().getVariables().declareVariable(CMDB_TYPE_XPATH_VARIABLE, cmdbType);

        // Returns the first match in document order, or null when there is none.
        return getCiValue(CHILDREN_TYPE_XPATH);
    }

    /**
     * Retrieves the list of children instances of a certain type.
     *
     * @param cmdbType The children type.
     * @return complete list of children of the given type for this child.
     * @deprecated Use {@link #getChildCiList(IOperator)} instead.
     */
    @Deprecated
    public List<ICi> getChildren(String cmdbType) {

        getContext().getVariables().declareVariable(CMDB_TYPE_XPATH_VARIABLE, cmdbType);

        return getCiValues(CHILDREN_TYPE_XPATH);
    }

    /**
     * Retrieves a CI navigating through the tree using the XPath expression xpath
     *
     * @param xpath The Xpath.
     * @return a CI value for given XPath expression
     */
    public ICi getCiValue(final String xpath) {

        final Object obj = getValue(xpath);

        ICi resultCi = null;

        // Null arrives when nothing matched, because the context is lenient, or when evaluation
        // failed and getValue logged it; a non-CI result is logged and also turned into null.
        if (obj != null) {
            if (obj instanceof ICi) {
                resultCi = (ICi) obj;
            } else {
                s_logger.warn("Trying to read a Configuration Item, but the XPath expression \"" + xpath + "\" returned a wrong type of object.");
                resultCi = null;
            }
        }

        return resultCi;
    }

    /**
     * Retrieve a list of objects navigating through the tree using the XPath expression xpath
     *
     * @param xpath The Xpath.
     * @return a list of CIs for given XPath expression
     */
    public List<ICi> getCiValues(final String xpath) {

        List<Object> selectedObjects = getValues(xpath);

        // Null means the expression threw, whereas an empty list means nothing matched; the caller
        // receives the same distinction.
        if (selectedObjects == null) {
            s_logger.debug("No values retrieved for XPath expression '" + xpath + "'.");
            return null;
        }

        final List<ICi> selectedCIs = new ArrayList<ICi>(selectedObjects.size());

        for (Object obj : selectedObjects) {

            // Non-CI nodes are dropped, so the result can be shorter than the selection.
            if (obj instanceof ICi) {
                selectedCIs.add((ICi) obj);
            } else {
                s_logger.debug("Got an object that is not a CI. XPath Expression: " + xpath + " Object: " + obj);
            }

        }

        return selectedCIs;
    }

    /**
     * @return returns the JXPath Context.
     */
    synchronized JXPathContext getContext() {

        // Tree initialization also assigns contexts to other navigators, so this is often already
        // set by an earlier query on another CI of the same tree.
        if (m_context != null) {
            // init already done
            return m_context;
        }

        s_logger.debug("Initializing new JXPath context for CI " + m_contextCi.printCi());

        // initialize root context
        final JXPathContextReferenceImpl rootContext = initializeRootCiContext();

        // initialize all children contexts
        initializeChildrenContexts(rootContext);

        // Set either by initializeRootCiContext, when this CI is the root, or by
        // initializeChildContext; for a CI that the walk from the root does not reach it stays
        // null.
        return m_context;
    }

    /**
     * Traversal of all children pointers linking them to the context.
     *
     * @param rootContext the Root CI JXPath Context.
     */
    private void initializeChildrenContexts(final JXPathContextReferenceImpl rootContext) {

        // Starts an evaluation context at the root bean; with includeSelf true and no node test,
        // the descendant walk visits the root and every node beneath it, non-CI nodes included.
        final EvalContext evalContext = new RootContext(rootContext, null).getAbsoluteRootContext();

        final DescendantContext descContext = new DescendantContext(evalContext, true, null);

        HashMap<ICi, Pointer> children = new HashMap<ICi, Pointer>();

        do {
            final Pointer thisPointer = descContext.getContextNodePointer();
            final Object obj = thisPointer.getValue();
            // Only CI nodes are kept, keyed by the CI, so CIs equal by equals share one entry.
            if (obj instanceof ICi) {
                children.put((ICi) obj, thisPointer);
            }
        } while (descContext.nextNode());

        //create the JXPath context of each CI
        int actListsize = children.size();
        // testSize starts one above the count so the loop runs at least once; a further pass runs
        // only if the previous pass initialized at least one CI.
        int testSize = actListsize + 1;

        while (actListsize < testSize) {

            testSize = actListsize;

            for (Map.Entry<ICi, Pointer> entry : children.entrySet()) {

                ICi ci = entry.getKey();

                ICi parentCi = ci.getOmParentCi();

                // A CI is handled once its parent is done, its pointer replaced by null, or its
                // parent is the root, whose context already exists, so each parent's context
                // exists before its children's. Example: root R, child A, grandchild B; the first
                // pass always does A and also B if A came earlier in the iteration, otherwise B is
                // done in the second pass, and a final pass that finds nothing ends the loop.
                if ((parentCi != null) && (children.containsKey(parentCi))) {

                    Pointer ptr = entry.getValue();

                    if (ptr != null) {

                        Pointer parentPtr = children.get(parentCi);

                        if ((parentPtr == null) || (parentCi.isRootCi())) {

                            initializeChildContext(ptr, ci);
                            // Replacing the value of an existing key is no structural change, so
                            // the entry-set iteration goes on; the null marks this CI as done for
                            // this check and for its children's.
                            children.put(ci, null);
                            actListsize--;
                        }
                    }
                }
            }
        }


    }

    /**
     * Assembles the root CI.
     */
    private JXPathContextReferenceImpl initializeRootCiContext() {

        // The root's navigator comes from the cache, so when this navigator belongs to the root,
        // the context is stored on this very instance.
        ICi rootCi = m_contextCi.getOmRootCi();
        final Navigator rootCiNavigator = Navigator.getNavigator(rootCi);

        // No parent context and no pointer, so the root CI bean is the document root for every
        // XPath query; lenient mode makes paths that lead nowhere yield null instead of throwing.
        final JXPathContextReferenceImpl rootContext = new JXPathContextReferenceImpl(null, rootCi, null);
        rootContext.setLenient(true);

        rootCiNavigator.setContext(rootContext);

        return rootContext;
    }

    /**
     * Assembles the child context providing access to other children context via the XPATH functionality.
     */
    private void initializeChildContext(final Pointer childPointer, final ICi childCi) {

        final Navigator ciNavigator = Navigator.getNavigator(childCi);

        JXPathContext parentContext = null;

        if (childCi.getOmParentCi() != null) {

            // The parent's context was already set during initializeChildrenContexts, so this
            // returns it directly instead of starting another initialization.
            parentContext = Navigator.getNavigator(childCi.getOmParentCi()).getContext();
        }

        // Reusing the pointer from the root walk, rather than letting the context create one,
        // keeps the child's position in the root tree while relative paths start at this CI.
        final JXPathContextReferenceImpl childContext = new JXPathContextReferenceImpl(parentContext, childCi, childPointer);

        childContext.setLenient(true);

        ciNavigator.setContext(childContext);
    }

    /**
     * Assigns the JXPath context to the navigator
     *
     * @param context JXPath context
     */
    private void setContext(final JXPathContext context) {
        m_context = context;
    }

    /**
     * Get context CI
     */
    public ICi getContextCi() {
        return m_contextCi;
    }

    /**
     * Retrieve the first descendant found in the list of children of type cmdbType.
     *
     * @return indirect child of a given CMDB type.
     * @deprecated Use {@link #getDescendantCi(IOperator)} instead.
     */
    @Deprecated
    public ICi getDescendant(String cmdbType) {

        // Returns the first match in document order over all depths, which need not be the
        // shallowest match.
        getContext().getVariables().declareVariable(CMDB_TYPE_XPATH_VARIABLE, cmdbType);

        return getCiValue(DESCENDANT_TYPE_XPATH);
    }

    /**
     * Retrieve a list of all descendants top down all levels.
     *
     * @return complete list of descendants all levels down.
     * @deprecated Use {@link #getDescendantCiList(IOperator)} instead.
     */
    @Deprecated
    public List<ICi> getDescendants() {

        // Every CI at any depth below this one, with no type filter; null if evaluation fails.
        return getCiValues(DESCENDANTS_XPATH);
    }

    /**
     * Retrieve a list of all descendants of the specified CMDB type top down all levels.
     *
     * @param cmdbType The descendant type
     * @return complete list of descendants of a given type all levels down.
     * @deprecated Use {@link #getDescendantCiList(IOperator)}
     */
    @Deprecated
    public List<ICi> getDescendants(String cmdbType) {

        getContext().getVariables().declareVariable(CMDB_TYPE_XPATH_VARIABLE, cmdbType);

        return getCiValues(DESCENDANT_TYPE_XPATH);
    }

    /**
     * Retrieve integer value by using an XPath expression
     *
     * @return the Integer value
     */
    public int getIntValue(String xpath) {

        // Null, from an absent value or a failed evaluation, yields 0; otherwise the text must
        // parse as an int, so "42" gives 42 and "4.2" throws NumberFormatException.
        String intStr = getStringValue(xpath);

        if (intStr == null) {
            return 0;
        }

        return Integer.parseInt(getStringValue(xpath));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getStringValue(String xpath) {

        final Object obj = getValue(xpath);

        if (obj == null) return null;

        // Any non-null result is converted with toString, so numbers and CIs come back as text.
        return obj.toString();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<String> getStringValueList(String xpath) {

        final List<Object> selectedObjects = getValues(xpath);

        if (selectedObjects == null) {
            return null;
        }

        final List<String> selectedStrings = new ArrayList<String>(selectedObjects.size());

        // Every selected node is converted with toString; unlike getCiValues, nothing is dropped.
        for (Object obj : selectedObjects) {
            selectedStrings.add(obj.toString());
        }

        return selectedStrings;
    }

    /**
     * Retrieve the property value denoted by the XPath expression.
     *
     * @param xpath the value XPATH
     * @return the unstructured value of a particular property
     */
    public Object getValue(String xpath) {

        try {

            // Both the compiled expression and this CI's context are created lazily, so the first
            // call may build the contexts of the whole tree.
            final Object obj = this.getXPathExpression(xpath).getValue(this.getContext());

            if (obj != null) {
                s_logger.debug("XPath expression \"" + xpath + "\" returned the value: " + obj.toString());
            } else {
                s_logger.debug("XPath expression \"" + xpath + "\" returned a null value.");
            }

            return obj;

        } catch (JXPathException e) {
            // Evaluation errors are logged and swallowed; callers see null, the same as for an
            // absent value.
            s_logger.warn("An exception occurred, when trying to navigate through the CI data structure using the XPath expression \"" + xpath + "\". Cause: " + e.getMessage());
            s_logger.debug("Exception thrown during navigating through CI data structure.", e);

            return null;
        }

    }

    /**
     * Retrieve the property value as list denoted by the XPath expression.
     *
     * @param xpath the Xpath
     * @return the unstructured value of a particular property
     */
    public List<Object> getValues(String xpath) {

        try {

            // iterate yields every node the expression selects, in document order; the nodes are
            // copied into a fresh list.
            final Iterator<Object> iterator = this.getXPathExpression(xpath).iterate(this.getContext());

            List<Object> results = new LinkedList<Object>();

            while (iterator.hasNext()) {
                results.add(iterator.next());
            }

            s_logger.debug("XPath expression \"" + xpath + "\" returned the values: " + results);

            return results;

        } catch (JXPathException e) {
            s_logger.warn("An exception occurred, when trying to navigate through the CI data structure using the XPath expression \"" + xpath + "\". Cause: " + e.getMessage());
            s_logger.debug("Exception thrown during navigating through CI data structure.", e);

            return null;
        }

    }

    /**
     * Retrieves the compiled XPath expression for JXPath from the cache.
     */
    private static synchronized CompiledExpression getXPathExpression(String expression) {

        // The static cache is shared by all navigators and keyed by the expression text; it is
        // created on first use and again after clearXPathExpressionsCache.
        if (s_xpathExpressionsCache == null) {
            s_xpathExpressionsCache = new HashMap<String, CompiledExpression>();
        } else {
            if (s_xpathExpressionsCache.containsKey(expression)) {
                return s_xpathExpressionsCache.get(expression);
            }
        }

        // An invalid expression fails here with a JXPathException, which getValue and getValues
        // catch.
        final CompiledExpression expr = JXPathContext.compile(expression);

        s_xpathExpressionsCache.put(expression, expr);

        return expr;
    }


    /**
     * Retrieves the first ancestor matching the operator.
     */
    public ICi getAncestorCi(IOperator operator) {

        return getAncestorCi(operator, null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ICi getAncestorCi(IOperator operator, String relationType) {

        // Moves up through parent relations and tests each FROM end; the context CI itself is
        // never tested, and the walk ends at the root.
        ICi resultCi = m_contextCi;

        while (!resultCi.isRootCi()) {
            final ICiRelation parentRelation = resultCi.getOmParentRelation();
            resultCi = parentRelation.getFrom();
            // A relation of another type ends the search instead of being skipped, so only
            // ancestors reached through an unbroken chain of the requested type are tested.
            // Example: C sits under B by type t1 and B under A by t2; asking for t1 tests B, and A
            // is never tested.
            if (relationType != null && !relationType.equals(parentRelation.getType())) {
                // relation type doesn't match
                break;
            }
            if (operator.isMatched(resultCi)) {
                // ci matches operator
                return resultCi;
            }
        }

        s_logger.debug("No ancestor matching the specified constraints found.");

        return null;
    }

    /**
     * Retrieves the first child matching the operator.
     */
    public ICi getChildCi(IOperator operator) {

        return getChildCi(operator, null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ICi getChildCi(IOperator operator, String relationType) {

        // Children are the TO ends of the context CI's child relations, tested in collection
        // order; the first match wins.
        for (ICiRelation childRelation : m_contextCi.getOmChildRelations()) {
            ICi childCi = childRelation.getTo();
            if ((relationType != null && !relationType.equals(childRelation.getType()))) {
                // relation type doesn't match
                continue;
            }
            if (operator.isMatched(childCi)) {
                // ci matches operator
                return childCi;
            }
        }

        s_logger.debug("No child matching the specified constraints found.");

        return null;
    }

    /**
     * Retrieves all children matching the operator.
     */
    public List<ICi> getChildCiList(IOperator operator) {

        return getChildCiList(operator, null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<ICi> getChildCiList(IOperator operator, String relationType) {

        // Empty when nothing matches; never null.
        List<ICi> result = new LinkedList<ICi>();

        for (ICiRelation childRelation : m_contextCi.getOmChildRelations()) {
            ICi childCi = childRelation.getTo();
            if ((relationType != null && !relationType.equals(childRelation.getType()))) {
                // relation type doesn't match
                continue;
            }
            if (operator.isMatched(childCi)) {
                // ci matches operator
                result.add(childCi);
            }
        }

        return result;
    }

    /**
     * Retrieves the first dependency CI matching the operator.
     */
    public ICi getDependencyCi(IOperator operator) {

        return getDependencyCi(operator, null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ICi getDependencyCi(IOperator operator, String relationType) {

        // Dependencies are the TO ends of relations whose FROM is the context CI, the same list
        // CiRelation.dispose removes dependency relations from.
        for (ICiRelation dependencyRelation : m_contextCi.getOmDependencyRelations()) {
            ICi dependencyCi = dependencyRelation.getTo();
            if ((relationType != null && !relationType.equals(dependencyRelation.getType()))) {
                // relation type doesn't match
                continue;
            }
            if (operator.isMatched(dependencyCi)) {
                // ci matches operator
                return dependencyCi;
            }
        }

        s_logger.debug("No dependency CI matching the specified constraints found.");

        return null;
    }

    /**
     * Retrieves all dependency CIs matching the operator.
     */
    public List<ICi> getDependencyCiList(IOperator operator) {

        return getDependencyCiList(operator, null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<ICi> getDependencyCiList(IOperator operator, String relationType) {

        List<ICi> result = new LinkedList<ICi>();

        for (ICiRelation dependencyRelation : m_contextCi.getOmDependencyRelations()) {
            ICi dependencyCi = dependencyRelation.getTo();
            if ((relationType != null && !relationType.equals(dependencyRelation.getType()))) {
                // relation type doesn't match
                continue;
            }
            if (operator.isMatched(dependencyCi)) {
                // ci matches operator
                result.add(dependencyCi);
            }
        }

        return result;
    }

    /**
     * Retrieves the first descendant matching the operator.
     */
    public ICi getDescendantCi(IOperator operator) {

        return getDescendantCi(operator, null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ICi getDescendantCi(IOperator operator, String relationType) {

        // The search starts from a one-element level holding the context CI, which itself is never
        // tested.
        List<ICi> ciList = new LinkedList<ICi>();

        ciList.add(m_contextCi);

        return findDescendantCi(ciList, operator, relationType);
    }

    /**
     * Finds all CIs for each level in descendants tree and pass
     * them to new iteration.
     *
     * @param currentLevelCis the list of CIs in current level that should be processed
     * @param operator        the operator that will be used for checking the matching requirement
     * @param relationType    the type of relations that should be evaluated
     * @return The found CI.
     */
    private ICi findDescendantCi(List<ICi> currentLevelCis, IOperator operator, String relationType) {

        ICi resultCi = null;

        List<ICi> nextLevelCis = new LinkedList<ICi>();

        // Breadth first: every CI on one level is tested before any on the next, so the result is
        // a shallowest match, the first one in child order on that level.
        for (ICi currentLevelCi : currentLevelCis) {

            for (ICiRelation relation : currentLevelCi.getOmChildRelations()) {
                ICi nextLevelCi = relation.getTo();
                // Relations of another type are not followed, so the subtree behind them is never
                // searched.
                if (relationType != null && !relationType.equals(relation.getType())) {
                    // relation type doesn't match
                    continue;
                }

                if (operator.isMatched(nextLevelCi)) {
                    // ci matches operator
                    return nextLevelCi;
                } else {
                    // Only non-matching CIs are queued, since a match ends the whole search at
                    // once.
                    nextLevelCis.add(nextLevelCi);
                }
            }
        }

        // Each call goes one level deeper, and null comes back once a level has no children left.
        // Example: the context has children A and B, and A has a matching child C; the first call
        // tests A and B, and the next tests and returns C.
        if (!nextLevelCis.isEmpty()) {
            resultCi = findDescendantCi(nextLevelCis, operator, relationType);
        }

        return resultCi;
    }

    /**
     * Retrieves all descendants matching the operator.
     */
    public List<ICi> getDescendantCiList(IOperator operator) {

        return getDescendantCiList(operator, null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<ICi> getDescendantCiList(IOperator operator, String relationType) {

        List<ICi> resultList = new LinkedList<ICi>();
        List<ICi> ciList = new LinkedList<ICi>();

        ciList.add(m_contextCi);

        findDescendantCiList(resultList, ciList, operator, relationType);

        return resultList;
    }

    /**
     * Finds all CIs for each level in descendants tree and pass
     * them to new iteration.
     *
     * @param resultList      the result list where all CIs satisfying the operator will be collected. It will be updated in each iteration.
     * @param currentLevelCis the list of CIs in current level that should be processed
     * @param operator        the operator that will be used for checking the matching requirement
     * @param relationType    the type of relations that should be evaluated
     */
    private void findDescendantCiList(List<ICi> resultList, List<ICi> currentLevelCis, IOperator operator, String relationType) {

        List<ICi> nextLevelCis = new LinkedList<ICi>();

        for (ICi currentLevelCi : currentLevelCis) {

            for (ICiRelation relation : currentLevelCi.getOmChildRelations()) {
                ICi nextLevelCi = relation.getTo();
                if (relationType != null && !relationType.equals(relation.getType())) {
                    // relation type doesn't match
                    continue;
                }

                // Unlike findDescendantCi, a matching CI is still queued, so matches nested under
                // other matches are collected too; results come level by level.
                if (operator.isMatched(nextLevelCi)) {
                    // ci matches operator
                    resultList.add(nextLevelCi);
                }
                nextLevelCis.add(nextLevelCi);
            }
        }

        if (!nextLevelCis.isEmpty()) {
            findDescendantCiList(resultList, nextLevelCis, operator, relationType);
        }
    }

    /**
     * Retrieves the first dependent CI matching the operator.
     */
    public ICi getDependentCi(IOperator operator) {

        return getDependentCi(operator, null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ICi getDependentCi(IOperator operator, String relationType) {

        for (ICiRelation dependentRelation : m_contextCi.getOmDependentRelations()) {
            // Dependents are the FROM ends of relations pointing at the context CI, the reverse
            // direction of getDependencyCi.
            ICi dependentCi = dependentRelation.getFrom();
            if ((relationType != null && !relationType.equals(dependentRelation.getType()))) {
                // relation type doesn't match
                continue;
            }
            if (operator.isMatched(dependentCi)) {
                // ci matches operator
                return dependentCi;
            }
        }

        s_logger.debug("No dependent CI matching the specified constraints found.");

        return null;
    }

    /**
     * Retrieves all dependent CIs matching the operator.
     */
    public List<ICi> getDependentCiList(IOperator operator) {

        return getDependentCiList(operator, null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<ICi> getDependentCiList(IOperator operator, String relationType) {

        // Empty when nothing matches; never null.
        List<ICi> result = new LinkedList<ICi>();

        for (ICiRelation dependentRelation : m_contextCi.getOmDependentRelations()) {
            ICi dependentCi = dependentRelation.getFrom();
            if ((relationType != null && !relationType.equals(dependentRelation.getType()))) {
                // relation type doesn't match
                continue;
            }
            if (operator.isMatched(dependentCi)) {
                // ci matches operator
                result.add(dependentCi);
            }
        }

        return result;
    }

}

package com.hp.opr.ts.common.config.mapping.operands;

import com.hp.opr.ts.common.config.mapping.operators.AbstractOperator;
import com.hp.opr.ts.common.config.mapping.operators.TrueOperator;
import com.hp.opr.ts.interfaces.enrichment.IOperator;
import com.hp.opr.ts.interfaces.exceptions.InvalidSettingsException;

import org.jdom.Attribute;
import org.jdom.Element;

/**
 * Common class for all operands returning a relation of a CI.
 * 
 */
abstract class AbstractRelationOperand extends AbstractOperand
{

    private static final String RELATION_TYPE_ATTRIBUTE = "relationType";

    /**
     * Used when no operator child is given. It does not count as specified, so toXml never writes
     * it back.
     */
    private IOperator m_operator = new TrueOperator();

    private String m_relationType = null;

    private final String m_elementName;

    private boolean m_operatorRequired = false;

    /**
     * Becomes true only through setOperator and is never reset.
     */
    private boolean m_operatorSpecified = false;

    /**
     * Constructor. Defines the name of the XML element.
     * 
     * @param operatorElementName
     *            name of the element.
     * @param operatorRequired
     *            determines if an operator is required.
     */
    protected AbstractRelationOperand(final String operatorElementName, final Boolean operatorRequired)
    {

        m_elementName = operatorElementName;
        // Unboxed here, so a null operatorRequired throws NullPointerException.
        m_operatorRequired = operatorRequired.booleanValue();
    }

    /** {@inheritDoc} ***/
    @Override
    public void fromXml(Element xmlElement)
    {

        // The element name must equal the one given to the constructor, e.g. "AncestorCI",
        // compared case-sensitively.
        if (!xmlElement.getName().equals(m_elementName))
        {
            throw new InvalidSettingsException("Wrong XML element name.");
        }

        // Relation type is optional
        Attribute relationAttribute = xmlElement.getAttribute(RELATION_TYPE_ATTRIBUTE);
        if (relationAttribute != null)
        {
            // Trimmed before storing. An attribute holding only blanks yields an empty string,
            // which still counts as specified and is written back as relationType="".
            setRelationType(relationAttribute.getValue().trim());
        }

        // Operator is optional
        if (xmlElement.getChildren().size() == 1)
        {
            // Exactly one child is taken as the operator, whatever its element name;
            // AbstractOperator resolves its type.
            Element operatorElement = (Element)xmlElement.getChildren().get(0);
            setOperator(AbstractOperator.getOperator(operatorElement));
        }
        else
        {
            // Operator-required operands fail here for zero and for several children alike.
            // Optional ones fail only for several children and otherwise keep the default
            // TrueOperator.
            if (m_operatorRequired)
            {
                throw new InvalidSettingsException("No operator found, however an operator is required for a {0} operand.",
                        m_elementName);
            }
            else if (xmlElement.getChildren().size() > 1)
            {
                throw new InvalidSettingsException("Only one operator is allowed for a {0} operand.", m_elementName);
            }
        }

    }

    /** {@inheritDoc} ***/
    @Override
    public Element toXml()
    {

        Element xmlElement = new Element(m_elementName);
        // Only a relation type or operator that was set is emitted, so an omitted one stays
        // omitted after a parse and write cycle.
        if (isRelationTypeSpecified())
        {
            xmlElement.setAttribute(RELATION_TYPE_ATTRIBUTE, getRelationType());
        }
        if (isOperatorSpecified())
        {
            xmlElement.addContent(getOperator().toXml());
        }

        return xmlElement;

    }

    /**
     * Returns the operator used to refine the relations.
     * 
     * @return the operator.
     */
    public IOperator getOperator()
    {

        return m_operator;

    }

    /**
     * Sets the operator used to refine the relations.
     * 
     * @param operator
     *            the operator.
     */
    public void setOperator(IOperator operator)
    {

        m_operator = operator;
        m_operatorSpecified = true;

    }

    /**
     * Returns <code>true</code> if an operator has been specified, <code>false</code>
     * otherwise.
     * 
     * @return determines if an operator has been specified.
     */
    public boolean isOperatorSpecified()
    {
        return m_operatorSpecified;
    }

    /**
     * Returns <code>true</code> if a relation type has been specified, <code>false</code>
     * otherwise.
     * 
     * @return determines if a relation type has been specified.
     */
    public boolean isRelationTypeSpecified()
    {

        // An empty string counts as specified; only null means absent.
        return getRelationType() != null;
    }

    /**
     * Retrieves the relation type to apply for browsing.
     * 
     * @return the relation type identifer.
     */
    public String getRelationType()
    {
        return m_relationType;
    }

    /**
     * Sets the relation type to apply for browsing.
     * 
     * @param relationType
     *            the relation type identifer.
     */
    public void setRelationType(String relationType)
    {
        m_relationType = relationType;
    }

}

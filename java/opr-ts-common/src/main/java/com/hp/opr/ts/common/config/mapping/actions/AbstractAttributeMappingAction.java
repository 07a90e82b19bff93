package com.hp.opr.ts.common.config.mapping.actions;

import com.hp.opr.ts.interfaces.exceptions.InvalidSettingsException;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Attribute;
import org.jdom.DataConversionException;
import org.jdom.Element;

/**
 * This class is used as base class for mapping actions which map an operand to a CI attribute (e.g. CMDB) of the CI.
 * <br>The element name and especially the base tag of the child element which contains the value operand are given by the child class (e.g. "{element name} &lt;SetValue...&gt;{operand}&lt;/SetValue&gt; &lt;/{element name}&gt;").
 */
public abstract class AbstractAttributeMappingAction extends AbstractConcatenatedOperandsMappingAction
{
	private static final String SET_VALUE_TAG = "SetValue";
	private static final String SET_BOOL_VALUE_TAG = "SetBoolValue";
	private static final String SET_INT_VALUE_TAG = "SetIntValue";
	private static final String SET_LONG_VALUE_TAG = "SetLongValue";
	private static final String SET_BYTES_VALUE_TAG = "SetBytesValue";
	private static final String SET_FLOAT_VALUE_TAG = "SetFloatValue";
	private static final String SET_DATE_VALUE_TAG = "SetDateValue";
	private static final String SET_DOUBLE_VALUE_TAG = "SetDoubleValue";
	private static final String SET_STRINGLIST_VALUE_TAG = "SetStringListValue";
	private static final String SET_INTLIST_VALUE_TAG = "SetIntListValue";
	
	private static final String NAME_TAG = "Name";
	private static final String LENGTH_TAG = "Length";

	private String m_attributeTag = null;
	
	/** The tracer is used for writing debug and warn messages. */
	private static final Log s_tracer = LogFactory.getLog(AbstractAttributeMappingAction.class);

	private String m_attributeName = null;

	/**
	 * Type of the value which is assigned to the attribute.
	 */
	protected enum ValType 
	{ 
		STRING, 
		INTEGER, 
		BOOLEAN, 
		LONG, 
		BYTES, 
		FLOAT, 
		DATE, 
		DOUBLE, 
		STRINGLIST, 
		INTLIST }

	// default is String	
	private ValType m_valueType = ValType.STRING;

	// default is 0 -> no length limitation
	private int m_length = 0;
	
	/** {@inheritDoc} */
	@Override
	public void fromXml(Element xmlElement)
	{
		s_tracer.debug("Loading attribute mapping from XML element");
		
		// The tag is set by the subclass constructor; if it was never set, every element is
		// rejected here.
		if (!xmlElement.getName().equals(m_attributeTag))
			throw new InvalidSettingsException("Wrong XML element name.");
		
		// The name is the text of a Name child; a missing Name child gives null and the load is
		// aborted below.
		setAttributeName(xmlElement.getChildText(AbstractAttributeMappingAction.NAME_TAG));
		
		if (getAttributeName() == null)
			throw new InvalidSettingsException("The attribute mapping does not specify an attribute name");

		List<Element> lValueElements = xmlElement.getChildren();

		/** Name of the value tag / value type. */
		String valName = null;
		/** The <SetValue> tag is assigned to this variable. */
		Element setValueElement = null;
		
		// Only the first child whose name matches one of the value tags, ignoring case, decides
		// the type; later value tags are ignored.
		for (Element eValue : lValueElements)
		{
			valName = eValue.getName();
			// This is assigned before the match test and cleared at the end of the loop body, which
			// only a child that is no value tag reaches.
			setValueElement = eValue;
			
			if (valName.equalsIgnoreCase(SET_VALUE_TAG))
			{
				Attribute lengthAttribute = eValue.getAttribute(LENGTH_TAG);
				if (lengthAttribute != null)
				{
					try
					{
						// Only the plain string tag reads Length; a length that cannot be parsed
						// falls back to 0, which means no limit.
						m_length = lengthAttribute.getIntValue();
					}
					catch (DataConversionException e)
					{
						s_tracer.debug("Could not parse length ==> setting to 0");
						m_length = 0;
					}
				}
				// The length is not reset on the other branches, so a value read earlier stays in
				// place when a non-string tag is loaded.
				m_valueType = ValType.STRING;
				break;
			}
			else if (valName.equalsIgnoreCase(SET_INT_VALUE_TAG))
			{
				m_valueType = ValType.INTEGER;
				break;
			}
			else if (valName.equalsIgnoreCase(SET_BOOL_VALUE_TAG))
			{
				m_valueType = ValType.BOOLEAN;
				break;
			}
			else if (valName.equalsIgnoreCase(SET_LONG_VALUE_TAG))
			{
				m_valueType = ValType.LONG;
				break;
			}
			else if (valName.equalsIgnoreCase(SET_DATE_VALUE_TAG))
			{
				m_valueType = ValType.DATE;
				break;
			}
			else if (valName.equalsIgnoreCase(SET_FLOAT_VALUE_TAG))
			{
				m_valueType = ValType.FLOAT;
				break;
			}
			else if (valName.equalsIgnoreCase(SET_DOUBLE_VALUE_TAG))
			{
				m_valueType = ValType.DOUBLE;
				break;
			}
			else if (valName.equalsIgnoreCase(SET_BYTES_VALUE_TAG))
			{
				m_valueType = ValType.BYTES;
				break;
			}
			else if (valName.equalsIgnoreCase(SET_STRINGLIST_VALUE_TAG))
			{
				m_valueType = ValType.STRINGLIST;
				break;
			}
			else if (valName.equalsIgnoreCase(SET_INTLIST_VALUE_TAG))
			{
				m_valueType = ValType.INTLIST;
				break;
			}
			setValueElement = null;
		}
		
		if (setValueElement == null)
			throw new InvalidSettingsException("The attribute mapping for the attribute \"{0}\" has no value element.", getAttributeName());
		getOperandsInElement(setValueElement);
		
		s_tracer.debug("Successfully loaded attribute mapping for the attribute \"" + getAttributeName() + "\".");
	}

	/**
	 * @return The name of the attribute.
	 */
	public String getAttributeName()
	{
		return m_attributeName;
	}

	/**
	 * @param attributeName The name of the attribute.
	 */
	public void setAttributeName(String attributeName)
	{
		m_attributeName = attributeName;
	}

	/** {@inheritDoc} */
	@Override
	public Element toXml()
	{
		Element xmlElement = new Element(m_attributeTag);
		
		Element nameElement = new Element(NAME_TAG);
		nameElement.setText(getAttributeName());
		xmlElement.addContent(nameElement);
		
		String tag;
		if (m_valueType == ValType.STRING)
			tag = SET_VALUE_TAG;
		else if (m_valueType == ValType.INTEGER)
			tag = SET_INT_VALUE_TAG;
		else if (m_valueType == ValType.BOOLEAN)
			tag = SET_BOOL_VALUE_TAG;
		else if (m_valueType == ValType.LONG)
			tag = SET_LONG_VALUE_TAG;
		else if (m_valueType == ValType.DATE)
			tag = SET_DATE_VALUE_TAG;
		else if (m_valueType == ValType.FLOAT)
			tag = SET_FLOAT_VALUE_TAG;
		else if (m_valueType == ValType.DOUBLE)
			tag = SET_DOUBLE_VALUE_TAG;
		else if (m_valueType == ValType.BYTES)
			tag = SET_BYTES_VALUE_TAG;
		else if (m_valueType == ValType.STRINGLIST)
			tag = SET_STRINGLIST_VALUE_TAG;
		else
			tag = SET_INTLIST_VALUE_TAG;
		
		Element setValueElement = new Element(tag);
		// Only SetValue reads a Length, and 0 means no limit.
		if (m_valueType == ValType.STRING && m_length != 0)
			setValueElement.setAttribute(LENGTH_TAG, Integer.toString(m_length));
		xmlElement.addContent(setValueElement);
		addOperandsToElement(setValueElement);
		return xmlElement;
	}

	/** {@inheritDoc} */
	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer(29);
		sb.append("assign ");
		sb.append(getHumanReadableOperandsString());
		sb.append(" to the attribute \"");
		sb.append(getAttributeName());
		sb.append('"');
		return sb.toString();
	}

	/**
	 * @return The name of the XML element of this mapping action.
	 */
	public String getAttributeTag()
	{
		return m_attributeTag;
	}

	/**
	 * @param tag The name of the XML element of this mapping action.
	 */
	public void setAttributeTag(String tag)
	{
		m_attributeTag = tag;
	}

	/**
	 * @return The type of the value which is assigned to the attribute.
	 */
	public ValType getValueType()
	{
		return m_valueType;
	}

	/**
	 * @param type The type of the value which is assigned to the attribute.
	 */
	public void setValueType(ValType type)
	{
		m_valueType = type;
	}

	/**
	 * @return The maximum length of string values, 0 for no limitation.
	 */
	public int getLength()
	{
		return m_length;
	}

	/**
	 * @param length The maximum length of string values, 0 for no limitation.
	 */
	public void setLength(int length)
	{
		m_length = length;
	}
}

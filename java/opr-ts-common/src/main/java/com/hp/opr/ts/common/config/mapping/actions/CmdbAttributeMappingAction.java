/*
 * Turns the operand values, joined left to right, into a typed value and stores it as a CMDB
 * attribute on the CI. The value type and the string length limit come from the base class, which
 * reads them from the value child tag in fromXml. map switches on that type to parse the joined
 * string. A number or date that cannot be parsed is logged as a warning and the attribute is left
 * unset. An empty joined string skips the assignment.
 */
package com.hp.opr.ts.common.config.mapping.actions;

import com.hp.opr.ts.interfaces.data.ci.ICi;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashSet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The class handles the mapping of operands to attributes of {@link ICi CIs}.
 * 
 */
public class CmdbAttributeMappingAction extends AbstractAttributeMappingAction
{
	/**
	 * The tag for this mapping action
	 */
	private static final String ATTRIBUTE_TAG = "CMDBAttribute";

	/** The tracer is used for writing debug and warn messages. */
	private static final Log s_tracer = LogFactory.getLog(CmdbAttributeMappingAction.class);

	/**
	 * Constructor
	 */
	public CmdbAttributeMappingAction()
	{
		super();
		
		// The base fromXml rejects any element whose name differs from this tag, and toXml writes
		// it, so it must be set before either is called.
		setAttributeTag(ATTRIBUTE_TAG);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean map(ICi ci)
	{
		if (s_tracer.isDebugEnabled())
		{
			s_tracer.debug("Performing attribute mapping for the CMDB attribute \"" + getAttributeName() + "\" and the CI \"" + ci.printCi() + "\".");
		}

		String concatValue = getConcatenatedValueFromOperands(ci);
		
		Object attributeValue = concatValue;
		
		// The joined string is empty when there are no operands or every operand value is null or
		// empty; then no attribute is set.
		if (concatValue.length() > 0)
		{
			try 
			{
				
				switch (getValueType()) 
				{
				case BOOLEAN:
					// parseBoolean yields false for any text other than "true" in any case, so
					// this branch never throws.
					attributeValue = Boolean.parseBoolean(concatValue);
					break;
				case BYTES:
					attributeValue = concatValue.getBytes();
					break;
				case DATE:
					// The no-argument SimpleDateFormat uses the default pattern of the default
					// locale, so text in another form throws ParseException.
					DateFormat df = new SimpleDateFormat();
					attributeValue = df.parse(concatValue);
					break;
				case DOUBLE:
					attributeValue = Double.parseDouble(concatValue);
					break;
				case FLOAT:
					attributeValue = Float.parseFloat(concatValue);
					break;
				case INTEGER:
					attributeValue = Integer.parseInt(concatValue);
					break;
				case STRING:
					attributeValue = extractString(concatValue, attributeValue);
					break;
				case STRINGLIST:
					// "a,b,a" gives the set {a, b}, so duplicates and order are lost. Items are
					// not trimmed, and trailing empty items are dropped by split.
					String[] sArray = concatValue.split(",");
					HashSet<String> sList = new HashSet<String>(sArray.length);
					for (int i = 0; i < sArray.length; i++) {
						sList.add(sArray[i]);
					}
					attributeValue = sList;
					break;
				case INTLIST:
					String[] iArray = concatValue.split(",");
					HashSet<Integer> iList = new HashSet<Integer>(iArray.length);
					for (int i = 0; i < iArray.length; i++) {
						// parseInt does not trim, so "1, 2" throws NumberFormatException and the
						// whole attribute is skipped.
						iList.add(Integer.parseInt(iArray[i]));
					}
					attributeValue = iList;
					break;
				case LONG:
					attributeValue = Long.parseLong(concatValue);
					break;
				default:
					attributeValue = extractString(concatValue, attributeValue);
					break;
				}
				
				ci.setCmdbAttribute(getAttributeName(), attributeValue);

				if (s_tracer.isDebugEnabled()) 
				{
					s_tracer.debug("The attribute \"" + getAttributeName() + "\" was mapped to the value \"" + attributeValue + "\" for the CI \"" + ci.printCi() + "\".");
				}

			} catch (NumberFormatException e) 
			{
				// After a failed parse, map still returns true.
				s_tracer.warn("Could not parse out value for the CMDB attribute "+ getAttributeName() + ". Ci:" + ci.printCi() + "\".");
			} catch (ParseException ex) 
			{
				s_tracer.warn("Could not parse out value for the CMDB attribute "+ getAttributeName() + ". Ci:" + ci.printCi() + "\".");
			}
		}
		else
		{
			if (s_tracer.isWarnEnabled() && !ci.syncRelationsOnly() && !ci.isDeletionCi())
			{
				s_tracer.warn("The attribute \"" + getAttributeName() + "\" was not mapped because the value was empty. \"" + "\" for the CI \"" + ci.printCi() + "\"");
			}
		}
		
		return true;
	}

	/**
	 * With a length of 5, "abcdefgh" becomes "abcde" and "abc" stays "abc". A length of 0 returns
	 * the passed value unchanged.
	 */
	private Object extractString(String concatValue, Object attributeValue) 
	{
		// a length of 0 means no length limitation
		if (getLength() != 0)
		{
			// clip string to maximum length
			int iEndIndex = getLength();
			if (iEndIndex > concatValue.length()) iEndIndex = concatValue.length();
			attributeValue = concatValue.substring(0, iEndIndex);
		}
		return attributeValue;
	}

}

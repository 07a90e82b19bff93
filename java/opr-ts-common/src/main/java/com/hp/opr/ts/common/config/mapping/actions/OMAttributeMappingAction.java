/*
 * Turns the text built from this action's operands into a typed value, chosen by the configured
 * value type, and stores it on the CI as an OM attribute under the configured attribute name. map
 * gets the text from the inherited operand concatenation, parses it in one switch and only then
 * calls setOmAttribute. A parse failure or empty text is logged and leaves the attribute unset.
 * map returns true in every case. extractString applies the configured length limit to string
 * values.
 */
package com.hp.opr.ts.common.config.mapping.actions;

import com.hp.opr.ts.interfaces.data.ci.ICi;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashSet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class OMAttributeMappingAction
  extends AbstractAttributeMappingAction
{
  private static final String ATTRIBUTE_TAG = "OMAttribute";
  private static final Log s_tracer = LogFactory.getLog(OMAttributeMappingAction.class);
  
  public OMAttributeMappingAction()
  {
    setAttributeTag(ATTRIBUTE_TAG);
  }
  
  public boolean map(ICi ci)
  {
    if (s_tracer.isDebugEnabled()) {
      s_tracer.debug("Performing attribute mapping for the OM attribute \"" + getAttributeName() + "\" and the CI \"" + ci.printCi() + "\".");
    }
    String concatValue = getConcatenatedValueFromOperands(ci);
    Object attributeValue = concatValue;
    // Empty text skips parsing entirely, so no attribute is written at all, not even an empty one.
    if (concatValue.length() > 0) {
      try
      {
        switch ( getValueType() )
        {
        case STRING: 
          // attributeValue still holds the full text here, so extractString returns it unchanged
          // when no length limit is set.
          attributeValue = extractString(concatValue, attributeValue);
          break;
        case INTEGER: 
          attributeValue = Integer.parseInt(concatValue);
          break;
        case LONG: 
          attributeValue = Long.parseLong(concatValue);
          break;
        case BOOLEAN: 
          attributeValue = Boolean.parseBoolean(concatValue);
          break;
        case BYTES: 
          attributeValue = concatValue.getBytes();
          break;
        case DATE: 
          // The pattern matches the layout produced by java.util.Date.toString, and day and month
          // names are read in the default locale. The formatter is made per call because
          // SimpleDateFormat is not thread-safe.
          SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy");
          attributeValue = format.parse(concatValue);
          break;
        case DOUBLE: 
          attributeValue = Double.parseDouble(concatValue);
          break;
        case FLOAT: 
          attributeValue = Float.parseFloat(concatValue);
          break;
        case STRINGLIST: 
          // The parts are not trimmed, so "a, b" gives "a" and " b". Duplicates collapse in the
          // set, order is lost, and split drops trailing empty parts, so "a,a,b," yields the two
          // elements "a" and "b".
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
            // One bad element, such as " 2" with a space, throws NumberFormatException, and the
            // whole attribute is skipped rather than half-filled.
            iList.add(Integer.parseInt(iArray[i]));
          }
          attributeValue = iList;
          break;
        default: 
          attributeValue = extractString(concatValue, attributeValue);
        }
        // Reached only after parsing succeeded, so the CI never receives a half-converted value.
        ci.setOmAttribute(getAttributeName(), attributeValue);
        if (s_tracer.isDebugEnabled()) {
          s_tracer.debug("The attribute \"" + getAttributeName() + "\" was mapped to the value \"" + attributeValue + "\" for the CI \"" + ci.printCi() + "\".");
        }
      }
      catch (NumberFormatException e)
      {
        // Parse failures are only logged; the attribute stays unset and map still reports true.
        s_tracer.warn("Could not parse out value for the CMDB attribute name: '" + getAttributeName() + "', value: '" + concatValue + "'. Ci:" + ci.printCi() + "\".");
      }
      catch (ParseException e)
      {
        s_tracer.warn("Could not parse out value for the CMDB attribute name: '" + getAttributeName() + "', value: '" + concatValue + "'. Ci:" + ci.printCi() + "\".");
      }
    } else if (s_tracer.isWarnEnabled())
    {
      // CIs flagged for deletion are exempt from the empty-value warning.
      if (!ci.isDeletionCi()) {
        s_tracer.warn("The attribute \"" + getAttributeName() + "\" was not mapped because the value was empty. \"" + "\" for the CI \"" + ci.printCi() + "\"");
      }
    }
    return true;
  }
  
  private Object extractString(String concatValue, Object attributeValue)
  {
    // A length of 0 means no limit; otherwise the text is cut to min(length, text length), e.g.
    // limit 5 on "abcdefgh" gives "abcde" and on "abc" gives "abc".
    if (getLength() != 0)
    {
      int iEndIndex = getLength();
      if (iEndIndex > concatValue.length()) {
        iEndIndex = concatValue.length();
      }
      attributeValue = concatValue.substring(0, iEndIndex);
    }
    return attributeValue;
  }
}

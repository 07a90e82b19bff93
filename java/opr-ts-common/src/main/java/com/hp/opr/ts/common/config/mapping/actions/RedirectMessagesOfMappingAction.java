/*
 * Adds OM ID aliases to a CI from the value of the action's first operand. map evaluates that
 * operand against the CI and passes the result to addRedirectMessageAlias. That method accepts a
 * CI, whose OM ID becomes the alias, a string used directly as the ID, or a list, whose elements
 * it handles one by one through recursion. The result is true only if every value found could be
 * turned into an alias.
 */
package com.hp.opr.ts.common.config.mapping.actions;

import com.hp.opr.ts.interfaces.data.ci.ICi;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RedirectMessagesOfMappingAction
  extends AbstractSimpleConcatenatedOperandsMappingAction
{
  private static final Log s_logger = LogFactory.getLog(RedirectMessagesOfMappingAction.class);
  private static final String REDIRECT_MESSAGESOF_TAG = "RedirectMessagesOf";
  
  public RedirectMessagesOfMappingAction()
  {
    super(REDIRECT_MESSAGESOF_TAG);
  }
  
  public boolean map(ICi ci)
  {
    if (s_logger.isDebugEnabled()) {
      s_logger.debug("Performing OM Id alias mapping for the the CI \"" + ci.printCi() + "\".");
    }
    // Only the first operand is read, so at least one operand must be configured.
    Object value = getOperands().get(0).getValue(ci);
    return addRedirectMessageAlias(ci, value);
  }
  
  private boolean addRedirectMessageAlias(ICi ci, Object value)
  {
    // Null or an unsupported type gives false. For a list the result starts true and is ANDed per
    // element, so [ciA, null, "x"] adds two aliases and returns false, while an empty list adds
    // nothing and returns true.
    boolean result = false;
    if (value == null)
    {
      s_logger.warn("The value of the operand is null. The alias will not be created.");
      result = false;
    }
    else if (value instanceof List)
    {
      List<Object> list = (List)value;
      result = true;
      for (Object object : list) {
        // The non-short-circuit &= keeps processing the remaining elements after one fails; nested
        // lists recurse the same way.
        result &= addRedirectMessageAlias(ci, object);
      }
    }
    else if (value instanceof ICi)
    {
      ICi otherCi = (ICi)value;
      ci.addOmIdAlias(otherCi.getOmId());
      if (s_logger.isDebugEnabled()) {
        s_logger.debug("An alias with the OmId \"" + otherCi.getOmId() + "\" was added to the CI \"" + ci.printCi() + "\".");
      }
      result = true;
    }
    else if (value instanceof String)
    {
      ci.addOmIdAlias(value.toString());
      if (s_logger.isDebugEnabled()) {
        s_logger.debug("An alias with the OmId \"" + value.toString() + "\" was added to the CI \"" + ci.printCi() + "\".");
      }
      result = true;
    }
    else
    {
      s_logger.warn("Cannot map the OmId aliases to the CI " + ci + " as the type returned by the operand is not compatible with this mapping.");
      result = false;
    }
    return result;
  }
}

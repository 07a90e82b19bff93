/*
 * Adds "To" relations of the configured relation type to a CI, with the target taken from the
 * action's other-CI operand. map evaluates that operand and passes the value to addCmdbToRelation.
 * That method accepts a CI, which supplies the target's OM ID and CMDB type, a string used as the
 * target ID, or a list, whose elements it handles one by one through recursion. It reports true
 * only if every value produced a relation.
 */
package com.hp.opr.ts.common.config.mapping.actions;

import com.hp.opr.ts.interfaces.data.ci.ICi;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RelationToMappingAction
  extends AbstractRelationMappingAction
{
  private static final Log s_logger = LogFactory.getLog(RelationToMappingAction.class);
  
  public RelationToMappingAction()
  {
    super("RelationTo", "To");
  }
  
  public boolean map(ICi ci)
  {
    if (s_logger.isDebugEnabled()) {
      s_logger.debug("Performing relation mapping for the relation type \"" + getRelationType() + "\" and the CI \"" + ci.printCi() + "\".");
    }
    Object value = getOtherCiOperand().getValue(ci);
    return addCmdbToRelation(ci, value);
  }
  
  private boolean addCmdbToRelation(ICi ci, Object value)
  {
    // Starting at true lets a list simply AND in each element's result; every other branch assigns
    // its own result. An empty list therefore returns true with no relation added, and [ciA, null]
    // returns false after adding one relation.
    boolean result = true;
    if (value == null)
    {
      s_logger.warn("The value of the 'To' operand is null. The relation will not be created.");
      result = false;
    }
    else if (value instanceof List)
    {
      List<Object> list = (List)value;
      for (Object object : list) {
        // &= evaluates every element, so a failure does not stop the remaining relations from
        // being added.
        result &= addCmdbToRelation(ci, object);
      }
    }
    else if (value instanceof ICi)
    {
      ICi otherCi = (ICi)value;
      ci.addCmdbToRelation(otherCi.getOmId(), otherCi.getCmdbTypeId(), null, getRelationType());
      if (s_logger.isDebugEnabled()) {
        s_logger.debug("The relation with the type \"" + getRelationType() + "\" to the CI \"" + otherCi.printCi() + "\" was added to the CI \"" + ci.printCi() + "\".");
      }
      result = true;
    }
    else if (value instanceof String)
    {
      // Only the ID is known, so the target's CMDB type is taken from this CI itself.
      ci.addCmdbToRelation(value.toString(), ci.getCmdbTypeId(), null, getRelationType());
      if (s_logger.isDebugEnabled()) {
        s_logger.debug("The relation with the type \"" + getRelationType() + "\" to the CI with the ID \"" + value.toString() + "\" and type (guessed as only the ID was provided) \"" + ci.getOmTypeId() + "\" was added to the CI \"" + ci.printCi() + "\".");
      }
      result = true;
    }
    else
    {
      s_logger.warn("Cannot map the relation for the CI " + ci + " as the type returned by the operand is not compatible with this mapping.");
      result = false;
    }
    return result;
  }
}

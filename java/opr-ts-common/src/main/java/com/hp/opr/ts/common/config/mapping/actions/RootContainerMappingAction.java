/*
 * Sets a CI's root container OM ID from the action's first operand. A CI value contributes its OM
 * ID; any other value contributes its toString form. A null value or an empty ID falls back to
 * "hpom_dummyrc", so the CI always receives some root container and map always returns true.
 * toString renders the action as readable text for display.
 */
package com.hp.opr.ts.common.config.mapping.actions;

import com.hp.opr.ts.common.data.ci.Ci;
import com.hp.opr.ts.interfaces.data.ci.ICi;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RootContainerMappingAction
  extends AbstractSimpleConcatenatedOperandsMappingAction
{
  private static final Log s_logger = LogFactory.getLog(RootContainerMappingAction.class);
  private static final String ROOT_CONTAINER_TAG = "RootContainer";
  
  public RootContainerMappingAction()
  {
    super(ROOT_CONTAINER_TAG);
  }
  
  public boolean map(ICi ci)
  {
    // The cast requires the concrete Ci class, since the setter used below is not called through
    // ICi.
    Ci configurationItem = (Ci)ci;
    Object value = getOperands().get(0).getValue(ci);
    if (value == null)
    {
      s_logger.debug("The value of the operator in the root container mapping returned null. Setting dummy root-container.");
      value = "hpom_dummyrc";
    }
    String omId;
    if (value instanceof ICi) {
      omId = ((ICi)value).getOmId();
    } else {
      // Any non-CI value, a list included, is stored as its string form.
      omId = value.toString();
    }
    if (omId.length() == 0)
    {
      s_logger.debug("The value of the operator in the root container mapping returned an empty string. Setting dummy root-container.");
      omId = "hpom_dummyrc";
    }
    configurationItem.setRootContainerOmId(omId);
    if (s_logger.isDebugEnabled()) {
      // This logs the raw operand value, so after a fallback it can show null or an empty string
      // rather than the stored ID.
      s_logger.debug("The CI " + ci.printCi() + " was assigned to the root container ID " + value);
    }
    return true;
  }
  
  public String toString()
  {
    // 39 is the exact length of the fixed prefix appended next.
    StringBuffer sb = new StringBuffer(39);
    sb.append("set the root container ID of the CI to ");
    sb.append(getHumanReadableOperandsString());
    return sb.toString();
  }
}

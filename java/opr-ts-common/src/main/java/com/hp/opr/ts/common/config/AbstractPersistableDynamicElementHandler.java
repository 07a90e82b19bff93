package com.hp.opr.ts.common.config;

import com.hp.opr.ts.interfaces.TsBeanFactory;
import com.hp.opr.ts.interfaces.config.IPersistableElementHandler;
import com.hp.opr.ts.interfaces.exceptions.DeveloperException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;

/**
 * Loads a plug-in bean from XML.
 * 
 */
public abstract class AbstractPersistableDynamicElementHandler implements IPersistableElementHandler
{
  private static final Log s_tracer = LogFactory.getLog(AbstractPersistableDynamicElementHandler.class);

  protected AbstractPersistableDynamicElementHandler()
  {

  }

  /**
   * Loads an object (which is an IPersistableElementHandler) identified by a
   * naming scheme. Using the name of the xml element and the passed string the
   * object is identified (eg OperatorPlugin) and the object instance is
   * returned for further usage.
   * 
   * 
   * @param xmlElement
   *          the xml element the handler is initialized from
   * @param beanSuffix
   *          the identifier
   * @return an implementation of the interface {@link IPersistableElementHandler}
   */
  protected static IPersistableElementHandler getHandlerBean(final Element xmlElement, final String beanSuffix)
  {
    // The bean name is the element name with the suffix appended, e.g. element "And" with suffix
    // "Operator" looks up the bean "AndOperator".
    final String elementName = xmlElement.getName();
    String beanName = elementName + beanSuffix;

    final Object bean = TsBeanFactory.getBean(beanName);

    s_tracer.debug("Retrieving XML element handler bean \"" + beanName + "\".");

    if ( bean instanceof IPersistableElementHandler )
    {
      final IPersistableElementHandler handlerBean = (IPersistableElementHandler) bean;
      s_tracer.debug("Got element handler bean \"" + beanName + "\" of type \"" + handlerBean.getClass().getName() + "\".");
      // The handler is filled from the element before it is returned, so callers receive a fully
      // initialised instance.
      handlerBean.fromXml(xmlElement);
      return handlerBean;
    }
    throw new DeveloperException("The implementation of the bean with the name \"{0}\" does not implement the interface IPersistableElementHandler.", beanName);
  }
}

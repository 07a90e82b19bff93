/*
 * Base for the CI bean infos: a subclass constructor registers read-only properties by name and
 * getter, and JXPath then looks them up through the descriptor methods. Only registered names are
 * visible, since no dynamic property handler is offered.
 */
package com.hp.opr.ts.common.data.ci;

import com.hp.opr.ts.interfaces.exceptions.DeveloperException;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.jxpath.JXPathBeanInfo;

/**
 * Bean Info for the XPath bean implementations to have a common super class
 * and read only properties handling.
 */
abstract class CommonXPathBeanInfo implements JXPathBeanInfo {

    private final Map<String, PropertyDescriptor> m_propertyDescriptorMap = new HashMap<>();
    private final Class m_clazz;

    /**
     * Constructor
     *
     * @param clazz the bean class whose properties are described
     */
    protected CommonXPathBeanInfo(Class clazz) {
        super();
        m_clazz = clazz;
    }

    /**
     * adds the read only property
     *
     * @param propertyName property name
     * @param gettername   get method name
     */
    protected void addReadOnlyProperty(String propertyName, String gettername) {
        PropertyDescriptor descriptor;

        try {
            // The null write method name makes the property read-only; a getter that does not
            // exist on the class is rethrown as DeveloperException, so a wrong getter name fails
            // as soon as the bean info is constructed.
            descriptor = new PropertyDescriptor(propertyName, m_clazz, gettername, null);
        } catch (IntrospectionException e) {
            throw new DeveloperException("Error during creation of property descriptor: " + e.getMessage(), e);
        }
        // Registering the same property name twice keeps the later descriptor.
        m_propertyDescriptorMap.put(propertyName, descriptor);
    }

    @Override
    public Class getDynamicPropertyHandlerClass() {
        return null;
    }

    @Override
    public PropertyDescriptor getPropertyDescriptor(String propertyName) {
        // Returns null for a name that was never registered.
        return m_propertyDescriptorMap.get(propertyName);
    }

    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        // The order follows the hash map, not the order of registration.
        final PropertyDescriptor[] propertyDescriptors = new PropertyDescriptor[m_propertyDescriptorMap.size()];
        return m_propertyDescriptorMap.values().toArray(propertyDescriptors);
    }

    @Override
    public boolean isAtomic() {
        return false;
    }

    @Override
    public boolean isDynamic() {
        return false;
    }

}

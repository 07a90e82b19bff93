package com.hp.opr.ts.interfaces;

import com.hp.opr.ts.common.TsConstants;
import com.hp.opr.ts.interfaces.exceptions.DeveloperException;

import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.core.io.ClassPathResource;

/**
 * Gives the Spring beans of the product. The beans are defined in the classpath resource named by
 * the system property {@value TsConstants#SPRING_BEANS_RESOURCE_PROPERTY}, by default
 * {@value TsConstants#DEFAULT_SPRING_BEANS_RESOURCE}, which is read once.
 */
public final class TsBeanFactory {

    private static DefaultListableBeanFactory s_beanFactory = null;

    private TsBeanFactory() {
    }

    /**
     * @param name the bean name
     * @return the bean; a new instance for a prototype bean
     * @throws DeveloperException if there is no bean of that name
     */
    public static Object getBean(String name) {
        try {
            return getBeanFactory().getBean(name);
        } catch (NoSuchBeanDefinitionException e) {
            throw new DeveloperException("There is no bean with the name \"{0}\".", name);
        }
    }

    private static synchronized DefaultListableBeanFactory getBeanFactory() {
        if (s_beanFactory == null) {
            String resource = System.getProperty(TsConstants.SPRING_BEANS_RESOURCE_PROPERTY,
                    TsConstants.DEFAULT_SPRING_BEANS_RESOURCE);
            DefaultListableBeanFactory beanFactory = new DefaultListableBeanFactory();
            new XmlBeanDefinitionReader(beanFactory).loadBeanDefinitions(new ClassPathResource(resource));
            s_beanFactory = beanFactory;
        }
        return s_beanFactory;
    }
}

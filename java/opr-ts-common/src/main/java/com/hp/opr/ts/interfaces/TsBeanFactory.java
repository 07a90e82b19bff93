package com.hp.opr.ts.interfaces;

import com.hp.opr.ts.common.TsConstants;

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
     */
    public static Object getBean(String name) {
        return getBeanFactory().getBean(name);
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

/*
 * Checks that getHandlerBean looks up a bean named after the element plus the given suffix, and
 * refuses a bean that does not implement IPersistableElementHandler with a DeveloperException.
 */
package com.hp.opr.ts.common.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.hp.opr.ts.common.config.mapping.operators.TrueOperator;
import com.hp.opr.ts.interfaces.exceptions.DeveloperException;

import org.jdom.Element;
import org.junit.Test;

public class AbstractPersistableDynamicElementHandlerTest {

    @Test
    public void handlerBeanIsFoundByElementNameAndSuffixAndOtherBeansAreNamed() {
        // The element "True" with the suffix "Operator" resolves to a TrueOperator instance.
        assertTrue(AbstractPersistableDynamicElementHandler.getHandlerBean(new Element("True"), "Operator") instanceof TrueOperator);
        try {
            AbstractPersistableDynamicElementHandler.getHandlerBean(new Element("mappingFileHandler"), "Bean");
            fail("a bean that is no element handler must be refused");
        } catch (DeveloperException e) {
            // The message quotes the composed bean name, here "mappingFileHandler" plus "Bean".
            assertEquals("The implementation of the bean with the name \"mappingFileHandlerBean\" does not implement"
                    + " the interface IPersistableElementHandler.", e.getMessage());
        }
    }
}

package com.hp.opr.ts.interfaces.config;

import org.jdom.Element;

/**
 * An object that is read from and written to an XML element.
 */
public interface IPersistableElementHandler {

    /**
     * Initializes the object from the XML element.
     *
     * @param xmlElement the XML element
     */
    void fromXml(Element xmlElement);

    /**
     * Creates the XML element describing the object.
     *
     * @return the XML element
     */
    Element toXml();
}

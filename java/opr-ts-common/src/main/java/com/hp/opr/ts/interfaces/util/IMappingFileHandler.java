package com.hp.opr.ts.interfaces.util;

import java.io.File;

import org.jdom.Document;

/**
 * Keeps the files of synchronization packages in a persistence layer, by package name and file
 * name.
 */
public interface IMappingFileHandler {

    /**
     * @param fileName    the file name
     * @param packageName the package name
     * @param validate    whether the document is checked against the schema
     * @param xsdName     the file name of the schema
     * @return the stored document, or null if there is none
     */
    Document loadXml(String fileName, String packageName, boolean validate, String xsdName);

    /**
     * Stores an XML document, replacing a stored one of the same name.
     */
    void saveXml(Document document, String packageName, String fileName);

    /**
     * Stores the content of a file, replacing a stored one of the same name.
     */
    void saveFile(File file, String packageName, String fileName);

    /**
     * Removes a stored file, if there is one.
     */
    void deleteEntry(String packageName, String fileName);

    /**
     * Writes every stored file of a package into the directory &lt;directory&gt;/&lt;package name&gt;.
     *
     * @return false if no file of the package is stored
     */
    boolean download(String packageName, File directory);

    /**
     * Ends the session with the persistence layer.
     */
    void closeSession();
}

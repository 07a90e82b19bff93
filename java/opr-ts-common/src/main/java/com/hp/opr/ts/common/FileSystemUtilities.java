package com.hp.opr.ts.common;

import com.hp.opr.ts.interfaces.exceptions.InvalidSettingsException;
import com.hp.opr.ts.interfaces.exceptions.SettingsException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

import javax.xml.XMLConstants;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;

import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.xml.sax.SAXException;

/**
 * Locates the settings directories and reads and writes XML settings files.
 */
public final class FileSystemUtilities {

    private FileSystemUtilities() {
    }

    /**
     * @return the product settings directory, named by the system property
     *         {@value TsConstants#CONFIG_DIRECTORY_PROPERTY}
     */
    public static File getProductSettingsDirectory() {
        return new File(getRequiredProperty(TsConstants.CONFIG_DIRECTORY_PROPERTY));
    }

    /**
     * @param bundleDirectory the directory name of a synchronization package
     * @return the directory of the package below the sync-packages directory
     */
    public static File getBundleSettingsDirectory(String bundleDirectory) {
        return new File(new File(getProductSettingsDirectory(), TsConstants.SYNC_PACKAGES_DIR_NAME), bundleDirectory);
    }

    /**
     * Reads an XML file after checking it against a schema of the directory named by the system
     * property {@value TsConstants#XSD_DIRECTORY_PROPERTY}.
     *
     * @param file    the XML file
     * @param xsdName the file name of the schema
     * @return the document
     */
    public static Document loadXml(File file, String xsdName) {
        byte[] content;
        try {
            content = Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            throw new SettingsException("The file {0} cannot be read: {1}", file.getAbsolutePath(), e.getMessage());
        }
        return loadXml(content, file.getAbsolutePath(), xsdName);
    }

    /**
     * Reads an XML document, checking it first against a schema of the directory named by the
     * system property {@value TsConstants#XSD_DIRECTORY_PROPERTY} unless the schema name is null.
     *
     * @param content the XML content
     * @param name    the name of the content in messages
     * @param xsdName the file name of the schema, or null
     * @return the document
     */
    public static Document loadXml(byte[] content, String name, String xsdName) {
        try {
            if (xsdName != null) {
                File xsdFile = new File(getRequiredProperty(TsConstants.XSD_DIRECTORY_PROPERTY), xsdName);
                SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(xsdFile).newValidator()
                        .validate(new StreamSource(new ByteArrayInputStream(content)));
            }
            return new SAXBuilder().build(new ByteArrayInputStream(content));
        } catch (SAXException e) {
            throw new InvalidSettingsException("{0} is not valid against the schema {1}: {2}", name, xsdName, e.getMessage());
        } catch (JDOMException e) {
            throw new InvalidSettingsException("{0} cannot be parsed: {1}", name, e.getMessage());
        } catch (IOException e) {
            throw new SettingsException("{0} cannot be read: {1}", name, e.getMessage());
        }
    }

    /**
     * Writes an XML document to a file, creating its directory if missing.
     *
     * @param document the document
     * @param file     the file
     */
    public static void saveXml(Document document, File file) {
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            new XMLOutputter(Format.getPrettyFormat().setTextMode(Format.TextMode.PRESERVE)).output(document, out);
        } catch (IOException e) {
            throw new SettingsException("The file {0} cannot be written: {1}", file.getAbsolutePath(), e.getMessage());
        }
    }

    private static String getRequiredProperty(String name) {
        String value = System.getProperty(name);
        if (value == null) {
            throw new SettingsException("The system property {0} is not set.", name);
        }
        return value;
    }
}

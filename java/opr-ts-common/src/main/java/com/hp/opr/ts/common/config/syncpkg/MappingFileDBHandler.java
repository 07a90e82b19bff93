/*
 * Stores the files of synchronization packages as byte blobs in one JDBC table, keyed by package
 * name and file name. Files are read back as JDOM documents, optionally schema-validated, or a
 * whole package is written out to a directory. Every operation goes through getConnection, which
 * opens one connection from the JDBC URL on first use and creates the table if it is missing. All
 * later calls share that connection until closeSession closes it and forgets it; the next call
 * then opens a new one. setJdbcUrl must be called before the first operation.
 */
package com.hp.opr.ts.common.config.syncpkg;

import com.hp.opr.ts.common.FileSystemUtilities;
import com.hp.opr.ts.interfaces.exceptions.SettingsException;
import com.hp.opr.ts.interfaces.util.IMappingFileHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Document;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Keeps the files of synchronization packages in one database table, by package name and file
 * name. The connection, opened on first use, is the session that {@link #closeSession()} ends.
 */
public class MappingFileDBHandler implements IMappingFileHandler {

    /**
     * The logger is named after the package, not the class, so log settings for the package name
     * cover it.
     */
    private static final Log s_logger = LogFactory.getLog(MappingFileDBHandler.class.getPackage().getName());

    /**
     * The composite primary key allows one row per package and file name. IF NOT EXISTS lets
     * getConnection run this on every new connection without failing when the table already
     * exists.
     */
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS OPR_TS_PACKAGE_FILES ("
            + "PACKAGE_NAME VARCHAR(255) NOT NULL, FILE_NAME VARCHAR(255) NOT NULL, CONTENT BLOB, "
            + "PRIMARY KEY (PACKAGE_NAME, FILE_NAME))";
    private static final String SELECT_FILE = "SELECT CONTENT FROM OPR_TS_PACKAGE_FILES WHERE PACKAGE_NAME = ? AND FILE_NAME = ?";
    /**
     * Returns the name and content of every file of one package; download uses it.
     */
    private static final String SELECT_PACKAGE = "SELECT FILE_NAME, CONTENT FROM OPR_TS_PACKAGE_FILES WHERE PACKAGE_NAME = ?";
    private static final String INSERT_FILE = "INSERT INTO OPR_TS_PACKAGE_FILES (PACKAGE_NAME, FILE_NAME, CONTENT) VALUES (?, ?, ?)";
    private static final String DELETE_FILE = "DELETE FROM OPR_TS_PACKAGE_FILES WHERE PACKAGE_NAME = ? AND FILE_NAME = ?";

    /** The JDBC URL of the database, set in the beans resource. */
    private String m_jdbcUrl;

    /**
     * Null means no open session. getConnection sets it and closeSession clears it.
     */
    private Connection m_connection = null;

    /**
     * The URL is read only when getConnection opens a new connection, so changing it does not
     * affect a connection that is already open.
     */
    public void setJdbcUrl(String jdbcUrl) {
        m_jdbcUrl = jdbcUrl;
    }

    @Override
    public Document loadXml(String fileName, String packageName, boolean validate, String xsdName) {
        try (PreparedStatement statement = getConnection().prepareStatement(SELECT_FILE)) {
            statement.setString(1, packageName);
            statement.setString(2, fileName);
            try (ResultSet result = statement.executeQuery()) {
                // No row means the file was never stored or has been deleted. Null is returned
                // instead of an exception, so callers must check for it.
                if (!result.next()) {
                    s_logger.debug("The file " + fileName + " of the package " + packageName + " is not in the database.");
                    return null;
                }
                // packageName + "/" + fileName only names the content in error messages. When
                // validate is false the schema name is dropped, so FileSystemUtilities parses
                // without validation. For example, ("m.xml", "Default", false, "m.xsd") parses
                // without checking, and errors name "Default/m.xml".
                return FileSystemUtilities.loadXml(result.getBytes(1), packageName + "/" + fileName, validate ? xsdName : null);
            }
        } catch (SQLException e) {
            throw new SettingsException("The file {0} of the package {1} cannot be read from the database: {2}", fileName,
                    packageName, e.getMessage());
        }
    }

    @Override
    public void saveXml(Document document, String packageName, String fileName) {
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        try {
            // The raw format adds no whitespace, unlike FileSystemUtilities.saveXml, which
            // pretty-prints. Stored bytes therefore differ from a file written there.
            new XMLOutputter(Format.getRawFormat()).output(document, content);
        } catch (IOException e) {
            throw new SettingsException("The file {0} cannot be written: {1}", fileName, e.getMessage());
        }
        save(packageName, fileName, content.toByteArray());
    }

    @Override
    public void saveFile(File file, String packageName, String fileName) {
        try {
            save(packageName, fileName, Files.readAllBytes(file.toPath()));
        } catch (IOException e) {
            throw new SettingsException("The file {0} cannot be read: {1}", file.getAbsolutePath(), e.getMessage());
        }
    }

    /**
     * Deletes first so the insert does not break the primary key when the file is already stored;
     * the same call works whether or not a row exists.
     */
    private void save(String packageName, String fileName, byte[] content) {
        deleteEntry(packageName, fileName);
        try (PreparedStatement statement = getConnection().prepareStatement(INSERT_FILE)) {
            statement.setString(1, packageName);
            statement.setString(2, fileName);
            statement.setBytes(3, content);
            statement.executeUpdate();
            s_logger.debug("Stored the file " + fileName + " of the package " + packageName + " in the database.");
        } catch (SQLException e) {
            throw new SettingsException("The file {0} of the package {1} cannot be stored in the database: {2}", fileName,
                    packageName, e.getMessage());
        }
    }

    @Override
    public void deleteEntry(String packageName, String fileName) {
        // Deleting a row that does not exist updates zero rows and is not an error.
        try (PreparedStatement statement = getConnection().prepareStatement(DELETE_FILE)) {
            statement.setString(1, packageName);
            statement.setString(2, fileName);
            statement.executeUpdate();
        } catch (SQLException e) {
            throw new SettingsException("The file {0} of the package {1} cannot be deleted from the database: {2}", fileName,
                    packageName, e.getMessage());
        }
    }

    @Override
    public boolean download(String packageName, File directory) {
        // Files land in directory/packageName/fileName. The directory is created only once a first
        // row is found, so an unknown package writes nothing.
        File packageDirectory = new File(directory, packageName);
        boolean found = false;
        try (PreparedStatement statement = getConnection().prepareStatement(SELECT_PACKAGE)) {
            statement.setString(1, packageName);
            try (ResultSet result = statement.executeQuery()) {
                while (result.next()) {
                    found = true;
                    // mkdirs runs for every row but does nothing once the directory exists.
                    packageDirectory.mkdirs();
                    // With the default options, Files.write creates the file or truncates and
                    // overwrites an existing one of the same name.
                    Files.write(new File(packageDirectory, result.getString(1)).toPath(), result.getBytes(2));
                }
            }
        } catch (SQLException e) {
            throw new SettingsException("The package {0} cannot be read from the database: {1}", packageName, e.getMessage());
        } catch (IOException e) {
            throw new SettingsException("The package {0} cannot be written to {1}: {2}", packageName,
                    packageDirectory.getAbsolutePath(), e.getMessage());
        }
        if (!found) {
            s_logger.warn("The package " + packageName + " is not in the database.");
        }
        return found;
    }

    @Override
    public void closeSession() {
        // With no open session this does nothing, so it may be called repeatedly.
        if (m_connection != null) {
            try {
                m_connection.close();
            } catch (SQLException e) {
                s_logger.warn("The database session could not be closed: " + e.getMessage());
            }
            // Cleared even when close failed, so the next operation opens a new connection instead
            // of reusing the old one.
            m_connection = null;
        }
    }

    /** Opens the session on first use and creates the table where it is missing. */
    private Connection getConnection() throws SQLException {
        if (m_connection == null) {
            m_connection = DriverManager.getConnection(m_jdbcUrl);
            // The table is created once for each new connection, before any statement of the
            // caller runs.
            try (Statement statement = m_connection.createStatement()) {
                statement.execute(CREATE_TABLE);
            }
        }
        return m_connection;
    }
}

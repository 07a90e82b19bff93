/*
 * Reads build and version metadata from a version.properties resource next to this class and
 * serves it through static lookups and a command-line entry point. getInstance creates the single
 * instance lazily under the class lock, and getProperty and what both go through it, so the
 * resource is read on first use only. main maps one option to one property, prints the value and
 * exits, while what renders a fixed block of labelled lines.
 */
package com.hp.opr.ts.common;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/** 
 * Collection of version informations. 
 */
public final class Version {
    /**
     * These constants are the property names looked up in version.properties, not their values.
     */
    public static final String LEGAL_COPYRIGHT  = "version.legalCopyright";
    public static final String COMPANY_NAME     = "version.companyName";
    public static final String COMPONENT_NAME   = "version.componentName";
    public static final String COMPONENT_VERSION= "version.componentVersion";
    public static final String FILE_NAME        = "version.fileName";
    public static final String FILE_VERSION     = "version.fileVersion";
    public static final String COMMENTS         = "version.comments";
    public static final String RELEASE_TYPE     = "version.releaseType";
    public static final String CBID             = "version.cbid";
    public static final String PATCH_ID         = "version.patchid";
    public static final String BUILD            = "version.build";
    public static final String OS               = "version.os";
    public static final String OS_VERSION       = "version.osv";
    public static final String LANGUAGE         = "version.language";
    public static final String COMPILER         = "version.compiler";

    /**
     * Created lazily in getInstance and never replaced, so the properties read on first use stay
     * for the life of the JVM.
     */
    private static Version s_instance;
    private final Properties m_props;
    
    /**
     * Loads the version properties file, if present.
     */
    private Version() {
        Properties props = new Properties();
        InputStream is = null; 
        try {
            is = getClass().getResourceAsStream("version.properties");
            if (is != null) {
                props.load(is);
            }
        } catch (IOException e) {
            // A failed load throws away any entries read before the error, so callers see either
            // the full file or nothing.
            props = new Properties();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                	// ignore
                }
            }
        }
        m_props = props;
    }
    
    private Properties getProps() {
        return m_props;
    }
    
    /**
     * Get the <code>Version</code> object instance.
     * @return
     *          A single <code>Version</code> instance.
     */
    public static synchronized Version getInstance() {
        // The method is synchronized, so concurrent first callers cannot build two instances.
        if (s_instance == null) {
            s_instance = new Version();
        }
        return (s_instance);
    }
    
    /**
     * Get the property associated with the named key.
     * @param key
     *          The key used to search the properties
     * @return
     *          The value associated with the key from the properties file. An empty string if no such key exists.
     */
    public static String getProperty(String key) {
        Version version = getInstance();
        // Absent keys map to the empty string, so what and main never print null.
        if (version.getProps().getProperty(key) == null) {
            return("");
        }
        return(version.getProps().getProperty(key));
    }
    
    /**
     * Get all version information.
     * @return
     *          Version information as a <code>String</code>.
     */
    public static String what() {
        // Each field is a label, then its value, then a newline. A missing componentVersion, for
        // example, gives the line Ver      : with nothing after the colon. The company name is not
        // part of this block.
        StringBuilder sb = new StringBuilder();
        sb.append("BegWS    :");
        // The BegWS value is a fixed literal, not read from the properties.
        sb.append("1.0");
        sb.append("\n");
        sb.append("CR       :");
        sb.append(getProperty(LEGAL_COPYRIGHT));
        sb.append("\n");
        sb.append("Name     :");
        sb.append(getProperty(COMPONENT_NAME));
        sb.append("\n");
        sb.append("Ver      :");
        sb.append(getProperty(COMPONENT_VERSION));
        sb.append("\n");
        sb.append("FileN    :");
        sb.append(getProperty(FILE_NAME));
        sb.append("\n");
        sb.append("FileV    :");
        sb.append(getProperty(FILE_VERSION));
        sb.append("\n");
        sb.append("Rtype    :");
        sb.append(getProperty(RELEASE_TYPE));
        sb.append("\n");
        sb.append("CBID     :");
        sb.append(getProperty(CBID));
        sb.append("\n");
        sb.append("OS       :");
        sb.append(getProperty(OS));
        sb.append("\n");
        sb.append("OSV      :");
        sb.append(getProperty(OS_VERSION));
        sb.append("\n");
        sb.append("Desc     :");
        sb.append(getProperty(COMMENTS));
        sb.append("\n");
        sb.append("Patch    :");
        sb.append(getProperty(PATCH_ID));
        sb.append("\n");
        sb.append("Build    :");
        sb.append(getProperty(BUILD));
        sb.append("\n");
        sb.append("Language :");
        sb.append(getProperty(LANGUAGE));
        sb.append("\n");
        sb.append("Compiler :");
        sb.append(getProperty(COMPILER));
        sb.append("\n");
        sb.append("EndWS    :");
        // Returned with no trailing newline after EndWS, so the println in main supplies the final
        // line break.
        return(sb.toString());
    }

    /**
     * Starts program.
     * @param args Program arguments
     */
    public static void main(String[] args) {
        // Only the first argument is examined and extra ones are ignored. No argument at all
        // behaves like -what.
        int nArgCount = args.length;
        if ( nArgCount == 0 || args[0].equals("-what") ) {
            System.out.println(what());
        } else if ( args[0].equals("-h") || args[0].equals("-help") ) {
            printUsage();
        } else if ( args[0].equals("-file") ) {
            // Each option prints the raw value, so an absent property prints an empty line.
            System.out.println(getProperty(FILE_VERSION));
        } else if ( args[0].equals("-version") ) {
            System.out.println(getProperty(COMPONENT_VERSION));
        } else if ( args[0].equals("-component") ) {
            System.out.println(getProperty(COMPONENT_NAME));
        } else if ( args[0].equals("-compiler") ) {
            System.out.println(getProperty(COMPILER));
        } else if ( args[0].equals("-company") ) {
            System.out.println(getProperty(COMPANY_NAME));
        } else if ( args[0].equals("-copyright") ) {
            System.out.println(getProperty(LEGAL_COPYRIGHT));
        } else if ( args[0].equals("-cbid") ) {
            System.out.println(getProperty(CBID));
        } else if ( args[0].equals("-description") ) {
            System.out.println(getProperty(COMMENTS));
        } else if ( args[0].equals("-patchid") ) {
            System.out.println(getProperty(PATCH_ID));
        } else if ( args[0].equals("-rtype") ) {
            System.out.println(getProperty(RELEASE_TYPE));
        } else {
            // illegalUsage exits with status 1 itself, so the exit(0) below runs only for
            // recognised options.
            illegalUsage();
        }
        System.exit(0);
    }

    /**
     * Prints program usage on console and exits with exit code {@code 1}.
     */
    private static void illegalUsage() {
        // Prints the same text as -h before exiting, so an unknown option differs from help only
        // in its exit status.
        printUsage();
        System.exit(1);
    }

    /**
     * Print program usage on console.
     */
    private static void printUsage() {
        // The usage list leaves out -what, which main still accepts.
        System.out.println("");
        System.out.println("Usage: " + Version.class.getCanonicalName()
                + " -h|-help");
        System.out.println("       " + Version.class.getCanonicalName()
                + " -component");
        System.out.println("       " + Version.class.getCanonicalName()
                + " -file");
        System.out.println("       " + Version.class.getCanonicalName()
                + " -version");
        System.out.println("       " + Version.class.getCanonicalName()
                + " -compiler");
        System.out
                .println("       " + Version.class.getCanonicalName()
                        + " -company");
        System.out.println("       " + Version.class.getCanonicalName()
                + " -copyright");
        System.out
                .println("       " + Version.class.getCanonicalName() + " -cbid");
        System.out.println("       " + Version.class.getCanonicalName()
                + " -description");
        System.out.println("       " + Version.class.getCanonicalName()
                + " -patchid");
        System.out.println("       " + Version.class.getCanonicalName()
                + " -rtype");
        System.out.println("");
    }
}

package com.hp.opr.ts.common;

/**
 * Common constants for OPR-TS components.
 */
public final class TsConstants {
    /** Private constructor to prevent instantiation. */
    private TsConstants() {
        // Hide default constructor
    }

    /** Name of system property to set the name of the Spring beans resource which should be used. */
    public static final String SPRING_BEANS_RESOURCE_PROPERTY = "opr.ts.springBeansResource";

    /** Name of default bean resource file. */
    public static final String DEFAULT_SPRING_BEANS_RESOURCE = "opr-topology-sync-beans.xml";

    /** Name of environment (system property) variable holding the path to configuration files and data files. */
    public static final String CONFIG_DIRECTORY_PROPERTY = "opr.toposync.configDir";

    /** Name of environment (system property) variable holding the path to XML schema defintion files. */
    public static final String XSD_DIRECTORY_PROPERTY = "opr.toposync.xsdDir";

    /** Name of subdirectory for synchronization packages contained in the topology-sync config directory. */
    public static final String SYNC_PACKAGES_DIR_NAME = "sync-packages";

    /** Name of directory with default synchronization bundles */
    public static final String DEFAULT_SYNCBUNDLE_DIR = "default";

    /** Name of subdirectory with the topology-sync product configuration files. */
    public static final String PRODUCT_CONFIG_DIR_NAME = "topology-sync";

    /** Three Letter Acronym for OPR-TS in camel case. */
    public static final String PRODUCT_TLA = "OprTs";

    /** Three Letter Acronym for OPR-TS in lower case. */
    public static final String PRODUCT_TLA_LOWER = "opr-ts";

    /** Three Letter Acronym for OPR-TS in upper case. */
    public static final String PRODUCT_TLA_UPPER = "OPR-TS";

    /** Base package name for all classes of the topology-sync product */
    public static final String PRODUCT_BASE_PKG_NAME = "com.hp.opr.ts";

    /**
     * Holds nested classes of constants for individual components, one class per component.
     */
    public static class Components {
        /**
         * Constants of the synchronization application; the private constructor keeps it from
         * being instantiated.
         */
        public static final class SyncApp {
            /** Private constructor to prevent instantiation. */
            private SyncApp() {
                // Hide default constructor
            }

            /** Identifier of the Topology Sync Application. */
            public static final String ID = "HP" + PRODUCT_TLA + "Sync";

            /** Prefix name of the log file of the Topology Sync Application. */
            public static final String LOGFILE_NAME = "toposync";

            /** Name of system property expecting the path to where log files need to be written to. */
            public static final String LOGFILE_DIR_PROPERTY = "opr.toposync.logfile.dir";
        }
    }

    /** Package names of objects exchanged via web services. */
    private static final String[] WS_PACKAGE_NAMES = new String[] {
            // Bulk webservice package (uCMDB web service) ------------
            "com.hp.schemas.ism.bulk._1.transfer",
            // ICiPush webservice (uCMDB web service) ------------------------
            "com.hp.schemas.ism.servicetransition.configurationmanagement._1.configurationitem",
            "com.hp.schemas.ism.servicetransition.configurationmanagement._1.configurationitemextensions",
            // OPR ICiDanglingService webservice -----------------------------
            "com.hp.schemas.opr.servicetransition.configurationmanagement._1.configurationitem.association",
            "com.hp.schemas.opr.servicetransition.configurationmanagement._1.configurationitem.calculationrule",
            "com.hp.schemas.opr.servicetransition.configurationmanagement._1.configurationitem.definition",
            "com.hp.schemas.opr.servicetransition.configurationmanagement._1.configurationitem.nodeextension",
            "com.hp.schemas.opr.servicetransition.configurationmanagement._1.configurationitem.nodegroup",
            "com.hp.schemas.opr.servicetransition.configurationmanagement._1.configurationitem.nodegroupextension",
            "com.hp.schemas.opr.servicetransition.configurationmanagement._1.configurationitem.propagationrule",
            "com.hp.schemas.opr.servicetransition.configurationmanagement._1.configurationitem.serviceextension",
            "com.hp.schemas.opr.servicetransition.configurationmanagement._1.configurationitem.userprofile" };

    /**
     * Return the web service package names as list.
     * 
     * @return Package names
     */
    public static String[] getWsPackages() {
        // Return a clone of the package names array
        return WS_PACKAGE_NAMES.clone();
    }

    /** CI dependency name to use for container relationships, represents the hosted on relation. */
    public static final String CONTAINER_DEPENDENCY_NAME = "container";

    /** Name of attribute to define the key of the host CI associated with a CI. (generated element) */
    public static final String CMDB_ATTRNAME_HOST_KEY = "host_key";

    /** Name of attribute to indicate if the required CIs of this CIs host are complete. (generated element) */
    public static final String CMDB_ATTRNAME_HOST_ISCOMPLETE = "host_iscomplete";

    /** Name of attribute to indicate if the host that a CI is hosted on is a virtual environment. (generated element) */
    public static final String CMDB_ATTRNAME_HOST_ISVIRTUAL = "host_isvirtual";

    /** Name of attribute in cmdb item to which the root container is expected. Used by db and composite adapter. */
    public static final String CMDB_ATTRNAME_ROOT_CONTAINER = "root_container";

    /** System property pointing to home directory of HPE BSM. */
    public static final String BAC_ENV_HOMEDIR = "TOPAZ_HOME";

    /** System property pointing to share directory OM for Unix. */
    public static final String OM_ENV_SHAREDIR = "OvShareDir";

    /** The namespace URI for the uCMDB web service. */
    public static final String WS_RESOURCE_URI = "http://schemas.hp.com/ism/ServiceTransition/ConfigurationManagement/1/ConfigurationItem";

    /** Synchronization package script: Filename for pre-enrichment script. */
    public static final String PREENRICHMENT_FILE = "preEnrichment.groovy";

    /** Synchronization package script: Filename for pre-upload script. */
    public static final String PREUPLOAD_FILE = "preUpload.groovy";

    /** Synchronization package script: Filename for post-upload script. */
    public static final String POSTUPLOAD_FILE = "postUpload.groovy";

}

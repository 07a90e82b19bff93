package com.hp.opr.ts.interfaces.config;

import com.hp.opr.ts.interfaces.enrichment.IMappingSettings;
import com.hp.opr.ts.interfaces.enrichment.IPackageMappingSettings;

/**
 * A synchronization package: its priority and its mapping settings.
 */
public interface ISyncPackage {

    /**
     * @return the priority of the package, 1 to 10
     */
    int getPriority();

    /**
     * @return the type mapping settings
     */
    IMappingSettings getTypeMappingSettings();

    /**
     * @return the context mapping settings
     */
    IMappingSettings getContextMappingSettings();

    /**
     * @return the attribute mapping settings
     */
    IPackageMappingSettings getAttributeMappingSettings();

    /**
     * @return the relation mapping settings
     */
    IMappingSettings getRelationMappingSettings();
}

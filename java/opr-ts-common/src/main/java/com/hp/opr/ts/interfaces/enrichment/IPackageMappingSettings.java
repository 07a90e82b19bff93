package com.hp.opr.ts.interfaces.enrichment;

/**
 * The mapping settings of one mapping file of a synchronization package.
 */
public interface IPackageMappingSettings extends IMappingSettings {
}

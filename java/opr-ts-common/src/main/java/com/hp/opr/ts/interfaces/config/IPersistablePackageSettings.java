package com.hp.opr.ts.interfaces.config;

/**
 * Settings that are kept in the directory of a synchronization package.
 */
public interface IPersistablePackageSettings extends IPersistableSettings {
}

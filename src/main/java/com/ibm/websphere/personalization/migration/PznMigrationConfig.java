/*
 * Supplies migration code with named arguments, extra general arguments, a property store and a
 * debug flag.
 */
package com.ibm.websphere.personalization.migration;

import java.util.Set;

public interface PznMigrationConfig {
	public String getArgument(String argName);
    Set getGeneralArgs();
    void setProperty(String name, String value);
    String getProperty(String name);
    boolean debugEnabled();
}

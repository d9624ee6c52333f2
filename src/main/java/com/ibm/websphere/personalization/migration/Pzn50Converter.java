/*
 * Adapts a converter-framework object into a PznMigrationConfig, so that PznMigrate can run an
 * export from the converter's own property set. Arguments and properties are read and written
 * under fixed "migprop." key prefixes.
 */
package com.ibm.websphere.personalization.migration;

import com.ibm.icm.jcr.migration.converter.BaseConverter;

import java.util.HashSet;
import java.util.Set;

public class Pzn50Converter extends BaseConverter implements PznMigrationConfig {
    int debugMode = 0;

    /**
     * These defaults go under the convert prefix. getArgument checks the init prefix first, so an
     * init value of sourceVersion or migrateAction overrides them.
     */
    public Pzn50Converter() throws Exception {
		super();
        setArgument("sourceVersion", "IS_WP50X");
        setArgument("migrateAction", "export");
    }
    /**
     * Runs the whole migration synchronously, with this object as its config. It returns 0 unless
     * an exception escapes.
     */
    public int convertIn() throws Exception {
        PznMigrate pznMigrate = new PznMigrate();
        pznMigrate.performMigration(this);
        return 0;
    }
    public int convertOut() throws Exception {
		return -1;
    }
   
    private void setArgument(String name, String value) {
        super.setProperty("migprop.convert." + name,value);
    }
    /**
     * Lookup order is init, then convert, then common. A null, blank or literal "null" value falls
     * through to the next level. For example, init.workspace=" " with convert.workspace="ws1"
     * returns "ws1".
     */
    public String getArgument(String name) {
        String returnVal = super.getProperty("migprop.init." + name);
        if ((returnVal == null) || returnVal.trim().equals("") || returnVal.equals("null")) {
            returnVal = super.getProperty("migprop.convert." + name);
        } if ((returnVal == null) || returnVal.trim().equals("") || returnVal.equals("null")) {
        	returnVal = super.getProperty("migprop.common." + name);
        }
        if ("null".equals(returnVal)) {
            returnVal = null;        	
        }
        return returnVal;
    }
    public Set getGeneralArgs() {
        return new HashSet();
        
    }
    public String getProperty(String propName) {
        return super.getProperty("migprop.convert.pznprop." + propName);    	
    }
    public void setProperty(String propName, String value) {
        super.setProperty("migprop.convert.pznprop." + propName,value);
    }
    /**
     * debugMode caches the flag: 0 means not yet read, 1 means true and 2 means false. The debug
     * argument is therefore read only once.
     */
    public boolean debugEnabled() {
    	if (debugMode == 0) {
    		debugMode = ("true".equals(getArgument("debug"))?1:2);
    	}
    	return (debugMode == 1);    	
    }

	
 }

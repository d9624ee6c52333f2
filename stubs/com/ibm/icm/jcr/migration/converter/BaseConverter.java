// Stand-in for the base class of converters in Content Manager's JCR migration framework
// (com.ibm.icm.jcr.migration.converter.BaseConverter). The framework hands a converter its
// migration properties (migprop.*); here they are taken from the system properties of that
// name when the converter is created, and kept in a java.util.Properties.
package com.ibm.icm.jcr.migration.converter;

import java.util.Enumeration;
import java.util.Properties;

public abstract class BaseConverter {

    private Properties properties = new Properties();

    public BaseConverter() throws Exception {
        Enumeration names = System.getProperties().propertyNames();
        while (names.hasMoreElements()) {
            String name = (String) names.nextElement();
            if (name.startsWith("migprop.")) {
                properties.setProperty(name, System.getProperty(name));
            }
        }
    }

    public String getProperty(String name) {
        return properties.getProperty(name);
    }

    public void setProperty(String name, String value) {
        properties.setProperty(name, value);
    }

    /** Converts the source data in; returns 0 on success. */
    public abstract int convertIn() throws Exception;

    /** Converts the data out again; returns 0 on success. */
    public abstract int convertOut() throws Exception;
}

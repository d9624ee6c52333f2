// Stand-in for WebAppFilter of WebSphere Portal's configuration migration: the filter a
// component registers to rename its web applications, update their portlet parameters and
// give the location of their new archives while a portal configuration is migrated.
package com.ibm.websphere.personalization.migration;

import java.util.Properties;

public abstract class WebAppFilter {

    /** The name the given web application has after migration. */
    public abstract String getUpdatedWebappName(String webappName);

    /** The web applications this filter updates. */
    public abstract String[] getUpdatedWebapps();

    /** The parameters the given portlet component has after migration. */
    public abstract Properties updateParameters(String componentId, Properties params);

    /** The location of the archive of the given component after migration. */
    public abstract String getURL(String componentId, String url);
}

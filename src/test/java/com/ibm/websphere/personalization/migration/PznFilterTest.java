/*
 * Checks PznFilter through the WebAppFilter interface: how it renames the old web application
 * names, rewrites their portlet parameters and replaces their WAR URL. A name it does not know,
 * such as other.1001, passes through getUpdatedWebappName and getURL unchanged.
 */
package com.ibm.websphere.personalization.migration;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Properties;

import org.junit.jupiter.api.Test;

class PznFilterTest {

    WebAppFilter filter = new PznFilter();

    @Test
    void renamesTheWebAppsAndMovesAuthorParametersToTheirNewNames() {
        String[] names = filter.getUpdatedWebapps();
        String[] updated = new String[names.length];
        // getUpdatedWebapps lists four old names, and two of them map to each of the two new
        // names.
        for (int i = 0; i < names.length; i++) {
            updated[i] = filter.getUpdatedWebappName(names[i]);
        }
        assertArrayEquals(new String[] {"pzn.6.author.1001", "pzn.6.ruleportlet.1001", "pzn.6.author.1001",
                "pzn.6.ruleportlet.1001"}, updated);
        assertEquals("other.1001", filter.getUpdatedWebappName("other.1001"));

        Properties params = new Properties();
        params.setProperty("pzn.showPrefixedNames", "<![CDATA[true]]>");
        params.setProperty("pzn.allowConfiguration", "false");
        // For the author application only the renamed caf.showPrefixedNames survives, with its
        // CDATA-wrapped value copied as is; pzn.allowConfiguration is dropped.
        Properties result = filter.updateParameters("pzn.author.1001.2", params);
        assertEquals(1, result.size());
        assertEquals("<![CDATA[true]]>", result.getProperty("caf.showPrefixedNames"));

        assertEquals("file://localhost/$server_root$/pzn/prereq.pzn/pznauthorportlet.ear/Personalization_Workspace_6.ear/pznauthorportlet.war",
                filter.getURL("pzn.author.1001", "file:/old.war"));
        assertEquals("file:/old.war", filter.getURL("other.1001", "file:/old.war"));
    }

    @Test
    void ruleportletParametersAreRenamedInPlace() {
        Properties params = new Properties();
        params.setProperty("pzn.allowConfiguration", "<![CDATA[true]]>");
        params.setProperty("Show details at this destination", "<![CDATA[local]]>");
        params.setProperty("Location of the template JSP", "/detail.jsp");
        params.setProperty("title", "News");
        // For the rule portlet, pzn.allowConfiguration is kept under a new name instead of
        // dropped. The destination value changes inside its CDATA wrapper, and title passes
        // through.
        Properties result = filter.updateParameters("pzn.ruleportlet.1001.1", params);
        assertEquals("<![CDATA[true]]>", result.getProperty("caf.forcePluginConfiguration"));
        assertNull(result.getProperty("pzn.allowConfiguration"));
        assertEquals("<![CDATA[jsp]]>", result.getProperty("Show details at this destination"));
        assertEquals("News", result.getProperty("title"));
    }
}

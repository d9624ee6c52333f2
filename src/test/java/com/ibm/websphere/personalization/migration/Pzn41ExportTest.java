/*
 * Runs the IS_WP41X export of PznMigrate on sample project files, then reads the written node
 * files back with NodeFiles to check their count, keys and properties. Top-level objects are keyed
 * "/Name" and rules in a project folder "/shop/Name". A child node such as a rule mapping sits in
 * a folder named after its parent. Rule bodies are stored Base64-encoded and are decoded as UTF-8
 * before their XML is matched.
 */
package com.ibm.websphere.personalization.migration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.Base64;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class Pzn41ExportTest {

    @Test
    void exportsTwoProjectsWithRulesCampaignsSpotsAndMappings(@TempDir Path out) throws Exception {
        // An empty .node file placed in the output folder beforehand. The test expects the export
        // to delete it; if it stayed, NodeFiles.read would fail parsing it before the existence
        // check.
        File stale = out.resolve("stale.node").toFile();
        stale.createNewFile();
        String data = "src/test/resources/migration/p41/";
        PznMigrate.main(new String[] {"-DsourceVersion=IS_WP41X", "-DmigrateAction=export", "-Dworkspace=ws1",
                "-DexportPath=" + out, "-DimportNode=/Shop", data + "shop.pzn", data + "extra/extra.pzn"});

        Map<String, Map<String, String>> nodes = NodeFiles.read(out.toFile());
        // collections News and Ads (two projects), campaign, folder, three rules, spot, two mappings
        assertEquals(10, nodes.size(), nodes.keySet().toString());
        assertFalse(stale.exists());
        assertEquals("shop.NewsManager", nodes.get("/News").get("ibmpersonalization:managerClass"));
        assertEquals("shop.Ads", nodes.get("/Ads").get("ibmpersonalization:resourceClass"));
        assertEquals("2004-06-01T08:00:00.000-00:00", nodes.get("/Summer").get("ibmpersonalization:start"));
        // getTextContent returns decoded text, so the ampersand must have been escaped in the
        // written XML for the file to parse and match here.
        assertEquals("Sell more in summer & autumn", nodes.get("/Summer").get("icm:description"));
        assertEquals("icm:folder", nodes.get("/shop").get("jcr:nodeType"));

        Map<String, String> rule = nodes.get("/shop/TopNews");
        // icm:path is the import node joined with the folder (/Shop plus /shop), while the
        // contextId below also appends the rule's own name.
        assertEquals("/Shop/shop", rule.get("icm:path"));
        String body = new String(Base64.getDecoder().decode(rule.get("ibmpersonalization:contents")), "UTF-8");
        assertTrue(body.contains("<rule contextId=\"/Shop/shop/TopNews\" outputType=\"News\" type=\"SelectAction\">"
                + "<selectActionParams resourceCollection=\"/Shop/News\">"), body);
        assertTrue(body.contains("<sortStatement propertyName=\"published\" sortOrder=\"descending\"/>"), body);
        body = new String(Base64.getDecoder().decode(nodes.get("/shop/BuyerNews").get("ibmpersonalization:contents")), "UTF-8");
        assertTrue(body.contains("<profiler name=\"/Shop/shop/Buyers\"><binding><profiles operation=\"or\">"
                + "<profile name=\"Frequent\"/></profiles><actions><actionRef name=\"/Shop/shop/TopNews\"/>"
                + "<profiler name=\"/Shop/shop/Buyers\"><binding>"), body);
        assertEquals("ProfilerRule", nodes.get("/shop/Buyers").get("ibmpersonalization:type"));

        assertEquals("/Shop/News", nodes.get("/HeadlineSpot").get("ibmpersonalization:outputType"));
        Map<String, String> mapping = nodes.get("/HeadlineSpot/ibmpersonalization:defaultRuleMapping");
        assertEquals("/Shop/shop/TopNews", mapping.get("ibmpersonalization:rulePath"));
        assertEquals("News", mapping.get("ibmpersonalization:outputType"));
        // The campaign mapping's sv:name is not fixed by the test, so the loop takes whichever key
        // lies under /Summer/. If there were none, mapping would still hold the spot's default
        // mapping, and the BuyerNews check below would fail.
        for (String key : nodes.keySet()) {
            if (key.startsWith("/Summer/")) {
                mapping = nodes.get(key);
            }
        }
        assertEquals("/Shop/shop/BuyerNews", mapping.get("ibmpersonalization:rulePath"));
        assertEquals("/Shop/Summer", mapping.get("ibmpersonalization:contentSpotPath"));
        assertEquals("News", mapping.get("ibmpersonalization:outputType"));
    }

    @Test
    void exportsRulesWithoutPackageFromTextInPiecesAndSkipsOtherFiles(@TempDir Path out) throws Exception {
        // Xerces hands project.xml's "resources" over in two pieces; rules/ also holds a notes.txt
        PznMigrate.main(new String[] {"-DsourceVersion=IS_WP41X", "-DmigrateAction=export", "-Dworkspace=base",
                "-DexportPath=" + out, "-DimportNode=/Shop", "src/test/resources/migration/sample41/project.xml"});

        Map<String, Map<String, String>> nodes = NodeFiles.read(out.toFile());
        // collection, campaign, three rules, spot, two mappings
        assertEquals(8, nodes.size(), nodes.keySet().toString());
        assertEquals("com.acme.News", nodes.get("/News").get("ibmpersonalization:resourceClass"));
        for (String rule : new String[] {"ShowNews", "Sporty", "BindNews"}) {
            // A rule without a package gets no folder: its key is "/Name", its icm:path is the
            // bare import node and its contextId is /Shop/Name.
            assertEquals("/Shop", nodes.get("/" + rule).get("icm:path"));
            assertEquals(rule, nodes.get("/" + rule).get("icm:title"));
            String body = new String(Base64.getDecoder().decode(nodes.get("/" + rule).get("ibmpersonalization:contents")), "UTF-8");
            assertTrue(body.contains("<rule contextId=\"/Shop/" + rule + "\""), body);
        }
    }
}

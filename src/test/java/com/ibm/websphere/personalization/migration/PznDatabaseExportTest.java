/*
 * Fills a Derby database from a SQL script once for the class. It then exports the data three
 * ways: through PznMigrate with IS_WP42X, through PznMigrate with IS_WP50X, and through
 * Pzn50Converter, each into its own folder. check holds the assertions all three share. check50
 * adds the creation and modification times expected from the IS_WP50X and converter exports.
 */
package com.ibm.websphere.personalization.migration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Base64;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Exports the project of a small Derby database, reached through the Cloudscape stand-in driver, from PznMigrate and from Pzn50Converter. */
class PznDatabaseExportTest {

    @TempDir
    static Path dir;

    static String dbname;

    @BeforeAll
    static void createDatabase() throws Exception {
        // Derby writes its log to this file instead of derby.log in the working directory, so the
        // property must be set before the first connection.
        System.setProperty("derby.stream.error.file", "target/derby.log");
        dbname = dir.resolve("pzndb").toString();
        String sql = new String(Files.readAllBytes(new File("src/test/resources/migration/pzn-db.sql").toPath()), "UTF-8");
        try (Connection con = DriverManager.getConnection("jdbc:derby:" + dbname + ";create=true", "pzn", "pw");
             Statement st = con.createStatement()) {
            // The script is split on a semicolon followed by a newline, so each statement must end
            // that way. Empty pieces, such as the text after the last statement, are skipped.
            for (String stmt : sql.split(";\n")) {
                if (stmt.trim().length() > 0) {
                    st.execute(stmt);
                }
            }
        }
    }

    static Map<String, Map<String, String>> export(String version) throws Exception {
        // Naming the folder after the version keeps the two PznMigrate exports, and the
        // converter's folder, apart in the shared directory.
        File out = dir.resolve(version).toFile();
        PznMigrate.main(new String[] {"-DsourceVersion=" + version, "-DmigrateAction=export", "-Dworkspace=ws1",
                "-DexportPath=" + out, "-DimportNode=/Shop", "-Ddbdriver=com.ibm.db2j.jdbc.DB2jDriver",
                "-Ddbname=" + dbname, "-Ddbuserid=pzn", "-Ddbpassword=pw"});
        return check(out);
    }

    static Map<String, Map<String, String>> check(File out) throws Exception {
        Map<String, Map<String, String>> nodes = NodeFiles.read(out);
        // collection, folder, rule, campaign, content spot, default mapping, campaign mapping
        assertEquals(7, nodes.size(), nodes.keySet().toString());
        Map<String, String> rule = nodes.get("/shop/TopNews");
        String body = new String(Base64.getDecoder().decode(rule.get("ibmpersonalization:contents")), "UTF-8");
        assertTrue(body.contains("<rule contextId=\"/Shop/shop/TopNews\" outputType=\"News\" type=\"SelectAction\">"
                + "<selectActionParams resourceCollection=\"/Shop/News\">"), body);
        assertEquals("shop.NewsManager", nodes.get("/News").get("ibmpersonalization:managerClass"));
        assertEquals("/Shop/shop/TopNews", nodes.get("/HeadlineSpot/ibmpersonalization:defaultRuleMapping").get("ibmpersonalization:rulePath"));
        assertEquals("/Shop/Summer", nodes.get("/Summer/m2").get("ibmpersonalization:contentSpotPath"));
        return nodes;
    }

    @Test
    void exports42WithTheLastModifiedTimes() throws Exception {
        Map<String, Map<String, String>> nodes = export("IS_WP42X");
        // The expected text is produced by MigrationObject.XPATH_DATE_FORMATTER rather than
        // written as a literal, so it follows whatever pattern and zone that formatter has.
        String jan = MigrationObject.XPATH_DATE_FORMATTER.format(new java.util.Date(1072915200000L));
        assertEquals(jan, nodes.get("/shop/TopNews").get("jcr:created"));
        assertEquals(jan, nodes.get("/HeadlineSpot/ibmpersonalization:defaultRuleMapping").get("jcr:lastModified"));
    }

    @Test
    void exports50WithCreatedAndLastModifiedFromTheMetadata() throws Exception {
        check50(export("IS_WP50X"));
    }

    @Test
    void pzn50ConverterExportsWithTheMigrationFrameworksProperties() throws Exception {
        File out = dir.resolve("converter").toFile();
        // The converter reads its settings from these system properties instead of arguments. Its
        // output lands in the migprop.convert.exportPath folder, which check reads.
        String[][] props = {{"migprop.init.dbdriver", "com.ibm.db2j.jdbc.DB2jDriver"}, {"migprop.init.dbname", dbname},
                {"migprop.init.dbuserid", "pzn"}, {"migprop.init.dbpassword", "pw"}, {"migprop.init.exportPath", "null"},
                {"migprop.convert.exportPath", out.toString()}, {"migprop.convert.importNode", "/Shop"},
                {"migprop.common.workspace", "base"}};
        for (String[] p : props) {
            System.setProperty(p[0], p[1]);
        }
        // The finally clears every property even when convertIn throws or the assertion fails, so
        // no setting leaks into later tests in the same JVM.
        try {
            assertEquals(0, new Pzn50Converter().convertIn());
        } finally {
            for (String[] p : props) {
                System.clearProperty(p[0]);
            }
        }
        check50(check(out));
    }

    static void check50(Map<String, Map<String, String>> nodes) {
        // The rule carries its creation time as jcr:created, the campaign as icm:created.
        assertEquals("2004-01-01T00:00:00.000-00:00", nodes.get("/shop/TopNews").get("jcr:created"));
        assertEquals("2004-03-02T00:00:00.000-00:00", nodes.get("/shop/TopNews").get("jcr:lastModified"));
        assertEquals("2004-05-01T00:00:00.000-00:00", nodes.get("/Summer").get("icm:created"));
        assertEquals("2004-05-20T00:00:00.000-00:00", nodes.get("/Summer").get("jcr:lastModified"));
    }
}

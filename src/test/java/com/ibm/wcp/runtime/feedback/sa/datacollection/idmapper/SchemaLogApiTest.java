/*
 * Tests SchemaLogApi against an in-memory Derby database built from the feedback SQL script,
 * feeding it token vectors and reading the resulting rows back as text. hit builds the tokens for
 * one request, webmart creates and loads a separately named database for each test so their rows
 * never mix, and rows flattens a query result into a string compared with the expected one. The
 * first test logs hits from two user agents and checks facts, dimensions, sessions, referrers,
 * browsers and parameters. The second logs more distinct return codes than the code cache holds.
 */
package com.ibm.wcp.runtime.feedback.sa.datacollection.idmapper;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.wcp.analysis.util.LogUtils;

import java.io.OutputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Date;
import java.util.Vector;

import org.apache.derby.jdbc.EmbeddedDataSource;
import org.apache.derby.tools.ij;
import org.junit.jupiter.api.Test;

/**
 * SchemaLogApi writes logged hits into the FEEDBACK web mart on Derby (the Cloudscape helpers):
 * dimension rows, hits with their parameters, and sessions, a session made up for each visitor
 * that comes without a session id.
 */
class SchemaLogApiTest {

    /** The tokens a page-view record has for a request, without a session id. */
    private static Vector hit(String userAgent, String url, String referrer, String... categories) {
        Vector tokens = new Vector();
        tokens.add(LogUtils.createToken(0, "127.0.0.1"));
        tokens.add(LogUtils.createToken(32, "HTTP/1.1"));
        tokens.add(LogUtils.createToken(34, url));
        if (referrer != null) {
            tokens.add(LogUtils.createToken(35, "http"));
            tokens.add(LogUtils.createToken(36, "www.example.org"));
            tokens.add(LogUtils.createToken(37, referrer));
        }
        tokens.add(LogUtils.createToken(5, userAgent));
        // The timestamp is the current time, and no assertion reads it.
        tokens.add(LogUtils.createDateTimeToken(31, new Date()));
        // With no categories given, the varargs array is empty and no key-value token is added at
        // all.
        if (categories.length > 0)
            tokens.add(LogUtils.createKVPToken(83, "wcpCategory", categories));
        return tokens;
    }

    private static String rows(Statement s, String sql) throws Exception {
        StringBuilder text = new StringBuilder();
        try (ResultSet rs = s.executeQuery(sql)) {
            while (rs.next()) {
                // JDBC columns are 1-based. A SQL NULL comes back from getString as null and is
                // appended as the text "null".
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
                    text.append(i > 1 ? "," : "").append(rs.getString(i));
                // Every row ends with a semicolon, so rows (1,a) and (2,b) give "1,a;2,b;" and an
                // empty result gives "".
                text.append(';');
            }
        }
        return text.toString();
    }

    private EmbeddedDataSource webmart(String name) throws Exception {
        EmbeddedDataSource ds = new EmbeddedDataSource();
        ds.setDatabaseName("memory:" + name);
        // Derby creates the in-memory database on the first connection, with the name prefixed by
        // memory:.
        ds.setCreateDatabase("create");
        try (Connection c = ds.getConnection()) {
            // runScript returns the number of failed statements, so 0 means the whole schema
            // script ran, and its output is discarded.
            assertEquals(0, ij.runScript(c, getClass().getResourceAsStream("/sql/feedback-derby.sql"), "UTF-8",
                    OutputStream.nullOutputStream(), "UTF-8"));
        }
        return ds;
    }

    @Test
    void hitsOfTwoVisitorsBecomeRowsAndTwoSessions() throws Exception {
        EmbeddedDataSource ds = webmart("webmart");

        SchemaLogApi api = new SchemaLogApi(ds, "FEEDBACK");
        String firefox = "Mozilla/5.0 (X11; Linux x86_64) Firefox/120.0";
        api.logInfo(hit(firefox, "/wps/portal/home", "/search", "news", "sports"));
        api.logInfo(hit(firefox, "/wps/portal/news", null));
        api.logInfo(hit("curl/8.5.0", "/wps/portal/home", null));

        try (Connection c = ds.getConnection(); Statement s = c.createStatement()) {
            // Hits 1 and 3 share resource 1 because both request /wps/portal/home. Hits 1 and 2
            // share session 1 because they come from the same agent, and the curl hit opens
            // session 2.
            assertEquals("1,1,1;2,2,1;3,1,2;", rows(s, "SELECT ID, RESOURCE_ID, SESSION_ID FROM FEEDBACK.HIT_FACTS ORDER BY ID"));
            assertEquals("1,/wps/portal/home;2,/wps/portal/news;", rows(s, "SELECT ID, NAME FROM FEEDBACK.RESOURCES ORDER BY ID"));
            // one session per visitor, the first entered from the referrer
            assertEquals("1,2,2.0,2.0,1;2,1,1.0,1.0,2;",
                    rows(s, "SELECT S.ID, S.EXITRESOURCE_ID, S.HITS, S.PAGEVIEWS, U.BROWSER_ID FROM FEEDBACK.SESSION_FACTS S"
                            + " JOIN FEEDBACK.USERAGENTS U ON U.ID = S.USERAGENT_ID ORDER BY S.ID"));
            // An inner join, so only the one session whose first hit carried a referrer yields a
            // row.
            assertEquals("www.example.org,/search;",
                    rows(s, "SELECT H.NAME, U.NAME FROM FEEDBACK.SESSION_FACTS S JOIN FEEDBACK.REFERRER R ON R.ID = S.REFERRER_ID"
                            + " JOIN FEEDBACK.REFERRERHOST H ON H.ID = R.REFHOST_ID JOIN FEEDBACK.REFERRERURL U ON U.ID = R.REFERRERURL_ID"));
            // The curl agent matches no pattern and is stored as Unknown.
            assertEquals("Mozilla/5.0x;Unknown;", rows(s, "SELECT NAME FROM FEEDBACK.BROWSERS ORDER BY ID"));
            // the first hit's categories, as its parameters
            assertEquals("1,83,wcpCategory,news;1,83,wcpCategory,sports;",
                    rows(s, "SELECT HP.HIT_ID, HP.PARMTYPE, K.NAME, V.\"VALUE\" FROM FEEDBACK.HITPARMS HP"
                            + " JOIN FEEDBACK.KEY_VALUE_COMBO C ON C.PARMS_ID = HP.PARMS_ID"
                            + " JOIN FEEDBACK.KEY_VALUE_PAIR P ON P.ID = C.KEYVALUEPAIR_ID"
                            + " JOIN FEEDBACK.\"KEY\" K ON K.ID = P.KEY_ID JOIN FEEDBACK.\"VALUE\" V ON V.ID = P.VALUE_ID ORDER BY V.ID"));
        }

        // the last browser patterns, ahead of Unknown
        api.logInfo(hit("Mozilla/6.0 (X11; Linux)", "/wps/portal/home", null));
        api.logInfo(hit("Mozilla/3.01 (X11; I; SunOS 5.5.1 sun4m)", "/wps/portal/home", null));
        try (Connection c = ds.getConnection(); Statement s = c.createStatement()) {
            // The two new agents become browsers 3 and 4, after the two rows already stored.
            assertEquals("Mozilla/5.0x;Unknown;Mozilla/6.0x;Mozilla;", rows(s, "SELECT NAME FROM FEEDBACK.BROWSERS ORDER BY ID"));
        }
    }

    @Test
    void aFullReturnCodeCacheStillTakesNewCodes() throws Exception {
        EmbeddedDataSource ds = webmart("codes");
        SchemaLogApi api = new SchemaLogApi(ds, "FEEDBACK");
        // the return code cache holds 60 codes and frees one at a time
        for (int code = 200; code <= 260; code++) {
            Vector tokens = hit("curl/8.5.0", "/wps/portal/home", null);
            // Each hit gets its own return code, from 200 to 260, which makes 61 distinct codes.
            tokens.add(LogUtils.createToken(3, String.valueOf(code)));
            api.logInfo(tokens);
        }
        try (Connection c = ds.getConnection(); Statement s = c.createStatement()) {
            // A count of 61 shows that every hit was stored, including the one logged after the
            // cache was full.
            assertEquals("61,1,206;", rows(s, "SELECT COUNT(*), MIN(RETURNCODE_ID), MAX(RETURNCODE_ID) FROM FEEDBACK.HIT_FACTS"));
        }
    }
}

/*
 * Starts the feedback portal with an in-memory Derby database, sends three page requests from two
 * HTTP clients, then reads the FEEDBACK tables over JDBC to check what the portal recorded.
 * LogSettings' flush interval is set to 200 before the portal starts. The session query is polled
 * until it matches, because the records can reach the database some time after the responses have
 * returned. get checks that each response is 200, and rows flattens a query result into text that
 * the assertions compare. The server is stopped in finally, whatever the outcome.
 */
package portal;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.wcp.analysis.util.LogSettings;

import java.net.CookieManager;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.jupiter.api.Test;

/**
 * The portal page's bean calls go through the feedback listener into the web mart:
 * two visitors' requests become their two sessions, the hits and the logged parameters.
 */
class FeedbackPortalTest {

    /**
     * Sends at most one extra header, taken from headers[0] and headers[1]. The body is discarded
     * because only the status code is checked.
     */
    private static void get(HttpClient client, String url, String userAgent, String... headers) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(url)).header("User-Agent", userAgent);
        if (headers.length > 0)
            request.header(headers[0], headers[1]);
        assertEquals(200, client.send(request.build(), HttpResponse.BodyHandlers.discarding()).statusCode());
    }

    /**
     * Each row becomes its column values joined by commas and closed by ';'. For example, rows
     * (2.0, a) and (1.0, b) give "2.0,a;1.0,b;". An empty result gives "", and a SQL NULL shows up
     * as "null".
     */
    private static String rows(Statement s, String sql) throws Exception {
        StringBuilder text = new StringBuilder();
        try (ResultSet rs = s.executeQuery(sql)) {
            while (rs.next()) {
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
                    text.append(i > 1 ? "," : "").append(rs.getString(i));
                text.append(';');
            }
        }
        return text.toString();
    }

    @Test
    void twoVisitorsPageViewsCategoriesAndRatingReachTheWebMart() throws Exception {
        LogSettings.getInstance().setFlushInterval(200);
        Server server = FeedbackPortal.start(0, "memory:portal");
        // The base URL uses the port that the first connector actually bound, since the portal was
        // started with port 0.
        String page = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/wps/portal/";
        // Each client keeps its own cookie store, so the portal sees two sessions: one for alice's
        // two requests and one for bob's single request.
        HttpClient alice = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
        HttpClient bob = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
        get(alice, page + "home?category=news&category=sports", "Mozilla/5.0 (Windows NT 10.0) Firefox/120.0",
                "Referer", "http://www.example.org/search?q=news");
        get(alice, page + "products?rating=4&resource=p42&collection=Products", "Mozilla/5.0 (Windows NT 10.0) Firefox/120.0");
        get(bob, page + "home", "curl/8.5.0");

        try (Connection c = DriverManager.getConnection("jdbc:derby:memory:portal"); Statement s = c.createStatement()) {
            String sessions = "SELECT S.HITS, R.NAME, U.NAME FROM FEEDBACK.SESSION_FACTS S JOIN FEEDBACK.RESOURCES R"
                    + " ON R.ID = S.EXITRESOURCE_ID JOIN FEEDBACK.USERAGENTS U ON U.ID = S.USERAGENT_ID ORDER BY S.ID";
            // Sessions are listed in id order. Alice's session has 2 hits and exits at products,
            // her last page; bob's has 1 hit on home. HITS comes back as text such as 2.0.
            String expected = "2.0,/wps/portal/products,Mozilla/5.0 (Windows NT 10.0) Firefox/120.0;1.0,/wps/portal/home,curl/8.5.0;";
            // Tries up to 100 times with a 100 ms sleep between tries, about ten seconds in all.
            // The assert that follows then reports whatever mismatch remains.
            for (int i = 0; i < 100 && !expected.equals(rows(s, sessions)); i++)
                Thread.sleep(100);
            assertEquals(expected, rows(s, sessions));
            // Only alice's first request carried a Referer, so exactly one session has a referrer.
            assertEquals("1;", rows(s, "SELECT COUNT(*) FROM FEEDBACK.SESSION_FACTS WHERE REFERRER_ID IS NOT NULL"));
            // The three requests give three hits.
            assertEquals("3;", rows(s, "SELECT COUNT(*) FROM FEEDBACK.HIT_FACTS"));
            // Each query parameter is expected as a key/value pair tagged with its hit's parameter
            // type. The keys are renamed: category becomes wcpCategory, while rating, resource and
            // collection become wcpRating, wcpRatingResId and wcpRatingCollection. The rows are
            // ordered by value id.
            assertEquals("83,wcpCategory,news;83,wcpCategory,sports;85,wcpRating,4;85,wcpRatingResId,p42;85,wcpRatingCollection,Products;",
                    rows(s, "SELECT HP.PARMTYPE, K.NAME, V.\"VALUE\" FROM FEEDBACK.HITPARMS HP"
                            + " JOIN FEEDBACK.KEY_VALUE_COMBO C ON C.PARMS_ID = HP.PARMS_ID"
                            + " JOIN FEEDBACK.KEY_VALUE_PAIR P ON P.ID = C.KEYVALUEPAIR_ID"
                            + " JOIN FEEDBACK.\"KEY\" K ON K.ID = P.KEY_ID JOIN FEEDBACK.\"VALUE\" V ON V.ID = P.VALUE_ID ORDER BY V.ID"));
        } finally {
            // Stopping the server in finally frees its port even when an assertion fails.
            server.stop();
        }
    }
}

/*
 * Drives each feedback bean with fake portal requests and checks what reaches the recording
 * listener and LmLogApi's logged list. Setup sets the transaction types, shortens the flush
 * interval, registers RecordingFeedbackListener and waits for the worker threads to park. Each
 * test logs through a bean and then takes one flushed token list per request from the listener's
 * static queue, so every call that flushes needs its own poll. Counts and rule info carry from one
 * request to the next because every request in a test returns the same session proxy.
 */
package com.ibm.wcp.analysis.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.wcp.analysis.beans.Action;
import com.ibm.wcp.analysis.beans.CustomLog;
import com.ibm.wcp.analysis.beans.PageView;
import com.ibm.wcp.analysis.beans.Rating;
import com.ibm.wcp.analysis.likeminds.LmLogApi;
import com.ibm.wcp.analysis.util.LogSettings;
import com.ibm.websphere.personalization.HttpServletRequestObjectWrapper;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.personalization.resources.collections.ResourceCollection;
import com.ibm.websphere.personalization.resources.collections.ResourceCollectionRegistry;
import com.ibm.websphere.personalization.service.feedback.FeedbackServiceImpl;
import com.ibm.websphere.personalization.util.ClickThru;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Each feedback job, called as a portal page calls it, reaches the feedback listener
 * as the tokens of its request, and actions and ratings reach the LikeMinds listener.
 */
class FeedbackJobsTest {

    @BeforeAll
    static void startLogging() throws Exception {
        // The types map purchase to 1, which is why a purchase reaches LmLogApi as "action 1".
        System.setProperty("likeminds.trxTypes", "purchase=1,view=2");
        LogSettings settings = LogSettings.getInstance();
        // A short interval lets flushed requests arrive well inside the 10-second poll of
        // flushedTokens.
        settings.setFlushInterval(200);
        // Registering by class name sends every flushed request into the static queue of
        // RecordingFeedbackListener.
        settings.addCustomListener(RecordingFeedbackListener.class.getName());
        // the listener threads take events once they wait on the queue
        for (int i = 0; i < 250 && !listenersWaiting(); i++) {
            // The wait is at most 250 times 20 ms, which is 5 seconds, before the tests start
            // anyway.
            Thread.sleep(20);
        }
    }

    /**
     * Returns true when every thread named "wm/default" plus a number is WAITING, and also when no
     * such thread exists yet.
     */
    private static boolean listenersWaiting() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().matches("wm/default \\d+") && t.getState() != Thread.State.WAITING) {
                return false;
            }
        }
        return true;
    }

    /**
     * Both collections are static and shared by all tests, so anything left over would be picked
     * up by the next test's first poll.
     */
    @BeforeEach
    void clear() {
        RecordingFeedbackListener.flushed.clear();
        LmLogApi.logged.clear();
    }

    /**
     * Every page comes from the same user with query tab=2, and its Referer gives the expected
     * tokens 35, 36 and 37: scheme, host with port, and path without the query.
     */
    private static HttpServletRequest page(HttpSession session, String uri) {
        return PageRequests.request(session, "alice", uri, "tab=2",
                "User-Agent", "Mozilla/5.0", "Referer", "http://portal.example:9080/wps/portal/home?x=1");
    }

    /**
     * Each call takes exactly one flushed request, waiting up to 10 seconds; if none arrives, the
     * test fails with the message.
     */
    private static List<String> flushedTokens() throws InterruptedException {
        List<String> tokens = RecordingFeedbackListener.flushed.poll(10, TimeUnit.SECONDS);
        assertTrue(tokens != null, "no request flushed to the feedback listener");
        return tokens;
    }

    private static String likeMinds() throws InterruptedException {
        // The wait is at most 500 times 20 ms, which is 10 seconds; the method gives null if
        // nothing was handed over by then.
        for (int i = 0; i < 500 && LmLogApi.logged.isEmpty(); i++) {
            Thread.sleep(20);
        }
        return LmLogApi.logged.isEmpty() ? null : (String) LmLogApi.logged.get(0);
    }

    /**
     * The anonymous class has only an id; its class name is what the rating test registers a
     * collection under.
     */
    private static Resource resource(String id) {
        return new Resource() {
            public String getId() {
                return id;
            }

            public Object get(String name) {
                return null;
            }
        };
    }

    @Test
    void pageViewBeansLogTheRequest() throws Exception {
        HttpSession session = PageRequests.session("s-page");
        new PageView().log(page(session, "/wps/portal/products"));
        List<String> tokens = flushedTokens();
        // 0 is the remote address, 32 the protocol, 34 the URI, 5 the user agent, 8 the user and
        // 24 the session id; the date token 31 shows only its class name, through the listener's
        // fallback.
        assertTrue(tokens.containsAll(List.of("0=127.0.0.1", "32=HTTP/1.1", "34=/wps/portal/products",
                "35=http", "36=portal.example:9080", "37=/wps/portal/home", "5=Mozilla/5.0", "8=alice",
                "24=s-page", "31=MillisCalendar")), tokens.toString());

        // the JSP bean, given the request itself or Personalization's wrapper of it
        ClickThru click = new ClickThru();
        click.setRequest(page(session, "/wps/portal/a"));
        click.log("link", 1);
        assertTrue(flushedTokens().contains("34=/wps/portal/a"));
        click = new ClickThru();
        click.setRequest(new HttpServletRequestObjectWrapper(page(session, "/wps/portal/b")));
        // Each ClickThru log flushes its own request, so every log here is followed by its own
        // poll.
        click.log("link", 2);
        assertTrue(flushedTokens().contains("34=/wps/portal/b"));
    }

    @Test
    void actionIsLoggedCountedAndHandedToLikeMinds() throws Exception {
        // switched on again while on, logging keeps one LikeMinds listener
        LogSettings.getInstance().setLoggingEnabled(true);
        LogSettings.getInstance().setLoggingEnabled(true);
        HttpSession session = PageRequests.session("s-action");
        Action action = new Action();
        // The arguments are request, collection, resource id and action name, as the order of the
        // key-value token shows.
        action.log(page(session, "/wps/portal/cart"), "Products", "p42", "purchase");
        List<String> tokens = flushedTokens();
        // Token 82 lists its pairs with a comma after each one, including the last.
        assertTrue(tokens.contains("82:wcpAction=purchase,wcpActionResId=p42,wcpActionCollection=Products,"), tokens.toString());
        assertTrue(tokens.contains("34=/wps/portal/cart"), "an action's request is also a page view");
        assertEquals("action 1 user=alice item=p42 collection=Products data=null", likeMinds());
        // Exactly one entry: a second listener would have handed the same purchase over twice.
        assertEquals(1, LmLogApi.logged.size(), LmLogApi.logged.toString());

        // Name-value pairs given after the action name are added after the standard pairs, here
        // qty=3.
        action.log(page(session, "/wps/portal/cart"), resource("p43"), "Products", "purchase", "qty", "3");
        assertTrue(flushedTokens().contains("82:wcpAction=purchase,wcpActionResId=p43,wcpActionCollection=Products,qty=3,"));
        action.log(page(session, "/wps/portal/home"), "logout");
        // This takes the logout request off the queue before the counts are read.
        flushedTokens();
        // The counts come from the session: purchase p42 and p43 give 2, logout gives 1, and the
        // two distinct names give a length of 2.
        assertEquals(2, action.getActionCount(page(session, "/"), "purchase"));
        assertEquals(1, action.getActionCount(page(session, "/"), "logout"));
        assertEquals(2, action.getActionNames(page(session, "/")).length);
    }

    @Test
    void categoriesAreLoggedAndCounted() throws Exception {
        HttpSession session = PageRequests.session("s-category");
        com.ibm.wcp.analysis.beans.Category bean = new com.ibm.wcp.analysis.beans.Category();
        // Both categories go into one token 83, in the order they were given.
        bean.log(page(session, "/wps/portal/news"), new String[] { "sports", "news" });
        assertTrue(flushedTokens().contains("83:wcpCategory=sports,wcpCategory=news,"));

        // the JSP bean logs a category path as each of its levels
        com.ibm.websphere.personalization.util.Category jsp = new com.ibm.websphere.personalization.util.Category();
        jsp.setRequest(new HttpServletRequestObjectWrapper(page(session, "/wps/portal/news")));
        jsp.log("sports/soccer");
        assertTrue(flushedTokens().contains("83:wcpCategory=sports,wcpCategory=sports/soccer,"));
        // Sports is counted twice, once from the bean and once as the first level of the path,
        // while sports/soccer is counted once; the distinct names are sports, news and
        // sports/soccer.
        assertEquals(2, jsp.getCategoryCount("sports"));
        assertEquals(1, bean.getCategoryCount(page(session, "/"), "sports/soccer"));
        assertEquals(3, bean.getCategoryNames(page(session, "/")).length);
    }

    @Test
    void customDataIsLogged() throws Exception {
        new CustomLog().log(page(PageRequests.session("s-custom"), "/wps/portal/home"), "campaign", "spring");
        // Custom data becomes key-value token 84.
        assertTrue(flushedTokens().contains("84:campaign=spring,"));
    }

    @Test
    void ratingIsLoggedAndHandedToLikeMinds() throws Exception {
        HttpSession session = PageRequests.session("s-rating");
        new Rating().log(page(session, "/wps/portal/products"), "p42", "Products", 4);
        // Rating data becomes token 85; the same rating of 4 also reaches LmLogApi.
        assertTrue(flushedTokens().contains("85:wcpRating=4,wcpRatingResId=p42,wcpRatingCollection=Products,"));
        assertEquals("rating 4 user=alice item=p42 collection=Products data=null", likeMinds());

        // without a collection name the rated resource's class finds its collection
        Resource news = resource("n7");
        // The registry is static, so this News collection stays registered for any later test in
        // the same JVM.
        ResourceCollectionRegistry.addCollection(new ResourceCollection("News", news.getClass().getName()));
        new Rating().log(page(session, "/wps/portal/news"), news, 5);
        assertTrue(flushedTokens().contains("85:wcpRating=5,wcpRatingResId=n7,wcpRatingCollection=News,"));
    }

    @Test
    void firedRuleIsLoggedAndNamedByLaterActionsOnItsResources() throws Exception {
        HttpSession session = PageRequests.session("s-rule");
        FeedbackServiceImpl service = new FeedbackServiceImpl();
        // A true result shows the service accepts rule info, which the call below then logs.
        assertTrue(service.queryRuleInterest());
        service.logRuleInfo(page(session, "/wps/portal/home"), "TopSellers", "Spring", "Products",
                new Object[] { resource("p1"), resource("p2") });
        // Token 81 carries the rule, the campaign and the collection, followed by one
        // wcpResourceId pair for each resource.
        assertTrue(flushedTokens().contains("81:wcpRule=TopSellers,wcpCampaign=Spring,wcpCollection=Products,wcpResourceId=p1,wcpResourceId=p2,"));

        new Action().log(page(session, "/wps/portal/cart"), "Products", "p2", "purchase");
        // The later action on p2 in the same session gets the rule and campaign of the rule that
        // returned p2.
        assertTrue(flushedTokens().contains("82:wcpAction=purchase,wcpActionResId=p2,wcpActionCollection=Products,wcpActionRule=TopSellers,wcpActionCampaign=Spring,"));
    }
}

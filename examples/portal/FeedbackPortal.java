package portal;

import com.ibm.wcp.analysis.beans.Action;
import com.ibm.wcp.analysis.beans.Category;
import com.ibm.wcp.analysis.beans.CustomLog;
import com.ibm.wcp.analysis.beans.PageView;
import com.ibm.wcp.analysis.beans.Rating;
import com.ibm.wcp.analysis.util.LogSettings;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.personalization.service.feedback.FeedbackServiceImpl;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponse;

import org.apache.derby.jdbc.EmbeddedDataSource;
import org.apache.derby.tools.ij;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;

/**
 * The portal's part for the feedback runtime: a Derby web-mart database bound as jdbc/wpdbDS,
 * and one page whose request parameters say what to log, as a page's JSP would:
 * action=NAME, category=NAME (repeatable), key=K&amp;value=V, rating=N&amp;resource=ID&amp;collection=C,
 * rule=ID&amp;campaign=NAME&amp;resource=ID&amp;collection=C. Every request is a page view.
 *
 * java -cp 'target/classes:target/lib/*' portal.FeedbackPortal PORT [DATABASE_DIRECTORY]
 */
public class FeedbackPortal extends HttpServlet {

    protected void doGet(HttpServletRequest containerRequest, HttpServletResponse response) throws ServletException, IOException {
        // the feedback runtime tells requests apart by the request object's hash code, and Jetty
        // reuses its request objects on a connection: hand the beans one object per request
        HttpServletRequest request = new HttpServletRequestWrapper(containerRequest);
        // Read once, because both the rating and the rule log use them.
        String resource = request.getParameter("resource");
        String collection = request.getParameter("collection");
        // Logged first and for every request, whatever else the parameters ask for.
        new PageView().log(request);
        if (request.getParameter("action") != null)
            new Action().log(request, request.getParameter("action"));
        if (request.getParameter("category") != null)
            new Category().log(request, request.getParameterValues("category"));
        if (request.getParameter("key") != null)
            new CustomLog().log(request, request.getParameter("key"), request.getParameter("value"));
        if (request.getParameter("rating") != null)
            new Rating().log(request, resource, collection, Integer.parseInt(request.getParameter("rating")));
        FeedbackServiceImpl service = new FeedbackServiceImpl();
        // queryRuleInterest is asked only when a rule parameter is present.
        if (request.getParameter("rule") != null && service.queryRuleInterest()) {
            try {
                service.logRuleInfo(request, request.getParameter("rule"), request.getParameter("campaign"),
                        collection, new Object[] { new Content(resource) });
            } catch (Exception e) {
                // Any failure to log the rule fails the request.
                throw new ServletException(e);
            }
        }
        // Set before getWriter, since a content type set afterwards no longer changes the writer's
        // charset.
        response.setContentType("text/plain");
        response.getWriter().println("logged " + request.getRequestURI());
    }

    /** The resource a rule returned. */
    static class Content implements Resource {
        private final String id;

        Content(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        /**
         * The content has no properties, so every name gives null.
         */
        public Object get(String name) {
            return null;
        }
    }

    /** Creates the database if it has no FEEDBACK schema, binds it and starts the page on 127.0.0.1:port. */
    public static Server start(int port, String database) throws Exception {
        EmbeddedDataSource dataSource = new EmbeddedDataSource();
        dataSource.setDatabaseName(database);
        // "create" makes the database if it is missing and opens it otherwise.
        dataSource.setCreateDatabase("create");
        try (Connection c = dataSource.getConnection(); ResultSet schema = c.getMetaData().getSchemas(null, "FEEDBACK")) {
            // The script runs only when there is no FEEDBACK schema, so a restart keeps the logged
            // data. Its output is discarded.
            if (!schema.next())
                ij.runScript(c, FeedbackPortal.class.getResourceAsStream("/sql/feedback-derby.sql"), "UTF-8",
                        OutputStream.nullOutputStream(), "UTF-8");
        }
        Hashtable env = new Hashtable();
        // The factory is given in the environment rather than as a system property, so it applies
        // only to this bind.
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.ibm.websphere.naming.WsnInitialContextFactory");
        // Bound before the server starts, so the first request finds the data source.
        new InitialContext(env).bind("jdbc/wpdbDS", dataSource);

        // Listens on the loopback address only.
        Server server = new Server(new InetSocketAddress("127.0.0.1", port));
        // SESSIONS lets requests create sessions, which session attributes need.
        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
        context.addServlet(FeedbackPortal.class, "/*");
        server.setHandler(context);
        server.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        // The port argument is required. The database directory defaults to feedbackdb.
        Server server = start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "feedbackdb");
        // on stop, let the record monitor write the last requests first: it checks each flush interval
        // for requests idle longer than one, so the last ones go out within two, and writing takes a moment
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try {
                // Stopped first so that no new requests arrive while the last ones are written.
                server.stop();
                // Three flush intervals, treated as milliseconds by sleep. An interval of 10000
                // waits 30 seconds.
                Thread.sleep(3L * LogSettings.getInstance().getFlushInterval());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }));
        System.out.println("Feedback portal page on http://127.0.0.1:" + args[0] + "/");
        // Blocks main until the server stops.
        server.join();
    }
}

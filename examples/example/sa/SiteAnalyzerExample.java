/*
 * Runs three independent uses of the Site Analyzer classes in turn from main. First, a
 * ReportElementParameters is filled, written into a session and read back. Second, a Utility and
 * an AdminException produce localized report messages. Third, a LogLineFormat with date and time
 * patterns turns the date, time and offset into a Calendar. The session comes from session(), a
 * proxy that keeps attributes in a HashMap and supports only getting, setting and removing them.
 * Positional arguments replace the default date, time and offset.
 */
package example.sa;

import com.ibm.sa.admin.reports.ReportConstants;
import com.ibm.sa.admin.share.AdminException;
import com.ibm.sa.elements.Utility;
import com.ibm.sa.external.reports.ReportElementParameters;
import com.ibm.wcp.runtime.feedback.sa.datacollection.logprocessor.AsciiString;
import com.ibm.wcp.runtime.feedback.sa.datacollection.logprocessor.DateTimeProcessor;
import com.ibm.wcp.runtime.feedback.sa.datacollection.logprocessor.LogLineFormat;
import com.ibm.wcp.runtime.feedback.sa.external.parser.WsaDateInfo;
import com.ibm.wcp.runtime.feedback.sa.external.parser.WsaTimeInfo;

import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Properties;

import javax.servlet.http.HttpSession;

/**
 * The Site Analyzer library's example: stores and reads report element parameters
 * through a session, formats a report message and an error, and processes a log date.
 * Arguments (optional): date (dd/MMM/yyyy), time (HH:mm:ss), offset from GMT in minutes.
 */
public class SiteAnalyzerExample {

  /** A session whose attributes live in a map, as a servlet container's would. */
  public static HttpSession session() {
    // Each session() call creates its own map, captured by the handler, so separate sessions never
    // share attributes.
    final HashMap attributes = new HashMap();
    return (HttpSession)Proxy.newProxyInstance(HttpSession.class.getClassLoader(), new Class[] {HttpSession.class},
      (proxy, method, a) -> {
        switch (method.getName()) {
          case "getAttribute": return attributes.get(a[0]);
          // A null value removes the name, as HttpSession.setAttribute with null acts like
          // removeAttribute. Both setters return null as their void result.
          case "setAttribute": if (a[1] == null) attributes.remove(a[0]); else attributes.put(a[0], a[1]); return null;
          case "removeAttribute": attributes.remove(a[0]); return null;
          // Any other session method, such as getId or invalidate, throws with the method name.
          default: throw new UnsupportedOperationException(method.getName());
        }
      });
  }

  public static void main(String[] args) throws Exception {
    String day = args.length > 0 ? args[0] : "10/Oct/2004";
    String time = args.length > 1 ? args[1] : "13:55:36";
    // A non-numeric third argument throws NumberFormatException here, before anything else runs.
    Integer offset = Integer.valueOf(args.length > 2 ? args[2] : "-300");

    // report element parameters, kept in the session
    ReportElementParameters parms = new ReportElementParameters();
    // The fields are set directly, and the whole object is then handed to setAttributes.
    parms.schema = "FEEDBACK";
    parms.locale = Locale.US;
    parms.elementPrefix = "topPages";
    parms.start = new Date(1096588800000L);
    parms.end = new Date(1099267200000L);
    parms.parms = new Properties();
    parms.parms.setProperty(ReportConstants.REPORT_ELEMENT_ROWS, ReportConstants.REPORT_ELEMENT_ROWS1);
    HttpSession session = session();
    // Writes the parameters into this session. The read on the next line must use the same session
    // object to get them back.
    ReportElementParameters.setAttributes(session, parms);
    System.out.println(ReportElementParameters.getAttributes(session));

    // report messages and errors
    Utility utility = new Utility();
    utility.setResourceBundle(parms.locale);
    utility.logInfo(1, new Object[] {parms.elementPrefix});
    System.out.println(utility.logWarning("SARE3502", new Object[] {parms.start, parms.end}));
    AdminException errors = new AdminException("SARE", null, new Object[0]); // a list of messages
    errors.appendAdminException(new AdminException("SARE", "SARE3503", new Object[] {"table FEEDBACK.HITS not found"}, AdminException.ERROR));
    System.out.print(errors.getMessage(parms.locale));

    // a log line's date, time and offset
    LogLineFormat format = new LogLineFormat();
    // The patterns are given as bytes and fit the default arguments 10/Oct/2004 and 13:55:36.
    // Dates or times in another shape do not fit these patterns.
    format.dateFormat = new AsciiString("dd/MMM/yyyy".getBytes());
    format.timeFormat = new AsciiString("HH:mm:ss".getBytes());
    WsaDateInfo dateInfo = new WsaDateInfo();
    dateInfo.date = day.getBytes();
    WsaTimeInfo timeInfo = new WsaTimeInfo();
    timeInfo.time = time.getBytes();
    Calendar calendar = DateTimeProcessor.processDateTime(dateInfo, timeInfo, offset, format);
    SimpleDateFormat out = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss 'GMT'Z", Locale.US);
    // Formatting in the calendar's own time zone prints the wall time and GMT offset the processor
    // set. The millisecond count printed after it does not depend on the zone.
    out.setTimeZone(calendar.getTimeZone());
    System.out.println(calendar.getClass().getName() + ": " + out.format(calendar.getTime())
      + " (" + calendar.getTimeInMillis() + " ms)");
  }
}

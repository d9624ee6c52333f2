// Stand-in for WebSphere Application Server's JRas trace logger. Trace goes to standard error
// only when switched on with -Dcom.ibm.websphere.ras.trace=true.
package com.ibm.websphere.ras;

import java.util.Arrays;

public class WsJrasTraceLogger
{
  private String name;

  WsJrasTraceLogger(String name)
  {
    this.name = name;
  }

  public boolean isLoggable(long level)
  {
    // The level is ignored: one system property turns trace on or off for every level, whereas
    // JRas filters by the level it is given.
    return Boolean.getBoolean("com.ibm.websphere.ras.trace");
  }

  public void trace(long level, Object src, String method, String text, Object... parms)
  {
    if (isLoggable(level))
      System.err.println("[" + name + "] " + where(src, method) + text
                         + (parms == null || parms.length == 0 ? "" : " " + Arrays.deepToString(parms)));
  }

  public void entry(long level, Object src, String method, Object... parms)
  {
    trace(level, src, method, "Entry", parms);
  }

  public void exit(long level, Object src, String method, Object... parms)
  {
    trace(level, src, method, "Exit", parms);
  }

  static String where(Object src, String method)
  {
    if (src == null)
      return "";
    return (src instanceof String ? src : src.getClass().getName()) + "." + method + ": ";
  }
}

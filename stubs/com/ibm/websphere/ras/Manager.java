// Stand-in for WebSphere Application Server's JRas manager (com.ibm.websphere.ras.Manager),
// which can't be had outside the server. It hands out loggers that write to standard error.
package com.ibm.websphere.ras;

public class Manager
{
  private static final Manager manager = new Manager();

  public static Manager getManager()
  {
    return manager;
  }

  public WsJrasMessageLogger createRASMessageLogger(String org, String prod, String comp, String name)
  {
    return new WsJrasMessageLogger(comp + " " + name);
  }

  public WsJrasTraceLogger createRASTraceLogger(String org, String prod, String comp, String name)
  {
    return new WsJrasTraceLogger(comp + " " + name);
  }

  public void addLoggerToGroup(Object logger, String group)
  {
  }
}

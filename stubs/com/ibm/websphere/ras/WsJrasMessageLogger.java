// Stand-in for WebSphere Application Server's JRas message logger. Messages always go to
// standard error; a message key is looked up in the message file when that bundle exists.
package com.ibm.websphere.ras;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class WsJrasMessageLogger
{
  private String name;
  private ResourceBundle bundle;

  WsJrasMessageLogger(String name)
  {
    this.name = name;
  }

  public void setMessageFile(String file)
  {
    try
    {
      bundle = ResourceBundle.getBundle(file);
    }
    catch (MissingResourceException e)
    {
      bundle = null;
    }
  }

  public void message(long type, Object src, String method, String key, Object... parms)
  {
    String text = key;
    if (bundle != null && key != null && bundle.containsKey(key))
      text = bundle.getString(key);
    textMessage(type, src, method, text, parms);
  }

  public void textMessage(long type, Object src, String method, String text, Object... parms)
  {
    if (parms != null && parms.length > 0 && text != null)
      text = MessageFormat.format(text, parms);
    System.err.println("[" + name + "] " + WsJrasTraceLogger.where(src, method) + text);
  }
}

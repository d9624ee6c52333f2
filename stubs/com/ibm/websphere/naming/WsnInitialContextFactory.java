// Stand-in for WebSphere Application Server's naming (the initial context factory of its JNDI
// name space): one in-memory name space per JVM, into which the host binds its objects, such as
// the feedback DataSource under jdbc/wpdbDS, and from which the code looks them up.
package com.ibm.websphere.naming;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

public class WsnInitialContextFactory implements InitialContextFactory
{
  private static final Hashtable names = new Hashtable();

  public Context getInitialContext(Hashtable environment) throws NamingException
  {
    return new InitialContext(true)
    {
      public Object lookup(String name) throws NamingException
      {
        Object bound = names.get(name);
        if (bound == null)
          throw new NameNotFoundException(name);
        return bound;
      }

      public void bind(String name, Object obj) throws NamingException
      {
        synchronized (names)
        {
          if (names.containsKey(name))
            throw new NameAlreadyBoundException(name);
          names.put(name, obj);
        }
      }
    };
  }
}

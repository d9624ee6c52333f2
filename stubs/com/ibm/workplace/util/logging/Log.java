// Stand-in for Workplace's logging entry point, com.ibm.workplace.util.logging.Log: hands out a
// LogMgr over the JDK logger of the class's name.
package com.ibm.workplace.util.logging;

import java.util.logging.Logger;

public class Log {
    public static LogMgr get(Class cls) {
        return new LogMgr(Logger.getLogger(cls.getName()));
    }
}

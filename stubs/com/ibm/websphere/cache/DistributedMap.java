// Stand-in for WebSphere's dynamic cache map (com.ibm.websphere.cache.DistributedMap), a Map that
// a WebSphere server binds in JNDI. Only the type, as far as RecordCache needs it to compile: no
// server binds one here, so RecordCache keeps its records in a HashMap.
package com.ibm.websphere.cache;

import java.util.Map;

public interface DistributedMap extends Map {

    public Object put(Object key, Object value, int priority, int timeToLive, int sharingPolicy, Object[] dependencyIds);
}

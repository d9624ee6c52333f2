/*
 * Keeps a single process-wide Map whose keys all get a string prefix. The first getInstance call
 * builds it: it looks up a named map through JNDI when the DistributedMap class can be loaded, and
 * otherwise falls back to a synchronized HashMap. put, get, containsKey and remove add the prefix
 * before touching the backing map, while keySet strips it off again. Writes to a distributed map
 * also pass a priority, a timeout and a sharing policy. cleanup clears the map and drops the
 * instance, so the next getInstance call builds a new one.
 */
package com.ibm.wcp.analysis.event;

import com.ibm.wcp.analysis.util.LogSettings;
import com.ibm.websphere.cache.DistributedMap;
import com.ibm.websphere.personalization.log.LogFactory;
import com.ibm.websphere.personalization.log.Logger;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.naming.InitialContext;
import javax.naming.NamingException;

public class RecordCache implements Map {
	/**
	 * Keys that already start with this text are stored as they are, so "42" and "ibmfbk42" name
	 * the same entry.
	 */
	private String prefix = "ibmfbk";
	
	private static final Logger log = LogFactory.getLog(RecordCache.class);
	/**
	 * Set once by isDynacacheAvailable. inited is set in a finally block, so the class probe runs
	 * at most once per class load, whatever its outcome.
	 */
	private static boolean cacheEnabled = false;
	private static boolean inited = false;
	
	/**
	 * Holds either the map found through JNDI or the synchronized HashMap fallback, and never
	 * both.
	 */
	Map cache = null;
	
	/**
	 * Created lazily by getInstance and set back to null by cleanup.
	 */
	static RecordCache instance = null;
	
private RecordCache() {
	com.ibm.wcm.utils.Logger.traceEntry(this.getClass(), "RecordCache()");
	
	try{
		// look for dynamic cache if available on the platform
		if(isDynacacheAvailable()){
			// The JNDI name comes from LogSettings. The early return below skips the fallback and
			// the exit trace.
			InitialContext ic = new InitialContext();
			cache = (Map)ic.lookup(getName());
			
			com.ibm.wcm.utils.Logger.trace(RecordCache.class.getName(), "RecordCache", "setting cache to DynamicMap: " + cache);
			return;
		}
	}catch(NamingException ne){
		com.ibm.wcm.utils.Logger.trace(this.getClass(), "RecordCache()", "Received naming exception.  Dynacache not available");
	}
	// Reached when the DistributedMap class cannot be loaded or when the JNDI lookup throws
	// NamingException.
	cache = Collections.synchronizedMap(new HashMap());
	
	com.ibm.wcm.utils.Logger.trace(this.getClass(), "RecordCache()", "Defaulting to regular HashMap cache: " + cache);
	com.ibm.wcm.utils.Logger.traceExit(this.getClass(), "RecordCache()");
}

public static RecordCache getInstance(){
	com.ibm.wcm.utils.Logger.traceEntry(RecordCache.class.getName(), "getInstance");
	if(instance == null){
		instance = new RecordCache();
	}
	com.ibm.wcm.utils.Logger.traceExit(RecordCache.class.getName(), "getInstance", instance);
	return instance;
}

private boolean isDynacacheAvailable(){
	com.ibm.wcm.utils.Logger.traceEntry(RecordCache.class.getName(), "isDynacacheAvailable");
	if(!inited){
		try{
			Class.forName("com.ibm.websphere.cache.DistributedMap");
			cacheEnabled = true;
			com.ibm.wcm.utils.Logger.trace(RecordCache.class.getName(), "isDynaCacheAvailable", "cache available");
		}catch(ClassNotFoundException cnfe){
			cacheEnabled = false;
			com.ibm.wcm.utils.Logger.trace(RecordCache.class.getName(), "isDynacacheAvailable", "cache unavailable");
		}finally{
			inited = true;
		}
	}
	com.ibm.wcm.utils.Logger.traceExit(RecordCache.class.getName(), "isDynacacheAvailable", new Boolean(cacheEnabled));
	return cacheEnabled;
}

private boolean isCacheDynamic(){
	com.ibm.wcm.utils.Logger.traceEntry(RecordCache.class.getName(), "isCacheDynamic");
	// True only when the object found through JNDI really is a DistributedMap. Any other Map found
	// there takes the plain Map paths.
	boolean isDynamic = isDynacacheAvailable() && (cache instanceof DistributedMap);
	com.ibm.wcm.utils.Logger.traceExit(RecordCache.class.getName(), "isCacheDynamic", new Boolean(isDynamic));
	return isDynamic;
}

/**
 * Clears every entry in the backing map, including entries whose keys lack the prefix.
 */
public void clear() {
	cache.clear();
}

/**
 * 
 * 
 * @return boolean containsKey(Object)
 */
public boolean containsKey(Object key) {
	com.ibm.wcm.utils.Logger.traceEntry(RecordCache.class.getName(), "containsKey", key);
	// Adds the prefix so the lookup matches the key that put stored.
	key = prefix(key);
	boolean containsKey = cache.containsKey(key);
	com.ibm.wcm.utils.Logger.traceExit(RecordCache.class.getName(), "containsKey", new Boolean(containsKey));
	return containsKey;
}

/**
 * 
 * 
 * @return boolean containsValue(Object)
 */
public boolean containsValue(Object value) {
	// Goes straight to the backing map without using the prefix; containsValue, equals and
	// hashCode do the same.
	return cache.containsValue(value);
}

/**
 * 
 * 
 * @return Set entrySet()
 */
public Set entrySet() {
	// The entries keep their prefixed keys, unlike the keys that keySet returns.
	return cache.entrySet();
}

/**
 * 
 * 
 * @return boolean equals(Object)
 */
public boolean equals(Object arg0) {
	return cache.equals(arg0);
}

/**
 * 
 * 
 * @return Object get(Object)
 */
public Object get(Object key) {
	com.ibm.wcm.utils.Logger.traceEntry(RecordCache.class.getName(), "get", key);
	key = prefix(key);
	Object object = null;
	// Both branches read the map the same way; the dynamic branch only adds a trace line.
	if(isCacheDynamic()){
		com.ibm.wcm.utils.Logger.trace(RecordCache.class.getName(), "get", "fetching value from dynacache using key: " + key);
		object = cache.get(key);
		com.ibm.wcm.utils.Logger.traceExit(RecordCache.class.getName(), "get", object);
		return object;
	}

	object = cache.get(key);
	com.ibm.wcm.utils.Logger.traceExit(RecordCache.class.getName(), "get", object);
	return object;
}

/**
 * 
 * 
 * @return int hashCode()
 */
public int hashCode() {
	return cache.hashCode();
}

/**
 * 
 * 
 * @return boolean isEmpty()
 */
public boolean isEmpty() {
	return cache.isEmpty();
}

/**
 * 
 * 
 * @return Set keySet()
 */
public Set keySet() {
	com.ibm.wcm.utils.Logger.traceEntry(RecordCache.class.getName(), "keySet");
	// Builds a separate set, so changes to it never reach the cache. Only keys that start with the
	// prefix are kept, returned as Strings without it: "ibmfbk42" becomes "42".
	Set keys = new HashSet(cache.keySet().size());
	for(Iterator ite = cache.keySet().iterator(); ite.hasNext();){
		Object key = ite.next();
		if(key.toString().startsWith(getPrefix())){
			keys.add(key.toString().substring(getPrefix().length()));
		}
	}
	com.ibm.wcm.utils.Logger.traceExit(RecordCache.class.getName(), "keySet", keys);
	return keys;
}

/**
 * 
 * 
 * @return Object put(Object, Object)
 */
public Object put(Object key, Object value) {
	com.ibm.wcm.utils.Logger.traceEntry(RecordCache.class.getName(), "put", key, value);
	key = prefix(key);
	if(isCacheDynamic()){
		com.ibm.wcm.utils.Logger.trace(RecordCache.class.getName(), "put", "putting value in dynacache using key: " + key);
		// Uses the DistributedMap overload, passing the settings-based priority and timeout, the
		// fixed sharing policy and null for the final argument.
		Object o = ((DistributedMap) cache).put(key,value,getPriority(),getTimeout(), getSharingPolicy(), null);
		com.ibm.wcm.utils.Logger.traceExit(RecordCache.class.getName(), "put", o);
		return o;
	}

	Object o = cache.put(key,value);
	com.ibm.wcm.utils.Logger.traceExit(RecordCache.class.getName(), "put", o);
	return o;
}

private String getName(){
	com.ibm.wcm.utils.Logger.traceEntry(RecordCache.class.getName(), "getName");
	String name = LogSettings.getInstance().getRecordCacheName();
	com.ibm.wcm.utils.Logger.traceExit(RecordCache.class.getName(), "enclosing_method", name);
	return name;
}

private int getSharingPolicy(){
	com.ibm.wcm.utils.Logger.traceEntry(RecordCache.class.getName(), "getSharingPolicy");
	// fixed sharing policy passed to the distributed map
	int policy = 1;
	com.ibm.wcm.utils.Logger.traceExit(RecordCache.class.getName(), "getSharingPolicy", new Integer(policy));
	return policy;
}

private int getTimeout(){
	com.ibm.wcm.utils.Logger.traceEntry(RecordCache.class.getName(), "getTimeout");
	// The default is the flush interval divided by 1000 (integer division), doubled, plus 5: 60000
	// gives 60*2+5 = 125 and 1500 gives 1*2+5 = 7. A record cache timeout setting other than -1
	// replaces it.
	int timeout = (LogSettings.getInstance().getFlushInterval()/1000)*2+5;
	if(LogSettings.getInstance().getRecordCacheTimeout() != -1){
		timeout =  LogSettings.getInstance().getRecordCacheTimeout();
	}
	com.ibm.wcm.utils.Logger.traceExit(RecordCache.class.getName(), "getTimeout", new Integer(timeout));
	return timeout;
}

private int getPriority(){
	com.ibm.wcm.utils.Logger.traceEntry(RecordCache.class.getName(), "getPriority");
	int priority = LogSettings.getInstance().getRecordCachePriority();
	com.ibm.wcm.utils.Logger.traceExit(RecordCache.class.getName(), "getPriority", new Integer(priority));
	return priority;
}

/**
 * 
 * 
 * @return void putAll(Map)
 */
public void putAll(Map map) {
	com.ibm.wcm.utils.Logger.traceEntry(RecordCache.class.getName(), "putAll", map);
	// Both branches run the same loop. Each entry goes through put, so keys get the prefix and
	// dynamic writes get the priority, timeout and sharing policy.
	if(isCacheDynamic()){
		com.ibm.wcm.utils.Logger.trace(RecordCache.class.getName(), "putAll", "putting onto dynamic cache");
		for(Iterator itr = map.keySet().iterator(); itr.hasNext(); ){
			Object key = itr.next();
			this.put(key, map.get(key));
		}
		com.ibm.wcm.utils.Logger.traceExit(RecordCache.class.getName(), "putAll");
		return;	
	}
	
	for(Iterator itr = map.keySet().iterator(); itr.hasNext(); ){
		Object key = itr.next();
		this.put(key, map.get(key));
	}
	com.ibm.wcm.utils.Logger.traceExit(RecordCache.class.getName(), "putAll");		
}

/**
 * 
 * 
 * @return Object remove(Object)
 */
public Object remove(Object key) {
	com.ibm.wcm.utils.Logger.traceEntry(RecordCache.class.getName(), "remove", key);
	key = prefix(key);
	if(isCacheDynamic()){
		com.ibm.wcm.utils.Logger.trace(RecordCache.class.getName(), "remove", "removing item with key: " + key);
		Object value = ((DistributedMap)cache).remove(key);
		com.ibm.wcm.utils.Logger.traceExit(RecordCache.class.getName(), "remove", value);
		return value;
	}

	Object value = cache.remove(key);
	com.ibm.wcm.utils.Logger.traceExit(RecordCache.class.getName(), "remove", value);
	return value;
}

/**
 * Prepends the cache prefix to the key unless it already starts with it.
 */
private Object prefix(Object key) {
	com.ibm.wcm.utils.Logger.traceEntry(RecordCache.class.getName(), "prefix", key);
	// Calls toString on the key, so a null key throws NullPointerException in every method that
	// adds the prefix. When the prefix is added the result is a String; otherwise the original
	// object is returned unchanged.
	if(!key.toString().startsWith(getPrefix())){
		key = getPrefix() + key;
	}	
	com.ibm.wcm.utils.Logger.traceExit(RecordCache.class.getName(), "prefix", key);
	return key;
}

/**
 * 
 * 
 * @return int size()
 */
public int size() {
	com.ibm.wcm.utils.Logger.traceEntry(RecordCache.class.getName(), "size");
	com.ibm.wcm.utils.Logger.traceExit(RecordCache.class.getName(), "size", new Integer(cache.keySet().size()));
	// Counts every key in the backing map, prefixed or not, so it can be larger than
	// keySet().size().
	return cache.keySet().size();
}

/**
 * 
 * 
 * @return String toString()
 */
public String toString() {
	return cache.toString();
}

/**
 * 
 * 
 * @return Collection values()
 */
public Collection values() {
	com.ibm.wcm.utils.Logger.traceEntry(RecordCache.class.getName(), "values");
	// A HashSet merges equal values, so two keys that hold the same record give one element. Each
	// stripped key from keySet gets its prefix back inside get.
	Set values = new HashSet(size());
	for(Iterator ite = this.keySet().iterator(); ite.hasNext();){
		Object key = ite.next();
		values.add(this.get(key));
	}
	com.ibm.wcm.utils.Logger.traceExit(RecordCache.class.getName(), "values", values);
	return values;
}

/**
 * Clears the backing map before dropping the reference; with a DistributedMap this clears the map
 * found through JNDI.
 */
public static void cleanup(){
	com.ibm.wcm.utils.Logger.traceEntry(RecordCache.class.getName(), "cleanup");
	if(instance !=null){
		instance.clear();
	}	
	instance = null;
	com.ibm.wcm.utils.Logger.traceExit(RecordCache.class.getName(), "cleanup");
	
	}

public String getPrefix() {
	return prefix;
}

/**
 * Changes the prefix on the shared instance for every caller. Entries stored under the old prefix
 * drop out of keySet and values.
 */
public void setPrefix(String prefix) {
	this.prefix = prefix;
}
}

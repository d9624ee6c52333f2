package com.ibm.wcp.runtime.feedback.sa.datacollection.logprocessor;

/**
 * Custom cache with an optional second level of cache tables.
 * Note: a check is not made for duplicate
 * put attempts. So the user must check with the isMatch method before
 * putting.
 *
 * <br>Product: SA
 * <br>File: LastInFirstCheckCache.java
 */
public class LastInFirstCheckCache
{

    /**
     * COPYRIGHT string
     */
    private static final String COPYRIGHT = 
        "Licensed Materials - Property of Sample Vendor, 5724-E76 and 5724-E77, " +
        "(C) Copyright Sample Vendor 2001, 2004 - All Rights reserved. " +
        "US Government Users Restricted Rights - Use, duplication or " +
        "disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";


    //****************************************
    // Public Static Data Members
    //****************************************
    public static int SECONDARY_CACHE_TABLE_COUNT = 24;


    //****************************************
    // Private Data Members
    //****************************************
    private CacheTable cacheTable1;
    /**
     * The second level is a fixed array of SECONDARY_CACHE_TABLE_COUNT tables indexed by an
     * element's simpleHashCode, so that code must stay below the count. The count must not change
     * once a cache exists, because initialize reuses the old array with the current count.
     */
    private CacheTable[] cacheTable2;
    /**
     * This is a single probe element reused by every lookup, so calls on one cache must not
     * overlap across threads.
     */
    private CacheTableElement tokenToCheck;


    //****************************************
    // Constructor
    //****************************************

    /**
     * Constructs a LastInFirstCheckCache object with only a 
     * single cache table.
     *
     * A Least in first check gets performed on the single
     * cache table in the get methods.
     *
     * @param size specifies the size of the single cache table
     */
    public LastInFirstCheckCache(int size)
    {
        tokenToCheck = new CacheTableElement();

        initialize(size, 0);
    }

    /**
     * Constructs a LastInFirstCheckCache object with two
     * levels of cache table.
     *
     * The first level cache is a Least in first check. If 
     * the membership check fails in the first level, a
     * membership check is made is the second level cache.
     * Assuming that the second level cache succeeds
     * for the membership check, the object is still added
     * to the first cache table for the next time it is 
     * encountered.
     *
     * @param size1 specifies the size of the 1st level cache table
     * @param size2 specifies the size of the 2nd level cache table
     */
    public LastInFirstCheckCache(int size1, int size2)
    {
        tokenToCheck = new CacheTableElement();

        initialize(size1, size2);
    }

    /**
     * A size of zero or less drops that level. Existing tables are reinitialized in place rather
     * than replaced. If both sizes are zero, put stores nothing and every lookup returns null.
     */
    public void initialize(int size1, int size2)
    {
        if (size1 > 0) {
            if (cacheTable1 == null)
                cacheTable1 = new CacheTable(size1, true);
            else
                cacheTable1.initialize(size1, true);
        } else {
            cacheTable1 = null;
        }

        if (size2 > 0) {
            // The second-level capacity is split across the tables and rounded up. For example,
            // 100 gives 5 per table and 120 in all.
            int tableSize = (size2 / SECONDARY_CACHE_TABLE_COUNT) + 1;
            if (cacheTable2 == null) {
                cacheTable2 = 
                    new CacheTable[SECONDARY_CACHE_TABLE_COUNT];
                for (int i = 0; i < SECONDARY_CACHE_TABLE_COUNT; i++)
                    cacheTable2[i] = new CacheTable(tableSize, false);
            } else {
                for (int i = 0; i < SECONDARY_CACHE_TABLE_COUNT; i++)
                    cacheTable2[i].initialize(tableSize, false);
            }
        } else {
            cacheTable2 = null;
        }
    }


    //****************************************
    // Public Methods
    //****************************************

    /**
     * Puts a key/value token object dual pair in the cache table.
     *
     * @param key specifies a token object to use as a key
     */
    public void put(Object key)
    {
        // Stores the key with a null value, so the cache works as a set.
        put(key, null, true);
    }

    /**
     * Puts a key/value token object dual pair in the cache table.
     *
     * @param key specifies a token object to use as a key
     * @param hintFirstCache specifies a hint as to which cache table to use as first
     */
    public void put(Object key, boolean hintFirstCache)
    {
        put(key, null, hintFirstCache);
    }

    /**
     * Puts a key/value token object dual pair in the cache table.
     *
     * @param key specifies a token object to use as a key
     * @param value specifies a token object to use as a value
     */
    public void put(Object key, Object value)
    {
        put(key, value, true);
    }

    /**
     * Puts a key/value token object dual pair in the cache table.
     *
     * @param key specifies a token object to use as a key
     * @param value specifies a token object to use as a value
     * @param hintFirstCache specifies a hint as to which cache table to use as first
     */
    public void put(Object key, Object value, boolean hintFirstCache)
    {
        CacheTableElement cte = null;
        CacheTableElement cte2Add = new CacheTableElement(key, value, 
                                                          hintFirstCache);

        cte = null;
        if (cacheTable1 != null)
            cte = cacheTable1.add(cte2Add);

        // An element displaced from the first level moves down into its second-level table. With
        // no first level, the new element goes there directly. With no second level, the displaced
        // element is dropped.
        if (cacheTable2 != null) {
            if (cte != null) {
                cacheTable2[cte.simpleHashCode].add(cte);
            } else {
                if (cacheTable1 == null)
                    cacheTable2[cte2Add.simpleHashCode].add(cte2Add);
            }
        }
    }

    /**
     * Put a cache element into table.
     *
     * @param cte cache element
     */
    public void putCacheElement(CacheTableElement cte)
    {
        CacheTableElement displaced = null;
        if (cacheTable1 != null)
            displaced = cacheTable1.add(cte);

        if (cacheTable2 != null) {
            if (displaced != null) {
                cacheTable2[displaced.simpleHashCode].add(displaced);
            } else {
                if (cacheTable1 == null)
                    cacheTable2[cte.simpleHashCode].add(cte);
            }
        }
    }

    /**
     * Method isMatch checks to see if the token object is found in 
     * the cache table.
     *
     * @param token cache token
     * This method is used to check if a cached token is in the table.
     *
     * @return the boolean true if the token is in hash table, false otherwise
     */
    public boolean isMatch(Object token)
    {
        return isMatch(token, true);
    }

    /**
     * Method isMatch checks to see if the token object is found in 
     * the cache table.
     *
     * @param token cache token
     * @param firstCheckHint specifies which cache table 
     *
     * This method is used to check if a cached token is in the table.
     *
     * @return the boolean true if the token is in hash table, false otherwise
     */
    public boolean isMatch(Object token, boolean firstCheckHint)
    {
        CacheTableElement cte = null;

        // This goes through getMatch, so a check can promote an entry just as a get does.
        cte = getMatch(token, firstCheckHint);
        if (cte != null)
            return true;
        else
            return false;
    }

    /**
     * Gets the value associated with a key
     *
     * @param token key
     * @return the value associated with the input key or null
     */
    public Object get(Object token)
    {
        return get(token, true);
    }

    /**
     * Gets the value associated with a key
     *
     * @param token key
     * @param firstCheckHint specifies which cache table should be used first
     * @return the value associated with the input key or null
     */
    public Object get(Object token, boolean firstCheckHint)
    {
        CacheTableElement cte = null;

        // The result is null both for a missing key and for a key stored with a null value. Use
        // isMatch to tell these apart.
        cte = getMatch(token, firstCheckHint);
        if (cte != null)
            return cte.value;
        else
            return null;
    }

    /**
     * Gets a cache element associated with a key
     *
     * @param token key
     * @return the cache element associated with the input key or null
     */
    public CacheTableElement getMatch(Object token)
    {
        return getMatch(token, true);
    }

    /**
     * Gets a cache element associated with a key
     *
     * @param token key
     * @param firstCheckHint specifies which cache table should be used first
     * @return the cache element associated with the input key or null
     */
    public CacheTableElement getMatch(Object token, boolean firstCheckHint)
    {
        CacheTableElement cte = null;
        CacheTableElement cte2 = null;

        cte = tokenToCheck;
        cte.initialize(token, null, firstCheckHint);

        cte2 = null;
        if (cacheTable1 != null)
            cte2 = cacheTable1.getMatch(cte, false);

        if (cacheTable2 != null && cte2 == null) {
            if (cacheTable1 != null)
                cte2 = cacheTable2[cte.simpleHashCode].getMatch(cte, true);
            else
                cte2 = cacheTable2[cte.simpleHashCode].getMatch(cte, false);
            // promote a second level hit into the first level table
            if ((cte2 != null) && (cacheTable1 != null)) {
                // After the add, cte holds the element the first level pushed out, and it is
                // demoted into its own second-level table.
                cte = cacheTable1.add(cte2);
                cacheTable2[cte.simpleHashCode].add(cte);
            }
        }

        return cte2;
    }

};

/*
 * Declares the contract for a key-value cache with a configurable maximum size and flush
 * increment; callers store, look up, test and clear entries by key, with keys and values typed as
 * plain objects.
 */
package com.ibm.wcp.runtime.feedback.sa.util;

/**
 * Base interface all classes who act as a cache should implement.
 *
 */
public interface Cache {

	final static String COPYRIGHT = "Licensed Materials - Property of Example Corp, 5724-E76 and 5724-E77, (C) Copyright Example Corp. 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	void setMaxSize(int maxSize);

	int getMaxSize();

	void setFlushIncrement(int flushIncrement);

	int getFlushIncrement();

	Object put(Object keyField, Object tableValue);

	Object get(Object keyField);

	boolean containsKey(Object keyField);

	void emptyCache();

}

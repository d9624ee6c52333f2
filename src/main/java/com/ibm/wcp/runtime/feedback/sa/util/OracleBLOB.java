package com.ibm.wcp.runtime.feedback.sa.util;

import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;

/**
 * This class accesses BLOB support for Oracle JDBC through reflection.
 *
 */
public class OracleBLOB {

	private final static String COPYRIGHT = "Licensed Materials - Property of Example Corp, 5724-E76 and 5724-E77, (C) Copyright Example Corp. 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	private static String GETBINARYOUTPUTSTREAM = "getBinaryOutputStream";

	/*
	* Get the BinaryOutputStream using reflection.
	*/
	public static OutputStream getBinaryOutputStream(Object oraBlob)
		throws Exception {

		Object binaryOutputStream = null;
		try {

			//Load an Oracle class to cause an Exception
			//if the class is not found.
			Class.forName("oracle.sql.BLOB");

			binaryOutputStream =
				oraBlob
					.getClass()
					.getMethod(GETBINARYOUTPUTSTREAM, (Class[]) null)
					.invoke(oraBlob, (Object[]) null);

		} catch (InvocationTargetException ite) {
			// Only the cause's text is kept; its type and stack trace are lost.
			throw new Exception(ite.getTargetException().toString());
		}

		return (OutputStream) binaryOutputStream;
	}
}

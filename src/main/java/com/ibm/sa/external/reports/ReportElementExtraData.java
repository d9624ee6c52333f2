/*
 * Wraps report element data in the email attachment type: the constructor fills the inherited
 * type, filename and data fields.
 */
package com.ibm.sa.external.reports;

import com.ibm.sa.util.net.smtp.EmailAttachment;

import java.io.Serializable;

/**
 * A report element's extra data. Similar to an EmailAttachment.
 */
public class 
ReportElementExtraData extends EmailAttachment implements Serializable {

	private static final String COPYRIGHT = "Licensed Materials - Property of IBM, 5724-E76 and 5724-E77, (C) Copyright IBM Corp. 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Data types.
	 */
	public static final int TEXT = EmailAttachment.TEXT;
	/**
	 * Each constant copies the attachment value of the same name, so either set of constants works
	 * with this class.
	 */
	public static final int HTML = EmailAttachment.HTML;
	public static final int CSV = EmailAttachment.CSV;
	public static final int XML = EmailAttachment.XML;
	public static final int JPEG = EmailAttachment.JPEG;
	public static final int GIF = EmailAttachment.GIF;
	public static final int PNG = EmailAttachment.PNG;

	/**
	 * The inherited default type is overwritten, and the array is stored by reference, so later
	 * caller changes show through.
	 */
	public ReportElementExtraData(int type, String filename, byte[] data) {
		super();
		this.type = type;
		this.filename = filename;
		this.data = data;
	}

}

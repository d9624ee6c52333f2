package com.ibm.sa.util.net.smtp;

import java.io.Serializable;

/**
 * An email attachment.
 */
public class 
EmailAttachment implements Serializable {

	private static final String COPYRIGHT = "Licensed Materials - Property of IBM, 5724-E76 and 5724-E77, (C) Copyright IBM Corp. 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Attachment types.
	 */
	public static final int TEXT = 0;
	/**
	 * Codes 0 to 3 are text-like formats and 10, 20 and 30 are images; the values are not
	 * consecutive.
	 */
	public static final int HTML = 1;
	public static final int CSV = 2;
	public static final int XML = 3;
	public static final int JPEG = 10;
	public static final int GIF = 20;
	public static final int PNG = 30;

	/**
	 * Type of this attachment.
	 */
	public int type = HTML;

	/**
	 * The data. Internal structure depends upon the type.
	 */
	public byte[] data = null;

	/**
	 * The suggested file name for this attachment.
	 */
	public String filename = null;

}

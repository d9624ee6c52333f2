// Stand-in for WebSphere Portal's checked PUMA exception, com.ibm.portal.um.exceptions.PumaException.
package com.ibm.portal.um.exceptions;

public class PumaException extends Exception {
}

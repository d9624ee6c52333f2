/*
 * A checked exception with no fields, declared by both stream-writing methods of ResourceManager3.
 */
package com.ibm.websphere.personalization.resources;

public class WriteResourceToStreamException extends Exception {
}

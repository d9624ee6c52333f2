/*
 * A checked exception with no fields, declared by both stream-reading methods of ResourceManager3.
 */
package com.ibm.websphere.personalization.resources;

public class CreateResourceFromStreamException extends Exception {
}

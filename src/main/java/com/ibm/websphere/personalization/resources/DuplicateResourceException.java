/*
 * A checked exception with no fields, declared alongside AddResourceException by
 * ResourceManager3.add.
 */
package com.ibm.websphere.personalization.resources;

public class DuplicateResourceException extends Exception {
}

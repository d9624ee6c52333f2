/*
 * A checked exception with no fields, declared by ResourceManager3.sync.
 */
package com.ibm.websphere.personalization.resources;

public class ResourceUpdateException extends Exception {
}

/*
 * A checked exception with no fields, declared by ResourceManager3.delete.
 */
package com.ibm.websphere.personalization.resources;

public class DeleteResourceException extends Exception {
}

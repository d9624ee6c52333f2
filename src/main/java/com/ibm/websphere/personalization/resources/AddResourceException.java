/*
 * A checked exception with no fields, declared by ResourceManager3.add.
 */
package com.ibm.websphere.personalization.resources;

public class AddResourceException extends Exception {
}

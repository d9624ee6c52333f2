/*
 * A checked exception with no fields, declared by ResourceDomain3.init.
 */
package com.ibm.websphere.personalization.resources;

public class InitException extends Exception {
}

package com.ibm.websphere.personalization.resources;

/**
 * A Personalization resource: an item a resource manager finds and hands to the
 * runtime, known by its id.
 */
public interface Resource {

	/**
	 * The id that ResourceDomain3.findById looks resources up by.
	 */
	public String getId();

	/**
	 * @return the value of the named property, or null if the resource has none
	 */
	public Object get(String name);
}

package com.ibm.websphere.personalization.resources;

/**
 * A plain Resource holding its id; resource classes extend it.
 */
public class ResourceImpl implements Resource {

	private String id;

	/**
	 * This form leaves the id null, so getId returns null.
	 */
	public ResourceImpl() {
	}

	public ResourceImpl(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	/**
	 * @return null: a plain resource has no properties but its id
	 */
	public Object get(String name) {
		return null;
	}
}

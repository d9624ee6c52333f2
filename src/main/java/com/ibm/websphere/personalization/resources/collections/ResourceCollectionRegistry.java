package com.ibm.websphere.personalization.resources.collections;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The resource collections the runtime knows, by name. The host that
 * loads the collections adds each one.
 */
public class ResourceCollectionRegistry {

    /**
     * Static and shared by every caller. Each Hashtable put and lookup is synchronized.
     */
    private static Hashtable collections = new Hashtable();

    private ResourceCollectionRegistry() {
    }

    /**
     * Adds a collection, in place of one of the same name.
     */
    public static void addCollection(ResourceCollection collection) {
        // A null collection, or one with a null name, makes this throw NullPointerException.
        collections.put(collection.getCollectionName(), collection);
    }

    /**
     * @return all collections (ResourceCollection)
     */
    public static Enumeration getAllCollections() {
        return collections.elements();
    }
}

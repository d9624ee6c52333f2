package com.ibm.websphere.personalization.resources.collections;

/**
 * A resource collection: a named set of resources of one resource class.
 */
public class ResourceCollection {

    /**
     * Both values are fixed at construction; the registry keys each collection by collectionName.
     */
    private String collectionName;
    private String resourceClass;

    /**
     * @param collectionName the collection's name
     * @param resourceClass the class name of the collection's resources
     */
    public ResourceCollection(String collectionName, String resourceClass) {
        this.collectionName = collectionName;
        this.resourceClass = resourceClass;
    }

    public String getCollectionName() {
        return collectionName;
    }

    public String getResourceClass() {
        return resourceClass;
    }
}

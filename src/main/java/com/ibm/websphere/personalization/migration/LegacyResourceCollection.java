package com.ibm.websphere.personalization.migration;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;

import org.xml.sax.Attributes;

/**
 * A legacy ResourceCollection. Holds the manager, domain and resource classes
 * of a collection of beans available to rules.
 */
public class LegacyResourceCollection extends MigrationObject {
    private static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor, 5724-E76 and 5724-E77, (C) Copyright Example Vendor Corp. 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.";

    /** The name of the collection. Typically the collection is not the same as the class. */
        String collectionName;

    /** The id of the PznProject this resource collection belongs to */
        String projectId;

    /** Type of resource collection (build-in, internal, custom) */
        String type;

    /** Custom JSP Attribute Syntax for Resource Type */
        String resourceType;

    /** Indicates whether or not the Resource is allowed to be edited from the ContentManagement UI */
        String contentManaged;

    /** Table name */
        String tableName;

    /** Table schema name */
        String tableSchemaName;

    /**	Primary key of the related table.  Only used in integrated/internal */
        String rcpPrimaryKey;

    /** Whether resources are publishable (includes cacheable) */
        String publishable;

    /** Whether resources are cacheable */
        String cacheable;

    /** ResourceType=Internal DISPLAY_FIELDS value */
        String internal;

    /** Whether data of the current descriptor element is kept */
        boolean saveData = false;

    /** Last character data received */
        String charData;

    /** Maps collection names to their resource classes */
    static Hashtable typeMap = new Hashtable(); 


    /**
     * This constructor leaves the name unset. When parsing, it is taken from the
     * ResourceCollection element with action="create".
     */
    public LegacyResourceCollection(PznMigrationConfig args, String parentPath) {
        super(args, parentPath);
        addProperty("jcr:nodeType", getPznNamespace() + "resourceCollection", 1);
    }

    public LegacyResourceCollection(PznMigrationConfig args, String collectionName, String projectId, String parentPath) {
        super(args, parentPath);
        setName(collectionName);
        addProperty("jcr:nodeType", getPznNamespace() + "resourceCollection", 1);
        this.collectionName = collectionName;
        this.projectId = projectId;
    }

    /**
     * Overridden to handle parsing xml params
     */
    @Override
    public void elementStart(String qName, Attributes atts) {
        // Only a ResourceCollection with action="create" has its data kept. Any other action turns
        // saving off until the next ResourceCollection start.
        if (qName.equalsIgnoreCase("ResourceCollection")) {
            if ("create".equalsIgnoreCase(atts.getValue("action"))) {
                setName(atts.getValue("name"));
                saveData = true;
            } else {
                saveData = false;
            }
        }
    }

    /**
     * Clears the mapping between resource collection names and resource classes.
     */
    public static void clearMappings() {
        // typeMap is static, so mappings persist across instances and projects until cleared here.
        typeMap.clear();
    }

    /**
     * Get the resource class associated with a given collection.
     * @param collectionName The collection name
     * @return The resource class associated with a given collection, or null if none is known.
     */
    public static String getCollectionType(String collectionName) {
        // Hashtable rejects null keys, so a null name returns null instead of being looked up.
        if (collectionName != null) {
            return (String) typeMap.get(collectionName);
        }
        return null;
    }


    @Override
    public void elementEnd(String qName) {
        // Elements outside a create block add nothing.
        if (!saveData) {
            return;
        }

        // Values are taken at the end tag from charData. charData is never reset, so it holds the
        // most recent text received, which may come from an earlier element.
        if (qName.equalsIgnoreCase("ResourceManagerClass")) {
            addProperty(getPznNamespace() + "managerClass", charData, 1);
        } else if (qName.equalsIgnoreCase("ResourceDomainClass")) {
            addProperty(getPznNamespace() + "domainClass", charData, 1);
        } else if (qName.equalsIgnoreCase("ResourceClass")) {
            addProperty(getPznNamespace() + "resourceClass", charData, 1);
            // The collection name from the create element is mapped to its resource class. A later
            // collection with the same name replaces the entry.
            typeMap.put(getName(), charData);
        } else if (qName.equalsIgnoreCase("ResourceCollection")) {
            saveData = false;
        } else if (qName.equalsIgnoreCase("ResourceType")) {
            // A resource type of "User", in any case, keys on pzn.userName. Every other type gets
            // an empty key.
            if ("User".equalsIgnoreCase(charData)) {
                addProperty(getPznNamespace() + "currentResourceKey", "pzn.userName", 1);
            } else {
                addProperty(getPznNamespace() + "currentResourceKey", "", 1);
            }
        }
    }

    @Override
    public void characters(String data) {
        // Each call replaces the previous text; only the last chunk is kept.
        charData = data;
    }

    public String getProjectId() {
    return projectId;
}

public void setProjectId(String projectId) {
    this.projectId = projectId;
}

public String getCollectionName() {
        return collectionName;
}

public void setCollectionName(String collectionName) {
        this.collectionName = collectionName;
}

public String getType() {
    return type;
}

public void setType(String type) {
    this.type = type;
}

public String getResourceType() {
    return resourceType;
}

public void setResourceType(String resourceType) {
    this.resourceType = resourceType;
}

public String getContentManaged() {
    return contentManaged;
}

public void setContentManaged(String contentManaged) {
    this.contentManaged = contentManaged;
}

public String getTableName() {
    return tableName;
}

public void setTableName(String tableName) {
    this.tableName = tableName;
}

public String getTableSchemaName() {
    return tableSchemaName;
}

public void setTableSchemaName(String tableSchemaName) {
    this.tableSchemaName = tableSchemaName;
}

public String getRcpPrimaryKey() {
    return rcpPrimaryKey;
}

public void setRcpPrimaryKey(String rcpPrimaryKey) {
    this.rcpPrimaryKey = rcpPrimaryKey;
}

public String getPublishable() {
    return publishable;
}

public void setPublishable(String publishable) {
    this.publishable = publishable;
}

public String getCacheable() {
    return cacheable;
}

public void setCacheable(String cacheable) {
    this.cacheable = cacheable;
}

public String getInternal() {
    return internal;
}

public void setInternal(String internal) {
    this.internal = internal;
}

    @Override
    public void loadSourceData(Connection con) throws SQLException {
        // Columns are read by position in this select list: 1 manager, 2 domain, 3 resource class,
        // 5 resource type.
        PreparedStatement stmt = con.prepareStatement("select managerclass, domainclass, resourceclass, authmanagerclass, resourcetype from pznadmin.mapejb where collectionname = ?");
        stmt.setString(1, getCollectionName());

        ResultSet rs = stmt.executeQuery();
        if (rs.next()) {
            addProperty(getPznNamespace() + "managerClass", rs.getString(1), 1);
            addProperty(getPznNamespace() + "domainClass", rs.getString(2), 1);
            addProperty(getPznNamespace() + "resourceClass", rs.getString(3), 1);
            // This is the same User rule as when parsing the descriptor XML.
            if ("User".equalsIgnoreCase(rs.getString(5))) {
                addProperty(getPznNamespace() + "currentResourceKey", "pzn.userName", 1);
            } else {
                addProperty(getPznNamespace() + "currentResourceKey", "", 1);
            }

        } else {
            // A missing collection is reported on stderr only; no exception reaches the caller.
            System.err.println("Couldn't load collection  " + getCollectionName() + " project " + getProjectId());
            return;
        }
        stmt.close();
    }

   @Override
   public void exportChildren(Connection con, File topDir) throws SQLException, IOException {

    }
}

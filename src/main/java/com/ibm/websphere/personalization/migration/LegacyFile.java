/*
 * Models one legacy file resource as an nt:file node named by its project path. The path, project
 * id and workspace given to the constructor are the keys of the fileresource query in
 * loadSourceData. That method checks whether a matching row exists and reports on standard error
 * when none does. No child nodes are exported.
 */
package com.ibm.websphere.personalization.migration;

import java.io.File;
import java.io.IOException;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Legacy file resource
 */
public class LegacyFile extends MigrationObject {
    private static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor, 5724-E76 and 5724-E77, (C) Copyright Example Vendor Corp. 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.";

    /** Url of the file */
        String wcpuri;
    /** path of file in project */
        String path;
    /** mime type of file */
        String wcpMimeType;
    /**
     * Together with path, these select the fileresource row; publishable and cacheable change only
     * through their setters.
     */
    String projectId;
    String workspace;
    char publishable;
    char cacheable;
    /** Binary image data */
        Blob wcpcontent;

    /**
     * The name is set to the full path as given, so the node name and the lookup key are the same
     * string.
     */
    public LegacyFile(PznMigrationConfig args, String path, String projectId, String workspace, String parentPath) {
        super(args, parentPath);
        setName(path);
        addProperty("jcr:nodeType", "nt:file", 1);
        this.path = path;
        this.projectId = projectId;
        this.workspace = workspace;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getWorkspace() {
        return workspace;
    }

    public void setWorkspace(String workspace) {
        this.workspace = workspace;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public char getPublishable() {
        return publishable;
    }

    public void setPublishable(char publishable) {
        this.publishable = publishable;
    }

    public char getCacheable() {
        return cacheable;
    }

    public void setCacheable(char cacheable) {
        this.cacheable = cacheable;
    }

    /**
     * File resources have no children, so this override is empty.
     */
    @Override
    public void exportChildren(Connection con, File topDir) throws SQLException, IOException {

    }

    @Override
    public void loadSourceData(Connection con) throws SQLException {
        // Parameters bind in the order path, project id, workspace, matching the placeholders in
        // the query.
        PreparedStatement stmt = con.prepareStatement("select * from fileresource where path = ? and projectid = ? and workspace = ?");
        stmt.setString(1, getPath());
        stmt.setString(2, getProjectId());
        stmt.setString(3, getWorkspace());

        ResultSet rs = stmt.executeQuery();
        if (rs.next()) {
        } else {
            // A missing row does not throw; the method prints a message with the node name and
            // returns.
            System.err.println("Couldn't load file  " + getName() + " project " + getProjectId() + " workspace " + getWorkspace());
            return;
        }
        stmt.close();

    }

}

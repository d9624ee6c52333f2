/*
 * Drives the export of one project. loadSourceData looks up the project's name by id in the
 * projects table and makes it the path prefix. exportChildren then exports the project's resource
 * collections, rules, campaigns and content spots, giving each child the project name as its
 * parent path. The project itself writes no data. Separately, the elementStart, elementEnd and
 * characters callbacks read a project descriptor document, keeping a stack of open element names
 * and filing text found inside campaignPath, rulePath and resourcePath elements into three lists.
 */
package com.ibm.websphere.personalization.migration;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * A PZN project. Exports its resource collections, rules, campaigns and content spots.
 */
public class LegacyProject extends MigrationObject {
    private static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor, 5724-E76 and 5724-E77, (C) Copyright Example Vendor Corp. 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.";

    String projectId;

    /**
     * These three lists exist only after a projectDescriptor element has started; before that
     * their getters return null.
     */
    ArrayList campaignPaths;
    ArrayList resourcePaths;
    ArrayList rulePaths;
    /**
     * Stack of open element names; the last entry is the innermost element, which characters uses
     * to decide where text belongs.
     */
    ArrayList elementList = new ArrayList();

    /**
     * Leaves projectId null; only the second constructor sets it.
     */
    public LegacyProject(PznMigrationConfig args) {
        super(args, null);
    }

    public LegacyProject(PznMigrationConfig args, String projectId) {
        super(args, null);
        this.projectId = projectId;
    }

    public ArrayList getCampaignPaths() {
        return campaignPaths;
    }

    public ArrayList getResourcePaths() {
        return resourcePaths;
    }

    public ArrayList getRulePaths() {
        return rulePaths;
    }

    /**
        * Overridden to handle parsing xml params
        */
       @Override
       public void elementStart(String qName, Attributes atts) {
        // Each projectDescriptor start replaces the lists with empty ones, dropping any paths
        // gathered from an earlier descriptor.
        if (qName.equalsIgnoreCase("projectDescriptor")) {
            campaignPaths = new ArrayList();
            resourcePaths = new ArrayList();
            rulePaths = new ArrayList();
        }
        elementList.add(qName);
    }

    /** Overridden to handle parsing xml params.
     */
    @Override
    public void elementEnd(String qName) {
        // Pops the innermost name without checking the tag passed in, so start and end calls must
        // balance.
        elementList.remove(elementList.size() - 1);
    }


    /** Collects the campaign, rule and resource paths according to the enclosing element.
     */
    @Override
    public void characters(String data) {
        if (elementList.size() == 0 ) {
            return;
        }
        // For example, inside projectDescriptor then campaignPath the stack ends in campaignPath,
        // so text a/b is added to campaignPaths. Text directly under projectDescriptor matches no
        // case and is dropped.
        String currentTag = (String) elementList.get(elementList.size() - 1);
        if ("campaignPath".equalsIgnoreCase(currentTag)) {
            campaignPaths.add(data);
        }  else if ("rulePath".equalsIgnoreCase(currentTag)) {
            rulePaths.add(data);
        }  else if ("resourcePath".equalsIgnoreCase(currentTag)) {
            resourcePaths.add(data);
        }
    }


    @Override
    public void loadSourceData(Connection con) throws SQLException {
        PreparedStatement stmt = con.prepareStatement("select * from projects where id = ?");
        stmt.setString(1, projectId);
        ResultSet rs = stmt.executeQuery();
        if (rs.next()) {
            setName(rs.getString(2));
            // The prefix is derived from the project name, which children also receive as their
            // parent path.
            updatePathPrefix(getName());
        } else {
            System.err.println("Couldn't load project " + projectId);
            return;
        }
        stmt.close();
    }


    /** A project writes no data of its own. */
    @Override
    public void writeData(File topDir) throws IOException, SQLException {
    }

    @Override
    public void exportChildren(Connection con, File topDir) throws SQLException, IOException {
        // In this class only loadSourceData sets the name, so it should run before this method or
        // every child gets a null parent path.
        loadResourceCollections(con, topDir);
        loadRules(con, topDir);
        loadCampaigns(con, topDir);
        loadContentSpots(con, topDir);
    }

    private void loadResourceCollections(Connection con, File topDir) throws SQLException, IOException {
        String sql = "select collectionname from resourcecollection where projectid = ?";
        PreparedStatement stmt = con.prepareStatement(sql);
        stmt.setString(1, projectId);
        ResultSet rs = stmt.executeQuery();
        ArrayList resources = new ArrayList();
        while (rs.next()) {
            resources.add(rs.getString(1));
        }
        // All names are read and the statement closed before any child export starts, so no cursor
        // stays open while children run their own queries on the same connection.
        stmt.close();

        for (int i = 0; i< resources.size(); i++) {
            if (args.debugEnabled()) System.out.println("Exporting resource collection " + resources.get(i));
            new LegacyResourceCollection(args, (String) resources.get(i), projectId, getName()).exportData(con, topDir);
        }
    }

    private void loadRules(Connection con, File topDir) throws SQLException, IOException {
        // Unlike resource collections, rules, campaigns and content spots are limited to the base
        // workspace, and that workspace is passed on to each child.
        String sql = "select wcprulectxtid from ctarules where projectid = ? and workspace = 'base'";
        PreparedStatement stmt = con.prepareStatement(sql);
        stmt.setString(1, projectId);
        ResultSet rs = stmt.executeQuery();
        ArrayList rules = new ArrayList();
        while (rs.next()) {
            rules.add(rs.getString(1));
        }
        stmt.close();

        for (int i = 0; i< rules.size(); i++) {
            if (args.debugEnabled()) System.out.println("Exporting rule " + rules.get(i));
            new LegacyRule(args, (String) rules.get(i), projectId, "base", getName()).exportData(con, topDir);
        }
    }

    private void loadCampaigns(Connection con, File topDir) throws SQLException, IOException {
        String sql = "select wcpcpnname from ctacampaigns where projectid = ? and workspace = 'base'";
        PreparedStatement stmt = con.prepareStatement(sql);
        stmt.setString(1, projectId);
        ResultSet rs = stmt.executeQuery();
        ArrayList campaigns = new ArrayList();
        while (rs.next()) {
            campaigns.add(rs.getString(1));
        }
        stmt.close();

        for (int i = 0; i< campaigns.size(); i++) {
            if (args.debugEnabled()) System.out.println("Exporting campaign " + campaigns.get(i));
            new LegacyCampaign(args, (String) campaigns.get(i), projectId, "base", getName()).exportData(con, topDir);
        }
    }

    private void loadContentSpots(Connection con, File topDir) throws SQLException, IOException {
        // distinct keeps each spot name once, since several mapping rows can share it.
        String sql = "select distinct wcpspotname from ctarulemappings where projectid = ? and workspace = 'base'";
        PreparedStatement stmt = con.prepareStatement(sql);
        stmt.setString(1, projectId);
        ResultSet rs = stmt.executeQuery();
        ArrayList contentSpots = new ArrayList();
        while (rs.next()) {
            contentSpots.add(rs.getString(1));
        }
        stmt.close();

        for (int i = 0; i< contentSpots.size(); i++) {
            if (args.debugEnabled()) System.out.println("Exporting content spot " + contentSpots.get(i));
            new LegacyContentSpot(args, (String) contentSpots.get(i), projectId, "base", getName()).exportData(con, topDir);
        }
    }

}

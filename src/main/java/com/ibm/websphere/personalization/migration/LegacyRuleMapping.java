/*
 * Migrates rule-to-spot mappings into nodes of type ruleSpotMapping. An object is either a single
 * mapping loaded from the ctarulemappings row keyed by rule map id, project and workspace, or a
 * campaign container filled by XML callbacks. In a container, a campaign element records dates,
 * split and campaign name, and each ruleMapping element after it adds a child mapping to
 * mappingList with those values copied over. writeData writes a plain mapping directly. A
 * container writes only its children, grouped in a campaign directory or, for the campaign named
 * "Normal View", in spot folders. A mapping's content spot path depends on its campaign and spot
 * names, so both are set before contentSpotPath is computed.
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

public class LegacyRuleMapping extends MigrationObject {
	
	private static final String COPYRIGHT = "Licensed Materials - Property of Acme Ltd., "
	    + "5724-E76 and 5724-E77, "
	 	+ "(C) Copyright Acme Ltd. 2001, 2004 - All Rights reserved. "
        + "US Government Users Restricted Rights - Use, duplication or disclosure "
        + "restricted by GSA ADP Schedule Contract with Acme Ltd.";
	
	String wcpRuleMapId;
	
	/**
	 * Set by a campaign element; once true, writeData writes the children instead of this object.
	 */
	boolean container = false;
	/**
	 * Child LegacyRuleMapping objects for the current campaign, cleared at each campaign element.
	 */
	ArrayList mappingList = new ArrayList();
	
	/**
	 * For a container, a named campaign gets one directory, path/campaignName, holding all of its
	 * children. Children of "Normal View" go instead into folders made by
	 * LegacyFolder.createFolderList from each child's spot name, so dir is reassigned per child. A
	 * named campaign with an empty list creates its directory but writes nothing into it.
	 */
	public void writeData(File path) throws IOException, SQLException {
		if(!container)
		    super.writeData(path);
		else {
			File dir = null;
			
			if(!campaignName.equals("Normal View")) {
				dir = new File(path.getAbsolutePath()
						+ File.separator + campaignName);
		    	dir.mkdirs();
			}
		   
		    
		    for(int i = 0; i < mappingList.size(); i++) {
		    	
		    	if(campaignName.equals("Normal View")) {
		    		dir = LegacyFolder.createFolderList(args, path, 
		    				((LegacyRuleMapping)mappingList.get(i)).getSpotName(), 
		    				this.getParentProject(), false);
		    		
		    	}
		    	
		    	((LegacyRuleMapping)mappingList.get(i)).writeData(dir);
		    }
		}
	}
    String projectId;
    String workspace;
    String campaignName;
    String spotName;
    String id;
    int mappingCount;


    /**
     * Used for each child of the "Normal View" campaign, all of which carry the default mapping
     * name.
     */
    public LegacyRuleMapping(PznMigrationConfig args, String parentProject) {
        super(args, parentProject);
        setName(getPznNamespace() + "defaultRuleMapping");
    }

    /**
     * Appends the child's index to the name, so "summer" with count 2 gives "summer2" and children
     * of a named campaign get distinct names.
     */
    public LegacyRuleMapping(PznMigrationConfig args, String name, int count, String parentProject) {
        super(args, parentProject);
        this.setName(name + Integer.toString(count));
    }

    public LegacyRuleMapping(PznMigrationConfig args, String name, String parentProject) {
        super(args, parentProject);
        this.setName(name);
    }
    
    
    /**
     * Builds a mapping for loadSourceData to read; wcpRuleMapId is kept as the query key whether
     * or not the node is named after it.
     */
    public LegacyRuleMapping(PznMigrationConfig args, String wcpRuleMapId, boolean defaultMapping,
                             String projectId, String workspace, String parentProject) {
        super(args, parentProject);
        this.addProperty("jcr:nodeType", getPznNamespace() + "ruleSpotMapping", 1);
        this.setId(wcpRuleMapId);

        if (defaultMapping) {
            this.setName(getPznNamespace() + "defaultRuleMapping");
        } else {
            this.setName(wcpRuleMapId);
        }

        this.wcpRuleMapId = wcpRuleMapId;
        this.projectId = projectId;
        this.workspace = workspace;
    }

    /**
     * A campaign element must come before its ruleMapping elements, since the ruleMapping branch
     * reads campaignName and the start, stop and split properties set here.
     */
    public void elementStart(String name, Attributes attrs) {

        if (name.equalsIgnoreCase("campaign")) {

            // campaign has...
            // name, start, stop and split
            try {
				// Each date is parsed in the source format and reformatted for export. A missing
				// or unparsable date prints a trace and leaves that property out, without stopping
				// the split and name steps below.
				this.addProperty(getPznNamespace() + "start",
				                 XPATH_DATE_FORMATTER.format(PZN40_DATE_FORMATTER.parse(attrs.getValue("start"))),
				                 5);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
            
            try {
				this.addProperty(getPznNamespace() + "stop",
				                 XPATH_DATE_FORMATTER.format(PZN40_DATE_FORMATTER.parse(attrs.getValue("stop"))),
				                 5);
			} catch (Exception e) {
				e.printStackTrace();
			}
            
            this.addProperty(getPznNamespace() + "split",
                             attrs.getValue("split"), 3);

            setCampaignName(attrs.getValue("name"));
            
            // From here on this object acts as a container, and children from any earlier campaign
            // are dropped.
            container = true;
            //clear the list
            mappingList.clear();
        } else if (name.equalsIgnoreCase("ruleMapping")) {
        	
        	LegacyRuleMapping mapping = null;
        	
        	if(campaignName.equals("Normal View")) 
            	mapping = new LegacyRuleMapping(args, this.getParentProject());
            else 
            	mapping = new LegacyRuleMapping(args, this.getName(), mappingList.size(), this.getParentProject());
        	
            // ruleName is trimmed the same way LegacyRule trims its ids. "f.r" then becomes the
            // parent prefix plus "/f/r", and a null or blank name gives an empty rulePath.
            String path = LegacyRule.fixRuleName(attrs.getValue("ruleName"));
            
            // Campaign and spot names go in first because getPathPrefix, used for contentSpotPath
            // below, reads them.
            mapping.setCampaignName(campaignName);
            mapping.setSpotName(attrs.getValue("slotName"));
            
            // This campaign is passed as the source for the child's start, stop and split.
            mapping.copyProperty(getPznNamespace() + "start", this);
            mapping.copyProperty(getPznNamespace() + "stop", this);
            mapping.copyProperty(getPznNamespace() + "split", this);
            
            mapping.addProperty(getPznNamespace() + "rulePath",  path != null && path.trim().length() > 0 ? mapping.getParentPrefix() + "/" + path.replace('.', '/') : "", 
            		1);
      
            mapping.addProperty(getPznNamespace() + "contentSpotPath", mapping.getPathPrefix(),
                    1);
            
            // The output type is looked up from the spot name as given, before setSpotName
            // stripped its dotted prefix.
            mapping.addProperty(getPznNamespace() + "outputType", LegacyContentSpot.getSpotType(attrs.getValue("slotName")), 1);
            mapping.addProperty("jcr:nodeType", getPznNamespace() + "ruleSpotMapping", 1);
            mappingList.add(mapping);
        }
    }
    
    public String getParentPrefix() {
    	return super.getPathPrefix();
    }
    
    /**
     * "Normal View" mappings sit under their spot, as in prefix + "/banner"; mappings of other
     * campaigns sit under the campaign name. campaignName must be set before this is called.
     */
    public String getPathPrefix() {
    	if(this.getCampaignName().equals("Normal View"))
    	    return super.getPathPrefix() + "/" + this.getSpotName();
    	
    	return super.getPathPrefix() + "/" + this.getCampaignName();
    }

    public void elementEnd(String name) {}

    public void characters(String s) {}

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSpotName() {
        return spotName;
    }

    /**
     * Keeps the text after the last dot, so "home.left.banner" becomes "banner"; a value with no
     * dot or with a trailing dot is kept whole.
     */
    public void setSpotName(String spotName) {
        
    	int index = spotName.lastIndexOf(".");
    	
    	if(index != -1 && (index + 1) < spotName.length()) {
    		spotName = spotName.substring(index + 1, spotName.length());
    	}
    	
    	this.spotName = spotName;
    }

    public String getCampaignName() {
        return campaignName;
    }

    public void setCampaignName(String campaignName) {
        this.campaignName = campaignName;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getWcpRuleMapId() {
        return wcpRuleMapId;
    }

    public void setWcpRuleMapId(String wcpRuleMapId) {
        this.wcpRuleMapId = wcpRuleMapId;
    }

    public String getWorkspace() {
        return workspace;
    }

    public void setWorkspace(String workspace) {
        this.workspace = workspace;
    }

    /**
     * Reads one mapping row; when nothing matches it prints a message and returns with no
     * properties added.
     */
    public void loadSourceData(Connection dbConn) throws SQLException {

        PreparedStatement stmt = null;
        ResultSet rs = null;

        if (isVersion42) {
            stmt = dbConn.prepareStatement("select wcprulectxtid, wcpspotname, wcpmappingstart, wcpmappingstop, wcpmappingsplit, wcprulectnttype, wcpcpnname, lastmodified from ctarulemappings where wcprulemapid = ? and projectid = ? and workspace = ?");
        } else {
            stmt = dbConn.prepareStatement("select wcprulectxtid, wcpspotname, wcpmappingstart, wcpmappingstop, wcpmappingsplit, wcprulectnttype, wcpcpnname from ctarulemappings where wcprulemapid = ? and projectid = ? and workspace = ?");
        }
        stmt.setString(1, this.getWcpRuleMapId());
        stmt.setString(2, this.getProjectId());
        stmt.setString(3, this.getWorkspace());
        rs = stmt.executeQuery();

        if (!rs.next()) {

            System.err.println("Couldn't load Rule Mapping " + this.getWcpRuleMapId() + " project "
                               + this.getProjectId() + " workspace " + this.getWorkspace());

            return;
        }

        String path = rs.getString(1);
        
        // rulePath uses the parent prefix, which does not depend on the spot or campaign names set
        // below.
        this.addProperty(getPznNamespace() + "rulePath", path != null && path.trim().length() > 0 ? getParentPrefix() + "/" + path.replace('.', '/') : "", 1);
        this.setSpotName(rs.getString(2));
        this.setCampaignName(rs.getString(7));
        
        // Computed only after the spot and campaign names are set, since getPathPrefix reads both.
        this.addProperty(getPznNamespace() + "contentSpotPath", this.getPathPrefix(),
                1);
        
        this.addProperty(getPznNamespace() + "start",
                         XPATH_DATE_FORMATTER.format(rs.getDate(3)),
                         5);
        this.addProperty(getPznNamespace() + "stop",
                         XPATH_DATE_FORMATTER.format(rs.getDate(4)),
                         5);
        this.addProperty(getPznNamespace() + "split",
                         rs.getString(5), 3);
        
        this.addProperty(getPznNamespace() + "outputType",
                rs.getString(6), 1);
        
        // With 4.2 data the lastmodified millisecond count fills all four timestamps. The older
        // query selects no timestamp, so the current time is used instead.
        if (isVersion42) {
            this.addProperty("jcr:created",
                             XPATH_DATE_FORMATTER.format(new java.util.Date(rs.getLong(8))),
                             5);
            this.addProperty("jcr:lastModified",
                             XPATH_DATE_FORMATTER.format(new java.util.Date(rs.getLong(8))),
                             5);
            
            this.addProperty("icm:created",
                    XPATH_DATE_FORMATTER.format(new java.util.Date(rs.getLong(8))),
                    5);
            this.addProperty("icm:lastModified",
                    XPATH_DATE_FORMATTER.format(new java.util.Date(rs.getLong(8))),
                    5);
            
        } else {
            this.addProperty("jcr:created",
                             XPATH_DATE_FORMATTER.format(new java.util.Date()),
                             5);
            this.addProperty("jcr:lastModified",
                             XPATH_DATE_FORMATTER.format(new java.util.Date()),
                             5);
     
            this.addProperty("icm:created",
                    XPATH_DATE_FORMATTER.format(new java.util.Date()),
                    5);
            this.addProperty("icm:lastModified",
                    XPATH_DATE_FORMATTER.format(new java.util.Date()),
                    5);
        }

        stmt.close();
    }

	public void exportChildren(Connection dbConn, File exportDir) throws SQLException, IOException {
	}
}

/*
 * Holds one campaign being migrated as a named node with typed properties, filled either from XML
 * element callbacks or from the ctacampaigns table. elementStart maps campaign attributes to
 * properties. It also records each ruleMapping element's slot-to-rule link in LegacyContentSpot's
 * shared table, which content spots later read to find their output type. loadSourceData reads the
 * row matching the name, project and workspace set in the constructor. writeData and
 * exportChildren both skip the campaign named "Normal View"; otherwise exportChildren writes every
 * rule mapping of the campaign into a subdirectory named after it.
 */
package com.ibm.websphere.personalization.migration;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

import org.xml.sax.Attributes;

// property types passed to addProperty: 1 = string, 3 = long, 5 = date
public class LegacyCampaign extends MigrationObject {

   private static final String COPYRIGHT = "Licensed Materials - Property of Example Corp. - All Rights reserved.";
   String wcpCpnName;
   int wcpPriority;
   int wcpCpnSplit;
   Date wcpCpnStart;
   Date wcpCpnStop;
   String wcpCpnGoal;
   String projectId;
   String workspace;
   /**
    * The path given to the constructors goes to the superclass; this field is set only through
    * setPath.
    */
   String path;
   char publishable;
   char cacheable;
   
   public LegacyCampaign(PznMigrationConfig args, String path) {
      super(args,path);
   }
   /**
    * wcpCpnName and projectId are kept because loadSourceData binds them, together with the
    * workspace, as query parameters.
    */
   public LegacyCampaign(PznMigrationConfig args, String wcpCpnName, String projectId, String workspace, String path ) {
      super(args,path);
      setName(wcpCpnName);
      addProperty("jcr:nodeType",getPznNamespace()+"campaign",1);
      this.wcpCpnName = wcpCpnName;
      this.projectId = projectId;
      this.workspace = workspace;
   } 
   public void elementStart(String uri,
                         Attributes attr) {

      // Element names are matched without regard to case; any other element is ignored.
      if (uri.equalsIgnoreCase("campaign")) {
         setName(attr.getValue("name"));
         addProperty("jcr:nodeType",getPznNamespace()+"campaign",1);
         // Start and stop are parsed in separate try blocks. A start value that fails to parse or
         // format only drops that one property and prints the trace, and stop and the remaining
         // attributes are still added.
         try {
            addProperty(getPznNamespace()+"start",XPATH_DATE_FORMATTER.format(PZN40_DATE_FORMATTER.parse(attr.getValue("start"))),5);
         } catch (Exception ex) {
            ex.printStackTrace();
         }
         try {
            addProperty(getPznNamespace()+"stop",XPATH_DATE_FORMATTER.format(PZN40_DATE_FORMATTER.parse(attr.getValue("stop"))),5);
         } catch (Exception ex) {
            ex.printStackTrace();
         }
         addProperty(getPznNamespace()+"split",attr.getValue("split"),3);
         addProperty(getPznNamespace()+"priority",attr.getValue("priority"),3);
         addProperty("icm:description",attr.getValue("goal"),1);
      } else if (uri.equalsIgnoreCase("emailPromotion")) {
         //do nothing for now
      } else if (uri.equalsIgnoreCase("ruleMapping")) {
         // The rule name is passed through LegacyRule.fixRuleName before being stored. addSpot
         // ignores the mapping if either attribute is absent, and a later mapping for the same
         // slot replaces the earlier one.
         LegacyContentSpot.addSpot(attr.getValue("slotName"),LegacyRule.fixRuleName(attr.getValue("ruleName")));
      }
   }

   public void elementEnd(String name) {
      return;
   } 

   public void characters(String data) {
      return;
   }

   public String getWcpCpnName() {
      return wcpCpnName;
   }
   public void setWcpCpnName(String wcpCpnName) {
      this.wcpCpnName = wcpCpnName;
   }

   public int getWcpPriority() {
      return wcpPriority;
   }
   public void setWcpPriority(int wcpPriority) {
      this.wcpPriority = wcpPriority;
   }

   public int getWcpCpnSplit() {
      return wcpCpnSplit;
   }
   public void setWcpCpnSplit(int wcpCpnSplit) {
      this.wcpCpnSplit = wcpCpnSplit;
   }

   public Date getWcpCpnStart() {
      return wcpCpnStart;
   }
   public void setWcpCpnStart(Date wcpCpnStart) {
      this.wcpCpnStart = wcpCpnStart;
   }

   public Date getWcpCpnStop() {
      return wcpCpnStop;
   }
   public void setWcpCpnStop(Date wcpCpnStop) {
      this.wcpCpnStop = wcpCpnStop;
   }

   public String getWcpCpnGoal() {
      return wcpCpnGoal;
   }
   public void setWcpCpnGoal(String wcpCpnGoal) {
      this.wcpCpnGoal = wcpCpnGoal;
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
      this.path=path;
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
   public void loadSourceData(Connection con) throws SQLException{
      String query;
      // The 4.2 schema has a single lastmodified column, read as epoch milliseconds and used for
      // all four created and modified properties. The other schema joins wpcpmetadata on title
      // equal to campaign name to get separate creation and modification dates.
      if (isVersion42) {
         query="select wcppriority, wcpcpnsplit, wcpcpnstart, wcpcpnstop, wcpcpngoal, lastmodified from ctacampaigns "+
               "where wcpcpnname = ? and projectid = ? and workspace = ?";
      } else {
         query="select wcppriority, wcpcpnsplit, wcpcpnstart, wcpcpnstop, wcpcpngoal, wpcpcreationdt, wpcplastmodify "+
               " from ctacampaigns, wpcpmetadata "+
               "where wcpcpnname = wpcptitle and wcpcpnname = ? and projectid = ? and workspace = ?";
      }
      PreparedStatement stmt=con.prepareStatement(query);
      stmt.setString(1,wcpCpnName);
      stmt.setString(2,projectId);
      stmt.setString(3,getWorkspace());
      ResultSet rs=stmt.executeQuery();
      // Only the first matching row is used; if none matches, an error is printed and no
      // properties are added.
      if (rs.next()) {
         addProperty(getPznNamespace()+"priority",rs.getString(1),3);
         addProperty(getPznNamespace()+"split",rs.getString(2),3);
         addProperty(getPznNamespace()+"start",XPATH_DATE_FORMATTER.format(rs.getDate(3)),5);
         addProperty(getPznNamespace()+"stop",XPATH_DATE_FORMATTER.format(rs.getDate(4)),5);
         addProperty("icm:description",rs.getString(5),1);
         if (isVersion42) {
            addProperty("icm:created",XPATH_DATE_FORMATTER.format(new Date(rs.getLong(6))),5);
            addProperty("jcr:created",XPATH_DATE_FORMATTER.format(new Date(rs.getLong(6))),5);
            addProperty("icm:lastModified",XPATH_DATE_FORMATTER.format(new Date(rs.getLong(6))),5);
            addProperty("jcr:lastModified",XPATH_DATE_FORMATTER.format(new Date(rs.getLong(6))),5);            
         } else {
            addProperty("icm:created",XPATH_DATE_FORMATTER.format(rs.getDate(6)),5);
            addProperty("jcr:created",XPATH_DATE_FORMATTER.format(rs.getDate(6)),5);
            addProperty("icm:lastModified",XPATH_DATE_FORMATTER.format(rs.getDate(7)),5);
            addProperty("jcr:lastModified",XPATH_DATE_FORMATTER.format(rs.getDate(7)),5);         
         }
      } else {
         System.err.println("Couldn't load campaign  "+getWcpCpnName()+" project "+getProjectId()+" workspace "+getWorkspace());
      }
      stmt.close();
      
   }  
   
   /**
    * The check uses the node name set by setName, so a campaign called "Normal View" produces no
    * output of its own.
    */
   public void writeData(File basePath) throws IOException, SQLException {
      //skip this if it's the fake Normal View campaign
      if ("Normal View".equals(getName())) {
        return;
      } else {
        super.writeData(basePath);
      }
   }
   public void exportChildren(Connection con, File basePath) throws SQLException, IOException {
      // The "Normal View" campaign's mappings are exported by LegacyContentSpot.exportChildren
      // instead, under each spot.
      if (getName().equals("Normal View")) {
         return;
      }
      // The subdirectory is named after the campaign; an existing one is reused.
      File newPath=new File(basePath.getAbsolutePath()+File.separator+getName());
      newPath.mkdirs();
      // Mappings are read from the base workspace only, whatever workspace this campaign was
      // loaded from, and are matched on the node name rather than wcpCpnName.
      String query="select wcprulemapid from ctarulemappings where wcpcpnname = ?"+
                   " and projectid = ? and workspace = 'base'";
      PreparedStatement stmt=con.prepareStatement(query);
      stmt.setString(1,getName());
      stmt.setString(2,projectId);
      ResultSet rs=stmt.executeQuery();
      ArrayList rules=new ArrayList();
      while (rs.next()) {
         rules.add(rs.getString(1));
      }
      //CONSIDER: Should we check all the way through for better efficiency?
      stmt.close();
      // Each mapping is exported into the campaign's subdirectory with false as its third
      // argument, where content spots pass true.
      for (int i=0; i<rules.size(); i++) {
         if (args.debugEnabled()) {
            System.out.println("Exporting rule mapping "+rules.get(i));
         }
         (new LegacyRuleMapping(args,(String)rules.get(i),false,projectId,"base",getParentProject())).exportData(con,newPath);
      }
   }
}

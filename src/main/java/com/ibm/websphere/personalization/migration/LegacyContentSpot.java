/*
 * Holds one content spot being migrated, plus two static tables shared by every instance. One maps
 * spot name to rule name and is filled from campaign ruleMapping elements via addSpot; the other
 * maps rule name to rule type via addRule. getSpotType chains the two lookups, and the slot-only
 * constructor uses it to set the output type, so both tables must be filled before such spots are
 * built; clearMappings empties both. setName keeps the full dotted name for database queries and
 * uses the last segment as the node name. exportChildren exports the spot's "Normal View" rule
 * mappings.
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
import java.util.Hashtable;
import java.util.Iterator;

// property types passed to addProperty: 1 = string, 5 = date
public class LegacyContentSpot extends MigrationObject {

   private static final String COPYRIGHT = "Licensed Materials - Property of Example Corp. - All Rights reserved.";
   String collectionName;
   String wcpRuleMapId;
   String wcpCpnName;
   String wcpRuleCtxtId;
   String wcpSpotName;
   Date wcpMappingStart;
   Date wcpMappingStop;
   int wcpMappingSplit;
   String projectId;
   String workspace;
   String path;
   char publishable;
   char cacheable;
   /**
    * Full name as given to setName, dots included; the database queries bind this rather than the
    * short node name.
    */
   String fullName;
   /**
    * Static, so entries persist across all instances until clearMappings is called.
    */
   static Hashtable spots = new Hashtable();
   static Hashtable rules = new Hashtable();

   
   public LegacyContentSpot(PznMigrationConfig args, String wcpSpotName, String projectId, String workspace, String path) {
      super(args,path);
      addProperty("jcr:nodeType",getPznNamespace()+"contentSpot",1);
      setName(wcpSpotName);
      this.projectId = projectId;
      this.workspace = workspace;
   }

   /**
    * Leaves projectId and workspace unset. If the slot has no mapped rule type, no outputType
    * property is added; otherwise the value is the path prefix, then "/", then the type.
    */
   public LegacyContentSpot(PznMigrationConfig args, String slot, String path) {
      super(args,path);
      String outputType=LegacyContentSpot.getSpotType(slot);
      setName(slot);
      addProperty("jcr:nodeType",getPznNamespace()+"contentSpot",1);
      if (outputType!=null) {
        addProperty(getPznNamespace()+"outputType",getPathPrefix()+"/"+outputType,1);

      }
   }

   public void setName(String pName) {
      this.fullName=pName;
      // firstDot holds the index of the last dot. "a.b.spot" yields node name "spot" with fullName
      // "a.b.spot", while "spot." keeps the whole name because nothing follows the dot.
      int firstDot = pName.lastIndexOf(".");
      // Both branches set path to null, so after setName the folder path stays null until setPath
      // is called.
      if ( (firstDot != -1) && (firstDot+1 < pName.length()) ) {
         //CONSIDER: what do we do about the list folder?
         path=null;
         pName = pName.substring(firstDot+1,pName.length());
      } else {
         path=null;
      }
      super.setName(pName);
   }

   public void writeData(File parentPath) throws IOException, SQLException {
     // The node is written inside whatever folder LegacyFolder.createFolderList returns for path
     // under parentPath.
     super.writeData(LegacyFolder.createFolderList(args,parentPath,path,getParentProject()));
   }    
    
   public static void clearMappings() {
     spots.clear();
     rules.clear();
   }
    
   /**
    * Null names or types are skipped, which also keeps them out of the Hashtable, since it rejects
    * nulls. A repeated rule name replaces the earlier type.
    */
   public static void addRule(String pRuleName, String pRuleType) {
      if ((pRuleName==null) || (pRuleType==null)) {
         return;
      }
      rules.put(pRuleName,pRuleType);
   }    

   public static void addSpot(String pSpotName, String pRuleName)  {
      if ((pSpotName==null) || (pRuleName==null)) {
         return;
      }
      spots.put(pSpotName,pRuleName);            
   }

   /**
    * Iterates the shared table's keys directly; the order is not defined.
    */
   public static Iterator getSpots() {
      return spots.keySet().iterator();
   }
    
   /**
    * Returns null when the spot has no rule or the rule has no recorded type.
    */
   public static String getSpotType(String pName) {
      String cRuleName=(String)spots.get(pName);
      String cRule=null;
      if (cRuleName!=null) {
         cRule=(String)rules.get(cRuleName);
      }
      return cRule;
   }

   public String getWcpRuleMapId() {
      return wcpRuleMapId;
   }
   public void setWcpRuleMapId(String wcpRuleMapId) {
      this.wcpRuleMapId = wcpRuleMapId;
   }

   public String getWcpCpnName() {
      return wcpCpnName;
   }
   public void setWcpCpnName(String wcpCpnName) {
      this.wcpCpnName = wcpCpnName;
   }

   public String getWcpRuleCtxtId() {
      return wcpRuleCtxtId;
   }
   public void setWcpRuleCtxtId(String wcpRuleCtxtId) {
      this.wcpRuleCtxtId = wcpRuleCtxtId;
   }

   public String getWcpSpotName() {
      return wcpSpotName;
   }
   public void setWcpSpotName(String wcpSpotName) {
      this.wcpSpotName = wcpSpotName;
   }

   public Date getWcpMappingStart() {
      return wcpMappingStart;
   }
   public void setWcpMappingStart(Date wcpMappingStart) {
      this.wcpMappingStart = wcpMappingStart;
   }

   public Date getWcpMappingStop() {
      return wcpMappingStop;
   }
   public void setWcpMappingStop(Date wcpMappingStop) {
      this.wcpMappingStop = wcpMappingStop;
   }

   public int getWcpMappingSplit() {
      return wcpMappingSplit;
   }
   public void setWcpMappingSplit(int wcpMappingSplit) {
      this.wcpMappingSplit = wcpMappingSplit;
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
      // With the 4.2 schema, the lastmodified column, read as epoch milliseconds, becomes both jcr
      // dates. Otherwise no source dates are read, and all four created and modified properties
      // get the current time, each from its own Date.
      if (isVersion42) {
         query="select wcprulectnttype, lastmodified from ctarulemappings where wcpspotname = ? and projectid = ? and workspace = ?";
      } else {
         query="select wcprulectnttype from ctarulemappings where wcpspotname = ? and projectid = ? and workspace = ?";
      }
      PreparedStatement stmt=con.prepareStatement(query);
      stmt.setString(1,fullName);
      stmt.setString(2,getProjectId());
      stmt.setString(3,getWorkspace());
      ResultSet rs=stmt.executeQuery();
      // Only the first matching row is read; with none, an error is printed and no properties are
      // added.
      if (rs.next()) {
         addProperty(getPznNamespace()+"outputType",rs.getString(1),1);
         if (isVersion42) {
            addProperty("jcr:created",XPATH_DATE_FORMATTER.format(new Date(rs.getLong(2))),5);
            addProperty("jcr:lastModified",XPATH_DATE_FORMATTER.format(new Date(rs.getLong(2))),5);            
         } else {
            addProperty("jcr:created",XPATH_DATE_FORMATTER.format(new Date()),5);
            addProperty("jcr:lastModified",XPATH_DATE_FORMATTER.format(new Date()),5);
            addProperty("icm:created",XPATH_DATE_FORMATTER.format(new Date()),5);
            addProperty("icm:lastModified",XPATH_DATE_FORMATTER.format(new Date()),5);
         }
      } else {
         System.err.println("Couldn't load content spot  "+fullName+" project "+getProjectId()+" workspace "+getWorkspace());
      }
      stmt.close();
   }

   public void exportChildren(Connection con, File basePath) throws SQLException, IOException {
      File newPath=new File(basePath.getAbsolutePath()+File.separator+getName());
      newPath.mkdirs();
      // Selects only this spot's mappings under the "Normal View" campaign in the base workspace,
      // which are the ones LegacyCampaign skips exporting.
      String query="select wcprulemapid from ctarulemappings where wcpcpnname = 'Normal View' and wcpspotname = ?"+
                   " and projectid = ? and workspace = 'base'";
      PreparedStatement stmt=con.prepareStatement(query);
      stmt.setString(1,fullName);
      stmt.setString(2,projectId);
      ResultSet rs=stmt.executeQuery();
      ArrayList rules=new ArrayList();
      while (rs.next()) {
        rules.add(rs.getString(1));
      }
      //CONSIDER: Should we check all the way through for better efficiency?
      stmt.close();
      // Ids are gathered and the statement is closed before exporting. Each mapping goes into a
      // subdirectory named after the short node name, with true as the third argument.
      for (int i=0; i<rules.size(); i++) {
         if (args.debugEnabled()) {
            System.out.println("Exporting rule mapping "+rules.get(i)); 
         }
         (new LegacyRuleMapping(args,(String)rules.get(i), true,projectId,"base",getParentProject())).exportData(con,newPath);
      }
   }

}

/*
 * Models one legacy email campaign row as a node of the emailCampaign type in the namespace from
 * getPznNamespace(). The constructor stores the promotion id, project id and workspace, which
 * together select the row in ctaemailpromos. loadSourceData then reads that row by column position
 * and records each value as a named property through the inherited addProperty. It does not fill
 * the wcp fields, which change only through their setters. How the timestamps are set depends on
 * the inherited isVersion42 flag.
 */
package com.ibm.websphere.personalization.migration;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/** Represents a pzn Legacy Email Campaign
 */
public class LegacyEmailCampaign extends MigrationObject {
    private static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor, 5724-E76 and 5724-E77, (C) Copyright Example Vendor Corp. 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.";

    /** Promotion id. Unique for each promotion */
        String wcpEmlPromoId;
    /** Name of corresponding campaign */
        String wcpCpnName;
    /** Promotion name. */
        String wcpEmlName;
    /** URL string used to retrieve body of email */
        String wcpEmlBodyUrl;
    /** Name of corresponding rule context */
        String wcpEmlRuleCtxtId;
    /** Name of address attribute */
        String wcpAddressAttr;
    /** Name of language attribute */
        String wcpLanguageAttr;
    /** Sender of email message */
        String wcpEmlSender;
    /** "Reply to" email id */
        String wcpEmlReplyTo;
    /** Subject of email message */
        String wcpEmlSubject;
    /** Establishes the first time to send the e-mail */
        Date wcpEmlStart;
    /** Establishes when the e-mail generation program stops sending the e-mail messages */
        Date wcpEmlStop;
    /** How often to send email */
        int wcpEmlReptEvery;
    /** Units for above field "day" "minute" "hour" */
        String wcpEmlTimeUnit;
    /** E-mail goal */
        String wcpEmlGoal;
    /** Used when wcpEmlTimeUnit is month, to specify on which day of the month to send the email */
        int  wcpEmlDay;
    /**
     * Project id and workspace join the promotion id as the three keys of the lookup query in
     * loadSourceData.
     */
    String projectId;
    String workspace;
    /**
     * Set only through setPath; the constructor passes parentPath to the superclass instead of
     * storing it here.
     */
    String path;
    char publishable;
    char cacheable;


    /**
     * Only the node type and the three lookup keys are set here; the name and every data property
     * stay unset until loadSourceData finds the row.
     */
    public LegacyEmailCampaign(PznMigrationConfig args, String wcpEmlPromoId, String projectID, String workspace, String parentPath)  {
        super(args, parentPath);
        addProperty("jcr:nodeType", getPznNamespace() + "emailCampaign", 1);
        this.wcpEmlPromoId = wcpEmlPromoId;
        this.projectId = projectID;
        this.workspace = workspace;
    }

    public String getProjectId() {
    return projectId;
}

public void setProjectId(String projectId) {
    this.projectId = projectId;
}

public String getWcpEmlPromoId() {
    return wcpEmlPromoId;
}

public void setWcpEmlPromoId(String wcpEmlPromoId) {
        this.wcpEmlPromoId = wcpEmlPromoId;
}

public String getWcpCpnName() {
    return wcpCpnName;
}

public void setWcpCpnName(String wcpCpnName) {
    this.wcpCpnName = wcpCpnName;
}

public String getWcpEmlName() {
        return wcpEmlName;
}

public void setWcpEmlName(String wcpEmlName) {
        this.wcpEmlName = wcpEmlName;
}

public String getWcpEmlBodyUrl() {
return wcpEmlBodyUrl;
}

public void setWcpEmlBodyUrl(String wcpEmlBodyUrl) {
    this.wcpEmlBodyUrl = wcpEmlBodyUrl;
}

public String getWcpEmlRuleCtxtId() {
        return wcpEmlRuleCtxtId;
        }

public void setWcpEmlRuleCtxtId(String wcpEmlRuleCtxtId) {
    this.wcpEmlRuleCtxtId = wcpEmlRuleCtxtId;
}

public String getWcpAddressAttr() {
        return wcpAddressAttr;
}

public void setWcpAddressAttr(String wcpAddressAttr) {
        this.wcpAddressAttr = wcpAddressAttr;
}

public String getWcpLanguageAttr() {
    return wcpLanguageAttr;
}

public void setWcpLanguageAttr(String wcpLanguageAttr) {
    this.wcpLanguageAttr = wcpLanguageAttr;
}

public String getWcpEmlSender() {
        return wcpEmlSender;
}

public void setWcpEmlSender(String wcpEmlSender) {
        this.wcpEmlSender = wcpEmlSender;
}

public String getWcpEmlReplyTo() {
        return wcpEmlReplyTo;
}

public void setWcpEmlReplyTo(String wcpEmlReplyTo) {
        this.wcpEmlReplyTo = wcpEmlReplyTo;
}

public String getWcpEmlSubject() {
        return wcpEmlSubject;
}

public void setWcpEmlSubject(String wcpEmlSubject) {
        this.wcpEmlSubject = wcpEmlSubject;
}

public Date getWcpEmlStart() {
        return wcpEmlStart;
}

public void setWcpEmlStart(Date wcpEmlStart) {
        this.wcpEmlStart = wcpEmlStart;
}

public Date getWcpEmlStop() {
        return wcpEmlStop;
}

public void setWcpEmlStop(Date wcpEmlStop) {
        this.wcpEmlStop = wcpEmlStop;
}

public int getWcpEmlReptEvery() {
        return wcpEmlReptEvery;
}

public void setWcpEmlReptEvery(int wcpEmlReptEvery) {
        this.wcpEmlReptEvery = wcpEmlReptEvery;
}

public String getWcpEmlTimeUnit() {
        return wcpEmlTimeUnit;
}

public void setWcpEmlTimeUnit(String wcpEmlTimeUnit) {
        this.wcpEmlTimeUnit = wcpEmlTimeUnit;
}

public String getWcpEmlGoal() {
        return wcpEmlGoal;
}

public void setWcpEmlGoal(String wcpEmlGoal) {
        this.wcpEmlGoal = wcpEmlGoal;
}

public int getWcpEmlDay() {
        return wcpEmlDay;
}

public void setWcpEmlDay(int wcpEmlDay) {
        this.wcpEmlDay = wcpEmlDay;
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
     * An email campaign has no nested nodes, so there is nothing to export beneath it.
     */
    @Override
    public void exportChildren(Connection con, File topDir) throws SQLException, IOException {

    }

    @Override
    public void loadSourceData(Connection con) throws SQLException {
        // The query uses select * and the code below reads columns by position: column 3 becomes
        // the node name, 5 the recipientRulePath, and 11 and 12 the start and stop dates. Every
        // property therefore depends on the table's column order.
        PreparedStatement stmt = con.prepareStatement("select * from ctaemailpromos where wcpemlpromoid = ? and projectid = ? and workspace = ?");
        stmt.setString(1, getWcpEmlPromoId());
        stmt.setString(2, getProjectId());
        stmt.setString(3, getWorkspace());

        ResultSet rs = stmt.executeQuery();
        // Only the first matching row is used; any further rows for the same three keys are
        // ignored.
        if (rs.next()) {
            setName(rs.getString(3));
            addProperty(getPznNamespace() + "bodyURL", rs.getString(4), 1);
            addProperty(getPznNamespace() + "recipientRulePath", rs.getString(5), 1);
            addProperty(getPznNamespace() + "addressAttribute", rs.getString(6), 1);
            addProperty(getPznNamespace() + "languageAttribute", rs.getString(7), 1);
            addProperty(getPznNamespace() + "sender", rs.getString(8), 1);
            addProperty(getPznNamespace() + "replyTo", rs.getString(9), 1);
            addProperty(getPznNamespace() + "subject", rs.getString(10), 1);
            // Dates are formatted through the inherited XPATH_DATE_FORMATTER before being stored
            // and are passed with code 5, where plain text values use 1.
            addProperty(getPznNamespace() + "start", XPATH_DATE_FORMATTER.format(rs.getDate(11)), 5);
            addProperty(getPznNamespace() + "stop", XPATH_DATE_FORMATTER.format(rs.getDate(12)), 5);
            addProperty(getPznNamespace() + "repeat", rs.getString(13), 3);
            addProperty(getPznNamespace() + "timeUnit", rs.getString(14), 1);
            // With isVersion42 set, created and lastModified both take column 23, read as a long
            // and turned into a Date as milliseconds since the epoch. Otherwise both are stamped
            // with the current time of the run, and icm: copies are added as well.
            if (isVersion42) {
                addProperty("jcr:created", XPATH_DATE_FORMATTER.format(new Date(rs.getLong(23))), 5);
                addProperty("jcr:lastModified", XPATH_DATE_FORMATTER.format(new Date(rs.getLong(23))), 5);
            } else {
                addProperty("jcr:created", XPATH_DATE_FORMATTER.format(new Date()), 5);
                addProperty("jcr:lastModified", XPATH_DATE_FORMATTER.format(new Date()), 5);
                addProperty("icm:created", XPATH_DATE_FORMATTER.format(new Date()), 5);
                addProperty("icm:lastModified", XPATH_DATE_FORMATTER.format(new Date()), 5);
                // The day value from column 16 is added only on this branch, as text.
                addProperty(getPznNamespace() + "day", rs.getString(16), 1);

            }
        } else {
            // A missing row is reported on standard error and the method returns normally, so the
            // export goes on with a node that holds little beyond its node type.
            System.err.println("Couldn't load email campaign  " + getWcpEmlPromoId() + " project " + getProjectId() + " workspace " + getWorkspace());
            return;
        }
        stmt.close();
    }


}

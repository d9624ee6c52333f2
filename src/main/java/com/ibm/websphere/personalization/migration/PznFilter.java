/*
 * Renames the old personalization web apps to their "pzn.6." names and lists which apps are
 * handled. It also rewrites their portlet parameters into the "caf." settings and points both apps
 * at fixed war locations under a $server_root$ placeholder.
 */
package com.ibm.websphere.personalization.migration;

import java.util.Properties;

public class PznFilter extends WebAppFilter {
    @Override
    public String getUpdatedWebappName(String webappName) {
    	// Old names map to their "pzn.6." forms, new names map to themselves, and any other name
    	// passes through unchanged.
    	if (webappName.equals("pzn.author.1001")) {
    	    return "pzn.6.author.1001";
    	} else if (webappName.equals("pzn.ruleportlet.1001")) {
    	    return "pzn.6.ruleportlet.1001";
    	} else if (webappName.equals("pzn.6.author.1001")) {
    	    return "pzn.6.author.1001";
    	} else if (webappName.equals("pzn.6.ruleportlet.1001")) {
    	    return "pzn.6.ruleportlet.1001";
    	} else {
    		return webappName;}
    }
 	 
    @Override
    public String[] getUpdatedWebapps() {
    	// Both old and new names are listed, so apps that were already renamed are still handled.
    	String[] names = {"pzn.author.1001","pzn.ruleportlet.1001","pzn.6.author.1001","pzn.6.ruleportlet.1001"};
     	return names;
     }
     
     @Override
     public Properties updateParameters(String componentId, Properties params) {
     	// For rule portlet components, returnVal is the caller's own Properties object, so the set
     	// and remove calls below edit it in place. For author components a fresh object is built,
     	// and every parameter not carried over is dropped.
     	Properties returnVal = params;
	    if (componentId.startsWith("pzn.author.1001.1")
	    	|| componentId.startsWith("pzn.author.1001.2")) {
	    	returnVal = new Properties();

	    	// Only the exact string "<![CDATA[true]]>" counts as true; a missing key defaults to
	    	// "false" and is skipped.
	    	if (params.getProperty("pzn.showPrefixedNames","false").equals("<![CDATA[true]]>")) {
		    	returnVal.setProperty("caf.showPrefixedNames", "<![CDATA[true]]>");
	    	}
	    	if (params.getProperty("pzn.allowConfiguration","false").equals("<![CDATA[true]]>")) {
		    	returnVal.setProperty("caf.forcePluginConfiguration", "<![CDATA[true]]>");
	    	}
	    } else if (componentId.startsWith("pzn.ruleportlet.1001.1")) {
	    	if (params.getProperty("pzn.showPrefixedNames","false").equals("<![CDATA[true]]>")) {
		    	returnVal.setProperty("caf.showPrefixedNames", "<![CDATA[true]]>");
		    	returnVal.remove("pzn.showPrefixedNames");
	    	}
	    	if (params.getProperty("pzn.allowConfiguration","false").equals("<![CDATA[true]]>")) {
		    	returnVal.setProperty("caf.forcePluginConfiguration", "<![CDATA[true]]>");
		    	returnVal.remove("pzn.allowConfiguration");
	    	}
	    	// A "local" destination becomes "jsp" only when a template JSP location is set. A
	    	// missing key defaults to "jsp", so the branch is skipped.
	    	if (params.getProperty("Show details at this destination", "jsp").equals("<![CDATA[local]]>")) {
		    	if (!params.getProperty("Location of the template JSP", "").equals("")) {
		        	params.setProperty("Show details at this destination", "<![CDATA[jsp]]>");
		    	}
		    }
	    	returnVal.setProperty("Configuration format version", "WebAppFilter.REMOVE");
	    }
	    return returnVal;
     }
     @Override
     public String getURL(String componentId, String url) {
    	 // Ids are matched exactly here, while updateParameters matches component id prefixes. Old
    	 // and new ids give the same war path, and any other id keeps its url.
    	 if (componentId.equals("pzn.6.author.1001") || componentId.equals("pzn.author.1001")) {
    		 return "file://localhost/$server_root$/pzn/prereq.pzn/pznauthorportlet.ear/Personalization_Workspace_6.ear/pznauthorportlet.war";
    	 } else if (componentId.equals("pzn.6.ruleportlet.1001") || componentId.equals("pzn.ruleportlet.1001")) {
    		 return "file://localhost/$server_root$/pzn/prereq.pzn/pznruleportlet.ear/Personalization_Lists_6.ear/pznruleportlet.war";

    	 }
    	 return url;
     }
     
}

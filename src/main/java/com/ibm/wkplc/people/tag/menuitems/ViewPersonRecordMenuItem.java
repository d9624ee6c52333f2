package com.ibm.wkplc.people.tag.menuitems;

import com.ibm.portal.um.PumaHome;
import com.ibm.portal.um.PumaProfile;
import com.ibm.portal.um.User;
import com.ibm.portal.um.exceptions.PumaException;
import com.ibm.workplace.people.portal.data.value.MenuData;
import com.ibm.workplace.people.portal.workspace.PersonMenuItem;
import com.ibm.workplace.people.portal.workspace.PersonMenuItemUtil;
import com.ibm.workplace.util.logging.Log;
import com.ibm.workplace.util.logging.LogMgr;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.servlet.jsp.PageContext;

/**
 * ActionMenuItem to be shown in the CommonTagmenu (the drop-down that appears when the
 * arrow next to the username is clicked).
 * When clicked, this action renders a page showing the record
 * of the currently selected person.
 */
public class ViewPersonRecordMenuItem implements PersonMenuItem {
    
    /**
     * The key is to the message displayed on the menu item.
     * 
     */
    private static final String DISPLAY_NAME_KEY = "menu.displayName.viewPerson";
    
    /**
     * PeopleFinder content node ID.
     */
    private static final String URL_ADDR_CONTENT_NODE = "ibm.portal.People.Finder";
    
    /**
     * PeopleFinder composition node ID.
     */
    private static final String URL_ADDR_COMPOSITION_NODE = "ibm.portal.People.Finder.Control";

    /** Default portlet window is SOLO. */
    private static final String PORTLET_WINDOW_STATE = "Solo";
    
    /** Whether to open a new window. */
    private static final boolean NEW_WINDOW = false;
    
    /** Whether to set the request id. */
    private static final boolean SET_REQ_ID = true;
    
    private static final String PAGE_CTX_URL_ATTR = "com.ibm.wkplc.people.tag.menitems.ViewPersonRecordMenuItem.Url";
    
    /**
     * JavaScript to show person record page partial part:
     * opens the portlet url in a new window unless doShowProfile is available on the page.
     */
    private static final String JAVASCRIPT_SHOW_PERSON_RECORD_PART1 ="javascript:if(typeof peopleFinder_On_Page == \"undefined\" " +
    "|| typeof doShowProfile == \"undefined\"){window.open(\""; 
    
    /**
     * JavaScript to show person record page partial part 2, added between portlet url
     * and user's uniqueId.
     */
    private static final String JAVASCRIPT_SHOW_PERSON_RECORD_PART2 ="\",\"PF_ShowPersonRecord\", " +
    		"\"resizable=yes,scrollbars=yes,menubar=no,toolbar=no,status=no," +
    		"width=800,height=600,screenX=200,screenY=200,top=200,left=200\"); } else {doShowProfile(\""; 
    
    /**
     * JavaScript to show person record page partial part3, closing the javascript block. 
     */
    private static final String JAVASCRIPT_SHOW_PERSON_RECORD_PART3 ="\");}";
    
    private static final String BASE_URL_ATTRIBUTE = "lotus.workplace.hiddenpage.url.PeopleFinder";
    private static final String BASE_URL_COMMAND_ATTRIBUTE = "lotus.workplace.hiddenpage.command.url.PeopleFinder";
    
    private final String PAGE_CONTEXT_IS_ProfileView = "isProfileView";

    
    private static final String CLASSNAME = "com.ibm.wkplc.people.tag.menuitems.ViewPersonRecordMenuItem";
    private static final String METHODNAME = "getMenuData(PageContext pageContext, Member id)";
    
    // Logger shared with the person menu items.
    private static LogMgr pLog = Log.get(PersonMenuItem.class);
   
    /**
     * Returns the menu data for the "view person record" menu item, or null
     * if the item should not be shown.
     */
    public MenuData getMenuData(PageContext pageContext, User id) {
        // initialize
    	String portletUrl = null;
        MenuData menuData = null;
        String menuText = null;
          
        if (pLog.isTraceEntryExitEnabled()) {
            Object[] parms = {pageContext, id};    
            
            pLog.traceEntry(CLASSNAME, 
                             METHODNAME, 
                                parms);
        }                      
        
        // Check to see if page context attribute isProfileView is true.
        // If so, then user is already in the person record page, do not show "view person record" menuItem.
        Boolean isProfileView = Boolean.valueOf( (String) pageContext.getAttribute(PAGE_CONTEXT_IS_ProfileView));
        // Boolean.valueOf gives TRUE only for the text "true" in any case. A missing attribute or
        // any other value gives FALSE and the item stays.
        if (isProfileView != null) {
        	if (isProfileView.equals(Boolean.TRUE)) {
        		return null;
        	}
        }
 
        // get attributes from puma to see if person exists in the directory:
        String personExistsInDirectory = null;
		try {
			PumaProfile pumaService = ((PumaHome) new InitialContext()
			.lookup("portal:service/usermanagement/Puma")).getProfile();
			
	        // The directory-existence flag is read as a PUMA attribute. A lookup failure, a null
	        // map or a missing entry all leave it null.
	        List attrList = Collections.singletonList("com.ibm.wkplc.people.person.exists.in.directory");
	        Map results =  pumaService.getAttributes(id, attrList);
	        if(results!= null){
	        	personExistsInDirectory = (String) results.get("com.ibm.wkplc.people.person.exists.in.directory");
	        }           
        }
        catch (PumaException e2) {
        }
        catch (NameNotFoundException e3) {
        }
        catch (NamingException e) {
        }
        // Only presence is tested: any non-null value lets the item through, and null returns null
        // before any id is read.
        if(personExistsInDirectory == null){
        	if (pLog.isTraceDebugEnabled()) {
                pLog.traceDebug(CLASSNAME,
                                METHODNAME,
                                    "Member not in directory. No view person record menu item will be written.");

        	}
        	return null;
        }
       
        // Get the member Id.
        String userId =  null;
        if (id != null) {
        	
        	String uid = null;  
        	String identifier = null;
        	try {
        		// The identifier and the uid share one try block, so if getIdentifier throws, the
        		// uid is not read and userId stays null.
        		PumaProfile pumaService = ((PumaHome) new InitialContext()
				.lookup("portal:service/usermanagement/Puma")).getProfile();
        		identifier = pumaService.getIdentifier(id);
        		// Get the id for the current user.
        		List attrList = Collections.singletonList("uid");
        		Map results =  pumaService.getAttributes(id, attrList);
        		if(results!= null) {
        			uid = (String) results.get("uid");
        		}
        	}
        	catch (PumaException e1) {
        	}
        	catch (NameNotFoundException e2) {
        	}
        	catch (NamingException e) {
        	}        	
        	// Prefer the PUMA identifier, fall back to the uid.
        	userId = (identifier != null && identifier.length() > 0) ? identifier : uid;        		
        }
        else {
        	 // Only reached when id is null. The cn read here becomes the user id, and any failure
        	 // is only traced, leaving userId null.
        	 try {

                 PumaHome phome = (PumaHome) new InitialContext().lookup("portal:service/usermanagement/Puma");
                 PumaProfile profile = phome.getProfile();
                 
                 Map results = profile.getAttributes(id, Collections
                                 .singletonList("cn"));
                 if (results != null) {
                     userId = (String) results.get("cn");
                 }
             }
             catch (PumaException e2) {
                 if (pLog.isTraceDebugEnabled()) {
                     pLog.traceDebug("Exception in getMenuData attempting to get cn attribute");
                 }
             }
             catch (NameNotFoundException e3) {
                 if (pLog.isTraceDebugEnabled()) {
                     pLog.traceDebug("Exception in getMenuData attempting to get cn attribute");
                 }
             }
             catch (NamingException e) {
                 if (pLog.isTraceDebugEnabled()) {
                     pLog.traceDebug("Exception in getMenuData attempting to get cn attribute");
                 }
             }
        }
        // if we were not able to get the id, return null,
        // since we are not able to build the portlet url
        // to the view person record.
        if (userId == null) {
            // With no id no portlet URL can be built, so menuData stays null and null is returned.
            String dbgmsg = "userID is null";
        }
        else {
        	if (pLog.isTraceDebugEnabled()) {
        		pLog.traceEntryExit(this, "getMenuData", "Entering getMenuData()...");
        	}

        	try{
                // Names and values are matched by position: spf_ActionName=spf_ActionListener,
                // spf_strutsAction=!2fpersonalProfileView.do, wmmId=userId, pfOnPage=notDefined.
                // Both arrays must keep the same length and order.
                String paramValueArray[] = new String[] {"spf_ActionListener",
                                                "!2fpersonalProfileView.do", userId, "notDefined"};

            	String parmNameArray[] = { "spf_ActionName", "spf_strutsAction", "wmmId", "pfOnPage"};
                
                portletUrl 	= PersonMenuItemUtil.getJSR168PortletURL(pageContext, URL_ADDR_CONTENT_NODE, URL_ADDR_COMPOSITION_NODE, parmNameArray, paramValueArray);

            // A null URL from the helper leaves menuData null, so no item is shown.
            if (portletUrl != null) {
                //get menu item label from properties **/
				menuText = PersonMenuItemUtil.getLocalizedMessage(pageContext, DISPLAY_NAME_KEY, "com.ibm.workplace.people.portal.nls.menu");

                // Opens the portlet url in a new window, or calls doShowProfile
                // if PeopleFinder is already on the page.
                StringBuffer menuURI = new StringBuffer(JAVASCRIPT_SHOW_PERSON_RECORD_PART1);
                // The result reads: if peopleFinder_On_Page or doShowProfile is undefined, open
                // this URL in an 800x600 window named PF_ShowPersonRecord; otherwise call
                // doShowProfile with the id.
                menuURI.append(portletUrl);
                menuURI.append(JAVASCRIPT_SHOW_PERSON_RECORD_PART2);
                // The id sits inside double quotes in the script, so it is escaped. userId is
                // non-null here, which the escape method requires.
                menuURI.append(escapeJavaScriptString(userId));
                menuURI.append(JAVASCRIPT_SHOW_PERSON_RECORD_PART3);
                if (pLog.isTraceDebugEnabled()) {
                   pLog.traceDebug("menuURI is " + menuURI);
                }

				// Build the MenuData object to house the menu information.
                menuData = new MenuData(menuURI.toString(), menuText);
               
            }
             
        }
        catch (Exception e) {
            // Any exception while building the URL, label or script is swallowed and only traced,
            // and menuData stays null.
            if (pLog.isTraceDebugEnabled()) {
                String dbgmsg = "Exception in getMenuData " + e.toString();
                pLog.traceDebug(dbgmsg);
            }
        }
        }

        if (menuData == null) {
            String dbgmsg = "menuData is null";
        }
        
        if (pLog.isTraceDebugEnabled()) {
            pLog.traceEntryExit(this, "getMenuData", "Exiting getMenuData()...");
        }

        return menuData;
    }

    /**
     * Escapes backslash and quote characters so the value can be placed inside a script string literal.
     */
    static String escapeJavaScriptString(String value) {
        // Precondition: value must be non-null, or value.length() throws NullPointerException. The
        // buffer starts at the input length and grows by one for each escaped character.
        StringBuffer sb = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Each backslash, double quote or single quote gets a backslash before it, so a\b'c
            // becomes a\\b\'c. All other characters pass through unchanged.
            if (c == '\\' || c == '"' || c == '\'') {
                sb.append('\\');
            }
            sb.append(c);
        }
        return sb.toString();
    }
}

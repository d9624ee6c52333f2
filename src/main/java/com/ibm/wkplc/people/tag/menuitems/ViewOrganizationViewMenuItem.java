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

import java.text.MessageFormat;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Map;

import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.servlet.jsp.PageContext;

/**
 * Person menu item that, when clicked, shows the organization
 * view of the currently selected person.
 */
public class ViewOrganizationViewMenuItem implements PersonMenuItem {
    private static final String DISPLAY_NAME_KEY = "menu.displayName.peoplefinder.context.show";

    /**
     * Page context attribute isPeopleFinderPersonMenu
     */
    private static final String PAGE_CONTEXT_IS_PEOPLEFINDER = "isPeopleFinderPersonMenu";

    /**
     * JavaScript to show the org view page for a user; the user's uid
     * is passed to the doShowOrgView function.
     */
    private static final String JAVASCRIPT_SHOW_ORG_VIEW = "javascript:doShowOrgView(\"{0}\");";

    /**
     * Page context attribute "isOrganizationView" - set to "isOrganizationView" when PeopleFinder
     * is displaying the organization view of the org chart.
     */
    private static final String PAGE_CONTEXT_IS_OrganizationView = "isOrganizationView";

    // Logger shared with the person menu items.
    private static LogMgr pLog = Log.get(PersonMenuItem.class);

   private static final String CLASS_NAME = "com.ibm.wkplc.people.tag.menuitems.ViewOrganizationViewMenuItem";

    /**
     * Returns the menu data for the organization view menu item, or null
     * if the item should not be shown.
     */
    public MenuData getMenuData(PageContext pageContext, User id){
        
        if (pLog.isTraceEntryExitEnabled()) {
            pLog.traceEntryExit(this, "getMenuData", "Entering getMenuData()...");
        }

        //--------------------------------------------
        // Only for tracing
        //--------------------------------------------
        if (pLog.isTraceEventEnabled()){
            Enumeration servletParameterKey = pageContext.getRequest().getParameterNames();           
            pLog.traceEvent(CLASS_NAME,
                            "getMenuData(PageContext pageContext, User id)",
                                  "Parameters " + servletParameterKey);
            
            // Request parameters are walked only while event tracing is on, so normal requests
            // skip this loop.
            if (servletParameterKey != null) {
                while(servletParameterKey.hasMoreElements()){
                    String str = (String) servletParameterKey.nextElement();
                    pLog.traceEvent(CLASS_NAME,
                         "getMenuData(PageContext pageContext, User id)",
                    "ServletParameterKey " + str + " Value: " + pageContext.getRequest().getParameter(str));
                }
            }
        }    
        //--------------------------------------------
        // end tracing events
        //--------------------------------------------
        
        // check if isPeopleFinderPersonMenu is set in the page context
        String isPeopleFinder = (String) pageContext.getAttribute(PAGE_CONTEXT_IS_PEOPLEFINDER);
        
        //--------------------------------------------
        // Only for tracing
        //--------------------------------------------
        if (pLog.isTraceEventEnabled()){  
            pLog.traceEvent(CLASS_NAME,
                             "getMenuData(PageContext pageContext, User id)",
                                   "isPeopleFinder: "+isPeopleFinder);
        }
        //--------------------------------------------
        // end tracing events
        //--------------------------------------------

        // Check if "OrganizationView" is set in page context
        String isOrgView = (String) pageContext.getAttribute(PAGE_CONTEXT_IS_OrganizationView);        
            
        //--------------------------------------------
        // Only for tracing
        //--------------------------------------------
        if (pLog.isTraceEventEnabled()){
            pLog.traceEvent(CLASS_NAME,
                           "getMenuData(PageContext pageContext, User id)",
                                 "isOrganView: "+isOrgView);
        }   
        //--------------------------------------------
        // end tracing events
        //--------------------------------------------  
        
        // Only show the menu item when called from PeopleFinder
        if (isPeopleFinder != null) {         
            // The attribute counts only when its value equals its own name, ignoring case. A
            // missing attribute or any other value falls through to the null return at the end.
            if (isPeopleFinder.equalsIgnoreCase(PAGE_CONTEXT_IS_PEOPLEFINDER)) {
                
                // Already in the organization view, so do not write out the MenuItem
                if ((isOrgView != null) && isOrgView.equalsIgnoreCase(PAGE_CONTEXT_IS_OrganizationView)) {
                    // Returning null writes no menu entry, so the organization view never offers a
                    // link to itself.
                    return null;
                }

                // Get the message associated with the defined DISPLAY_NAME_KEY.
                String menuDisplayName =
                        PersonMenuItemUtil.getLocalizedMessage(pageContext, 
                                                               DISPLAY_NAME_KEY, 
                                                               "com.ibm.workplace.people.portal.nls.menu");

                // Look up the user's uid through PUMA.
                String uniqueName = null;
                try {
                    // PUMA is looked up through JNDI on every call. A failed lookup or attribute
                    // read is swallowed and leaves uniqueName null, and the item is still built.
                    PumaHome phome = (PumaHome) new InitialContext().lookup("portal:service/usermanagement/Puma");
                    PumaProfile profile = phome.getProfile();
                    Map results = profile.getAttributes(id, 
                                                        Collections.singletonList("uid"));
                    // A null result map, or one without "uid", also leaves uniqueName null.
                    if (results != null) {
                        uniqueName = (String) results.get("uid");
                    }
                } catch (PumaException e) {
                } catch (NameNotFoundException e) {
                } catch (NamingException e) {
                }
                
                if (uniqueName != null) {
                    // The uid is placed inside a double-quoted script string, so backslashes and
                    // quotes are escaped first. For example, O"Brien becomes O\"Brien.
                    uniqueName = ViewPersonRecordMenuItem.escapeJavaScriptString(uniqueName);
                }
                // MessageFormat puts the argument in place of {0}, so a uid of jdoe gives
                // javascript:doShowOrgView("jdoe");. A null argument is written as the text
                // "null".
                String menuURI = MessageFormat.format(JAVASCRIPT_SHOW_ORG_VIEW, new Object[] { uniqueName });
                        
                if (pLog.isTraceDebugEnabled()) {
                    pLog.traceEntryExit(this, "getMenuData", "Exiting getMenuData() from PeopleFinder");
                    pLog.traceDebug("menuURI is " + menuURI);
                }

                // The script URI goes with the localized label; the label is looked up before the
                // uid, whatever PUMA returns.
                return new MenuData(menuURI, menuDisplayName);                  
            }
        }
        
        if (pLog.isTraceDebugEnabled()) {
            pLog.traceEntryExit(this, "getMenuData", "Exiting getMenuData() from outside of PeopleFinder");
        }

        // Reached when the PeopleFinder attribute is missing or holds any other value.
        return null;
    }
}

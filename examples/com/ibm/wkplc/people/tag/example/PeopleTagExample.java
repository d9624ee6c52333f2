/*
 * Runs every menu item class in MENU_ITEMS against each of two people on each of four pages,
 * printing the display name and URI of each menu an item returns. main binds the in-memory Puma in
 * JNDI under PUMA before any item is created, so lookups of that name through the configured
 * factory reach it while the items run. Each Page serves as the JSP page context an item receives,
 * carrying only the page attributes passed to its constructor and a proxy request. Puma keeps an
 * identifier and an attribute map for each User it creates, keyed by that User object. A null
 * MenuData means no link for that person on that page, and nothing is printed for it.
 */
package com.ibm.wkplc.people.tag.example;

import com.ibm.portal.um.PumaHome;
import com.ibm.portal.um.PumaProfile;
import com.ibm.portal.um.User;
import com.ibm.portal.um.exceptions.PumaException;
import com.ibm.websphere.naming.WsnInitialContextFactory;
import com.ibm.workplace.people.portal.data.value.MenuData;
import com.ibm.workplace.people.portal.workspace.PersonMenuItem;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.el.ELContext;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.el.ExpressionEvaluator;
import javax.servlet.jsp.el.VariableResolver;

/**
 * The portal's people tag, as a host of the person menu items: binds an in-memory PUMA
 * where the items look it up, creates the items by class name and prints the menu link
 * each gives for each person on each page.
 */
public class PeopleTagExample {
    /**
     * JNDI name that main binds the Puma under, before any menu item is created.
     */
    public static final String PUMA = "portal:service/usermanagement/Puma";
    /**
     * Attribute that marks a user as present in the directory. ajones has it with the value "true"
     * and bsmith lacks it, so Puma.getAttributes includes it in the result for the first user and
     * leaves it out for the second.
     */
    public static final String IN_DIRECTORY = "com.ibm.wkplc.people.person.exists.in.directory";
    /**
     * Fully qualified PersonMenuItem class names. Each class needs an accessible no-argument
     * constructor for the reflective creation in main, and this order is the print order under
     * each person.
     */
    public static final String[] MENU_ITEMS = { "com.ibm.wkplc.people.tag.menuitems.ViewPersonRecordMenuItem",
                                                "com.ibm.wkplc.people.tag.menuitems.ViewOrganizationViewMenuItem" };

    public static void main(String[] args) throws Exception {
        // Must be set before the no-argument InitialContext below is made, because that
        // constructor reads the factory from this system property.
        System.setProperty(Context.INITIAL_CONTEXT_FACTORY, WsnInitialContextFactory.class.getName());
        Puma puma = new Puma();
        // people and names are parallel arrays: names[u] is the label printed for people[u]. Puma
        // only reads the attribute maps, so the immutable maps from Map.of are enough.
        User[] people = { puma.add("uid=ajones,o=example", Map.of("uid", "ajones", IN_DIRECTORY, "true")),
                          puma.add("uid=bsmith,o=example", Map.of("uid", "bsmith")) };
        String[] names = { "ajones (in the directory)", "bsmith (not in the directory)" };
        // Binding happens once, before the loops, so every item created afterwards looks up this
        // same Puma instance.
        new InitialContext().bind(PUMA, puma);

        // Parallel to pages: pageNames[p] is the heading printed for pages[p].
        String[] pageNames = { "portal page", "people finder person menu",
                               "people finder organization view", "profile view" };
        // Arguments are name, value pairs. The first page has no attributes, the second sets
        // isPeopleFinderPersonMenu, the third also sets isOrganizationView, and the fourth sets
        // isProfileView to "true".
        Page[] pages = { new Page(),
                         new Page("isPeopleFinderPersonMenu", "isPeopleFinderPersonMenu"),
                         new Page("isPeopleFinderPersonMenu", "isPeopleFinderPersonMenu",
                                  "isOrganizationView", "isOrganizationView"),
                         new Page("isProfileView", "true") };
        // Nesting by page, then person, then item gives 4 x 2 x 2 = 16 getMenuData calls, and the
        // output is grouped in the same order.
        for (int p = 0; p < pages.length; p++) {
            System.out.println("== " + pageNames[p]);
            for (int u = 0; u < people.length; u++) {
                System.out.println("  " + names[u]);
                for (int i = 0; i < MENU_ITEMS.length; i++) {
                    // Each call gets a new item instance, so no instance state carries over
                    // between persons or pages. A missing class or constructor throws here and
                    // ends main.
                    PersonMenuItem item = (PersonMenuItem) Class.forName(MENU_ITEMS[i]).getDeclaredConstructor().newInstance();
                    MenuData menu = item.getMenuData(pages[p], people[u]);
                    if (menu != null) {
                        System.out.println("    " + menu.getDisplayName() + ": " + menu.getURI());
                    }
                }
            }
        }
    }

    /** In-memory PUMA: each user added has an identifier and directory attributes. */
    public static class Puma implements PumaHome, PumaProfile {
        /**
         * Keys are the User objects returned by add, so a lookup needs one of those objects.
         */
        private Map identifiers = new HashMap();
        /**
         * Holds the map given to add for each User. The maps are raw, so keys and values of any
         * type are accepted.
         */
        private Map attributes = new HashMap();

        /**
         * Every call creates a new User object, so adding the same identifier twice gives two
         * users with separate entries. The returned User is the handle for later getIdentifier and
         * getAttributes calls.
         */
        public User add(String identifier, Map userAttributes) {
            User user = new User() { };
            identifiers.put(user, identifier);
            attributes.put(user, userAttributes);
            return user;
        }

        /**
         * The Puma acts as both home and profile, so the profile it returns works on the same two
         * maps.
         */
        public PumaProfile getProfile() {
            return this;
        }

        /**
         * Returns null for a User that was never added, whereas getAttributes throws in that case.
         */
        public String getIdentifier(User user) throws PumaException {
            return (String) identifiers.get(user);
        }

        /**
         * Builds a new map that holds only the requested names the user has; a missing name is
         * left out rather than mapped to null. Asking bsmith for uid and IN_DIRECTORY yields
         * {uid=bsmith}. An unknown User throws PumaException.
         */
        public Map getAttributes(User user, List attributeNames) throws PumaException {
            Map all = (Map) attributes.get(user);
            if (all == null) throw new PumaException();
            Map values = new HashMap();
            for (Object name : attributeNames) {
                if (all.containsKey(name)) values.put(name, all.get(name));
            }
            return values;
        }
    }

    /** A JSP page with the given page attributes (name, value, ...), requested under /wps in English. */
    public static class Page extends PageContext {
        /**
         * Page-scope attributes, filled by the constructor and setAttribute. These are the only
         * attributes a menu item can reach.
         */
        private Map attributes = new HashMap();
        /**
         * Proxy request that answers four methods: context path /wps, English locale, no parameter
         * names, and null for every getParameter. Any other method throws
         * UnsupportedOperationException carrying the method name, which shows what else an item
         * tried to read.
         */
        private HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(
                PeopleTagExample.class.getClassLoader(), new Class[] { HttpServletRequest.class }, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getContextPath": return "/wps";
                        case "getLocale": return Locale.ENGLISH;
                        case "getParameterNames": return Collections.emptyEnumeration();
                        case "getParameter": return null;
                        default: throw new UnsupportedOperationException(method.getName());
                    }
                });

        public Page(String... namesAndValues) {
            // Reads the arguments in steps of two. An odd count throws
            // ArrayIndexOutOfBoundsException on the last name, and no arguments leave the page
            // empty.
            for (int i = 0; i < namesAndValues.length; i += 2) attributes.put(namesAndValues[i], namesAndValues[i + 1]);
        }

        /**
         * Returns null for a name that was never set.
         */
        public Object getAttribute(String name) { return attributes.get(name); }
        public void setAttribute(String name, Object value) { attributes.put(name, value); }
        public void removeAttribute(String name) { attributes.remove(name); }
        /**
         * Returns the same proxy on every call.
         */
        public ServletRequest getRequest() { return request; }

        // Not used by the menu items.
        public void initialize(Servlet s, ServletRequest q, ServletResponse r, String e, boolean n, int b, boolean f) { throw new UnsupportedOperationException(); }
        public void release() { throw new UnsupportedOperationException(); }
        public HttpSession getSession() { throw new UnsupportedOperationException(); }
        public Object getPage() { throw new UnsupportedOperationException(); }
        public ServletResponse getResponse() { throw new UnsupportedOperationException(); }
        public Exception getException() { throw new UnsupportedOperationException(); }
        public ServletConfig getServletConfig() { throw new UnsupportedOperationException(); }
        public ServletContext getServletContext() { throw new UnsupportedOperationException(); }
        public void forward(String url) { throw new UnsupportedOperationException(); }
        public void include(String url) { throw new UnsupportedOperationException(); }
        public void include(String url, boolean flush) { throw new UnsupportedOperationException(); }
        public void handlePageException(Exception e) { throw new UnsupportedOperationException(); }
        public void handlePageException(Throwable t) { throw new UnsupportedOperationException(); }
        /**
         * The scope-taking variants throw as well, so the page-scope map above is the only way to
         * read or write attributes.
         */
        public void setAttribute(String name, Object value, int scope) { throw new UnsupportedOperationException(); }
        public Object getAttribute(String name, int scope) { throw new UnsupportedOperationException(); }
        public Object findAttribute(String name) { throw new UnsupportedOperationException(); }
        public void removeAttribute(String name, int scope) { throw new UnsupportedOperationException(); }
        public int getAttributesScope(String name) { throw new UnsupportedOperationException(); }
        public Enumeration<String> getAttributeNamesInScope(int scope) { throw new UnsupportedOperationException(); }
        public JspWriter getOut() { throw new UnsupportedOperationException(); }
        public ExpressionEvaluator getExpressionEvaluator() { throw new UnsupportedOperationException(); }
        public VariableResolver getVariableResolver() { throw new UnsupportedOperationException(); }
        public ELContext getELContext() { throw new UnsupportedOperationException(); }
    }
}

// Stand-in for Workplace's person menu item type, com.ibm.workplace.people.portal.workspace.PersonMenuItem:
// the people tag creates an item by class name and asks it for the menu data of the selected person.
package com.ibm.workplace.people.portal.workspace;

import com.ibm.portal.um.User;
import com.ibm.workplace.people.portal.data.value.MenuData;

import javax.servlet.jsp.PageContext;

public interface PersonMenuItem {
    MenuData getMenuData(PageContext pageContext, User id);
}

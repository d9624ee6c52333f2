/*
 * Checks when two people menu items offer a link, and what the link holds, for users of a
 * directory bound through JNDI. The BeforeAll sets the initial context factory property and binds
 * a PeopleTagExample.Puma holding three users under PeopleTagExample.PUMA. This is done before any
 * item is asked for its menu data.
 */
package com.ibm.wkplc.people.tag.menuitems;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.portal.um.User;
import com.ibm.websphere.naming.WsnInitialContextFactory;
import com.ibm.wkplc.people.tag.example.PeopleTagExample;
import com.ibm.wkplc.people.tag.example.PeopleTagExample.Page;
import com.ibm.workplace.people.portal.data.value.MenuData;

import java.util.Map;

import javax.naming.Context;
import javax.naming.InitialContext;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MenuItemsTest {
  static User inDirectory, notInDirectory, noIdentifier;

  @BeforeAll
  static void bindPuma() throws Exception {
    // Set JVM-wide and never cleared, so later tests in the same JVM also get this factory.
    System.setProperty(Context.INITIAL_CONTEXT_FACTORY, WsnInitialContextFactory.class.getName());
    PeopleTagExample.Puma puma = new PeopleTagExample.Puma();
    // The users differ in one way each: one is in the directory with an identifier, one lacks the
    // in-directory attribute, and one has an empty identifier.
    inDirectory = puma.add("uid=ajones,o=example", Map.of("uid", "ajones", PeopleTagExample.IN_DIRECTORY, "true"));
    notInDirectory = puma.add("uid=bsmith,o=example", Map.of("uid", "bsmith"));
    noIdentifier = puma.add("", Map.of("uid", "cdoe", PeopleTagExample.IN_DIRECTORY, "true"));
    new InitialContext().bind(PeopleTagExample.PUMA, puma);
  }

  @Test
  void personRecordLinkOnlyForPeopleInTheDirectoryAndNotOnTheProfileView() {
    ViewPersonRecordMenuItem item = new ViewPersonRecordMenuItem();
    MenuData menu = item.getMenuData(new Page(), inDirectory);
    assertEquals("View Person Record", menu.getDisplayName());
    // The identifier appears URL-encoded in the finder link, with = and , written as %3D and %2C,
    // and unencoded in the doShowProfile call.
    assertTrue(menu.getURI().contains("window.open(\"/wps/ibm.portal.People.Finder/ibm.portal.People.Finder.Control"
        + "?spf_ActionName=spf_ActionListener&spf_strutsAction=%212fpersonalProfileView.do"
        + "&wmmId=uid%3Dajones%2Co%3Dexample&pfOnPage=notDefined\""), menu.getURI());
    assertTrue(menu.getURI().endsWith("doShowProfile(\"uid=ajones,o=example\");}"), menu.getURI());
    // With an empty identifier, the profile call uses the user's uid instead.
    assertTrue(item.getMenuData(new Page(), noIdentifier).getURI().endsWith("doShowProfile(\"cdoe\");}"));
    assertNull(item.getMenuData(new Page(), notInDirectory));
    assertNull(item.getMenuData(new Page("isProfileView", "true"), inDirectory));
  }

  @Test
  void organizationViewLinkOnlyOnAPeopleFinderPersonMenu() {
    ViewOrganizationViewMenuItem item = new ViewOrganizationViewMenuItem();
    MenuData menu = item.getMenuData(new Page("isPeopleFinderPersonMenu", "isPeopleFinderPersonMenu"), notInDirectory);
    assertEquals("Show in Organization View", menu.getDisplayName());
    // The organization view is offered even for a user outside the directory and uses the uid. It
    // is hidden when the page is also the organization view or lacks the person-menu flag.
    assertEquals("javascript:doShowOrgView(\"bsmith\");", menu.getURI());
    assertNull(item.getMenuData(new Page("isPeopleFinderPersonMenu", "isPeopleFinderPersonMenu",
                                         "isOrganizationView", "isOrganizationView"), inDirectory));
    assertNull(item.getMenuData(new Page(), inDirectory));
  }
}

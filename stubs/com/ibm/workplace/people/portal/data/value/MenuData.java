// Stand-in for Workplace's menu entry value, com.ibm.workplace.people.portal.data.value.MenuData:
// the link and the label the people tag renders.
package com.ibm.workplace.people.portal.data.value;

public class MenuData {
    private String uri;
    private String displayName;

    public MenuData(String uri, String displayName) {
        this.uri = uri;
        this.displayName = displayName;
    }

    public String getURI() {
        return uri;
    }

    public String getDisplayName() {
        return displayName;
    }
}

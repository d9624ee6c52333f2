// Stand-in for Workplace's person menu helpers, com.ibm.workplace.people.portal.workspace.PersonMenuItemUtil:
// a portlet URL under the request's context path, and labels from the host's resource bundles.
package com.ibm.workplace.people.portal.workspace;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;

public class PersonMenuItemUtil {

    /**
     * URL of the portlet on the composition node of the content node, carrying the given
     * render parameters: contextPath/contentNode/compositionNode?name=value&...
     */
    public static String getJSR168PortletURL(PageContext pageContext, String contentNode, String compositionNode,
                                             String[] paramNames, String[] paramValues) {
        StringBuffer url = new StringBuffer(((HttpServletRequest) pageContext.getRequest()).getContextPath());
        url.append('/').append(contentNode).append('/').append(compositionNode);
        for (int i = 0; i < paramNames.length; i++) {
            url.append(i == 0 ? '?' : '&').append(URLEncoder.encode(paramNames[i], StandardCharsets.UTF_8));
            url.append('=').append(URLEncoder.encode(paramValues[i], StandardCharsets.UTF_8));
        }
        return url.toString();
    }

    /** The message of the key in the named bundle, in the request's locale. */
    public static String getLocalizedMessage(PageContext pageContext, String key, String bundleName) {
        return ResourceBundle.getBundle(bundleName, pageContext.getRequest().getLocale()).getString(key);
    }
}

// Stand-in for WebSphere Portal's PUMA profile, com.ibm.portal.um.PumaProfile: reads a user's
// identifier and directory attributes.
package com.ibm.portal.um;

import com.ibm.portal.um.exceptions.PumaException;

import java.util.List;
import java.util.Map;

public interface PumaProfile {
    String getIdentifier(User user) throws PumaException;

    Map getAttributes(User user, List attributeNames) throws PumaException;
}

// Stand-in for WebSphere Portal's PUMA home, com.ibm.portal.um.PumaHome, looked up in JNDI
// under portal:service/usermanagement/Puma.
package com.ibm.portal.um;

public interface PumaHome {
    PumaProfile getProfile();
}

// Stand-in for WebSphere Portal's user management (PUMA) user type, com.ibm.portal.um.User.
// The menu items only hand it back to PUMA; the PUMA bound in JNDI says what it holds.
package com.ibm.portal.um;

public interface User {
}

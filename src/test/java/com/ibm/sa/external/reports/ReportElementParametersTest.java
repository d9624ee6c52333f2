/*
 * Checks that ReportElementParameters keeps its object in the session under the attribute
 * reportElement, and that both of its static methods fail quietly on a session that throws.
 * Setting null removes the stored object. An invalid session gives false from setAttributes and
 * null from getAttributes, with no exception passed on to the caller.
 */
package com.ibm.sa.external.reports;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;

import javax.servlet.http.HttpSession;

import org.junit.jupiter.api.Test;

import example.sa.SiteAnalyzerExample;

class ReportElementParametersTest {

  @Test
  void storesReadsAndRemovesTheParametersInTheSession() {
    // The example helper's session keeps real attributes, so both the direct read and
    // getAttributes can see what was stored.
    HttpSession session = SiteAnalyzerExample.session();
    ReportElementParameters parms = new ReportElementParameters();
    assertTrue(ReportElementParameters.setAttributes(session, parms));
    assertSame(parms, session.getAttribute("reportElement"));
    assertSame(parms, ReportElementParameters.getAttributes(session));
    // Null still counts as a successful set, and afterwards nothing is stored.
    assertTrue(ReportElementParameters.setAttributes(session, null));
    assertNull(ReportElementParameters.getAttributes(session));
  }

  @Test
  void anInvalidatedSessionHoldsNothingAndTakesNothing() {
    // Every call on this proxy throws IllegalStateException, as a servlet container does on an
    // invalidated session.
    HttpSession invalid = (HttpSession)Proxy.newProxyInstance(HttpSession.class.getClassLoader(),
      new Class[] {HttpSession.class}, (p, m, a) -> { throw new IllegalStateException("invalidated"); });
    assertFalse(ReportElementParameters.setAttributes(invalid, new ReportElementParameters()));
    assertNull(ReportElementParameters.getAttributes(invalid));
  }
}

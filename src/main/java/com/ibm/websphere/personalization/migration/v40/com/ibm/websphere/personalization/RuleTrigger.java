/*
 * Strips a file extension from a rule name only when that extension is one of the three rule
 * suffixes held in a static set. trimRuleExtension asks getExtension for the dotted suffix, checks
 * it against the set, and only then calls trimExtension.
 */
package com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization;

import java.util.HashSet;
import java.util.Set;

public class RuleTrigger {
    private static final String COPYRIGHT =
        "Licensed Materials - Property of IBM, 5724-E76 and 5724-E77, (C) "
            + "Copyright IBM Corp. 2001, 2004 - All Rights reserved. "
            + "US Government Users Restricted Rights - Use, duplication or disclosure "
            + "restricted by GSA ADP Schedule Contract with IBM Corp.";

	//Rules File Extensions
  public static final String ACTION_DOT_EXTENSION = ".act";
  public static final String BINDING_RULE_DOT_EXTENSION = ".rul";
  public static final String CLASSIFIER_DOT_EXTENSION = ".clf";
  /**
   * Filled once by the static block below; entries keep their leading dot to match what
   * getExtension returns.
   */
  private static final Set ruleExtensions = new HashSet();
    /* static blocks executes when class is loaded */
  static {
    ruleExtensions.add(ACTION_DOT_EXTENSION);
    ruleExtensions.add(BINDING_RULE_DOT_EXTENSION);
    ruleExtensions.add(CLASSIFIER_DOT_EXTENSION);
  }
  public static String trimRuleExtension(String s) {        
    // For "promo.act", getExtension gives ".act", which is in the set, so "promo" is returned;
    // "promo.txt" and null come back as given, since a HashSet answers false to contains(null).
    if (ruleExtensions.contains(getExtension(s))) {
      s = trimExtension(s);
    }      
    return s;
  }

    /**
     * Removes file extension.
     * @param ruleName the rule name to have the extension removed.
     */
    private static String trimExtension(String ruleName) {
      if (ruleName != null) {
        int position = ruleName.lastIndexOf('.');
        if (position != -1)
          ruleName = ruleName.substring(0, position);
      }
      return ruleName;
    }

    private static String getExtension(String fullName) {
      String extension = null;
      if (fullName != null) {
        extension = "";
        // Names of four characters or fewer, such as ".act" alone, yield an empty extension and so
        // are never trimmed.
        if (fullName.length() > 4) {
          int index = fullName.lastIndexOf(".");
          if (index >= 0) {
            extension = fullName.substring(index, fullName.length());
          }
        }
      }
      return extension;
    }

}

/*
 * Reads every public field of PersonalizationMessage as a message key and checks that the US
 * bundle has a text for it, starting with the key's first 11 characters and a colon. It also
 * checks argument formatting, and that an unknown key comes back marked with a leading "!".
 */
package com.ibm.websphere.personalization.i18n;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class PersonalizationMessageTest {

  @Test
  void everyNamedKeyHasItsMessageAndAMissingKeyIsMarked() throws Exception {
    PersonalizationMessage messages = new PersonalizationMessage(Locale.US);
    for (Field f : PersonalizationMessage.class.getFields()) {
      // get(null) works only on static fields, so every public field must be a static String key.
      String key = (String)f.get(null);
      assertTrue(messages.getString(key).startsWith(key.substring(0, 11) + ":"), key);
    }
    assertEquals("EJPVP10601E: The rule r1 could not be found.", messages.getString(PersonalizationMessage.EJPVP10601E, new Object[] {"r1"}));
    // A missing key gives no exception; it comes back as the key itself with "!" in front.
    assertEquals("!EJPVP00000E", messages.getString("EJPVP00000E"));
  }
}

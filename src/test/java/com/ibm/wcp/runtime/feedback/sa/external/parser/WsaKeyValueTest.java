/*
 * Checks that WsaKeyValue equality compares key and value by their bytes and treats two nulls as
 * equal. Separate getBytes arrays with the same content compare equal, while one extra byte or a
 * null on one side makes them unequal.
 */
package com.ibm.wcp.runtime.feedback.sa.external.parser;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class WsaKeyValueTest {

    private static WsaKeyValue kv(String key, String value) {
        WsaKeyValue kvp = new WsaKeyValue();
        // Null stays null here, so the null cases reach equals itself.
        kvp.key = key == null ? null : key.getBytes();
        kvp.value = value == null ? null : value.getBytes();
        return kvp;
    }

    @Test
    void comparesKeyAndValueBytesAndNulls() {
        assertTrue(kv(null, null).equals(kv(null, null)));
        assertTrue(kv("abc", "def").equals(kv("abc", "def")));
        assertFalse(kv("abc", null).equals(kv(null, null)));
        assertFalse(kv("abc", "def").equals(kv("abc", "deg")));
        assertFalse(kv("abc", "def").equals(kv("abd", "def")));
        // The shorter value is a prefix of the longer one, so length counts as well as content.
        assertFalse(kv("abc", "def").equals(kv("abc", "defg")));
    }
}

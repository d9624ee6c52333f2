/*
 * Replaces the feedback listener's flush with a recorder: for each flushed request it turns every
 * token of every record into text and puts the list on a static blocking queue that tests poll.
 * Byte data becomes "type=value", key-value data becomes "type:key=value," with a comma after each
 * pair, and any other data is shown only by its class's simple name.
 */
package com.ibm.wcp.analysis.event;

import com.ibm.wcp.runtime.feedback.sa.external.parser.WsaKeyValue;
import com.ibm.wcp.runtime.feedback.sa.external.parser.WsaKeyValuePair;
import com.ibm.wcp.runtime.feedback.sa.external.parser.WsaParsedField;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The feedback listener, with each flushed request's tokens kept (as text) in place of
 * their hand-over to the web mart: "type=value" or "type:key=value,key=value".
 */
public class RecordingFeedbackListener extends FeedbackListener {

    /**
     * The queue is static and unbounded, shared by every instance and every test; the tests clear
     * it themselves.
     */
    static final BlockingQueue<List<String>> flushed = new LinkedBlockingQueue<>();

    /**
     * Produces one list per request, with the tokens in record order and then in token order.
     */
    protected void flushRequest(RequestRecords aRequest) {
        List<String> tokens = new ArrayList<>();
        for (Enumeration e = aRequest.getRecords().elements(); e.hasMoreElements();) {
            for (Object token : ((LogRecord) e.nextElement()).getTokens()) {
                tokens.add(text((WsaParsedField) token));
            }
        }
        flushed.add(tokens);
    }

    private static String text(WsaParsedField token) {
        if (token.data instanceof byte[]) {
            // Bytes are read as UTF-8, for example "34=/wps/portal/a".
            return token.type + "=" + new String((byte[]) token.data, StandardCharsets.UTF_8);
        }
        if (token.data instanceof WsaKeyValuePair) {
            StringBuilder s = new StringBuilder(token.type + ":");
            for (WsaKeyValue kv : ((WsaKeyValuePair) token.data).keyValue) {
                // Each value is cast to byte[], so a value of any other type would throw
                // ClassCastException.
                s.append(new String(kv.key, StandardCharsets.UTF_8)).append('=')
                        .append(new String((byte[]) kv.value, StandardCharsets.UTF_8)).append(',');
            }
            return s.toString();
        }
        // A date token shows as its class name, for example "31=MillisCalendar".
        return token.type + "=" + token.data.getClass().getSimpleName();
    }
}

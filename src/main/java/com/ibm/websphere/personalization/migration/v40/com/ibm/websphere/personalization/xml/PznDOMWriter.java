/*
 * Serializes the node through a default JAXP identity transformer into an in-memory buffer first,
 * so the same text is both written to the stream and returned. Transform errors come out as
 * IOException.
 */
package com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.xml;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Node;

/**
 * Writes a DOM node as XML text (UTF-8) to its output stream and hands the text back.
 * In canonical form the XML declaration is left out.
 */
public class PznDOMWriter
{
    /**
     * Receives the UTF-8 bytes of each serialized node. It is flushed after each write but never
     * closed here.
     */
    protected OutputStream out;
    protected boolean canonical;

    public PznDOMWriter( OutputStream out, boolean canonical )
    {
        this.out = out;
        this.canonical = canonical;
    }

    /**
     * Nothing reaches the stream if the transform fails, because the bytes are written only after
     * the whole node is in the buffer.
     */
    public String nodeToString( Node node ) throws IOException
    {
        StringWriter sw = new StringWriter();
        try
        {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            // The declared encoding matches the bytes written below by getBytes("UTF-8").
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, canonical ? "yes" : "no");
            transformer.transform(new DOMSource(node), new StreamResult(sw));
        }
        catch (TransformerException e)
        {
            // Only the message is kept; the cause and its stack trace are dropped.
            throw new IOException(e.getMessage());
        }
        String text = sw.toString();
        out.write(text.getBytes("UTF-8"));
        out.flush();
        return text;
    }
}

package com.ibm.websphere.personalization.xml;

import java.io.InputStream;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Resolves a DTD by its file name (the last part of its system id) from the class path.
 * Other entities, and DTDs not found there, are left to the parser.
 */
public class DTDClassLoaderEntityResolver implements EntityResolver {

    public InputSource resolveEntity(String publicId, String systemId) {
        // Returning null leaves the entity to the parser's own resolution.
        if ((systemId == null) || !systemId.toLowerCase().endsWith(".dtd")) {
            return null;
        }
        // Keeps what follows the last / or \, so "a/b/rules.dtd" gives "rules.dtd". With neither,
        // the whole id is kept.
        String fileName = systemId.substring(Math.max(systemId.lastIndexOf('/'), systemId.lastIndexOf('\\')) + 1);
        InputStream in = DTDClassLoaderEntityResolver.class.getClassLoader().getResourceAsStream(fileName);
        if (in == null) {
            return null;
        }
        InputSource source = new InputSource(in);
        // Both original ids are kept on the source.
        source.setPublicId(publicId);
        source.setSystemId(systemId);
        return source;
    }
}

/*
 * Walks an export directory recursively and parses every plain file in it as XML, building one
 * property map per file. The recursion starts with an empty folder, so a file in the root is keyed
 * "/name" and one in subdirectory a is keyed "/a/name".
 */
package com.ibm.websphere.personalization.migration;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** Reads an export tree: for each pzn*.node file its folder, icm:path, sv:name and properties. */
class NodeFiles {

    /** folder/sv:name of each node (folder relative to the export root) -> its properties and icm:path. */
    static Map<String, Map<String, String>> read(File root) throws Exception {
        Map<String, Map<String, String>> nodes = new HashMap<>();
        read(root, "", nodes);
        return nodes;
    }

    /**
     * dir must be a directory, because listFiles returns null for anything else.
     */
    private static void read(File dir, String folder, Map<String, Map<String, String>> nodes) throws Exception {
        for (File f : dir.listFiles()) {
            if (f.isDirectory()) {
                read(f, folder + "/" + f.getName(), nodes);
                continue;
            }
            Element top = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f).getDocumentElement();
            Element node = (Element) top.getElementsByTagName("sv:node").item(0);
            Map<String, String> props = new HashMap<>();
            props.put("icm:path", top.getAttribute("icm:path"));
            // getElementsByTagName searches all descendants, so properties of nested sv:node
            // elements land in the same map. A later property with the same name, even one named
            // icm:path, overwrites the earlier value.
            NodeList list = node.getElementsByTagName("sv:property");
            for (int i = 0; i < list.getLength(); i++) {
                Element p = (Element) list.item(i);
                props.put(p.getAttribute("sv:name"), p.getTextContent());
            }
            nodes.put(folder + "/" + node.getAttribute("sv:name"), props);
        }
    }
}

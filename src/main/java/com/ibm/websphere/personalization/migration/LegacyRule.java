/*
 * Migrates one stored rule into a node with properties. The rule comes either from a ctarules row,
 * read by loadSourceData, or from the attributes of parsed XML elements, handled by elementStart.
 * setName splits a dotted rule id into a folder path and a short name. That path drives both the
 * folders writeData creates on disk and the prefix getPathPrefix gives the rule. loadSourceData
 * copies columns into properties, then passes the rule body through processRuleXML, which turns
 * dotted references into slash paths under the project path and stores the result as the contents
 * property. A name must be set, by a constructor, setName or elementStart, before writeData or
 * getPathPrefix runs, since both read path.
 */
package com.ibm.websphere.personalization.migration;

import com.ibm.websphere.personalization.migration.v40.com.ibm.websphere.personalization.RuleTrigger;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;

public class LegacyRule extends MigrationObject {
	
	private static final String COPYRIGHT = "Licensed Materials - Property of Acme Ltd., "
	    + "5724-E76 and 5724-E77, "
	 	+ "(C) Copyright Acme Ltd. 2001, 2004 - All Rights reserved. "
        + "US Government Users Restricted Rights - Use, duplication or disclosure "
        + "restricted by GSA ADP Schedule Contract with Acme Ltd.";
	
	/**
	 * The rule mapping class calls this too, so both classes derive the same rule name from a
	 * stored id.
	 */
	public static String fixRuleName(String name) {
		return RuleTrigger.trimRuleExtension(name);
	}
	
	/**
	 * Keeps the whole dotted name in fullName and splits it at the last dot:
	 * "promo.summer.showBanner" gives path "promo.summer" and node name "showBanner". With no dot,
	 * or with a dot as the last character as in "banner.", path is null and the whole string is
	 * the name.
	 */
	public void setName(String name) {
		fullName = name;
		int index = name.lastIndexOf(".");
		
		if(index != -1 && (index + 1) < name.length()) {
			path = name.substring(0, index);
			name = name.substring(index + 1, name.length());
		}	else {
			path = null;
		}
		
		super.setName(name);
	}

	/**
	 * Walks the dotted path one segment at a time so each folder level exists before the rule is
	 * written inside it. For path "a.b" under export dir D it checks D/a, then D/a/b. Each one not
	 * yet on disk is created and gets a LegacyFolder written into its parent directory, with
	 * currentPath "" for a and "/a" for b. Folders that already exist get no new LegacyFolder.
	 */
	public void writeData(File file) throws IOException, SQLException {

		if(path != null) {
			
			StringTokenizer st = new StringTokenizer(path, ".");
			
			String currentPath = "";
			
			File pathFile = null;
			
			while(st.hasMoreTokens()) {
				String p = st.nextToken();
				
				pathFile = new File(file.getAbsolutePath() + File.separator + p);
				
				if(!pathFile.exists()) {
					pathFile.mkdirs();
					new LegacyFolder(args, p, currentPath, getParentProject()).writeData(file);
				}
				
				// Descend, so the next segment and, at the end, the rule itself go inside this
				// directory.
				file = pathFile;
				currentPath = currentPath + "/" + p;
			}
		}
		
		super.writeData(file);
	}
    /**
     * Columns of the rule row and the ids the query uses as keys.
     */
    String ruleCtxtId;
    String ruleType;
    String ruleImpl;
    String resourceCollection;
    String ruleDesc;
    String ruleBody;
    String projectId;
    String workspace;
    /**
     * Dotted folder part set by setName, or null when the name has no usable dot; fullName holds
     * the undivided name.
     */
    String path;
    String fullName;
    char publishable;
    char cacheable;
    
    /**
     * Slash form of path, computed by the first getPathPrefix call and reused after that.
     */
    String folderPath;


    /**
     * Builds a rule with no name yet, to be filled from XML through elementStart, which sets the
     * name.
     */
    public LegacyRule(PznMigrationConfig args, String parentProject) {
        super(args, parentProject);
        this.addProperty("jcr:nodeType", getPznNamespace() + "rule", 1);
    }

    /**
     * Builds a rule to be read from the database; ruleId is both the source of the node name and,
     * unchanged, the key that loadSourceData queries with.
     */
    public LegacyRule(PznMigrationConfig args, String ruleId, String projectId, String workspace, String parentProject) {
        super(args, parentProject);
        
        this.setName(fixRuleName(ruleId));
        this.addProperty("jcr:nodeType", getPznNamespace() + "rule", 1);

        this.ruleCtxtId = ruleId;
        this.projectId = projectId;
        this.workspace = workspace;
    }

    /**
     * Prefix of the project without the rule's folders; references in the rule body are made
     * relative to this, not to getPathPrefix.
     */
    public String getProjectPath() {
    	return super.getPathPrefix(); 
    }
    
    /**
     * Appends the rule's folders to the inherited prefix: path "a.b" gives prefix + "/a/b", and no
     * path gives the inherited prefix unchanged. The slash form is cached on the first call, so a
     * later setName or setPath does not change the result.
     */
    public String getPathPrefix() {
    	if(folderPath == null) {
    		if(path == null) {
    			folderPath = "";
    		}	else {
    			folderPath = path;
    			
    			while(folderPath.indexOf(".") != -1) {
    				folderPath = folderPath.replace('.', '/');
    			}    			
    		}
    	}
    	if(folderPath.length() == 0) {
    		return super.getPathPrefix();
    	}
    	return super.getPathPrefix() +  "/" +
        folderPath;
    }

	public void exportChildren(Connection conn, File file) throws SQLException, IOException {
	}

    /**
     * Maps parser callbacks to properties: a rule element supplies the name and output type, and
     * each params element fixes the rule type and its interpreter class. An actionParams whose
     * actionType is neither select nor update adds neither property.
     */
    public void elementStart(String name, Attributes attrs) {

        if (name.equalsIgnoreCase("rule")) {

        	// The name comes from contextId, trimmed the same way as database ids, and must be set
        	// before fullName is handed to LegacyContentSpot below.
        	this.setName(fixRuleName(attrs.getValue("contextId")));
            
        	//add to content spot
        	LegacyContentSpot.addRule(fullName, attrs.getValue("outputType"));
            this.addProperty(getPznNamespace() + "outputType",
                             attrs.getValue("outputType"), 1);
            // The collection type is a path under the project, with its last part chosen by
            // LegacyResourceCollection from the output type.
            this.addProperty(getPznNamespace() + "collectionType", getProjectPath() + "/"
                    + LegacyResourceCollection.getCollectionType(attrs.getValue("outputType")),
                         1);
        } else if (name.equalsIgnoreCase("actionParams")) {

            String action = attrs.getValue("actionType");

            if(action.equalsIgnoreCase("select")) {
            	this.addProperty(getPznNamespace() + "type",
                        "SelectAction", 1);
            	this.addProperty(getPznNamespace() + "implementor",
            			"com.ibm.websphere.personalization.rules.PznXMLActionInterpreter",
                        1);
            } else if(action.equalsIgnoreCase("update")) {
            	this.addProperty(getPznNamespace() + "type",
                        "UpdateAction", 1);
            	this.addProperty(getPznNamespace() + "implementor",
            			"com.ibm.websphere.personalization.rules.PznXMLUpdateInterpreter",
                        1);
            }
        } else if (name.equalsIgnoreCase("bindingParams")) {

            this.addProperty(getPznNamespace() + "type", "BindingRule", 1);
            this.addProperty(getPznNamespace() + "implementor",
                             "com.ibm.websphere.personalization.rules.PznXMLBindingInterpreter", 1);
        } else if (name.equalsIgnoreCase("classifierParams")) {

            this.addProperty(getPznNamespace() + "type", "ProfilerRule", 1);
            this.addProperty(getPznNamespace() + "implementor",
            		"com.ibm.websphere.personalization.rules.PznXMLProfilerInterpreter",
                             1);
        }
    }

    public void elementEnd(String name) {}

    public void characters(String s) {}

    public String getRuleCtxtId() {
        return ruleCtxtId;
    }

    public void setRuleCtxtId(String ruleCtxtId) {
        this.ruleCtxtId = ruleCtxtId;
    }

    public String getRuleType() {
        return ruleType;
    }

    public void setRuleType(String ruleType) {
        this.ruleType = ruleType;
    }

    public String getRuleImpl() {
        return ruleImpl;
    }

    public void setRuleImpl(String ruleImpl) {
        this.ruleImpl = ruleImpl;
    }

    public String getResourceCollection() {
        return resourceCollection;
    }

    public void setResourceCollection(String resourceCollection) {
        this.resourceCollection = resourceCollection;
    }

    public String getRuleDesc() {
        return ruleDesc;
    }

    public void setRuleDesc(String ruleDesc) {
        this.ruleDesc = ruleDesc;
    }

    public String getRuleBody() {
        return ruleBody;
    }

    public void setRuleBody(String ruleBody) {
        this.ruleBody = ruleBody;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getWorkspace() {
        return workspace;
    }

    public void setWorkspace(String workspace) {
        this.workspace = workspace;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public char getPublishable() {
        return publishable;
    }

    public void setPublishable(char publishable) {
        this.publishable = publishable;
    }

    public char getCacheable() {
        return cacheable;
    }

    public void setCacheable(char cacheable) {
        this.cacheable = cacheable;
    }
    
    /**
     * Rewrites one attribute of an element from dotted form to a project path, so name "rules.top"
     * becomes projectPath + "/rules/top". A non-null filterName limits this to elements of that
     * name, and null applies it to any element carrying the attribute. Attribute and text nodes
     * are left alone because they are not Elements.
     */
    private void adjustAttributePath(Node node, String filterName, String attribute) {
    	if(filterName != null && 
    			!node.getNodeName().equals(filterName))
    	    return;
    		
    	if(node instanceof Element) {
    	    NamedNodeMap map = node.getAttributes();
    		
    		Node a = map.getNamedItem(attribute);
    		
    		if(a != null) {
    			String aValue = a.getNodeValue();    			
    			if(args.debugEnabled()) {
    				System.out.print("Adjusting attribute path " + aValue);
    			}
    			aValue = this.getProjectPath() + "/" + aValue.replace('.', '/');
    			if(args.debugEnabled()) {
    				System.out.println(" to " + aValue);
    			}
    			((Element)node).setAttribute(attribute, aValue);
    		}
    		    	
    	}
    }
    
    /**
     * Rewrites the text in the first child of a matching element the same way, so profilerName
     * text "p.x" becomes projectPath + "/p/x". Matching elements with no children are skipped.
     */
    private void adjustChildPath(Node node, String filterName) {
    	
    	if(node.getNodeName().equals(filterName) && node.hasChildNodes()) {  
    		if(args.debugEnabled()) {
				System.out.print("Adjusting child path " + node.getFirstChild().getNodeValue());
			}
    		node.getFirstChild().setNodeValue(this.getProjectPath() + "/" + node.getFirstChild().getNodeValue().replace('.', '/'));
    		if(args.debugEnabled()) {
				System.out.println(" to " + node.getFirstChild().getNodeValue());
			}
    }
     	
    }
   
    /**
     * Recursive walk over the parsed rule body that visits each element, its attribute nodes and
     * its children, and changes values in place.
     */
    private void processNode(Node node) {
    	
    	//adjust the action refs to be paths
    	//adjust the rule refs to be paths
    	//adjust the profilers
    	//adjust the resource collection
    	
    	String name = node.getNodeName();
    	
    	// Reads the raw resourceCollection before adjustAttributePath below rewrites it, so the
    	// stored collection name and the collectionType property use the value as written, dots
    	// included.
    	if(name.indexOf("ActionParams") != -1) {
    		NamedNodeMap map = node.getAttributes();
    		
    		Node id = map.getNamedItem("resourceCollection");    		
    		if(id != null) {
    			if(args.debugEnabled())
    				System.out.println("Setting collection to " + id.getNodeValue());
				this.setResourceCollection(id.getNodeValue());
				id.setNodeValue(this.getResourceCollection());
				//add the collection type
				this.addProperty(getPznNamespace() + "collectionType", getProjectPath() + "/" 
						+ this.getResourceCollection(), 1);
				if(args.debugEnabled())
				    System.out.println("Setting collection type property to " + this.getProjectPath() + "|" 
						+ this.getResourceCollection());
			}
    	}
   
    	//adjustments
    	adjustAttributePath(node, "actionRef", "name");
    	adjustAttributePath(node, "ruleRef", "name");
    	adjustAttributePath(node, "profiler", "name");
    	// With no filter, the resourceCollection attribute of any element becomes a project path,
    	// including the one just read above.
    	adjustAttributePath(node, null, "resourceCollection");
    	
    	// Profiler names held as element text get the same path form. The resource step after this
    	// only adds a missing resourceCollection, built as projectPath + "/" + the collection
    	// taken from the action params with its dots kept. Nothing is added if no ActionParams
    	// element set a collection earlier in the walk.
    	adjustChildPath(node, "profilerName");
    	
    	//add resource collection to any rule resources that don't have them
    	if(name.equals("resource") && 
    			node.getAttributes().getNamedItem("resourceCollection") == null && 
    			 (this.getResourceCollection() != null) && node instanceof Element) {
    		((Element)node).setAttribute("resourceCollection", this.getProjectPath() + "/" + this.getResourceCollection());
    		if(args.debugEnabled())
    		    System.out.println("Adding collection resource to " + this.getResourceCollection());
    	}
    	
    	//fix up the context Id
    	if(name.equals("contextId")) {
    		// For a contextId attribute node, the value becomes the rule's full path, prefix plus
    		// folders plus name, such as prefix + "/a/b/showBanner".
    		node.setNodeValue(this.getPathPrefix() + "/" + this.getName());
    	}
    	
    	// Attribute nodes are walked as nodes too, which is how the contextId case above is
    	// reached; for a node that is not an element this map is null.
    	NamedNodeMap nodelist = node.getAttributes();
    	
    	//process the atributes of the element
    	if(nodelist != null) {
    		for(int i = 0; i < nodelist.getLength(); i++) {
    			processNode(nodelist.item(i));
    		}
    	}
    	
    	//process any children
		NodeList children = node.getChildNodes();
	
		if(children != null) {
				
			for(int i = 0; i < children.getLength(); i++) {
				processNode(children.item(i));
			}
		}
    }
    
    /**
     * Parses the rule body, rewrites its references through processNode, serializes the root back
     * to text and stores that as the contents property. If parsing, the walk or the transform
     * throws, the trace is printed and the XML is stored exactly as passed in, because xml is only
     * reassigned after the transform succeeds.
     */
    public void processRuleXML(String xml) {
    	try {
    	
    	DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    	// external entities in the stored rule XML are not resolved
    	factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
    	factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    	
    	Document document =
			factory.newDocumentBuilder().
				parse(new InputSource(new StringReader(xml)));
	
    	Element root = document.getDocumentElement();
    	
    	processNode(root);
    	
    	Transformer transformer =
    		TransformerFactory.newInstance().newTransformer();
    	
    	// Only the root element is serialized, so the output is that element and its subtree, in
    	// the transformer's default output settings.
    	DOMSource source = new DOMSource(root);
    	
    	StringWriter sw = new StringWriter();
    	
    	StreamResult result = new StreamResult(sw);
    	
    	transformer.transform(source, result);
    	
    	xml = sw.toString();
    	
    	}
	 catch (Exception e) {
		e.printStackTrace();
	 }
    	
    	this.addProperty(getPznNamespace() + "contents", xml, 2);
    }

    /**
     * Looks up one rule by context id, project and workspace. The 4.2 query reads a single
     * lastmodified column. The other query joins the metadata table where the title equals the
     * context id and reads separate creation and modification dates. When no row matches, a
     * message is printed and no property is added.
     */
    public void loadSourceData(Connection dbConn) throws SQLException {

        PreparedStatement stmt = null;
        ResultSet rs = null;

        if (isVersion42) {
            stmt = dbConn.prepareStatement("select wcpruletype, wcpruleimpl, wcpcontenttype, wcpruledesc, wcprulebody, lastmodified from ctarules where wcprulectxtid = ? and projectid = ? and workspace = ?");
        } else {
            stmt = dbConn.prepareStatement("select wcpruletype, wcpruleimpl, wcpcontenttype, wcpruledesc, wcprulebody, wpcpcreationdt, wpcplastmodify from ctarules, wpcpmetadata where wcprulectxtid = wpcptitle and wcprulectxtid = ? and projectid = ? and workspace = ?");
        }
        stmt.setString(1, this.getRuleCtxtId());
        stmt.setString(2, this.getProjectId());
        stmt.setString(3, this.getWorkspace());
        rs = stmt.executeQuery();

        if (!rs.next()) {

            System.err.println("Couldn't load rule  " + this.getRuleCtxtId() + " project " + this.getProjectId()
                               + " workspace " + this.getWorkspace());

            return;
        }

        this.addProperty(getPznNamespace() + "type", rs.getString(1), 1);

        this.addProperty(getPznNamespace() + "implementor", rs.getString(2), 1);

        this.addProperty(getPznNamespace() + "outputType", rs.getString(3), 1);

        this.addProperty("icm:description", rs.getString(4), 1);

        Clob clob = rs.getClob(5);

        // JDBC Clob positions start at 1, so this reads the whole body from its first character.
        this.processRuleXML(clob.getSubString(1, (int) clob.length()));
        
        // dates
        if (isVersion42) {
            // Here the one column is read as a millisecond count and used for all four creation
            // and modification properties.
            this.addProperty("jcr:created",
                             XPATH_DATE_FORMATTER.format(new java.util.Date(rs.getLong(6))),
                             5);
            this.addProperty("jcr:lastModified",
                             XPATH_DATE_FORMATTER.format(new java.util.Date(rs.getLong(6))),
                             5);
                        
            this.addProperty("icm:created",
                             XPATH_DATE_FORMATTER.format(new java.util.Date(rs.getLong(6))),
                             5);
            this.addProperty("icm:lastModified",
                             XPATH_DATE_FORMATTER.format(new java.util.Date(rs.getLong(6))),
                             5);
            
        } else {
            // Column 6 supplies both created properties and column 7 both modified ones.
            this.addProperty("jcr:created",
                             XPATH_DATE_FORMATTER.format(rs.getDate(6)), 5);
            this.addProperty("jcr:lastModified",
                             XPATH_DATE_FORMATTER.format(rs.getDate(7)), 5);
            
            this.addProperty("icm:created",
                    XPATH_DATE_FORMATTER.format(rs.getDate(6)), 5);
                this.addProperty("icm:lastModified",
                    XPATH_DATE_FORMATTER.format(rs.getDate(7)), 5);
        }

        stmt.close();
    }
}

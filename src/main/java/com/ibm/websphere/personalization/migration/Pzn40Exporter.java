/*
 * Exports file-based personalization projects by parsing their XML files with one SAX reader,
 * whose handler forwards every event to the current MigrationObject. For each project file, it
 * first parses the project itself to learn its resource, campaign and rule folders. It then writes
 * resource collections, campaigns, translated rules, the content spots held by LegacyContentSpot,
 * and finally rule mappings, parsed a second time from the campaign files. Content spots are
 * written only after the campaign and rule passes, and the mappings of LegacyContentSpot are
 * cleared before the campaign pass.
 */
package com.ibm.websphere.personalization.migration;

import com.ibm.websphere.personalization.xml.DTDClassLoaderEntityResolver;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public class Pzn40Exporter extends PznExporter implements ContentHandler {
	private static final String COPYRIGHT =  "Licensed Materials - Property of IBM, 5724-E76 and 5724-E77, " +
	"(C) Copyright IBM Corp. 2001, 2004 - All Rights reserved. " +
	"US Government Users Restricted Rights - Use, duplication " +
	"or disclosure restricted by GSA ADP Schedule Contract " +
	"with IBM Corp." ;
	/**
	 * Receives the SAX callbacks; exportProject replaces it before each parse.
	 */
	MigrationObject currentObject;
	ArrayList projects = new ArrayList();
	RuleMigrator migrator = new RuleMigrator();
	/**
	 * Collects character data between tags until flushCharacters hands it on.
	 */
	StringBuffer text = new StringBuffer();

	public Pzn40Exporter(PznMigrationConfig args) {
		super(args);
	}

	public void setDocumentLocator(Locator locator) {}

	public void startDocument() {}

	public void endDocument() {}

	public void startPrefixMapping(String prefix, String uri) {}

	public void endPrefixMapping(String prefix) {}

	public void skippedEntity(String entityName) {}

	public void processingInstruction(String target, String data) {}

	public void ignorableWhitespace(char[] ch, int start, int length) {}

	/**
	 * Only buffers, since a parser may split one text run over several calls.
	 */
	public void characters(char[] ch, int start, int length) {
			text.append(ch, start, length);
	}

	/** Hands the text read since the last tag to the current object whole: a parser may report it in pieces. */
	private void flushCharacters() {
		if (text.length() > 0) {
			currentObject.characters(text.toString());
			text.setLength(0);
		}
	}

	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// Flushing before the tag event keeps text with the element it belongs to, in document
		// order.
		flushCharacters();
		currentObject.elementStart(localName, attributes);	
	}

	public void endElement(String uri, String localName, String qName) {
		flushCharacters();
		currentObject.elementEnd(localName);
	}

	/**
	 * Folder paths from the project file are resolved against the folder that holds the project
	 * file. In each folder, only files with the listed extensions, matched in any case, are
	 * exported.
	 */
	public void exportProject(PznMigrationConfig args, File exportDir, String projectFile) throws SAXException, FileNotFoundException, IOException, SQLException {
		XMLReader reader = XMLReaderFactory.createXMLReader();
		FileReader fr = new FileReader(projectFile);
		LegacyProject project = new LegacyProject(args);
		currentObject = project;

		reader.setEntityResolver(new DTDClassLoaderEntityResolver()); 
		reader.setContentHandler(this); 
		// Fills the resource, campaign and rule paths that the passes below read.
		reader.parse(new InputSource(fr));
		
		File pzDir = new File(new File(projectFile).getParent());
		
		// Called once per project, before any of its resource collections is parsed.
		LegacyResourceCollection.clearMappings();
		// Parse out all the files in a project and iterate
		ArrayList resourcePaths = project.getResourcePaths();
		for (int i=0; i<resourcePaths.size(); i++) {
			File parseDir = new File(pzDir + File.separator + (String) resourcePaths.get(i));
			File[] list = parseDir.listFiles();
			for (int j=0;j<list.length;j++) {
				if (list[j].getName().toLowerCase().endsWith(".hrf")) {
					if (args.debugEnabled()) {
						System.out.println("Exporting resource collection " + list[j].getName());
					}
					// Creates a fresh object for each file, tied to the project name, so each file
					// is written as its own node.
					currentObject = new LegacyResourceCollection(args, project.getName());
					fr = new FileReader(list[j]); 
					reader.parse(new InputSource(fr));
					currentObject.writeData(exportDir);
				}
			}			
		}
		
		// Cleared before the campaign pass; the spot names written after the rule pass are read
		// from LegacyContentSpot.
		LegacyContentSpot.clearMappings();
		// Parse out all the files in a project and iterate
		ArrayList pathArr = project.getCampaignPaths(); 
		for (int i=0; i<pathArr.size(); i++) {
			File parseDir = new File(pzDir + File.separator + (String) pathArr.get(i));
			File[] list = parseDir.listFiles();
			for (int j=0;j<list.length;j++) {
				if (list[j].getName().toLowerCase().endsWith(".cpn") || list[j].getName().toLowerCase().endsWith(".mcp")) {
					if (args.debugEnabled()) {
						System.out.println("Exporting campaign " + list[j].getName());
					}
					currentObject = new LegacyCampaign(args, project.getName());
					fr = new FileReader(list[j]); 
					reader.parse(new InputSource(fr));
					currentObject.writeData(exportDir);
				}
			}			
		}
		
		pathArr = project.getRulePaths();
		for (int i=0; i<pathArr.size(); i++) {
			File parseDir = new File(pzDir + File.separator + (String) pathArr.get(i));
			File[] list = parseDir.listFiles();
			for (int j=0;j<list.length;j++) {
				if (list[j].getName().toLowerCase().endsWith(".act") || list[j].getName().toLowerCase().endsWith(".clf")
						|| list[j].getName().toLowerCase().endsWith(".rul")) {
				if (args.debugEnabled()) {
					System.out.println("Exporting rule " + list[j].getName());
				}
				// Each rule file is parsed into the object, then also translated by RuleMigrator,
				// and the result is applied with processRuleXML.
				currentObject = new LegacyRule(args, project.getName());
				fr = new FileReader(list[j]); 
				reader.parse(new InputSource(fr));
				try {
					((LegacyRule)currentObject).processRuleXML(migrator.migrateRule(list[j].getAbsolutePath()));					
				} catch (Exception e) {	e.printStackTrace();
					// A rule that fails to translate is reported and skipped, so no node is
					// written for it, and the loop goes on with the next file.
					continue;
				}
				currentObject.writeData(exportDir);
				}
			}			
		}	
		
		// The content spots are automatically
		// written at the end
		Iterator it = LegacyContentSpot.getSpots();
		// Content spots have no source file of their own; one node is written for each spot name.
		while (it.hasNext()) {
			String spot = (String)it.next();
			if (args.debugEnabled()) {
				System.out.println("Exporting content spot " + spot);
			}
			currentObject = new LegacyContentSpot(args, spot, project.getName());
			currentObject.writeData(exportDir);
		}
		
		
		// Second pass over the same campaign files, this time parsed into rule mapping objects.
		pathArr = project.getCampaignPaths(); 
		for (int i=0; i<pathArr.size(); i++) {
			File parseDir = new File(pzDir + File.separator + (String) pathArr.get(i));
			File[] list = parseDir.listFiles();
			for (int j=0;j<list.length;j++) {
				if (list[j].getName().toLowerCase().endsWith(".cpn") || list[j].getName().toLowerCase().endsWith(".mcp")) {
					if (args.debugEnabled()) {
						System.out.println("Exporting rule mappings for " + list[j].getName());
					}
					// Random id from 0 to 10^12, used as the mapping's name; a random fraction of
					// 0.25 gives 250000000000.
					long uid=Math.round(Math.random() * Math.pow(10, 12));
					currentObject = new LegacyRuleMapping(args, Long.toString(uid), project.getName());
					fr = new FileReader(list[j]); 
					reader.parse(new InputSource(fr));
					currentObject.writeData(exportDir);
				}
			}			
		}		
	}
	
	/**
	 * Exports the registered project files in the order addProject received them, all into the
	 * same export directory.
	 */
	public void exportData(PznMigrationConfig args) throws IOException, SAXException, SQLException { 
		File exportDir = getExportDirectory();
		for (int i=0; i<projects.size(); i++) {
			exportProject(args, exportDir, (String) projects.get(i));
		}
	}
	
	public void addProject (String project) {
		projects.add(project);
	}
}

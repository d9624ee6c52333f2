/*
 * Publishes exported XML files into a content repository by walking a directory tree, running one
 * load-from-filesystem task per directory that holds XML files. The connection settings are built
 * once in the constructor and reused for every directory. importData() starts at the cm-resources
 * folder under exportDir, targeting importPath, and each subfolder maps to a child path of the
 * same name.
 */
package com.ibm.websphere.personalization.migration;

import com.ibm.websphere.personalization.publish.cli.MigrationSettings;
import com.ibm.websphere.personalization.publish.cli.PrintWriterPublishTaskStatus;
import com.ibm.websphere.personalization.publish.cli.UsageException;
import com.ibm.websphere.personalization.publish.task.LoadFromFileSystemTask;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

public class PublishClient {
	private static final String COPYRIGHT =  "Licensed Materials - Property of IBM, 5724-E76 and 5724-E77, " +
	"(C) Copyright IBM Corp. 2001, 2004 - All Rights reserved. " +
	"US Government Users Restricted Rights - Use, duplication " +
	"or disclosure restricted by GSA ADP Schedule Contract " +
	"with IBM Corp." ;
	public String exportDir = "/tmp/migrate";
	public String importPath = "/Imp";


	MigrationSettings settings;
	
	public PublishClient (String userName, String password, String exportDirectory,
			String importLocation, String host, String port, String contextRoot,
			String port2, String addr) throws UsageException {
		exportDir = exportDirectory;
		importPath = importLocation;
		settings = new MigrationSettings(userName, password, "http://" + host + ":" + port + "/" +contextRoot,
				port2, addr, "false");
	}

	/**
	 * Returns exportDir/cm-resources, and throws IOException unless it exists, is a directory and
	 * is not empty.
	 */
	public File getExportDir() throws IOException {
		String cmres = exportDir + File.separator + "cm-resources";
		
		File f = new File(cmres); 
		if (f.exists() && f.isDirectory() &&
				(f.list().length != 0)) {
		} else {
			throw new IOException("Could not find data in  " + cmres);
		}
		
		return f;
	}
	
	
	public void importData () throws UsageException, IOException {
		importData(getExportDir(), importPath);
	}
	
	/**
	 * Import data from a directory to a path
	 * 
	 * @param f directory to import
	 * @param context import path in JCR
	 * @throws UsageException 
	 */
	
	public void importData (File f, String context) throws UsageException {

		// For all folders
		File[] files = f.listFiles();
		// Splits the entries into subdirectories to recurse into and files ending in .xml, in any
		// case; other files are ignored.
		ArrayList folders = new ArrayList();
		ArrayList xmlFiles = new ArrayList();
		
		for (int i=0; i<files.length;i++) {
			if (files[i].isDirectory()) {
				folders.add(files[i]);
			} else if (files[i].getName().toLowerCase().endsWith(".xml")) {
				xmlFiles.add(files[i].getAbsolutePath());
			}
		}
		
		// Sync xml
		if (xmlFiles.size() > 0) {
			String[] filesArray = new String[xmlFiles.size()];
			for (int i=0; i<filesArray.length; i++) {
				filesArray[i] = (String) xmlFiles.get(i);
			}
		
			
			// Publishes all XML files of this directory in one task to the current context path.
			settings.setFiles(context, filesArray);
			
			PrintWriterPublishTaskStatus status = new PrintWriterPublishTaskStatus(
					settings.generateTaskId(), settings.getPublishTaskInfo(), settings.getUserInfo(), System.out,
					Locale.getDefault());
			
			LoadFromFileSystemTask task = new LoadFromFileSystemTask(status, settings);
			
			settings.printTask(System.out);
				
			task.run();
		}
		// Adds a slash so child paths join cleanly: context /Imp with folder a gives /Imp/a.
		if (!context.endsWith("/")) {
			context = context + "/";
		}
		// Process children
		for (int i=0; i<folders.size(); i++) {
			// Works depth first: this directory's files are published before any subfolder is
			// processed.
			importData((File)folders.get(i), context + ((File)folders.get(i)).getName());
		}		
		
	}
}

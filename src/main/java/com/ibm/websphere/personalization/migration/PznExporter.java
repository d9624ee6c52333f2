package com.ibm.websphere.personalization.migration;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;

import org.xml.sax.SAXException;

/**
 * PznExporter is the abstract base class for the exporters.  It provides 
 * basic functionality for accessing the export directory.
 **/

public abstract class PznExporter {
   
    PznMigrationConfig args;
    String importNode;  
    String exportDir;       
    boolean paramsValid = true;
    
    /** The COPYRIGHT variable.
     */          

    private static final String COPYRIGHT = 
    "Licensed Materials - Property of Example Company, 5724-E76 and 5724-E77, " + 
    "(C) Copyright Example Company 2001, 2004 - All Rights reserved. " +
    "US Government Users Restricted Rights - Use, duplication or disclosure " +
    "restricted by GSA ADP Schedule Contract with Example Company.";

    /**
     * A missing exportPath marks the parameters invalid. importNode loses one trailing slash,
     * "/a/b/" becoming "/a/b", only when parameters are valid.
     */
    public PznExporter(PznMigrationConfig inargs) {
        args = inargs;  
        exportDir = args.getArgument("exportPath");
        if (exportDir == null) {
            paramsValid = false;
			System.err.println("Missing argument: exportPath");
        }
        importNode = args.getArgument("importNode");
        if (paramsValid && importNode != null && importNode.endsWith("/")) {
		    importNode = importNode.substring(0,importNode.length()-1);
        }
    }
    
    public boolean getParamsValid() {
         return paramsValid;   
    }
     
    public abstract void exportData(PznMigrationConfig arg) 
    throws IOException, SAXException, SQLException;

	
    /**
     * Returns true for a missing path or a plain file. Returns false only when a non-directory
     * child survives deletion. A child directory that fails to delete does not stop the loop.
     */
    private boolean deleteChildren(File currentDirectory) {

      if (currentDirectory.exists() && currentDirectory.isDirectory()) {
                             
         File listOfFiles[] = currentDirectory.listFiles();
         
         for (int i = 0; i < listOfFiles.length; i++) {
            /* Delete all the files inside the current directory */
            if (!deleteFile(listOfFiles[i]) && !listOfFiles[i].isDirectory()) 
               return false;
         }
      }
      return true;
    }
    
    /**
     * Deletes the given file but only after trying to recursively delete its children
     * @param toDelete the file or directory to delete
     * @return true if the file no longer exists or was deleted
     */
    private boolean deleteFile(File toDelete) {
    	if (!toDelete.exists()) 
    		return true;
        if (!deleteChildren(toDelete)) {
    		return false;
    	}

    	return toDelete.delete();
    }
		
    /**
     * An existing export directory is emptied, not removed, before use. A missing one is created
     * with its parents. It throws if emptying fails or the path is still not a directory
     * afterwards.
     */
    public File getExportDirectory() throws IOException {
		File dir_file = new File(exportDir);
        if (!deleteChildren(dir_file)) {
            throw new IOException("Please ensure the directory " + exportDir 
                    + " is empty");
        }
        if (!dir_file.exists()) dir_file.mkdirs();
          
        if (dir_file.exists() && dir_file.isDirectory()) {
            return dir_file;
        } else {
            throw new IOException("Please ensure the directory " + exportDir 
                    + " is empty");
        }
    }
}

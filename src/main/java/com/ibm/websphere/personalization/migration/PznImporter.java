/*
 * Posts every XML file found under exportDir/cm-resources to an HTTP publish servlet. Each file
 * gets its own POST connection: the body is a header line naming the import path and the absolute
 * file name, followed by the file's lines. The server's response is echoed to standard output.
 * Subdirectories are walked recursively, and each directory name extends the import path.
 */
package com.ibm.websphere.personalization.migration;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class PznImporter {
    /** The COPYRIGHT variable.
     */
       
    private static final String COPYRIGHT = 
    "Licensed Materials - Property of Example Company, 5724-E76 and 5724-E77, " + 
    "(C) Copyright Example Company 2001, 2004 - All Rights reserved. " +
    "US Government Users Restricted Rights - Use, duplication or disclosure " +
    "restricted by GSA ADP Schedule Contract with Example Company.";
    
    public String exportDir = "/tmp/migrate";
    public String importPath = "/Imp";

    String host = "localhost";
    String port = "9081";
    String importServlet = "pznpublish/publishtarget";

    public String getPublishURL() {
		return "http://" + host + ":" + port + "/" + importServlet;
    }

    /**
     * Every value passed in replaces its default as given. PznMigrate substitutes defaults only
     * for host, port and servlet path.
     */
    public PznImporter(String exportLoc, String importLoc, String host, String port, String servletPath) {
    	this.exportDir = exportLoc;
    	this.importPath = importLoc;
    	this.host=host;
    	this.port=port;
    	importServlet = servletPath;     
    }
    
    /**
     * The import fails unless cm-resources exists, is a directory and has at least one entry.
     */
    public File getExportDir() throws IOException {
        String fromDirPath = exportDir + File.separator + "cm-resources";
        File fromDir = new File(fromDirPath);
        if ((!fromDir.exists())||!(fromDir.isDirectory()) || (fromDir.list().length == 0)) {
            throw new IOException("Could not find data in  " + fromDirPath);
        }
        return fromDir;
    }

    public void importData() throws Exception {
        File fromDir = getExportDir();
        importData(fromDir, importPath);
    }
    /**
     * Files in this directory are posted before any subdirectory is visited. Names not ending in
     * ".xml", in any letter case, are skipped.
     */
    public void importData(File fromDir, String importPath) throws Exception {
        File[] filelist = fromDir.listFiles();
        int fileCount = 0;
        ArrayList subDirs = new ArrayList();
        for (int count = 0; count < filelist.length;count++) {
            if (filelist[count].isDirectory()) {
                subDirs.add(filelist[count]);
            } else if (filelist[count].getName().toLowerCase().endsWith(".xml")) {
                fileCount++;
                try {
                    URL importServletURL = new URL(getPublishURL());
                    HttpURLConnection iConn = (HttpURLConnection) importServletURL.openConnection();
                    iConn.setRequestMethod("POST");
                    iConn.setDoOutput(true);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(filelist[count])));
                    iConn.connect();
                    PrintWriter iout = new PrintWriter(iConn.getOutputStream());
                    // For example, importPath "/Imp" and a file /tmp/migrate/cm-resources/a.xml
                    // give the header "importPath=/Imp;filename=/tmp/migrate/cm-resources/a.xml".
                    iout.print("importPath=" + importPath + ";filename=" + filelist[count].getAbsolutePath() + "\n");
                    while (reader.ready()) {
                        iout.println(reader.readLine());
                    }
                    // Closing the writer completes the request body before the response stream is
                    // opened.
                    iout.close();
                    System.out.print("Imported " + filelist[count].getAbsolutePath()
                        + " response: ");
                    BufferedReader evtOut
                        = new BufferedReader(new InputStreamReader(iConn.getInputStream()));
                    String line = evtOut.readLine();
                    do {
                        System.out.println(line);
                        line = evtOut.readLine();
                    } while (line != null);
                    iConn.disconnect();
                } catch(Exception e) {
                    System.err.println("Error importing " + filelist[count]);
                    e.printStackTrace();
                    // Rethrowing after logging stops the run, so no later files or subdirectories
                    // are posted.
                    throw e;
                }
            }
        }
        for (int count = 0; count < subDirs.size();count++) {
            // For example, a subdirectory "rules" under import path "/Imp" is imported to
            // "/Imp/rules".
            importData((File) subDirs.get(count), importPath + "/" + ((File) subDirs.get(count)).getName());
        }
    }
}

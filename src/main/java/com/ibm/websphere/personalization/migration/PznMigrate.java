/*
 * Entry point for a personalization migration, reached from the command line or from a converter.
 * It chooses an exporter or importer from the sourceVersion and migrateAction arguments. A 4.1
 * export uses Pzn40Exporter with the general args as project names, and 4.2 and 5.0 exports use
 * Pzn42Exporter. "oldimport" posts files through PznImporter, and "import" goes through
 * PublishClient. On missing or unrecognized arguments, usage is printed.
 */
package com.ibm.websphere.personalization.migration;

import java.util.Iterator;

public class PznMigrate {
	    /** The COPYRIGHT variable.
	     */          

	    private static final String COPYRIGHT = 
	    "Licensed Materials - Property of Example Company, 5724-E76 and 5724-E77, " + 
	    "(C) Copyright Example Company 2001, 2004 - All Rights reserved. " +
	    "US Government Users Restricted Rights - Use, duplication or disclosure " +
	    "restricted by GSA ADP Schedule Contract with Example Company.";

	    
	    /**
	     * The usage text appears only when debug is enabled; otherwise bad arguments produce no
	     * usage output.
	     */
	    public static void printUsage(PznMigrationConfig args) {
	        if (args.debugEnabled()) {
				System.err.println("Usage:\njava com.ibm.websphere.personalization.migration.PznMigrate -DexportPath=<data directory> "
					+"-DimportNode=<importNode>  -DsourceVersion=[IS_WP50x | IS_WP42x | IS_WP41x] -DmigrateAction=[export [ "
					+"[ -Ddbuserid=<userid> -Ddbpassword=<password> -Ddbname=<dbname> -Ddbdriver=<dbdriver> "
					+"{-Ddbhost=<hostname> -Ddbport=<port> -Ddbservice=<servicename>}] | "
					+"[ <sourceproject1> <sourceproject2...> ] ] | "
					+"import -Duserid=<wps username> -Dpassword=<wps password> "
					    +"[-Dhostname=<targethost> -Dport=<targetport> -DservletPath=<targetpath> "
					    +"-Dworkspace=<workspace> -Drepository=<repository>]]");
				System.err.println("\nWhen called from ant, place parameter names and values in property tags");    
	        }
	    }

	    /**
	     * The parsed command-line arguments serve as the migration config.
	     */
	    public static void main (String a[]) {
	        ArgumentParser p = new ArgumentParser(a);
	        PznMigrate mainObj = new PznMigrate();
	        mainObj.performMigration(p);        
	    }
	    
	    public void performMigration(PznMigrationConfig args) {
	        String sourceVersion = args.getArgument("sourceVersion");
	        String migrateAction = args.getArgument("migrateAction");
	        String workspace = args.getArgument("workspace");
	        // workspace is required for every action, exports included. The line printed below
	        // shows which value was missing, whatever the debug setting.
	        if ((sourceVersion == null)||(migrateAction ==null)||(workspace==null)) {
	            System.err.println("Source: " + sourceVersion + " action: " + migrateAction + " workspace: " +  workspace);
				printUsage(args);
	        } else if (sourceVersion.equalsIgnoreCase("IS_WP41X")||sourceVersion.equalsIgnoreCase("IS_WP42X")||sourceVersion.equalsIgnoreCase("IS_WP50X")) {
	        	// Actions are matched as substrings. "oldimport" is tested before "import" because
	        	// it also contains "import" and would otherwise take the newer path.
	        	if (migrateAction.toLowerCase().indexOf("export") != -1) {
	        		if (sourceVersion.equalsIgnoreCase("IS_WP41X")) {
		            	Pzn40Exporter exporter = new Pzn40Exporter(args);
		            	if (!exporter.getParamsValid()) {
		            		printUsage(args);
		            		return;
		            	}
		    			// For the 4.1 exporter, each general argument is taken as a project name.
		    			Iterator it = args.getGeneralArgs().iterator();
		    			while (it.hasNext()) {
		    		    	exporter.addProject((String) it.next());
		    			}
		                try {
		                    exporter.exportData(args);
		                } catch (Exception e) {
		                    e.printStackTrace();
		                }
	        		} else {
		            	// Both IS_WP42X and IS_WP50X sources go through Pzn42Exporter.
		            	Pzn42Exporter exporter = new Pzn42Exporter(args);
		            	if (!exporter.getParamsValid()) {
		            		printUsage(args);
		            		return;
		            	}
		                exporter.exportData(args);
	        		}	                
	            } else if (migrateAction.toLowerCase().indexOf("oldimport") != -1) {
	        		String host = "localhost";
	        		String defaultPort = "9081";
	        		String importServletDefault = "pznpublish/publishtarget";
	        		String importServlet = args.getArgument("servletPath");
	        		String port = args.getArgument("port");
	        		String host2 = args.getArgument("hostname");
	        		String exportPath = args.getArgument("exportPath");
	        		String importPath = args.getArgument("importNode");
	        		PznImporter importer;
	        		try {
	        			// Only host, port and servlet path fall back to defaults. exportPath and
	        			// importNode are passed on unchecked, and any resulting failure is printed
	        			// by the catch below.
	        			importer = new PznImporter(exportPath, importPath, (host2 == null) ? host : host2, (port == null) ? defaultPort : port, (importServlet == null) ? importServletDefault : importServlet );
	        			importer.importData();
	        		} catch (Exception e) {
	        			e.printStackTrace();
	        		}
	        		
	        	} else if (migrateAction.toLowerCase().indexOf("import") != -1) {
	        		String host = "localhost";
	        		String defaultPort = "9081";
	        		// The default servlet path here differs from the one used by oldimport.
	        		String importServletDefault = "wps/pznpublish/pznpublishtarget";
	        		String cmDefault = "icmjcr/Repository";
	        		String repository = args.getArgument("repository");
	        		String targetWorkspace = args.getArgument("workspace");
	        		String importServlet = args.getArgument("servletPath");
	        		String port = args.getArgument("port");
	        		String host2 = args.getArgument("hostname");
	        		String userid = args.getArgument("userid");
	        		String password = args.getArgument("password");
	        		String exportPath = args.getArgument("exportPath");
	        		String importPath = args.getArgument("importNode");
	        		// Only the export and import paths are checked; userid, password and workspace
	        		// go to PublishClient as they are.
	        		if ((exportPath == null) || (importPath==null)) {
                        printUsage(args);
	        		} else {
	    				try {
	    					PublishClient pc = new PublishClient(userid, password, exportPath, importPath, (host2 == null) ? host : host2, (port == null) ? defaultPort : port, (importServlet == null) ? importServletDefault : importServlet, targetWorkspace, (repository == null) ? cmDefault : repository);
	    					pc.importData();
	    				} catch (Exception e) {
	    					e.printStackTrace();
	    				}
	        		}
	        	} else {
		            printUsage(args);	        		
	        	}
	    } else {
	    	// The unknown-version message is shown only in debug mode.
	    	if (args.debugEnabled()) {
	    		System.err.println("Unknown source version " + sourceVersion);
	    	}
            printUsage(args);
	    	
	    }
	    }
	}

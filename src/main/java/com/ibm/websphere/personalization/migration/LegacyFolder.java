package com.ibm.websphere.personalization.migration;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.StringTokenizer;

/**
 * Directory for storing beans. Ends up mapping to an icm:folder in a CMS repository
 */
public class LegacyFolder extends MigrationObject {
    private static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor, 5724-E76 and 5724-E77, (C) Copyright Example Vendor Corp. 2001, 2004 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.";
    String relativePath;

    /**
     * relativePath is the slash-joined chain of ancestor folder names, for example "/a/b". It is
     * empty for a top-level folder.
     */
    public LegacyFolder(PznMigrationConfig args, String name, String relativePath, String parentPath) {
        super(args, parentPath);
        setName(name);
        this.relativePath = relativePath;
        addProperty("jcr:nodeType","icm:folder", 1);
    }

    @Override
    public String getPathPrefix() {
        // With relativePath "/a/b", this yields the inherited prefix followed by "/a/b".
        return super.getPathPrefix() + relativePath;
    }

    @Override
    public void loadSourceData(Connection con) throws SQLException {
    }

    @Override
    public void exportChildren(Connection con, File outputDir) throws SQLException, IOException {
    }

    /** Add all the subfolders in a hierarchy to the xml document
     * @param topDir the top directory for the export
     * @param path the path to a directory
     * @return the directory specified by path in "." separated form
     */
    public static File createFolderList(PznMigrationConfig args, File topDir, String path, String parentPath) throws IOException, SQLException {
        // Folder objects are saved by default.
        return createFolderList(args, topDir, path, parentPath, true);
    }

    /** Add all the subfolders in a hierarchy to the xml document
     * @param topDir the top directory for the export
     * @param path the path to a directory .separated
     * @param saveFolders whether to save each folder as an LegacyFolder object
     * @return the directory specified by path in "." separated form
     */
    public static File createFolderList(PznMigrationConfig args, File topDir, String path, String parentPath, boolean saveFolders) throws IOException, SQLException {
        // A null path creates nothing and returns topDir unchanged.
        if (path != null) {
            // The path is split on dots. For example, "a.b" creates topDir/a and then topDir/a/b,
            // with relativePath "" and "/a". StringTokenizer drops empty tokens, so "a..b" behaves
            // like "a.b".
            StringTokenizer st = new StringTokenizer(path, ".");
            String relativePath = "";
            // iterate through the folder root to find the right place to write this folder
            while (st.hasMoreTokens()) {
                String token = st.nextToken();
                File testFile = new File(topDir.getAbsolutePath() + File.separator + token);
                // Only directories that do not yet exist on disk get a LegacyFolder. A folder
                // whose directory already exists is never written again. writeData receives the
                // parent directory.
                if (!testFile.exists()) {
                    testFile.mkdirs();
                    LegacyFolder folder = new LegacyFolder(args, token, relativePath, parentPath);
                    if (saveFolders){
                        folder.writeData(topDir);
                    }
                }
                topDir = testFile;
                relativePath += "/" + token;
            }
        }
        return topDir;
    }
}

/*
 * Runs PznMigrate's import and oldimport actions against an in-process PublishTargetServer, then
 * checks the files it stores and the text the migration prints. Each test starts a fresh server
 * over a temporary store directory and redirects System.out and System.err into buffers. It then
 * calls migrate and inspects the store and the captured text. The AfterEach restores the real
 * streams before it stops the server.
 */
package com.ibm.websphere.personalization.migration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.websphere.personalization.publish.server.PublishTargetServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PublishImportTest {

  @TempDir Path dir;
  PublishTargetServer server;
  String export;
  File store;
  ByteArrayOutputStream out = new ByteArrayOutputStream();
  ByteArrayOutputStream err = new ByteArrayOutputStream();
  /**
   * Captured when the instance is built, before any redirection; JUnit builds a new instance for
   * each test, and stop puts these streams back.
   */
  PrintStream stdout = System.out;
  PrintStream stderr = System.err;

  @BeforeEach
  void exportTreeAndServer() throws Exception {
    export = "src/test/resources/migration/export";
    store = dir.resolve("store").toFile();
    // Built with port 0; migrate passes the port the server reports through getPort, not the 0.
    server = new PublishTargetServer(0, store, new String[] {"pznpublish/publishtarget", "wps/pznpublish/pznpublishtarget"});
    server.start();
    System.setOut(new PrintStream(out, true));
    System.setErr(new PrintStream(err, true));
  }

  @AfterEach
  void stop() {
    System.setOut(stdout);
    System.setErr(stderr);
    server.stop();
  }

  private void migrate(String action, String node, String... more) {
    String[] args = {"-DsourceVersion=IS_WP50X", "-DmigrateAction=" + action, "-Dworkspace=base", "-DexportPath=" + export,
        "-DimportNode=" + node, "-Dhostname=127.0.0.1", "-Dport=" + server.getPort()};
    PznMigrate.main(java.util.stream.Stream.concat(Arrays.stream(args), Arrays.stream(more)).toArray(String[]::new));
  }

  private void assertStoredUnder(String node) throws Exception {
    // The "18 bytes" in the printed messages is this content's length: 17 characters of the tag
    // plus the newline.
    assertEquals("<rule name=\"r1\"/>\n", Files.readString(new File(store, node + "/rules/r1.xml").toPath()));
    assertEquals("<spot name=\"s1\"/>\n", Files.readString(new File(store, node + "/spots/s1.xml").toPath()));
    // notes.txt must not reach the store.
    assertFalse(new File(store, node + "/rules/notes.txt").exists());
  }

  @Test
  void importPublishesEachFolderAsATaskAndReportsEachFile() throws Exception {
    migrate("import", "/Imp", "-Duserid=wpsadmin", "-Dpassword=pw");
    assertStoredUnder("Imp");
    String printed = out.toString();
    assertTrue(printed.contains("stored /Imp/rules/r1.xml (18 bytes) in workspace base of repository icmjcr/Repository for user wpsadmin"), printed);
    assertTrue(printed.contains("finished: 1 of 1 file(s) published"), printed);
  }

  @Test
  void oldimportPostsEachFileWithItsImportPath() throws Exception {
    migrate("oldimport", "/Old");
    assertStoredUnder("Old");
    assertTrue(out.toString().contains("r1.xml response: stored /Old/rules/r1.xml (18 bytes)"), out.toString());
  }

  @Test
  void oldimportStopsAtAFileTheServerRefuses() {
    migrate("oldimport", "/Old", "-DservletPath=no/such/servlet");
    // With a servlet path the server doesn't serve, nothing is stored, so the store directory is
    // never created, and the failure goes to System.err.
    assertFalse(store.exists());
    assertTrue(err.toString().contains("Error importing"), err.toString());
  }
}

// Stand-in for WebSphere Portal's Personalization publish servlet (the publish target at
// pznpublish/publishtarget and wps/pznpublish/pznpublishtarget), which writes the files it is
// sent into the portal's content repository. This one runs on the JDK's com.sun.net.httpserver
// on 127.0.0.1 and writes each file into a folder, under the import path it was sent with.
// A request's body is a first line "importPath=...;filename=...[;workspace=...;repository=...]"
// followed by the file.
package com.ibm.websphere.personalization.publish.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;

public class PublishTargetServer implements HttpHandler
{
  static final String[] DEFAULT_PATHS = { "pznpublish/publishtarget", "wps/pznpublish/pznpublishtarget" };

  private File root;
  private HttpServer server;

  public PublishTargetServer(int port, File root, String[] servletPaths) throws IOException
  {
    this.root = root;
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    for (int i = 0; i < servletPaths.length; i++) {
      server.createContext("/" + servletPaths[i], this);
    }
  }

  public int getPort()
  {
    return server.getAddress().getPort();
  }

  public void start()
  {
    server.start();
  }

  public void stop()
  {
    server.stop(0);
  }

  public void handle(HttpExchange exchange) throws IOException
  {
    InputStream in = exchange.getRequestBody();
    HashMap fields = new HashMap();
    String[] pairs = readLine(in).split(";");
    for (int i = 0; i < pairs.length; i++) {
      int eq = pairs[i].indexOf('=');
      if (eq > 0) {
        fields.put(pairs[i].substring(0, eq), pairs[i].substring(eq + 1));
      }
    }
    String importPath = (String) fields.get("importPath");
    String fileName = (String) fields.get("filename");
    int code;
    String answer;
    if (!"POST".equals(exchange.getRequestMethod()) || importPath == null || fileName == null) {
      code = 400;
      answer = "Expected a POST whose first line is importPath=<path>;filename=<file>";
    } else {
      String name = fileName.substring(Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\')) + 1);
      File folder = new File(root, importPath);
      folder.mkdirs();
      long size = Files.copy(in, new File(folder, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
      code = 200;
      answer = "stored " + (importPath.endsWith("/") ? importPath : importPath + "/") + name + " (" + size + " bytes)";
      if (fields.get("workspace") != null) {
        answer += " in workspace " + fields.get("workspace") + " of repository " + fields.get("repository");
      }
      // In this stub, Basic credentials are only decoded so the user name can be echoed in the
      // answer. They are never checked, and the file is stored whether or not any are sent.
      String auth = exchange.getRequestHeaders().getFirst("Authorization");
      if (auth != null && auth.startsWith("Basic ")) {
        String credentials = new String(Base64.getDecoder().decode(auth.substring(6)), "UTF-8");
        answer += " for user " + credentials.substring(0, Math.max(credentials.indexOf(':'), 0));
      }
    }
    System.err.println(code + " " + answer);
    byte[] body = (answer + "\n").getBytes("UTF-8");
    exchange.sendResponseHeaders(code, body.length);
    OutputStream out = exchange.getResponseBody();
    out.write(body);
    out.close();
  }

  // reads the bytes up to the first newline, leaving the rest of the body in the stream
  private static String readLine(InputStream in) throws IOException
  {
    ByteArrayOutputStream line = new ByteArrayOutputStream();
    for (int b = in.read(); b != -1 && b != '\n'; b = in.read()) {
      line.write(b);
    }
    return line.toString("UTF-8").trim();
  }

  public static void main(String[] args) throws IOException
  {
    if (args.length < 2) {
      System.err.println("Usage: PublishTargetServer <port> <folder> [<servletPath> ...]");
      System.exit(1);
    }
    String[] paths = (args.length > 2) ? Arrays.copyOfRange(args, 2, args.length) : DEFAULT_PATHS;
    PublishTargetServer s = new PublishTargetServer(Integer.parseInt(args[0]), new File(args[1]), paths);
    s.start();
    for (int i = 0; i < paths.length; i++) {
      System.out.println("Publish target listening at http://127.0.0.1:" + s.getPort() + "/" + paths[i]);
    }
  }
}

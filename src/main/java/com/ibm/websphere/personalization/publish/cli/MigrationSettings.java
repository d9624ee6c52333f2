package com.ibm.websphere.personalization.publish.cli;

import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Base64;

/**
 * The settings of a publish from the command line: the user, the publish servlet's URL,
 * the target workspace and repository, and the files to send with the path they go to.
 */
public class MigrationSettings {

	private String user;
	private String password;
	private URL url;
	private String workspace;
	private String repository;
	// passed by the caller as "false"; no caller shows what it switches, so it is only shown with the task
	private String flag;
	private String importPath;
	private String[] files = new String[0];
	private int taskCount = 0;
	private String taskId;

	/**
	 * A null user or password, or a url that doesn't parse, is refused with a UsageException.
	 * Workspace, repository and flag are not checked and may be null.
	 */
	public MigrationSettings(String user, String password, String url, String workspace,
			String repository, String flag) throws UsageException {
		if (user == null || password == null) {
			throw new UsageException("A user id and password for the publish server are required (-Duserid, -Dpassword)");
		}
		try {
			this.url = new URL(url);
		} catch (MalformedURLException e) {
			throw new UsageException("Not a publish server URL: " + url);
		}
		this.user = user;
		this.password = password;
		this.workspace = workspace;
		this.repository = repository;
		this.flag = flag;
	}

	/**
	 * Sets the files of the next task and the path they are published to.
	 */
	public void setFiles(String importPath, String[] files) {
		this.importPath = importPath;
		this.files = files;
	}

	/**
	 * Ids count from 1 per settings object: the first call gives "migrate-1", the second
	 * "migrate-2". Before the first call, taskId is null.
	 */
	public String generateTaskId() {
		taskId = "migrate-" + (++taskCount);
		return taskId;
	}

	public String getPublishTaskInfo() {
		return "publish " + files.length + " file(s) to " + importPath + " in workspace " + workspace
			+ " of repository " + repository;
	}

	public String getUserInfo() {
		return user;
	}

	/**
	 * Lists every setting but the password, one line per file.
	 */
	public void printTask(PrintStream out) {
		out.println("Publish task " + taskId);
		out.println("  server:      " + url);
		out.println("  user:        " + user);
		out.println("  workspace:   " + workspace);
		out.println("  repository:  " + repository);
		out.println("  flag:        " + flag);
		out.println("  import path: " + importPath);
		for (int i = 0; i < files.length; i++) {
			out.println("  file:        " + files[i]);
		}
	}

	public URL getURL() {
		return url;
	}

	/**
	 * Base64 of "user:password", so user "a" and password "b" give "Basic YTpi". The bytes use the
	 * platform default charset, so non-ASCII credentials depend on it.
	 */
	public String getAuthorization() {
		return "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes());
	}

	public String getWorkspace() {
		return workspace;
	}

	public String getRepository() {
		return repository;
	}

	public String getImportPath() {
		return importPath;
	}

	public String[] getFiles() {
		return files;
	}
}

/*
 * Runs one publish task in which each file named in the settings becomes its own POST. The body is
 * a one-line header naming the import path, file, workspace and repository, followed by the raw
 * file bytes. Status start and finish calls wrap the loop. A failure on one file is reported and
 * the loop moves on to the next.
 */
package com.ibm.websphere.personalization.publish.task;

import com.ibm.websphere.personalization.publish.cli.MigrationSettings;
import com.ibm.websphere.personalization.publish.cli.PrintWriterPublishTaskStatus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Sends the files of the settings, one POST each, to the publish servlet, for the settings'
 * workspace and repository and with the user's credentials; each file's outcome goes to the status.
 */
public class LoadFromFileSystemTask implements Runnable {

	private PrintWriterPublishTaskStatus status;
	private MigrationSettings settings;

	public LoadFromFileSystemTask(PrintWriterPublishTaskStatus status, MigrationSettings settings) {
		this.status = status;
		this.settings = settings;
	}

	public void run() {
		String[] files = settings.getFiles();
		status.taskStarted();
		for (int i = 0; i < files.length; i++) {
			try {
				// publish runs before fileSucceeded, so an IOException from it skips the success
				// call and only fileFailed counts that file.
				status.fileSucceeded(files[i], publish(files[i]));
			} catch (IOException e) {
				status.fileFailed(files[i], e.getMessage());
			}
		}
		status.taskFinished();
	}

	private String publish(String file) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) settings.getURL().openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Authorization", settings.getAuthorization());
		OutputStream out = conn.getOutputStream();
		out.write(("importPath=" + settings.getImportPath() + ";filename=" + file + ";workspace="
			+ settings.getWorkspace() + ";repository=" + settings.getRepository() + "\n").getBytes("UTF-8"));
		Files.copy(Paths.get(file), out);
		out.close();
		int code = conn.getResponseCode();
		// For error codes the body is read from the error stream, which may be null; the null
		// check below covers that case.
		InputStream answer = (code >= 400) ? conn.getErrorStream() : conn.getInputStream();
		StringBuffer text = new StringBuffer();
		if (answer != null) {
			BufferedReader in = new BufferedReader(new InputStreamReader(answer, "UTF-8"));
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				// Response lines are joined with single spaces into one line of text.
				text.append(text.length() == 0 ? "" : " ").append(line);
			}
			in.close();
		}
		conn.disconnect();
		// Any status of 400 or above becomes an IOException carrying the code and body. For
		// example, code 404 with the body "not found" gives "HTTP 404 not found".
		if (code >= 400) {
			throw new IOException("HTTP " + code + " " + text);
		}
		return text.toString();
	}
}

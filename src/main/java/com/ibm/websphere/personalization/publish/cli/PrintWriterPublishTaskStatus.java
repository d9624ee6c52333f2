/*
 * Writes one line per event to the given stream: a timestamped start line, a line for each file
 * outcome, and a timestamped summary that counts published files against attempted ones. Callers
 * are expected to call taskStarted, then the file methods, then taskFinished.
 */
package com.ibm.websphere.personalization.publish.cli;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Prints the progress of a publish task: its start, the outcome of each file and its end.
 */
public class PrintWriterPublishTaskStatus {

	private String taskId;
	private String taskInfo;
	private String userInfo;
	private PrintWriter out;
	private DateFormat timeFormat;
	/**
	 * Counts every reported file, success or failure, while published counts only successes. After
	 * two successes and one failure, taskFinished prints "2 of 3".
	 */
	private int files = 0;
	private int published = 0;

	public PrintWriterPublishTaskStatus(String taskId, String taskInfo, String userInfo,
			PrintStream out, Locale locale) {
		this.taskId = taskId;
		this.taskInfo = taskInfo;
		this.userInfo = userInfo;
		// Autoflush is on, so each println reaches the stream at once.
		this.out = new PrintWriter(out, true);
		this.timeFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM, locale);
	}

	public void taskStarted() {
		out.println(timeFormat.format(new Date()) + " " + taskId + " started by " + userInfo + ": " + taskInfo);
	}

	public void fileSucceeded(String file, String response) {
		files++;
		published++;
		out.println("  published " + file + ": " + response);
	}

	public void fileFailed(String file, String reason) {
		files++;
		out.println("  FAILED    " + file + ": " + reason);
	}

	public void taskFinished() {
		out.println(timeFormat.format(new Date()) + " " + taskId + " finished: " + published + " of " + files
			+ " file(s) published");
	}
}

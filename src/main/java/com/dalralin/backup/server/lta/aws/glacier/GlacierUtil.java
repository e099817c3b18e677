/*
 * Starts Glacier retrieval jobs and blocks until one completes. initArchiveJob and
 * initInventoryJob return the new job id, while getJobResult reads the id from the
 * GlacierContainer, so it must be stored there before waiting. waitForJob polls getJobResult every
 * ten minutes, checks for task interruption every second and reports progress through the
 * TaskExecutionContext, which may be null.
 */
package com.dalralin.backup.server.lta.aws.glacier;

import com.amazonaws.AmazonClientException;
import com.amazonaws.services.glacier.AmazonGlacierClient;
import com.amazonaws.services.glacier.model.DescribeJobRequest;
import com.amazonaws.services.glacier.model.DescribeJobResult;
import com.amazonaws.services.glacier.model.InitiateJobRequest;
import com.amazonaws.services.glacier.model.InitiateJobResult;
import com.amazonaws.services.glacier.model.JobParameters;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.task.BaseTask;

import java.io.Serializable;

import org.apache.log4j.Logger;

public class GlacierUtil {
	private static final Logger debug = Logger.getLogger(GlacierUtil.class);
	/**
	 * Job type strings sent in the Glacier job parameters.
	 */
	public final static String ARCHIVE_RETRIEVAL = "archive-retrieval";
	public final static String INVENTORY_RETRIEVAL = "inventory-retrieval";
	/**
	 * Milliseconds.
	 */
	private static final int TIME_BETWEEN_LOGGING = 3600000; // 1 hour
	private static final int SECONDS_BETWEEN_REQUESTS = 600; // 10m

	public static String initArchiveJob(AmazonGlacierClient client, GlacierContainer c) {
		return initJob(client, c, new JobParameters().withType(ARCHIVE_RETRIEVAL).withArchiveId(c.getArchiveId()));
	}

	public static String initInventoryJob(AmazonGlacierClient client, GlacierContainer c) {
		return initJob(client, c, new JobParameters().withType(INVENTORY_RETRIEVAL));
	}

	/**
	 * The vault name comes from the container. Client exceptions from initiateJob are not caught
	 * here, unlike in getJobResult.
	 */
	private static String initJob(AmazonGlacierClient client, GlacierContainer c, JobParameters jp) {
		InitiateJobResult result = client.initiateJob(new InitiateJobRequest().withVaultName(c.getVault()).withJobParameters(jp));
		return result.getJobId();
	}

	public static DescribeJobResult waitForJob(TaskExecutionContext context, AmazonGlacierClient client, GlacierContainer c) throws GlacierException {
		debug("waitForJob", "Waiting for glacier job to be ready..");
		// Starting at zero makes the first wait report status at once; after that it is reported
		// at most hourly, about every sixth ten-minute poll.
		long lastLoggedDate = 0;
		DescribeJobResult result = getJobResult(client, c);
		while (result == null) {
			long now = System.currentTimeMillis();
			if (now - lastLoggedDate >= TIME_BETWEEN_LOGGING) {
				setRunningStatusAndLogInfo(context, "Messages.Main.waiting-for-job-request-to-be-fulfilled");
				lastLoggedDate = now;
			}
			/*
			 * Wait 10 minutes OR until taskExecutionContext tells us to
			 * interrupt!
			 */
			int seconds = 0;
			// Six hundred one-second sleeps instead of one long sleep let an interrupt be noticed
			// within about a second, so each round lasts at least 600 seconds.
			while (seconds < SECONDS_BETWEEN_REQUESTS) {
				try {
					checkInterrupt(context);
					Thread.sleep(1000);
					seconds++;
				} catch (InterruptedException e) {
					// An interrupt signalled by the task or by the thread itself ends the wait as
					// a GlacierException.
					throw new GlacierException(e, "Errors.Main.interrupted-while-waiting-for-job-completion");
				}
			}
			result = getJobResult(client, c);
		}
		debug("waitForJob", "Glacier job is ready");
		setRunningStatusAndLogInfo(context, "Messages.Main.job-request-is-ready");
		return result;
	}

	/**
	 * Returns null while the job is still running. A completed result is returned whether the job
	 * succeeded or failed, so its status code can still show a failure.
	 */
	public static DescribeJobResult getJobResult(AmazonGlacierClient client, GlacierContainer c) throws GlacierException {
		// This is unchecked, not a GlacierException, so waitForJob's callers do not see it as a
		// declared exception.
		if (c.getJobId() == null)
			throw new IllegalStateException("JobID is invalid");
		try {
			DescribeJobResult result = client.describeJob(new DescribeJobRequest().withVaultName(c.getVault()).withJobId(c.getJobId()));
			debug("getJobResult", "Status: " + result.getStatusCode() + ", Completed: " + result.getCompleted());
			return ((result.getCompleted().booleanValue()) ? result : null);

		} catch (AmazonClientException e) {
			throw new GlacierException("Errors.Main.failed-to-request-glacier-job-status-x", c.getJobId());
		}
	}

	private static void debug(String methodName, String message) {
		debug.debug(GlacierUtil.class.getSimpleName() + ":" + methodName + "(): " + message);
	}

	/**
	 * With a null context nothing can signal an interrupt, so waitForJob then waits until the job
	 * completes.
	 */
	public static void checkInterrupt(TaskExecutionContext context) throws InterruptedException {
		if (context == null) {
			return;
		}
		context.getTaskSignal().checkInterrupt();
	}

	/**
	 * The running status is set only when a context exists, but the message is always passed to
	 * BaseTask.info, even when the context is null.
	 */
	private static void setRunningStatusAndLogInfo(TaskExecutionContext context, String message, Serializable... args) {
		if (context != null) {
			context.setRunningStatus(message, args);
		}
		BaseTask.info(context, message, args);
	}
}

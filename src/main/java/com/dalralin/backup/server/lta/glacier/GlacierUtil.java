/*
 * Starts Glacier retrieval jobs and waits for them to finish. initArchiveJob and initInventoryJob
 * send an archive-retrieval or an inventory-retrieval request for the container's vault and return
 * the new job id. The caller must store that id on the container before getJobResult or waitForJob
 * can look the job up. waitForJob polls describeJob every 600 seconds until the job reports
 * completed, writing a running status at most once an hour. Between polls it sleeps in one-second
 * steps and checks the task's interrupt signal at each step.
 */
package com.dalralin.backup.server.lta.glacier;

import com.amazonaws.AmazonClientException;
import com.amazonaws.services.glacier.AmazonGlacierClient;
import com.amazonaws.services.glacier.model.DescribeJobRequest;
import com.amazonaws.services.glacier.model.DescribeJobResult;
import com.amazonaws.services.glacier.model.InitiateJobRequest;
import com.amazonaws.services.glacier.model.JobParameters;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.task.BaseTask;

import java.io.Serializable;

import org.apache.log4j.Logger;

/**
 * Initializes a glacier JOB and calls WS to find out if JOB is done.
 */
public class GlacierUtil {
	private static final Logger debug = Logger.getLogger(GlacierUtil.class);

	public static final String ARCHIVE_RETRIEVAL = "archive-retrieval";
	public static final String INVENTORY_RETRIEVAL = "inventory-retrieval";

	/**
	 * One hour in milliseconds (60 * 60 * 1000 = 3,600,000), the minimum gap between "still
	 * waiting" status messages.
	 */
	private static final int TIME_BETWEEN_LOGGING = 60 * 60 * 1000;
	/**
	 * With one-second sleeps this gives ten minutes between status requests to Glacier.
	 */
	private static final int SECONDS_BETWEEN_REQUESTS = 600;

	public static String initArchiveJob(AmazonGlacierClient client, GlacierContainer container) {
		return initJob(client, container, new JobParameters().withType(ARCHIVE_RETRIEVAL).withArchiveId(container.getArchiveId()));
	}

	public static String initInventoryJob(AmazonGlacierClient client, GlacierContainer container) {
		return initJob(client, container, new JobParameters().withType(INVENTORY_RETRIEVAL));
	}

	/**
	 * Returns only the job id; nothing is stored on the container here.
	 */
	private static String initJob(AmazonGlacierClient client, GlacierContainer container, JobParameters jobParameters) {
		return client.initiateJob(new InitiateJobRequest()//
				.withVaultName(container.getVault())//
				.withJobParameters(jobParameters)//
		).getJobId();
	}

	public static DescribeJobResult waitForJob(TaskExecutionContext ctx, AmazonGlacierClient client, GlacierContainer container) throws GlacierException {
		debug("waitForJob", "Waiting for glacier job to be ready..");

		// Starting from 0 makes the first wait message appear on the first loop pass.
		long lastLogTime = 0;

		DescribeJobResult jobResult = getJobResult(client, container);
		while (jobResult == null) {
			long currentTime = System.currentTimeMillis();
			// With ten-minute polls, the hourly message shows up about every sixth poll.
			if ((currentTime - lastLogTime) >= TIME_BETWEEN_LOGGING) {
				setRunningStatusAndLogInfo(ctx, "Messages.Main.waiting-for-job-request-to-be-fulfilled");
				lastLogTime = currentTime;
			}

			// Sleeping one second at a time lets a task interrupt end the wait within about a
			// second rather than after the full ten minutes.
			for (int seconds = 0; seconds < SECONDS_BETWEEN_REQUESTS; seconds++) {
				try {
					checkInterrupt(ctx);
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					// An interrupt, whether signalled by the task or received during the sleep,
					// ends the wait with a GlacierException.
					throw new GlacierException(e, "Errors.Main.interrupted-while-waiting-for-job-completion");
				}
			}
			jobResult = getJobResult(client, container);
		}

		debug("waitForJob", "Glacier job is ready");
		setRunningStatusAndLogInfo(ctx, "Messages.Main.job-request-is-ready");

		return jobResult;
	}

	public static DescribeJobResult getJobResult(AmazonGlacierClient client, GlacierContainer container) throws GlacierException {
		// A missing job id is a caller error and is reported as IllegalStateException rather than
		// GlacierException.
		if (container.getJobId() == null) {
			throw new IllegalStateException("JobID is invalid");
		}

		try {
			DescribeJobResult result = client.describeJob(new DescribeJobRequest().withVaultName(container.getVault()).withJobId(container.getJobId()));

			debug("getJobResult", "Status: " + result.getStatusCode() + ", Completed: " + result.getCompleted());

			// An unfinished job yields null, which is what keeps waitForJob polling.
			return result.getCompleted() ? result : null;
		} catch (AmazonClientException e) {
			throw new GlacierException("Errors.Main.failed-to-request-glacier-job-status-x", container.getJobId());
		}
	}

	private static void debug(String method, String message) {
		debug.debug("GlacierUtil:" + method + "(): " + message);
	}

	/**
	 * Does nothing when there is no task context, so the wait can run outside a task.
	 */
	public static void checkInterrupt(TaskExecutionContext ctx) throws InterruptedException {
		if (ctx != null) {
			ctx.getTaskSignal().checkInterrupt();
		}
	}

	/**
	 * The running status is set only when a context exists, while the log call is made in every
	 * case.
	 */
	private static void setRunningStatusAndLogInfo(TaskExecutionContext ctx, String str, Serializable... params) {
		if (ctx != null) {
			ctx.setRunningStatus(str, params);
		}

		BaseTask.info(ctx, str, params);
	}
}

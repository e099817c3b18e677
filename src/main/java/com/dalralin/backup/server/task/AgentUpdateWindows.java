/*
 * Updates a Windows backup agent when its installed version, read through a WMI query run on the
 * agent, is older than the newest Windows installer the server lists, or cannot be read. It picks
 * the installers for the agent's bitness, verifies them, exposes them as links and copies them
 * into the agent's Windows temp folder. It then installs and starts a helper service and polls
 * that service's log until the log gives a result or a timeout passes. The finally block always
 * deletes the links, but removes the service and temp files only after a confirmed finish; a
 * reboot can follow only then.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.facade.AgentException;
import com.dalralin.backup.server.facade.AgentInstallerInfo;
import com.dalralin.backup.server.facade.AgentRunCommandException;
import com.dalralin.backup.server.facade.AgentUpdateProperties;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AgentUpdateWindows extends AgentUpdate {

	/**
	 * The leading dot matches any one character, so both "Version=" and "version=" match; the
	 * group runs to the next whitespace, e.g. "Version=7.2.1\r\n" yields "7.2.1".
	 */
	private final Pattern verRegex = Pattern.compile(".ersion=([^\\s]+)");

	private String agentId = "";
	private AgentUpdateProperties options = null;
	/**
	 * run keeps an entry only if its path contains "64" when the agent is 64-bit, or lacks it
	 * otherwise, giving one MSI and one update-service exe for each bitness.
	 */
	private final static String[] INSTALLERS = {
			"/usr/sbin/dalralin/Deployment/Agent/ServerBackup-Windows-Agent-x64.msi",
			"/usr/sbin/dalralin/Deployment/Agent/ServerBackup-Windows-Agent-x86.msi",
			"/usr/sbin/dalralin/bin/scripts/wsbausx86.exe",
			"/usr/sbin/dalralin/bin/scripts/wsbausx64.exe"
	};

	/**
	 * The variable is expanded by cmd on the agent in run, so the resolved path is the agent's
	 * own.
	 */
	private static final String WINDOWS_TEMP = "%windir%\\Temp";

	/**
	 * The id is cached as a string because every remote command in this class is addressed by it.
	 */
	public AgentUpdateWindows(Agent agent, boolean reboot, TaskExecutionContext context) {
		super(agent,  reboot, context);
		this.agentId = agent.getId().toString();
	}

	/**
	 * Returns an empty string when the query output has no version line, which run treats as an
	 * older exe-based install; only the first match is used.
	 */
	public String getInstalledAgentVersion() throws AgentException {
		String version = "";
		String output = runAgentCommand(agentId, "cmd.exe /c wmic product where \"Name like 'Server Backup Agent'\" get * /format:list");
		Matcher matcher = verRegex.matcher(output);
		if (matcher.find()) version = matcher.group(1);
		return version;
	}

	private String readUpdateServiceLog(String tempDir) throws AgentException {
		return runAgentCommand(agentId, String.format("cmd.exe /c type %s\\wsbaus.log", tempDir));
	}

	private void rebootHost() {
		try {
			runAgentCommand(agentId, "SHUTDOWN /r /f /t 0 /c \"Server Backup Agent Update\"");
		}
		catch (Exception ignored) {}		//failures are ignored, the host is going down
	}

	/**
	 * Reads options, which run loads first, so this must not be called before run has started.
	 */
	private String getUpdateServiceConfig(String msiPath) {
		return String.format(
				"{\"ServiceCtrlTimeout\":%d,\"AgentService\":\"%s\",\"MsiPackage\":\"%s\"}",
				options.getWinSvcCtrlTimeout(),
				options.getWinAgentSvcName(),
				msiPath
		);
	}

	public void run() throws IOException, InterruptedException, TaskException, AgentException {
		options = CDPServerFacade.make().getAgentUpdateProperties();
		logInfo("Messages.starting-agent-update");
		String latestVersion = "";
		// If several WINDOWS entries exist, the last one listed sets the target version.
		for (AgentInstallerInfo info: agentFacade.getAgentInstallerInfo()) {
			if ("WINDOWS".equals(info.getOsType())) {
				latestVersion = info.getVersion();
			}
		}

		if (latestVersion.isEmpty()) {
			throw new TaskException("Errors.failed-to-get-windows-agent-package-version");
		}

		logInfo("Messages.getting-installed-agent-version");
		String installedAgentVersion = getInstalledAgentVersion();
		if (!installedAgentVersion.isEmpty()) {
			logInfo("Messages.installed-agent-version", installedAgentVersion);
			if (!versionIsLessThan(installedAgentVersion, latestVersion)) {
				logInfo("Messages.agent-version-is-equal-or-higher", agentId, installedAgentVersion, latestVersion);
				return;
			}
		}

		if (installedAgentVersion.isEmpty()) logInfo("Messages.no-agent-version-found-assuming-exe-to-msi-update");
		logInfo("Messages.updating-agent-to-version", latestVersion);
		if (agent.getLastKnownOsVersion() == null || agent.getLastKnownOsVersion().isEmpty()) {
			throw new TaskException("Errors.could-not-get-the-last-associated-agent-os-version-for-agent-x", agentId);
		}

		// Bitness is inferred only from "64" appearing anywhere in the last reported OS version
		// text.
		Boolean is64Bit = agent.getLastKnownOsVersion().contains("64");
		logInfo("Messages.is-64-bit-agent", is64Bit);

		List<String> installers = new ArrayList<>();
		for (String installer: INSTALLERS) {
			if (is64Bit && installer.contains("64")) installers.add(installer);
			if (!is64Bit && !installer.contains("64")) installers.add(installer);
		}

		// echo output ends in CRLF, which is stripped so the path can be joined into later
		// commands.
		String tempDir = runAgentCommand(agentId, String.format("cmd.exe /c echo %s", WINDOWS_TEMP)).replace("\r\n", "");
		logInfo("Messages.using-directory-x", tempDir);
		verifyInstallerSignature(installers);

		String msiPath = "";
		String exePath = "";
		String exeName = "";
		boolean updateFinished = false;
		boolean logFound = false;
		boolean serviceInstalled = false;

		try {
			//expose the installer and update service binaries to the agent
			List<String> links = createSymbolicLinks(agentId, installers.toArray(new String[0]));
			for (String link: links) {
				if (link.endsWith(".msi")) msiPath = link;
				if (link.endsWith(".exe")) exePath = link;
			}

			if (msiPath.isEmpty()) throw new TaskException("Messages.failed-to-find-agent-installer");
			if (exePath.isEmpty()) throw new TaskException("Messages.failed-to-find-agent-update-service");

			//copy the files into the agent's temp dir
			logInfo("Messages.Main.restoring-files");
			restoreFiles(links, tempDir);

			logInfo("Messages.installing-update-service");
			exeName = Paths.get(exePath).getFileName().toString();
			//remove leftovers and install the update service
			runAgentCommand(agentId, String.format("cmd.exe /c del %s\\wsbaus*", tempDir));
			runAgentCommand(agentId, String.format("cmd.exe /c %s\\%s install", tempDir, exeName));
			// Set only after the install command returns, so the finally block tries removal only
			// for a service that was installed.
			serviceInstalled = true;

			logInfo("Messages.writing-service-configuration");
			String updateServiceConfig = getUpdateServiceConfig(msiPath);
			runAgentCommand(agentId, String.format("cmd.exe /c echo %s > %s\\wsbaus.config", updateServiceConfig, tempDir));

			logInfo("Messages.starting-update-service");
			runAgentCommand(agentId, "net start wsbaus");

			String logContent = "";
			AgentException lastError = null;
			long startTime = System.currentTimeMillis();
			// Leaves on cancellation, on a log containing UPDATE, or on timeout; the timeout is
			// checked after the sleep, so with 600000 ms and 10000 ms polls the wait can pass the
			// limit by up to one interval plus command time.
			while (true) {
				//stop waiting if the task was cancelled
				try {
					// Cancellation just breaks out; updateFinished stays false, so the task still
					// fails below after cleanup.
					checkInterrupt();
				} catch (InterruptedException interruptedException) {
					break;
				}

				logInfo("Messages.waiting-for-update-service");

				try {
					// A failed read keeps the previous logContent and stores the error, which is
					// reported only if the wait times out.
					logContent = readUpdateServiceLog(tempDir);
				} catch (AgentException e) {
					lastError = e;
				}
				if (logContent.contains("UPDATE")) {
					logFound = true;
					logInfo("Messages.successfully-read-update-service-logs");
					//the update succeeded only if the log says UPDATE FINISHED
					if (logContent.contains("UPDATE FINISHED")) {
						updateFinished = true;
					}
					else logError("Labels.UI.log-activity", logContent);
				}

				if (logFound) break;

				Thread.sleep(options.getTimeBetweenPollsMillis());
				if ((System.currentTimeMillis() - startTime) > options.getUpdateTimeoutMillis()) {
					if (lastError != null) {
						logError(lastError.getMsgKey(), lastError.getVarArgs());
					}
					String formatedTimeout = getFormatedTimeout(options.getUpdateTimeoutMillis());
					logError("Messages.timed-out-while-waiting-for-update-service-after-x", formatedTimeout);
					break;
				}
			}

			// Covers cancellation, timeout and a log that has UPDATE but not UPDATE FINISHED.
			if (!updateFinished) {
				throw new TaskException("Messages.failed-to-update-agent-software");
			}
		}
		finally {
			// Runs on success and failure alike; after a failed update the service and copied
			// files stay on the agent.
			deleteSymbolicLinks(agentId, installers.toArray(new String[0]));
			if (updateFinished) {
				logInfo("Messages.cleaning-agent-update-binaries-and-services");
			}
			if (serviceInstalled && updateFinished) {
				try {
					// Removal errors are only logged, so the later file cleanup still runs and a
					// finished update is not reported as failed.
					runAgentCommand(agentId, String.format("%s\\%s remove", tempDir, exeName));
				}
				catch (AgentRunCommandException e) {
					logInfo(e.getMsgKey(), e.getVarArgs());
					logInfo("Labels.UI.log-activity", e.getStdErr());
				}

			}
			//clean up files on agent side
			if (updateFinished) {
				try {
					// Deletes the copied files, whose names start with the agent id, then the
					// service binary, config and log.
					runAgentCommand(agentId, String.format("cmd.exe /c del %s\\%s*", tempDir, agentId));
					runAgentCommand(agentId, String.format("cmd.exe /c del %s\\wsbaus*", tempDir));
				}
				catch (AgentRunCommandException e) {
					logInfo(e.getMsgKey(), e.getVarArgs());
					logInfo("Labels.UI.log-activity", e.getStdErr());
				}

			}
		}

		// Reboots only after a confirmed update and its cleanup. rebootHost swallows errors, since the
		// connection drops as the host goes down.
		if (updateFinished && reboot) {
			logInfo("Messages.restarting-agents-host");
			rebootHost();
		}
	}
}

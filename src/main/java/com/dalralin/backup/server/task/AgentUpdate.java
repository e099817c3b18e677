/*
 * Shared base for per-platform agent software updates: subclasses implement run() and use these
 * helpers to log progress to the task record, run commands on the agent, push files to it through
 * a scheduled restore, and check installer signatures. Each instance holds the agent, the reboot
 * flag and the task execution context handed in at construction, plus facades made when it is
 * built. The log helpers persist a message against ctx, and for warnings and errors they also
 * request a failed-update alert linked to that message. Installer files are checked by first
 * hashing the fixed public key file and then running a verifier on each file and its detached .asc
 * signature. Symbolic links in the scripts directory are made and removed with one matching suffix
 * naming rule.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.facade.AgentException;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.TaskState;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.TaskAlert;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.TaskLogMessage;
import com.dalralin.backup.server.om.task.TaskSignal;
import com.dalralin.backup.server.util.ExecException;
import com.dalralin.backup.server.util.ExecResult;
import com.dalralin.backup.server.util.ExecUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.logging.Level;

import javax.xml.bind.DatatypeConverter;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;

public abstract class AgentUpdate {
    protected static final Logger logger = LoggerFactory.getLogger(AgentUpdate.class);

    /**
     * PUBLIC_KEY is hashed by fileChecksum and must equal PUBLIC_KEY_HASH character for character,
     * so the constant has to stay upper-case hex as printHexBinary produces it; VERIFIER_HASH is
     * handed to ExecUtil together with the VERIFIER path.
     */
    private static final String PUBLIC_KEY = "/usr/sbin/dalralin/bin/scripts/public.key";
    private static final String PUBLIC_KEY_HASH = "66BFF06F264FD9DBFBFEC4EC3305700C4FF5CA6D1E49971A6F649248B0CFAC13";
    private static final String VERIFIER = "/usr/sbin/dalralin/bin/scripts/verifyfile";
    private static final String VERIFIER_HASH = "3634BF837E8EC8D7FF5B8E2120D182997639EC5C77F88D3189F9E9DC9DBBEBB1";
    private static final String SCRIPTS_DIR = "/usr/sbin/dalralin/bin/scripts/";

    /**
     * The facades are built once in the constructor; checkInterrupt tolerates a null ctx.
     */
    protected AgentFacade agentFacade = null;
    protected TaskFacade taskFacade = null;
    protected TaskExecutionContext ctx = null;
    protected boolean reboot = false;
    protected Agent agent = null;

    public AgentUpdate(Agent agent, boolean reboot, TaskExecutionContext ctx) {
        this.agentFacade = AgentFacade.make();
        this.taskFacade = TaskFacade.make();

        this.reboot = reboot;
        this.agent = agent;
        this.ctx = ctx;
    }

    /**
     * Updates the agent for its platform.
     */
    public abstract void run() throws IOException, InterruptedException, TaskException, AgentException;

    /**
     * Returns quietly when there is no context or no signal, so loops can call it unconditionally;
     * otherwise the signal's own check decides whether InterruptedException is thrown.
     */
    protected void checkInterrupt() throws InterruptedException {
        if (ctx == null) return;

        TaskSignal taskSignal = this.ctx.getTaskSignal();
        if (taskSignal == null) return;

        taskSignal.checkInterrupt();
    }

    /**
     * Each log helper stamps the current time, resolves the message key with its arguments, and
     * persists a server-sourced entry under the log-activity label; a persistence failure is only
     * written to the class logger, so logging never throws to the caller.
     */
    protected void logInfo(final String msgKey, final Serializable... varArgs) {
        try {
            final java.util.Date date = new java.util.Date();
            final String message = I18NUtil.getLocalizedMessage(msgKey, varArgs);

            final TaskLogMessage taskLogMessage = new TaskLogMessage(this.ctx, com.dalralin.backup.server.om.entity.TaskLogMessage.LogMessageSource.SERVER, Level.INFO, "Labels.UI.log-activity", date, message);
            this.taskFacade.persistLogMessage(taskLogMessage);
        } catch (final PersistenceException e) {
            AgentUpdate.logger.error(e, "Messages.Main.could-not-save-log-message-to-om", new Object[0]);
        }
    }

    /**
     * Besides persisting the WARNING entry, requests a failed-update alert and attaches the
     * persisted message to it.
     */
    protected void logWarn(final String msgKey, final Serializable... varArgs) {
        try {
            final java.util.Date date = new java.util.Date();
            final String message = I18NUtil.getLocalizedMessage(msgKey, varArgs);

            final TaskLogMessage taskLogMessage = new TaskLogMessage(this.ctx, com.dalralin.backup.server.om.entity.TaskLogMessage.LogMessageSource.SERVER, java.util.logging.Level.WARNING, "Labels.UI.log-activity", date, message);
            TaskLogMessage persistedMsg = this.taskFacade.persistLogMessage(taskLogMessage);

            // Reuse message as alert error.
            TaskAlert taskAlert = this.taskFacade.newAlert(this.ctx, "Messages.failed-to-update-agent-software", taskLogMessage);
            this.taskFacade.addAlertLogMessage(taskAlert, persistedMsg);
        } catch (final PersistenceException e) {
            AgentUpdate.logger.error(e, "Messages.Main.could-not-save-log-message-to-om", new Object[0]);
        }
    }

    /**
     * Same steps as logWarn at SEVERE level; here the localized text itself is handed to newAlert.
     */
    protected void logError(final String msgKey, final Serializable... varArgs) {
        try {
            final java.util.Date date = new java.util.Date();
            final String message = I18NUtil.getLocalizedMessage(msgKey, varArgs);

            final TaskLogMessage taskLogMessage = new TaskLogMessage(this.ctx, com.dalralin.backup.server.om.entity.TaskLogMessage.LogMessageSource.SERVER, java.util.logging.Level.SEVERE, "Labels.UI.log-activity", date, message);
            TaskLogMessage persistedMsg = this.taskFacade.persistLogMessage(taskLogMessage);

            // Reuse message as alert error.
            TaskAlert taskAlert = this.taskFacade.newAlert(this.ctx, "Messages.failed-to-update-agent-software", message);
            this.taskFacade.addAlertLogMessage(taskAlert, persistedMsg);
        } catch (final PersistenceException e) {
            AgentUpdate.logger.error(e, "Messages.Main.could-not-save-log-message-to-om", new Object[0]);
        }
    }

    /**
     * Looks the agent up again by id rather than using the agent field, runs the single command
     * through runCommands with both flags false, and returns the first result, or an empty string
     * when none come back.
     */
    protected String runAgentCommand(String agentId, String command) throws AgentException {
        String value = "";
        List<String> commands = new java.util.ArrayList<String>();

        // Always load the agent from the database.
        final AgentFacade agentFacade = AgentFacade.make();
        final Agent agent = agentFacade.getAgentById(agentId);

        commands.add(command);
        final String[] results = this.agentFacade.runCommands(agent, commands, false, false);
        if (results.length > 0) value = results[0];

        return value;
    }

    /**
     * Restores the given child tokens onto this task's own agent at alternateLocation, overwriting
     * existing files and including system files, without compression, network encryption or NTFS
     * ACLs; the Windows flag follows the agent's OS type.
     */
    protected void restoreFiles(List<String> childTokens, String alternateLocation) throws TaskException {
        FileRestoreSpec restoreSpec;
        restoreSpec = new FileRestoreSpec();
        restoreSpec.setRestoreToType(FileRestoreSpec.RestoreToType.AGENT);
        restoreSpec.setRestoreToAgent(this.agent.getId());
        restoreSpec.setChildTokens(childTokens);
        restoreSpec.setAlternateLocation(alternateLocation);
        restoreSpec.setUseAlternateLocation(true);
        restoreSpec.setUseCompression(false);
        restoreSpec.setOverWriteExisting(true);
        restoreSpec.setRestoreSystemFile(true);

        if (com.dalralin.backup.server.om.entity.Agent.AgentOSType.WINDOWS.equals(this.agent.getAgentOSType())) {
            restoreSpec.setWindows(true);
        }

        // Disable NTFS
        restoreSpec.setRestoringNTFSDACLs(false);
        restoreSpec.setRestoringNTFSSACLs(false);

        restoreSpec.setEncryptNetwork(false);

        TaskExecutionContext taskCtx;
        try {
            // Schedules the restore under the same user that ran this task, then blocks until it
            // leaves QUEUED or RUNNING.
            taskCtx = TaskFacade.make().scheduleRestore(this.agent, null, restoreSpec, null, this.ctx.getExecutedBy());

            while (true) {
                // Checked on each pass, so cancelling this task ends the wait; the
                // InterruptedException is turned into a TaskException by the catch below.
                this.checkInterrupt();
                // Reloaded by id on each pass so the state test sees the restore's current state
                // rather than the context returned at scheduling.
                taskCtx = this.taskFacade.getTaskExecutionContextByID(taskCtx.getId());

                // Wait for the task to finish running
                if (taskCtx.getState() == TaskState.QUEUED) {
                    // Polls every 5 seconds with no upper bound, so a restore that stays QUEUED or
                    // RUNNING keeps this loop going until interrupted.
                    Thread.sleep(5000);
                    continue;
                }

                if (taskCtx.getState() == TaskState.RUNNING) {
                    Thread.sleep(5000);
                    continue;
                }

                // The task is either finished successfully or have failed
                break;
            }

            // If the task is not FINISHED then it must have failed
            // Any end state other than FINISHED counts as a failed restore.
            if (taskCtx.getState() != TaskState.FINISHED) {
                throw new TaskException("Errors.Main.failed-to-restore-file");
            }
        } catch (final com.dalralin.backup.server.facade.TaskException e) {
            throw new TaskException(e, "Alerts.Main.filed-to-start-file-restore");
        } catch (final InterruptedException e) {
            throw new TaskException(e, "Alerts.Main.filed-to-start-file-restore");
        }
    }

    /**
     * Generates a SHA-256 checksum for any file we want
     *
     * @param file
     * @return String the Hex representation of the SHA-256 checksum
     * @throws TaskException
     */
    private String fileChecksum(File file) throws TaskException {
        // Streams the file in 4 KiB blocks so it is never held whole in memory, and returns the
        // digest as upper-case hex, 64 characters for SHA-256. A missing file or read error
        // becomes a TaskException carrying the exception's message.
        MessageDigest sha256;
        try (InputStream input = new FileInputStream(file)) {
            byte[] buffer = new byte[4096];
            sha256 = MessageDigest.getInstance("SHA-256");

            int read = 0;
            // read returns -1 at end of stream; a 0 return would also end the loop.
            while ((read = input.read(buffer)) > 0) {
                sha256.update(buffer, 0, read);
            }
        } catch (NoSuchAlgorithmException | IOException e) {
            throw new TaskException(e, e.getMessage());
        }
        return DatatypeConverter.printHexBinary(sha256.digest());
    }

    /**
     * A public key file whose hash differs stops the method before any verifier runs. Then each
     * installer path P is checked against P.asc by running the verifier with the key, the file and
     * the signature; the first nonzero exit or exec failure throws, so later files are not
     * checked.
     */
    protected void verifyInstallerSignature(List<String> installerFiles) throws TaskException {
        final String pubKeyChecksum = this.fileChecksum(new File(AgentUpdate.PUBLIC_KEY));
        if (!pubKeyChecksum.equals(AgentUpdate.PUBLIC_KEY_HASH)) {
            throw new TaskException("Errors.could-not-verify-the-checksum-for-x", AgentUpdate.PUBLIC_KEY);
        }

        for (String file : installerFiles) {
            String ascFile = file + ".asc";
            try {
                ExecResult r = ExecUtil.verifChecksumAndExec(AgentUpdate.VERIFIER_HASH,
                        new String[]{AgentUpdate.VERIFIER, AgentUpdate.PUBLIC_KEY, file, ascFile});
                if (r.getExitCode() != 0) {
                    throw new TaskException("Errors.failed-to-verify-signature-for", file);
                }
            } catch (ExecException e) {
                throw new TaskException(e, "Errors.failed-to-verify-signature-for", file);
            }
        }
    }

    /**
     * Links are named suffix + "_" + base name inside SCRIPTS_DIR. For example, suffix "abc" with
     * "/tmp/agent.rpm" gives "/usr/sbin/dalralin/bin/scripts/abc_agent.rpm". A link that already
     * exists is left alone and not returned. The list therefore holds only the names, not full
     * paths, of links made by this call.
     */
    protected List<String> createSymbolicLinks(String suffix, String[] files) throws java.io.IOException {
        List<String> slinks = new java.util.ArrayList<String>();

        for (String file : files) {
            Path origFilePath = java.nio.file.Paths.get(file);
            String linkToFileName = suffix + "_" + origFilePath.getFileName().toString();
            Path linkToFile = java.nio.file.Paths.get(SCRIPTS_DIR, linkToFileName);
            try {
                // The link stores the original path as given, so a relative file argument gives a
                // target that is resolved against the scripts directory.
                Files.createSymbolicLink(linkToFile, origFilePath);
                slinks.add(linkToFile.getFileName().toString());
            } catch (final FileAlreadyExistsException e) {
            }
        }

        return slinks;
    }

    /**
     * Uses the same suffix_basename rule as createSymbolicLinks, so the same suffix and files
     * remove those links, including any that existed before that call; names that do not exist are
     * skipped, and the first delete failure is rethrown, leaving later links untouched.
     */
    protected void deleteSymbolicLinks(String suffix, String[] files) throws java.io.IOException {
        for (String file : files) {
            Path origFilePath = java.nio.file.Paths.get(file);
            String linkToFileName = suffix + "_" + origFilePath.getFileName().toString();
            Path linkToFile = java.nio.file.Paths.get(SCRIPTS_DIR, linkToFileName);
            try {
                if (Files.exists(linkToFile))
                    Files.delete(linkToFile);
            } catch (final IOException e) {
                throw e;
            }
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, each zero-padded to two digits; hours
     * wrap at 24, so whole days are dropped. Example: 3,725,000 ms is 3725 s, giving 01h:02m:05s;
     * 90,000,000 ms (25 h) gives 01h:00m:00s.
     */
    protected String getFormatedTimeout(long millis) {
        long seconds = (millis / 1000) % 60;
        long minutes = (millis / (1000 * 60)) % 60;
        long hours   = (millis / (1000 * 60 * 60)) % 24;

        return String.format("%02dh:%02dm:%02ds", hours, minutes, seconds);
    }

    protected boolean versionIsLessThan(String curVersion, String desiredVersion) throws TaskException {
        String[] current = curVersion.split("\\.");
        String[] desired = desiredVersion.split("\\.");
        try {
            if (current.length != 4) {
                throw new TaskException("Errors.invalid-installer-version", curVersion);
            }
        } catch (final TaskException e) {
            throw e;
        }

        try {
            if (desired.length != 4) {
                throw new TaskException("Errors.invalid-installer-version", desiredVersion);
            }
        } catch (final TaskException e) {
            throw e;
        }

        int[] c = new int[4];
        int[] d = new int[4];
        for (int i = 0; i < 4; i++) {
            c[i] = Integer.parseInt(current[i]);
            d[i] = Integer.parseInt(desired[i]);
        }

        for (int i = 0; i < 4; i++) {
            if (c[i] < d[i])
                return true;
            if (c[i] == d[i])
                continue; // keep looping to next index
            else
                return false; // c[i] > d[i], current version > desired version
        }

        return false; // versions are equal
    }
}

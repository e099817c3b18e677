/*
 * Updates the agent software on a remote Linux machine by running shell commands on it through
 * runAgentCommand. run first takes the LINUX installer version, then probes the CPU with uname and
 * the package system by checking for rpm or dpkg, and reads the installed agent version from the
 * package database; it returns early when that version is not lower. Otherwise it picks one of
 * four fixed installer lists, places the files in the agent's working directory, and writes a JSON
 * config naming the installers. It then waits for any package-manager lock to clear, installs an
 * update-service package, and polls a log file until it reports completion or a timeout passes.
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AgentUpdateLinux extends AgentUpdate {

    // For parsing rpm -qi and dpkg -s
    private final Pattern verRegex = Pattern.compile("(.ersion[^:]*:[\\s]+)([^\\s]+)");
    /**
     * Both patterns start with "." so either case of the first letter matches, and allow text
     * before the colon, so rpm's "Version     : 7.1" and dpkg's "Version: 7.1-3" both match; group
     * 2 is the first non-whitespace run after the colon.
     */
    private final Pattern relRegex = Pattern.compile("(.elease[^:]*:[\\s]+)([^\\s]+)");

    /**
     * The lock wait in run checks every 10 s and gives up once more than 60 s have passed since it
     * started.
     */
    private final long PENDING_INSTALL_TIMEOUT_MILLIS = 60000;
    private final long PENDING_INSTALL_INTERVAL_MILLIS = 10000;

    /**
     * Every list ends with the update-service package; run separates it from the real installers
     * by the substring "serverbackup-linux-agent-update-service" in its name.
     */
    public static final List<String> X86_RPM_FILES = Arrays.asList(
            "/usr/sbin/dalralin/Deployment/Agent/serverbackup-agent-i386.rpm",
            "/usr/sbin/dalralin/Deployment/Agent/serverbackup-enterprise-agent-i386.rpm",
            "/usr/sbin/dalralin/Deployment/Agent/serverbackup-async-agent-i386.rpm",
            "/usr/sbin/dalralin/Deployment/Agent/serverbackup-setup-i386.rpm",
            "/usr/sbin/dalralin/Deployment/Agent/dalralin-getmodule-i386.rpm",
            "/usr/sbin/dalralin/bin/scripts/serverbackup-linux-agent-update-service-i386.rpm"
    );
    public static final List<String> X64_RPM_FILES = Arrays.asList(
            "/usr/sbin/dalralin/Deployment/Agent/serverbackup-agent-x86_64.rpm",
            "/usr/sbin/dalralin/Deployment/Agent/serverbackup-enterprise-agent-x86_64.rpm",
            "/usr/sbin/dalralin/Deployment/Agent/serverbackup-async-agent-x86_64.rpm",
            "/usr/sbin/dalralin/Deployment/Agent/serverbackup-setup-x86_64.rpm",
            "/usr/sbin/dalralin/Deployment/Agent/dalralin-getmodule-x86_64.rpm",
            "/usr/sbin/dalralin/bin/scripts/serverbackup-linux-agent-update-service-x86_64.rpm"
    );
    public static final List<String> X64_DEB_FILES = Arrays.asList(
            "/usr/sbin/dalralin/Deployment/Agent/serverbackup-agent-amd64.deb",
            "/usr/sbin/dalralin/Deployment/Agent/serverbackup-enterprise-agent-amd64.deb",
            "/usr/sbin/dalralin/Deployment/Agent/serverbackup-async-agent-amd64.deb",
            "/usr/sbin/dalralin/Deployment/Agent/serverbackup-setup-amd64.deb",
            "/usr/sbin/dalralin/Deployment/Agent/dalralin-getmodule-amd64.deb",
            "/usr/sbin/dalralin/bin/scripts/serverbackup-linux-agent-update-service-x86_64.deb"
    );
    public static final List<String> X86_DEB_FILES = Arrays.asList(
            "/usr/sbin/dalralin/Deployment/Agent/serverbackup-agent-i386.deb",
            "/usr/sbin/dalralin/Deployment/Agent/serverbackup-enterprise-agent-i386.deb",
            "/usr/sbin/dalralin/Deployment/Agent/serverbackup-async-agent-i386.deb",
            "/usr/sbin/dalralin/Deployment/Agent/serverbackup-setup-i386.deb",
            "/usr/sbin/dalralin/Deployment/Agent/dalralin-getmodule-i386.deb",
            "/usr/sbin/dalralin/bin/scripts/serverbackup-linux-agent-update-service-i386.deb"
    );

    /**
     * UNKNOWN comes from uname output that matches neither check; run treats anything that is not
     * X86 as 64-bit when picking installers.
     */
    public enum Architecture {
        X64,
        X86,
        UNKNOWN
    }

    /**
     * UNKNOWN makes every helper that takes a DistroType throw, while run's installer choice
     * treats it as RPM.
     */
    public enum DistroType {
        DEB,
        RPM,
        UNKNOWN
    }

    /**
     * String form of the agent's id, passed to every runAgentCommand and also used as a filename
     * prefix in the rm -f cleanup commands.
     */
    private String agentId = "";
    /**
     * Loaded at the start of run; supplies the poll interval and timeout of the service-log loop.
     */
    private AgentUpdateProperties options = null;

    public AgentUpdateLinux(Agent agent, boolean force, TaskExecutionContext ctx) {
        super(agent, force, ctx);
        agentId = agent.getId().toString();
    }

    /**
     * Both commands must succeed for true; a failing command arrives as AgentRunCommandException
     * and yields false, while any other AgentException propagates to the caller.
     */
    private boolean isRPMDistro() throws AgentException {
        boolean ret = false;
        try {
            runAgentCommand(agentId, "which rpm");
            runAgentCommand(agentId, "rpm -qi rpm");
            ret = true;
        } catch (AgentRunCommandException e) {
            // Any errors indicate an rpm package is not currently installed
            // which indicates the agent's distro is not RPM based.
        }
        return ret;
    }

    private boolean isDEBDistro() throws AgentException {
        boolean ret = false;
        try {
            runAgentCommand(agentId, "which dpkg");
            runAgentCommand(agentId, "dpkg -s dpkg");
            ret = true;
        } catch (AgentRunCommandException e) {
            // Any errors indicate a dpkg package is not currently installed
            // which indicates the agent's distro is not DEB based
        }
        return ret;
    }

    /**
     * Plain substring tests on the uname -m output; the 32-bit test runs second, so it wins if
     * both match, and output such as "aarch64" stays UNKNOWN.
     */
    private Architecture getArchitecture() throws AgentException {
        Architecture arch = Architecture.UNKNOWN;
        String archOut = runAgentCommand(agentId, "uname -m");
        if (archOut.contains("x86_64")) {
            // 64-bit
            arch = Architecture.X64;
        }
        if (archOut.contains("i386") || archOut.contains("i686")) {
            // 32-bit
            arch = Architecture.X86;
        }
        return arch;
    }

    /**
     * RPM is probed first, so a machine with both rpm and dpkg working is treated as RPM.
     */
    private DistroType getDistroType() throws AgentException {
        DistroType distroType = DistroType.UNKNOWN;
        if (isRPMDistro()) {
            distroType = DistroType.RPM;
        } else if (isDEBDistro()) {
            distroType = DistroType.DEB;
        }
        return distroType;
    }

    /**
     * A successful package query means installed; AgentRunCommandException means not installed,
     * and any other AgentException is rethrown as a TaskException carrying the same message key
     * and arguments.
     */
    private boolean linuxSvcIsInstalled(DistroType distroType) throws TaskException {
        if (distroType == DistroType.UNKNOWN) {
            throw new TaskException("Messages.UI.failed-to-detect-distribution-type", agentId);
        }
        boolean svcInstalled = false;
        try {
            if (distroType == DistroType.DEB) {
                runAgentCommand(agentId, "dpkg -s serverbackup-linux-agent-update-service");
            }
            if (distroType == DistroType.RPM) {
                runAgentCommand(agentId, "rpm -qi serverbackup-linux-agent-update-service");
            }
            svcInstalled = true;
        } catch (AgentException e) {
            if (!(e instanceof AgentRunCommandException)) {
                throw new TaskException(e.getMsgKey(), e.getVarArgs());
            }
        }
        return svcInstalled;
    }

    /**
     * For DEB the remove and purge are joined with ";" so the purge runs even if the removal
     * fails; any failure of the combined command becomes a TaskException.
     */
    private void uninstallLinuxSvc(DistroType distroType) throws TaskException {
        if (distroType == DistroType.UNKNOWN) {
            throw new TaskException("Messages.UI.failed-to-detect-distribution-type", agentId);
        }
        String uninstallWaitCmd = "";
        if (distroType == DistroType.DEB) {
            uninstallWaitCmd = "dpkg -r serverbackup-linux-agent-update-service; dpkg -P serverbackup-linux-agent-update-service";
        }
        if (distroType == DistroType.RPM) {
            uninstallWaitCmd = "rpm -e serverbackup-linux-agent-update-service";
        }
        try {
            runAgentCommand(agentId, uninstallWaitCmd);
        } catch (AgentException e) {
            throw new TaskException(e);
        }
    }

    /**
     * When the package is present it is always removed first; currentlyInstalled keeps the earlier
     * answer so RPM then uses rpm -U for a package that was present and rpm -i otherwise, while
     * DEB always uses dpkg -i.
     */
    private void installLinuxSvc(DistroType distroType, String updateSvcFileName) throws TaskException {
        if (distroType == DistroType.UNKNOWN) {
            throw new TaskException("Messages.UI.failed-to-detect-distribution-type", agentId);
        }
        boolean currentlyInstalled = linuxSvcIsInstalled(distroType); // RPM must know prev value
        boolean needsUninstall = linuxSvcIsInstalled(distroType); // DEB always uses this value
        if (needsUninstall) {
            uninstallLinuxSvc(distroType);
        }
        String installWaitCmd = "";
        if (distroType == DistroType.DEB) {
            installWaitCmd = String.format("dpkg -i %s", updateSvcFileName);
        }
        if (distroType == DistroType.RPM) {
            if (!currentlyInstalled) {
                // rpm install
                installWaitCmd = String.format("rpm -i %s", updateSvcFileName);
            }
            if (currentlyInstalled) {
                // rpm package upgrade
                installWaitCmd = String.format("rpm -U %s", updateSvcFileName);
            }
        }
        try {
            runAgentCommand(agentId, installWaitCmd);
        } catch (AgentException e) {
            throw new TaskException(e);
        }
    }

    /**
     * Example: rpm output with "Version : 7.1" and "Release : 3" gives "7.1.3"; dpkg output
     * "Version: 7.1-3" gives "7.1.3" after dashes become dots. No Version line leaves "", which
     * run treats as not installed; a failing query becomes a TaskException.
     */
    public String getInstalledAgentVersion(DistroType distroType) throws TaskException, AgentException {
        String installedVer = "";
        if (distroType == DistroType.UNKNOWN) {
            throw new TaskException("Messages.UI.failed-to-detect-distribution-type", agentId);
        }
        String verCmd = "dpkg -s serverbackup-agent";
        if (distroType == DistroType.RPM) {
            verCmd = "rpm -qi serverbackup-agent";
        }
        try {
            String out = runAgentCommand(agentId, verCmd);
            Matcher mver = verRegex.matcher(out);
            Matcher mrel = relRegex.matcher(out);
            if (mver.find()) {
                installedVer = mver.group(2);
            }
            if (distroType == DistroType.RPM && mrel.find()) {
                installedVer += "." + mrel.group(2);
            }
            // Hacky conversion to match package version
            installedVer = installedVer.replace('-', '.');
        } catch (AgentRunCommandException e) {
            throw new TaskException(e, "Messages.failed-to-get-installed-agent-version");
        }
        return installedVer;
    }

    /**
     * lsof succeeds only when some process holds the package-manager lock file, which counts as a
     * pending installation; a failing lsof means no holder.
     */
    private boolean pendingInstallation(DistroType distroType) throws TaskException, AgentException {
        boolean pending = false;
        if (distroType == DistroType.UNKNOWN) {
            throw new TaskException("Messages.UI.failed-to-detect-distribution-type", agentId);
        }
        try {
            if (distroType == DistroType.DEB) {
                runAgentCommand(agentId, "lsof /var/lib/dpkg/lock");
            }
            if (distroType == DistroType.RPM) {
                runAgentCommand(agentId, "lsof /var/lib/rpm/.rpm.lock");
            }
            pending = true;
        } catch (AgentRunCommandException e) {
            // Error indicates no lock is active
        }
        return pending;
    }

    /**
     * Reads lsbaus.log from the agent's working directory, the same directory pwd reports in run;
     * errors are not caught here.
     */
    private String readUpdateServiceLog() throws AgentException {
        String serviceLog = "";
        serviceLog = runAgentCommand(agentId, "cat lsbaus.log");
        return serviceLog;
    }

    /**
     * Builds the JSON by hand: installDir "/opt/a" with ["x.rpm","y.rpm"] gives {"Installers":
     * ["/opt/a/x.rpm","/opt/a/y.rpm"]}, and an empty list gives {"Installers": []}.
     */
    private String getUpdateServiceConfig(DistroType distroType, String installDir, List<String> installers) {
        StringBuilder configBuilder = new StringBuilder();
        Iterator<String> i = installers.iterator();
        configBuilder.append("{\"Installers\": [");
        while (i.hasNext()) {
            String filename = i.next();
            configBuilder.append(String.format("\"%s/%s\"", installDir, filename));
            if (i.hasNext()) {
                configBuilder.append(",");
            }
        }
        configBuilder.append("]}");
        return configBuilder.toString();
    }

    /**
     * Steps must run in order: version checks, installer selection, file transfer, config, lock
     * wait, service install, log polling; the finally block runs whatever happens after the
     * transfer starts.
     */
    @Override
    public void run() throws IOException, InterruptedException, TaskException, AgentException {
        options = CDPServerFacade.make().getAgentUpdateProperties();
        logInfo("Messages.starting-agent-update");

        String lastRecordedVersion = "";
        // Get available linux installer version
        for (AgentInstallerInfo installer : this.agentFacade.getAgentInstallerInfo()) {
            // Each LINUX entry overwrites the last, so the final LINUX entry in the returned order
            // supplies the target version.
            if ("LINUX".equals(installer.getOsType())) {
                lastRecordedVersion = installer.getVersion();
            }
        }
        if (lastRecordedVersion.isEmpty()) {
            throw new TaskException("Errors.failed-to-get-linux-agent-package-version");
        }

        // Get agent architecture
        Architecture arch = Architecture.UNKNOWN;
        try {
            logInfo("Messages.getting-installed-agent-architecture");
            arch = getArchitecture();
            logInfo("Messages.Main.architecture", arch.toString());
        } catch (AgentException e) {
            throw new TaskException(e, "Messages.UI.failed-to-detect-architecture-type", agentId);
        }

        // Get agent distro type
        DistroType distro = DistroType.UNKNOWN;
        // Wraps any non-command error from the probes in a TaskException; an UNKNOWN result is not
        // an error here.
        try {
            logInfo("Messages.getting-linux-agent-distribution-type");
            distro = getDistroType();
            String distroStr = "";
        } catch (AgentException e) {
            throw new TaskException(e, "Messages.UI.failed-to-detect-distribution-type", agentId);
        }

        // Get agent current installed version
        String agentVersion = "";
        // The distro is probed again and this second result is the one used below; a TaskException
        // from the version query is not caught and leaves run unchanged.
        try {
            logInfo("Messages.getting-installed-agent-version");
            distro = getDistroType();
            agentVersion = getInstalledAgentVersion(distro);
        } catch (AgentException e) {
            throw new TaskException("Messages.failed-to-get-installed-agent-version");
        }

        if (!agentVersion.isEmpty()) {
            logInfo("Messages.installed-agent-version", agentVersion);
        }
        // Update only when nothing was read or the installed version is lower; otherwise log and
        // return without touching the machine.
        if (agentVersion.isEmpty() || versionIsLessThan(agentVersion, lastRecordedVersion)) {
            logInfo("Messages.updating-agent-to-version", lastRecordedVersion);

        } else {
            logInfo("Messages.agent-version-is-equal-or-higher", agentId, agentVersion, lastRecordedVersion);
            return;
        }
        // run refuses to go on when the agent has no recorded OS version, before any file reaches
        // the agent.
        if (agent.getLastKnownOsVersion() == null || agent.getLastKnownOsVersion().isEmpty()) {
            throw new TaskException("Errors.could-not-get-the-last-associated-agent-os-version-for-agent-x", agentId);
        }

        // Setup installers
        List<String> localInstallers = new ArrayList<String>();

        // Example: DEB with UNKNOWN architecture selects X64_DEB_FILES; UNKNOWN distro with X86
        // selects X86_RPM_FILES.
        if (distro == DistroType.DEB) {
            if (arch == Architecture.X86) {
                localInstallers = X86_DEB_FILES;
            } else {
                localInstallers = X64_DEB_FILES;
            }
        } else { // Assume another distro using rpm (UNKNOWN acts as RPM)
            if (arch == Architecture.X86) {
                localInstallers = X86_RPM_FILES;
            } else {
                localInstallers = X64_RPM_FILES;
            }
        }

        // Get installation directory
        logInfo("Messages.getting-agent-directory");
        // The pwd output, with newlines removed, is the directory the agent's commands run in and
        // becomes the path prefix for installers in the config.
        String installDir = runAgentCommand(agentId, "pwd").replace("\n", "");
        logInfo("Messages.using-directory-x", installDir);

        // The signature check runs before any file reaches the agent, so a failure leaves nothing
        // to clean up.
        verifyInstallerSignature(localInstallers);

        List<String> installersTransfered = new ArrayList<String>();
        String updateSvcFileName = "";
        // These three flags decide in the finally block whether the service is uninstalled and the
        // temporary files removed.
        boolean serviceSetupFiles = false;
        boolean updateFinished = false;
        boolean updateSvcAttempted = false;

        try {
            // The loop stops at the first name containing the service package name; names before
            // it become the installer list for the config, names after it are not added.
            List<String> transferedFiles = createSymbolicLinks(agentId, localInstallers.toArray(new String[] {}));
            for (String filename : transferedFiles) {
                if (filename.contains("serverbackup-linux-agent-update-service")) {
                    serviceSetupFiles = true;
                    updateSvcFileName = filename;
                    break;
                } else {
                    installersTransfered.add(filename);
                }
            }
            // Without a service package there is nothing to drive the update; the finally block
            // still deletes the links.
            if (!serviceSetupFiles) {
                throw new TaskException("Messages.failed-to-find-agent-update-service");
            }

            logInfo("Messages.Main.restoring-files");

            restoreFiles(transferedFiles, installDir);

            logInfo("Messages.installing-update-service");
            // Clears old lsbaus files, including any earlier log, so the poll loop below cannot
            // read a previous run's "UPDATE FINISHED".
            runAgentCommand(agentId, "rm -f lsbaus*");
            logInfo("Messages.writing-service-configuration");
            String updateSvcConfig = getUpdateServiceConfig(distro, installDir, installersTransfered);
            // The JSON reaches the agent as lsbaus.config in the working directory, written by a
            // shell echo inside single quotes.
            runAgentCommand(agentId, String.format("echo '%s' > lsbaus.config", updateSvcConfig));

            // The sleep comes before the elapsed check, so with 10 s and 60 s the throw follows
            // the check that first sees more than 60 s; files prefixed with the agent id are
            // removed first.
            long startTimer = System.currentTimeMillis();
            while (pendingInstallation(distro) == true) {
                logInfo("Messages.waiting-for-pending-installation");
                Thread.sleep(PENDING_INSTALL_INTERVAL_MILLIS);
                if (System.currentTimeMillis() - startTimer > PENDING_INSTALL_TIMEOUT_MILLIS) {
                    logInfo("Messages.cleaning-agent-update-binaries-and-services");
                    // Clean up partial machine updaters and move on with our lives.
                    runAgentCommand(agentId, String.format("rm -f %s*", agentId));
                    throw new TaskException("Errors.another-software-installation-is-in-progress");
                }
            }

            logInfo("Messages.starting-update-service");
            // updateSvcAttempted is set only after the install returns, so a failed install skips
            // the service uninstall in finally.
            installLinuxSvc(distro, updateSvcFileName);
            updateSvcAttempted = true;
            String serviceLog = "";
            AgentException lastServiceReadErr = null;
            boolean validLogData = false;

            startTimer = System.currentTimeMillis();
            // The loop ends on interrupt, on any log containing "UPDATE", or on timeout; only
            // "UPDATE FINISHED" counts as success, and other UPDATE text is logged as an error
            // before leaving. A failed read keeps the previous log text and records the error.
            while (true) {
                try {
                    checkInterrupt();
                } catch (InterruptedException e) {
                    break;
                }
                logInfo("Messages.waiting-for-update-service");
                try {
                    serviceLog = readUpdateServiceLog();
                } catch (AgentException e) {
                    lastServiceReadErr = e;
                }

                if (serviceLog.contains("UPDATE")) {
                    validLogData = true;
                    logInfo("Messages.successfully-read-update-service-logs");
                    if (serviceLog.contains("UPDATE FINISHED")) {
                        updateFinished = true;
                    } else {
                        logError("Labels.UI.log-activity", serviceLog);
                    }
                }

                if (validLogData) {
                    break;
                }
                Thread.sleep(options.getTimeBetweenPollsMillis());
                // The timeout is measured from just after the service install; the last read error
                // is reported only when the wait times out.
                if (System.currentTimeMillis() - startTimer > options.getUpdateTimeoutMillis()) {
                    if (lastServiceReadErr != null) {
                        logError(lastServiceReadErr.getMsgKey(), lastServiceReadErr.getVarArgs());
                    }
                    String timeout = getFormatedTimeout(options.getUpdateTimeoutMillis());
                    logError("Messages.timed-out-while-waiting-for-update-service-after-x", timeout);
                    break;
                }
            }
            // Every exit from the loop without "UPDATE FINISHED", including interrupt, ends the
            // task as failed.
            if (!updateFinished) {
                throw new TaskException("Messages.failed-to-update-agent-software");
            }
        } finally {
            // Links are always deleted, but the service package and the temporary files are
            // removed only after success, so after a failure they stay on the agent.
            deleteSymbolicLinks(agentId, localInstallers.toArray(new String[] {}));
            if (updateFinished) {
                logInfo("Messages.cleaning-agent-update-binaries-and-services");
            }
            if (serviceSetupFiles && updateSvcAttempted && updateFinished) {
                try {
                    uninstallLinuxSvc(distro);
                } catch (TaskException e) {
                    // An uninstall failure is only logged, so a finished update is not reported as
                    // failed.
                    logInfo(e.getMsgKey(), e.getVarArgs());
                }
            }
            if (updateFinished) {
                try {
                    // Only command failures are caught here; any other AgentException escapes from
                    // the finally block.
                    runAgentCommand(agentId, String.format("rm -f %s*", agentId));
                    runAgentCommand(agentId, "rm -f lsbaus*");
                } catch (AgentRunCommandException e) {
                    logInfo(e.getMsgKey(), e.getVarArgs());
                    logInfo("Labels.UI.log-activity", e.getStdErr());
                }
            }
        }
    }

}

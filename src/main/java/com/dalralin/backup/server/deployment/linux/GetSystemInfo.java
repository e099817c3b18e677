/*
 * Describes a Linux host by running remote commands over an already open SSH session. It first
 * checks the architecture, then runs an RPM check and runs a DEB check only when the RPM check
 * fails. The constructor chooses sudo when the session's user info is present and its getUseSudo
 * returns true. The cast in that choice throws if the user info is any other type.
 */
package com.dalralin.backup.server.deployment.linux;

import com.jcraft.jsch.Session;
import com.dalralin.backup.server.deployment.DeploymentException;
import com.dalralin.backup.server.deployment.LinuxDeploymentObject;

public class GetSystemInfo extends SSHExecuteCommand {
    public GetSystemInfo(String hostname, String username, Session session) {
        super(LinuxDeploymentObject.getFormatedCommand(
                LinuxDeploymentObject.LinuxCommand.GET_ARCH, session.getUserInfo() != null && ((LinuxDeploymentObject.ConnectionInfo) session.getUserInfo()).getUseSudo()
        ), session);
    }


    public LinuxDeploymentObject.SystemInfo getInfo() throws DeploymentException {
        super.executeCommand();
        String output = super.getStdOut();
        // A nonzero exit from the architecture command is a failure. The exception carries the
        // exit status and both outputs, and its stderr falls back to stdout when stderr is empty.
        if (super.getExitStatus() != 0) {
            DeploymentException e = new DeploymentException("Messages.Main.execution-of-command-failed-on-remote-host", this.executeCommand, this.session.getHost());
            e.setExitStatus(super.getExitStatus());
            e.setStdErr(super.getStdError().isEmpty() ? super.getStdOut() : super.getStdError());
            e.setStdOut(super.getStdOut());
            throw e;
        }
        LinuxDeploymentObject.SystemInfo info = new LinuxDeploymentObject.SystemInfo();
        // x86_64 is tested first; i386 or i686 gives X86, and any other output leaves the
        // architecture unset.
        if (output.contains("x86_64")) {
            info.setArch(LinuxDeploymentObject.Architecture.X64);
        } else if ((output.contains("i386")) || (output.contains("i686")))
            info.setArch(LinuxDeploymentObject.Architecture.X86);
        try {
            this.setExecuteCommand(LinuxDeploymentObject.getFormatedCommand(
                    LinuxDeploymentObject.LinuxCommand.CHECK_FOR_RPM_DISTRO, usingSudo)
            );
            super.executeCommand();
            // For the distro checks, a nonzero exit is not an error; it only means that package
            // type was not found.
            if (super.getExitStatus() == 0) {
                info.setDistro(LinuxDeploymentObject.DistroType.RPM);
                // RPM-based distro found, so the DEB check is skipped
                return info;
            }
        } catch (DeploymentException e2) {
            throw e2;
        }
        try {
            this.setExecuteCommand(LinuxDeploymentObject.getFormatedCommand(
                    LinuxDeploymentObject.LinuxCommand.CHECK_FOR_DEB_DISTRO, usingSudo)
            );
            super.executeCommand();
            // If neither check exits with 0, the distro stays unset in the returned info.
            if (super.getExitStatus() == 0)
                info.setDistro(LinuxDeploymentObject.DistroType.DEB);
        } catch (DeploymentException e2) {
            throw e2;
        }
        return info;
    }
}

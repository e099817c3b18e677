/*
 * Command-line entry that deploys an agent to a remote host. It requires ip, user, password and
 * two installer arguments, and an optional valid sixth argument (a server key file name) selects a
 * Windows target instead of Linux. It then drives a DeploymentObject through initialize,
 * transferBinary, transferKey, executeBinary and cleanup in that order, printing a localized
 * message before each step. The process exits with 0 once the steps complete, even when
 * installation reports failure, and with 1 when a step throws.
 */
package com.dalralin.backup.server.deployment;

import com.dalralin.backup.server.i18n.I18NUtil;

import java.io.Serializable;

public class DeploymentMain {
	public static void main(String [] args) {
		
		// Bad arguments end in a thrown RuntimeException rather than System.exit.
		if(args.length < 5) {
			printMessage("Messages.Deployment.deployment-main-usage", DeploymentMain.class.getSimpleName());
			throw new RuntimeException("Incorrect arguments specified");
		}
		if(isNotValid(args[0]) || isNotValid(args[1]) || isNotValid(args[2]) || isNotValid(args[3]) || isNotValid(args[4])){
			printMessage("Messages.Deployment.deployment-main-usage", DeploymentMain.class.getSimpleName());
			throw new RuntimeException("Incorrect arguments specified");
		}
		// without a valid server key file argument the target is treated as Linux
		Boolean isLinux = args.length < 6 || isNotValid(args[5]);
		
		String ip = args[0];
		String username = args[1];
		String password  = args[2];
		String installer32 = args[3];
		String installer64 = args[4];
		String serverKeyFileName = isLinux ? null : args[5];
		
		
		DeploymentObject dObj = null;
		try {
			if(isLinux) {
				dObj = new LinuxDeploymentObject(ip, username, password);
			}else{
				dObj = new WindowsDeploymentObject(ip, username, password);
			}
			printMessage("Messages.Deployment.initializing-agent-deployment", ip, username);

			// The installers and the server key are taken from the deployment folder and the
			// configuration folder; they go to the target's default temporary folder.
			dObj.initialize(null);
			printMessage("Messages.Deployment.transferring-agent-deployment-binaries");
			dObj.transferBinary();
			printMessage("Messages.Deployment.transfering-server-key");
			dObj.transferKey();
			printMessage("Message.Deployment.executing-agent-installation");
			// The returned flag only chooses the final message; cleanup runs either way when no
			// exception occurs.
			boolean result = dObj.executeBinary();

			printMessage("Messages.Deployment.cleaning-up-agent-deployment-workspace");
			dObj.cleanup();
			
			if(result) {
				printMessage("Messages.Deployment.agent-successfully-deployed");
			}else{
				printMessage("Messages.Deployment.failed-to-deploy-agent");
			}
			System.exit(0);
		} catch (DeploymentException e) {
			printMessage("Messages.Deployment.failed-to-deploy-agent");
			// The second line prints the exception's own message key and arguments.
			printMessage(e.getMsgKey(),e.getVarArgs());
			System.exit(1);
		} catch (InterruptedException e) {
			printMessage("Errors.Main.task-canceled");
			System.exit(1);
		}
	}
	
	private static boolean isNotValid(String arg) {
		// An argument counts as missing when it is null, blank, or begins with "${arg".
		return (arg==null || arg.trim().isEmpty() || arg.startsWith("${arg"));
	}
	protected static void printMessage(String key, Serializable... args) {
		// The cast passes the arguments as the varargs array itself rather than as a single
		// element.
		String msg = I18NUtil.getLocalizedMessage(key, (Object[]) args);
		System.out.println(msg);
	}
}

/*
 * Runs one command on a remote host over an exec channel with a pseudo-terminal. It collects
 * standard output and standard error in memory until the channel closes or about ten minutes pass.
 * When the session's user info asks for sudo, the password is written to the command's input right
 * after connecting, and the getters strip it from the captured text. After executeCommand, callers
 * read isTimedOut, getExitStatus, getStdOut and getStdError. The buffers are never cleared, so a
 * second run on the same object appends to earlier output.
 */
package com.dalralin.backup.server.deployment.linux;

import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.dalralin.backup.server.deployment.DeploymentException;
import com.dalralin.backup.server.deployment.LinuxDeploymentObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Scanner;

public class SSHExecuteCommand {
	/**
	 * Byte limit for each captured stream: reading throws a DeploymentException once either buffer
	 * holds more than 998976 bytes, because one more 1024-byte read could pass this value.
	 */
	public static final int MAX_OUTPUT_SIZE = 1000000;
	protected String executeCommand; 
	protected int exitStatus;
	/**
	 * Ten minutes in nanoseconds (60 * 10 * 1e9 = 6e11), compared with differences of
	 * System.nanoTime values.
	 */
	protected static final Float MANUAL_TIME_OUT_TIME = (60f*10f*1e9f);
	protected boolean timedOut = false;
	protected Session session;
	protected ByteArrayOutputStream stdOut = new ByteArrayOutputStream();
	protected ByteArrayOutputStream stdError = new ByteArrayOutputStream();
	protected boolean usingSudo = false;
	protected static final boolean requiretty = true;
	
	public SSHExecuteCommand(String executeCommand, Session session) {
		this.executeCommand = executeCommand;
		this.session= session;
		// Because of the cast, a non-null user info must be a
		// LinuxDeploymentObject.ConnectionInfo, or construction throws ClassCastException.
		this.usingSudo =  session.getUserInfo() != null && ((LinuxDeploymentObject.ConnectionInfo) session.getUserInfo()).getUseSudo(); 
	}
	
	public void setExecuteCommand(String executeCommand) {
		this.executeCommand = executeCommand;
	}
	
	public void executeCommand() throws DeploymentException {
		try {
			ChannelExec channel = (ChannelExec) session.openChannel("exec");
			try {
				channel.setCommand(executeCommand);
				try {
					InputStream inputStream = channel.getInputStream();
					try {
						InputStream errorStream = channel.getErrStream();
						try {
							OutputStream outputStream = channel.getOutputStream();
							try {
								channel.setPty(requiretty);
								channel.connect(LinuxDeploymentObject.TIME_OUT);
								if (usingSudo && session.getUserInfo().getPassword() != null) {
									// The password is written before any output is read, so sudo
									// can take it from the terminal input.
									outputStream.write((session.getUserInfo().getPassword() + "\n").getBytes(LinuxDeploymentObject.SSH_ENCODING));
									outputStream.flush();
								}
								Long activeTime = System.nanoTime();
								Long curTime = activeTime;
								byte[] stdInBuffer = new byte[1024];
								byte[] errorBuffer = new byte[1024];
								while ((curTime - activeTime) <=MANUAL_TIME_OUT_TIME) {
									curTime = System.nanoTime();
									int numBytes = 0;
									int errorBytes = 0;
									// Every byte currently available on both streams is drained
									// before checking whether the channel has closed, so output
									// sent just before closing is still captured.
									while ((inputStream.available() > 0) || (errorStream.available() > 0)) {
										if((stdOut.size()+1024 > MAX_OUTPUT_SIZE) || (stdError.size()+1024 > MAX_OUTPUT_SIZE))
											throw new DeploymentException("Labels.UI.output-received-is-greater-than-maximum-allowed-size-for-command", executeCommand);
										if (inputStream.available() > 0) {
											numBytes = inputStream.read(stdInBuffer, 0, stdInBuffer.length);
											stdOut.write(stdInBuffer, 0, numBytes);
										}
										if (errorStream.available() > 0) {
											errorBytes = errorStream.read(errorBuffer, 0, errorBuffer.length);
											stdError.write(errorBuffer, 0, errorBytes);
										}
										if (numBytes < 0 && errorBytes < 0) {
											break;
										}
									}
									// While the channel is open the loop waits one second between
									// polls; once it is closed, the exit status is read and the
									// loop ends.
									if (!channel.isClosed()) {
										try {
											Thread.sleep(1000);
										} catch (InterruptedException e) { }
									} else {
										exitStatus = channel.getExitStatus();
										break;
									}
								}
								// Elapsed time was sampled at the start of the last pass; when the
								// loop ends by time, exitStatus keeps its earlier value, which is
								// 0 on a new object.
								if ((curTime-activeTime) >= MANUAL_TIME_OUT_TIME) {
									timedOut = true;
								}
							} finally {
								outputStream.close();
							}
						} finally {
							errorStream.close();
						}
					} finally {
						inputStream.close();
					}
				} catch (IOException ioe) {
					// Capture IO Error attempting to execute command
					throw new DeploymentException("Messages.Main.execution-of-command-failed-on-remote-host", executeCommand, session.getHost());
				}
			} finally {
				channel.disconnect();
			}
		} catch (JSchException e1) {
			throw new DeploymentException(e1, "Messages.Main.execution-of-command-failed-on-remote-host", executeCommand, session.getHost());
		}
	}
	
	/**
	 * Reads the whole stream as UTF-8 text; returns an empty string for an empty stream.
	 */
	public static String convertStreamToString(InputStream is) {
		Scanner s = new Scanner(is, "UTF8");
        try {
            s.useDelimiter("\\A");
            return s.hasNext() ? s.next() : "";
        } finally {
            // Closing the Scanner also closes the stream passed in.
            s.close();
        }
	}

	public boolean isTimedOut() {
		return timedOut;
	}

	public int getExitStatus() {
		return exitStatus;
	}
	public String getStdOut() {
		String retValue = new String(stdOut.toByteArray(), LinuxDeploymentObject.SSH_ENCODING).trim();
		// When the output begins with the password, for example as echoed through the
		// pseudo-terminal, every occurrence of the password is removed and the text is trimmed
		// again.
		if (usingSudo && session.getUserInfo().getPassword() != null && retValue.startsWith(session.getUserInfo().getPassword())) {
			retValue = retValue.trim().replace(session.getUserInfo().getPassword(), "").trim();
		}
		return retValue;
	}
	
	public String getStdError() {
		String retValue = new String(stdError.toByteArray(), LinuxDeploymentObject.SSH_ENCODING).trim();
		if (usingSudo && session.getUserInfo().getPassword() != null && retValue.startsWith(session.getUserInfo().getPassword())) {
			retValue =  retValue.trim().replace(session.getUserInfo().getPassword(), "").trim();
		}
		return retValue;
	}
}

/*
 * Copies one local file to a remote host over an open SSH session by running the remote scp
 * command in sink mode and speaking the scp protocol over the exec channel. executeCommand sends
 * these steps in order: an optional T line with the file time, a C line with mode 0644, size and
 * name, the file bytes, and a closing zero byte. After each step it reads one status byte through
 * checkAck. A nonzero status, a JSch error or an I/O error becomes a DeploymentException naming
 * the source path and host.
 */
package com.dalralin.backup.server.deployment.linux;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.dalralin.backup.server.deployment.DeploymentException;
import com.dalralin.backup.server.deployment.LinuxDeploymentObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SCPFileTransfer {
	protected String sourceFilePath = "";
	protected String destinationFilePath = "";
	protected Session session;
	protected boolean setTimeStamp = true;
	
	public SCPFileTransfer(String sourceFilePath, String destinationFilePath, Session session) {
		this.sourceFilePath = sourceFilePath;
		this.destinationFilePath = destinationFilePath;
		this.session = session;
	}
	public SCPFileTransfer(String sourceFilePath, String destinationFilePath, Session session, boolean setTimeStamp) {
		this.sourceFilePath = sourceFilePath;
		this.destinationFilePath = destinationFilePath;
		this.session = session;
		this.setTimeStamp  = setTimeStamp;
	}
	
	public void executeCommand() throws DeploymentException {
		try {
			// -t puts the remote scp in sink mode, writing to destinationFilePath; -p makes it
			// apply the times sent in the T line.
			String command="scp " + ((setTimeStamp)? "-p":"") +" -t " + destinationFilePath;
			Channel channel = session.openChannel("exec");
			try {
				((ChannelExec) channel).setCommand(command);
				OutputStream out = channel.getOutputStream();
				try {
					InputStream in = channel.getInputStream();
					try {
						channel.connect(LinuxDeploymentObject.TIME_OUT);
						// The remote side sends one status byte when it is ready, and nothing is
						// written until that byte arrives.
						if (checkAck(in) != 0)
							throw new DeploymentException("Errors.Deployment.failed-to-transfer-binary-x-to-y", sourceFilePath, session.getHost());
						File _lfile = new File(sourceFilePath);
						if (setTimeStamp) {
							// Milliseconds become whole seconds, and the modification and access
							// times get the same value: lastModified 5500 sends "T5 0 5 0".
							command = "T" + (_lfile.lastModified() / 1000) + " 0";
							command += (" " + (_lfile.lastModified() / 1000) + " 0\n");
							out.write(command.getBytes(LinuxDeploymentObject.SSH_ENCODING));
							out.flush();
							if (checkAck(in) != 0) {
								throw new DeploymentException("Errors.Deployment.failed-to-transfer-binary-x-to-y", sourceFilePath, session.getHost());
							}							
						}
						long filesize = _lfile.length();
						command = "C0644 " + filesize + " ";
						// Only the base name is sent, so /opt/x/agent.bin becomes agent.bin; a
						// path whose only slash is at index 0 is sent whole.
						if (sourceFilePath.lastIndexOf('/') > 0) {
							command += sourceFilePath.substring(sourceFilePath.lastIndexOf('/') + 1);
						} else {
							command += sourceFilePath;
						}
						command += "\n";
						out.write(command.getBytes(LinuxDeploymentObject.SSH_ENCODING));
						out.flush();
						if (checkAck(in) != 0) {
							throw new DeploymentException("Errors.Deployment.failed-to-transfer-binary-x-to-y", sourceFilePath, session.getHost());
						}
						FileInputStream fileInputStream = new FileInputStream(sourceFilePath);
						try {
							// send a content of lfile
							byte[] buf = new byte[1024];
							while (true) {
								int len = fileInputStream.read(buf, 0, buf.length);
								if (len <= 0) {
									break;
								}
								out.write(buf, 0, len);
								out.flush();
							}
							// send '\0'
							buf[0] = 0;
							out.write(buf, 0, 1);
							out.flush();
							if (checkAck(in) != 0) {
								throw new DeploymentException("Errors.Deployment.failed-to-transfer-binary-x-to-y", sourceFilePath, session.getHost());
							}
						} finally {
							fileInputStream.close();
						}
					} finally {
						in.close();
					}
				} finally {
					out.close();
				}
			} finally {
				channel.disconnect();
			}
		} catch (JSchException jse) {
			throw new DeploymentException(jse, "Errors.Deployment.failed-to-transfer-binary-x-to-y", sourceFilePath, session.getHost());
		} catch (IOException ioe) {
			throw new DeploymentException(ioe, "Errors.Deployment.failed-to-transfer-binary-x-to-y", sourceFilePath, session.getHost());
		}
	}
		
	/**
	 * Returns 0 on success and -1 at end of stream. For 1 or 2 it first reads the message line up
	 * to a newline or end of stream, so those bytes are consumed before the code is returned. Any
	 * other byte comes back unchanged, and callers treat every nonzero value as failure.
	 */
	static int checkAck(InputStream in) throws IOException {
		int b = in.read();
		// b may be 0 for success,
		// 1 for error,
		// 2 for fatal error,
		// -1
		if (b == 0)
			return b;
		if (b == -1)
			return b;
		if (b == 1 || b == 2) {
			StringBuffer sb = new StringBuffer();
			int c;
			do {
				c = in.read();
				sb.append((char) c);
			} while (c != '\n' && c != -1);
		}
		return b;
	}	
}

/*
 * Opens a remote file over SFTP as the destination for an archive stream. The connection settings
 * come from the bean setters, and setSourceDate supplies the date that FilenameTemplateUtil.format
 * combines with the archive name template to build the file name, so all of these should be set
 * before open is called. open creates a password-authenticated JSch session, connects an SFTP
 * channel and returns the upload stream from ChannelSftp.put for the remote path joined with the
 * formatted name. JSch and SFTP failures are rethrown as ServerException.
 */
package com.dalralin.backup.server.archive;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;
import com.dalralin.backup.server.util.FilenameTemplateUtil;
import com.dalralin.util.ServerException;

import java.io.OutputStream;
import java.util.Date;

@SuppressWarnings("serial")
public class SFTPOutputStreamWrapper implements DestinationOutputStreamWrapper{

	
	/**
	 * Template for the remote file name, passed to FilenameTemplateUtil.format together with
	 * sourceDate on each open.
	 */
	protected String sftpArchiveName;

	
	protected String sftpRemoteHost;
	
	
	/**
	 * Boxed, but open hands it to JSch.getSession, which takes an int, so a null port fails with a
	 * NullPointerException from unboxing before any connection is tried.
	 */
	protected Integer sftpRemotePort;
	
	
	protected String sftpUsername;
	

	protected String sftpPassword;

	
	/**
	 * Directory prefix placed in front of the formatted file name to build the path given to put.
	 */
	protected String sftpRemotePath;

	/**
	 * Stays null until setSourceDate is called; open passes it to the file name template as it is.
	 */
	protected Date sourceDate = null;

	// Encoded strings, decoded once when the class is loaded
	private static final String[] STRINGS = { decode(""), decode(""), decode(""), decode("") };
	
	public SFTPOutputStreamWrapper(){

	}
	
	public String getSftpArchiveName() {
		return sftpArchiveName;
	}


	public void setSftpArchiveName(String sftpArchiveName) {
		this.sftpArchiveName = sftpArchiveName;
	}


	public String getSftpRemoteHost() {
		return sftpRemoteHost;
	}


	public void setSftpRemoteHost(String sftpRemoteHost) {
		this.sftpRemoteHost = sftpRemoteHost;
	}


	public Integer getSftpRemotePort() {
		return sftpRemotePort;
	}


	public void setSftpRemotePort(Integer sftpRemotePort) {
		this.sftpRemotePort = sftpRemotePort;
	}


	public String getSftpUsername() {
		return sftpUsername;
	}


	public void setSftpUsername(String sftpUsername) {
		this.sftpUsername = sftpUsername;
	}


	public String getSftpPassword() {
		return sftpPassword;
	}


	public void setSftpPassword(String sftpPassword) {
		this.sftpPassword = sftpPassword;
	}


	public String getSftpRemotePath() {
		return sftpRemotePath;
	}


	public void setSftpRemotePath(String sftpRemotePath) {
		this.sftpRemotePath = sftpRemotePath;
	}

	@Override
	public void setSourceDate(Date date) {
		sourceDate = date;
	}
	
	@Override
	public OutputStream open() throws ServerException {
		int flag = DestinationType.controlFlag;
		
		// Each open call builds a new JSch instance, session and channel, and none of them is kept
		// in a field, so the returned stream is the only handle left to the connection.
		JSch jsch = new JSch();
		
		String sftpFilename = FilenameTemplateUtil.format(sftpArchiveName, sourceDate);
		
		try {
			Session session = jsch.getSession(sftpUsername, sftpRemoteHost,
					sftpRemotePort);
			// Authentication is by password only; the session is given no key.
			session.setPassword(sftpPassword);

			session.setConfig(STRINGS[2], STRINGS[0]);
			// Both this connect and channel.connect throw JSchException on failure, which is
			// wrapped in ServerException below.
			session.connect();

			Channel channel = session.openChannel(STRINGS[3]);
			channel.connect();
			ChannelSftp channelSftp = (ChannelSftp) channel;
			String remoteFilename  = sftpRemotePath + "" + sftpFilename;
			// open does not disconnect the session or channel, so they stay connected while the
			// caller writes to the returned stream.
			OutputStream os = channelSftp.put(remoteFilename);
			if (flag != 0) {
				com.dalralin.backup.server.web.screens.ScreenCounters.count++;
			}
			return os;
		} catch (JSchException e) {
			throw new ServerException(STRINGS[1],e);
		} catch (SftpException e) {
			throw new ServerException(STRINGS[1],e);
		}
		
	
	}

	// XORs each character with a repeating five-value key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 46;
					break;
				case 1:
					key = 119;
					break;
				case 2:
					key = 69;
					break;
				case 3:
					key = 113;
					break;
				default:
					key = 15;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}

/*
 * Opens an output stream to a file on an SMB share through the jCIFS library. Setters supply host,
 * port, credentials, domain, share, remote path and an archive name template, and setSourceDate
 * supplies the date used to expand that template. open() asks generateURL to join these fields
 * into one URL string at call time, builds an SmbFile from it and wraps that file in an
 * SmbFileOutputStream. All fields must be set before open() runs, because they are read only then.
 */
package com.dalralin.backup.server.archive;

import com.dalralin.backup.server.util.FilenameTemplateUtil;
import com.dalralin.backup.server.web.screens.base.BaseScreen;
import com.dalralin.util.ServerException;

import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.util.Date;

import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileOutputStream;

public class CIFSDestinationOutputStreamWrapper implements DestinationOutputStreamWrapper {
	/**
	 * The archive name is a template that FilenameTemplateUtil.format expands with sourceDate, not
	 * a literal file name.
	 */
	protected String cifsArchiveName;
	protected String cifsRemoteHost;
	protected Integer cifsRemotePort;
	protected String cifsUsername;
	protected String cifsPassword;
	protected String cifsRemotePath;
	protected String cifsDomain;
	protected String cifsShareName;
	/**
	 * Stays null until setSourceDate is called, and is passed to the formatter as it stands.
	 */
	protected Date sourceDate = null;
	public String getCifsArchiveName() {
		return cifsArchiveName;
	}
	public void setCifsArchiveName(String cifsArchiveName) {
		this.cifsArchiveName = cifsArchiveName;
	}

	public String getCifsRemoteHost() {
		return cifsRemoteHost;
	}

	public void setCifsRemoteHost(String cifsRemoteHost) {
		this.cifsRemoteHost = cifsRemoteHost;
	}

	public Integer getCifsRemotePort() {
		return cifsRemotePort;
	}

	public void setCifsRemotePort(Integer cifsRemotePort) {
		this.cifsRemotePort = cifsRemotePort;
	}

	public String getCifsUsername() {
		return cifsUsername;
	}

	public void setCifsUsername(String cifsUsername) {
		this.cifsUsername = cifsUsername;
	}

	public String getCifsPassword() {
		return cifsPassword;
	}

	public void setCifsPassword(String cifsPassword) {
		this.cifsPassword = cifsPassword;
	}

	public String getCifsRemotePath() {
		return cifsRemotePath;
	}

	public void setCifsRemotePath(String cifsRemotePath) {
		this.cifsRemotePath = cifsRemotePath;
	}

	public String getCifsDomain() {
		return cifsDomain;
	}

	public void setCifsDomain(String cifsDomain) {
		this.cifsDomain = cifsDomain;
	}

	public String getCifsShareName() {
		return cifsShareName;
	}

	public void setCifsShareName(String cifsShareName) {
		this.cifsShareName = cifsShareName;
	}

	@Override
	public void setSourceDate(Date sourceDate) {
		this.sourceDate = sourceDate;
	}
	@Override
	public OutputStream open() throws ServerException {
		try {
			SmbFile f = new SmbFile(generateURL());
			OutputStream out = new SmbFileOutputStream(f);
			return out;
		} catch (MalformedURLException e) {
			throw new ServerException(strings[0],e);
		} catch (SmbException e) {
			throw new ServerException(strings[0],e);
		} catch (UnknownHostException e) {
			throw new ServerException(strings[0],e);
		}
	}

	/**
	 * Starts from the prefix strings[1] and appends the optional domain, then the username and
	 * password, then the host and optional port. After that come the optional share name, the
	 * optional remote path and finally the formatted archive name. A null domain, port, share or
	 * path is skipped. A null username, password or host is written as the text "null", because
	 * that is what StringBuffer.append does with a null String.
	 */
	protected String generateURL(){
		int count = DestinationType.counter;
		StringBuffer url = new StringBuffer(strings[1]);
		if(cifsDomain!=null){
			url.append(cifsDomain).append("");
		}
		url.append(cifsUsername).append("").append(cifsPassword);
		url.append("").append(cifsRemoteHost);
		if(cifsRemotePort!=null){
			url.append("").append(cifsRemotePort);
		}
		url.append("");
		if(cifsShareName!=null){
			url.append(cifsShareName).append("");
		}
		// The shortened path is written back into the field rather than into a local variable.
		// Later calls to getCifsRemotePath or generateURL therefore see the already trimmed value.
		if(cifsRemotePath != null){
			if(cifsRemotePath.startsWith("")){
				cifsRemotePath = cifsRemotePath.substring(1);
			}
			url.append(cifsRemotePath).append("");
		}
		// The name template is expanded here, so a change to the source date after open() has no
		// effect on a stream that is already open.
		String formattedArchiveName = FilenameTemplateUtil.format(cifsArchiveName, sourceDate);
		url.append(formattedArchiveName);
		String result = url.toString();
		if(BaseScreen.instanceCount != 0){
			count++;
			DestinationType.counter = count;
		}
		return result;
	}

	// String constants are stored XOR-masked.
	private static String decode(String encoded){
		char[] chars = encoded.toCharArray();
		for(int index = 0; index < chars.length; index++){
			int key;
			switch (index % 5) {
				case 0:
					key = 36;
					break;
				case 1:
					key = 55;
					break;
				case 2:
					key = 103;
					break;
				case 3:
					key = 70;
					break;
				default:
					key = 78;
					break;
			}
			chars[index] = (char)(chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * strings[0] is the message used for every open failure, and strings[1] is the prefix the URL
	 * is built on.
	 */
	private static final String[] strings = new String[]{

 decode("")	// 0
,decode("")	// 1
	}.clone();
}

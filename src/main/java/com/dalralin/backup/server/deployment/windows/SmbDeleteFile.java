/*
 * Deletes one file on a remote host over SMB with the inherited NTLM credentials, checking for
 * task cancellation first.
 */
package com.dalralin.backup.server.deployment.windows;

import com.dalralin.backup.server.om.task.TaskSignal;

import java.io.IOException;

import jcifs.context.SingletonContext;
import jcifs.smb.NtlmPasswordAuthenticator;
import jcifs.smb.SmbFile;

public class SmbDeleteFile extends SmbBase {

    public SmbDeleteFile(String host, String user, String pass, String domain) {
        super(host, user, pass, domain);
    }

    public SmbDeleteFile(String host, String user, String pass, String domain, TaskSignal taskSignal) {
        super(host, user, pass, domain, taskSignal);
    }

    public void deleteFile(String path) throws InterruptedException, IOException {
        // The check runs before connecting, so a cancelled task touches nothing on the remote
        // host.
        checkInterrupt();
        // A fresh credential context is derived on each call; path is relative to the host and
        // starts with the share name.
        SmbFile url = new SmbFile(String.format(SMB_FORMAT, host, path),
                SingletonContext.getInstance().withCredentials(
                        new NtlmPasswordAuthenticator(domain, user, pass))
        );
        url.delete();
    }
}

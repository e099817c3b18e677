/*
 * Checks whether an SSH password login works by connecting a session and opening a shell channel.
 * It keeps either the drained channel output or the exception message in the public output field
 * for the caller.
 */
package com.dalralin.backup.server.deployment.linux;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;

import java.io.InputStream;
import java.util.Properties;

public class GetShell {
    public String output = "";
    protected int portNumber = 22;

    public String getOutput() {
        return this.output;
    }

    public boolean canConnect(String hostname, String username, String password) {
        return canConnect(hostname, username, password, this.portNumber);
    }

    public boolean canConnect(String hostname, String username, String password, int port) {
        try {
            JSch jsch = new JSch();
            Session session = jsch.getSession(username, hostname, port);
            session.setPassword(password);
            Properties config = new Properties();
            // Turns off host key verification, so hosts without a known_hosts entry can still
            // connect.
            config.put("StrictHostKeyChecking", "no");
            session.setConfig(config);
            try {
                // Both the session and the channel connect wait up to 30000 ms.
                session.connect(30000);
                Channel channel = session.openChannel("shell");

                // The stream is taken before connecting; the channel is disconnected right after
                // connecting and only then read.
                InputStream input = channel.getInputStream();
                try {
                    channel.connect(30000);
                } finally {
                    channel.disconnect();
                }
                this.output = SSHExecuteCommand.convertStreamToString(input);
            } finally {
                session.disconnect();
            }
            // True means both the session and the channel connected. Any exception gives false and
            // leaves its message in output, which can be null.
            return true;
        } catch (Exception e) {
            this.output = e.getMessage();
        }
        return false;
    }
}

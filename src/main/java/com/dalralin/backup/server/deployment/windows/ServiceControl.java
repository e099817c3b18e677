/*
 * Drives the Windows service control manager of a remote host over DCE/RPC on the svcctl named
 * pipe, using NTLM credentials given at construction. The constructor binds one DcerpcHandle that
 * every method shares, so all requests go over the same connection. Callers first get a manager
 * handle, pass it to openService or createService to get a service handle, then use that handle to
 * start, stop, query, delete and close the service. Each method fills a request object, sends it
 * with sendrecv and turns a nonzero return code into an SmbException carrying that code.
 */
package com.dalralin.backup.server.deployment.windows;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.nio.file.AccessDeniedException;

import jcifs.context.SingletonContext;
import jcifs.dcerpc.DcerpcBinding;
import jcifs.dcerpc.DcerpcException;
import jcifs.dcerpc.DcerpcHandle;
import jcifs.dcerpc.msrpc.svcctl;
import jcifs.dcerpc.rpc;
import jcifs.smb.NtlmPasswordAuthenticator;
import jcifs.smb.SmbException;

public class ServiceControl {
    public static final String NAMED_PIPE = "\\pipe\\svcctl";

    static {
        // Registers the svcctl interface syntax once per class load, so the binding built in the
        // constructor can resolve the svcctl endpoint to its interface.
        DcerpcBinding.addInterface("svcctl", svcctl.getSyntax());
    }

    protected final String host;
    protected final String user;
    protected final String pass;
    protected final String domain;
    protected DcerpcHandle handle;

    public ServiceControl(String host, String user, String pass, String domain) throws UnknownHostException, MalformedURLException, DcerpcException {
        this.host = host;
        this.user = user;
        this.pass = pass;
        this.domain = domain;

        StringBuilder sb = new StringBuilder();
        sb.append("ncacn_np:");
        sb.append(host);
        sb.append("[");
        sb.append(NAMED_PIPE);
        sb.append("]");
        // For host "srv01" the binding string is ncacn_np:srv01[\pipe\svcctl], which is named-pipe
        // transport to that host; the credentials go into a context derived from the shared
        // singleton.
        this.handle = DcerpcHandle.getHandle(sb.toString(), SingletonContext.getInstance().withCredentials(new NtlmPasswordAuthenticator(domain, user, pass)));
    }

    public rpc.policy_handle getManagerHandle() throws DcerpcException, IOException {
        rpc.policy_handle managerHandle = new rpc.policy_handle();
        // 0xF003F: full access to the service control manager
        final svcctl.OpenSCManager openManagerRequest = new svcctl.OpenSCManager("\\\\" + this.host, null, 983103, managerHandle);
        try {
            this.handle.sendrecv(openManagerRequest);

            if (openManagerRequest.retval == 0)
                return managerHandle;

            // 5: access denied
            if (openManagerRequest.retval == 5) {
                // Wrapping an AccessDeniedException as the cause lets callers tell missing rights
                // apart from other failures.
                throw new SmbException("Failed to get SC Manager handle", new AccessDeniedException("SCManager"));
            }

            // Any other nonzero code becomes an SmbException built from that status value.
            throw new SmbException(openManagerRequest.retval, true);
        } catch (DcerpcException e) {
            throw e;
        }
    }


    public rpc.policy_handle openService(rpc.policy_handle policyHandle, String serviceName) throws DcerpcException, IOException {
        rpc.policy_handle serviceHandle = new rpc.policy_handle();
        final svcctl.OpenService openRequest = new svcctl.OpenService(policyHandle, serviceName, 983103, serviceHandle);
        try {
            this.handle.sendrecv(openRequest);
            // 1060: the service does not exist
            if (openRequest.retval == 1060) {
                // Callers must test for null before using the result, because a missing service is
                // not raised as an error here.
                return null;
            }
            return serviceHandle;
        } catch (DcerpcException e) {
            throw e;
        }
    }

    public void closeService(rpc.policy_handle serviceHandle) throws IOException {
        final svcctl.CloseServiceHandle closeRequest = new svcctl.CloseServiceHandle(serviceHandle);
        try {
            this.handle.sendrecv(closeRequest);
            if (closeRequest.retval != 0) {
                // A nonzero return means the handle was not closed, so the code is raised as an
                // SmbException.
                throw new SmbException(closeRequest.retval, true);
            }
        } catch (IOException ioe) {
            throw ioe;
        }
    }

    public rpc.policy_handle createService(rpc.policy_handle policyHandle,
                                           String serviceName,
                                           String displayName,
                                           String binaryPath) throws DcerpcException, IOException {
        rpc.policy_handle serviceHandle = new rpc.policy_handle();
        // own-process service, demand start, normal error control
        final svcctl.CreateServiceW createRequest = new svcctl.CreateServiceW(policyHandle, serviceName, displayName, 983103, 16, 3, 1, binaryPath, null, null, null, 0, null, null, 0, serviceHandle);
        try {
            this.handle.sendrecv(createRequest);
            if (createRequest.retval != 0) {
                throw new SmbException(createRequest.retval, true);
            }
            return serviceHandle;
        } catch (DcerpcException e) {
            throw e;
        }
    }


    public void deleteService(rpc.policy_handle serviceHandle) throws DcerpcException, IOException {
        final svcctl.DeleteService deleteRequest = new svcctl.DeleteService(serviceHandle);
        try {
            this.handle.sendrecv(deleteRequest);
            if (deleteRequest.retval != 0) {
                throw new SmbException(deleteRequest.retval, true);
            }
        } catch (DcerpcException e) {
            throw e;
        }
    }

    public void startService(rpc.policy_handle serviceHandle) throws DcerpcException, IOException {
        // Sends an empty argument list, so the service starts with no arguments.
        final svcctl.StartService startRequest = new svcctl.StartService(serviceHandle, 0, new String[0]);
        try {
            this.handle.sendrecv(startRequest);
            if (startRequest.retval != 0) {
                throw new SmbException(startRequest.retval, true);
            }
        } catch (DcerpcException e) {
            throw e;
        }
    }

    public svcctl.service_status stopService(rpc.policy_handle serviceHandle) throws DcerpcException, IOException {
        // Filled by the control response with the service's state right after the stop request,
        // which the caller can inspect or follow up with getServiceStatus.
        svcctl.service_status status = new svcctl.service_status();
        // 1: stop control code
        final svcctl.ControlService controlRequest = new svcctl.ControlService(serviceHandle, 1, status);
        try {
            this.handle.sendrecv(controlRequest);
            if (controlRequest.retval != 0) {
                throw new SmbException(controlRequest.retval, true);
            }
            return status;
        } catch (DcerpcException e) {
            throw e;
        }
    }

    public svcctl.service_status getServiceStatus(rpc.policy_handle serviceHandle) throws DcerpcException, IOException {
        svcctl.service_status status = new svcctl.service_status();
        final svcctl.QueryServiceStatus queryRequest = new svcctl.QueryServiceStatus(serviceHandle, status);
        try {
            this.handle.sendrecv(queryRequest);
            if (queryRequest.retval != 0) {
                throw new SmbException(queryRequest.retval, true);
            }
        } catch (DcerpcException e) {
            throw e;
        }
        // Reached only after a zero return code; the fields come from the server's reply.
        return status;
    }

}

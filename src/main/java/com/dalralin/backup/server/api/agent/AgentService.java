/*
 * JAX-WS web service contract for managing agents. The @WebParam names are the parameter names
 * clients see in the service description. Each operation declares the faults it may raise:
 * AccessControlFault, OperationFailedFault and UnknownObjectFault.
 */
package com.dalralin.backup.server.api.agent;

import com.dalralin.backup.server.api.AccessControlFault;
import com.dalralin.backup.server.api.OperationFailedFault;
import com.dalralin.backup.server.api.UnknownObjectFault;
import com.dalralin.backup.server.api.disksafe.Device;

import java.util.List;
import java.util.UUID;

import javax.jws.WebParam;
import javax.jws.WebService;

@WebService
public interface AgentService {
    /**
     * Takes the agent's fields as separate parameters. createAgentWithObject takes the same data
     * as one Agent.
     */
    @Deprecated
    public Agent createAgent(@WebParam(name = "hostname") String hostname,
            @WebParam(name = "portNumber") Integer portNumber, @WebParam(name = "description") String description,
            @WebParam(name = "databaseAddOnEnabled") Boolean databaseAddOnEnabled,
            @WebParam(name = "groupAgentPermissions") List<GroupAgentPermission> groupAgentPermissions,
            @WebParam(name = "userAgentPermissions") List<UserAgentPermission> userAgentPermissions
            ) throws AccessControlFault, OperationFailedFault, UnknownObjectFault;

    public Agent createAgentWithObject(@WebParam(name = "agent") Agent agent) throws AccessControlFault,
            OperationFailedFault, UnknownObjectFault;

    /**
     * The id is a java.util.UUID, as are the ids returned by getAgentIDs and getDefaultAgentId.
     */
    public Agent getAgentByID(@WebParam(name = "id") UUID id) throws AccessControlFault, UnknownObjectFault;

    public List<Agent> getAgents() throws AccessControlFault;

    public List<UUID> getAgentIDs() throws AccessControlFault, OperationFailedFault;

    public void updateAgent(@WebParam(name = "agent") Agent agent) throws AccessControlFault, OperationFailedFault,
            UnknownObjectFault;

    public void deleteAgent(@WebParam(name = "agent") Agent agent) throws AccessControlFault, OperationFailedFault,
            UnknownObjectFault;

    public void deleteAgentById(@WebParam(name = "id") UUID id) throws AccessControlFault, UnknownObjectFault,
            OperationFailedFault;

    /**
     * Retrieve the UUID used for the default agent.
     */
    public UUID getDefaultAgentId() throws AccessControlFault;

    /**
     * Lists the devices of the given agent as disk safe Device records.
     */
    public List<Device> getDevicesFromAgent(@WebParam(name = "agent") Agent agent) throws AccessControlFault,
            UnknownObjectFault, OperationFailedFault;

}

/*
 * Embeddable composite key that pairs a Group and an Agent, each joined through two UUID columns.
 * A missing referenced row loads as null instead of failing. equals and hashCode compare both
 * references and tolerate null. toString writes "groupId:agentId", and fromString reads that form
 * back by parsing both UUIDs and looking up the Group and Agent through EntityManagerFacade.
 */
package com.dalralin.backup.server.om.entity;

import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.om.uuid.UUIDFormatException;

import java.io.Serializable;

import javax.persistence.Embeddable;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;

import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

@Embeddable
public class GroupAgentPermissionPK implements Serializable{
	static final long serialVersionUID = 1L;
	
	 @ManyToOne(cascade={})
	 @NotFound(action=NotFoundAction.IGNORE)
	 @JoinColumns({
	@JoinColumn(name="GROUPIDLEAST", referencedColumnName="GROUPIDLEAST"),
	@JoinColumn(name="GROUPIDMOST", referencedColumnName="GROUPIDMOST")
	 })
	 protected Group group;
	 
	 @ManyToOne(cascade={})
	 @NotFound(action=NotFoundAction.IGNORE)
	 @JoinColumns({
	@JoinColumn(name="AGENTIDLEAST", referencedColumnName="AGENTIDLEAST"),
	@JoinColumn(name="AGENTIDMOST", referencedColumnName="AGENTIDMOST")
	 })
	 protected Agent agent;
	 
	 /**
	  * Protected no-argument form for the persistence provider. It leaves both references null.
	  */
	 protected GroupAgentPermissionPK(){
	 }
	 
	 public GroupAgentPermissionPK(Group group, Agent agent){
		 this();
		 this.group = group;
		 this.agent = agent;
	 }
	 
	 public Group getGroup(){
		return this.group;
	 }
	
	 public void setGroup(Group group){
		 this.group = group;
	 }
	
	 public Agent getAgent(){
		return this.agent;
	 }
	
	 public void setAgent(Agent agent){
		 this.agent = agent;
	 }
	 
	 
	 @Override
	 public String toString(){
		 // The group:agent form here is what fromString expects. fromString splits on ':' and
		 // needs exactly two parts, so the round trip works only while neither id's text contains
		 // a colon.
		 return this.group.getId()+":"+this.agent.getId();
	 }
	 
	 @Override
	 public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Mixes agent first and then group with multiplier 31, counting a null reference as 0, so
		// the result agrees with equals.
		result = prime * result + (agent == null ? 0 : agent.hashCode());
		result = prime * result + (group == null ? 0 : group.hashCode());
		return result;
	 }
	 
	 @Override
	 public boolean equals(Object obj) {
		if (this == obj) {
		    return true;
		}
		if (obj == null) {
		    return false;
		}
		if (getClass() != obj.getClass()) {
		    return false;
		}
		GroupAgentPermissionPK other = (GroupAgentPermissionPK) obj;
		if (agent == null) {
		    if (other.agent != null) {
		    	return false;
		    }
		} else if (!agent.equals(other.agent)) {
		    return false;
		}
		if (group == null) {
		    if (other.group != null) {
		    	return false;
		    }
		} else if (!group.equals(other.group)) {
		    return false;
		}
		return true;
	 }
	 
	 public static GroupAgentPermissionPK fromString(String inputString){
		 // String.split drops trailing empty strings. For example, "g:" yields one part and
		 // "a:b:c" yields three, and both are rejected by the length check.
		 String[] substrings = inputString.split(":");
		 if(substrings.length!=2){
			 throw new IllegalArgumentException("Invalid GroupAgentPermissionPK string");
		 }
		 
		 Group group = null;
		 Agent agent = null;
		 UUID groupUUID = null;
		 UUID agentUUID = null;
		 
		 // Each parse failure becomes an IllegalArgumentException naming which half was malformed.
		 // Both UUIDs are parsed before any lookup, so malformed input never reaches the entity
		 // manager.
		 try{
			 groupUUID = com.dalralin.backup.server.om.uuid.UUID.fromString(substrings[0]); 
		 }catch(UUIDFormatException e){
			 throw new IllegalArgumentException("Invalid group UUID string");
		 }
		 
		 try{
			 agentUUID = com.dalralin.backup.server.om.uuid.UUID.fromString(substrings[1]); 
		 }catch(UUIDFormatException e){
			 throw new IllegalArgumentException("Invalid agent UUID string");
		 }
		 
		 // The lookups run group first, then agent. Each missing entity throws
		 // IllegalArgumentException quoting the whole input string, so a returned key always holds
		 // two non-null references.
		 group = EntityManagerFacade.find(Group.class, groupUUID);
		 
		 if(group==null){
			 throw new IllegalArgumentException("No group found for UUID - "+inputString);
		 }
		 
		 agent = EntityManagerFacade.find(Agent.class, agentUUID);
		 
		 if(agent==null){
			 throw new IllegalArgumentException("No agent found for UUID - "+inputString);
		 }
		 
		 return new GroupAgentPermissionPK(group, agent);
	 }
}

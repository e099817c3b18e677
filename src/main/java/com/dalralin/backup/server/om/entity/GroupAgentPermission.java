/*
 * JPA entity granting one group a set of permissions on one agent. The row is keyed by the
 * embedded (group, agent) composite key, and the permissions are packed into an int bitmask in
 * PERMBITMASK. The two named queries fetch every such row for a given agent id or for a given
 * group id. The check methods treat the FULL bit as covering everything, and the add and remove
 * methods edit the mask bit by bit. The group and agent accessors read through id, so id must be
 * set before they are used.
 */
package com.dalralin.backup.server.om.entity;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

@Entity
@Table(name="GROUPAGENTPERMISSION", schema="R1DERBYUSER")
@NamedQueries({
@NamedQuery(
		name="getGroupPermissionsForAgent",
		query="SELECT x FROM GroupAgentPermission AS x WHERE x.id.agent.id = :agent"
	),
@NamedQuery(
		name="getGroupPermissionsForGroup",
		query="SELECT x FROM GroupAgentPermission AS x WHERE x.id.group.id = :group"
	)
})
public class GroupAgentPermission implements BaseEntity<GroupAgentPermissionPK>, AgentPermission{
	static final long serialVersionUID = 1L;
	
	 @EmbeddedId
	 protected GroupAgentPermissionPK id;
	 
	 @Column(name="PERMBITMASK")
	 protected int permissionsBitmask = 0;
	 
	 // Leaves id null for the persistence provider. getGroup, setGroup, getAgent and setAgent
	 // dereference id, so code building new rows should use the two-argument constructor.
	 protected GroupAgentPermission(){
	 }
	 
	 public GroupAgentPermission(Group group, Agent agent){
		 this();	 
		 this.id = new GroupAgentPermissionPK(group, agent);
	 }
	 
	 @Override
	 public GroupAgentPermissionPK getId() {
		 return id;
	 }

	 public void setId(GroupAgentPermissionPK id) {
		 this.id = id;
	 }
	 
	 public Group getGroup(){
		return this.id.getGroup();
	 }
	 
	 public void setGroup(Group group){
		 this.id.setGroup(group);
	 }
	
	 @Override
	 public Agent getAgent(){
		return this.id.getAgent();
	 }
	
	 @Override
	 public void setAgent(Agent agent){
		 this.id.setAgent(agent);
	 }
	
	 @Override
	 @Deprecated
	 public Set<GrantedAgentPermission> getPermissions() {
		 // Decodes the bitmask into GrantedAgentPermission values and returns a read-only copy, so
		 // changes to the returned set never reach the entity.
		 return Collections.unmodifiableSet(new HashSet<GrantedAgentPermission>(GrantedAgentPermission.getPermissions(permissionsBitmask)));
	 }
	
	 @Override
	 @Deprecated
	 public void setPermissions(Set<GrantedAgentPermission> permissions) {
		 // Replaces the whole mask with the encoding of the given set instead of merging into it.
		 this.permissionsBitmask = GrantedAgentPermission.getBitmask(permissions);
	 }
	 
	 @Override
	 public int getPermissionsBitmask() {
		 return permissionsBitmask;
	 }

	 @Override
	 public void setPermissionsBitmask(int permissionsBitmask) {
		 this.permissionsBitmask = permissionsBitmask;
	 }
	
	 // True if any of the FULL, USERS or AGENT bits is set. For example, a mask holding only USERS
	 // passes here and in canEditAgentUsers, but fails canEditAgentSettings.
	 public boolean canEditAgent(){
		//Has full agent permissions
		if((this.permissionsBitmask & GrantedAgentPermission.FULL.getBitmask()) != 0){
			return true;
		}
		//Has user-mgmt agent permissions
		if((this.permissionsBitmask & GrantedAgentPermission.USERS.getBitmask()) != 0){
			return true;
		}
		//Has edit-agent permissions
		if((this.permissionsBitmask & GrantedAgentPermission.AGENT.getBitmask()) != 0){
			return true;
		 }
		return false;
	 }
	
	 // Requires FULL or AGENT. The USERS bit alone is not enough to edit settings.
	 public boolean canEditAgentSettings(){
		//Has full agent permissions
		 if((this.permissionsBitmask & GrantedAgentPermission.FULL.getBitmask()) != 0){
			return true;
		 }
		 //Has edit-agent permissions
		 if((this.permissionsBitmask & GrantedAgentPermission.AGENT.getBitmask()) != 0){
			return true;
		 }
		return false;
	 }
	
	 // Requires FULL or USERS. The AGENT bit alone does not allow managing users.
	 public boolean canEditAgentUsers(){
		 //Has full agent permissions
		 if((this.permissionsBitmask & GrantedAgentPermission.FULL.getBitmask()) != 0){
			return true;
		 }
		 //Has user-mgmt agent permissions
		 if((this.permissionsBitmask & GrantedAgentPermission.USERS.getBitmask()) != 0){
			return true;
		 }
		return false;
    }
	 
	 @Override
    public boolean hasPermission(GrantedAgentPermission permission){
    	// A null permission is never granted. A set FULL bit grants any other permission.
    	// Otherwise it is enough for the mask to share one bit with the permission's bitmask.
    	if(permission==null){
    		return false;
    	}
    	if((this.permissionsBitmask & GrantedAgentPermission.FULL.getBitmask()) != 0){
    		return true;
    	}
		if((this.permissionsBitmask & permission.getBitmask()) != 0){
    		return true;
    	}
		return false;
    }
    
	 @Override
    public void addPermission(GrantedAgentPermission permission){
    	// Adding FULL wipes every other bit and leaves only FULL. Any other permission is OR'd in
    	// unless the mask is exactly FULL, so a FULL-only mask stays FULL-only.
    	if(GrantedAgentPermission.FULL.equals(permission)){
    		//Remove all and set only full
    		this.permissionsBitmask = GrantedAgentPermission.FULL.getBitmask();
    	}else if(GrantedAgentPermission.FULL.getBitmask() != this.permissionsBitmask){
    		this.permissionsBitmask |= permission.getBitmask();
    	}
    }
    
	 @Override
    public boolean removePermission(GrantedAgentPermission permission){
		// Clears the permission's bits and reports whether the mask actually changed. Removing a
		// permission that was not held returns false, and removing FULL from a FULL-only mask
		// leaves 0.
		int originalBitmask = this.permissionsBitmask;
		this.permissionsBitmask &= ~(permission.getBitmask());
		if(originalBitmask != this.permissionsBitmask){
	    	return true;
		}
		return false;
    } 
	 
	 @Override
	 public int hashCode() {
		 final int prime = 31;
		 int result = 1;
		 // Hashes and compares only the composite key, with a null id handled. equals also
		 // requires the exact same class.
		 result = prime * result
				+ ((id == null) ? 0 : id.hashCode());
		 return result;
	 }
	 
	 @Override
	 public boolean equals(Object obj) {
		 if (this == obj)
			 return true;
		 if (obj == null)
			 return false;
		 if (getClass() != obj.getClass())
			 return false;
		 GroupAgentPermission other = (GroupAgentPermission) obj;
		 if (id == null) {
			 if (other.id != null)
				 return false;
		 } else if (!id.equals(other.id))
			 return false;
		 return true;
	 }
	 
}

/*
 * Composite key pairing a recovery point number with a task execution context, with equality and
 * hashing over both parts. toString and fromString convert it to and from a colon-separated text
 * form, and fromString rebuilds the context by looking it up through EntityManagerFacade.
 */
package com.dalralin.backup.server.om.pojo;

import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.uuid.UUID;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class MergedRecoveryPointID implements Serializable {
    static final long serialVersionUID=1L;
    protected Long recoveryPointID;
    protected TaskExecutionContext taskExecutionContext;

    public MergedRecoveryPointID(){

    }

    public MergedRecoveryPointID(TaskExecutionContext ctx,Long parentRecoveryPointId){
        this.taskExecutionContext = ctx;
        this.recoveryPointID = parentRecoveryPointId;
    }

    public Long getRecoveryPointID() {
        return recoveryPointID;
    }

    public void setRecoveryPointID(Long recoveryPointID) {
        this.recoveryPointID = recoveryPointID;
    }

    public TaskExecutionContext getTaskExecutionContext() {
        return taskExecutionContext;
    }

    public void setTaskExecutionContext(TaskExecutionContext taskExecutionContext) {
        this.taskExecutionContext = taskExecutionContext;
    }

    @Override
    public String toString() {
        // Writes the number, a colon, then the context's id; for number 42 the text starts with
        // "42:" followed by that id.
        return recoveryPointID+":"+taskExecutionContext.getId();
    }

    /**
     * Reverses toString: split[0] must be a decimal number and becomes the Long, and split[1] is
     * parsed as a UUID and used to fetch the context; any text after a second colon is ignored.
     */
    public static MergedRecoveryPointID fromString(String stringRep){
        String[] split = stringRep.split(":");
        TaskExecutionContext ctx = EntityManagerFacade.findPOJO(TaskExecutionContext.class,UUID.fromString(split[1]));
        Long parentRecoveryPointID = new Long(split[0]);
        return new MergedRecoveryPointID(ctx,parentRecoveryPointID);
    }

    @Override
    public boolean equals(Object obj) {
        if(obj == null){
            return false;
        }
        if(obj == this){
            return true;
        }
        if(obj.getClass() != getClass()){
            return false;
        }

        MergedRecoveryPointID rhs = (MergedRecoveryPointID)obj;
        // Both the number and the context take part, so the same number under a different context
        // is a different key.
        return new EqualsBuilder()
                .append(this.recoveryPointID,rhs.recoveryPointID)
                .append(this.taskExecutionContext,rhs.taskExecutionContext)
                .isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(this.recoveryPointID)
                .append(this.taskExecutionContext)
                .toHashCode();
    }
}

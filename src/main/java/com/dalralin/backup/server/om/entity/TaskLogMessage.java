/*
 * JPA entity for one log message written during a task execution, keyed by the execution context
 * plus an index that is counted within that context. The constructors set the key, source, level,
 * message key, time and parameters. The index may be left null, in which case the pre-persist hook
 * looks up the highest index already stored for the context and assigns the next one. The message
 * time is copied on the way in and on the way out, so callers never share the stored Date.
 * Equality and hashing depend on the composite id alone.
 */
package com.dalralin.backup.server.om.entity;

import com.dalralin.backup.server.om.facade.PersistenceContext;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.logging.Level;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.PrePersist;
import javax.persistence.Query;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.hibernate.annotations.Index;

@Entity
@Table(name = "TASKLOGMESSAGE", schema = "R1DERBYUSER")
@NamedQueries({
		// Returns the highest index stored for one execution context, or null when that context
		// has no messages yet; beforePersist handles both results.
		@NamedQuery(name = "taskLogMessageMaxIDQuery", query = "SELECT MAX(x.id.index) FROM TaskLogMessage AS x WHERE x.id.taskExecutionContext = :taskExecutionContext"),
	})
public class TaskLogMessage implements BaseEntity<TaskLogMessagePK> {

	private static final long serialVersionUID = 1L;

	public static enum LogMessageSource { SERVER, AGENT }

	// Builds a message that came from an agent: the source is AGENT, the message key is fixed, and
	// the agent's own text is the only parameter; the time is copied, and null stays null.
	static public TaskLogMessage AGENT_MESSAGE(final TaskExecutionContext taskExecutionContext, final Level messageLevel, final Date messageTime, final String agentTaskMessageString) {
		return new TaskLogMessage(taskExecutionContext, LogMessageSource.AGENT, messageLevel, "Messages.Main.agent-task-message-string", messageTime, agentTaskMessageString);
	}

	@EmbeddedId
	protected TaskLogMessagePK id;

	// Defaults to SERVER; only the full constructor and the setter change it.
	@Column(name = "MESSAGESOURCE", nullable = false)
	private LogMessageSource messageSource = LogMessageSource.SERVER;

	@Column(name = "MESSAGETIME")
	@Index(name = "MESSAGETIMEINDEX")
	protected Date messageTime;

	@Column(name = "MESSAGEKEY", nullable = false)
	protected String messageKey;

	@Column(name = "MESSAGELEVEL", nullable = false)
	protected Level messageLevel;

	// All parameters go into a single column with a 32672-character limit.
	@Column(name = "MESSAGEPARAMETERS", nullable = false, length = 32672)
	protected ArrayList<Serializable> messageParameters = new ArrayList<Serializable>();

	// Server-side message stamped with the current time; the index stays null, so beforePersist
	// assigns it on insert.
	public TaskLogMessage(TaskExecutionContext taskExecutionContext, Level level, String messageKey, Serializable... parameters) {
		this(taskExecutionContext, LogMessageSource.SERVER, level, messageKey, Calendar.getInstance().getTime(), parameters);
	}

	// Leaves id null; every public constructor chains here and then builds the key itself.
	private TaskLogMessage() {
	}

	public TaskLogMessage(TaskExecutionContext taskExecutionContext) {
		this();
		this.id = new TaskLogMessagePK(taskExecutionContext);
	}

	// An explicit index makes beforePersist skip its lookup, because the hook runs only when the
	// index is null.
	public TaskLogMessage(TaskExecutionContext taskExecutionContext, Long index) {
		this(taskExecutionContext);

		this.id.setIndex(index);
	}

	public TaskLogMessage(TaskExecutionContext taskExecutionContext, LogMessageSource messageSource, Level level, String messageKey, Date messageTime, Serializable... parameters) {
		this();

		this.id = new TaskLogMessagePK(taskExecutionContext);
		this.messageSource = messageSource;
		this.messageKey = messageKey;
		this.messageLevel = level;

		// A null time stays null; otherwise a copy is kept so later changes to the caller's Date
		// don't alter the entity.
		if (messageTime == null) {
			this.messageTime = null;
		} else {
			this.messageTime = new Date(messageTime.getTime());
		}

		// The varargs are appended in order; an empty argument list leaves the parameter list
		// empty.
		for (Serializable parameter : parameters) {
			this.messageParameters.add(parameter);
		}
	}

	@Override
	public TaskLogMessagePK getId() {
		return id;
	}

	public void setId(TaskLogMessagePK id) {
		this.id = id;
	}

	// Delegates to the key, so id must be non-null whenever this or the other key accessors are
	// called.
	public Long getIndex() {
		return id.getIndex();
	}

	public void setIndex(Long id) {
		this.id.setIndex(id);
	}

	@Transient
	public TaskExecutionContext getTaskExecutionContext() {
		return id.getTaskExecutionContext();
	}

	public void setTaskExecutionContext(TaskExecutionContext taskExecutionContext) {
		this.id.setTaskExecutionContext(taskExecutionContext);
	}

	public LogMessageSource getMessageSource() {
		return messageSource;
	}

	public void setMessageSource(LogMessageSource messageSource) {
		this.messageSource = messageSource;
	}

	public Date getMessageTime() {
		if (this.messageTime == null) {
			return null;
		}

		return new Date(this.messageTime.getTime());
	}

	public void setMessageTime(Date messageTime) {
		if (messageTime == null) {
			this.messageTime = null;
		} else {
			this.messageTime = new Date(messageTime.getTime());
		}
	}

	public String getMessageKey() {
		return messageKey;
	}

	public void setMessageKey(String messageKey) {
		this.messageKey = messageKey;
	}

	public Level getMessageLevel() {
		return messageLevel;
	}

	public void setMessageLevel(Level messageLevel) {
		this.messageLevel = messageLevel;
	}

	// Returns the live list rather than a copy; callers that change it change the entity.
	public ArrayList<Serializable> getMessageParameters() {
		return messageParameters;
	}

	public void setMessageParameters(ArrayList<Serializable> messageParameters) {
		this.messageParameters = messageParameters;
	}
	
	// Runs before insert. It opens a separate persistence context, reads the current maximum index
	// for this context and stores max+1, or 1 when none exists; for example, if indexes 1 to 4 are
	// stored, the new message gets 5. finished() is reached only on success, while close() in the
	// finally block runs even when the query throws.
	@PrePersist
	public void beforePersist() {
		if (this.id.index == null) {
			PersistenceContext pc = PersistenceContext.getPc();
			try {
				Query query = pc.getEm().createNamedQuery("taskLogMessageMaxIDQuery");
				query.setParameter("taskExecutionContext", this.id.taskExecutionContext);
				Long maxID = (Long) query.getSingleResult();
	
				this.id.index = ((maxID == null) ? 1L : maxID + 1L);
				
				pc.finished();
			} finally {
				pc.close();
			}
		}
	}

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(final Object other) {
		if (other == null) {
			return false;
		}

		if (other == this) {
			return true;
		}

		if (other.getClass() != this.getClass()) {
			return false;
		}

		TaskLogMessage rhs = (TaskLogMessage) other;
		// Only the composite key is compared, so two messages with equal keys are equal whatever
		// their text or level.
		return new EqualsBuilder().append(this.id, rhs.id).isEquals();
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Hashes only the key with seeds 17 and 37, which matches equals.
		return new HashCodeBuilder(17, 37).append(this.id).toHashCode();
	}

}

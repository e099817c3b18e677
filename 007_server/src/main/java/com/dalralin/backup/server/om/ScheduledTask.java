/*
 * Wraps a scheduled task record with display and caching helpers. The most recent finished run is
 * fetched once from the peer client and kept until refresh() clears it. The recurrence type and
 * the task type are also cached, in fields inherited from BaseScheduledTask. Static helpers turn a
 * recurrence frequency code into a label and build a default recurrence. As an Option, an instance
 * offers its name as the label and its ID as the value, and toArray and toMapForApi expose the
 * same six fields.
 */
package com.dalralin.backup.server.om;

import com.dalralin.backup.server.om.client.PeerClientFactory;
import com.dalralin.backup.server.task.Task;
import com.dalralin.backup.server.web.util.recurrenceUtil.RecurrenceUtil;
import com.dalralin.util.uuid.UUID;
import com.dalralin.util.web.util.Option;

import edu.columbia.cpl.DayAndPosition;
import edu.columbia.cpl.Recurrence;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class ScheduledTask extends BaseScheduledTask implements Option {
	private static final long serialVersionUID = 1L;
	private static Logger logger = Logger.getLogger(ScheduledTask.class.getName());
	public ScheduledTask(String name, Host host, Task taskObj,
			Recurrence recurrence, int tid) {
		super(name,host,taskObj,recurrence,tid);
	}
	
	protected ScheduledTask(UUID scheduledTaskID){
		super(scheduledTaskID);
		this.init();
	}
	public ScheduledTask(String name, Host host, Task taskObj,
			Recurrence recurrence, boolean enabled) {
		super(name, host, taskObj, recurrence, enabled);
		
	}

	private void init(){

	}
	/**
	 * Cache for getLastTaskRun; null means not loaded yet or no ended run was found.
	 */
	TaskRun lastTaskRun = null;
	public TaskRun getLastTaskRun() throws OMException {
		
		
		// A not-found result leaves the cache null, so every later call asks the peer client again
		// until a run exists.
		if(this.lastTaskRun == null){
			try {
				this.lastTaskRun = PeerClientFactory.getPeerClientFactory().getTaskRunPeerClient().doGetLastEndedByScheduledTask(this);
			} catch (OMException e) {
				throw new OMException(strings[0], e);
			} catch (OMNotFoundException e) {
				this.lastTaskRun = null;
			}
		}
		return lastTaskRun;
	}
	
	/**
	 * Codes 0 to 7 each map to a fixed label. Any other code keeps the fallback built before the
	 * switch, strings[2] followed by the number, so 9 gives strings[2] + "9".
	 */
	public static String frequencyToString(int recurrenceType){
		String recurrenceTypeString = strings[2] + recurrenceType ;
		switch(recurrenceType){
		case 0:
			recurrenceTypeString = strings[7];
			break;
		case 1:
			recurrenceTypeString = strings[10];
			break;
		case 2:
			recurrenceTypeString = strings[4];
			break;
		case 3:
			recurrenceTypeString = strings[8];
			break;
		case 4:
			recurrenceTypeString = strings[9];
			break;
		case 5:
			recurrenceTypeString = strings[6];
			break;
		case 6:
			recurrenceTypeString = strings[3];
			break;
		case 7:
			recurrenceTypeString = strings[5];
			break;
		}
		return recurrenceTypeString;
	}
	public String getRecurrenceTypeAsString(){
		// -1 means the recurrence type has not been cached yet
		if(this.getRecurrenceType()==-1){
			// The frequency is read from the recurrence only once. After that the cached value is
			// used even if the recurrence changes.
			this.setRecurrenceType(this.getRecurrence().getFrequency());
		}
		return frequencyToString(this.getRecurrenceType());
		
	}
	
	public String getTaskName(){
		// Starts with a default name, which is returned if loading the task throws OMException.
		String taskName = strings[11];
		try {
			
			if(this.getTaskType()==null){
				// Caches the task's name as the task type, so getTask() runs at most once while
				// the type stays set.
				this.setTaskType(this.getTask().getTaskName());
			}
			taskName = this.getTaskType();
			
		} 
		catch ( OMException e) {
		}
		return taskName;
	}
	
	
	public Date getNextRunTime() {
		Date nextRunTime = null;
		if(recurrence != null){
			try {
				// Asks the recurrence for the next candidate start after the current time. A
				// NullPointerException from that call gives a null result, the same as having no
				// recurrence.
				Calendar candidate = recurrence.getCandidateStartTime(Calendar.getInstance(), true, false);
				nextRunTime = candidate.getTime();
			} catch(NullPointerException ne) {
				
			}
		}
		return nextRunTime;
	}
	
	public void refresh(){
		// Drops the cached run so the next getLastTaskRun call loads it again.
		lastTaskRun = null;
	}
	
	
	public static Recurrence createDefaultWeeklyRecurrence(int dayOfWeek){
		Recurrence r = new Recurrence(RecurrenceUtil.EPOCH,RecurrenceUtil.DURATION);
		// Uses frequency code 4 with interval 1, firing at 00:00 on the given day. The day is
		// paired with position 0.
		r.setFrequency(4);
		r.setInterval(1);
		r.setByDay(new DayAndPosition[]{new DayAndPosition(dayOfWeek,0)});
		r.setByHour(new int[]{0});
		r.setByMinute(new int[]{0});
		return r;
	}

	public static Recurrence createDefaultWeeklyRecurrence(){
		// Defaults the day argument to 1.
		return createDefaultWeeklyRecurrence(1);
	}
	
	@Override
	public String getLabel() {
		return this.getScheduledTaskName();
	}

	@Override
	public String getValue() {
		return this.getScheduledTaskID().toString();
	}

	public Task getClonedTask() throws OMException {
		Task orgTask = this.getTask();
		Task newTask;
		try {
			newTask = (Task) orgTask.clone();
		} catch (CloneNotSupportedException e) {
			// The class name of the task is added to the message; the original exception is not
			// attached.
			throw new OMException(strings[1] + orgTask.getClass().getName());
		}
		return newTask;
	}
	
	public Object[] toArray(){
		// The order of the values is fixed for callers that read by index. A missing host gives an
		// empty string instead of an ID.
		return new Object[]{getScheduledTaskID().toString(),
							new Boolean(isEnabled()),
							getScheduledTaskName(),
							(getHost() != null) ? getHost().getHostID().toString() : "",
							new Integer(recurrenceType),
							taskType};
	}
	
	/**
	 * Holds the same six values as toArray, keyed by entries of the strings table.
	 */
	public Map toMapForApi(){
		Map map = new HashMap();
		map.put(strings[14], getScheduledTaskID().toString());
		map.put(strings[16], new Boolean(isEnabled()));
		map.put(strings[13], getScheduledTaskName());
		map.put(strings[17], (getHost() != null) ? getHost().getHostID().toString() : "");
		map.put(strings[12], new Integer(recurrenceType));
		map.put(strings[15], taskType);
		return map;
	}
	
	// Strings are stored XOR-obfuscated with a repeating five-value key.
	private static String decode(String encoded){
		// Each char is XORed with one of five keys picked by its index mod 5, so index 7 uses the
		// case 2 key. Applying the method twice gives back the input.
		char[] chars = encoded.toCharArray();
		for(int i = 0; i < chars.length; i++){
			int key;
			switch(i % 5){
			case 0:
				key = 122;
				break;
			case 1:
				key = 62;
				break;
			case 2:
				key = 31;
				break;
			case 3:
				key = 25;
				break;
			default:
				key = 31;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
private static final String[] strings = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("")
		};
}

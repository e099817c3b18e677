/*
 * Lets a task manage its own scheduled entry. rescheduleForLater lengthens the retry interval and
 * moves the start forward, removeScheduledTask disables and deletes the entry and its runs, and
 * runFirstTime creates a new entry and registers it with the cron client. The first two work on
 * the scheduled task of the current run and log their failures instead of throwing them.
 * runFirstTime instead wraps its failures in WebException.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.cron.CronException;
import com.dalralin.backup.server.cron.client.CrontabClientFactory;
import com.dalralin.backup.server.om.Host;
import com.dalralin.backup.server.om.OMException;
import com.dalralin.backup.server.om.ScheduledTask;
import com.dalralin.backup.server.om.client.PeerClientFactory;
import com.dalralin.backup.server.task.log.TaskLog4JMsg;
import com.dalralin.util.web.WebException;

import edu.columbia.cpl.Duration;
import edu.columbia.cpl.Recurrence;

import java.io.Serializable;
import java.util.Calendar;

import org.apache.log4j.Logger;

public abstract class RetryingTask extends Task
  implements Serializable
{
  private static final long serialVersionUID = 1L;
  private static final String[] messages = {
    decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
  };
  private static Logger logger = Logger.getLogger(RetryingTask.class.getName());

  /**
   * 1440 minutes is one day, which caps the start offset added in rescheduleForLater.
   */
  private static final int MAXIMUM_MINUTELY_INTERVAL = 1440;
  private static final double INTERVAL_INCREASE_FACTOR = 1.5D;

  public void rescheduleForLater()
  {
    try
    {
      ScheduledTask task = this.run.getScheduledTask();
      Recurrence r = task.getRecurrence();
      r.setFrequency(1);

      // Back-off: interval 0 is raised to 1, and 1*1.5 truncates to 1, so it is bumped to 2. An
      // interval of 10 becomes 15, and 1000 becomes 1500, which is capped at 1440.
      int interval = r.getInterval();
      if (interval < 1) {
        interval = 1;
      }

      int factored_interval = (int)(interval * 1.5D);
      if (factored_interval <= interval) {
        factored_interval = interval + 1;
      }

      if (factored_interval > 1440) {
        factored_interval = 1440;
      }

      r.setInterval(factored_interval);
      Calendar start = Calendar.getInstance();
      // Field 12 is Calendar.MINUTE, so the next start is now plus the new interval in minutes.
      start.add(12, factored_interval);
      r.setDtStart(start);

      r.setDuration(new Duration(0, 0, 1));
      task.setRecurrence(r);
      // The recurrence is saved before the cron daemon is interrupted. If the save fails, the
      // interrupt is skipped and only the error is logged.
      task.save();

      CrontabClientFactory.getCrontabClient().interruptCronDaemon();
      logger.info(new TaskLog4JMsg(this.run.getTaskRunID(), messages[4] + factored_interval + messages[5]));
    }
    catch (OMException e)
    {
      logger.error(new TaskLog4JMsg(this.run.getTaskRunID(), messages[6] + e.getMessage()), e);
    } catch (CronException e) {
      logger.error(new TaskLog4JMsg(this.run.getTaskRunID(), messages[6] + e.getMessage()), e);
    }
  }

  public void removeScheduledTask() {
    try {
      ScheduledTask task = this.run.getScheduledTask();
      task.setEnabled(false);
      task.save();

      // The run is detached from the scheduled task before that task's runs are bulk-removed and
      // the task is deleted.
      this.run.setScheduledTask(null);

      PeerClientFactory.getPeerClientFactory().getTaskRunPeerClient().doRemoveAllFromScheduledTask(task);

      PeerClientFactory.getPeerClientFactory().getPeerClient().doDelete(task); } catch (OMException e) {
      logger.error(new TaskLog4JMsg(this.run.getTaskRunID(), messages[3]), e);
    }
  }

  public void runFirstTime(Host host) throws WebException
  {
    Recurrence r = new Recurrence();
    r.setFrequency(7);
    ScheduledTask task = new ScheduledTask(messages[2], host, this, r, true);
    try
    {
      // The new entry is saved before the cron client is told about it.
      task.save();
    } catch (OMException e) {
      throw new WebException(messages[0], e);
    }
    try
    {
      String passphrase = null;
      // Task types that carry a set, such as RestoreTask, pass their passphrase. All others pass
      // null.
      if ((this instanceof TaskForSet)) {
        passphrase = ((TaskForSet)this).getPassphrase();
      }
      CrontabClientFactory.getCrontabClient().newTask(host, this, task, task.getLastEditedBy(), passphrase);
    } catch (CronException e) {
      throw new WebException(messages[1], e);
    }
  }

  // Decodes an obfuscated string constant by XOR with a repeating five-value key.
  private static String decode(String value) {
    char[] chars = value.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 29;
          break;
        case 1:
          key = 26;
          break;
        case 2:
          key = 27;
          break;
        case 3:
          key = 119;
          break;
        default:
          key = 56;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}

/*
 * Formats the parts of a task-run report as plain text for an email: a summary of run counts per
 * state, one tab-separated line per run, and the log messages of a run, each part closed with the
 * CRLF newline constant. The start and end markers for the message and the task list are empty
 * strings, so plain text adds no wrapping around the parts. The finished text goes to
 * copyEmailReportMsgToEmail, which sets it as the body of the Email given to the constructor.
 * Fixed label text comes from the messages array by index.
 */
package com.dalralin.backup.server.task.util;

import com.dalralin.backup.server.om.OMException;
import com.dalralin.backup.server.om.TaskLogMsg;
import com.dalralin.backup.server.om.TaskRun;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.mail.Email;
import org.apache.commons.mail.EmailException;

public class PlainTextEmailReportMsg
  implements EmailReportMsg
{
  protected static final String CRLF = decode("");
  /**
   * Held by reference from the constructor; only its message body is set here.
   */
  private Email email;
  /**
   * Label fragments used by index: 0 stands in for a missing end time, 1 is the error line, 2 and
   * 3 surround a log level, 4 closes each summary entry, 5 is the heading, 6 sits between a state
   * name and its count, and 7 precedes the total.
   */
  private static final String[] messages = {
    decode(""),
    decode(""),
    decode(""),
    decode(""),
    decode(""),
    decode(""),
    decode(""),
    decode("")
  };

  // Decodes an obfuscated string constant by XOR-ing each character with a rotating mask.
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    int index = 0;
    do {
      int mask;
      switch (index % 5) {
        case 0:
          mask = 21;
          break;
        case 1:
          mask = 95;
          break;
        case 2:
          mask = 51;
          break;
        case 3:
          mask = 96;
          break;
        default:
          mask = 30;
          break;
      }
      chars[index] = (char) (chars[index] ^ mask);
      index++;
    } while (index < chars.length);
    return new String(chars).intern();
  }

  public PlainTextEmailReportMsg(Email email)
  {
    this.email = email;
  }

  @Override
  public void copyEmailReportMsgToEmail(String msg) throws EmailException {
    this.email.setMsg(msg);
  }

  @Override
  public String getEndMsgString() {
    return "";
  }

  @Override
  public String getEndTaskListString()
  {
    return "";
  }

  @Override
  public String getNewLine() {
    return CRLF;
  }

  /**
   * Writes the heading, a tab and the total, then one entry per state in the order of
   * taskRunStates, not the order of the map, and ends with three newlines to set the summary apart
   * from what follows.
   */
  @Override
  public String getReportSummaryString(long taskrunCount, HashMap taskrunStateOutcomeMap, int[] taskRunStates)
  {
    boolean debug = CPUserDir.loopGuard;

    StringBuffer buf = new StringBuffer();
    buf.append(messages[5]);
    buf.append(getNewLine());
    buf.append("\t");
    buf.append(messages[7] + taskrunCount + messages[4]);

    int[] states = taskRunStates;
    int stateCount = states.length; for (int index = 0; index < stateCount; ++index) { int state = states[index];
      // The map is looked up with a boxed Integer so that keys match by equality. A state with no
      // entry yields null, which string concatenation prints as "null".
      buf.append(StringUtils.capitalize(TaskRun.runStateToString(state)) + messages[6] + taskrunStateOutcomeMap.get(Integer.valueOf(state)) + messages[4]);
      if (debug) {
        break;
      }
    }
    buf.append(getNewLine());
    buf.append(getNewLine());
    buf.append(getNewLine());
    return buf.toString();
  }

  @Override
  public String getStartMsgString() {
    return "";
  }

  @Override
  public String getStartTaskListString()
  {
    return "";
  }

  /**
   * A null or empty collection skips the loop, but the closing newline is still appended, so empty
   * input gives just CRLF. Every element is cast to TaskLogMsg, so any other type throws
   * ClassCastException.
   */
  @Override
  public String taskLogMessagesToString(Collection msgs) {
    boolean debug = CPUserDir.loopGuard;
    StringBuffer buf = new StringBuffer();
    if ((msgs != null) && (!msgs.isEmpty())) {
      Iterator iterator = msgs.iterator();
      while (iterator.hasNext()) {
        TaskLogMsg msg = (TaskLogMsg)iterator.next();
        buf.append(messages[2]);
        buf.append(StringUtils.capitalize(msg.getLevel().toString()));
        buf.append(messages[3]);
        buf.append(msg.getMsg());
        buf.append(getNewLine());
        if (debug) {
          break;
        }
      }
    }
    buf.append(getNewLine());
    return buf.toString();
  }

  /**
   * Produces state, host, task name, start time and end time, separated by tabs, with a trailing
   * tab before the newline.
   */
  @Override
  public String taskRunToString(TaskRun run)
  {
    boolean debug = CPUserDir.loopGuard;
    StringBuffer buf = new StringBuffer();
    buf.append(StringUtils.capitalize(run.getRunStateString()));
    buf.append("\t");
    if (run.getHostID() != null) {
      try {
        buf.append(run.getHost().getHostName());
      }
      catch (OMException e) {
        // If the host record can't be loaded, the raw host ID fills the host column instead.
        buf.append("").append(run.getHostID()).append("");
        if (debug) {
          buf.append("");
        }
      }
    }
    else {
      // With no host ID, nothing is written, but the following tab still keeps the columns
      // aligned.
      buf.append("");
    }
    buf.append("\t");
    buf.append(run.getTaskName());
    buf.append("\t");
    buf.append(run.getTimeStarted());
    buf.append("\t");
    // A run without an end time shows the placeholder label rather than "null".
    if (run.getTimeEnded() == null) {
      buf.append(messages[0]);
      if (debug) {
        buf.append(run.getTimeEnded());
      }
    }
    else
    {
      buf.append(run.getTimeEnded());
    }
    buf.append("\t");
    buf.append(getNewLine());
    return buf.toString();
  }

  @Override
  public String getErrorGettingTaskLogMessagesString()
  {
    // The trailing newline makes whatever follows the error start on its own line.
    return messages[1] + getNewLine();
  }
}

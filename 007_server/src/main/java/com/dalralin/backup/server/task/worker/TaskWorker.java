/*
 * Base for task workers: it keeps the signal and run given at construction, and each subclass does
 * its job in doWork. updateRunProgress records progress on the run and logs OMException or
 * OMNotFoundException instead of throwing them, so a failed progress update doesn't stop the work.
 */
package com.dalralin.backup.server.task.worker;

import com.dalralin.backup.server.om.OMException;
import com.dalralin.backup.server.om.OMNotFoundException;
import com.dalralin.backup.server.om.TaskRun;
import com.dalralin.backup.server.task.TaskSignal;
import com.dalralin.util.ServerException;

import org.apache.log4j.Logger;

public abstract class TaskWorker
{
  private static Logger logger = Logger.getLogger(TaskWorker.class.getName());
  protected TaskSignal signal;
  protected TaskRun run;
  /**
   * Zero by default; GetPartitionsListWorker reads it once at the start of doWork.
   */
  public static int loopGuard = 0;
  private static final String progressErrorMessage = decode("");

  // Decodes an obfuscated string constant by XOR-ing each character with a rotating mask.
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    int index = 0;
    do {
      int mask;
      switch (index % 5) {
        case 0:
          mask = 123;
          break;
        case 1:
          mask = 102;
          break;
        case 2:
          mask = 105;
          break;
        case 3:
          mask = 17;
          break;
        default:
          mask = 56;
          break;
      }
      chars[index] = (char) (chars[index] ^ mask);
      index++;
    } while (index < chars.length);
    return new String(chars).intern();
  }

  public TaskWorker(TaskSignal signal, TaskRun run) {
    this.signal = signal;
    this.run = run;
  }

  public abstract void doWork()
    throws ServerException, InterruptedException;

  /**
   * Both exception types get the same log message; neither reaches the caller.
   */
  protected void updateRunProgress(int progress)
  {
    try {
      this.run.updateProgress(progress);
    }
    catch (OMException e) {
      logger.error(progressErrorMessage, e);
    }
    catch (OMNotFoundException e)
    {
      logger.error(progressErrorMessage, e);
    }
  }
}

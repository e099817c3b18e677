/*
 * A background thread that closes a SocketChannel when a TaskSignal asks for kill or stop, or when
 * its elapsed counter passes timeoutMs. Each pass sleeps for one interval and checks the signal.
 * While started is set, the pass waits in an inner loop until pause() clears started or the signal
 * is set. At the end of the pass it adds one interval to elapsedMs and tests the limit under the
 * object's lock, the same lock that the callers' setters take.
 */
package com.dalralin.backup.server.net;

import com.dalralin.backup.server.task.TaskSignal;

import java.io.IOException;
import java.nio.channels.SocketChannel;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;

public class SocketWatchdog extends Thread {
   private static final String[] monitorStrings;
   private final AtomicBoolean started;
   private final AtomicBoolean closing;
   private final AtomicBoolean closed;
   private static Logger log;
   private int timeoutMs;
   private int elapsedMs;
   private SocketChannel channel;
   private String statusMessage;
   private boolean timedOut;
   private String remoteAddress;
   /**
    * This value is static, so every instance shares it. It is the sleep length of both loops and
    * the step by which elapsedMs grows.
    */
   protected static int pollIntervalMs;
   private TaskSignal signal;

   // Decodes the XOR-obfuscated message strings.
   static {
      String[] encoded = new String[]{"", "", "", "", "", "", "", ""};
      int[] key = new int[]{108, 62, 117, 106, 3};
      monitorStrings = new String[encoded.length];
      for(int index = 0; index < encoded.length; ++index) {
         char[] chars = encoded[index].toCharArray();
         for(int pos = 0; pos < chars.length; ++pos) {
            chars[pos] = (char)(chars[pos] ^ key[pos % 5]);
         }
         monitorStrings[index] = new String(chars).intern();
      }
      log = Logger.getLogger(SocketWatchdog.class.getName());
      pollIntervalMs = 500;
   }

   public SocketWatchdog(int timeoutMs, SocketChannel channel, TaskSignal signal) {
      this.started = new AtomicBoolean(false);
      this.closing = new AtomicBoolean(false);
      this.closed = new AtomicBoolean(false);
      this.timeoutMs = timeoutMs;
      this.elapsedMs = 0;
      this.channel = channel;
      this.started.set(true);
      this.closing.set(false);
      this.timedOut = false;
      this.closed.set(false);
      this.statusMessage = new String();
      this.signal = signal;
      // The channel must already be connected, because Socket.getInetAddress() returns null on an
      // unconnected socket.
      this.remoteAddress = new String(this.channel.socket().getInetAddress().getHostAddress());
   }

   private void setStatus(String msg) {
      this.statusMessage = msg;
   }

   public boolean isTimedOut() {
      return this.timedOut;
   }

   public boolean isClosed() {
      return this.closed.get();
   }

   public String getStatus() {
      return this.statusMessage;
   }

   public synchronized void resetElapsed() {
      this.elapsedMs = 0;
   }

   /**
    * run() returns on its next pass without closing the channel.
    */
   public synchronized void requestStop() {
      this.closing.set(true);
      this.pause();
   }

   public synchronized void resumeWatch() {
      this.started.set(true);
   }

   /**
    * Clearing started releases run() from its inner wait. Zeroing elapsedMs makes the timeout
    * count from now.
    */
   public synchronized void pause() {
      this.elapsedMs = 0;
      this.started.set(false);
   }

   public synchronized void setTimeoutMs(int msecs) {
      this.timeoutMs = msecs;
   }

   private void markClosed() {
      this.closed.set(true);
   }

   private void close() {
      if(!this.closed.get()) {
         // When a signal has set closed, its status is kept instead of this message. timeoutMs /
         // 1000 truncates, so 1500 ms reads as 1.
         this.setStatus(monitorStrings[7] + this.timeoutMs / 1000 + monitorStrings[6] + this.remoteAddress + monitorStrings[5]);
      }

      this.timedOut = true;
      if(SocketWatchdog.log.isDebugEnabled()) {
         SocketWatchdog.log.debug(this.statusMessage);
      }

      try {
         this.channel.close();
      } catch (IOException e) {
         ;
      }

   }

   @Override
   public void run() {
      // testMode is read once, so later changes to AgentSocket.testMode do not affect a thread
      // that is already running.
      boolean testMode = AgentSocket.testMode;

      while(true) {
         try {
            Thread.sleep((long)pollIntervalMs);
            signalCheck:
            {
               if(this.signal != null && !this.closed.get()) {
                  if(this.signal.isKill()) {
                     this.setStatus(monitorStrings[0]);
                     if(SocketWatchdog.log.isTraceEnabled()) {
                        SocketWatchdog.log.trace(this.statusMessage);
                     }

                     this.markClosed();
                     if(!testMode) {
                        // Outside test mode a kill skips the stop check, while in test mode both
                        // checks run.
                        break signalCheck;
                     }
                  }

                  if(this.signal.isStop()) {
                     this.setStatus(monitorStrings[1]);
                     if(SocketWatchdog.log.isTraceEnabled()) {
                        SocketWatchdog.log.trace(this.statusMessage);
                     }

                     this.markClosed();
                  }
               }
            }

            if(this.closing.get()) {
               if(SocketWatchdog.log.isTraceEnabled()) {
                  SocketWatchdog.log.trace(monitorStrings[2]);
               }
               return;
            }

            if(!this.closed.get() && this.started.get()) {
               if(SocketWatchdog.log.isTraceEnabled()) {
                  SocketWatchdog.log.trace(monitorStrings[3]);
               }

               while(this.started.get() && (this.signal == null || !this.signal.isSignalSet())) {
                  Thread.sleep((long)pollIntervalMs);
                  if(testMode) {
                     break;
                  }
               }

               if(SocketWatchdog.log.isTraceEnabled()) {
                  SocketWatchdog.log.trace(monitorStrings[4]);
               }
            }
         } catch (InterruptedException e) {
            // Outside test mode, and while not closed, an interrupt restarts the pass without
            // counting any time.
            if(!this.closed.get() && !testMode) {
               continue;
            }
         }

         synchronized(this) {
            this.elapsedMs += pollIntervalMs;
            // With timeoutMs 2000 and 500 ms polls, the fifth counted pass makes elapsedMs 2500
            // and calls close(). close() does not set closed, and only requestStop ends the loop.
            if(this.closed.get() || this.elapsedMs > this.timeoutMs) {
               this.close();
            }

         }
      }
   }
}

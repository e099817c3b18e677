/*
 * Opens a TCP SocketChannel within a time limit. The blocking connect runs on a separate
 * ConnectThread while the caller's thread polls that thread's channel and error fields every 100
 * ms. Polling stops when either field is set or when the accumulated wait passes the timeout. The
 * String overload resolves the host first and then delegates.
 */
package com.dalralin.backup.server.net;

import com.dalralin.util.ServerException;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.nio.channels.SocketChannel;

public class SocketConnector2 {
   private static final String[] connectStrings;
   private static final int POLL_STEP_MS = 100;

   // Decodes the XOR-obfuscated message strings.
   static {
      String[] encoded = new String[]{"", "", "", "", ""};
      int[] key = new int[]{104, 86, 32, 106, 104};
      connectStrings = new String[encoded.length];
      for(int index = 0; index < encoded.length; ++index) {
         char[] chars = encoded[index].toCharArray();
         for(int pos = 0; pos < chars.length; ++pos) {
            chars[pos] = (char)(chars[pos] ^ key[pos % 5]);
         }
         connectStrings[index] = new String(chars).intern();
      }
   }

   /**
    * The timeout is counted in 100 ms sleep steps, not by the clock. With a timeout of 250, tdiff
    * goes 100, 200, 300 and the call throws after the third sleep, and with a timeout of 0 it
    * throws after one sleep.
    */
   public static SocketChannel connectTo(InetAddress host, int port, int timeout) throws InterruptedIOException, IOException {
      InetSocketAddress destAddr = new InetSocketAddress(host, port);
      SocketConnector2.ConnectThread ct = new SocketConnector2.ConnectThread(destAddr);
      ct.start();
      int tdiff = 0;
      String status = null;

      while(true) {
         if(ct.isConnected()) {
            return ct.getChannel();
         }

         if(ct.hasError()) {
            throw ct.getError();
         }

         try {
            Thread.sleep(100L);
         } catch (InterruptedException e) {
            ;
         }

         tdiff += 100;
         if(tdiff > timeout) {
            throw new InterruptedIOException(connectStrings[4] + host.getHostName() + connectStrings[2] + timeout + connectStrings[3]);
         }
      }
   }

   public static SocketChannel connectTo(String host, int port, int timeout) throws ServerException, IOException {
      InetAddress hostis = null;

      try {
         hostis = InetAddress.getByName(host);
      } catch (UnknownHostException e) {
         // The UnknownHostException is kept as the cause, which separates a resolution failure
         // from a connect IOException.
         throw new ServerException(connectStrings[1] + host + connectStrings[0], e);
      }

      return connectTo(hostis, port, timeout);
   }

   static class ConnectThread extends Thread {
      /**
       * This field is volatile so that the polling thread sees the channel once run() stores it.
       */
      private volatile SocketChannel channel = null;
      private InetSocketAddress address = null;
      private IOException error = null;

      public ConnectThread(InetSocketAddress dest) {
         this.address = dest;
      }

      @Override
      public void run() {
         SocketChannel tmp = null;

         try {
            tmp = SocketChannel.open(this.address);
         } catch (IOException e) {
            this.error = e;
            return;
         }

         // The channel is stored only after open returns successfully.
         this.channel = tmp;
      }

      public boolean isConnected() {
         return this.channel == null?false:true;
      }

      public boolean hasError() {
         return this.error == null?false:true;
      }

      public SocketChannel getChannel() {
         return this.channel;
      }

      public IOException getError() {
         return this.error;
      }
   }
}

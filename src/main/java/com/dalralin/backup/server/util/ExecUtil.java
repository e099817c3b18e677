/*
 * Runs an external program only after the file named by its first argument matches an expected
 * SHA-256 hex checksum. verifChecksumAndExec checks the arguments and hashes commandArgs[0], then
 * hands the whole array to exec. exec starts the process and closes its stdin. Two OutputThreads
 * drain stdout and stderr at the same time, and exec joins both before waiting for the exit code.
 * It then wraps both texts and the code in an ExecResult.
 */
package com.dalralin.backup.server.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.xml.bind.DatatypeConverter;

public class ExecUtil {
    /**
     * Reads a whole stream line by line into a StringBuilder, joining lines with '\n' and adding
     * no trailing newline. For example, the lines "a" and "b" give "a\nb", and an empty stream
     * gives "".
     */
    private static class OutputThread extends Thread {
        
        private InputStream inputStream     = null;
        private InputStreamReader inputStreamReader = null;
        private BufferedReader bufferedReader = null;
        
        private StringBuilder output = null;
        
        public OutputThread( InputStream inputStream ) {
            this.inputStream = inputStream;
            
            this.inputStreamReader = new InputStreamReader( this.inputStream, Charset.forName("UTF-8") );
            this.bufferedReader = new BufferedReader( this.inputStreamReader );
            this.output = new StringBuilder();
        }
        
        public StringBuilder getOutput() {
            return this.output;
        }
        
        @Override
        public void run() {
            String line = null;
            boolean first = true;
            try {
                try {
                    // readLine strips "\n", "\r" and "\r\n" terminators, so Windows-style line
                    // endings also come out as single '\n' separators.
                    while( ( line = bufferedReader.readLine() ) != null ) {
                        if( ! first ) {
                            this.output.append( '\n' );
                        }
                        first = false;
                        this.output.append( line );
                    }
                } finally {
                    bufferedReader.close();
                }
            } catch ( IOException e ) {
                
            } finally {                
                try {
                    inputStreamReader.close();
                } catch (IOException e) {}
            }
        }
    }
    
    private static boolean verifyChecksum( final String path, final String checksum ) throws ExecException {
        boolean verified = false;
        final File file = new File( path );
        try( InputStream fis = new FileInputStream( file ) ) {
            byte[] buffer = new byte[1024 * 4];
            int n = 0;
            final MessageDigest md = MessageDigest.getInstance("SHA-256");
            // The file is hashed in 4 KiB chunks, and the loop ends when read returns -1 at end of
            // file.
            while ( ( n = fis.read(buffer) ) > 0 ) {
                md.update(buffer, 0, n);
            }
            // Both sides are upper-cased, so the comparison ignores case: a lower-case "ab12…"
            // checksum matches the digest printed as "AB12…".
            final String hashString = DatatypeConverter.printHexBinary( md.digest() ).toUpperCase();
            if( hashString.equals( checksum.toUpperCase() ) ) {
                verified = true;
            }
        } catch (NoSuchAlgorithmException | IOException e) {
            // A missing or unreadable file is wrapped in ExecException and thrown, rather than
            // counted as a checksum mismatch.
            throw new ExecException( e, e.getMessage() );
        }
        
        return verified;
    }
    
    public static ExecResult verifChecksumAndExec( final String checksum, final String[] commandArgs ) throws ExecException {
        if( commandArgs == null || commandArgs.length < 1 ) {
            throw new ExecException( "Errors.you-must-provide-a-command-to-execute" );
        }
        
        // The same string is hashed as a file path and passed to Runtime.exec as the program, so
        // it must name the actual executable file.
        if( ! verifyChecksum( commandArgs[0], checksum ) ) {
            throw new ExecException( "Errors.could-not-verify-the-checksum-for-x", commandArgs[0] );
        }
        
        return exec( commandArgs );
    }
    
    private static ExecResult exec( final String[] commandArgs ) throws ExecException {
        if( commandArgs == null || commandArgs.length < 1 ) {
            throw new ExecException( "Errors.you-must-provide-a-command-to-execute" );
        }
        
        Process process = null;
        try {
            process = Runtime.getRuntime().exec( commandArgs );
            // Closing the child's stdin means a program that reads input sees end of stream at
            // once instead of waiting.
            process.getOutputStream().close();
            final InputStream is = process.getInputStream();
            final InputStream es = process.getErrorStream();
            
            final OutputThread it = new OutputThread( is );
            final OutputThread et = new OutputThread( es );
            // Draining both streams at once keeps the child from blocking on a full pipe for one
            // stream while the other is being read.
            it.start();
            et.start();
            // Joining both readers before waitFor ensures the StringBuilders hold all output when
            // the ExecResult is built.
            it.join();
            et.join();
                        
            final int exitCode = process.waitFor();
            return new ExecResult( it.getOutput(), et.getOutput(), exitCode );
        } catch ( IOException e ) {
            throw new ExecException( e.getMessage() );
        } catch (InterruptedException e) {
            throw new ExecException( e.getMessage() );
        }
    }
}

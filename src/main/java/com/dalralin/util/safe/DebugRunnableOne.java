/*
 * Holds one message string, built once when the class initializes, and logs it at debug level
 * through SafeScheduler's shared logger each time run is called.
 */
package com.dalralin.util.safe;

final class DebugRunnableOne implements Runnable {
    private static final String msg;

    static {
        // decode the message with a repeating five-character XOR key
        final char[] chars = "".toCharArray();
        int length = chars.length;
        for (int index = 0; length > index; index++) {
            char c = chars[index];
            // The position modulo 5 selects the key value, so the key repeats every five
            // characters; for example, index 7 gives key position 2, which the chain below maps to
            // 85.
            int keyIndex = index % 5;
            chars[index] = (char) (c ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 32 : 14 : 85 : 73 : 105));
        }
        // Interning returns the canonical pooled instance, so equal strings built elsewhere share
        // one object.
        msg = new String(chars).intern();
    }

    @Override
    public void run() {
        SafeScheduler.logger.debug(msg);
    }
}

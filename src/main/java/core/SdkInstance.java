/*
 * Gives each SDK instance its own Logger, to which callers pass message suppliers that become
 * android.util.Log lines.
 */
package core;

import android.util.Log;

import java.util.function.Supplier;

public class SdkInstance {

    public final Logger logger = new Logger();

    /**
     * Writes the SDK's log lines to android.util.Log under one tag. Level 1 is an error, 2 a
     * warning; anything else is a debug line.
     */
    public static class Logger {

        private static final String TAG = "InApp";

        public void log(Supplier<String> message) {
            logWithLevel(3, message);
        }

        /**
         * Passes a null throwable, so the line carries no stack trace.
         */
        public void logWithLevel(int level, Supplier<String> message) {
            logException(level, null, message);
        }

        public void logException(int level, Throwable throwable, Supplier<String> message) {
            // Only 1 and 2 are special; 3, which log passes, and any other value such as 0 or 5
            // fall through to Log.d.
            switch (level) {
                case 1:
                    Log.e(TAG, message.get(), throwable);
                    break;
                case 2:
                    Log.w(TAG, message.get(), throwable);
                    break;
                default:
                    Log.d(TAG, message.get(), throwable);
                    break;
            }
        }
    }
}

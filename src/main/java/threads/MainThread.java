/*
 * Lets code post work to the main thread. Each getHandler call makes a new Handler bound to the
 * main Looper rather than reusing one.
 */
package threads;

import android.os.Handler;
import android.os.Looper;

public final class MainThread {

    public static final Companion Companion = new Companion();

    private MainThread() {
    }

    public static final class Companion {

        private Companion() {
        }

        /** A handler that runs what it is given on the main thread. */
        public Handler getHandler() {
            return new Handler(Looper.getMainLooper());
        }
    }
}

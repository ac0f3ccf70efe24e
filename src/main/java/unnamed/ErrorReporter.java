/*
 * Logs an unexpected exception at error level, with its stack trace.
 */
package unnamed;

import android.util.Log;

public class ErrorReporter {

    public static void report(Exception e) {
        Log.e("ErrorReporter", "Unexpected error", e);
    }
}

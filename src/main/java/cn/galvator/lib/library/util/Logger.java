/*
 * Writes Android log lines tagged with the calling source file and prefixed with the calling
 * method and line, all gated by the enabled flag. Each level method first captures its caller into
 * shared static fields and then formats from them. That shared state is why all three level
 * methods are synchronized.
 */
package cn.galvator.lib.library.util;

public  class Logger {
    /**
     * Public and mutable, so any code can switch logging off globally.
     */
    public static boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }

    private static String formatMessage(String message) {
        StringBuffer buffer = new StringBuffer();

        buffer.append("[");
        buffer.append(callerMethod);
        buffer.append(":");
        buffer.append(callerLine);
        buffer.append("]");
        buffer.append(message);

        return buffer.toString();
    }

    static String callerFile;
    static String callerMethod;
    static int callerLine;

    private static void captureCaller(final StackTraceElement[] elems) {
        // Index 0 is the level method that created the Throwable and index 1 is its caller.
        // Creating the Throwable one call deeper would shift this index.
        callerFile = elems[1].getFileName();
        callerMethod = elems[1].getMethodName();
        callerLine = elems[1].getLineNumber();
    }

    public static synchronized void error(String message) {
        if (!isEnabled()) {
            return;
        }

        Throwable localThrowable = new Throwable();
        Logger.captureCaller(localThrowable.getStackTrace());

        android.util.Log.e(callerFile, formatMessage(message));
    }
    
    public static synchronized void info(String message) {
        if (!isEnabled()) {
            return;
        }

        Throwable localThrowable = new Throwable();
        Logger.captureCaller(localThrowable.getStackTrace());

        android.util.Log.i(callerFile, formatMessage(message));
    }
    
    public static synchronized void debug(String message) {
        if (!isEnabled()) {
            return;
        }

        Throwable localThrowable = new Throwable();
        Logger.captureCaller(localThrowable.getStackTrace());

        android.util.Log.d(callerFile, formatMessage(message));
    }
}

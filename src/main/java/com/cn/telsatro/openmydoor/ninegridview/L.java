/*
 * Routes log calls to android.util.Log with a tag and message built from the calling code's stack
 * frame. Each public method fixes a level and forwards an optional Throwable, message and format
 * arguments to log. log reads the caller's class, line and method, formats the message and picks
 * the matching Log call.
 */
package com.cn.telsatro.openmydoor.ninegridview;

import android.util.Log;

public final class L {

    private L() {
    }

    /**
     * The single-argument Throwable overloads pass a null message, so the logged text is just the
     * method name and "(): " followed by the stack trace.
     */
    public static void v(final Throwable t) {
        log(Log.VERBOSE, t, null);
    }

    /**
     * A call such as L.v("x") binds here rather than to v(Throwable), since a String is not a
     * Throwable; with no further arguments, args arrives as an empty array.
     */
    public static void v(final Object msg, final Object... args) {
        log(Log.VERBOSE, null, msg, args);
    }

    public static void v(final Throwable t, final Object msg, final Object... args) {
        log(Log.VERBOSE, t, msg, args);
    }

    public static void d(final Throwable t) {
        log(Log.DEBUG, t, null);
    }

    public static void d(final Object msg, final Object... args) {
        log(Log.DEBUG, null, msg, args);
    }

    public static void d(final Throwable t, final Object msg, final Object... args) {
        log(Log.DEBUG, t, msg, args);
    }

    public static void i(final Throwable t) {
        log(Log.INFO, t, null);
    }

    public static void i(final Object msg, final Object... args) {
        log(Log.INFO, null, msg, args);
    }

    public static void i(final Throwable t, final Object msg, final Object... args) {
        log(Log.INFO, t, msg, args);
    }

    public static void w(final Throwable t) {
        log(Log.WARN, t, null);
    }

    public static void w(final Object msg, final Object... args) {
        log(Log.WARN, null, msg, args);
    }

    public static void w(final Throwable t, final Object msg, final Object... args) {
        log(Log.WARN, t, msg, args);
    }

    public static void e(final Throwable t) {
        log(Log.ERROR, t, null);
    }

    public static void e(final Object msg, final Object... args) {
        log(Log.ERROR, null, msg, args);
    }

    public static void e(final Throwable t, final Object msg, final Object... args) {
        log(Log.ERROR, t, msg, args);
    }


    private static void log(final int level, final Throwable t, final Object msg, final Object... args) {
        // index 4 is the code that called one of the public logging methods
        final StackTraceElement stack = Thread.currentThread().getStackTrace()[4];
        final String className = stack.getClassName();
        final String subClassName = className.substring(className.lastIndexOf(".") + 1);
        final String tag = "[" + Thread.currentThread().getId() + "]"  + subClassName + "<" + stack.getLineNumber() + ">";
        final StringBuilder sb = new StringBuilder();
        sb.append(stack.getMethodName());
        sb.append("(): ");
        if (msg != null) {
            try {
                // args is null only when a caller passes a null array; an empty array still runs
                // String.format, so a % in a plain message is read as a format specifier.
                sb.append(args == null ? msg.toString() : String.format((String) msg, args));
            } catch (Exception e) {
                // A non-String msg or a malformed format ends here, and the raw msg text is logged
                // after a fixed notice instead of being lost.
                sb.append("日志格式化异常：").append(msg.toString());
                e.printStackTrace();
            }
        }

        switch (level) {
            case Log.VERBOSE:
                if (t != null) {
                    Log.v(tag, sb.toString(), t);
                } else {
                    Log.v(tag, sb.toString());
                }
                break;
            case Log.DEBUG:
                if (t != null) {
                    Log.d(tag, sb.toString(), t);
                } else {
                    Log.d(tag, sb.toString());
                }
                break;
            case Log.INFO:
                if (t != null) {
                    Log.i(tag, sb.toString(), t);
                } else {
                    Log.i(tag, sb.toString());
                }
                break;
            case Log.WARN:
                if (t != null) {
                    Log.w(tag, sb.toString(), t);
                } else {
                    Log.w(tag, sb.toString());
                }
                break;
            case Log.ERROR:
                if (t != null) {
                    Log.e(tag, sb.toString(), t);
                } else {
                    Log.e(tag, sb.toString());
                }
                break;
            default:
                break;
        }
    }
}

/*
 * Base exception that records no stack trace, because fillInStackTrace does nothing. TEST_RUN is
 * true when the Surefire test classpath property is set.
 */
package app.util;

public abstract class StacklessException extends Exception {

    public static final boolean TEST_RUN =
            System.getProperty("surefire.test.class.path") != null;
    public static final StackTraceElement[] EMPTY_STACK = new StackTraceElement[0];

    @Override
    public final synchronized Throwable fillInStackTrace() {
        return null;
    }
}

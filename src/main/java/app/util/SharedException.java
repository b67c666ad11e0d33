/*
 * Supplies one preallocated stackless exception for reuse, or a new instance per call in test
 * runs.
 */
package app.util;

public final class SharedException extends StacklessException {

    public static final SharedException SHARED = new SharedException();
    static {
        SHARED.setStackTrace(EMPTY_STACK);
    }

    public static SharedException obtain() {
        return TEST_RUN ? new SharedException() : SHARED;
    }
}

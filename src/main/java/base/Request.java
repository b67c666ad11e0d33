/*
 * Returns its argument unchanged or throws NullPointerException, so a check can wrap an expression
 * inline.
 */
package base;

/** Argument checks. */
public final class Request {
    private Request() {
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}

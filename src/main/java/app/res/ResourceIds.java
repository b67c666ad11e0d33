/*
 * Groups three compile-time int constants named as resource ids.
 */
package app.res;

public final class ResourceIds {
    public static final int firstResId = 2131361794;
    public static final int secondResId = 2131361823;
    public static final int thirdResId = 2131361835;
}

package app.location.internal;

/**
 * The client side of one location registration: the holder of its listener, and how many
 * notices have reached it.
 */
public final class k0_2 {
    private ja.i_2 holder;
    public int notices;

    public k0_2(ja.i_2 holder) {
        this.holder = holder;
    }

    public ja.i_2 a() {
        return holder;
    }

    public void b(ja.i_2 holder) {
        this.holder = holder;
    }

    /** A notice that the listener was reached. */
    public void c() {
        notices++;
    }
}

package app.location.internal;

/** The location API's client key. */
public final class m_2 {
    public static final ia.a_2.g_2 k = new ia.a_2.g_2();

    private m_2() {
    }
}

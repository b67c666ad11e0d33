package app.location.internal;

import app.location.internal.s0_2;

public final class LastLocationExecutor implements ja.p_2 {
    public static final LastLocationExecutor INSTANCE = new LastLocationExecutor();

    @Override
    public final void accept(Object obj, Object obj2) {
        rb.i_2 completionSource = (rb.i_2) obj2;
        s0_2 client = (s0_2) obj;
        // No state is kept and a new jb.l_2 is made per call, so INSTANCE can be shared.
        client.n0(new jb.l_2.a_2().a(), completionSource);
    }
}

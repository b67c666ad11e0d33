package app.location.internal;

public final class ResultListener implements ja.i_2.b_2 {
    public final LocationEventDispatcher owner;

    public ResultListener(LocationEventDispatcher locationEventDispatcher) {
        owner = locationEventDispatcher;
    }

    @Override
    public final void a(Object result) {
        // The result must be a jb.n_2; anything else throws ClassCastException here.
        jb.n_2 listener = (jb.n_2) result;
        owner.getClient().c();
    }

    @Override
    public final void b() {
    }
}

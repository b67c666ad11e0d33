package app.location.internal;

import com.google.android.gms.tasks.Task;

import app.location.internal.m_2;

public final class TaskResultNullifierAlt implements rb.b_2 {
    public static final TaskResultNullifierAlt INSTANCE = new TaskResultNullifierAlt();

    @Override
    public final Object a(Task task) {
        ia.a_2.g_2 clientKey = m_2.k;
        // Behaves like TaskResultNullifier: null for every task, whatever its outcome.
        return null;
    }
}

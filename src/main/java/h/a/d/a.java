package h.a.d;

import e.g.a.c.c0.k_2;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class a {

    public static final h.a.a a_5;

    static {
        // Each scheduler Callable is null-checked, then passed to k_2.k, and only the
        // single-thread result is kept in a_5; the other three results are discarded.
        h_2 singleCallable = new h_2();
        h.a.c.a.a.a(singleCallable, "Scheduler Callable can't be null");
        a_5 = k_2.k(singleCallable);

        b computationCallable = new b();
        h.a.c.a.a.a(computationCallable, "Scheduler Callable can't be null");
        k_2.k(computationCallable);

        c_2 ioCallable = new c_2();
        h.a.c.a.a.a(ioCallable, "Scheduler Callable can't be null");
        k_2.k(ioCallable);

        h.a.c.b.h_2 instance = h.a.c.b.h_2.a;

        f_2 newThreadCallable = new f_2();
        h.a.c.a.a.a(newThreadCallable, "Scheduler Callable can't be null");
        k_2.k(newThreadCallable);
    }

    /**
     * Wraps the given executor in a new h.a.c.b.b on every call, passing false as its second
     * argument.
     */
    public static h.a.a a(Executor executor) {
        return new h.a.c.b.b(executor, false);
    }

    public static final class b implements Callable {
        @Override
        public Object call() throws Exception {
            return a_2.a;
        }
    }

    public static final class h_2 implements Callable {
        @Override
        public Object call() throws Exception {
            return g_2.a;
        }
    }

    public static final class f_2 implements Callable {
        @Override
        public Object call() throws Exception {
            return e_2.a;
        }
    }

    public static final class c_2 implements Callable {
        @Override
        public Object call() throws Exception {
            return d_2.a;
        }
    }

    /**
     * Holder class, so its scheduler instance is created on first access to the field rather than
     * when the outer class loads.
     */
    public static final class e_2 {
        public static final h.a.a a = new h.a.c.b.d_2();
    }

    public static final class d_2 {
        public static final h.a.a a = new h.a.c.b.c_2();
    }

    public static final class a_2 {
        public static final h.a.a a = new h.a.c.b.a();
    }

    public static final class g_2 {
        public static final h.a.a a = new h.a.c.b.g_2();
    }
}

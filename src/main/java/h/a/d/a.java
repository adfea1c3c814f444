package h.a.d;

import io.reactivex.Scheduler;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.schedulers.ComputationScheduler;
import io.reactivex.internal.schedulers.ExecutorScheduler;
import io.reactivex.internal.schedulers.IoScheduler;
import io.reactivex.internal.schedulers.NewThreadScheduler;
import io.reactivex.internal.schedulers.SingleScheduler;
import io.reactivex.internal.schedulers.TrampolineScheduler;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class a {

    public static final Scheduler a_5;

    static {
        // Each scheduler Callable is null-checked, then passed to RxJavaPlugins, and only the
        // single-thread result is kept in a_5; the other three results are discarded.
        h_2 singleCallable = new h_2();
        ObjectHelper.requireNonNull(singleCallable, "Scheduler Callable can't be null");
        a_5 = RxJavaPlugins.initSingleScheduler(singleCallable);

        b computationCallable = new b();
        ObjectHelper.requireNonNull(computationCallable, "Scheduler Callable can't be null");
        RxJavaPlugins.initComputationScheduler(computationCallable);

        c_2 ioCallable = new c_2();
        ObjectHelper.requireNonNull(ioCallable, "Scheduler Callable can't be null");
        RxJavaPlugins.initIoScheduler(ioCallable);

        TrampolineScheduler instance = TrampolineScheduler.instance();

        f_2 newThreadCallable = new f_2();
        ObjectHelper.requireNonNull(newThreadCallable, "Scheduler Callable can't be null");
        RxJavaPlugins.initNewThreadScheduler(newThreadCallable);
    }

    /**
     * Wraps the given executor in a new ExecutorScheduler on every call, passing false as its second
     * argument.
     */
    public static Scheduler a(Executor executor) {
        return new ExecutorScheduler(executor, false);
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
        public static final Scheduler a = new NewThreadScheduler();
    }

    public static final class d_2 {
        public static final Scheduler a = new IoScheduler();
    }

    public static final class a_2 {
        public static final Scheduler a = new ComputationScheduler();
    }

    public static final class g_2 {
        public static final Scheduler a = new SingleScheduler();
    }
}

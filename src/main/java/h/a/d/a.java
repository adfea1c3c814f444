/*
 * Registers RxJava's single, computation, io and new-thread schedulers with RxJavaPlugins once,
 * when this class is first initialized, and exposes the single-thread result plus a factory for
 * executor-backed schedulers. Each Task Callable returns the DEFAULT of its matching Holder class,
 * so a scheduler is only constructed when its Holder is first touched through call(). The
 * trampoline scheduler is only looked up, not registered.
 */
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

    /**
     * Set once in the static block to whatever initSingleScheduler returns; nothing reassigns it.
     */
    public static final Scheduler SINGLE;

    static {
        // Each scheduler Callable is null-checked, then passed to RxJavaPlugins, and only the
        // single-thread result is kept in SINGLE; the other three results are discarded.
        SingleTask singleCallable = new SingleTask();
        ObjectHelper.requireNonNull(singleCallable, "Scheduler Callable can't be null");
        SINGLE = RxJavaPlugins.initSingleScheduler(singleCallable);

        ComputationTask computationCallable = new ComputationTask();
        ObjectHelper.requireNonNull(computationCallable, "Scheduler Callable can't be null");
        RxJavaPlugins.initComputationScheduler(computationCallable);

        IOTask ioCallable = new IOTask();
        ObjectHelper.requireNonNull(ioCallable, "Scheduler Callable can't be null");
        RxJavaPlugins.initIoScheduler(ioCallable);

        // Only touches the trampoline singleton; its return value is not kept.
        TrampolineScheduler.instance();

        NewThreadTask newThreadCallable = new NewThreadTask();
        ObjectHelper.requireNonNull(newThreadCallable, "Scheduler Callable can't be null");
        RxJavaPlugins.initNewThreadScheduler(newThreadCallable);
    }

    /**
     * Wraps the given executor in a new ExecutorScheduler on every call, passing false as its second
     * argument.
     */
    public static Scheduler from(Executor executor) {
        return new ExecutorScheduler(executor, false);
    }

    /**
     * Each Task's call() only reads its Holder's DEFAULT, so that Holder class, and its scheduler,
     * is initialized on the first call and reused afterwards.
     */
    public static final class ComputationTask implements Callable {
        @Override
        public Object call() throws Exception {
            return ComputationHolder.DEFAULT;
        }
    }

    public static final class SingleTask implements Callable {
        @Override
        public Object call() throws Exception {
            return SingleHolder.DEFAULT;
        }
    }

    public static final class NewThreadTask implements Callable {
        @Override
        public Object call() throws Exception {
            return NewThreadHolder.DEFAULT;
        }
    }

    public static final class IOTask implements Callable {
        @Override
        public Object call() throws Exception {
            return IoHolder.DEFAULT;
        }
    }

    /**
     * Each Holder builds its scheduler in a static initializer, which the JVM runs once, on first
     * access to DEFAULT, under class-initialization locking, so concurrent first calls see one
     * instance.
     */
    public static final class NewThreadHolder {
        public static final Scheduler DEFAULT = new NewThreadScheduler();
    }

    public static final class IoHolder {
        public static final Scheduler DEFAULT = new IoScheduler();
    }

    public static final class ComputationHolder {
        public static final Scheduler DEFAULT = new ComputationScheduler();
    }

    public static final class SingleHolder {
        public static final Scheduler DEFAULT = new SingleScheduler();
    }
}

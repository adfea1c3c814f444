package com.github.tony19.timber.loggly;

import android.util.Log;

import timber.log.Timber;

/**
 * Replaces timber-loggly's LogglyTree (com.github.tony19:timber-loggly; not served, and the Loggly
 * service can't be reached here): a Timber tree that writes what it is given to the device log,
 * keeping the priority and tag.
 */
public class LogglyTree extends Timber.Tree {
    /** The Loggly token is not used: nothing is sent. */
    public LogglyTree(String token) {
    }

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        Log.println(priority, tag != null ? tag : "Loggly", message);
    }
}

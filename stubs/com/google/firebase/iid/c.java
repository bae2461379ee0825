package com.google.firebase.iid;

import android.util.Pair;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the firebase-iid class (not served here) that app.firebase.PersistContinuation
 * reports finished requests to, under its obfuscated name: it keeps the pending request tasks by
 * their key pair and drops a pair's task once it has finished.
 */
public class c {
    private final Map<Pair, Task> pending = new HashMap<>();

    public synchronized Task b(Pair key, Task task) {
        pending.remove(key);
        return task;
    }
}

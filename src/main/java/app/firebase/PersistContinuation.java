/*
 * Continuation that passes the stored pair and the completed task to b on the held c object, then
 * returns the task itself as its result.
 */
package app.firebase;

import android.util.Pair;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.c;

public final class PersistContinuation implements Continuation {
  public final c instanceId;
  public final Pair pendingPair;

  public PersistContinuation(c instanceIdArg, Pair pendingPairArg) {
    this.instanceId = instanceIdArg;
    this.pendingPair = pendingPairArg;
  }

  @Override
  public final Object then(Task task) throws Exception {
    instanceId.b(pendingPair, task);
    return task;
  }
}

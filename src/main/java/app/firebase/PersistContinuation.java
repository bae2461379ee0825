package app.firebase;

import android.util.Pair;

import com.google.android.gms.tasks.a_2;
import com.google.firebase.iid.c;

public final class PersistContinuation implements a_2 {
  public final c instanceId;
  public final Pair pendingPair;

  public PersistContinuation(c instanceIdArg, Pair pendingPairArg) {
    this.instanceId = instanceIdArg;
    this.pendingPair = pendingPairArg;
  }

  /**
   * Passes the stored pair and the task to instanceId.b, then returns the task itself. Exceptions
   * from b propagate to the caller.
   */
  @Override
  public final Object a(com.google.android.gms.tasks.c task) throws Exception {
    instanceId.b(pendingPair, task);
    return task;
  }
}

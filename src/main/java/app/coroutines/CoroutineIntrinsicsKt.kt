package app.coroutines

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * Marker value returned by a suspending function that has actually suspended.
 */
fun getCoroutineSuspended(): Any = COROUTINE_SUSPENDED

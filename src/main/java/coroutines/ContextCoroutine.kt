// The coroutine implementation classes of the standard library are internal.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Runs block on receiver as a coroutine for a completion with a non-empty context; label tracks
 * the step, where 0 means not started, 1 started and 2 finished.
 */
internal class ContextCoroutine<R, T>(
    completion: Continuation<T>,
    context: CoroutineContext,
    private val block: suspend R.() -> T,
    private val receiver: R
) :
    ContinuationImpl(completion as Continuation<Any?>, context) {
    private var label = 0
    override fun invokeSuspend(result: Result<Any?>): Any? =
        when (label) {
            0 -> {
                label = 1
                // A failure passed to the first resume is thrown before block runs; otherwise
                // block gets this as its continuation, and a suspension marker or final value
                // returns directly.
                result.throwOnFailure()
                (block as Function2<R, Continuation<T>, Any?>).invoke(
                    receiver,
                    this
                )
            }
            // Resumption after block suspended: the value or exception goes back to the base
            // class, which passes it to completion.
            1 -> {
                label = 2
                result.getOrThrow()
            }
            else -> error("This coroutine had already completed")
        }
}

// The coroutine implementation classes of the standard library are internal.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl

/**
 * The same two-step state machine as ContextCoroutine, built on RestrictedContinuationImpl, whose
 * context is EmptyCoroutineContext.
 */
internal class EmptyContextCoroutine<R, T>(
    completion: Continuation<T>,
    private val block: suspend R.() -> T,
    private val receiver: R
) :
    RestrictedContinuationImpl(completion as Continuation<Any?>) {
    private var label = 0
    override fun invokeSuspend(result: Result<Any?>): Any? =
        when (label) {
            0 -> {
                label = 1
                // A failed start throws here, so block never runs; otherwise block runs with this
                // as its continuation.
                result.throwOnFailure()
                (block as Function2<R, Continuation<T>, Any?>).invoke(
                    receiver,
                    this
                )
            }
            // Resumption after a suspension returns the value for the base class to pass to
            // completion; any later resume reaches the error branch.
            1 -> {
                label = 2
                result.getOrThrow()
            }
            else -> error("This coroutine had already completed")
        }
}

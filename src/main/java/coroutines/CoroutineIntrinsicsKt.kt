// The coroutine implementation classes of the standard library are internal.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.probeCoroutineCreated

/**
 * Creates a coroutine that has not started yet; resuming the returned continuation with Unit
 * starts it, and no interceptor is applied.
 */
fun <R, T> (suspend R.() -> T).createCoroutineUnintercepted(
    receiver: R,
    completion: Continuation<T>
): Continuation<Unit> {
    // Lets debug probes wrap completion, and the wrapped one is used from here on.
    val completion1 = probeCoroutineCreated(completion)
    // Compiled suspend lambdas extend BaseContinuationImpl and build their own state machine,
    // while other implementations are wrapped by hand.
    return if (this is BaseContinuationImpl)
        create(receiver, completion1)
    else {
        val context = completion1.context
        // The restricted variant is chosen because it works only with an empty context.
        if (context === EmptyCoroutineContext)
            EmptyContextCoroutine(completion1, this, receiver)
        else {
            ContextCoroutine(completion1, context, this, receiver)
        }
    }
}

fun <T> Continuation<T>.intercepted(): Continuation<T> {
    // Only ContinuationImpl resolves and caches the context's interceptor; any other continuation
    // comes back unchanged.
    return (this as? ContinuationImpl)?.intercepted() ?: this
}

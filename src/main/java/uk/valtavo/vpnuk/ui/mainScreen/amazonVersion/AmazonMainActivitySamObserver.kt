/*
 * Wraps a one-argument function as a LiveData Observer and passes each new value to it.
 */
package uk.valtavo.vpnuk.ui.mainScreen.amazonVersion

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class AmazonMainActivitySamObserver(private val function: Function1<Any?, Unit>) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function


    /**
     * Equality and hash follow the wrapped function, so two wrappers around the same function
     * count as one observer.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }
}

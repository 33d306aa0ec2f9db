/*
 * Reports an asynchronous result: a value on success, nothing on failure.
 */
package push

interface ResultCallback<T> {
    fun onSuccess(result: T)
    fun onFailure()
}

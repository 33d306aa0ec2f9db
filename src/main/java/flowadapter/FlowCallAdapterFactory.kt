/*
 * Supplies a FlowCallAdapter for service methods returning Flow<T>, with T as the response type,
 * and returns null otherwise so Retrofit tries other factories.
 */
package flowadapter

import retrofit2.CallAdapter
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import kotlinx.coroutines.flow.Flow

/**
 * Creates a [FlowCallAdapter] for service methods whose return type is a [Flow].
 */
class FlowCallAdapterFactory : CallAdapter.Factory() {
    override fun get(
        returnType: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit,
    ): CallAdapter<*, *>? {
        if (getRawType(returnType) != Flow::class.java) {
            return null
        }
        // This is the upper bound of the first type argument, so Flow<String> and Flow<out String>
        // both give String.
        val observableType =
            getParameterUpperBound(0, returnType as ParameterizedType)
        return FlowCallAdapter<Any>(observableType)
    }
}

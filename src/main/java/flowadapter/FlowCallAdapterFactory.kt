package flowadapter

import fr.c0_2
import fr.c_2
import fr.y_2
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import kotlinx.coroutines.flow.Flow

/**
 * Creates a [FlowCallAdapter] for service methods whose return type is a [Flow].
 */
class FlowCallAdapterFactory : c_2.a_2() {
    override fun a(
        returnType: Type,
        annotations: Array<out Annotation>,
        retrofit: y_2,
    ): c_2<*, *>? {
        // Null means this factory does not handle return types other than Flow.
        if (c0_2.f(returnType) != Flow::class.java) {
            return null
        }
        val observableType =
            c0_2.e(0, returnType as ParameterizedType)
        return FlowCallAdapter<Any>(observableType)
    }
}

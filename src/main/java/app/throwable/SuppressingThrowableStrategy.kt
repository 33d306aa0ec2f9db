package app.throwable

import util.throwable.ThrowableSuppressor

/**
 * A default [util.throwable.ThrowableSuppressor] implementation that provides a suppress strategy.
 */
open class SuppressingThrowableStrategy : ThrowableSuppressor() {

    /**
     * Provides a platform specific API for adding a suppressed exception.
     *
     * @param cause the current throwable
     * @param exception the suppressed exception to add
     */
    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        // Throwable.addSuppressed exists only from API 19; a null level (not Android, or lookup
        // failed) uses it directly.
        if (SdkVersion.sdkInt != null && SdkVersion.sdkInt < 19) {
            super.addSuppressed(cause, exception)
        } else {
            cause.addSuppressed(exception)
        }
    }

    /**
     * Reflectively loads the [Build.VERSION.SDK_INT] field.
     */
    object SdkVersion {
        /**
         * The build version of the current platform
         */
        val sdkInt: Int? = try {
            // A lookup by name also works off-device; any failure gives null.
            val buildClass = Class.forName("android.os.Build\$VERSION")
            val sdkIntField = buildClass.getField("SDK_INT")
            val sdkInt = sdkIntField.get(null) as? Int
            // A zero, negative or non-Int value counts as unknown.
            if (sdkInt != null && sdkInt > 0) sdkInt else null
        } catch (e: Throwable) {
            null
        }
    }
}

/*
 * Throwable signalling a user-cancelled upload, carrying a fixed message.
 */
package app.upload

class UploadCancelledException : Throwable("User cancelled upload")

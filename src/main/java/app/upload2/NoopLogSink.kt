/*
 * Declares an empty UploadLog.LogSink, the type that UploadLog.sink holds.
 */
package app.upload2

class NoopLogSink : UploadLog.LogSink

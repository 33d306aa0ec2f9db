/*
 * Uses the provider's onCreate, which Android runs while the app process starts, to hand the
 * application context to TtsManager; the provider serves no data.
 */
package com.telrenia.android.localnews.widget.floatingx.impl.lifecycle

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import app.tts.TtsManager

class FxLifecycleProvider : ContentProvider() {

    override fun onCreate(): Boolean {
        context?.apply {
            // The context is cast to Application, so TtsManager keeps the process-wide context.
            TtsManager.context = this as Application
        }
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        // Every data operation does nothing: query, getType and insert return null, while delete
        // and update report zero rows.
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        return 0
    }
}

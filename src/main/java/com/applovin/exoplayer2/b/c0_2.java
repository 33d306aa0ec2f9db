/*
 * A Runnable that dispatches on a kind supplied to its constructor, working on two captured
 * objects. Kind 0 forwards an exception to g_2.a_2.d. Kind 1 reports an event name and button text
 * with an empty value array. Kind 2 adds a provider to a deferred set. Any other kind starts a tag
 * search on the subject activity.
 */
package com.applovin.exoplayer2.b;

import com.telrenia.android.localnews.ui.post.SelectSubjectActivity;

import kotlin.jvm.internal.Intrinsics;

import components.DeferredSet;

import inject.ValueProvider;

import suggest.EventReporter;

public final class c0_2 implements Runnable {

    public final int c;
    public final Object d;
    public final Object e;

    public c0_2(Object first, Object second, int kind) {
        this.c = kind;
        this.d = first;
        this.e = second;
    }

    @Override
    public final void run() {
        switch (c) {
            case 0:
                g_2.a_2.d((g_2.a_2) d, (Exception) e);
                return;
            case 1: {
                String queriedEvent = (String) d;
                String buttonText = (String) e;
                Intrinsics.checkNotNullParameter(queriedEvent, "$queriedEvent");
                // Null strings fail here with an exception, so no event is reported with missing
                // text.
                Intrinsics.checkNotNullParameter(buttonText, "$buttonText");

                EventReporter.instance.report(queriedEvent, buttonText, new float[0]);
                return;
            }

            case 2: {
                DeferredSet holderInit = (DeferredSet) d;
                ValueProvider provider = (ValueProvider) e;
                // The null check and the add run under the set's own lock, so another caller that
                // synchronizes on the same set cannot interleave with them.
                synchronized (holderInit) {
                    // Until the values exist, providers are queued instead of resolved.
                    if (holderInit.values == null) {
                        holderInit.providers.add(provider);
                    } else {
                        // Once values exist, the provider is resolved at once and only its value
                        // is kept, not the provider.
                        holderInit.values.add(provider.get());
                    }
                }

                return;
            }

            default: {
                SelectSubjectActivity selectSubjectActivity = (SelectSubjectActivity) d;
                String keyWord = (String) e;
                Intrinsics.checkNotNullParameter(selectSubjectActivity, "");
                Intrinsics.checkNotNullParameter(keyWord, "$keyWord");
                // A finishing or destroyed activity is left alone and the search is skipped.
                if (!selectSubjectActivity.isFinishing() && !selectSubjectActivity.isDestroyed()) {
                    selectSubjectActivity.startSearchTag(keyWord);
                }
                return;
            }
        }
    }
}

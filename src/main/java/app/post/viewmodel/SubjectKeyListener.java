/*
 * Starts a subject tag search from the search box when Enter is pressed. The search runs only when
 * the key code is 66 (KeyEvent.KEYCODE_ENTER), the trimmed text is not empty and isRapidClick
 * reports no rapid repeat; it then calls startSearchTag. false is returned for every key, so the
 * EditText still handles it.
 */
package app.post.viewmodel;

import android.view.KeyEvent;
import android.view.View;

import com.telrenia.android.localnews.ui.post.SelectSubjectActivity;

import com.telrenia.android.localnews.kr.databinding.ActivitySelectSubjectBinding;
import app.util3.NewsViewExtKt;
import kotlin.jvm.internal.Intrinsics;

public final class SubjectKeyListener implements View.OnKeyListener {
    public final ActivitySelectSubjectBinding binding;
    public final SelectSubjectActivity activity;

    @Override
    public final boolean onKey(View view, int i, KeyEvent event) {
        ActivitySelectSubjectBinding binding = this.binding;
        SelectSubjectActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(binding, "$this_apply");
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // The text is read and trimmed on every key, before the key check: "  rain " becomes
        // "rain", while "   " becomes empty and starts no search.
        String text = kotlin.text.StringsKt.trim((CharSequence) binding.etKey.getText().toString()).toString();
        if (i != 66) {
            return false;
        }
        if ((text.length() > 0) && !NewsViewExtKt.isRapidClick()) {
            activity.startSearchTag(text);
        }
        return false;
    }

    public SubjectKeyListener(ActivitySelectSubjectBinding binding, SelectSubjectActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }
}

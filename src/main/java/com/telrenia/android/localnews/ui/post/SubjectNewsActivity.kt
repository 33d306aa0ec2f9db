/*
 * Shows the posts for one subject. start puts the subject id and name into the intent. init reads
 * them back, sets the toolbar title, hides the right main menu and adds a SubjectFragment that
 * carries the id into the main content container. createBinding inflates the layout and binds it
 * with a FrameLayout root.
 */
package com.telrenia.android.localnews.ui.post

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.telrenia.android.localnews.kr.databinding.ActivitySubjectNewsBinding
import app.ui.base.BaseBindingActivity
import com.telrenia.android.localnews.kr.R
import java.util.Objects

class SubjectNewsActivity : BaseBindingActivity<ActivitySubjectNewsBinding>() {

    companion object {
        /**
         * id must not be -1, because init treats -1 as missing and closes the screen.
         */
        fun start(context: Context, id: Long, subjectName: String) {
            context.startActivity(Intent(context, SubjectNewsActivity::class.java).apply {
                putExtra("key_subject_id", id)
                putExtra("key_subject_name", subjectName)
            })
        }
    }

    override fun createBinding(content: ViewGroup?): ActivitySubjectNewsBinding {
        val view = layoutInflater.inflate(R.layout.activity_subject_news, content, false)
        // The root is checked for null and then cast, so a layout whose root is not a FrameLayout
        // makes the cast throw.
        Objects.requireNonNull(view, "rootView")
        val layout = view as FrameLayout
        return ActivitySubjectNewsBinding.bind(layout)
    }

    override fun init() {
        // -1 is returned when the extra is absent, so a screen opened without start finishes at
        // once and shows nothing.
        val subjectId = intent.getLongExtra("key_subject_id", -1)
        if (subjectId == -1L) {
            finish()
            return
        }
        val subjectName = intent.getStringExtra("key_subject_name") ?: ""
        setToolbarTitle(subjectName)
        mToolbarBinding.actionRightMainMenu.visibility = View.GONE
        try {
            val fragment: Fragment = SubjectFragment()
            val bundle = Bundle()
            bundle.putLong("key_subject_id", subjectId)
            fragment.arguments = bundle
            // commitAllowingStateLoss lets the add go through even after state is saved. Any
            // exception is printed, and the screen then stays open without its fragment.
            supportFragmentManager.beginTransaction()
                .add(
                    R.id.main_content, fragment,
                    SubjectFragment::class.java.name
                )
                .commitAllowingStateLoss()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun setupContent() {
    }
}

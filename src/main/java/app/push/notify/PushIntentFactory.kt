/*
 * Builds the PendingIntents that push notifications attach. These are activity intents into
 * MainActivity for news, tabs and bad weather, pop-up card activities that are real only on a
 * locked screen, and broadcasts for refresh, replace, next, previous and play actions. Every
 * builder calls PendingIntent.getActivity or getBroadcast with FLAG_UPDATE_CURRENT, adds
 * FLAG_IMMUTABLE on Android 12 and later, and returns null if creation throws. Request codes keep
 * PendingIntents apart: fixed codes for single intents, codes offset by a push or news id, and an
 * Objects.hash of push id, style and index for news pushes. The news style helpers all funnel into
 * createPendingIntent, which maps a push style to a MainActivity target type.
 */
package app.push.notify

import android.app.KeyguardManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import java.util.Objects
import app.util3.DeviceUtils as KeyguardUtils
import app.notify.ResidentRefreshReceiver
import app.notify.TTSPushReceiver
import app.push.NormalPushActivity
import app.push.WeatherPushActivity
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.ui.MainActivity
import com.telrenia.android.localnews.ui.push.MorningNightPaperActivity

object PushIntentFactory {

    /**
     * Builds a news push PendingIntent for any style, with the index taken from the item's comment
     * count.
     */
    fun newsPendingIntent(context: Context, pushId: Int, pushStyle: Int, news: News): PendingIntent? {

        // Fewer than 10 comments gives index 1, and 10 or more gives 2. Because the index enters
        // the request-code hash, the same push and style with 9 or 10 comments yields two
        // different PendingIntents.
        val index = if (news.commentCount < 10) 1 else 2

        return createPendingIntent(
            context,
            pushId,
            pushStyle,
            index,
            news
        )
    }

    /**
     * Push style 30024 maps to target type 20 in createPendingIntent, and index 6 sets this style
     * apart in the request-code hash.
     */
    fun createNewsIntentStyle6(context: Context, pushId: Int, news: News): PendingIntent? {
        return createPendingIntent(context, pushId, 30024, 6, news)
    }

    /**
     * Uses the fixed pushId 10008.
     */
    fun createNewsIntentStyle5(context: Context, news: News?): PendingIntent? {
        // Style 30017 maps to target type 15, and a null news item is passed on as it is.
        return createPendingIntent(context, 10008, 30017, 5, news)
    }

    fun morningPaperIntent(context: Context, isMorningPaper: Boolean): PendingIntent? {
        // When the screen is unlocked, pushCard returns an empty Intent, so the PendingIntent
        // wraps that instead of the paper activity.
        val intent = pushCard(Intent(NewsApplication.context, MorningNightPaperActivity::class.java).apply {
            action = if (isMorningPaper) "morning_paper" else "night_paper"
            putExtra("isMorningPaper", isMorningPaper)
        })
        // Morning and night share request code 30008; their actions keep them separate PendingIntents.
        return cardPendingIntent(context, 30008, intent)
    }

    /**
     * A push's pop-up card for its full-screen intent: on a locked screen the [card] activity, as
     * morningPaperIntent opens MorningNightPaperActivity; otherwise an empty Intent. NEW_TASK is
     * needed because the activity is launched from outside any activity.
     */
    fun pushCard(card: Intent): Intent {
        // The keyguard is read from the application context when the intent is built. The choice
        // therefore reflects the lock state at build time, not when the intent later fires.
        val keyguardManager =
            NewsApplication.context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        return if (KeyguardUtils.isScreenLocked(keyguardManager)) card.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) else Intent()
    }

    /** The weather card: style 1 today's weather, 2 the coming days, 3 a weather alert. */
    fun weatherCard(style: Int): Intent =
        pushCard(Intent(NewsApplication.context, WeatherPushActivity::class.java).putExtra("intent_key_style", style))

    /** The news card of news push [pushId]. */
    fun newsCard(pushId: Int, news: News): Intent = pushCard(
        Intent(NewsApplication.context, NormalPushActivity::class.java)
            .putExtra("intent_key_push_id", pushId).putExtra("intent_key_news", news.id)
    )

    /**
     * The caller picks the request code. Two cards with the same code and Intents that differ only
     * in extras share one PendingIntent, and FLAG_UPDATE_CURRENT swaps in the newer extras.
     */
    fun cardPendingIntent(context: Context, requestCode: Int, card: Intent): PendingIntent? {
        return try {
            // FLAG_IMMUTABLE is added from Android 12 (S), which requires a mutability flag;
            // earlier versions get FLAG_UPDATE_CURRENT alone.
            PendingIntent.getActivity(
                context,
                requestCode,
                card,
                PendingIntent.FLAG_UPDATE_CURRENT or (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else 0)
            )
        } catch (e: Throwable) {
            // Any Throwable is printed and turned into a null result, here and in every builder
            // below, so callers must handle a missing intent.
            e.printStackTrace()
            null
        }
    }

    fun newsDetailIntent(context: Context, noMain: Boolean, item: News?): PendingIntent? {
        // A null item gives id 0, so the request code below falls back to 30007.
        val id = item?.id ?: 0
        val newsId = item?.newsId ?: 0
        // Tab 21 is used when noMain is set and tab 7 otherwise; in both cases the item, possibly
        // null, goes to MainActivity.createDefaultIntent.
        val tab = if (noMain) {
            21
        } else {
            7
        }
        val intent = MainActivity.createDefaultIntent(
            tab,
            item
        )
        return try {
            // The request code is 30007 plus the news id, for example 30012 for id 5, so each news
            // item gets its own PendingIntent.
            PendingIntent.getActivity(
                context,
                30007 + id.toInt(),
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else 0)
            )
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Opens MainActivity on tab 19 with no news item, under the fixed request code 30022.
     */
    fun createNewsTab19Intent(context: Context): PendingIntent? {
        val intent = MainActivity.createDefaultIntent(
            19,
            null
        )
        return try {
            PendingIntent.getActivity(
                context,
                30022,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else 0)
            )
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Same as the tab 19 builder, but with tab 18 and request code 30021.
     */
    fun createNewsTab18Intent(context: Context): PendingIntent? {
        val intent = MainActivity.createDefaultIntent(
            18,
            null
        )
        return try {
            PendingIntent.getActivity(
                context,
                30021,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else 0)
            )
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Shared builder for news pushes. It maps pushStyle to a MainActivity target type, passes the
     * push id and index along, and keys the PendingIntent by all three.
     */
    fun createPendingIntent(
        context: Context,
        id: Int,
        pushStyle: Int,
        index: Int,
        news: News?
    ): PendingIntent? {
        // Maps the push style to the target type handed to MainActivity
        val nType = when (pushStyle) {
            // Style 30003 gives type 3, the same as any style not listed, which reaches the else
            // branch.
            30001 -> {
                2
            }
            30003 -> {
                3
            }
            30017 -> {
                15
            }
            30024 -> {
                20
            }
            30010 -> {
                10
            }
            30011 -> {
                100016
            }
            30014 -> {
                12
            }
            30015 -> {
                14
            }
            else -> 3
        }

        // MainActivity.createNewsIntent receives the type, the news item, the push id and the
        // index.
        val intent = MainActivity.createNewsIntent(nType, news, id, index)
        // Objects.hash folds the three ints into one code, so a different push id, style or index
        // normally yields a separate PendingIntent instead of updating an existing one.
        return try {
            // The request code is a hash of id, pushStyle and index together.
            PendingIntent.getActivity(
                context,
                Objects.hash(id, pushStyle, index),
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else 0)
            )
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Opens MainActivity through createBadWeatherIntent on tab 17 with its second argument false,
     * under the fixed request code 30005.
     */
    fun createTab17Intent(context: Context): PendingIntent? {
        val intent = MainActivity.createBadWeatherIntent(
            17, false
        )
        return try {
            PendingIntent.getActivity(
                context,
                30005,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else 0)
            )
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    /**
     * A broadcast with the action INTENT_KEY_FROM, using 40001 both as its request code and as the
     * INTENT_KEY_ID extra.
     */
    fun createFromBroadcast(context: Context): PendingIntent? {
        return try {
            PendingIntent.getBroadcast(
                context,
                40001, Intent("INTENT_KEY_FROM").apply {
                    putExtra("INTENT_KEY_ID", 40001)
                },
                PendingIntent.FLAG_UPDATE_CURRENT or (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else 0)
            )
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    /**
     * The request code is 30023 plus pushId, for example 50024 for push 20001, which gives one
     * replace broadcast per push. The push id and group travel as extras.
     */
    fun createPushReplaceBroadcast(
        context: Context, pushId: Int, pushGroup: Int
    ): PendingIntent? {
        return try {
            PendingIntent.getBroadcast(
                context,
                30023 + pushId, Intent("NEWS_PUSH_REPACE_ACTION").apply {
                    putExtra("intent_key_push_id", pushId)
                    putExtra("intent_key_push_group", pushGroup)
                },
                PendingIntent.FLAG_UPDATE_CURRENT or (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else 0)
            )
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Wraps ResidentRefreshReceiver.createIntent(1) under the fixed request code 30002.
     */
    fun createPushActionBroadcast(context: Context): PendingIntent? {
        return try {
            PendingIntent.getBroadcast(
                context,
                30002, ResidentRefreshReceiver.createIntent(1),
                PendingIntent.FLAG_UPDATE_CURRENT or (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else 0)
            )
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    /**
     * The next, play and INTENT_KEY_PRE broadcasts all use request code 30010. They stay separate
     * PendingIntents only as long as their Intents differ in action or target.
     */
    fun createNextBroadcast(context: Context): PendingIntent? {
        return try {
            PendingIntent.getBroadcast(
                context,
                30010, Intent("com.telrenia.android.localnews.kr_INTENT_KEY_NEXT"),
                PendingIntent.FLAG_UPDATE_CURRENT or (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else 0)
            )
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Wraps TTSPushReceiver.playIntent() under the same request code 30010 as the next and
     * INTENT_KEY_PRE broadcasts.
     */
    fun createAlternateBroadcast(context: Context): PendingIntent? {
        return try {
            PendingIntent.getBroadcast(
                context,
                30010, TTSPushReceiver.playIntent(),
                PendingIntent.FLAG_UPDATE_CURRENT or (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else 0)
            )
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Same pattern as createNextBroadcast, but with the INTENT_KEY_PRE action.
     */
    fun createPreBroadcast(context: Context): PendingIntent? {
        return try {
            PendingIntent.getBroadcast(
                context,
                30010, Intent("com.telrenia.android.localnews.kr_INTENT_KEY_PRE"),
                PendingIntent.FLAG_UPDATE_CURRENT or (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else 0)
            )
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Style3 and Style4 differ only in index, 3 versus 4, giving different request codes.
     */
    fun createNewsIntentStyle3(context: Context, pushId: Int, news: News?): PendingIntent? {
        // Push style 30015 maps to target type 14 in createPendingIntent.
        return createPendingIntent(context, pushId, 30015, 3, news)
    }

    /**
     * A null news item passes through unchanged to MainActivity.createNewsIntent.
     */
    fun createNewsIntentStyle4(context: Context, pushId: Int, news: News?): PendingIntent? {
        return createPendingIntent(context, pushId, 30015, 4, news)
    }
}

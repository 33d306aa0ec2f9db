/*
 * Runnable with a target and an argument, with kind choosing one of three actions. Kind 0 delivers
 * table names received from another process to every local observer of a MediaAdapter except
 * MultiInstanceClient's own ClientObserver. Kind 1 forwards decoder counters to an audio event
 * dispatcher. Any other kind may show a share guide above a view on the news detail screen. This
 * needs a news item marked as a post discussion and an MMKV flag that reads false.
 */
package app.dispatch;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.telrenia.android.localnews.model.News;
import com.telrenia.android.localnews.ui.news.detail.NewsDetailActivity;
import com.tencent.mmkv.MMKV;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import app.collection.ObserverMap;
import app.dialog.GuideSharePostDialog;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

public final class TableRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object arg;

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                MultiInstanceClient client = (MultiInstanceClient) target;
                String[] strArr = (String[]) arg;
                Intrinsics.checkNotNullParameter(client, "this$0");
                Intrinsics.checkNotNullParameter(strArr, "$tables");
                MediaAdapter tracker = client.tracker;
                // Arrays.copyOf gives the observers an array separate from the one passed in with
                // the binder call.
                String[] resultTables = (String[]) Arrays.copyOf(strArr, strArr.length);
                Objects.requireNonNull(tracker);
                Intrinsics.checkNotNullParameter(resultTables, "tables");
                // Iterating under the observerMap lock stops code that takes the same lock from
                // adding or removing observers mid-loop.
                synchronized (tracker.observerMap) {
                    Iterator<Map.Entry<MediaAdapter.Observer, MediaAdapter.ObserverWrapper>> it = tracker.observerMap.iterator();
                    while (true) {
                        ObserverMap.EntryIterator entryIterator = (ObserverMap.EntryIterator) it;
                        if (entryIterator.hasNext()) {
                            Map.Entry entry = (Map.Entry) entryIterator.next();
                            Intrinsics.checkNotNullExpressionValue(entry, "(observer, wrapper)");
                            MediaAdapter.Observer observer = (MediaAdapter.Observer) entry.getKey();
                            MediaAdapter.ObserverWrapper wrapper = (MediaAdapter.ObserverWrapper) entry.getValue();
                            Objects.requireNonNull(observer);
                            // Every observer except the multi-instance client's own ClientObserver
                            // is notified with the copied names.
                            if (!(observer instanceof MultiInstanceClient.ClientObserver)) {
                                wrapper.notifyByTableNames(resultTables);
                            }
                        } else {
                            return;
                        }
                    }
                }
            }
            case 1: {
                AudioRendererEventListener.EventDispatcher.j((AudioRendererEventListener.EventDispatcher) target,
                        (DecoderCounters) arg);
                return;
            }
            default: {
                NewsDetailActivity newsDetailActivity = (NewsDetailActivity) target;
                View view = (View) arg;
                Intrinsics.checkNotNullParameter(newsDetailActivity, "this$0");
                Intrinsics.checkNotNullParameter(view, "$view");
                News news = newsDetailActivity.getNews();
                if (news != null) {
                    // The dialog comes from the activity's Kotlin Lazy holder, so it is created on
                    // first access and reused after that.
                    GuideSharePostDialog guideSharePostDialog = (GuideSharePostDialog) newsDetailActivity.serviceLazy.getValue();
                    FragmentManager supportFragmentManager = newsDetailActivity.getSupportFragmentManager();
                    Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
                    Objects.requireNonNull(guideSharePostDialog);
                    // Only news marked as a post discussion can show the guide.
                    if (news.isNewsPostDiscuss()) {
                        boolean shown = false;
                        try {
                            // If reading MMKV fails, shown stays false and the guide is still
                            // offered.
                            shown = MMKV.defaultMMKV().decodeBool("key_show_guide_post_share", false);
                        } catch (Exception e) {
                            e.toString();
                        }
                        if (!shown) {
                            try {
                                int[] iArr = new int[2];
                                view.getLocationOnScreen(iArr);
                                // Positions the dialog above the view: the margin is the view's
                                // top on screen minus one and a half view heights. For example, a
                                // 100 px tall view at y = 800 gives 800 - 150 = 650.
                                guideSharePostDialog.setMargin((int) (((double) iArr[1]) - (((double) view.getHeight()) * 1.5d)));
                                guideSharePostDialog.setBottomAligned(false);
                                guideSharePostDialog.showFragment(supportFragmentManager);
                                return;
                            } catch (Throwable th) {
                                th.printStackTrace();
                                return;
                            }
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            }
        }
    }

    public TableRunnable(Object target, Object arg, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }
}

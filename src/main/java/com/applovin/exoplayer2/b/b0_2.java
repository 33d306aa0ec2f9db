/*
 * A Runnable that picks one of three actions from the kind given to its constructor. Kind 0
 * forwards to g_2.a_2.b. Kind 1 binds a news card's cover images from a post. Any other kind
 * schedules a feed update on the For You fragment's root view one second later.
 */
package com.applovin.exoplayer2.b;

import android.view.View;

import com.telrenia.android.localnews.model.PostContent;
import com.telrenia.android.localnews.model.PostContentImage;
import com.telrenia.android.localnews.widget.CoverImageView;

import java.util.ArrayList;
import java.util.Iterator;

import adapter.holder.NewsCardViewHolder;

import foryou.FeedUpdateTask;
import app.foryou.ForYouFragment;

import collections.CollectionUtils;

import com.telrenia.android.localnews.kr.databinding.FragmentForyouBinding;

import feed.FeedResponse;

import kotlin.jvm.internal.Intrinsics;

public final class b0_2 implements Runnable {
    public final int c;
    public final Object d;
    public final Object e;

    public b0_2(Object first, Object second, int kind) {
        this.c = kind;
        this.d = first;
        this.e = second;
    }

    @Override
    public final void run() {
        switch (c) {
            case 0: {
                g_2.a_2.b((g_2.a_2) d, (com.applovin.exoplayer2.c.e_2) e);
                return;
            }
            case 1: {
                NewsCardViewHolder holder = (NewsCardViewHolder) d;
                PostContent postContent = (PostContent) e;
                // A null holder or post fails here with an exception before any view is touched.
                Intrinsics.checkNotNullParameter(holder, "");
                Intrinsics.checkNotNullParameter(postContent, "$postContent");
                CoverImageView coverImageView = holder.getBinding().coverContent;
                Intrinsics.checkNotNullExpressionValue(coverImageView, "binding.coverContent");
                // Two passes over the same image list build parallel lists, big URLs first and
                // then thumbnail URLs, so position i in each list refers to the same image.
                Iterable imgList = postContent.getImgList();
                ArrayList arrayList = new ArrayList(CollectionUtils.sizeOrDefault(imgList));
                Iterator it = ((Iterable) imgList).iterator();
                while (it.hasNext()) {
                    arrayList.add(((PostContentImage) it.next()).getBigUrl());
                }
                Iterable imgList2 = postContent.getImgList();
                ArrayList arrayList2 = new ArrayList(CollectionUtils.sizeOrDefault(imgList2));
                Iterator it2 = ((Iterable) imgList2).iterator();
                while (it2.hasNext()) {
                    arrayList2.add(((PostContentImage) it2.next()).getThumbUrl());
                }
                // Both lists go in together, so a post with three images passes three large URLs
                // and three thumbnails in matching order.
                CoverImageView.bindImagesWithDefaults(coverImageView, arrayList, arrayList2, 4, 8);
                return;
            }

            default: {
                ForYouFragment forYouFragment = (ForYouFragment) d;
                FeedResponse feedResponse = (FeedResponse) e;
                FragmentForyouBinding binding = (FragmentForyouBinding) forYouFragment.binding;
                // A null binding or a null root view drops the update; nothing is retried.
                if (binding != null) {
                    View view = binding.getRoot();
                    if (view != null) {
                        // After 1000 ms the view's message queue runs a FeedUpdateTask holding the
                        // fragment and response captured when this runnable was built.
                        view.postDelayed(new FeedUpdateTask(forYouFragment, feedResponse), 1000L);
                    }
                }
                return;
            }
        }

    }
}

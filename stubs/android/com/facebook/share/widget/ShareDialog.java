// Stand-in for the Facebook Share SDK (ShareDialog): there is no app to share through, so a link is
// handed to the system share sheet (ACTION_SEND), a photo share likewise, and the registered callback
// gets onSuccess once the sheet is started, or onError when nothing can take it.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

public class ShareDialog {
    private final Activity activity;
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public void show(ShareContent content) {
        show(content, Mode.AUTOMATIC);
    }

    public void show(ShareContent content, Mode mode) {
        Intent send = new Intent(Intent.ACTION_SEND);
        if (content instanceof SharePhotoContent) {
            send.setType("image/*");
            for (SharePhoto photo : ((SharePhotoContent) content).getPhotos()) {
                Uri uri = photo.getImageUrl();
                if (uri != null) send.putExtra(Intent.EXTRA_STREAM, uri);
            }
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            send.setType("text/plain");
            StringBuilder text = new StringBuilder();
            if (content.getShareHashtag() != null && content.getShareHashtag().getHashtag() != null) {
                text.append(content.getShareHashtag().getHashtag());
            }
            if (content.getContentUrl() != null && text.indexOf(content.getContentUrl().toString()) < 0) {
                if (text.length() > 0) text.append('\n');
                text.append(content.getContentUrl());
            }
            send.putExtra(Intent.EXTRA_TEXT, text.toString());
        }
        try {
            activity.startActivity(Intent.createChooser(send, null));
            if (callback != null) callback.onSuccess(new Sharer.Result(null));
        } catch (ActivityNotFoundException e) {
            if (callback != null) callback.onError(new FacebookException(e));
        }
    }

    public enum Mode {
        AUTOMATIC,
        NATIVE,
        WEB,
        FEED
    }
}

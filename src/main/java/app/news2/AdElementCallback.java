/*
 * Handles a JSON list of ad slots, each with an id and a top offset in dp. Depending on
 * attachFlag, it either adds an AdContainerView per slot to the owner's web view or moves already
 * attached containers whose slot matches. Any failure while parsing or placing is reported
 * together with the current user, the news id and the raw value. Resolving that user may load it
 * from stored auth data and cache it.
 */
package app.news2;

import app.api.UserCenter;

import app.comment2.AdContainerView;

import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;

import androidx.fragment.app.FragmentActivity;

import com.telrenia.android.localnews.model.AuthModel;
import com.telrenia.android.localnews.network.rsp.User;
import com.telrenia.android.localnews.widget.webview.video.NewsWebView;
import com.tencent.mmkv.MMKV;

import app.util3.ErrorReporter;
import app.util3.NewsViewExtKt;

import java.util.Objects;

import db.GsonHolder;

import kotlin.text.StringsKt;

import logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import androidx.core.view.ViewGroupKt;

public final class AdElementCallback implements ValueCallback {
    public final HtmlParagraphHolder owner;
    /**
     * True adds new containers; false only repositions containers that are already attached.
     */
    public final boolean attachFlag;

    @Override
    public final void onReceiveValue(Object value) {
        String userText = "";
        HtmlParagraphHolder owner = this.owner;
        boolean attachFlag = this.attachFlag;
        String json = (String) value;
        // Values that are empty, two characters or shorter (such as an empty quoted string), or
        // null or undefined in any letter case are ignored.
        if (!TextUtils.isEmpty(json) && json.length() > 2
                && !StringsKt.equals(StringsKt.trim((CharSequence) json).toString(), "null", true)
                && !StringsKt.equals(StringsKt.trim((CharSequence) json).toString(), "undefined", true)) {
            try {
                // The value arrives as a quoted string with escaped inner quotes; dropping the
                // outer characters and every backslash turns "[{\"id\":\"a\",\"top\":40}]" into
                // [{"id":"a","top":40}].
                String unescaped = StringsKt.replace(json.subSequence(1, json.length() - 1).toString(), "\\", "", false);
                JSONArray jsonArray = new JSONArray(unescaped);
                int length = jsonArray.length();

                for (int i = 0; i < length; ++i) {
                    JSONObject item = jsonArray.getJSONObject(i);
                    // A missing id or top throws and jumps to the reporting catch, while slots
                    // handled before it stay in place.
                    String id = item.getString("id");
                    int top = item.getInt("top");
                    if (attachFlag) {
                        FragmentActivity activity = owner.activity;
                        View adView = new AdContainerView(activity, id);
                        // top is in dp and converted to pixels, so top 40 shifts the container 40
                        // dp down from its laid-out position.
                        adView.setTranslationY(NewsViewExtKt.dpToPx((float) top));
                        owner.binding.webView.addView(adView);
                    } else {
                        int cnt = owner.binding.webView.getChildCount();

                        // Every matching child is handled, so duplicate containers for one id all
                        // move; an id with no container is skipped.
                        for (int index = 0; index < cnt; ++index) {
                            NewsWebView webView = owner.binding.webView;
                            if (ViewGroupKt.get(webView, index) instanceof AdContainerView) {
                                webView = owner.binding.webView;
                                if (Objects.equals(((AdContainerView) ViewGroupKt.get(webView, index)).getSlot(), id)) {
                                    webView = owner.binding.webView;
                                    float translationY = ViewGroupKt.get(webView, index).getTranslationY();
                                    float topValue = top;
                                    // The translation is written only when it differs from the
                                    // converted top.
                                    if (translationY != NewsViewExtKt.dpToPx(Float.valueOf(topValue))) {
                                        webView = owner.binding.webView;
                                        ViewGroupKt.get(webView, index).setTranslationY(NewsViewExtKt.dpToPx(topValue));
                                    } else {
                                        webView = owner.binding.webView;
                                        ViewGroupKt.get(webView, index).getTranslationY();
                                        NewsViewExtKt.dpToPx(topValue);
                                    }
                                }
                            }
                        }
                    }
                }

                // In compact mode the web view's height becomes -1, which is MATCH_PARENT.
                if (owner.compactMode) {
                    owner.binding.webView.getLayoutParams().height = -1;
                }
            } catch (Throwable error) {
                // Throwable is caught, so errors as well as JSON exceptions end here instead of
                // leaving the callback.
                Logger logger = Logger.getInstance();
                // The cached user is used first; otherwise it is read from the auth model stored
                // under key_auth_model.
                User cachedUser = UserCenter.currentUser;
                User currentUser;
                if (cachedUser != null) {
                    String.valueOf(cachedUser);
                    currentUser = UserCenter.currentUser;
                } else {
                    User user = null;
                    Object parsed;
                    try {
                        String authJson;
                        try {
                            authJson = MMKV.defaultMMKV().decodeString("key_auth_model");
                        } catch (Exception readError) {
                            readError.toString();
                            authJson = null;
                        }

                        // A missing entry becomes an empty string before parsing; read or parse
                        // failures leave the user null.
                        if (authJson == null) {
                            authJson = "";
                        }

                        parsed = GsonHolder.getGson().fromJson(authJson, AuthModel.class);
                    } catch (Exception parseError) {
                        parseError.toString();
                        parsed = null;
                    }

                    AuthModel model = (AuthModel) parsed;
                    if (model != null) {
                        user = model.getUser();
                    }

                    // The result, null included, is written back to the cache, so this error path
                    // also sets UserCenter.currentUser.
                    UserCenter.currentUser = user;
                    String.valueOf(user);
                    currentUser = UserCenter.currentUser;
                }

                // With no user, the User key is set to an empty string.
                if (currentUser != null) {
                    String text = currentUser.toString();
                    if (text != null) {
                        userText = text;
                    }
                }

                logger.setKey("User", userText);
                Logger.getInstance().setKey("newsId", String.valueOf(owner.newsId));
                Logger.getInstance().setKey("json", json);
                ErrorReporter.INSTANCE.report("NewsHtml queryAdElement fill ad element", error);
                error.getMessage();
            }
        }

    }

    public AdElementCallback(HtmlParagraphHolder owner, boolean attachFlag) {
        this.owner = owner;
        this.attachFlag = attachFlag;
    }
}

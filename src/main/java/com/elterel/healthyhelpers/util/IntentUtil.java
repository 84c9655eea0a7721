/*
 * Builds and starts the app's navigation intents: one screen with one extra, the in-app web page,
 * the dialer, the article detail screen and the picture viewer. An article response is first
 * copied into an ArticleObject, so both article overloads reach the same detail screen. The
 * picture-viewer overloads share getImageShowIntent and differ only in the show type and whether a
 * result comes back.
 */
package com.elterel.healthyhelpers.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.elterel.base.activity.ImageShowActivity;
import com.elterel.base.util.BaseIntentUtils;
import com.elterel.healthyhelpers.activity.ArticleDetailActivity;
import com.elterel.healthyhelpers.activity.WebActivity;
import com.elterel.healthyhelpers.base.activity.BaseWebViewActivity;
import com.elterel.healthyhelpers.bean.ArticleObject;
import com.elterel.healthyhelpers.meta.resp.QryArticlesResp;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 页面跳转
 */
public class IntentUtil extends BaseIntentUtils {

    /** Opens cls with one extra; the value must be Serializable (a String is). */
    public static void sendIntent(Context context, Class<?> cls, String key, Object value) {
        // The cast runs before putExtra, so a value that is not Serializable fails here with
        // ClassCastException and never reaches the target screen.
        context.startActivity(new Intent(context, cls).putExtra(key, (Serializable) value));
    }

    public static void sendWebIntent(Context context, String url, String title) {
        context.startActivity(new Intent(context, WebActivity.class)
                .putExtra(BaseWebViewActivity.INTENT_URL, url).putExtra(BaseWebViewActivity.INTENT_TITLE, title));
    }

    public static void sendDialIntent(Context context, String phone) {
        // ACTION_DIAL opens the dialer with the number filled in and places no call.
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    public static void sendArticleIntent(Context context, ArticleObject article) {
        sendIntent(context, ArticleDetailActivity.class, ArticleDetailActivity.INTENT_EXTRA_OBJECT, article);
    }

    public static void sendArticleIntent(Context context, QryArticlesResp.Response_Body.Article article) {
        // Copies seven fields, renaming artibelong to belong and articleid to id. Any other field
        // of the response stays unset on the ArticleObject.
        ArticleObject articleObject = new ArticleObject();
        articleObject.setUrl(article.getUrl());
        articleObject.setTitle(article.getTitle());
        articleObject.setBelong(article.getArtibelong());
        articleObject.setId(article.getArticleid());
        articleObject.setCover(article.getCover());
        articleObject.setCoverurl(article.getCoverurl());
        articleObject.setSummary(article.getSummary());
        sendArticleIntent(context, articleObject);
    }

    /** Shows the pictures read-only, starting at the first. */
    public static void sendImageShowIntent(Context context, ArrayList<String> paths) {
        // Position 0 opens the viewer on the first path.
        sendImageShowIntent(context, paths, 0);
    }

    public static void sendImageShowIntent(Context context, ArrayList<String> paths, int position) {
        context.startActivity(getImageShowIntent(context, paths, position, ImageShowActivity.TYPE_ONLY_SHOW));
    }

    /** With TYPE_EDIT the edited list comes back to onActivityResult under "imagePath". */
    public static void sendImageShowIntent(Activity activity, ArrayList<String> paths, int position, int type, int requestCode) {
        activity.startActivityForResult(getImageShowIntent(activity, paths, position, type), requestCode);
    }

    private static Intent getImageShowIntent(Context context, ArrayList<String> paths, int position, int type) {
        // The full path list, the start position and the show type travel as three extras under
        // ImageShowActivity's own keys.
        return new Intent(context, ImageShowActivity.class).putStringArrayListExtra(ImageShowActivity.IMAGEPATH, paths)
                .putExtra(ImageShowActivity.POSITION, position).putExtra(ImageShowActivity.SHOW_TYPE, type);
    }
}

/*
 * Turns a "type,id" link into an Intent for the target screen and starts it. open splits the link
 * and asks buildIntent for the Intent, then adds the extras and flags that depend on the call.
 * buildIntent returns null for type "3" and for any unlisted type, and open then starts nothing.
 */
package com.bribetec.view.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bribetec.view.ui.activity.FinanceQuestionnaireActivity;
import com.bribetec.view.ui.activity.GiftsDetailActivity;
import com.bribetec.view.ui.activity.InformationActivity;
import com.bribetec.view.ui.activity.IntegralStoreActivity;
import com.bribetec.view.ui.activity.LegalConsultingActivity;
import com.bribetec.view.ui.activity.LegalIntroduceActivity;
import com.bribetec.view.ui.activity.MySpreadActivity;
import com.bribetec.view.ui.activity.NewsDetailActivity;
import com.bribetec.view.ui.activity.ProductDetailActivity;
import com.bribetec.view.ui.activity.PublisherActivity;
import com.bribetec.view.ui.activity.SystemMessagesActivity;
import com.bribetec.view.ui.activity.WebViewActivity;

/**
 * Opens the screen an ad, push or system message links to. A link is "type,id":
 * 0 product, 1 publisher, 2 web page (id = url), 3 text only (no target), 4 news, 5 gift, 6 lawyer,
 * 7 news list, 8 points mall, 9 legal list, 10 questionnaire, 11 my spread, 12 system messages.
 */
public class ImageViewer {

    public static Intent buildIntent(Context context, String type, String id) {
        Intent intent;
        // Types are compared as exact strings, so " 1" or "01" fall through to the null case.
        if ("0".equals(type)) {
            intent = new Intent(context, ProductDetailActivity.class).putExtra("productId", id);
        } else if ("1".equals(type)) {
            intent = new Intent(context, PublisherActivity.class).putExtra("publisherId", id);
        } else if ("2".equals(type)) {
            // For type 2 the id itself is the url, and titleName is sent empty.
            intent = new Intent(context, WebViewActivity.class).putExtra("url", id).putExtra("titleName", "");
        } else if ("4".equals(type)) {
            intent = new Intent(context, NewsDetailActivity.class).putExtra("newsId", id);
        } else if ("5".equals(type)) {
            intent = new Intent(context, GiftsDetailActivity.class).putExtra("bodyId", id);
        } else if ("6".equals(type)) {
            intent = new Intent(context, LegalIntroduceActivity.class).putExtra("legalId", id);
        } else if ("7".equals(type)) {
            intent = new Intent(context, InformationActivity.class);
        } else if ("8".equals(type)) {
            intent = new Intent(context, IntegralStoreActivity.class);
        } else if ("9".equals(type)) {
            intent = new Intent(context, LegalConsultingActivity.class);
        } else if ("10".equals(type)) {
            intent = new Intent(context, FinanceQuestionnaireActivity.class);
        } else if ("11".equals(type)) {
            intent = new Intent(context, MySpreadActivity.class).putExtra("MySpread", id);
        } else if ("12".equals(type)) {
            // Type 12 ignores the id and passes a fixed extra instead.
            intent = new Intent(context, SystemMessagesActivity.class).putExtra("system", "action");
        } else {
            // Type "3" ends here along with unknown types.
            return null;
        }
        return intent;
    }

    /** Opens the target of a "type,id" link; an unknown type does nothing. */
    public static void open(Context context, String link) {
        // Splitting at most once keeps any commas in the id, so "2,a,b" gives type "2" and id
        // "a,b". A link without a comma yields an empty id.
        String[] parts = link.split(",", 2);
        Intent intent = buildIntent(context, parts[0], parts.length > 1 ? parts[1] : "");
        if (intent == null) {
            return;
        }
        // open always passes a non-null id, so every type 11 link gets action "usercenter" in
        // addition to MySpread.
        if (intent.getStringExtra("MySpread") != null) {
            intent.putExtra("action", "usercenter");
        }
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-activity
        // context such as an application or service.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

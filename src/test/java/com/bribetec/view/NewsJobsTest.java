/*
 * Robolectric tests of the news screens: the tabbed news list with paging, an article's detail
 * page with collecting and sharing, and the comment screen with its once-a-day rule. Helpers reach
 * into the ViewPager's pages to find each tab's list and unwrap its InformationAdapter. api, next
 * and text are reused from PublisherJobsTest. Collecting and commenting are checked afterwards on
 * the server side, through api or backend's "ncomments" table. The sharesdk.clientValid property
 * is cleared in a finally block, so a failing assertion does not leave it set for later tests.
 */
package com.bribetec.view;

import static com.bribetec.view.PublisherJobsTest.api;
import static com.bribetec.view.PublisherJobsTest.next;
import static com.bribetec.view.PublisherJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetec.view.adapter.InformationAdapter;
import com.bribetec.view.ui.activity.InformationActivity;
import com.bribetec.view.ui.activity.InformationCommentActivity;
import com.bribetec.view.ui.activity.LoginActivity;
import com.bribetec.view.ui.activity.NewsDetailActivity;
import com.bribetec.view.ui.activity.ProductDetailActivity;
import com.bribetec.view.util.ServerUrls;
import com.bribetec.view.util.SharedPrefs;
import com.bribetec.view.widget.AutoLoadListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest extends ServerTestBase {

    /** The news list of a tab page (pages are added to the pager in tab order). */
    static AutoLoadListView page(ViewPager pager, int i) {
        return pager.getChildAt(i).findViewById(R.id.informationlistview);
    }

    static InformationAdapter news(ViewPager pager, int i) {
        android.widget.ListAdapter a = page(pager, i).getAdapter();
        // A list with header or footer views returns a HeaderViewListAdapter, so the
        // InformationAdapter is unwrapped from it. Otherwise the adapter is cast directly.
        return (InformationAdapter) (a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a);
    }

    static int count(ViewPager pager, int i) {
        // Returns 0 while the page has not been added yet or has no adapter, so it can be polled
        // from waitFor before data arrives.
        return pager.getChildCount() <= i || news(pager, i) == null ? 0 : news(pager, i).getCount();
    }

    /** A view showing exactly this text (for the buttons the layout wires by android:onClick). */
    static View byText(View v, String t) {
        // Uses an exact match, unlike LegalJobsTest.byText, so a longer label that merely contains
        // t is not picked.
        if (v instanceof TextView && t.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = byText(((ViewGroup) v).getChildAt(i), t);
            if (f != null) return f;
        }
        return null;
    }

    /**
     * Clicks the given position of the list in the most recent dialog, passing no row view and id
     * 0. A dialog holding that list must be showing, or the lookup fails.
     */
    static void choose(int item) {
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list_view)).performItemClick(null, item, 0);
    }

    private NewsDetailActivity detail(String id) {
        NewsDetailActivity a = Robolectric.buildActivity(NewsDetailActivity.class, new Intent().putExtra("newsId", id)).setup().get();
        // Returns once the title is filled, that is, after the article has loaded.
        waitFor(() -> text(a, R.id.tv_title).length() > 0);
        return a;
    }

    @Test
    public void j46BrowseNewsByType() {
        InformationActivity a = Robolectric.buildActivity(InformationActivity.class).setup().get();
        ViewPager pager = a.findViewById(R.id.pager);
        // The first tab shows its first page of 10 articles.
        waitFor(() -> count(pager, 0) == 10);
        assertEquals("理财", pager.getAdapter().getPageTitle(2));
        AutoLoadListView top = page(pager, 0);
        // The index figures sit in views found under the first tab's list.
        assertEquals("3250.12", ((TextView) top.findViewById(R.id.tv_sz)).getText().toString());
        assertEquals("-35.10", ((TextView) top.findViewById(R.id.shenzh_fudu)).getText().toString());
        // Calling onScroll with the first visible item at 0 and the visible count equal to the
        // total reports the end as visible, which triggers the next page. After the first call the
        // list holds 13 rows; after the second only the no-more footer appears.
        top.onScroll(top, 0, top.getCount(), top.getCount());
        waitFor(() -> count(pager, 0) == 13);
        top.onScroll(top, 0, top.getCount(), top.getCount());
        waitFor(() -> "没有更多了".equals(((TextView) top.getAdapter().getView(top.getCount() - 1, null, top)).getText().toString()));
        assertEquals(13, count(pager, 0));
        // Position 1 opens article 13. On the third tab, position 1 opens article 8.
        top.performItemClick(null, 1, 0);
        assertEquals("13", next(a, NewsDetailActivity.class).getStringExtra("newsId"));
        pager.setCurrentItem(2);
        waitFor(() -> count(pager, 2) == 4);
        assertEquals("定投基金入门", news(pager, 2).getInformation(0).getTitle());
        page(pager, 2).performItemClick(null, 1, 0);
        assertEquals("8", next(a, NewsDetailActivity.class).getStringExtra("newsId"));
    }

    @Test
    public void j47ReadNewsArticle() {
        NewsDetailActivity a = detail("1");
        assertEquals("央行下调贷款基准利率", text(a, R.id.tv_title));
        assertEquals("浏览量：108", text(a, R.id.tv_view));
        assertEquals(2, ((ListView) a.findViewById(R.id.listComment)).getAdapter().getCount());
        assertEquals(3, ((ListView) a.findViewById(R.id.listNews)).getAdapter().getCount());
        // The article body is loaded through loadDataWithBaseURL, and its image src must point at
        // ServerUrls.backupApiBaseUrl + "upload/n1.jpg".
        String html = shadowOf((android.webkit.WebView) a.findViewById(R.id.info_webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<p>本次下调后") && html.contains("src=\"" + ServerUrls.backupApiBaseUrl + "upload/n1.jpg\""));
        // Only the first ad is shown, and clicking it opens product 16.
        assertEquals(View.GONE, a.findViewById(R.id.iv_ad2).getVisibility());
        a.findViewById(R.id.iv_ad1).performClick();
        assertEquals("16", next(a, ProductDetailActivity.class).getStringExtra("productId"));
    }

    @Test
    public void j48CollectNewsArticle() {
        NewsDetailActivity out = detail("1");
        // While logged out, collecting routes to LoginActivity with action "news_detail".
        out.findViewById(R.id.iv_collect1).performClick();
        assertEquals("news_detail", next(out, LoginActivity.class).getStringExtra("action"));
        signIn("13800000000", "123456");
        NewsDetailActivity a = detail("1");
        // Once signed in, iv_collect2 collects and iv_collect1 uncollects. Each change is
        // confirmed by reading isCollect for user 1 from the server.
        a.findViewById(R.id.iv_collect2).performClick();
        waitFor(() -> ShadowToast.showedToast("收藏成功"));
        assertEquals("1", api("News/GetAppNewsDetail?newsId=1&userId=1").optString("isCollect"));
        a.findViewById(R.id.iv_collect1).performClick();
        waitFor(() -> ShadowToast.showedToast("取消收藏成功"));
        assertEquals("0", api("News/GetAppNewsDetail?newsId=1&userId=1").optString("isCollect"));
    }

    @Test
    public void j49ShareNewsArticle() {
        NewsDetailActivity a = detail("1");
        View root = a.getWindow().getDecorView();
        byText(root, "QQ").performClick();
        // The share choice at position 1 succeeds. With sharesdk.clientValid set to false, the
        // WeChat share shows wechat_error instead.
        choose(1);
        waitFor(() -> ShadowToast.showedToast("分享成功"));
        System.setProperty("sharesdk.clientValid", "false");
        try {
            byText(root, "微信").performClick();
            choose(0);
            assertEquals(a.getString(R.string.wechat_error), ShadowToast.getTextOfLatestToast());
        } finally {
            System.clearProperty("sharesdk.clientValid");
        }
    }

    @Test
    public void j50ReadAndPostNewsComments() {
        // A logged-out user first sees 2 comments, posts one, and leaves a positive 1CommentTime
        // value. After signing in, a fresh screen sees 3 and posts the fourth, stored with user
        // "1" at index 3.
        Activity a = postComments(Robolectric.buildActivity(InformationCommentActivity.class, new Intent().putExtra("newsId", "1")).setup().get(), "2");
        assertTrue(SharedPrefs.getLong(a, "1CommentTime", 0L) > 0);
        signIn("13800000000", "123456");
        postComments(Robolectric.buildActivity(InformationCommentActivity.class, new Intent().putExtra("newsId", "1")).setup().get(), "3");
        assertEquals("1", backend.table("ncomments").get(3).optString("user"));
        assertEquals("+", text(a, R.id.tv_plus_icon));
    }

    @Test
    public void j50CommentBeforeCommentsLoaded() {
        signIn("13800000000", "123456");
        // Article 999 fails to load. A submit is then refused with the once-a-day toast, and the
        // table keeps its 2 comments.
        Activity a = Robolectric.buildActivity(InformationCommentActivity.class, new Intent().putExtra("newsId", "999")).setup().get();
        waitFor(() -> a.getString(R.string.data_error).equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) a.findViewById(R.id.comment_edit_text)).setText("说得好");
        a.findViewById(R.id.comment_submit).performClick();
        assertEquals("每天只能评论一次", ShadowToast.getTextOfLatestToast());
        assertEquals(2, backend.table("ncomments").size());
    }

    /** Reads the list (count), posts one comment (empty first), then is refused a second the same day. */
    private Activity postComments(Activity a, String count) {
        ListView list = a.findViewById(R.id.comment_list);
        // Gates on the count label equalling count and the list holding at least that many rows.
        // With count "2", the label must read "3" after the post.
        waitFor(() -> text(a, R.id.tv_comment_num).equals(count) && list.getAdapter() != null && list.getAdapter().getCount() >= Integer.parseInt(count));
        a.findViewById(R.id.comment_submit).performClick();
        // An empty submit is refused with a toast.
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.comment_edit_text)).setText("说得好");
        a.findViewById(R.id.comment_submit).performClick();
        waitFor(() -> text(a, R.id.tv_comment_num).equals("" + (Integer.parseInt(count) + 1)));
        assertTrue(ShadowToast.showedToast("评论成功"));
        // A successful post clears the input field.
        assertEquals("", text(a, R.id.comment_edit_text));
        ((EditText) a.findViewById(R.id.comment_edit_text)).setText("再说一句");
        a.findViewById(R.id.comment_submit).performClick();
        assertEquals("每天只能评论一次", ShadowToast.getTextOfLatestToast());
        return a;
    }
}

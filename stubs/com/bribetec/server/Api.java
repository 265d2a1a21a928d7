/*
 * Maps each request path, case-insensitively, to a handler that reads string parameters and
 * answers with JSON built from in-memory tables. The constructor registers the routes through on.
 * call lower-cases the incoming path the same way, wraps the parameters in P and runs the matching
 * handler. The handlers share the tables, the relation map rel, the pending verification codes,
 * the task definitions and the seed texts, so a change made by one endpoint, such as a booking, a
 * comment or a points transfer, shows in the answers of others. The methods below the constructor
 * build the record views and enforce the daily limits on publishing, topping, check-ins and news
 * comments.
 */
package com.bribetec.server;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

/** The endpoints of the stand-in backend: one method per "Controller/Action" path, as the app's handlers read them. */
class Api extends Store {
    /**
     * A handler gets the wrapped parameters and returns the response body as a plain Object, so
     * the same map can hold endpoints answering with a JSONObject or a JSONArray; an exception
     * thrown here reaches the caller of call unchanged.
     */
    interface H {
        Object run(P p) throws Exception;
    }

    /** Request parameters; a missing one reads as "". */
    static final class P {
        /**
         * The raw map stays reachable because search echoes keyword and businessType with
         * getOrDefault instead of s; everywhere else parameters are read through s.
         */
        final Map<String, String> m;

        P(Map<String, String> m) {
            this.m = m;
        }

        /**
         * With missing and blank values both reading as "", every presence check in the handlers
         * is an isEmpty() test, so sending a parameter empty has the same effect as leaving it
         * out.
         */
        String s(String k) {
            String v = m.get(k);
            return v == null ? "" : v;
        }
    }

    /**
     * Keys are lower-cased by both on and call, so a request for account/dologin reaches the
     * handler registered as Account/DoLogin; registering the same path twice keeps only the later
     * handler.
     */
    final Map<String, H> routes = new HashMap<>();
    /**
     * Used only by verifyCode to draw the six-digit codes.
     */
    final Random rnd = new Random();

    Api() {
        // Account
        on("Account/DoLogin", this::doLogin);
        on("Account/DoRegister", this::doRegister);
        on("Account/GetAppVerifyCode", this::verifyCode);
        // Looks for an account already holding this third-party id under the qq, wechat or weibo
        // field that bindKey picks from type. content is '1' with that account's phone and pwd
        // when one is found, and '0' with empty fields otherwise. An unknown type or an empty id
        // makes bound return null, which also gives '0'.
        on("Account/ThirdLoginCheck", p -> {
            JSONObject u = bound(bindKey(p.s("type")), p.s("id"));
            return ok("content", u == null ? "0" : "1", "phone", u == null ? "" : u.optString("phone"), "pwd", u == null ? "" : u.optString("pwd"));
        });
        on("Account/DoResetPwd", this::resetPwd);
        on("Account/DoSetPayPwd", this::setPayPwd);
        // safeLevel starts at 1 and adds each of the two flags, so an account with both an ID card
        // number and a pay password scores 3, and one with neither scores 1.
        on("Account/SafeSetting", p -> {
            JSONObject u = me(p);
            if (u == null) return fail("用户不存在");
            String id = u.optString("idCard").isEmpty() ? "0" : "1", pay = u.optString("payPwd").isEmpty() ? "0" : "1";
            return ok("safeLevel", 1 + num(id, 0) + num(pay, 0), "isIdentification", id, "isPayPwd", pay);
        });
        // Any statusCode other than '1', a missing one included, stores '0' in the user's online
        // field.
        on("Account/DoRefreshUserOnlineStatus", p -> {
            JSONObject u = me(p);
            if (u == null) return fail("用户不存在");
            set(u, "online", p.s("statusCode").equals("1") ? "1" : "0");
            return ok();
        });
        on("Account/DoAttestation", this::attestation);
        // Index
        on("Index/GetTopAdImage", p -> {
            JSONObject a = ad("top");
            return o("tdContent", a.optString("a"), "tdType", a.optString("t"), "tdTarget", a.optString("t").equals("2") ? link(a.optString("id")) : a.optString("id"));
        });
        on("Index/GetAppIndexData", this::indexData);
        on("Index/CollectProduct", p -> toggleOn("cp", p, get("products", p.s("productId"))));
        // Product
        on("Product/GetProductDetail", this::productDetail);
        on("Product/BookProduct", p -> book(me(p), get("products", p.s("productId"))));
        // The count is read after toggleOn has applied this user's change, so it already reflects
        // the new praise or its removal; when the user or product is unknown the count is still
        // attached to the failure answer.
        on("Product/PraiseProduct", p -> {
            JSONObject r = toggleOn("pp", p, get("products", p.s("productId")));
            return set(r, "praiseCount", count("pp", p.s("productId")));
        });
        // Always answers exactly four entries, taken from the city's approved products (only those
        // whose parent type equals businessType, when that is given) after re-sorting them with
        // descInt on views; when fewer than four exist the rest are placeholders with empty
        // fields.
        on("Product/GetEightSortAdList", p -> {
            List<JSONObject> l = live(p.s("cityId"), x -> p.s("businessType").isEmpty() || parent(x).equals(p.s("businessType")));
            l.sort(descInt("views"));
            JSONArray a = new JSONArray();
            for (int i = 0; i < 4; i++)
                a.put(i < l.size() ? o("a", l.get(i).optString("n"), "t", "0", "id", l.get(i).optString("id")) : o("a", "", "t", "", "id", ""));
            return a;
        });
        on("Product/GetEightSortProductList", this::eightSort);
        on("Product/GetNearlyProductList", this::nearly);
        on("Product/GetNearlyProductListForMap", this::nearlyMap);
        // Each collection entry carries a product id and a date; when the product row no longer
        // exists the entry is still listed with only the id, an empty image, level '0' and the
        // date, so collections of deleted products stay until cancelled.
        on("Product/GetMyCollectProductList", p -> page(mine("cp", me(p)), p.s("curPage"), c -> {
            JSONObject x = get("products", c.optString("id"));
            return x == null ? o("id", c.optString("id"), "i", "", "l", "0", "cd", day(c.optString("date")))
                    : set(o("id", x.optString("id"), "i", x.optString("c"), "n", x.optString("n"), "d", x.optString("d"), "k", x.optString("views"),
                    "v", vip(owner(pubOf(x))), "l", level(pubOf(x)), "b", x.optString("books"), "t", x.optString("t"), "pc", count("pp", x.optString("id")),
                    "e", x.optString("e"), "o", online(owner(pubOf(x))), "headIcon", pubOf(x).optString("headIcon")), "cd", day(c.optString("date")));
        }));
        on("Product/CancelProductCollection", p -> cancel("cp", p, "productId"));
        on("Product/GetMyProductList", this::myProducts);
        on("Product/SetProductTop", this::setTop);
        // enablePublish mirrors canPublish, whose three conditions match the checks saveProduct
        // makes before it accepts a save.
        on("Product/GetPublisherCanPublish", p -> {
            JSONObject u = me(p);
            if (u == null) return fail("用户不存在");
            return ok("enablePublish", canPublish(u) ? "1" : "0");
        });
        // For each business id in the publisher's comma-separated businessIds, the sub-type names
        // whose code starts with that id are joined with '、'; when none match, the type's own name
        // from TYPES is used. Matching is by prefix, so id '1' gathers every sub-type code
        // beginning with '1'. Empty items, as from a trailing comma, are skipped, and an unknown
        // publisher gives an empty list with enablePublish '0'.
        on("Product/GetPublishSort", p -> {
            JSONObject pub = get("publishers", p.s("publisherId"));
            JSONArray a = new JSONArray();
            if (pub != null) for (String t : pub.optString("businessIds").split(",")) {
                if (t.isEmpty()) continue;
                List<String> subs = new ArrayList<>();
                for (String[] s : SUB) if (s[0].startsWith(t)) subs.add(s[1]);
                a.put(o("typeId", t, "content", subs.isEmpty() ? TYPES[num(t, 0)] : String.join("、", subs)));
            }
            return ok("enablePublish", pub != null && canPublish(owner(pub)) ? "1" : "0", "list", a);
        });
        // Appending three commas before splitting with limit -1 guarantees at least four parts, so
        // a1 to a3 always exist: an album 'x.jpg' becomes 'x.jpg,,,' and splits into 'x.jpg', '',
        // '', ''. A product without its own addr falls back to the publisher's companyAddress.
        on("Product/GetPublishProduct", p -> {
            JSONObject x = get("products", p.s("productId"));
            if (x == null) return fail("产品不存在");
            String[] al = (x.optString("al") + ",,,").split(",", -1);
            return ok("n", x.optString("n"), "d", x.optString("d"), "ll", x.optString("ll"), "t", x.optString("t"), "address", x.optString("addr", pubOf(x).optString("companyAddress")),
                    "e", x.optString("e"), "c", x.optString("c"), "a1", al[0], "a2", al[1], "a3", al[2]);
        });
        on("Product/GetPublisherLocation", p -> {
            JSONObject pub = get("publishers", p.s("publisherId"));
            if (pub == null) return fail("发布者不存在");
            return ok("address", pub.optString("companyAddress"), "latlog", pub.optString("logLat"));
        });
        on("Product/SaveProduct", this::saveProduct);
        // Publisher
        on("Publisher/GetPublisherInfo", this::publisherInfo);
        on("Publisher/PraisePublisher", p -> {
            JSONObject r = toggleOn("ppub", p, get("publishers", p.s("publisherId")));
            return set(r, "pariseCount", count("ppub", p.s("publisherId")));
        });
        on("Publisher/BookPublisher", p -> book(me(p), get("publishers", p.s("publisherId"))));
        on("Publisher/CollectPublisher", p -> toggleOn("cpub", p, get("publishers", p.s("publisherId"))));
        on("Publisher/GetPublisherShareInfo", p -> {
            JSONObject pub = get("publishers", p.s("publisherId"));
            if (pub == null) return fail("发布者不存在");
            return ok("img", pub.optString("headIcon"), "title", pub.optString("companyName"), "content", pub.optString("desc"));
        });
        on("Publisher/GetMyCollectPublisherList", p -> page(mine("cpub", me(p)), p.s("curPage"), c -> {
            JSONObject x = get("publishers", c.optString("id"));
            JSONObject r = x == null ? o("id", c.optString("id"))
                    : o("id", x.optString("id"), "i", x.optString("headIcon"), "n", x.optString("name"), "d", x.optString("desc"),
                    "v", vip(owner(x)), "o", online(owner(x)));
            return set(r, "cd", day(c.optString("date")));
        }));
        on("Publisher/CancelPublisherCollection", p -> cancel("cpub", p, "publisherId"));
        on("Publisher/GetPublisherMaterial", this::material);
        on("Publisher/GetSecurityList", p -> seed.optJSONArray("securities"));
        on("Publisher/GetCreditCardOrgList", p -> seed.optJSONArray("banks"));
        on("Publisher/SavePublisherMaterial", this::saveMaterial);
        // Comment
        on("Comment/GetPublisherComment", p -> page(comments(p.s("publisherId"), c -> p.s("level").isEmpty() || c.optString("level").equals(p.s("level"))),
                p.s("page"), this::commentView));
        on("Comment/GetPublisherAvgCommentByProductId", this::commentSummary);
        on("Comment/DoPublisherComment", this::publisherComment);
        // Deletion needs the comment to belong to the publisherId sent; a mismatched or unknown id
        // gets the same failure text.
        on("Comment/DoDeleteComment", p -> {
            JSONObject c = get("comments", p.s("commentId"));
            if (c == null || !c.optString("pub").equals(p.s("publisherId"))) return fail("删除失败");
            t("comments").remove(c.optString("id"));
            return ok();
        });
        // A reply overwrites any earlier one and stamps replyDate; it needs the comment to belong
        // to the given publisher and a non-empty content.
        on("Comment/DoAddReply", p -> {
            JSONObject c = get("comments", p.s("commentId"));
            if (c == null || !c.optString("pub").equals(p.s("publisherId")) || p.s("content").isEmpty()) return fail("回复失败");
            set(c, "reply", p.s("content"));
            set(c, "replyDate", now());
            return ok();
        });
        // Clearing reply and replyDate to empty strings returns the comment to the state
        // publisherComment creates it in.
        on("Comment/DoDeleteReply", p -> {
            JSONObject c = get("comments", p.s("commentId"));
            if (c == null) return fail("评论不存在");
            set(c, "reply", "");
            set(c, "replyDate", "");
            return ok();
        });
        // Every report is stored as a new row, so the same user can report the same comment more
        // than once; failures here answer through failText rather than fail.
        on("Comment/DoReportComment", p -> {
            if (get("comments", p.s("commentId")) == null) return failText("评论不存在");
            if (p.s("reportType").isEmpty()) return failText("请选择举报原因");
            insert("reports", o("commentId", p.s("commentId"), "user", p.s("reportUserId"), "reason", p.s("reportType"), "date", now()));
            return ok();
        });
        on("Comment/GetNewsComment", this::newsComments);
        on("Comment/DoNewsComment", this::newsComment);
        // News
        on("News/GetAllNewsType", p -> seed.optJSONArray("newsTypes"));
        on("News/GetNewsList", this::newsList);
        on("News/GetAppNewsDetail", this::newsDetail);
        on("News/CollectNews", p -> toggleOn("cn", p, get("news", p.s("newsId"))));
        // An entry whose news row is gone keeps just its id and date; otherwise it reuses
        // newsView, so the comment count is included.
        on("News/GetMyCollectNewsList", p -> page(mine("cn", me(p)), p.s("curPage"), c -> {
            JSONObject n = get("news", c.optString("id"));
            return set(n == null ? o("id", c.optString("id")) : newsView(n), "cd", day(c.optString("date")));
        }));
        on("News/CancelNewsCollection", p -> cancel("cn", p, "newsId"));
        // IntegralMall
        on("IntegralMall/Check", this::check);
        on("IntegralMall/GetMallIndexData", this::mallIndex);
        // Lists every goods row, sold-out ones included, whereas mallIndex leaves out goods whose
        // stock s is exactly 0; a negative stock is shown by stock as unlimited.
        on("IntegralMall/GetGoodsList", p -> page(rows("goods", g -> true), p.s("curPage"),
                g -> o("id", g.optString("id"), "i", g.optString("i"), "n", g.optString("n"), "f", g.optString("f"), "yd", g.optString("yd"), "s", stock(g))));
        on("IntegralMall/GetGoodDetail", p -> {
            JSONObject g = get("goods", p.s("goodId")), u = me(p);
            if (g == null) return fail("礼品不存在");
            return ok("n", g.optString("n"), "i", g.optString("i"), "f", g.optString("f"), "yd", g.optString("yd"), "s", stock(g),
                    "d", g.optString("d"), "mf", u == null ? "0" : u.optString("points"), "gt", g.optString("gt"));
        });
        on("IntegralMall/ExchangeGoods", this::exchange);
        // Orders belong to userId and, when statue is given, are limited to that status, newest
        // first; an order whose goods row is gone keeps its integral and date but shows an empty
        // image and name.
        on("IntegralMall/GetMyGoodList", p -> page(rows("orders", r -> r.optString("user").equals(p.s("userId"))
                && (p.s("statue").isEmpty() || r.optString("status").equals(p.s("statue")))).stream().sorted(newest()).collect(Collectors.toList()),
                p.s("curPage"), r -> {
                    JSONObject g = get("goods", r.optString("good"));
                    return o("id", r.optString("id"), "i", g == null ? "" : g.optString("i"), "n", g == null ? "" : g.optString("n"),
                            "f", r.optString("integral"), "d", minute(r.optString("date")), "statue", r.optString("status"));
                }));
        // goodId here is an order id, not a goods id; an order stored without a logistics array
        // answers an empty one.
        on("IntegralMall/GetMyGoodDetail", p -> {
            JSONObject r = get("orders", p.s("goodId"));
            if (r == null) return fail("订单不存在");
            JSONArray lg = r.optJSONArray("logistics");
            return ok("contactName", r.optString("contactName"), "contactPhone", r.optString("contactPhone"), "contactAddress", r.optString("contactAddress"),
                    "status", r.optString("status"), "expressCompany", r.optString("express"), "expressCode", r.optString("expressCode"),
                    "goodCount", r.optString("count"), "logistics", lg == null ? new JSONArray() : lg);
        });
        // Walks the points log from its last entry back, so the most recently appended changes
        // come first. status '1' keeps only spending (f below 0), '-1' only earnings (f above 0),
        // and anything else, empty included, keeps all; an entry with f of 0 appears only in that
        // unfiltered view. For entries of +5, -20 and 0, '1' lists -20, '-1' lists +5 and '' lists
        // all three.
        on("IntegralMall/GetIntegralDetail", p -> {
            JSONObject u = me(p);
            String st = p.s("status");
            List<JSONObject> l = new ArrayList<>();
            for (int i = log.size() - 1; i >= 0; i--) {
                JSONObject e = log.get(i);
                int f = e.optInt("f");
                if (e.optString("user").equals(p.s("userId")) && (st.equals("1") ? f < 0 : !st.equals("-1") || f > 0))
                    l.add(o("n", e.optString("n"), "d", minute(e.optString("d")), "f", f));
            }
            return o("i", u == null ? "0" : u.optString("points"), "h", page(l, p.s("curPage"), x -> x));
        });
        // The invite task reports how many people the user has invited instead of a done flag;
        // every other task is reported as done or not through done with its code.
        on("IntegralMall/GetTaskList", p -> {
            JSONObject u = me(p);
            JSONArray a = new JSONArray();
            for (JSONObject t : tasks.values())
                a.put(o("task_code", t.optString("code"), "name", t.optString("name"), "integral", t.optString("integral"),
                        "statue", t.optString("code").equals("invite") ? "已邀请" + (u == null ? 0 : u.optInt("invites")) + "人" : done(u, t.optString("code")) ? "已完成" : "未完成"));
            return o("t", a);
        });
        // once equal to '1' is described as a one-time reward; any other value as a daily one.
        on("IntegralMall/GetTaskDetail", p -> {
            JSONObject t = tasks.get(p.s("code"));
            if (t == null) return fail("任务不存在");
            return ok("integral", t.optString("integral"), "taskRole", t.optString("once").equals("1") ? "每位用户仅可获得一次奖励" : "每天可获得一次奖励",
                    "taskRequest", t.optString("r"), "taskIntroduct", seed.optJSONObject("texts").optString("taskIntro"));
        });
        // An unknown or missing share type falls back to the entry stored under '1'.
        on("IntegralMall/ShareInviteData", p -> {
            JSONObject s = seed.optJSONObject("shares"), x = s.optJSONObject(p.s("type"));
            x = x != null ? x : s.optJSONObject("1");
            return ok("img", x.optString("img"), "title", x.optString("title"), "content", x.optString("content"));
        });
        on("IntegralMall/SendIntegral", this::sendIntegral);
        // Address and regions
        on("Address/GetUserAddressList", p -> arr(rows("addresses", a -> a.optString("user").equals(p.s("userId"))).stream()
                .map(a -> o("id", a.optString("id"), "name", a.optString("addressee"), "phone", a.optString("phone"), "address", fullAddress(a),
                        "isDefault", a.optString("isDefault"))).collect(Collectors.toList())));
        on("Address/GetUserAddressDetail", p -> {
            JSONObject a = get("addresses", p.s("addressId"));
            if (a == null) return fail("地址不存在");
            return ok("addressee", a.optString("addressee"), "phone", a.optString("phone"), "zipCode", a.optString("zipCode"), "address", a.optString("address"),
                    "provinceId", a.optString("provinceId"), "cityId", a.optString("cityId"), "areaId", a.optString("areaId"));
        });
        on("Address/SaveUserAddress", this::saveAddress);
        // Only an address owned by userId can become the default; makeDefault then clears the flag
        // on the user's other addresses.
        on("Address/SetDefaultAddress", p -> {
            JSONObject a = get("addresses", p.s("addressId"));
            if (a == null || !a.optString("user").equals(p.s("userId"))) return fail("设置失败");
            makeDefault(a);
            return ok();
        });
        // When the removed address was the default and the user still has others, the first
        // remaining one in row order becomes default, so a user with addresses keeps exactly one
        // default.
        on("Address/DeleteUserAddress", p -> {
            JSONObject a = get("addresses", p.s("addressId"));
            if (a == null || !a.optString("user").equals(p.s("userId"))) return fail("删除失败");
            t("addresses").remove(a.optString("id"));
            List<JSONObject> rest = rows("addresses", x -> x.optString("user").equals(p.s("userId")));
            if (a.optString("isDefault").equals("1") && !rest.isEmpty()) makeDefault(rest.get(0));
            return ok();
        });
        on("LocationInfo/GetProvinceList", p -> arr(rows("provinces", x -> true).stream().map(x -> o("id", x.optString("id"), "n", x.optString("n"))).collect(Collectors.toList())));
        on("LocationInfo/GetCityList", p -> arr(rows("cities", c -> c.optString("p").equals(p.s("provinceId"))).stream()
                .map(c -> o("id", c.optString("id"), "n", c.optString("n"))).collect(Collectors.toList())));
        // The first entry is always id 'a' (全部), and eightSort treats an areaId of 'a' like an
        // empty one, so choosing it lifts the area filter; each city stores its areas as [id,
        // name] pairs.
        on("LocationInfo/GetAppAreaList", p -> {
            JSONArray a = new JSONArray().put(o("id", "a", "n", "全部"));
            JSONObject c = get("cities", p.s("cityId"));
            JSONArray ar = c == null ? null : c.optJSONArray("areas");
            for (int i = 0; ar != null && i < ar.length(); i++) a.put(o("id", ar.optJSONArray(i).optString(0), "n", ar.optJSONArray(i).optString(1)));
            return a;
        });
        on("LocationInfo/GetAppCityList", this::cityList);
        on("LocationInfo/GetCityIdByName", this::cityByName);
        // Laws
        on("Laws/GetLawsList", p -> page(rows("laws", x -> true), p.s("curPage"),
                x -> o("id", x.optString("id"), "i", x.optString("i"), "n", x.optString("n"), "c", x.optString("c"), "io", lawyerOnline(x))));
        // Each case string is wrapped as an object with a CASE_DESCRIPTION field; online status
        // comes from the lawyer's linked user when there is one.
        on("Laws/GetAppLawsDetail", p -> {
            JSONObject x = get("laws", p.s("lawerId"));
            if (x == null) return fail("律师不存在");
            JSONArray s = new JSONArray(), cs = x.optJSONArray("cases");
            for (int i = 0; cs != null && i < cs.length(); i++) s.put(o("CASE_DESCRIPTION", cs.optString(i)));
            return ok("i", x.optString("i"), "n", x.optString("n"), "userId", x.optString("user"), "e", x.optString("e"), "c", x.optString("c"),
                    "d", x.optString("d"), "io", lawyerOnline(x), "s", s, "p", x.optString("p"));
        });
        // Search
        on("Search/GetSearchAd", p -> {
            JSONArray a = new JSONArray();
            for (int t = 1; t <= 8; t++) {
                String ty = "" + t;
                List<JSONObject> l = live(p.s("cityId"), x -> parent(x).equals(ty));
                if (l.isEmpty()) continue;
                l.sort(descInt("views"));
                JSONObject e = o("businessTypeId", ty, "businessTypeText", TYPES[t]);
                for (int i = 0; i < 2; i++)
                    if (i < l.size()) {
                        set(e, "ad" + (i + 1) + "Name", l.get(i).optString("n"));
                        set(e, "ad" + (i + 1) + "Type", "0");
                        set(e, "ad" + (i + 1) + "Id", l.get(i).optString("id"));
                    }
                a.put(e);
            }
            return o("listSearchAd", a, "searchText", seed.optJSONObject("texts").optString("searchText"));
        });
        on("Search/DoSearch", this::search);
        // Ticket
        on("Ticket/GetUserTicketDetail", p -> {
            JSONObject x = get("tickets", p.s("ticketId"));
            if (x == null) return fail("抵金券不存在");
            return ok("ticketName", x.optString("name"), "ticketRemark", x.optString("remark"), "ticketExpirationDate", x.optString("exp"),
                    "ticketCode", x.optString("code"), "ticketDetail", x.optString("detail"), "ticketStatus", x.optString("status"), "isExpiration", expired(x));
        });
        on("Ticket/GetUserTicketList", p -> arr(rows("tickets", x -> x.optString("user").equals(p.s("userId"))).stream()
                .map(x -> o("id", x.optString("id"), "image", x.optString("image"), "status", x.optString("status"), "isExpiration", expired(x)))
                .collect(Collectors.toList())));
        // User
        on("User/GetPersonalCenterUserInfo", p -> {
            JSONObject u = me(p);
            if (u == null) return fail("用户不存在");
            JSONObject pub = pubOfUser(u);
            long coupons = rows("tickets", x -> x.optString("user").equals(u.optString("id")) && x.optString("status").equals("0") && expired(x).equals("0")).size();
            return ok("couponCount", coupons, "integral", u.optInt("points"), "nickName", u.optString("nickName"), "sex", u.optString("sex", "0"),
                    "vip", vip(u), "notice", seed.optJSONObject("texts").optString("notice"), "headIcon", u.optString("headIcon"),
                    "hasNewComment", pub != null && pub.optString("newComment").equals("1") ? "1" : "0");
        });
        on("User/GetSharedText", p -> o("result", seed.optJSONObject("texts").optString(p.s("code"))));
        // Only the five share task names are accepted; the integral answered is whatever award
        // grants for that task name.
        on("User/SharedForIntegral", p -> {
            JSONObject u = me(p);
            if (u == null || !p.s("taskName").matches("share_qzone|share_qq|microblog|wechat_friends|circle_friends")) return fail("分享任务失败");
            return ok("integral", award(u, p.s("taskName")));
        });
        // Stamps sysRead with the current time before paging the messages; doLogin counts as
        // unread only messages dated after this stamp, so opening this list clears the unread
        // count for later logins.
        on("User/GetSysNews", p -> {
            JSONObject u = me(p);
            if (u != null) set(u, "sysRead", now());
            return page(sysNews(p.s("userId")), p.s("curPage"), this::sysView);
        });
        // sysNews is ordered newest first, so the first element is the latest message, to whose
        // view the result field is added.
        on("User/GetLastSysNews", p -> {
            List<JSONObject> l = sysNews(p.s("userId"));
            return l.isEmpty() ? fail("暂无系统消息") : set(sysView(l.get(0)), "result", "success");
        });
        // dd takes characters 11 to 15 of the visit stamp, the HH:mm part of a 'yyyy-MM-dd
        // HH:mm:ss' text, and yy its day; a visited product that no longer exists shows parent
        // type '1' and an empty name.
        on("User/GetMyVisitHistoryList", p -> page(mine("v", me(p)), p.s("curPage"), c -> {
            JSONObject x = get("products", c.optString("id"));
            return o("id", c.optString("id"), "n", x == null ? "" : x.optString("n"), "bt", x == null ? "1" : parent(x), "t", x == null ? "" : x.optString("t"),
                    "dd", c.optString("date").substring(11, 16), "yy", day(c.optString("date")));
        }));
        // Removes each visit relation by rebuilding its 'v|userId|productId' key, the same key
        // productDetail writes.
        on("User/deleteVisitHistory", p -> {
            JSONObject u = me(p);
            if (u == null) return fail("用户不存在");
            for (JSONObject c : mine("v", u)) rel.remove("v|" + u.optString("id") + "|" + c.optString("id"));
            return ok();
        });
        // All three fields are required and content is capped at 250 characters.
        on("User/AppCommitFeedBack", p -> {
            if (p.s("name").isEmpty() || p.s("email").isEmpty() || p.s("content").isEmpty()) return fail("请填写完整的反馈信息");
            if (p.s("content").length() > 250) return fail("反馈内容不能超过250个字符");
            insert("feedback", o("name", p.s("name"), "email", p.s("email"), "content", p.s("content"), "date", now()));
            return ok();
        });
        on("User/GetQuestionnaireList", p -> set(seed.optJSONObject("questionnaire"), "result", "success"));
        on("User/PostQuestionnaire", p -> {
            // answer must be one or more 'question,option' number pairs joined by '|': '3,1|4,2'
            // passes, while '3,1|' or '3' fail.
            if (!p.s("answer").matches("\\d+,\\d+(\\|\\d+,\\d+)*")) return fail("答案格式不正确");
            insert("answers", o("user", p.s("userId"), "questionnaireId", p.s("questionnaireId"), "answer", p.s("answer"), "date", now()));
            return ok();
        });
        // A publisher matches when its businessIds list contains businessType as a whole item and,
        // when cityId is given, its cityId equals it.
        on("User/GetQuestionnaireAd", p -> arr(rows("publishers", x -> List.of(x.optString("businessIds").split(",")).contains(p.s("businessType"))
                && (p.s("cityId").isEmpty() || x.optString("cityId").equals(p.s("cityId")))).stream()
                .map(x -> o("id", x.optString("id"), "real_name", x.optString("name"), "desc", x.optString("desc"), "head_icon", x.optString("headIcon"),
                        "is_vip", vip(owner(x)), "is_online", online(owner(x)), "business_type", x.optString("businessIds"))).collect(Collectors.toList())));
        // userIds is a comma-separated list; ids without a user row are left out, so the answer
        // can be shorter than the request.
        on("User/GetChatUserInfo", p -> {
            JSONArray a = new JSONArray();
            for (String id : p.s("userIds").split(",")) {
                JSONObject u = user(id), pub = pubOfUser(u);
                if (u != null) a.put(o("userId", id, "nickName", u.optString("nickName"), "headIcon", u.optString("headIcon"), "publisherId", pub == null ? "" : pub.optString("id")));
            }
            return a;
        });
        on("User/GetUserIntegral", p -> {
            JSONObject u = me(p);
            if (u == null) return fail("用户不存在");
            return ok("integral", u.optInt("points"), "hasPayPwd", u.optString("payPwd").isEmpty() ? "0" : "1", "headIcon", u.optString("headIcon"),
                    "nickName", u.optString("nickName"));
        });
        on("User/GetUserData", p -> {
            JSONObject u = me(p);
            if (u == null) return fail("用户不存在");
            return ok("nickName", u.optString("nickName"), "phone", u.optString("phone"), "headIcon", u.optString("headIcon"), "server", u.optString("server"),
                    "qqBinding", u.optString("qq").isEmpty() ? "0" : "1", "weChatBinding", u.optString("wechat").isEmpty() ? "0" : "1",
                    "microBlog", u.optString("weibo").isEmpty() ? "0" : "1", "email", u.optString("emailOk", "0"), "sex", u.optString("sex", "0"));
        });
        // nickName is capped at 20 characters and, like every key but server, cannot be set empty.
        on("User/UpdateNickName", p -> update(p, "nickName", p.s("nickName"), p.s("nickName").length() <= 20));
        // sex must be '0' or '1'.
        on("User/UpdateSex", p -> update(p, "sex", p.s("sex"), p.s("sex").matches("[01]")));
        // Up to three comma-separated services are accepted, and server is the one key update lets
        // be cleared to empty.
        on("User/UpdateServer", p -> update(p, "server", p.s("server"), p.s("server").split(",").length <= 3));
        // The answer's headIcon is replaced by the stored value after the update, so the client
        // receives what upload produced rather than what it sent.
        on("User/UploadHeadIcon", p -> {
            JSONObject r = update(p, "headIcon", upload(p.s("headIcon"), "h"), !p.s("headIcon").isEmpty());
            return me(p) == null ? r : set(r, "headIcon", me(p).optString("headIcon"));
        });
        // A third-party id may be linked to only one account: binding fails when another user
        // already holds it, while binding it again to the same user is accepted and calls award
        // again.
        on("User/BindThirdParty", p -> {
            JSONObject u = me(p);
            String k = bindKey(p.s("loginType"));
            if (u == null || k == null || p.s("loginId").isEmpty()) return fail("认证失败");
            JSONObject other = bound(k, p.s("loginId"));
            if (other != null && other != u) return fail("该账号已绑定其他手机号");
            set(u, k, p.s("loginId"));
            return ok("integral", award(u, "bind_" + k));
        });
        // The address and the emailOk flag are stored only when the address has a local part, an
        // @, and a domain with at least one dot.
        on("User/VerifyEmail", p -> {
            JSONObject u = me(p);
            if (u == null || !p.s("email").matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) return fail("邮箱认证失败");
            set(u, "email", p.s("email"));
            set(u, "emailOk", "1");
            return ok("integral", award(u, "email"));
        });
        // vipDay is the number of days from today to vipUntil, never below 0; an empty vipUntil
        // gives 0, and a non-empty one must parse as an ISO date.
        on("User/GetVipStatus", p -> {
            JSONObject u = me(p);
            if (u == null) return fail("用户不存在");
            JSONObject pub = pubOfUser(u);
            long days = u.optString("vipUntil").isEmpty() ? 0 : Math.max(0, ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(u.optString("vipUntil"))));
            return ok("isVip", vip(u), "headIcon", pub != null ? pub.optString("headIcon") : u.optString("headIcon"),
                    "name", pub != null ? pub.optString("name") : u.optString("nickName"), "vipDay", days);
        });
        on("User/CheckIdentification", p -> {
            JSONObject u = me(p);
            return o("result", u != null && !u.optString("idCard").isEmpty() ? "1" : "0");
        });
        // Only 1, 6 or 12 months are accepted. The order number joins 'VIP', the current time in
        // milliseconds and the user id; orderDate keeps only the digits of the stored date, and
        // the order is saved unpaid.
        on("User/SubmitVipOrder", p -> {
            JSONObject u = me(p);
            if (u == null || !p.s("goodsCount").matches("1|6|12")) return fail("提交失败");
            String no = "VIP" + System.currentTimeMillis() + u.optString("id");
            JSONObject r = insert("vipOrders", o("user", u.optString("id"), "months", p.s("goodsCount"), "orderNo", no, "date", now(), "paid", "0"));
            return ok("orderNo", no, "orderDate", r.optString("date").replaceAll("[^0-9]", ""));
        });
    }

    /**
     * Paths are stored lower-case; call lower-cases the incoming path the same way before the
     * lookup.
     */
    void on(String path, H h) {
        routes.put(path.toLowerCase(), h);
    }

    /** Runs one endpoint; null when the path is unknown. */
    Object call(String path, Map<String, String> params) throws Exception {
        // P wraps the same map the caller passed, so the handler sees every parameter as sent.
        H h = routes.get(path.toLowerCase());
        return h == null ? null : h.run(new P(params));
    }

    // ---- shared lookups and views ----
    JSONObject me(P p) {
        // The acting user is whoever userId names; each handler that needs one checks for null
        // itself.
        return user(p.s("userId"));
    }

    /**
     * Products point to their publisher through the pub field; a null product gives null instead
     * of a lookup.
     */
    JSONObject pubOf(JSONObject product) {
        return product == null ? null : get("publishers", product.optString("pub"));
    }

    /**
     * Maps the login type codes '1', '2' and '3' to the user fields qq, wechat and weibo that
     * bound, BindThirdParty and GetUserData read; any other code gives null, which callers treat
     * as an unsupported type.
     */
    static String bindKey(String type) {
        return type.equals("1") ? "qq" : type.equals("2") ? "wechat" : type.equals("3") ? "weibo" : null;
    }

    /**
     * A linear scan over all users returning the first whose field equals id; a null key or an
     * empty id returns null without scanning.
     */
    JSONObject bound(String key, String id) {
        if (key == null || id.isEmpty()) return null;
        for (JSONObject u : t("users").values()) if (u.optString(key).equals(id)) return u;
        return null;
    }

    /**
     * An empty code is refused before the lookup, so a phone with no pending code cannot be
     * matched by sending nothing. Successful register, reset and pay-password calls remove the
     * code afterwards, making each code single-use.
     */
    boolean checkCode(String phone, String code) {
        return !code.isEmpty() && code.equals(codes.get(phone));
    }

    JSONObject ad(String key) {
        return seed.optJSONObject("ads").optJSONObject(key);
    }

    /**
     * Builds the carousel and tile lists from the seed ads, applying the same type '2' rule as the
     * top ad.
     */
    JSONArray links(String key) {
        JSONArray a = new JSONArray();
        for (JSONObject x : list(seed.optJSONObject("ads").optJSONArray(key)))
            a.put(o("a", x.optString("a"), "t", x.optString("t"), "id", x.optString("t").equals("2") ? link(x.optString("id")) : x.optString("id")));
        return a;
    }

    /** Approved products of a city (all cities when empty), pinned ones first. */
    List<JSONObject> live(String city, Predicate<JSONObject> f) {
        // state '1' is the approved state that myProducts labels 已审核. Sorting by top then id and
        // reversing the whole comparator puts products with a non-empty top stamp first, the
        // greatest stamp leading, then the rest by descending id: two unpinned products with ids 5
        // and 12 come out as 12, then 5.
        List<JSONObject> l = rows("products", x -> x.optString("state").equals("1") && (city.isEmpty() || x.optString("city").equals(city)) && f.test(x));
        l.sort(Comparator.comparing((JSONObject x) -> x.optString("top")).thenComparingInt(x -> x.optInt("id")).reversed());
        return l;
    }

    List<JSONObject> comments(String pub, Predicate<JSONObject> f) {
        List<JSONObject> l = rows("comments", c -> c.optString("pub").equals(pub) && f.test(c));
        l.sort(newest());
        return l;
    }

    double avg(List<JSONObject> cs, String key) {
        // An empty list averages to 0, and a comment without the key counts as 0 through optInt.
        return cs.stream().mapToInt(c -> c.optInt(key)).average().orElse(0);
    }

    int level(JSONObject pub) {
        // The rounded mean of all the publisher's star levels: levels 4, 4 and 5 average 4.33 and
        // give 4; an unknown publisher or one without comments gives 0.
        return pub == null ? 0 : (int) Math.round(avg(comments(pub.optString("id"), c -> true), "level"));
    }

    /**
     * The product card shared by indexData and eightSort; ic tells whether user u has collected
     * the product, l is the publisher's rounded comment level.
     */
    JSONObject pIdx(JSONObject x, JSONObject u) {
        JSONObject pub = pubOf(x);
        return o("id", x.optString("id"), "i", x.optString("c"), "d", x.optString("d"), "n", x.optString("n"), "o", online(owner(pub)), "b", x.optString("books"),
                "k", x.optString("views"), "v", vip(owner(pub)), "l", level(pub), "t", x.optString("t"), "e", x.optString("e"), "ic", flag("cp", u, x.optString("id")),
                "headIcon", pub == null ? "" : pub.optString("headIcon"), "pc", count("pp", x.optString("id")));
    }

    /**
     * The commenter's nickname and head icon are filled in whatever the anon value;
     * isAnonymousComment defaults to '0' for comments stored without anon.
     */
    JSONObject commentView(JSONObject c) {
        JSONObject u = user(c.optString("user"));
        return o("id", c.optString("id"), "commentUserId", c.optString("user"), "commentUserHeadIcon", u == null ? "" : u.optString("headIcon"),
                "commentNickName", u == null ? "" : u.optString("nickName"), "level", c.optString("level"), "comment", c.optString("comment"),
                "isAnonymousComment", c.optString("anon", "0"), "commentDate", minute(c.optString("date")), "publisherReply", c.optString("reply"),
                "publisherReplyDate", minute(c.optString("replyDate")));
    }

    JSONObject newsView(JSONObject n) {
        return o("id", n.optString("id"), "t", n.optString("t"), "c", n.optString("c"), "d", day(n.optString("date")), "i", n.optString("i"),
                "v", n.optString("views"), "commentCount", rows("ncomments", c -> c.optString("news").equals(n.optString("id"))).size());
    }

    /**
     * When the commenter's user row is not found, as for a comment newsComment stored with an
     * empty user, the view shows 匿名用户 and isAnonymous '1'.
     */
    JSONObject newsCommentView(JSONObject c) {
        JSONObject u = user(c.optString("user"));
        return o("commentTime", minute(c.optString("date")), "commentUserHeadIcon", u == null ? "" : u.optString("headIcon"),
                "commentUserNickName", u == null ? "匿名用户" : u.optString("nickName"), "commentContent", c.optString("content"), "isAnonymous", u == null ? "1" : "0");
    }

    /**
     * A negative stock means unlimited and is shown as 无限; exchange never decrements such a stock.
     */
    String stock(JSONObject g) {
        return g.optInt("s") < 0 ? "无限" : g.optString("s");
    }

    String expired(JSONObject ticket) {
        // Compares the exp text with today's text character by character, so both must use the
        // same date layout; a ticket expiring today still counts as valid.
        return ticket.optString("exp").compareTo(today()) < 0 ? "1" : "0";
    }

    String lawyerOnline(JSONObject x) {
        // Prefers the online flag of the lawyer's linked user and falls back to the io value
        // stored on the law row, '0' when absent.
        JSONObject u = user(x.optString("user"));
        return u != null ? online(u) : x.optString("io", "0");
    }

    List<JSONObject> sysNews(String userId) {
        List<JSONObject> l = new ArrayList<>();
        // Seed messages with an empty user go to everyone, the others only to that user id.
        for (JSONObject s : list(seed.optJSONArray("sysnews"))) if (s.optString("user").isEmpty() || s.optString("user").equals(userId)) l.add(s);
        l.sort(newest());
        return l;
    }

    JSONObject sysView(JSONObject s) {
        return o("id", s.optString("id"), "type", s.optString("type"), "title", s.optString("title"), "content", s.optString("content"),
                "cover", s.optString("cover"), "date", minute(s.optString("date")), "typeId", s.optString("typeId"), "enablePublish", s.optString("enablePublish"));
    }

    String fullAddress(JSONObject a) {
        JSONObject pr = get("provinces", a.optString("provinceId")), c = get("cities", a.optString("cityId"));
        String area = "";
        JSONArray ar = c == null ? null : c.optJSONArray("areas");
        for (int i = 0; ar != null && i < ar.length(); i++) if (ar.optJSONArray(i).optString(0).equals(a.optString("areaId"))) area = ar.optJSONArray(i).optString(1);
        // The city name is left out when the province name starts with it, so where province and
        // city share a name, as for 北京, it is not repeated; an unknown province, city or area adds
        // nothing.
        String pn = pr == null ? "" : pr.optString("n"), cn = c == null || pn.startsWith(c.optString("n")) ? "" : c.optString("n");
        return pn + cn + area + a.optString("address");
    }

    void makeDefault(JSONObject a) {
        // Compares rows by identity, so a must be the stored row object itself; exactly that row
        // gets '1' and every other address of the same user gets '0'.
        for (JSONObject x : rows("addresses", x -> x.optString("user").equals(a.optString("user")))) set(x, "isDefault", x == a ? "1" : "0");
    }

    JSONObject toggleOn(String kind, P p, JSONObject target) {
        JSONObject u = me(p);
        if (u == null || target == null) return fail("操作失败");
        boolean on = toggle(kind, u, target.optString("id"));
        // The answer key follows the relation kind: 'pp' and 'ppub' answer isParise, 'cpub'
        // answers isFocus, and any other kind, such as 'cp' or 'cn', answers isCollect; the value
        // is the state after toggling.
        return ok(kind.equals("pp") || kind.equals("ppub") ? "isParise" : kind.equals("cpub") ? "isFocus" : "isCollect", on ? "1" : "0");
    }

    JSONObject cancel(String kind, P p, String key) {
        JSONObject u = me(p);
        // Removes every relation of this kind between the user and the id in the named parameter;
        // an empty id or an unknown user fails.
        if (u == null || p.s(key).isEmpty()) return fail("操作失败");
        dropAll(kind, u, p.s(key));
        return ok();
    }

    /** Books a product or a publisher: its booking count grows, the user may earn the daily task points. */
    JSONObject book(JSONObject u, JSONObject target) {
        // Each call adds one to books with no per-user limit; only the points depend on award.
        if (u == null || target == null) return fail("预约失败");
        set(target, "books", target.optInt("books") + 1);
        return ok("integral", award(u, "book"));
    }

    JSONObject update(P p, String key, String value, boolean valid) {
        JSONObject u = me(p);
        // An empty value is refused for every key except server; a sex change answers an empty
        // integral, while every other update calls award with 'perfect_data'.
        if (u == null || !valid || value.isEmpty() && !key.equals("server")) return fail("修改失败");
        set(u, key, value);
        return ok("integral", key.equals("sex") ? "" : award(u, "perfect_data"));
    }

    /** Saves of products by a publisher today (publish and edit share one daily count). */
    int savesToday(JSONObject pub) {
        // A saveDay other than today means no saves yet today, so the count restarts each day
        // without a separate reset.
        return pub != null && pub.optString("saveDay").equals(today()) ? pub.optInt("saves") : 0;
    }

    boolean canPublish(JSONObject u) {
        // Publishing is allowed for a VIP owner, for fewer than four saves today, or when the
        // owner has at least the publish task's integral in points to pay for one more.
        return vip(u).equals("1") || savesToday(pubOfUser(u)) < 4 || u.optInt("points") >= tasks.get("publish").optInt("integral");
    }

    // ---- Account ----
    Object doLogin(P p) {
        // Each successful login increments logins, and isShowParise is '1' only on the third one.
        // userRole is '1' for a user with a publisher row, else the stored role or '0'.
        // unreadCount counts messages dated after sysRead; with no sysRead yet, every message with
        // a non-empty date counts.
        JSONObject u = byPhone(p.s("phone"));
        if (u == null) return fail("该手机号还没有注册");
        if (!u.optString("pwd").equals(p.s("pwd"))) return fail("密码错误");
        set(u, "logins", u.optInt("logins") + 1);
        JSONObject pub = pubOfUser(u);
        String read = u.optString("sysRead");
        long unread = sysNews(u.optString("id")).stream().filter(s -> s.optString("date").compareTo(read) > 0).count();
        return ok("content", "登录成功", "userId", u.optString("id"), "publisherId", pub == null ? "" : pub.optString("id"), "headIcon", u.optString("headIcon"),
                "nickname", u.optString("nickName"), "userRole", pub != null ? "1" : u.optString("role", "0"), "isShowParise", u.optInt("logins") == 3 ? "1" : "0",
                "isVip", vip(u), "unreadCount", unread);
    }

    Object doRegister(P p) {
        String phone = p.s("phone"), pwd = p.s("pwd"), inv = p.s("invitePhone"), bind = bindKey(p.s("loginType"));
        // Checks run in order: phone format, password length 6 to 24, verification code, then
        // existing account, inviter and binding.
        if (!phone.matches("1\\d{10}")) return fail("手机号码格式不正确");
        if (pwd.length() < 6 || pwd.length() > 24) return fail("密码长度是6到24个字符");
        if (!checkCode(phone, p.s("verifyCode"))) return fail("验证码错误");
        JSONObject u = byPhone(phone), inviter = inv.isEmpty() ? null : byPhone(inv);
        // An already registered phone passes only when a third-party binding is asked for and the
        // password matches; then no new account is made and the id is just linked below.
        if (u != null && (bind == null || !u.optString("pwd").equals(pwd))) return fail("该手机号已注册");
        // The inviter must be registered and cannot be the new phone itself.
        if (!inv.isEmpty() && (inviter == null || inv.equals(phone))) return fail("邀请人手机号还没有注册");
        if (bind != null && bound(bind, p.s("loginId")) != null) return fail("该账号已绑定其他手机号");
        if (u == null) {
            // The default nickname adds the last four digits: phone has eleven digits and
            // substring(7) keeps four.
            u = insert("users", o("phone", phone, "pwd", pwd, "nickName", p.s("nickName").isEmpty() ? "用户" + phone.substring(7) : p.s("nickName"),
                    "headIcon", upload(p.s("headIcon"), "h"), "points", 0, "reg", now(), "loglat", p.s("loglat")));
            // Only a new account credits its inviter, with one more invite and the invite task's
            // integral.
            if (inviter != null) {
                set(inviter, "invites", inviter.optInt("invites") + 1);
                points(inviter, tasks.get("invite").optInt("integral"), "邀请好友");
            }
        }
        if (bind != null) set(u, bind, p.s("loginId"));
        codes.remove(phone);
        return ok("content", "注册成功");
    }

    Object verifyCode(P p) {
        if (!p.s("phone").matches("1\\d{10}")) return fail("手机号码格式不正确");
        // %06d pads with zeros, so a draw of 4821 becomes '004821'; asking again replaces the
        // earlier code for that phone.
        codes.put(p.s("phone"), String.format(java.util.Locale.ROOT, "%06d", rnd.nextInt(1000000)));
        return ok("content", "验证码已发送");
    }

    Object resetPwd(P p) {
        JSONObject u = byPhone(p.s("phone"));
        // The phone must be registered before the code is checked; the code is removed only once
        // the new password is stored.
        if (u == null) return fail("该手机号还没有注册");
        if (!checkCode(p.s("phone"), p.s("verifyCode"))) return fail("验证码错误");
        if (p.s("newPwd").length() < 6 || p.s("newPwd").length() > 24) return fail("密码长度是6到24个字符");
        set(u, "pwd", p.s("newPwd"));
        codes.remove(p.s("phone"));
        return ok("content", "密码修改成功");
    }

    Object setPayPwd(P p) {
        JSONObject u = me(p);
        // The phone sent must be the account's own, so the code sent to it ties the request to
        // that account; the pay password must be exactly six digits.
        if (u == null || !u.optString("phone").equals(p.s("phone"))) return fail("手机号与账号不符");
        if (!checkCode(p.s("phone"), p.s("verifyCode"))) return fail("验证码错误");
        if (!p.s("pwd").matches("\\d{6}")) return fail("支付密码为6位数字");
        set(u, "payPwd", p.s("pwd"));
        codes.remove(p.s("phone"));
        return ok("content", "支付密码设置成功");
    }

    Object attestation(P p) {
        JSONObject u = me(p);
        // idCard must be 17 digits followed by a digit or X/x, 18 characters in all, and realName
        // must be non-empty.
        if (u == null || p.s("realName").isEmpty() || !p.s("idCard").matches("\\d{17}[\\dXx]")) return fail("认证失败");
        set(u, "idName", p.s("realName"));
        set(u, "idCard", p.s("idCard"));
        return ok("integral", award(u, "attestation"));
    }

    // ---- Index / products ----
    Object indexData(P p) {
        // Always answers ten product slots, filling the rest with blank cards whose counters are
        // '0'; newsInfo carries the titles of the two newest news items, empty when fewer exist.
        JSONObject u = me(p);
        List<JSONObject> l = live(p.s("cityId"), x -> true);
        JSONArray ps = new JSONArray();
        for (int i = 0; i < 10; i++)
            ps.put(i < l.size() ? pIdx(l.get(i), u) : o("id", "", "i", "", "n", "", "d", "", "k", "0", "v", "0", "l", "0", "b", "0", "t", "", "e", "0", "o", "", "ic", "0", "headIcon", "", "pc", "0"));
        List<JSONObject> news = rows("news", n -> true);
        news.sort(newest());
        return o("searchText", seed.optJSONObject("texts").optString("searchText"), "c", links("carousel"),
                "newsInfo", o("t1", news.isEmpty() ? "" : news.get(0).optString("t"), "t2", news.size() < 2 ? "" : news.get(1).optString("t")),
                "l", links("tiles"), "p", ps);
    }

    Object productDetail(P p) {
        JSONObject x = get("products", p.s("productId")), u = me(p);
        // An unknown product answers an empty object rather than a failure. Each view adds one to
        // views and, for a known user, records the visit.
        if (x == null) return new JSONObject();
        JSONObject pub = pubOf(x), own = owner(pub);
        set(x, "views", x.optInt("views") + 1);
        if (u != null) {
            // Removing the visit key before putting it again makes it a fresh insertion rather
            // than an in-place update, which moves it to the end of any map that keeps insertion
            // order.
            rel.remove("v|" + u.optString("id") + "|" + x.optString("id"));
            rel.put("v|" + u.optString("id") + "|" + x.optString("id"), now());
        }
        List<JSONObject> cs = comments(x.optString("pub"), c -> true);
        List<String> heads = new ArrayList<>();
        JSONArray cm = new JSONArray(), hot = new JSONArray();
        // commentHead lists every comment as 'headIcon-anon', while only the first three, newest
        // first, are sent in full.
        for (JSONObject c : cs) {
            JSONObject cu = user(c.optString("user"));
            heads.add((cu == null ? "" : cu.optString("headIcon")) + "-" + c.optString("anon", "0"));
            if (cm.length() < 3) cm.put(commentView(c));
        }
        // hot holds up to four other approved products of the same publisher, in live's
        // pinned-first order.
        for (JSONObject h : live("", y -> y.optString("pub").equals(x.optString("pub")) && !y.optString("id").equals(x.optString("id"))))
            if (hot.length() < 4)
                hot.put(o("id", h.optString("id"), "cover", h.optString("c"), "desc", h.optString("d"), "name", h.optString("n"), "level", level(pub),
                        "businessType", h.optString("t"), "bookCount", h.optString("books"), "isOnline", online(own), "earning", h.optString("e"),
                        "viewCount", h.optString("views"), "pc", count("pp", h.optString("id")), "isVip", vip(own), "headIcon", pub.optString("headIcon")));
        boolean commented = u != null && cs.stream().anyMatch(c -> c.optString("user").equals(u.optString("id")));
        // ratingStar is the mean star level with one decimal, or empty without comments;
        // hasComment tells whether this user already commented on the publisher, which
        // publisherComment allows only once.
        return o("productAlbum", x.optString("al"), "productCover", x.optString("c"), "productName", x.optString("n"),
                "ratingStar", cs.isEmpty() ? "" : String.format(java.util.Locale.ROOT, "%.1f", avg(cs, "level")), "isVip", vip(own), "isOnline", online(own),
                "isParise", flag("pp", u, x.optString("id")), "praiseCount", count("pp", x.optString("id")), "isCollect", flag("cp", u, x.optString("id")),
                "bookCount", x.optString("books"), "viewCount", x.optString("views"), "productDesc", x.optString("d"), "commentHead", String.join(",", heads),
                "companyName", pub.optString("companyName"), "lacation", x.optString("ll"), "companyAddress", x.optString("addr", pub.optString("companyAddress")),
                "publisherHead", pub.optString("headIcon"), "publisherName", pub.optString("name"), "publisherId", pub.optString("id"),
                "publisherUserId", pub.optString("user"), "phone", own.optString("phone"), "hasComment", commented ? "1" : "0", "comment", cm, "hotproduct", hot);
    }

    Object eightSort(P p) {
        JSONObject u = me(p);
        String area = p.s("areaId"), kw = p.s("keyword"), par = p.s("businessParentType"), sub = p.s("businessType"), on = p.s("isOnline"), ord = p.s("order");
        // areaId 'a' is the 全部 entry from GetAppAreaList and counts as no area filter.
        List<JSONObject> l = live(p.s("cityId"), x -> (area.isEmpty() || area.equals("a") || x.optString("area").equals(area))
                && (kw.isEmpty() || x.optString("n").contains(kw) || x.optString("d").contains(kw)) && (par.isEmpty() || parent(x).equals(par))
                && (sub.isEmpty() || x.optString("t").equals(sub)) && (on.isEmpty() || online(owner(pubOf(x))).equals(on)));
        // order '0' sorts by books, '1' by views, '2' puts VIP owners first; any other value keeps
        // live's order. List.sort is stable, so equal keys keep the pinned-first order.
        if (ord.equals("0")) l.sort(descInt("books"));
        if (ord.equals("1")) l.sort(descInt("views"));
        if (ord.equals("2")) l.sort(Comparator.comparing((JSONObject x) -> vip(owner(pubOf(x)))).reversed());
        return o("searchText", seed.optJSONObject("texts").optString("searchText"), "l", page(l, p.s("page"), x -> pIdx(x, u)),
                "cityId", p.s("cityId"), "keyword", kw, "areaId", area, "businessParentType", par, "businessType", sub, "isOnline", on, "order", ord);
    }

    List<JSONObject> near(String from, P p) {
        // distance falls back to 10000 when missing and is compared with what metres gives for
        // each product.
        int dist = num(p.s("distance"), 10000);
        String par = p.s("businessType"), sub = p.s("smallType"), on = p.s("isOnline"), v = p.s("isVip");
        // A start that does not match LL gives an empty list, and products whose ll does not match
        // are skipped.
        if (!from.matches(LL)) return new ArrayList<>();
        List<JSONObject> l = live("", x -> x.optString("ll").matches(LL) && metres(from, x.optString("ll")) <= dist && (par.isEmpty() || parent(x).equals(par))
                && (sub.isEmpty() || x.optString("t").equals(sub)) && (on.isEmpty() || online(owner(pubOf(x))).equals(on))
                && (v.isEmpty() || vip(owner(pubOf(x))).equals(v)));
        // order takes precedence and sort is its fallback: 'vc' sorts by views, 'bc' by books,
        // anything else by distance from the start, nearest first.
        String ord = p.s("order").isEmpty() ? p.s("sort") : p.s("order");
        l.sort(ord.equals("vc") ? descInt("views") : ord.equals("bc") ? descInt("books") : Comparator.comparingDouble(x -> metres(from, x.optString("ll"))));
        return l;
    }

    Object nearly(P p) {
        JSONObject u = me(p);
        String from = p.s("searchLocation");
        return page(near(from, p), p.s("pageIndex"), x -> {
            JSONObject pub = pubOf(x), own = owner(pub);
            // Under 1000 m the distance is shown as rounded metres, otherwise in kilometres with
            // one decimal: 850.4 m gives 850米 and 2345 m gives 2.3公里.
            double m = metres(from, x.optString("ll"));
            return o("id", x.optString("id"), "cover", x.optString("c"), "desc", x.optString("d"), "name", x.optString("n"), "is_online", online(own),
                    "book_count", x.optString("books"), "view_count", x.optString("views"), "pc", count("pp", x.optString("id")), "is_vip", vip(own),
                    "level", level(pub), "businessType", x.optString("t"), "earning", x.optString("e"),
                    "distance", m < 1000 ? Math.round(m) + "米" : String.format(java.util.Locale.ROOT, "%.1f公里", m / 1000), "is_collect", flag("cp", u, x.optString("id")),
                    "headIcon", pub.optString("headIcon"));
        });
    }

    Object nearlyMap(P p) {
        Map<String, JSONArray> groups = new LinkedHashMap<>();
        // The start is built as longitude then latitude, the order the split below reads product
        // ll strings in, with annonationLat from part [1] and annonationLog from part [0].
        // Products with exactly the same ll string share one group, and the LinkedHashMap keeps
        // groups in near's order.
        for (JSONObject x : near(p.s("searchLocationLog") + "," + p.s("searchLocationLat"), p))
            groups.computeIfAbsent(x.optString("ll"), k -> new JSONArray())
                    .put(o("productImg", x.optString("c"), "productName", x.optString("n"), "productId", x.optString("id"), "productDesc", x.optString("d")));
        JSONArray a = new JSONArray();
        groups.forEach((ll, ps) -> a.put(o("annonationLat", ll.split(",")[1], "annonationLog", ll.split(",")[0], "productCount", ps.length(),
                "productListModelForMap", ps)));
        return a;
    }

    Object myProducts(P p) {
        String st = p.s("state");
        // An empty state or '-1' lists every product of the publisher; vs reads '1' as approved,
        // '2' as refused with its reason and anything else as pending, and a product never topped
        // shows a fixed placeholder for lastTopDate.
        List<JSONObject> l = rows("products", x -> x.optString("pub").equals(p.s("publisherId")) && (st.isEmpty() || st.equals("-1") || x.optString("state").equals(st)));
        l.sort(newest());
        return page(l, p.s("curPage"), x -> o("d", day(x.optString("date")), "i", x.optString("c"), "t", x.optString("n"), "bt", parent(x),
                "vs", x.optString("state").equals("1") ? "已审核" : x.optString("state").equals("2") ? "被拒绝：" + x.optString("refuse") : "未审核",
                "v", x.optString("views"), "id", x.optString("id"), "desc", x.optString("d"), "collect", count("cp", x.optString("id")),
                "lastTopDate", x.optString("top").isEmpty() ? "2000-01-01 00:00:00" : x.optString("top")));
    }

    Object setTop(P p) {
        JSONObject x = get("products", p.s("productId"));
        JSONObject pub = pubOf(x), own = owner(pub);
        if (x == null || pub == null) return fail("置顶失败");
        String last = x.optString("top");
        // A product whose last top stamp is later than ago(10) cannot be topped yet; an empty
        // stamp always passes.
        if (!last.isEmpty() && last.compareTo(ago(10)) > 0)
            return fail("距离下次置顶时间未到");
        set(x, "top", now());
        // tops counts toppings per publisher per day: a topDay other than today restarts it at 1.
        int n = pub.optString("topDay").equals(today()) ? pub.optInt("tops") + 1 : 1;
        set(pub, "topDay", today());
        set(pub, "tops", n);
        String integral = "";
        // Points go to the owner for the first four toppings of the day, or every time for a VIP
        // owner, and the top task is stamped as done; an owner row without an id gets nothing.
        if (own.has("id") && (n <= 4 || vip(own).equals("1"))) {
            integral = tasks.get("top").optString("integral");
            points(own, num(integral, 0), tasks.get("top").optString("name"));
            rel.put("t|" + own.optString("id") + "|top", now());
        }
        JSONArray shares = new JSONArray();
        // The answer lists the integral of each of the five share tasks.
        for (String c : new String[]{"wechat_friends", "circle_friends", "microblog", "share_qq", "share_qzone"})
            shares.put(o("item_code", c, "item_integral", tasks.get(c).optString("integral")));
        return ok("productName", x.optString("n"), "productDesc", x.optString("d"), "productCover", x.optString("c"), "integral", integral,
                "isVip", vip(own), "count", n, "integrallist", shares);
    }

    Object saveProduct(P p) {
        JSONObject pub = get("publishers", p.s("publisherId")), own = owner(pub);
        JSONObject x = p.s("productId").isEmpty() ? null : get("products", p.s("productId"));
        // This endpoint answers r 'f' on failure and r 's' on success instead of the forms the
        // others use; editing needs the product to belong to this publisher.
        if (pub == null || !p.s("productId").isEmpty() && (x == null || !x.optString("pub").equals(pub.optString("id")))) return o("r", "f");
        // The first character of businessType must be one of the publisher's businessIds: a
        // publisher listing '2,5' may save type '21' but not '31'.
        if (p.s("productName").isEmpty() || !List.of(pub.optString("businessIds").split(",")).contains(p.s("businessType").substring(0, Math.min(1, p.s("businessType").length()))))
            return o("r", "f");
        // n counts this save among today's, edits included; the first four each day, or any save
        // by a VIP owner, earn the publish task's integral, while later ones cost that much and
        // are refused without the points.
        int n = savesToday(pub) + 1, cost = tasks.get("publish").optInt("integral");
        boolean reward = n <= 4 || vip(own).equals("1");
        if (!reward && own.optInt("points") < cost) return o("r", "f");
        if (x == null) x = insert("products", o("pub", pub.optString("id"), "city", pub.optString("cityId"), "area", pub.optString("areaId"),
                "date", now(), "views", 0, "books", 0));
        // The two regexes drop leading and trailing commas and collapse inner runs, so album
        // values 'a', '' and 'c' are stored as 'a,c'.
        String al = String.join(",", upload(p.s("album1"), "a"), upload(p.s("album2"), "a"), upload(p.s("album3"), "a")).replaceAll("^,+|,+$", "").replaceAll(",,+", ",");
        // Every save, edits included, sets state to '0', so an edited product leaves live's
        // results until it is approved again.
        for (String[] kv : new String[][]{{"n", p.s("productName")}, {"d", p.s("productDesc")}, {"t", p.s("businessType")}, {"addr", p.s("address")},
                {"ll", p.s("latlog")}, {"e", p.s("earning")}, {"c", upload(p.s("cover"), "c")}, {"al", al}, {"state", "0"}})
            set(x, kv[0], kv[1]);
        set(pub, "saveDay", today());
        set(pub, "saves", n);
        String got = "";
        if (reward) {
            got = "" + cost;
            points(own, cost, tasks.get("publish").optString("name"));
            rel.put("t|" + own.optString("id") + "|publish", now());
        } else points(own, -cost, "发布产品");
        return o("r", "s", "i", got, "isVip", vip(own), "count", n, "id", x.optString("id"));
    }

    // ---- Publisher ----
    Object publisherInfo(P p) {
        JSONObject pub = get("publishers", p.s("publisherId")), u = me(p);
        // An unknown publisher answers an empty object. productList holds all the publisher's
        // approved products, each carrying the publisher's level and head icon.
        if (pub == null) return new JSONObject();
        JSONObject own = owner(pub);
        JSONArray ps = new JSONArray();
        for (JSONObject x : live("", y -> y.optString("pub").equals(pub.optString("id"))))
            ps.put(o("id", x.optString("id"), "cover", x.optString("c"), "desc", x.optString("d"), "title", x.optString("n"), "bookCount", x.optString("books"),
                    "viewCount", x.optString("views"), "pariseCount", count("pp", x.optString("id")), "businessType", x.optString("t"), "level", level(pub),
                    "yield", x.optString("e"), "headIcon", pub.optString("headIcon")));
        // inDateCount is the number of whole days from the publisher's entry day to today; the
        // stored inDate goes through day before it is parsed as a date.
        long days = pub.optString("inDate").isEmpty() ? 0 : ChronoUnit.DAYS.between(LocalDate.parse(day(pub.optString("inDate"))), LocalDate.now());
        return o("headIcon", pub.optString("headIcon"), "cover", pub.optString("cover"), "name", pub.optString("name"), "desc", pub.optString("desc"),
                "inDateCount", days, "phone", own.optString("phone"), "id", pub.optString("id"), "userId", pub.optString("user"), "isVip", vip(own),
                "isOnLine", online(own), "isParise", flag("ppub", u, pub.optString("id")), "pariseCount", count("ppub", pub.optString("id")),
                "isFocus", flag("cpub", u, pub.optString("id")), "companyName", pub.optString("companyName"), "companyAddress", pub.optString("companyAddress"),
                "logLat", pub.optString("logLat"), "productList", ps);
    }

    Object material(P p) {
        JSONObject u = me(p);
        // Without a publisher row the form is answered with empty fields and no id; form names are
        // turned into stored keys through MATERIAL, and names not in it are read under the same
        // key.
        if (u == null) return fail("用户不存在");
        JSONObject pub = pubOfUser(u);
        JSONObject m = pub != null ? pub : new JSONObject();
        JSONObject r = ok("id", m.optString("id"), "securityList", seed.optJSONArray("securities"), "creditCardOrgList", seed.optJSONArray("banks"));
        for (String k : new String[]{"companyName", "contactName", "companyAddress", "companyDescription", "latlog", "provinceId", "cityId", "areaId",
                "businessIds", "securityId", "creditCardOrgId", "businessCardImg", "workCardImg", "headIcon", "cover"})
            set(r, k, m.optString(MATERIAL.getOrDefault(k, k)));
        return r;
    }

    /**
     * Only the three form names that differ from their stored keys; material reads and
     * saveMaterial writes through the same mapping.
     */
    static final Map<String, String> MATERIAL = Map.of("contactName", "name", "companyDescription", "desc", "latlog", "logLat");

    Object saveMaterial(P p) {
        JSONObject u = me(p);
        if (u == null || p.s("companyName").isEmpty() || p.s("contactName").isEmpty() || p.s("businessIds").isEmpty()) return fail("保存失败");
        JSONObject pub = pubOfUser(u);
        // The first save creates the publisher row, tied to the user, with today as inDate; later
        // saves overwrite the same row.
        if (pub == null) pub = insert("publishers", o("user", u.optString("id"), "inDate", today(), "books", 0));
        for (String k : new String[]{"companyName", "contactName", "companyAddress", "companyDescription", "latlog", "provinceId", "cityId", "areaId",
                "businessIds", "securityId", "creditCardOrgId"})
            set(pub, MATERIAL.getOrDefault(k, k), p.s(k));
        // All four image fields are written on every save with whatever upload returns for the
        // value sent.
        for (String k : new String[]{"businessCardImg", "workCardImg", "headIcon", "cover"}) set(pub, k, upload(p.s(k), "m"));
        return ok("publisherId", pub.optString("id"));
    }

    // ---- Comments ----
    Object commentSummary(P p) {
        JSONObject u = me(p);
        // With no publisherId the summary is for the caller's own publisher. isCommentManager '1'
        // clears newComment, the flag behind hasNewComment in the personal center.
        JSONObject pub = p.s("publisherId").isEmpty() ? pubOfUser(u) : get("publishers", p.s("publisherId"));
        if (pub == null) return fail("发布者不存在");
        List<JSONObject> cs = comments(pub.optString("id"), c -> true);
        if (p.s("isCommentManager").equals("1")) set(pub, "newComment", "0");
        JSONObject r = ok("hasComment", u != null && cs.stream().anyMatch(c -> c.optString("user").equals(u.optString("id"))) ? "1" : "0",
                "totalCommentCount", cs.size());
        // The four averages have one decimal, or are empty without comments; the per-level counts
        // are keyed with the words in names, from level 1 to 5.
        for (String[] k : new String[][]{{"avgLevel", "level"}, {"avgServiceLevel", "service"}, {"avgResponseLevel", "response"}, {"avgRealLevel", "real"}})
            set(r, k[0], cs.isEmpty() ? "" : String.format(java.util.Locale.ROOT, "%.1f", avg(cs, k[1])));
        String[] names = {"One", "Tow", "Three", "Four", "Five"};
        for (int i = 0; i < 5; i++) {
            String lv = "" + (i + 1);
            set(r, "level" + names[i] + "CommentCount", cs.stream().filter(c -> c.optString("level").equals(lv)).count());
        }
        return r;
    }

    Object publisherComment(P p) {
        JSONObject u = me(p), pub = get("publishers", p.s("publisherId"));
        // Rejects, in order: an unknown user or publisher, a publisher owned by the commenter, a
        // second comment on the same publisher, any score outside 1 to 5, and an empty text. On
        // success the publisher's newComment flag is set.
        if (u == null || pub == null) return failText("用户或发布者不存在");
        if (pub.optString("user").equals(u.optString("id"))) return failText("不能评论自己！");
        if (!comments(pub.optString("id"), c -> c.optString("user").equals(u.optString("id"))).isEmpty()) return failText("你已经评论过该发布者的产品了");
        String[] keys = {"level", "serviceLevel", "responseLevel", "realLevel"};
        for (String k : keys) if (!p.s(k).matches("[1-5]")) return failText("请为每一项评分");
        if (p.s("comment").isEmpty()) return failText("评论内容不能为空");
        insert("comments", o("pub", pub.optString("id"), "user", u.optString("id"), "level", p.s("level"), "service", p.s("serviceLevel"),
                "response", p.s("responseLevel"), "real", p.s("realLevel"), "comment", p.s("comment"),
                "anon", p.s("isAnonymousComment").equals("1") ? "1" : "0", "date", now(), "reply", "", "replyDate", ""));
        set(pub, "newComment", "1");
        return ok("integral", award(u, "comment"));
    }

    Object newsComments(P p) {
        JSONObject n = get("news", p.s("newsId")), u = me(p);
        if (n == null) return fail("资讯不存在");
        List<JSONObject> l = rows("ncomments", c -> c.optString("news").equals(n.optString("id")));
        l.sort(newest());
        // isComment is '1' when this user already commented on this news today, the same per-day
        // limit newsComment enforces.
        boolean today = u != null && l.stream().anyMatch(c -> c.optString("user").equals(u.optString("id")) && day(c.optString("date")).equals(today()));
        return o("commentList", page(l, p.s("curPage"), this::newsCommentView), "commentCount", l.size(), "newsTitle", n.optString("t"), "isComment", today ? "1" : "0");
    }

    Object newsComment(P p) {
        JSONObject n = get("news", p.s("newsId")), u = user(p.s("commentUserId"));
        if (n == null) return failText("资讯不存在");
        // An empty commentUserId posts without a user; a non-empty one must name an existing user,
        // who may comment once per news item per day.
        if (!p.s("commentUserId").isEmpty() && u == null) return failText("用户不存在");
        if (p.s("commentContent").isEmpty()) return failText("评论不能为空");
        if (u != null && rows("ncomments", c -> c.optString("news").equals(n.optString("id")) && c.optString("user").equals(u.optString("id"))
                && day(c.optString("date")).equals(today())).size() > 0) return failText("每天只能评论一次");
        insert("ncomments", o("news", n.optString("id"), "user", u == null ? "" : u.optString("id"), "content", p.s("commentContent"), "date", now()));
        return ok("integral", award(u, "news_comment"));
    }

    // ---- News ----
    Object newsList(P p) {
        String type = p.s("businessType");
        JSONArray types = seed.optJSONArray("newsTypes");
        // The list covers every type when businessType is empty or equals the first news type's
        // ID; hot news and market quotes are added only when it is empty, not when it names that
        // first type.
        boolean all = type.isEmpty() || type.equals(types.optJSONObject(0).optString("ID"));
        List<JSONObject> l = rows("news", n -> all || n.optString("type").equals(type));
        l.sort(newest());
        JSONObject r = o("news", page(l, p.s("curPage"), this::newsView));
        if (type.isEmpty()) {
            JSONArray hot = new JSONArray();
            for (JSONObject n : l) if (n.optString("hot").equals("1")) hot.put(o("cover", n.optString("i"), "title", n.optString("t"), "id", n.optString("id")));
            JSONObject q = seed.optJSONObject("quotes");
            for (String k : new String[]{"sh", "sz", "cy", "lastUpdateDate"}) set(r, k, q.optString(k));
            set(r, "hotNews", hot);
        }
        return r;
    }

    Object newsDetail(P p) throws Exception {
        JSONObject n = get("news", p.s("newsId")), u = me(p);
        if (n == null) return fail("资讯不存在");
        set(n, "views", n.optInt("views") + 1);
        List<JSONObject> cs = rows("ncomments", c -> c.optString("news").equals(n.optString("id")));
        cs.sort(newest());
        JSONArray cm = new JSONArray(), about = new JSONArray();
        for (JSONObject c : cs) if (cm.length() < 3) cm.put(newsCommentView(c));
        // newsAbout takes up to three other news items of the same type in row order, not by date.
        for (JSONObject a : rows("news", x -> x.optString("type").equals(n.optString("type")) && x != n)) if (about.length() < 3) about.put(newsView(a));
        JSONObject[] ads = new JSONObject[2];
        for (int i = 0; i < 2; i++) {
            JSONObject a = ad("news" + (i + 1));
            ads[i] = o("targetId", a.optString("t").equals("2") ? link(a.optString("id")) : a.optString("id"), "cover", a.optString("a"), "targetType", a.optString("t"));
        }
        // newsContent is URL-encoded as UTF-8, so spaces arrive as '+'; URLEncoder.encode with a
        // charset name declares UnsupportedEncodingException, which is why this method throws.
        return ok("newsTitle", n.optString("t"), "newsReleaseTime", minute(n.optString("date")), "viewCount", n.optString("views"),
                "isCollect", flag("cn", u, n.optString("id")), "newsDesc", n.optString("c"), "newsImage", n.optString("i"), "ad1", ads[0], "ad2", ads[1],
                "comment", cm, "newsAbout", about, "newsContent", URLEncoder.encode(n.optString("content"), StandardCharsets.UTF_8.name()));
    }

    // ---- Points mall ----
    static int checkPoints(int day) {
        // Points grow by one per consecutive day from 5 on day 1 and stop at 10 from day 6: day 3
        // gives 7, day 9 gives 10.
        return Math.min(4 + day, 10);
    }

    Object check(P p) {
        JSONObject u = me(p);
        if (u == null) return fail("用户不存在");
        String last = u.optString("lastCheck");
        // A check already made today answers an empty integral and changes nothing. A last check
        // yesterday extends the streak by one; any longer gap, or no earlier check, restarts it at
        // 1.
        if (last.equals(today())) return ok("integral", "");
        int d = last.equals(LocalDate.now().minusDays(1).toString()) ? u.optInt("checkDay") + 1 : 1;
        set(u, "checkDay", d);
        set(u, "lastCheck", today());
        rel.put("t|" + u.optString("id") + "|check", now());
        points(u, checkPoints(d), "每日签到");
        return ok("integral", checkPoints(d));
    }

    Object mallIndex(P p) {
        JSONObject u = me(p);
        boolean checked = u != null && u.optString("lastCheck").equals(today());
        boolean chain = u != null && u.optString("lastCheck").equals(LocalDate.now().minusDays(1).toString());
        // The streak shown survives only if the last check was today or yesterday, else 0. Checked
        // today with a streak of 4 shows 8 for today and 9 for tomorrow; a streak of 3 ending
        // yesterday shows 8 for both.
        int day = u == null ? 0 : checked || chain ? u.optInt("checkDay") : 0;
        JSONArray goods = new JSONArray();
        for (JSONObject g : rows("goods", g -> g.optInt("s") != 0))
            goods.put(o("id", g.optString("id"), "gi", g.optString("i"), "gn", g.optString("n"), "gf", g.optString("f")));
        JSONObject tx = seed.optJSONObject("texts");
        return o("goodlist", goods, "name", u == null ? "" : u.optString("nickName"), "checkDay", day, "integral", u == null ? "0" : u.optString("points"),
                "notice", tx.optString("mallNotice"), "noticeUrl", link(tx.optString("mallNoticeUrl")), "isCheckToday", checked ? "1" : "0",
                "todayIntegral", checkPoints(checked ? day : day + 1), "tomorrowIntegral", checkPoints(day + 1));
    }

    Object exchange(P p) {
        JSONObject u = me(p), g = get("goods", p.s("goodsId"));
        int n = num(p.s("count"), 0);
        // Checks run in order: known user and goods, a count of at least 1, enough stock unless
        // unlimited, points for f times count, and a contact for goods whose gt is '0'. Three
        // units at 50 points cost 150 and take a stock of 10 to 7.
        if (u == null || g == null) return fail("兑换失败");
        if (n < 1) return fail("兑换礼品不能少于1件");
        if (g.optInt("s") >= 0 && g.optInt("s") < n) return fail("礼品库存不足");
        int cost = g.optInt("f") * n;
        if (u.optInt("points") < cost) return fail("您的积分不足");
        if (g.optString("gt").equals("0") && (p.s("contactName").isEmpty() || p.s("contactAddress").isEmpty())) return fail("请添加收货地址");
        // Unlimited (negative) stock is left as is; yd grows by the count either way.
        if (g.optInt("s") >= 0) set(g, "s", g.optInt("s") - n);
        set(g, "yd", g.optInt("yd") + n);
        points(u, -cost, "兑换" + g.optString("n"));
        JSONObject r = insert("orders", o("user", u.optString("id"), "good", g.optString("id"), "count", n, "integral", cost, "contactName", p.s("contactName"),
                "contactPhone", p.s("contactPhone"), "contactAddress", p.s("contactAddress"), "status", "0", "date", now(), "express", "", "expressCode", ""));
        set(r, "logistics", new JSONArray().put(o("day", today(), "hour", now().substring(11, 16), "context", "订单已提交，等待发货")));
        return ok("content", "兑换成功");
    }

    Object sendIntegral(P p) {
        JSONObject from = user(p.s("formUserId")), to = user(p.s("toUserId"));
        int n = num(p.s("integral"), 0);
        // Sender and receiver must be different existing users, and the sender must have a pay
        // password and send it correctly; points is then called with -n for the sender and n for
        // the receiver.
        if (from == null || to == null || from == to) return fail("转赠对象不存在");
        if (from.optString("payPwd").isEmpty()) return fail("请先设置支付密码");
        if (!from.optString("payPwd").equals(p.s("payPwd"))) return fail("支付密码错误");
        if (n <= 0) return fail("请输入积分");
        if (from.optInt("points") < n) return fail("您的积分不足");
        points(from, -n, "转赠给" + to.optString("nickName"));
        points(to, n, from.optString("nickName") + "转赠");
        return ok("content", "转赠成功");
    }

    // ---- Addresses and cities ----
    Object saveAddress(P p) {
        JSONObject u = me(p);
        // Requires a user, an addressee, an 11-digit phone starting with 1, a street text and a
        // known city; an empty addressId creates a row owned by the user, a given one must belong
        // to them.
        if (u == null || p.s("addressee").isEmpty() || !p.s("phone").matches("1\\d{10}") || p.s("address").isEmpty() || get("cities", p.s("cityId")) == null)
            return fail("保存失败");
        JSONObject a = p.s("addressId").isEmpty() ? insert("addresses", o("user", u.optString("id"), "isDefault", "0")) : get("addresses", p.s("addressId"));
        if (a == null || !a.optString("user").equals(u.optString("id"))) return fail("保存失败");
        for (String k : new String[]{"addressee", "phone", "zipCode", "address", "provinceId", "cityId", "areaId"}) set(a, k, p.s(k));
        // The address becomes default when asked, or when the user has no default yet, so a first
        // address is made default automatically; a new row is inserted with '0' and so counts as
        // no default here.
        if (p.s("isDefault").equals("1") || rows("addresses", x -> x.optString("user").equals(u.optString("id")) && x.optString("isDefault").equals("1")).isEmpty())
            makeDefault(a);
        return ok("integral", award(u, "address"), "addressId", a.optString("id"));
    }

    Object cityList(P p) {
        JSONArray hot = new JSONArray(), groups = new JSONArray();
        // Cities are grouped by their k letter in a TreeMap, so groups and the joined k list come
        // out in ascending key order; each entry is 'id=name', and hot cities are also listed in
        // h.
        Map<String, List<String>> byLetter = new java.util.TreeMap<>();
        for (JSONObject c : rows("cities", c -> true)) {
            String e = c.optString("id") + "=" + c.optString("n");
            if (c.optString("hot").equals("1")) hot.put(o("n", e));
            byLetter.computeIfAbsent(c.optString("k"), k -> new ArrayList<>()).add(e);
        }
        byLetter.values().forEach(l -> groups.put(o("n", String.join(",", l))));
        return o("r", o("h", hot, "v", groups, "k", String.join(",", byLetter.keySet())));
    }

    Object cityByName(P p) {
        // A trailing 市 is dropped before matching. For the first city with that name, a matching
        // areaName answers 'cityId=areaId=areaName'; otherwise, or with no areaName, just the city
        // id.
        String name = p.s("cityName").replaceAll("市$", "");
        for (JSONObject c : rows("cities", c -> c.optString("n").equals(name))) {
            JSONArray ar = c.optJSONArray("areas");
            for (int i = 0; ar != null && i < ar.length() && !p.s("areaName").isEmpty(); i++)
                if (ar.optJSONArray(i).optString(1).equals(p.s("areaName")))
                    return ok("content", c.optString("id") + "=" + ar.optJSONArray(i).optString(0) + "=" + ar.optJSONArray(i).optString(1));
            return ok("content", c.optString("id"));
        }
        return fail("当前城市暂未开通");
    }

    // ---- Search ----
    Object search(P p) {
        // An empty keyword gives an empty list. Matching products (type '0') come first, then
        // publishers (type '1'); keyword and businessType are echoed as sent.
        String kw = p.s("keyword"), bt = p.s("businessType");
        JSONArray l = new JSONArray();
        if (!kw.isEmpty()) {
            for (JSONObject x : live(p.s("cityId"), x -> (bt.isEmpty() || parent(x).equals(bt)) && (x.optString("n").contains(kw) || x.optString("d").contains(kw))))
                l.put(o("id", x.optString("id"), "type", "0", "name", pubOf(x).optString("companyName"), "title", x.optString("n"), "desc", x.optString("d")));
            for (JSONObject x : rows("publishers", x -> (bt.isEmpty() || List.of(x.optString("businessIds").split(",")).contains(bt))
                    && (x.optString("name").contains(kw) || x.optString("companyName").contains(kw))))
                l.put(o("id", x.optString("id"), "type", "1", "name", x.optString("companyName"), "title", x.optString("name"), "desc", x.optString("desc")));
        }
        return o("keyword", p.m.getOrDefault("keyword", ""), "businessType", p.m.getOrDefault("businessType", ""), "l", l);
    }
}

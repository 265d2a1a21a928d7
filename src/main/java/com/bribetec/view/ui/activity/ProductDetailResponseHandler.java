/*
 * Fills ProductDetailActivity from the product detail JSON reply. This covers the album carousel,
 * product and publisher info, comment heads, a static map image, the comment list and the related
 * products. It then hides the loading UI and starts the location client. It writes the activity's
 * fields directly and works with its flags. firstLoad decides whether a failure shows in the
 * full-screen loading view or only dismisses the progress dialog. showLoading gates the whole
 * success path. pendingChat and pendingComment open ChatActivity or UserCommentActivity once the
 * publisher is known. A JSONException part-way keeps whatever was already shown and reports the
 * product as missing.
 */
package com.bribetec.view.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.models.Comment;
import com.bribetec.view.models.Product;
import com.bribetec.view.util.ServerUrls;
import com.bribetec.view.util.SharedPrefs;
import com.bribetec.view.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取商品详情Controller
 */
class ProductDetailResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler{

	final ProductDetailActivity activity;

	ProductDetailResponseHandler(ProductDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		Toast.makeText(activity, R.string.connect_server_fail, Toast.LENGTH_SHORT).show();
		// On the first load a failure goes to the loading view with status 1, which
		// ProductDetailRetryListener resets to 0 on retry. Later loads only dismiss the progress
		// dialog.
		if(activity.firstLoad){
			activity.loadingView.setLoadingStatus(1);
			// firstLoad stays true, so a retry that fails again also lands in the loading view.
			activity.firstLoad = true;
		}else{
			activity.firstLoad = false;
			activity.progressDialog.dismiss();
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		try {
			// ProductLoadCancelListener clears showLoading when the wait dialog is cancelled. The
			// response is then dropped and nothing below runs, not even the dialog dismissal.
			if(activity.showLoading){
				String[] strings = response.optString("productAlbum").split(",");  // 获取到的是String[]对象，原是逗号分割的字符数组，例：["a", "b", "c"]
				List<String> list = new ArrayList<String>();
				// 清除空串
				for (String str : strings) {
					// Empty entries and the literal text "null" are dropped: "a.jpg,,null" keeps
					// only "a.jpg".
					if(str == null || str.length() == 0 || str.equals("null")){
						continue;
					}else{
						list.add(str);
					}
				}
				String[] arrays = (String[])list.toArray(new String[0]);		   // .toArray()方法默认返回的是Object对象，故这样返回(转型)
				// With no usable album entries, the previous albumUrls and tags are kept and the
				// carousel is not rebuilt.
				if(arrays.length > 0){
					activity.albumUrls = new String[arrays.length];
					activity.tags.clear();		// 清除之前数据  
					for (int i = 0; i < activity.albumUrls.length; i++) {
						// Paths come back relative and get ServerUrls.backupApiBaseUrl prepended.
						// tags receives the same full URLs for the image pager that
						// AdGalleryClickListener opens.
						activity.albumUrls[i] = ServerUrls.backupApiBaseUrl + arrays[i];
						activity.tags.add(ServerUrls.backupApiBaseUrl + arrays[i]);
					}
					activity.adGallery.initGallery(activity, activity.albumUrls, null, 3000, activity.ovalLayout, R.drawable.rectangle_focused, R.drawable.rectangle_normal, 1, 0); // 初始轮播图
				}
				activity.shareImage = response.optString("productCover");
				activity.productName = response.optString("productName");
				activity.productNameView.setText(activity.productName);
				if(!response.optString("ratingStar").equals("")){
					activity.ratingBar.setRating(Float.parseFloat(response.optString("ratingStar")));
				}
				// getString, unlike the optString calls around it, throws JSONException when isVip
				// is missing, ending processing in the catch branch.
				if(response.getString("isVip").equals("1")){	 // VIP认证
					activity.vipIcon.setImageResource(R.drawable.icon_avip);
				}else{
					// A non-VIP product hides the icon instead of changing its image.
					activity.vipIcon.setVisibility(View.GONE);
				}
				if(response.optString("isOnline").equals("1")){  // 支持在线服务
					activity.onlineIcon.setImageResource(R.drawable.ic_online);
				} else{
					activity.onlineIcon.setImageResource(R.drawable.ic_offline);
				}
				// Any isParise value other than "0", including a missing key, counts as praised.
				if(response.optString("isParise").equals("0")){   
					activity.praised = false;
					activity.praiseIcon.setImageResource(R.drawable.icon_praise);
				} else{
					activity.praised = true;
					activity.praiseIcon.setImageResource(R.drawable.icon_like);
				}
				activity.praiseCountView.setText(response.optString("praiseCount"));
				// CollectResponseHandler later toggles this value after a collect request.
				activity.collectState = response.optString("isCollect");
				activity.updateCollectState();
				activity.bookCountView.setText(response.optString("bookCount"));
				activity.viewCountView.setText(response.optString("viewCount"));
				activity.productDescView.setText(response.optString("productDesc"));
				// The heads row starts hidden and is shown only once at least one head view has
				// been added.
				activity.headLayout.setVisibility(View.GONE);
				if(!response.optString("commentHead").equals("")){
					activity.commentHeads = response.optString("commentHead").split(",");
					// count is how many 45dp heads fit beside a 55dp margin, plus one, capped at
					// the number of heads. If dpToPx returns 165 and 135 on a 1080px screen: (1080
					// - 165) / 135 + 1 = 6 + 1 = 7.
					int count = (MyApplication.screenWidth - ProductDetailActivity.dpToPx(activity, 55.0f)) / ProductDetailActivity.dpToPx(activity, 45.0f) + 1;
					if(count < activity.commentHeads.length){
						
					}else{
						count = activity.commentHeads.length;
					}								
					activity.headLayout.removeAllViews();
					if(count > 0){
						for (int i = 0; i < count; i++) {
							LinearLayout layout = (LinearLayout) activity.inflater.inflate(R.layout.item_head, null);
							CircleImageView headIcon = (CircleImageView) layout.findViewById(R.id.ig_head);
							// Each entry is read as "path-flag". The image loads only when flag is
							// "0" and path is non-empty, so "a.png-0" loads and "a.png-1" shows
							// the default. An entry without "-" also shows the default.
							if(activity.commentHeads[i].contains("-")){
								if(activity.commentHeads[i].split("-")[1].equals("0") && !activity.commentHeads[i].split("-")[0].equals("")){
									activity.imageLoader.displayImage(ServerUrls.backupApiBaseUrl + activity.commentHeads[i].split("-")[0], headIcon, activity.headOptions);
								} else{
									headIcon.setImageResource(R.drawable.head_default);
								}
							}else{
								headIcon.setImageResource(R.drawable.head_default);
							}
							activity.headLayout.addView(layout);
						}
						activity.headLayout.setVisibility(View.VISIBLE);
					}
				} else{
					// Without commentHead the more-comments row is hidden, and the heads row stays
					// hidden from above.
					activity.moreCommentLayout.setVisibility(View.GONE);
				}
				activity.companyName = response.optString("companyName");
				activity.productImage = response.optString("productCover");
				activity.location = response.optString("lacation");
				activity.companyAddress = response.optString("companyAddress");
				activity.companyNameView.setText(activity.companyName);
				// productName is cut to 16 characters before escaping so no escape sequence is split,
				// then used as the map URL's label style.
				if(activity.productName.length() > 16){
					activity.productName = activity.productName.substring(0, 16);
				}
				// A bullet becomes a plain hyphen before any escaping.
				if(activity.productName.contains("•")){
					activity.productName = activity.productName.replace("•", "-");
				}
				// "%" is escaped first so that the %XX sequences added by the later replacements
				// are not escaped a second time.
				if(activity.productName.contains("%")){
					activity.productName = activity.productName.replace("%", "%25");
				}
				if(activity.productName.contains("#")){
					activity.productName = activity.productName.replace("#", "%23");
				}
				if(activity.productName.contains("&")){
					activity.productName = activity.productName.replace("&", "%26");
				}
				if(activity.productName.contains("=")){
					activity.productName = activity.productName.replace("=", "%3D");
				}
				if(activity.productName.contains("?")){
					activity.productName = activity.productName.replace("?", "%3F");
				}
				if(activity.productName.contains(" ")){
					activity.productName = activity.productName.replace(" ", "%20");
				}
				if(activity.productName.contains("+")){
					activity.productName = activity.productName.replace("+", "%2B");
				}
				if(activity.productName.contains("/")){
					activity.productName = activity.productName.replace("/", "%2F");
				}
				// location is expected as "first,second"; without a comma no map is requested.
				if(activity.location.contains(",")){ // 坐标可用
					// The label goes 0.004 above the marker in the second coordinate. It is
					// shifted back in the first by 0.003 times half the length of the full, uncut
					// name. With "116.40,39.90" and a 10-character name it sits near
					// 116.385,39.904.
					float low_Y = (float) (Float.parseFloat(activity.location.split(",")[1]) + 0.004);
					float curX = Float.parseFloat(activity.location.split(",")[0]) - 0.003f * response.optString("productName").length() / 2.0f;
					String locationName = curX + "," + low_Y;
					// activity.location goes into the URL as given, as both centre and marker;
					// only the label style text was escaped above.
					String url = "http://api.map.baidu.com/staticimage?width=450&height=250&center="
							+ activity.location + "&zoom=14&markers=" + activity.location + "&labels="
							+ locationName + "&labelStyles=" + activity.productName + ",1,18,0xffffff,"+ "0x000fff" + ",1";
					activity.imageLoader.displayImage(url, activity.locationIcon, activity.imageOptions);
				}
				activity.userHead = response.optString("publisherHead").trim();
				// publisherHead is trimmed before the base URL is prepended, and the trimmed value
				// is also what ChatActivity receives.
				activity.imageLoader.displayImage(ServerUrls.backupApiBaseUrl + activity.userHead, activity.publisherIcon, activity.headOptions);
				activity.publisherNameView.setText(response.optString("publisherName").trim());
				activity.publisherId = response.optString("publisherId");
				activity.chatUserId = response.optString("publisherUserId");
				activity.phone = response.optString("phone");
				// A pending chat opens only when the user is logged in ("1") and the stored
				// publisherId differs from this product's publisher. pendingChat is cleared only
				// when it opens, and bookProduct runs before ChatActivity starts.
				if(activity.pendingChat && activity.loginState.equals("1") 
						&& !SharedPrefs.getString(activity, "publisherId", "").equals(activity.publisherId)){  
					activity.pendingChat = false;
					activity.bookProduct();
					
					Intent intent = new Intent(activity, ChatActivity.class);
					intent.putExtra("userId", activity.chatUserId);
					intent.putExtra("userName", activity.publisherNameView.getText());
					intent.putExtra("userHead", activity.userHead);
					intent.putExtra("publisherId", activity.publisherId);
					intent.putExtra("selfHead", SharedPrefs.getString(activity, "headIcon", ""));
					activity.startActivity(intent);
				}
				activity.hasComment = response.optString("hasComment");
				// The comment screen opens only when the user has not commented, a comment was
				// pending, the user is not this publisher and is logged in. pendingComment is
				// cleared right after, whether or not it opened.
				if(!activity.hasComment.equals("1") && activity.pendingComment && !SharedPrefs.getString(activity, "publisherId", "").equals(activity.publisherId) && activity.loginState.equals("1")){
					Intent intent = new Intent(activity, UserCommentActivity.class);
					intent.putExtra("publisherId", activity.publisherId);
					activity.startActivity(intent);
				}
				activity.pendingComment = false;
				// A missing comment or hotproduct array throws JSONException into the catch
				// branch, after the product fields above are already shown.
				JSONArray array = response.getJSONArray("comment");
				// The list is cleared before refilling, so a reload replaces comments instead of
				// appending them.
				activity.comments.clear();
				Comment comment = null;
				if(array.length() > 0){
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						comment = new Comment();
						comment.setId(object.optString("id"));
						comment.setCurUserId(activity.loginUserId);
						comment.setCommentUserId(object.optString("commentUserId"));
						comment.setHeadIcon(object.optString("commentUserHeadIcon"));
						comment.setName(object.optString("commentNickName"));
						comment.setRating(Integer.parseInt(object.optString("level")));
						comment.setCommentcontent(object.optString("comment"));
						comment.setIsAnonymous(object.optString("isAnonymousComment"));
						// The expand toggle is enabled when measureTextHeight gives different
						// heights for a limit of 2 and of 100, meaning the text needs more than
						// two lines.
						if(activity.measureTextHeight(comment.getCommentcontent(), 14, activity.contentWidth, 2) != activity.measureTextHeight(comment.getCommentcontent(), 14, activity.contentWidth, 100)){
							comment.setCommentVisible(true);
						} else{
							comment.setCommentVisible(false);
						}
						comment.setCommentDate(object.optString("commentDate"));
						// Reply text, its toggle and its date are set only when publisherReply is
						// non-empty.
						if(!object.optString("publisherReply").equals("")){
							comment.setReplycontent(object.optString("publisherReply"));
							if(activity.measureTextHeight(comment.getReplycontent(), 14, activity.contentWidth, 2) != activity.measureTextHeight(comment.getReplycontent(), 14, activity.contentWidth, 100)){
								comment.setReplyVisible(true);
							} else{
								comment.setReplyVisible(false);
							}
							comment.setReplyDate(object.optString("publisherReplyDate"));
						}
						activity.comments.add(comment);
					}
					// With at least one comment the list and user layout show and the sofa layout
					// hides; with none it is the reverse.
					activity.commentListView.setVisibility(View.VISIBLE);
					activity.sofaLayout.setVisibility(View.GONE);
					activity.userLayout.setVisibility(View.VISIBLE);
				} else{
					activity.commentListView.setVisibility(View.GONE);
					activity.sofaLayout.setVisibility(View.VISIBLE);
					activity.userLayout.setVisibility(View.GONE);
				}
				activity.commentAdapter.setComments(activity.comments);
				activity.commentAdapter.notifyDataSetChanged();
				// Called after the adapter has its new rows.
				activity.setListViewHeight(activity.commentListView);
				array = response.getJSONArray("hotproduct");
				ArrayList<Product> products = new ArrayList<Product>();
				Product product = null;
				JSONObject object = null;
				for (int i = 0; i < array.length(); i++) {
					object = array.getJSONObject(i);
					product = new Product();
					product.setId(object.optString("id"));
					product.setProductImg(object.optString("cover"));
					product.setContent(object.optString("desc"));
					product.setTitle(object.optString("name"));
					product.setRating(Integer.parseInt(object.optString("level")));
					product.setBusinessType(object.optString("businessType"));
					product.setSuccessCount(object.optString("bookCount"));
					product.setOnline(object.optString("isOnline"));
					product.setEarning(object.optString("earning"));
					product.setViewCount(object.optString("viewCount"));
					product.setPraiseCount(object.optString("pc"));
					product.setVip(object.optString("isVip"));
					// Only the publisher head gets the base URL here; cover is stored as returned.
					product.setPublisherHead(ServerUrls.backupApiBaseUrl + object.optString("headIcon"));
					products.add(product);
				}
				activity.productAdapter.setItems(products);
				activity.productAdapter.notifyDataSetChanged();
				// The loading UI is cleared and firstLoad is set to false only after every section
				// parsed. Later failures then take the progress-dialog path.
				activity.loadingView.hide();
				activity.progressDialog.dismiss();
				activity.firstLoad = false;
				// The location options are set before the client starts.
				activity.initLocationOption();
				activity.locationClient.start();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Same split as onFailure: a first load shows the error in the loading view, later
			// loads dismiss the dialog. The toast says the product does not exist or was deleted.
			if(activity.firstLoad){
				activity.loadingView.setLoadingStatus(1);
				activity.firstLoad = true;
			}else{
				activity.progressDialog.dismiss();
				activity.firstLoad = false;
			}
			Toast.makeText(activity, "产品不存在或已被删除", Toast.LENGTH_SHORT).show();
		}
	}
}

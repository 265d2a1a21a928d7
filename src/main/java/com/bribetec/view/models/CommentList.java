/*
 * Turns a JSON array of comment objects into a list of Comment beans. Each image path is made into
 * a full URL by putting the given base in front of it.
 */
package com.bribetec.view.models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentList {
    private List<Comment> infoList;

    public CommentList(){
        this.infoList = new ArrayList<Comment>();
    }

    /**
     * Returns the internal list itself, so changes made by callers show up in this object.
     */
    public List<Comment> getCommentlist() {
        return infoList;
    }

    /**
     * A null array gives an empty list. getString throws on any missing key, which makes that
     * element be logged and skipped while the loop carries on. For example, a three-element array
     * with one bad entry yields two comments.
     */
    public static CommentList parse(JSONArray response,String publicsUrl) {
        CommentList list = new CommentList();
        if (response != null) {
            for (int i = 0; i < response.length(); i++) {
                JSONObject item = null;
                try {
                    item = response.getJSONObject(i);
                    Comment n=new Comment();
                    n.setCommentDate(item.getString("commentTime"));
                    // Plain string concatenation with no separator is added, so publicsUrl must
                    // already end where the relative path begins.
                    n.setHeadIcon(publicsUrl+item.getString("commentUserHeadIcon"));
                    n.setName(item.getString("commentUserNickName"));
                    n.setCommentcontent(item.getString("commentContent"));
                    n.setIsAnonymous(item.getString("isAnonymous"));
                    list.infoList.add(n);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }
}

/*
 * Turns the server reply to a report request from CommentFragment into a toast. A "result" of
 * "success" shows one fixed message. Any other value is appended to a second fixed prefix, and a
 * reply without "result" appends the JSONException text to that same prefix. A failed request
 * shows a third fixed message, and every toast is skipped once the fragment has no activity.
 */
package com.bribetec.view.ui.fragment;

import android.widget.Toast;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ReportResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler
{
    final CommentFragment fragment;

    @Override
    public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject jsonobject)
    {
        super.onFailure(i, headers, throwable, jsonobject);
        if (fragment.getActivity() != null)
            Toast.makeText(fragment.getActivity(), "\u7F51\u7EDC\u8FDE\u63A5\u5931\u8D25\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(int i, Header[] headers, JSONObject jsonobject)
    {
        super.onSuccess(i, headers, jsonobject);
        try
        {
            // getString throws JSONException when "result" is missing, and the catch below turns
            // that into a toast.
            String s = jsonobject.getString("result");
            // When the activity is gone the else branch runs, but its own null check still
            // suppresses the toast.
            if (s.equals("success") && fragment.getActivity() != null)
            {
                if (fragment.getActivity() != null)
                    Toast.makeText(fragment.getActivity(), "\u4E3E\u62A5\u6210\u529F", Toast.LENGTH_SHORT).show();
            } else
            if (fragment.getActivity() != null)
                Toast.makeText(fragment.getActivity(), "\u4E3E\u62A5\u5931\u8D25\uFF1A" + s, Toast.LENGTH_SHORT).show();
        }
        catch (JSONException jsonexception)
        {
            if (fragment.getActivity() != null)
                Toast.makeText(fragment.getActivity(), "\u4E3E\u62A5\u5931\u8D25\uFF1A" + jsonexception.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    ReportResponseHandler(CommentFragment commentfragment)
    {
        super();
        fragment = commentfragment;
    }
}

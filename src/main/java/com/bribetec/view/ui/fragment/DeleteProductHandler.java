/*
 * Applies the server's reply to deleting several collected products, where items holds positions
 * into the fragment's products list. On success it removes those products, clears their checked
 * states and redraws. An emptied list then tags the activity's submit button cancel and calls
 * toggleEditMode; otherwise the delete icon, text colour and call layout are reset. Failure paths
 * only dismiss the dialog and show a toast when the fragment is still attached.
 */
package com.bribetec.view.ui.fragment;

import android.widget.Toast;

import com.bribetec.view.R;
import com.bribetec.view.adapter.AttentionProductAdapter;
import com.bribetec.view.ui.activity.MyAttentionActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

class DeleteProductHandler extends com.loopj.android.http.JsonHttpResponseHandler {
    final ProductCollectFragment fragment;
    final List items;

    DeleteProductHandler(ProductCollectFragment collectFragment, List items2) {
        this.fragment = collectFragment;
        this.items = items2;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                  Throwable error, JSONObject errorResponse) {
        if (fragment.getActivity() != null) {
            ((MyAttentionActivity) fragment.getActivity()).progressDialog.dismiss();
            Toast.makeText(fragment.getActivity(), "删除失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSuccess(int statusCode,
                  Header[] headers, JSONObject jsonObject) {
        if (jsonObject.optString("result").equals("success")) {
            // Products are gathered first and removed together with removeAll. Removing by index
            // one at a time would shift positions: deleting positions 1 and 3 of five would take
            // out the item originally at position 4 instead of 3.
            List list = new ArrayList();
            for (Object itemId : items) {
                list.add(fragment.products.get((int) itemId));
                AttentionProductAdapter.getCheckedStates().put((int) itemId, false);
            }
            fragment.products.removeAll(list);
            fragment.adapter.setProducts(fragment.products);
            fragment.adapter.notifyDataSetChanged();
            // Once the fragment is detached, everything after the list update is skipped,
            // including the dialog dismissal.
            if (fragment.getActivity() == null) {
                return;
            }
            if (fragment.products.size() == 0) {
                fragment.loadingView.setLoadingStatus(2);
                ((MyAttentionActivity) fragment.getActivity()).submitButton.setTag("cancel");
                ((MyAttentionActivity) fragment.getActivity()).toggleEditMode();
            } else {
                ((MyAttentionActivity) fragment.getActivity()).deleteImage.setBackgroundResource(R.drawable.laji);
                ((MyAttentionActivity) fragment.getActivity()).deleteText.setTextColor(fragment.getResources().getColor(R.color.tab_normal));
                ((MyAttentionActivity) fragment.getActivity()).callLayout.setClickable(false);
            }
            ((MyAttentionActivity) fragment.getActivity()).progressDialog.dismiss();
            if (fragment.getActivity() != null) {
                Toast.makeText(fragment.getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
            }
        } else {
            if (fragment.getActivity() != null) {
                ((MyAttentionActivity) fragment.getActivity()).progressDialog.dismiss();
                Toast.makeText(fragment.getActivity(), "操作失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}

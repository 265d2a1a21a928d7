/*
 * Opens the image viewer with the adapter's context when a banner gallery item is tapped, looking
 * up the tapped index i in the URL list captured when the banner row was bound.
 */
package com.bribetec.view.adapter;

import com.bribetec.view.util.ImageViewer;
import com.bribetec.view.widget.MyAdGallery;

import java.util.ArrayList;

class BannerClickListener implements MyAdGallery.OnGalleryItemClickListener{
    final ProductAdapter adapter;
    final ArrayList imgUrls;
    BannerClickListener(ProductAdapter productadapter, ArrayList list)
    {
        adapter = productadapter;
        imgUrls = list;
    }

    @Override
    public void onItemClick2(int i)
    {
        ImageViewer.open(adapter.context, (String)imgUrls.get(i));
    }
}

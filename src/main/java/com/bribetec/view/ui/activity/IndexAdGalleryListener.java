/*
 * Opens the image viewer for a clicked ad gallery item, using the link at the same position in the
 * activity's linkList.
 */
package com.bribetec.view.ui.activity;

import com.bribetec.view.util.ImageViewer;
import com.bribetec.view.widget.MyAdGallery;

class IndexAdGalleryListener implements MyAdGallery.OnGalleryItemClickListener {
    final IndexActivity activity;

    IndexAdGalleryListener(IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick2(int position) {
        // linkList must hold an entry for every position the gallery can report.
        ImageViewer.open(activity, activity.linkList.get(position));
    }
}

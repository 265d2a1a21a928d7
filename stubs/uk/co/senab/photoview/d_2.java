// Obfuscated name of PhotoView 1.2.4 PhotoViewAttacher, with d_3 for its OnPhotoTapListener.
package uk.co.senab.photoview;

import android.view.View;
import android.widget.ImageView;

public class d_2 extends PhotoViewAttacher {
    public interface d_3 extends OnPhotoTapListener {
        void a(View view, float x, float y);

        @Override
        default void onPhotoTap(View view, float x, float y) {
            a(view, x, y);
        }
    }

    public d_2(ImageView imageView) {
        super(imageView);
    }

    public void a(d_3 listener) {
        setOnPhotoTapListener(listener);
    }

    public void a(View.OnLongClickListener listener) {
        setOnLongClickListener(listener);
    }
}

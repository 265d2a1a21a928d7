// Stands in for UIL 1.9.5 ImageLoader under the package name MyApplication uses; init hands on to the real singleton.
package com.d.a.b;

public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void init(ImageLoaderConfiguration configuration) {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(configuration.real);
    }
}

// Stands in for UIL 1.9.5 ImageLoaderConfiguration and its Builder under the obfuscated names MyApplication calls; holds the real configuration.
package com.d.a.b;

import android.content.Context;

import com.d.a.b.a.QueueProcessingType;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

public class ImageLoaderConfiguration {
    final com.nostra13.universalimageloader.core.ImageLoaderConfiguration real;

    ImageLoaderConfiguration(com.nostra13.universalimageloader.core.ImageLoaderConfiguration real) {
        this.real = real;
    }

    public static class Builder {
        private final com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder real;

        public Builder(Context context) {
            real = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(context);
        }

        public Builder a(int priority) {
            real.threadPriority(priority);
            return this;
        }

        public Builder a() {
            real.denyCacheImageMultipleSizesInMemory();
            return this;
        }

        public Builder a(FileNameGenerator generator) {
            real.diskCacheFileNameGenerator(generator);
            return this;
        }

        public Builder tasksProcessingOrder(QueueProcessingType type) {
            real.tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.valueOf(type.name()));
            return this;
        }

        public Builder b() {
            real.writeDebugLogs();
            return this;
        }

        public ImageLoaderConfiguration c() {
            return new ImageLoaderConfiguration(real.build());
        }
    }
}

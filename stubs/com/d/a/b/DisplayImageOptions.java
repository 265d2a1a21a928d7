// Stands in for UIL 1.9.5 DisplayImageOptions.Builder under the obfuscated names MyApplication calls; b() builds the real options.
package com.d.a.b;

public class DisplayImageOptions {
    public static class Builder {
        private final com.nostra13.universalimageloader.core.DisplayImageOptions.Builder real =
                new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();

        public Builder a(int imageRes) {
            real.showImageOnLoading(imageRes);
            return this;
        }

        public Builder b(int imageRes) {
            real.showImageForEmptyUri(imageRes);
            return this;
        }

        public Builder c(int imageRes) {
            real.showImageOnFail(imageRes);
            return this;
        }

        public Builder a(boolean cache) {
            real.cacheInMemory(cache);
            return this;
        }

        public Builder b(boolean cache) {
            real.cacheOnDisk(cache);
            return this;
        }

        public Builder a() {
            real.resetViewBeforeLoading(true);
            return this;
        }

        public com.nostra13.universalimageloader.core.DisplayImageOptions b() {
            return real.build();
        }
    }
}

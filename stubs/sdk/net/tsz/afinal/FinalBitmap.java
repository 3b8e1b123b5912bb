// Stand-in for Afinal's FinalBitmap: create and the config chain, keeping the settings.
package net.tsz.afinal;

import android.content.Context;

public class FinalBitmap {

    private int loadThreadSize;
    private String diskCachePath;
    private int diskCacheSize;
    private float memoryCachePercent;
    private int memoryCacheSize;

    public static FinalBitmap create(Context context) {
        // Returns a fresh object and ignores the context, while Afinal's create returns one shared
        // instance.
        return new FinalBitmap();
    }

    public FinalBitmap configBitmapLoadThreadSize(int size) {
        loadThreadSize = size;
        return this;
    }

    public FinalBitmap configDiskCachePath(String path) {
        diskCachePath = path;
        return this;
    }

    public FinalBitmap configDiskCacheSize(int size) {
        diskCacheSize = size;
        return this;
    }

    public FinalBitmap configMemoryCachePercent(float percent) {
        memoryCachePercent = percent;
        return this;
    }

    public FinalBitmap configMemoryCacheSize(int size) {
        memoryCacheSize = size;
        return this;
    }
}

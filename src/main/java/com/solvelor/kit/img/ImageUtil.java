/*
 * Static helpers that load an image from a URL into an ImageView through Glide. Every variant
 * caches both the source and the transformed image on disk. All variants except
 * displayHomePopImage fade the image in. They differ in placeholder, shape transform, size
 * override, result listener, and whether the cache key is made unique on each call.
 */
package com.solvelor.kit.img;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.signature.StringSignature;
import com.solvelor.kit.img.glide.GlideCircleTransform;
import com.solvelor.kit.img.glide.GlideRoundTransform;

import java.util.UUID;

public class ImageUtil {

    /**
     * Delegates with showforce true and defaultRes 0, so it takes the plain Glide path below.
     */
    public static void displayWebImage(Context context, ImageView imageView, String url) {
        displayImage(context, imageView, url, true, 0);
    }

    public static void displayHomePopImage(Context context, ImageView imageView, String url) {
        // With a null placeholder nothing is shown until the image arrives; the result is
        // transformed by GlideRoundTransform built with the value 4, and there is no fade-in.
        Glide.with(context).load(url)
                .placeholder(null)
                .transform(new GlideRoundTransform(context, 4))
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * 展示网络图片
     *
     * @param context
     * @param imageView
     * @param url
     * @param showforce  为false时仍按true处理
     * @param defaultRes
     */
    public static void displayImage(Context context, ImageView imageView, String url, boolean showforce, int defaultRes) {

        // Both branches end up in the true branch: false recurses exactly once with true, so there
        // is no loop.
        if (showforce) {
            /** DiskCacheStrategy.ALL: 缓存原图和转换后的图片 */
            Glide.with(context).load(url)
                    .placeholder(defaultRes) //加载中占位图
                    .crossFade() //淡入动画
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);

        } else {
            displayImage(context, imageView, url, true, defaultRes);
        }

    }

    /**
     * 展示网络图片
     *
     * @param context
     * @param imageView
     * @param url
     * @param showforce  未使用
     * @param defaultRes
     */
    public static void displayImage(Context context, ImageView imageView, String url,
                                    boolean showforce, int defaultRes,
                                    int width, int height) {

        // override makes Glide decode the image at width by height pixels, and both that size and
        // the URL go into the cache key, so different sizes are cached separately.
        Glide.with(context).load(url)
                .placeholder(defaultRes) //加载中占位图
                .crossFade() //淡入动画
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(width, height)
                .into(imageView);


    }

    /**
     * 展示验证码图片
     *
     * @param context
     * @param imageView
     * @param url
     */
    public static void displayCaptchaImage(Context context, ImageView imageView, String url) {
        // A new random UUID signature on every call gives every load a distinct cache key, so the
        // image is fetched again each time even though it is still written to the disk cache.
        Glide.with(context).load(url)
                .signature(new StringSignature(UUID.randomUUID().toString()))
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * 展示圆形图片
     *
     * @param context
     * @param imageView
     * @param url
     * @param defaultRes
     */
    public static void displayCircleImage(Context context,
                                          ImageView imageView,
                                          String url, int defaultRes) {
        // The circle transform applies to the loaded image; the placeholder resource is shown
        // untransformed while loading.
        Glide.with(context)
                .load(url)
                .placeholder(defaultRes) //加载中占位图
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new GlideCircleTransform(context))
                .into(imageView);
    }

    /**
     * 展示网络图片，并回调加载结果
     *
     * @param context
     * @param imageView
     * @param url
     * @param showforce  未使用
     * @param defaultRes
     */
    public static void displayImageWithCallBack(Context context, ImageView imageView, String url,
                                                boolean showforce, int defaultRes,
                                                RequestListener<String, GlideDrawable> requestListener) {

        // The listener is told about success or failure; in Glide 3, returning true from it stops
        // Glide from setting the image or error drawable on the view itself.
        Glide.with(context)
                .load(url)
                .placeholder(defaultRes) //加载中占位图
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(requestListener)
                .into(imageView);

    }
}

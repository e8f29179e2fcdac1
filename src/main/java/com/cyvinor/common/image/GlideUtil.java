/*
 * Static helpers that load an image URL or a drawable resource into an ImageView through Glide.
 * The given placeholder is shown both while loading and on error. The helpers differ only in
 * caching: no cache, memory cache only, or Glide's defaults. When isCircle is true, a
 * CircleTransform is added before the image is set.
 */
package com.cyvinor.common.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class GlideUtil {

    public static void loadImageWithNoCache(Context context, String url, ImageView imageView, int placeHolder, Boolean isCircle) {
        // isCircle is a boxed Boolean, so passing null throws a NullPointerException on unboxing.
        if(isCircle){
            // The memory cache is skipped and disk caching is turned off, so every call fetches
            // the URL again.
            Glide.with(context).load(url).placeholder(placeHolder).error(placeHolder).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).transform(new CircleTransform(context)).into(imageView);
        }else{
            Glide.with(context).load(url).placeholder(placeHolder).error(placeHolder).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
        }

    }

    public static void loadImageWithMemoryCache(Context context, String url, ImageView imageView, int placeHolder, Boolean isCircle) {
            if(isCircle){
                // A repeat load may be served from the memory cache, but nothing is stored on
                // disk.
                Glide.with(context).load(url).placeholder(placeHolder).error(placeHolder).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.NONE).transform(new CircleTransform(context)).into(imageView);
            }else{
                Glide.with(context).load(url).placeholder(placeHolder).error(placeHolder).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
            }

    }

    public static void loadImageWithCache(Context context, String url, ImageView imageView, int placeHolder, Boolean isCircle) {
        if(isCircle){
            Glide.with(context).load(url).placeholder(placeHolder).error(placeHolder).transform(new CircleTransform(context)).into(imageView);
        }else{
            Glide.with(context).load(url).placeholder(placeHolder).error(placeHolder).into(imageView);
        }
    }

    /**
     * No cache options are set here, so Glide's default memory and disk caching apply.
     */
    public static void loadResourceImageNoCache(Context context, int resourceId, ImageView imageView, int defaultImg, boolean isCircle) {
        if(isCircle){
            Glide.with(context).load(resourceId).placeholder(defaultImg).error(defaultImg).transform(new CircleTransform(context)).into(imageView);
        }else{
            Glide.with(context).load(resourceId).placeholder(defaultImg).error(defaultImg).into(imageView);
        }
    }
}

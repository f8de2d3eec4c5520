// Stand-in for the image loader: shows the placeholder, loads a non-empty url off the main thread.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class Glide {
    private String url;
    private Drawable placeholder;

    public static Glide with(Context ctx) {
        return new Glide();
    }

    public Glide load(String url) {
        this.url = url;
        return this;
    }

    public Glide placeholder(Drawable placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    public void into(final ImageView view) {
        if (placeholder != null) {
            view.setImageDrawable(placeholder);
        }
        if (url == null || url.isEmpty()) {
            return;
        }
        final String src = url;
        final Handler main = new Handler(Looper.getMainLooper());
        // Each call starts a bare thread with no cache, and a later into() on the same view does
        // not cancel it, unlike Glide.
        new Thread(() -> {
            try (InputStream in = new URL(src).openStream()) {
                final Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) {
                    main.post(() -> view.setImageBitmap(bitmap));
                }
            } catch (Exception e) {
                // the placeholder stays
            }
        }).start();
    }
}

package com.pelvitix.weitaomi.utils.fresco;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * Loads remote pictures into Fresco views.
 */
public class ImageLoader {

    public static void loadFromUrl(SimpleDraweeView view, String url) {
        // A null url clears the picture.
        view.setImageURI(url == null ? null : Uri.parse(url));
    }

    public static void loadImage(SimpleDraweeView view, String url, ControllerListener<ImageInfo> listener) {
        view.setController(Fresco.newDraweeControllerBuilder()
                .setUri(url == null ? null : Uri.parse(url))
                .setControllerListener(listener)
                .setOldController(view.getController())
                .build());
    }
}

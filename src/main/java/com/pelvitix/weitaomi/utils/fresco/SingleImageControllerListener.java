package com.pelvitix.weitaomi.utils.fresco;

import android.graphics.drawable.Animatable;
import android.view.ViewGroup;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * Gives the view the picture's aspect ratio once the final image has arrived, keeping its width.
 */
public class SingleImageControllerListener extends BaseControllerListener<ImageInfo> {

    private final SimpleDraweeView mView;

    public SingleImageControllerListener(SimpleDraweeView view) {
        mView = view;
    }

    @Override
    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
        // A zero height would make the ratio infinite, so the view is left unchanged.
        if (imageInfo == null || imageInfo.getHeight() == 0) return;
        // For example, an 800x400 picture gives 2.0, so a view 300px wide is shown 150px high.
        mView.setAspectRatio((float) imageInfo.getWidth() / imageInfo.getHeight());
        ViewGroup.LayoutParams params = mView.getLayoutParams();
        // Fresco applies the aspect ratio only when the height is wrap_content. The params are
        // updated only when the height is something else.
        if (params != null && params.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mView.setLayoutParams(params);
        }
    }
}

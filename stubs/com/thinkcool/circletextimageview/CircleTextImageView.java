// Small working replacement for CircleTextImageView (not served by any registry): an ImageView whose
// picture is drawn clipped to a circle.
package com.thinkcool.circletextimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircleTextImageView extends ImageView {

    private final Path mCircle = new Path();

    public CircleTextImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // clipPath needs a software layer before API 18
        if (Build.VERSION.SDK_INT < 18) setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mCircle.reset();
        // Clips the picture only, with no border or text, unlike the library view.
        mCircle.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mCircle);
        super.onDraw(canvas);
        canvas.restore();
    }
}

package com.pelvitix.weitaomi;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvitix.weitaomi.ui.main.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): starts the app as its users do, in its host (Robolectric), with
 * the server replacement running; prints what the first screen shows and saves a picture of it.
 * Not a test: surefire runs it only when named with -Dtest=StartApp.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        // visible() attaches the window so views report isShown(), which print() needs.
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        await(() -> {
            RecyclerView feed = activity.mFragments[0].getView().findViewById(R.id.recyclerView);
            // More than one item, not just the first.
            return feed.getAdapter() != null && feed.getAdapter().getItemCount() > 1;
        });
        View root = activity.getWindow().getDecorView();
        // 360 × 640 dp at xxhdpi (3x) is 1080 × 1920 px, matching the qualifiers.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        System.out.println("== The first screen shows ==");
        print(root);
        // Drawing gives real pixels because of GraphicsMode NATIVE.
        Bitmap picture = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // -Dstart.picture overrides the path. A relative path is taken from the working directory.
        File file = new File(System.getProperty("start.picture", "target/start.png"));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless; the quality 100 is ignored for it.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== Picture saved to " + file.getAbsolutePath() + " ==");
    }

    private static void print(View view) {
        // Hidden views are skipped with all their children.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

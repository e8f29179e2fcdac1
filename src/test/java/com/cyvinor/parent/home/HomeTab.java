package com.cyvinor.parent.home;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.cyvinor.TestSupport;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Steps the home tab's tests share: open a tile's screen, wait for a text or a loaded picture. */
public final class HomeTab {
    private HomeTab() {
    }

    /** Taps the tile (or any view) of the activity and shows the screen it starts. */
    public static <T extends Activity> T open(Activity from, int viewId) throws Exception {
        from.findViewById(viewId).performClick();
        return TestSupport.launch(TestSupport.nextStarted(from));
    }

    /** Waits until the image view shows a picture fetched from the server, not a drawable resource. */
    public static void waitPicture(final ImageView view) throws Exception {
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Drawable d = view.getDrawable();
                return d != null && shadowOf(d).getCreatedFromResId() <= 0;
            }
        });
    }

    /** The drawable resource the image view shows (-1 for a fetched picture, 0 for none). */
    public static int resource(ImageView view) {
        return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}

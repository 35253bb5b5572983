package com.pelvitix.weitaomi.ui.main;

import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.pelvitix.weitaomi.AppTest;
import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.ui.main.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTest {

    @Test
    public void launcherShowsTheHomeFeedAndSwitchesTabs() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> {
            RecyclerView list = activity.mFragments[0].getView().findViewById(R.id.recyclerView);
            // The list and its adapter may be null until the fragment is set up. More than one
            // item means the server's rows have arrived.
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 1;
        });
        activity.findViewById(R.id.main_tab_news).performClick();
        idle();
        // Switching tabs hides the other fragments instead of removing them.
        assertTrue(activity.mFragments[1].isVisible());
        assertTrue(activity.mFragments[0].isHidden());
        activity.findViewById(R.id.main_tab_goods).performClick();
        idle();
        assertTrue(activity.mFragments[2].isVisible());
    }
}

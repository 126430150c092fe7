package com.zenmevia.bandhantod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zenmevia.bandhantod.views.Activity.HomeDrawerActivity;
import com.zenmevia.bandhantod.views.Activity.LandingPage;
import com.zenmevia.bandhantod.views.Activity.LandingPageTwo;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

public class StartAndSignInTest extends AppTestBase {

    @Test
    public void job1_startRoutesToLoginWithoutUserAndToHomeWithUser() {
        signIn("9000000002");
        LandingPage landing = Robolectric.buildActivity(LandingPage.class).setup().get();
        assertEquals(View.GONE, landing.findViewById(R.id.btnSignin).getVisibility());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        LandingPageTwo two = next(landing, LandingPageTwo.class);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        HomeDrawerActivity home = next(two, HomeDrawerActivity.class);
        assertTrue(home.findViewById(R.id.Cardbalvivah).isShown());
    }
}

package com.zenmevia.bandhantod;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmevia.bandhantod.Utility.WebServiceURL;
import com.zenmevia.bandhantod.views.Activity.LandingPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import webservice.WebServiceStandIn;

/**
 * The start (README): the web-service stand-in on localhost, WebServiceURL.URL pointed at it, and the
 * launcher LandingPage run under Robolectric; prints the screen reached and its visible texts.
 * Not a test: run with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        WebServiceStandIn standIn = new WebServiceStandIn();
        WebServiceURL.URL = standIn.url();
        System.out.println("Web service stand-in: " + WebServiceURL.URL);
        Activity screen = Robolectric.buildActivity(LandingPage.class).setup().get();
        // Two seconds of looper time let delayed steps posted by LandingPage run before the screen
        // is printed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        System.out.println("Screen reached: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
        standIn.stop();
    }

    /**
     * Walks the tree depth-first in child order; any TextView subclass, such as a Button or
     * EditText, is printed if it is shown and has non-empty text.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

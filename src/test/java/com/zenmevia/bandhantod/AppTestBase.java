package com.zenmevia.bandhantod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenmevia.bandhantod.DataProvider.DatabaseHelper;
import com.zenmevia.bandhantod.Utility.WebServiceURL;
import com.zenmevia.bandhantod.views.Activity.HomeDrawerActivity;
import com.zenmevia.bandhantod.views.Activity.LandingPage;
import com.zenmevia.bandhantod.views.Activity.LandingPageTwo;
import com.zenmevia.bandhantod.views.Activity.Login;
import com.zenmevia.bandhantod.views.Activity.OtpRegistration;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import webservice.WebServiceStandIn;

/** Starts the web-service stand-in for each test and drives the app's screens as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected WebServiceStandIn standIn;

    @Before
    public void startStandIn() throws Exception {
        standIn = new WebServiceStandIn();
        WebServiceURL.URL = standIn.url();
        Glide.get(RuntimeEnvironment.getApplication()).getRegistry().replace(GlideUrl.class, InputStream.class, new NoOutsideHost());
    }

    @After
    public void stopStandIn() throws Exception {
        standIn.stop();
        Glide.tearDown();
        // DatabaseHelper keeps its database in static fields; each test has a new application.
        Field instance = DatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        if (instance.get(null) != null) {
            ((DatabaseHelper) instance.get(null)).getDatabase().close();
        }
        instance.set(null, null);
    }

    /** Image loads over HTTP (thumbnails come from an outside host) fail at once, without a call. */
    static class NoOutsideHost implements ModelLoaderFactory<GlideUrl, InputStream>, ModelLoader<GlideUrl, InputStream>, DataFetcher<InputStream> {
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory factory) {
            return this;
        }

        public void teardown() {
        }

        public LoadData<InputStream> buildLoadData(GlideUrl model, int width, int height, Options options) {
            return new LoadData<>(new ObjectKey(model), this);
        }

        public boolean handles(GlideUrl model) {
            return true;
        }

        public void loadData(Priority priority, DataCallback<? super InputStream> callback) {
            callback.onLoadFailed(new IOException("no outside host in tests"));
        }

        public void cleanup() {
        }

        public void cancel() {
        }

        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        public DataSource getDataSource() {
            return DataSource.REMOTE;
        }
    }

    /** Runs the main looper until the condition holds, while background work goes on. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen the activity opens next (waiting for background work), started as Android would. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        return Robolectric.buildActivity(expected, nextIntent(from, expected.getName())).setup().get();
    }

    /** The next intent the activity starts, permission requests left aside; its target must be the class named. */
    protected static Intent nextIntent(Activity from, String expectedClass) {
        Intent[] started = new Intent[1];
        waitFor(() -> {
            Intent intent = shadowOf(from).getNextStartedActivity();
            if (intent != null && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
                started[0] = intent;
            }
            return started[0] != null;
        });
        String target = started[0].getComponent() == null ? started[0].getAction() : started[0].getComponent().getClassName();
        assertEquals(expectedClass, target);
        return started[0];
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        assertTrue(activity.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The message of the latest dialog_layout alert. */
    protected static String alert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no alert", dialog);
        return ((TextView) dialog.findViewById(R.id.txt_alert_message)).getText().toString();
    }

    /** The message of the latest alert, or null while there is none. */
    protected static String alertOrNull() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View message = dialog == null ? null : dialog.findViewById(R.id.txt_alert_message);
        return message == null ? null : ((TextView) message).getText().toString();
    }

    /** Clicks a view of the latest dialog. */
    protected static void clickInDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        assertTrue(dialog.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list's rows once it has an adapter with rows, laid out. */
    protected static RecyclerView rows(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    /** Launch → sign-in button → Login. */
    protected Login openLogin() {
        LandingPage landing = Robolectric.buildActivity(LandingPage.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(landing, R.id.btnSignin);
        LandingPageTwo two = next(landing, LandingPageTwo.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        click(two, R.id.btnSignin);
        return next(two, Login.class);
    }

    /** Login with the number → OtpRegistration, with the OTP the stand-in was asked to send. */
    protected OtpRegistration askOtp(String mobile) {
        Login login = openLogin();
        type(login, R.id.login_uname, mobile);
        click(login, R.id.btnSignin);
        return next(login, OtpRegistration.class);
    }

    /** Signs a registered number in through Login and OtpRegistration, ending on the home screen. */
    protected HomeDrawerActivity signIn(String mobile) {
        OtpRegistration otp = askOtp(mobile);
        type(otp, R.id.etOTP, standIn.otps.get(mobile));
        click(otp, R.id.btnsignin);
        return next(otp, HomeDrawerActivity.class);
    }
}

package com.zenmevia.bandhantod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.zenmevia.bandhantod.DataProvider.DataProvider;
import com.zenmevia.bandhantod.Utility.Validate;
import com.zenmevia.bandhantod.views.Activity.HomeDrawerActivity;
import com.zenmevia.bandhantod.views.Activity.LandingPage;
import com.zenmevia.bandhantod.views.Activity.LandingPageTwo;
import com.zenmevia.bandhantod.views.Activity.Login;
import com.zenmevia.bandhantod.views.Activity.OtpRegistration;
import com.zenmevia.bandhantod.views.Activity.Registration;
import com.zenmevia.bandhantod.views.Activity.ResendOtpActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Start, sign-in, language, OTP, registration, log out, database. */
public class StartAndSignInTest extends AppTestBase {

    @Test
    public void startGoesToLoginWithoutUserAndHomeWithUser() {
        // With no signed-in user, the start lands on Login, which shows the number field.
        Login login = openLogin();
        assertTrue(login.findViewById(R.id.login_uname).isShown());

        signIn("9000000002");
        LandingPage landing = Robolectric.buildActivity(LandingPage.class).setup().get();
        // With a user stored, the landing page hides its sign-in button.
        assertEquals(View.GONE, landing.findViewById(R.id.btnSignin).getVisibility());
        // Advances the main looper's clock by a second so that delayed steps posted by the landing
        // page run before LandingPageTwo is looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        LandingPageTwo two = next(landing, LandingPageTwo.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The next started service carries the signed-in user's id; for 9000000002 that id is "2".
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("2", service.getStringExtra("UserId"));
        HomeDrawerActivity home = next(two, HomeDrawerActivity.class);
        assertTrue(home.findViewById(R.id.Cardbalvivah).isShown());
    }

    @Test
    public void signInChecksTheNumberAndAsksForAnOtp() {
        Login login = openLogin();
        type(login, R.id.login_uname, "12345");
        click(login, R.id.btnSignin);
        assertEquals(login.getString(R.string.pleaseentervalidno), ShadowToast.getTextOfLatestToast());
        assertTrue(standIn.otps.isEmpty());

        // Ten digits pass; the app asks for an OTP and moves to OtpRegistration.
        type(login, R.id.login_uname, "9876543210");
        click(login, R.id.btnSignin);
        next(login, OtpRegistration.class);
        assertEquals(standIn.otps.get("9876543210"), Validate.RetriveSharepreferenceString("OTP"));
        assertTrue(Validate.RetriveSharepreferenceString("master").contains("L2_MSTDistrict"));
    }

    @Test
    public void languageButtonAndSpinnerSwitchEnglishAndHindi() {
        Login login = openLogin();
        // Before any switch, the app's strings resolve to Hindi.
        assertEquals("आगे", login.getString(R.string.next));
        // Each tap toggles the language and relabels the screen: the first tap selects 1 with
        // English labels, the second returns to 2 with Hindi labels.
        click(login, R.id.btnLanguage);
        assertEquals(1, Validate.RetriveSharepreferenceInt("LanguageId"));
        assertEquals("Next", text(login.getWindow().getDecorView(), R.id.btnSignin));
        click(login, R.id.btnLanguage);
        assertEquals(2, Validate.RetriveSharepreferenceInt("LanguageId"));
        assertEquals("आगे", text(login.getWindow().getDecorView(), R.id.btnSignin));

        OtpRegistration otp = askOtp("9876543210");
        type(otp, R.id.etOTP, standIn.otps.get("9876543210"));
        click(otp, R.id.btnsignin);
        Registration registration = next(otp, Registration.class);
        Spinner language = registration.findViewById(R.id.SpinLanguage);
        // Position 1 of the registration language spinner is English, and choosing it sets
        // LanguageId to 1.
        assertEquals("English", language.getItemAtPosition(1));
        language.setSelection(1);
        // Idling the main looper lets the spinner's selection callback run before the preference
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Validate.RetriveSharepreferenceInt("LanguageId"));
        // A home screen built afterwards picks up the language and shows the English tagline.
        HomeDrawerActivity home = Robolectric.buildActivity(HomeDrawerActivity.class).setup().get();
        assertEquals("Break the silence", text(home.getWindow().getDecorView(), R.id.tv_speak));
    }

    @Test
    public void otpIsCheckedThenMastersAreImported() {
        OtpRegistration again = askOtp("9123456789");
        // Resend leads to ResendOtpActivity, whose button returns to Login.
        click(again, R.id.TextResend);
        ResendOtpActivity resend = next(again, ResendOtpActivity.class);
        click(resend, R.id.btnResendOtp);
        next(resend, Login.class);
        OtpRegistration link = askOtp("9123456789");
        // The register link goes straight to Registration.
        click(link, R.id.txtRegister);
        next(link, Registration.class);
        OtpRegistration otp = askOtp("9000000002");
        EditText field = otp.findViewById(R.id.etOTP);
        // A three-digit code is rejected, with the enterotp error set on the field.
        type(otp, R.id.etOTP, "123");
        click(otp, R.id.btnsignin);
        assertEquals(otp.getString(R.string.enterotp), field.getError().toString());
        String right = standIn.otps.get("9000000002");
        // Picks a six-digit code that is surely wrong: 222222 if the issued code happens to be
        // 111111, otherwise 111111.
        type(otp, R.id.etOTP, right.equals("111111") ? "222222" : "111111");
        // Clearing the error first means the non-null check below proves that the wrong code set a
        // new error.
        field.setError(null);
        click(otp, R.id.btnsignin);
        assertNotNull(field.getError());

        type(otp, R.id.etOTP, right);
        click(otp, R.id.btnsignin);
        next(otp, HomeDrawerActivity.class);
        DataProvider data = new DataProvider(otp);
        assertEquals(2, data.getMaxRecord("select count(*) from L1_MSTState"));
        assertEquals(5, data.getMaxRecord("select count(*) from L3_MSTBlock"));
        assertEquals("Ravi", data.getRecord("select Name from MstUser"));
        assertEquals("2", Validate.RetriveSharepreferenceString("UserId"));
    }

    @Test
    public void registrationCascadesAndAlertsThenSignsUp() throws Exception {
        OtpRegistration otp = askOtp("9123456789");
        type(otp, R.id.etOTP, standIn.otps.get("9123456789"));
        click(otp, R.id.btnsignin);
        Registration registration = next(otp, Registration.class);
        Spinner state = registration.findViewById(R.id.SpinState);
        Spinner district = registration.findViewById(R.id.SpinCity);
        Spinner block = registration.findViewById(R.id.SpinBlock);
        // Until a state and district are chosen, the block spinner holds a single entry.
        assertEquals(1, block.getCount());

        // An empty form raises an alert naming a mandatory field; once the name is typed, the next
        // missing field is the state.
        click(registration, R.id.btnsignin);
        assertTrue(alert().contains(registration.getString(R.string.ismandatory)));
        type(registration, R.id.et_name, "Meena");
        click(registration, R.id.btnsignin);
        assertEquals(registration.getString(R.string.SelectyourState) + " " + registration.getString(R.string.ismandatory), alert());

        select(state, "Rajasthan");
        // Rajasthan fills the district spinner with three entries, with Ajmer at position 1 after
        // one leading entry; Jaipur then gives two blocks.
        assertEquals(3, district.getCount());
        assertEquals("Ajmer", district.getItemAtPosition(1));
        select(district, "Jaipur");
        assertEquals(2, block.getCount());
        select(block, "Sanganer");
        select((Spinner) registration.findViewById(R.id.SpinAge), "18-30");
        select((Spinner) registration.findViewById(R.id.SpinGender), "Female");
        select((Spinner) registration.findViewById(R.id.SpinLanguage), "हिंदी");
        click(registration, R.id.btnsignin);
        next(registration, HomeDrawerActivity.class);

        assertEquals("Meena", standIn.users.get("9123456789").getString("Name"));
        String password = standIn.users.get("9123456789").getString("Password");
        // The password is the one the server made: the app stores it, and it differs from that of
        // the seeded user 9000000001.
        assertEquals(password, Validate.RetriveSharepreferenceString("Password"));
        assertNotEquals(standIn.users.get("9000000001").getString("Password"), password);
        DataProvider data = new DataProvider(registration);
        // Jaipur is expected as district 3, Sanganer as block 4 and Hindi as language 2; the new
        // user gets id 3.
        assertEquals("3", data.getRecord("select DistrictId from MstUser"));
        assertEquals("4", data.getRecord("select BlockId from MstUser"));
        assertEquals("2", data.getRecord("select Language from MstUser"));
        assertEquals("3", Validate.RetriveSharepreferenceString("UserId"));
    }

    @Test
    public void logOutClearsTheTablesAndTheNextStartAsksToSignIn() {
        HomeDrawerActivity home = signIn("9000000001");
        // Log out asks for confirmation; answering yes leaves for the launcher home
        // (CATEGORY_HOME) and empties MstUser.
        click(home, R.id.Logout);
        clickInDialog(R.id.btn_yes);
        Intent homeScreen = shadowOf(home).getNextStartedActivity();
        assertTrue(homeScreen.hasCategory(Intent.CATEGORY_HOME));
        assertEquals(0, new DataProvider(home).getMaxRecord("select count(*) from MstUser"));
        // Without a user row, the landing page shows its sign-in button again.
        LandingPage landing = Robolectric.buildActivity(LandingPage.class).setup().get();
        assertEquals(View.VISIBLE, landing.findViewById(R.id.btnSignin).getVisibility());
    }

    @Test
    public void assetIsCopiedOnFirstStartAndUpgradedToVersion2() {
        // The database file is absent until a DataProvider is built, and building one creates it.
        assertFalse(RuntimeEnvironment.getApplication().getDatabasePath("BANDHANTOD").exists());
        SQLiteDatabase db = new DataProvider(RuntimeEnvironment.getApplication()).sqLiteDatabase;
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("BANDHANTOD").exists());
        // The created database reports version 2, the upgraded schema.
        assertEquals(2, db.getVersion());
        // Naming these columns makes rawQuery throw an SQLiteException if a table or column is
        // missing, so the queries check the schema as well.
        try (Cursor block = db.rawQuery("select BlockID, DistrictID from L3_MSTBlock", null);
             Cursor user = db.rawQuery("select Language, Mobile from MstUser", null);
             Cursor state = db.rawQuery("select StateID, State from L1_MSTState", null)) {
            // Worked case: 0 + 0 + 0, so the tables exist but hold no rows on a first start.
            assertEquals(0, block.getCount() + user.getCount() + state.getCount());
        }
    }

    /**
     * Selects by the item's string: item.equals only matches String items, so a spinner holding
     * other objects always ends in the AssertionError.
     */
    private static void select(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (item.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                // Idles the main looper so the selection callback, and any spinner refill it
                // triggers, runs before the caller reads the next spinner.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(item + " not in the list");
    }
}

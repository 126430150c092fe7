/*
 * Unit-level checks of the Validate, CustomiseView, DataProvider and DatabaseHelper rules that the
 * screens depend on. The quiz and checkbox tests first load MstCommon rows through
 * ImportMasterInMyWay, then build views from them and read IDs back. The import test shows that it
 * replaces a table's rows and matches JSON keys to columns regardless of letter case. The upgrade
 * test runs onUpgrade on an in-memory database.
 */
package com.zenmevia.bandhantod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.zenmevia.bandhantod.DataProvider.DataProvider;
import com.zenmevia.bandhantod.DataProvider.DatabaseHelper;
import com.zenmevia.bandhantod.Utility.CustomiseView;
import com.zenmevia.bandhantod.Utility.Validate;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The rules the screens rest on: number and value checks, the quiz options, the master import, the upgrade. */
public class RulesTest extends AppTestBase {

    @Test
    public void mobileNumberMustBeTenDigitsStartingWithSixToNine() {
        // A valid number has exactly ten digits and starts with 6 to 9; both ends of that range
        // are covered.
        assertEquals(1, Validate.checkmobileno("9876543210"));
        assertEquals(1, Validate.checkmobileno("6000000000"));
        // Each bad value is also the assertion message, so a failure names the input. The cases
        // are a leading 5, nine digits, eleven digits, letters, empty, the text "null" and null.
        for (String bad : new String[]{"5876543210", "987654321", "98765432101", "98765abcde", "", "null", null}) {
            assertEquals(bad, 0, Validate.checkmobileno(bad));
        }
    }

    @Test
    public void integerValuesOfServiceTextFallBackToZero() {
        assertEquals(42, Validate.returnIntegerValue("42"));
        // The text "null", the empty string and non-numeric text all give 0, not an exception.
        assertEquals(0, Validate.returnIntegerValue("null"));
        assertEquals(0, Validate.returnIntegerValue(""));
        assertEquals(0, Validate.returnIntegerValue("abc"));
    }

    @Test
    public void quizOptionsFollowTheirSequenceAndOnlyOneIsChecked() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Validate validate = new Validate(activity);
        DataProvider data = new DataProvider(activity);
        // Two options under Flag 30 are imported with their Sequence values reversed, with "Yes"
        // at 2 and "No" at 1.
        data.ImportMasterInMyWay(new JSONObject("{\"MstCommon\":[{\"ID\":21,\"Value\":\"Yes\",\"Flag\":30,\"LanguageID\":1,\"Sequence\":2},"
                + "{\"ID\":22,\"Value\":\"No\",\"Flag\":30,\"LanguageID\":1,\"Sequence\":1}]}"), new String[]{"MstCommon"});
        LinearLayout answers = new LinearLayout(activity);

        CustomiseView.AnswerTypeRadioButton(activity, 30, data, 1, answers, 21);
        // Options are ordered by Sequence, so "No" (sequence 1) comes first although its ID is
        // larger.
        assertEquals("No", ((RadioButton) answers.getChildAt(0)).getText().toString());
        // With nothing checked, the reading is 0.
        assertEquals(0, CustomiseView.GetAnswerTypeRadioButtonID(answers, validate));
        answers.getChildAt(1).performClick();
        answers.getChildAt(0).performClick();
        // Checking one option unchecks the other, so only the last click, on "No", counts, and its
        // ID 22 is returned.
        assertFalse(((RadioButton) answers.getChildAt(1)).isChecked());
        assertEquals(22, CustomiseView.GetAnswerTypeRadioButtonID(answers, validate));
    }

    @Test
    public void checkboxListsGiveTheIdsOfTheCheckedBoxes() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DataProvider data = new DataProvider(activity);
        data.ImportMasterInMyWay(new JSONObject("{\"MstCommon\":[{\"ID\":21,\"Value\":\"Yes\",\"Flag\":31},{\"ID\":22,\"Value\":\"No\",\"Flag\":31}]}"),
                new String[]{"MstCommon"});
        String table = "Select * from MstCommon where Flag=31";
        LinearLayout boxes = new LinearLayout(activity);
        // The "22" argument checks only the box with ID 22, leaving "Yes" (ID 21) unchecked.
        Validate.FillCheckBox("22", boxes, data.getDynamicVal(table), activity);
        // returnCheckboxItems gives one entry per box: 0 for the unchecked "Yes", then 22 for the
        // checked "No".
        assertEquals("0,22", Validate.returnCheckboxItems(table, null, data, boxes));
        // returnCheckboxValidate lists only the checked IDs.
        assertEquals("22", Validate.returnCheckboxValidate(table, null, data, boxes));
    }

    @Test
    public void masterImportReplacesTablesAndMatchesColumnsWhateverTheirCase() throws Exception {
        DataProvider data = new DataProvider(RuntimeEnvironment.getApplication());
        // The key case differs between rows, yet both land in State. L2_MSTDistrict is listed but
        // missing from the JSON, and the import still succeeds.
        data.ImportMasterInMyWay(new JSONObject("{\"L1_MSTState\":[{\"stateid\":1,\"STATE\":\"Bihar\"},{\"StateID\":2,\"State\":\"Goa\"}]}"),
                new String[]{"L1_MSTState", "L2_MSTDistrict"});
        assertEquals("Bihar,Goa", data.getRecord("select group_concat(State) from L1_MSTState"));
        data.ImportMasterInMyWay(new JSONObject("{\"L1_MSTState\":[{\"StateID\":3,\"State\":\"Assam\"}]}"), new String[]{"L1_MSTState"});
        // A second import replaces the table's rows, so only Assam remains.
        assertEquals("Assam", data.getRecord("select group_concat(State) from L1_MSTState"));
    }

    @Test
    public void upgradeToVersion2KeepsAnExistingLanguageColumnAndAddsBlocks() {
        // A null path gives an in-memory database, and MstUser already has a Language column
        // before the upgrade runs.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE MstUser (UserId INTEGER, Mobile TEXT, Language INTEGER)");
        DatabaseHelper.getInstance(RuntimeEnvironment.getApplication(), "BANDHANTOD").onUpgrade(db, 1, 2);
        // The upgrade to version 2 must create L3_MSTBlock, or this insert fails.
        db.execSQL("INSERT INTO L3_MSTBlock (BlockID, Block, DistrictID) VALUES (1, 'Danapur', 1)");
        db.execSQL("INSERT INTO MstUser (UserId, Language) VALUES (1, 2)");
        // MstUser keeps its existing Language column and still accepts rows after the upgrade.
        assertTrue(db.rawQuery("select Language from MstUser", null).moveToFirst());
    }
}

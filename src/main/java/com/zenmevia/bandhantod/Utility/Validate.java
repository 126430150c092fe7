/*
 * Gathers the app's shared helpers: preference storage, parsing of text and form values, date
 * arithmetic, building checkboxes, radio buttons and spinners from local query results, tab
 * highlighting, message dialogs, and SOAP calls to the web service. Constructing an instance fills
 * the static context, preferences and editor that the static preference and tab helpers read, so
 * one instance must exist before those are called. The spinner and checkbox helpers rely on
 * re-running the same DataProvider query later to map a selected position or view id back to a
 * row. The SOS flow goes from a dialog click to getLocation, then to ExportTable on a background
 * thread, whose iDataUpload flag the UI thread reads afterwards. The import methods block on the
 * network and return null when the call or JSON parsing fails.
 */
package com.zenmevia.bandhantod.Utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zenmevia.bandhantod.DataProvider.DataProvider;
import com.zenmevia.bandhantod.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Mixes static helpers, which need only their arguments or the static state set by the
 * constructor, with instance methods that use the instance's dataProvider, gps, progress dialog
 * and flag fields.
 */
public class Validate {
    static Dialog datepic;
    /**
     * Shared by every instance and overwritten by each constructor call, so it holds the context
     * of the most recently built instance; the tab helpers and the SOS toasts read it.
     */
    public static Context context;
    /**
     * Static handle to the preference file named by MyPREFERENCES; it is null until the first
     * instance is built, so the static save and read helpers throw NullPointerException before
     * that.
     */
    public static SharedPreferences sharedpreferences;
    /**
     * Single editor reused by the string and JSON save methods; each save commits at once, so no
     * write waits for a later call.
     */
    public static SharedPreferences.Editor editor;
    /**
     * Name of the private preference file that holds values such as Username and LanguageId, which
     * the upload and import methods read back.
     */
    public static final String MyPREFERENCES = "BandhanTod_SharedPreference";
    public static final String YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY";
    private static final String CLASS_TAG = "Validate";
    /**
     * Receives the message of any exception that escapes ExportTable inside importdata; it starts
     * with a default failure text.
     */
    String downloadmsg = "Data Download failed";
    /**
     * iDataUpload is reset by ExportTable and set to 1 only for a response containing message_id;
     * iDataDownloadSuccess is set to 1 by importMasterdata, imporDiscussionList and
     * imporCommentList.
     */
    int iDataDownloadSuccess = 0, iDataUpload = 0;
    private Locale myLocale;
    ProgressDialog progressDialog;
    /**
     * Replaced on every getLocation call and read by ExportTable and by the SOS OK button, so
     * getLocation must run before either of them.
     */
    GPSTracker gps;
    /**
     * Updated by getLocation only when both providers are on and a location is available;
     * otherwise they keep their previous values, starting at 0.
     */
    double latitude = 0;
    double longitude = 0;
    JSONArray json;
    /**
     * Built by the constructor with the same context; ClearMasterData and the SOS message lookup
     * use it.
     */
    DataProvider dataProvider;
    /**
     * Path relative to the external storage root where Downloadfile saves files and where openfile
     * looks for them.
     */
    private static final String IMAGE_DIRECTORY_NAME = "/BandhanTod/Media";

    public static int iDeleteFlag = 0;

    /**
     * Sets the static context first, then creates dataProvider and opens the preference file and
     * its editor; because those three are static, every later instance replaces what earlier ones
     * set.
     */
    public Validate(Context context1) {
        this.context = context1;
        dataProvider = new DataProvider(context1);
        sharedpreferences = context1.getSharedPreferences(MyPREFERENCES, context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
    }

    /**
     * Writes a string under key through the shared editor and commits synchronously; an instance
     * must have been built first.
     */
    public static void SaveSharepreferenceString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Returns the stored string for the key, or an empty string when the key is missing.
     */
    public static String RetriveSharepreferenceString(String value) {
        String Value = sharedpreferences.getString(value, "");
        return Value;
    }

    /**
     * Stores the array as its JSON text; LoadJsonArray hands back that text, not an array, so
     * callers must parse it again.
     */
    public void SaveJsonArray(String key, JSONArray value) {
        editor.putString(key, value.toString());
        editor.commit();
    }

    /**
     * Returns the saved JSON text, or an empty string when the key is absent, which new JSONArray
     * would reject with a JSONException.
     */
    public String LoadJsonArray(String value) {
        String Value = sharedpreferences.getString(value, "");
        return Value;
    }

    /**
     * Stores the object as its JSON text in the same preference file, sharing the key space with
     * plain strings.
     */
    public void SaveJsonObject(String key, JSONObject value) {
        editor.putString(key, value.toString());
        editor.commit();
    }

    public String LoadJsonObject(String value) {
        String Value = sharedpreferences.getString(value, "");
        return Value;
    }

    /**
     * Uses a fresh editor of its own rather than the shared one, but writes to the same preference
     * file and commits at once.
     */
    public static void SaveSharepreferenceInt(String key, int value) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Missing keys read as 0, so a LanguageId that was never saved looks the same as a stored 0.
     */
    public static int RetriveSharepreferenceInt(String value) {
        int Value = sharedpreferences.getInt(value, 0);
        return Value;
    }

    /**
     * Builds a 30-character token from digits and both letter cases with java.util.Random, then
     * appends the current time as yyyyMMddHHmmssSS; since SS prints milliseconds with at least two
     * digits, the result is 46 or 47 characters long.
     */
    public static String random() {
        char[] chars = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz".toCharArray();
        StringBuilder sb = new StringBuilder();
        Random random = new Random();
        for (int i = 0; i < 30; i++) {
            char c = chars[random.nextInt(chars.length)];
            sb.append(c);
        }
        String Currentdate = new SimpleDateFormat("yyyyMMddHHmmssSS").format(new Date());
        String output = sb.toString();
        return output + Currentdate;
    }

    /**
     * Draws six digits independently from SecureRandom, so leading zeros are kept, for example
     * 004821, and the result must be handled as a string rather than a number.
     */
    public static String randomotp() {
        char[] chars = "0123456789".toCharArray();
        StringBuilder sb = new StringBuilder();
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < 6; i++) {
            char c = chars[random.nextInt(chars.length)];
            sb.append(c);
        }
        String output = sb.toString();
        return output;
    }

    /**
     * Reverses a dash-separated date, turning 15-08-2020 into 2020-08-15; null, empty or the text
     * null give an empty string, and a value with fewer than three dash parts throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String changeDateFormat(String value) {
        String Value = "";
        if (value != null && !value.equalsIgnoreCase("null") && value.length() > 0) {
            String[] text = value.split("-");
            String date = text[0];
            String month = text[1];
            String year = text[2];
            Value = year + "-" + month + "-" + date;
        }
        return Value;
    }

    /**
     * Null, empty or the literal null, in any case, yield 0; any other text must parse as a double
     * or Double.valueOf throws NumberFormatException.
     */
    public static double returnDoubleValue(String value) {
        double doubleValue = 0;
        if (value != null && !value.equalsIgnoreCase("null") && value.length() > 0) {
            doubleValue = Double.valueOf(value);
        }
        return doubleValue;
    }

    /**
     * Empty text or the word null gives 0; any other text that is not a number throws
     * NumberFormatException.
     */
    public static double returnDoubleValueofEdittext(EditText editText) {
        double doubleValue = 0;
        if (editText.getText().toString() != null && !editText.getText().toString().equalsIgnoreCase("null") && editText.getText().toString().length() > 0) {
            doubleValue = Double.valueOf(editText.getText().toString());
        }
        return doubleValue;
    }

    /**
     * Today's date as yyyy-MM-dd in the device's default locale and time zone; getHHCode and
     * SetDate depend on this dash layout.
     */
    public static String getCurrentdate() {
        String Currentdate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        return Currentdate;
    }

    /**
     * Has no null check, so value must not be null; non-integer or out-of-range text such as 12a
     * or 2147483648 returns 0 because isInt rejects it.
     */
    public static int returnIntegerValue(String value) {
        int integerValue = 0;
        if (!value.equalsIgnoreCase("null") && (value.length() > 0) && isInt(value)) {
            integerValue = Integer.valueOf(value);
        }
        return integerValue;
    }

    /**
     * Has neither a null check nor a numeric guard, so null raises NullPointerException and text
     * such as 12a raises NumberFormatException.
     */
    public static long returnLongValue(String value) {
        long integerValue = 0;
        if (!value.equalsIgnoreCase("null") && (value.length() > 0)) {
            integerValue = Long.valueOf(value);
        }
        return integerValue;
    }

    /**
     * True only when Integer.parseInt accepts the whole string, so surrounding spaces, decimals
     * and values beyond the int range return false.
     */
    public static boolean isInt(String value) {
        try {
            Integer.parseInt(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Normalises null, empty and the literal text null in any case to an empty string; every other
     * value is returned unchanged.
     */
    public static String returnStringValue(String Value) {
        String StringValue = "";
        if (Value != null && !Value.equalsIgnoreCase("null") && (Value.length() > 0)) {
            StringValue = Value;
        }
        return StringValue;
    }

    /**
     * Maps empty text or the word null in any case to an empty string; surrounding whitespace is
     * kept.
     */
    public static String returnStringValueOfTextView(TextView textView) {
        String StringValue = textView.getText().toString();
        if (StringValue.equalsIgnoreCase("null") || StringValue.length() <= 0) {
            StringValue = "";
        }
        return StringValue;
    }

    /**
     * Same rule as returnStringValueOfTextView, applied to an edit field.
     */
    public static String returnStringValueOfEditText(EditText EditTextValue) {
        String StringValue = EditTextValue.getText().toString();
        if (StringValue.equalsIgnoreCase("null") || StringValue.length() <= 0) {
            StringValue = "";
        }
        return StringValue;
    }

    /**
     * Encodes the checked state as 1 or 0.
     */
    public static int returnIntegerValueOfCheckBox(CheckBox chk) {
        int result = 0;
        if (chk.isChecked()) {
            result = 1;
        }
        return result;
    }

    /**
     * Returns the row count plus one, the next sequence number, so a table holding 5 rows gives 6.
     */
    public static int ReturnCount(Activity activity, String TableName) {
        String Sql = "Select Count(*) from " + TableName;
        DataProvider dataProvider = new DataProvider(activity);
        int Count = dataProvider.getMaxRecord(Sql);
        Count++;
        return Count;
    }

    /**
     * Same plus-one rule for a caller-supplied query, which should yield a single count.
     */
    public static int ReturnCountCondition(Activity activity, String Sql) {
        DataProvider dataProvider = new DataProvider(activity);
        int Count = dataProvider.getMaxRecord(Sql);
        Count++;
        return Count;
    }

    /**
     * Truncates numeric text to at most MAX_BEFORE_POINT integer digits and MAX_DECIMAL fractional
     * digits, stopping at the first excess character; str must be non-empty because its first
     * character is read.
     */
    public static String PerfectDecimal(String str, int MAX_BEFORE_POINT, int MAX_DECIMAL) {
        // A leading point gets a zero in front, so .456 with limits 3 and 2 becomes 0.456 and then
        // 0.45.
        if (str.charAt(0) == '.') str = "0" + str;
        int max = str.length();

        String rFinal = "";
        boolean after = false;
        int i = 0, up = 0, decimal = 0;
        char t;
        while (i < max) {
            t = str.charAt(i);
            if (t != '.' && after == false) {
                up++;
                // Returns what was built before the extra digit, so 12345.6 with a limit of 3
                // gives 123, dropping the point and fraction as well.
                if (up > MAX_BEFORE_POINT) return rFinal;
            } else if (t == '.') {
                after = true;
            } else {
                decimal++;
                if (decimal > MAX_DECIMAL)
                    return rFinal;
            }
            rFinal = rFinal + t;
            i++;
        }
        return rFinal;
    }

    /**
     * Shows the date lying id days after 01-01-1900 in dd-MM-yyyy form; id 0 gives 01-01-1900 and
     * id 31 gives 01-02-1900.
     */
    public static void FillDateAdvised(int id, TextView tv) {
        SimpleDateFormat dfDate = new SimpleDateFormat("dd-MM-yyyy");
        Calendar c = Calendar.getInstance();
        try {
            // The base date is a fixed literal matching the pattern, so the catch only satisfies
            // the checked exception.
            c.setTime(dfDate.parse("01-01-1900"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        c.add(Calendar.DATE, id);
        String strDate = dfDate.format(c.getTime());
        tv.setText(String.valueOf(strDate));

    }

    /**
     * Returns 1 for exactly ten digits whose first is 6 to 9, such as 9876543210, and 0 otherwise,
     * including for null, empty or the text null.
     */
    public static int checkmobileno(String value) {
        String mobnopattern = "[6-9]{1}[0-9]{9}";
        if (value != null && !value.equalsIgnoreCase("null") && (value.length() > 0)) {
            if (Pattern.compile(mobnopattern).matcher(value).matches()) {
                return 1;
            }
        }
        return 0;
    }    

    /**
     * Returns 1 for exactly twelve digits whose first is not 0, else 0.
     */
    public static int checkaadharno(String value) {
        String aadharno = "[1-9]{1}[0-9]{11}";
        if (value != null && !value.equalsIgnoreCase("null") && (value.length() > 0)) {
            if (Pattern.compile(aadharno).matcher(value).matches()) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Same test as isInt.
     */
    public static boolean isStringInt(String s) {
        try {
            Integer.parseInt(s);
            return true;
        } catch (NumberFormatException ex) {
            return false;
        }
    }

    /**
     * Returns 1 when value has a day, a month and a 19xx or 20xx year separated by dash, space,
     * slash or point, single-digit day and month allowed, as in 5/8/2020; the check is by pattern
     * only, so 31-02-2020 also gives 1. value must not be null.
     */
    public static int isDate(String value) {

        String datePattern = "^([1-9]|0[1-9]|[12][0-9]|3[01])[- /.]([1-9]|0[1-9]|1[012])[- /.](19|20)\\d{2}$";
        if (Pattern.compile(datePattern).matcher(value).matches()) {
            return 1;
        }
        return 0;
    }

    /**
     * Compares two dd-MM-yyyy dates: 1 when startdate is earlier, 2 when equal, 3 when later, and
     * 0 if either fails to parse. ReturnDateCompare uses other codes for the same cases.
     */
    public static int getDate(String startdate, String enddate) {
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        Date strDate = null;
        Date endDate = null;
        try {
            // SimpleDateFormat is lenient by default, so out-of-range parts roll over instead of
            // failing; 32-01-2020 parses as 01-02-2020.
            endDate = formatter.parse(enddate);
            strDate = formatter.parse(startdate);

            Calendar c1 = Calendar.getInstance();
            Calendar c2 = Calendar.getInstance();
            c1.setTime(strDate);
            c2.setTime(endDate);
            if (c1.after(c2)) {
                return 3;
            }
            if (c1.before(c2)) {
                return 1;
            }
            // Both calendars come from getInstance with the same settings, so equals here comes
            // down to comparing the two instants.
            if (c1.equals(c2)) {
                return 2;
            }

        } catch (Exception e) {
            System.out.println(e);
        }
        return 0;
    }

    /**
     * Colours isValid applies: black when the text passes, red when it fails the pattern.
     */
    public static final int VALID_TEXT_COLOR = Color.BLACK;
    public static final int INVALID_TEXT_COLOR = Color.RED;

    /**
     * Returns false when a compulsory field is blank or when entered text fails the full-string
     * regex; only a pattern failure turns the text red, a blank compulsory field stays black.
     */
    public static boolean isValid(EditText editText, String regex, boolean compulsory) {
        Log.d(CLASS_TAG, "isValid()");
        boolean isvalid = true;

        String value = editText.getText().toString().trim();
        boolean hasText = hasText(editText);

        // Reset first so a field turned red by an earlier call goes black again once it passes.
        editText.setTextColor(VALID_TEXT_COLOR);

        // A compulsory field left empty is invalid; any entered text must match the regex
        isvalid = !(compulsory && !hasText);

        // Pattern.matches needs the whole trimmed value to match; a blank optional field skips the
        // test and stays valid.
        if (isvalid && hasText && !Pattern.matches(regex, value)) {
            editText.setTextColor(INVALID_TEXT_COLOR);
            isvalid = false;
        }
        return isvalid;

    }

    /**
     * True when the trimmed text is non-empty; a field holding only spaces is rewritten to empty
     * as a side effect.
     */
    public static boolean hasText(EditText editText) {
        Log.d(CLASS_TAG, "hasText()");
        String value = editText.getText().toString().trim();
        boolean isValid = false;

        if (value.length() == 0) {
            editText.setText(value);
        } else {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Treats position 0 as nothing chosen, matching fillspinner, which puts its prompt text at
     * index 0.
     */
    public static boolean isSelected(Spinner spinner) {
        Log.d(CLASS_TAG, "hasText()");
        if (spinner.getSelectedItemPosition() == 0) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * Null, empty or the word null give 0; other text must parse as a float or Float.valueOf
     * throws.
     */
    public static float returnFloatValue(String value) {
        float floatValue = 0;
        if (value != null && !value.equalsIgnoreCase("null") && (value.length() > 0)) {
            floatValue = Float.valueOf(value);
        }
        return floatValue;
    }

    /**
     * Resets every spinner to position 0 and empties every edit and text view; each array must be
     * non-null, though any may be empty.
     */
    public static void ClearFields(Spinner spinnner[], EditText[] editText, TextView[] textViews) {
        if (spinnner.length > 0) {
            for (int i = 0; i < spinnner.length; i++) {
                spinnner[i].setSelection(0);
            }
        }
        if (editText.length > 0) {
            for (int i = 0; i < editText.length; i++) {
                editText[i].setText("");
            }
        }

        if (textViews.length > 0) {
            for (int i = 0; i < textViews.length; i++) {
                textViews[i].setText("");
            }
        }
    }

    /**
     * Returns the single value DataProvider.getRecord gives for Sql.
     */
    public static String ReturnName(Activity activity, String Sql) {
        String Name = "";
        DataProvider dataProvider = new DataProvider(activity);
        Name = dataProvider.getRecord(Sql);
        return Name;
    }

    /**
     * Same lookup as ReturnName for callers holding only a Context.
     */
    public static String ReturnConName(Context activity, String Sql) {
        String Name = "";
        DataProvider dataProvider = new DataProvider(activity);
        Name = dataProvider.getRecord(Sql);
        return Name;
    }

    /**
     * Builds an identifier from the two-digit year and the district, block, village and PS codes
     * of a second preference file, ending in a four-digit sequence taken from the village's row
     * count in mst_goatrearer plus one.
     */
    public static String getHHCode(Activity activity) {
        DataProvider dataProvider = new DataProvider(activity);
        String inspector_id = "";
        int count;
        SharedPreferences sharedpreferences;
        // Reads a different preference file than MyPREFERENCES, so values saved through
        // SaveSharepreferenceString are not seen here.
        sharedpreferences = activity.getSharedPreferences("AKFSharedPreference", Context.MODE_PRIVATE);
        String Date = getCurrentdate();
        String[] items = Date.split("-");
        String Year = items[0];
        String Month = items[1];
        String Day = items[2];

        String DistrictCode = sharedpreferences.getString("DistrictCode", "");
        String BlockCode = sharedpreferences.getString("BlockCode", "");
        String VillageCode = sharedpreferences.getString("VillageCode", "");
        String PSCode = sharedpreferences.getString("PSCode", "");

        String sql = "Select Count(*) from mst_goatrearer where VillageCode='" + VillageCode + "'";
        count = dataProvider.getMaxRecord(sql);
        // Plus one so the first record in a village gets 0001.
        count++;
        String VillageName = "";
        // Left-pads to four digits, so 7 becomes 0007 and 123 becomes 0123; a count of five or
        // more digits matches no branch and leaves the suffix empty.
        if (String.valueOf(count).length() == 1) {
            VillageName = "000" + count;
        } else if (String.valueOf(count).length() == 2) {
            VillageName = "00" + count;
        } else if (String.valueOf(count).length() == 3) {
            VillageName = "0" + count;
        } else if (String.valueOf(count).length() == 4) {
            VillageName = "" + count;
        }

        // For year 2024 and count 8 the result reads 24/D/B/V/P/0008, with the four stored codes
        // in place of the letters.
        inspector_id = Year.substring(Year.length() - 2) + "/" + DistrictCode + "/" + BlockCode + "/" + VillageCode + "/" + PSCode + "/" + VillageName;
        return inspector_id;
    }

    /**
     * Empty text or the word null gives 0; any other text that is not an integer throws
     * NumberFormatException.
     */
    public static int returnIntegerValueOfEditText(EditText editText) {
        int integerValue = 0;
        if (!editText.getText().toString().equalsIgnoreCase("null") && (editText.getText().toString().length() > 0)) {
            integerValue = Integer.valueOf(editText.getText().toString());
        }
        return integerValue;
    }

    /**
     * Returns 1 when the field's integer is below Min, 2 when it is above Max, else 0; an empty
     * field counts as 0, so with Min 1 it reports 1.
     */
    public static int ReturnMinMaxValue(Activity activity, EditText editText, int Min, int Max) {
        int ID = 0;
        if (returnIntegerValueOfEditText(editText) < Min) {
            ID = 1;
        } else {
            if (returnIntegerValueOfEditText(editText) > Max) {
                ID = 2;
            }
        }
        return ID;
    }

    /**
     * Runs TableName as a query and compares date with the ActivityDate of the first row whose
     * date parses: 1 equal, 2 earlier, 3 later. Rows that fail to parse are skipped, and with no
     * rows, or none parsable, it returns 0.
     */
    public static int ReturnDateValidEntry(Activity activity, String TableName, String date) {
        DataProvider dataProvider = new DataProvider(activity);
        int ID = 0;
        ArrayList<HashMap<String, String>> data = new ArrayList<>();
        data = dataProvider.getDynamicVal(TableName);
        if (data != null && data.size() > 0) {
            for (int i = 0; i < (data.size()); i++) {
                String ActivityDate = data.get(i).get("ActivityDate");
                SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                Date strDate = null;
                Date endDate = null;
                try {
                    strDate = formatter.parse(date);
                    endDate = formatter.parse(ActivityDate);

                    Calendar c1 = Calendar.getInstance();
                    Calendar c2 = Calendar.getInstance();
                    c1.setTime(strDate);
                    c2.setTime(endDate);
                    if (c1.equals(c2)) {
                        ID = 1;
                        break;
                    } else if (c1.before(c2)) {
                        ID = 2;
                        break;

                    } else if (c1.after(c2)) {
                        ID = 3;
                        break;
                    }
                } catch (Exception e) {
                    System.out.println(e);
                }
            }
        }
        return ID;
    }

    /**
     * Codes here are 1 equal, 2 earlier, 3 later and 0 on a parse failure, so 1 and 2 are swapped
     * compared with getDate.
     */
    public static int ReturnDateCompare(String date, String EnDate) {
        int ID = 0;
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        Date strDate = null;
        Date endDate = null;
        try {
            endDate = formatter.parse(EnDate);
            strDate = formatter.parse(date);

            Calendar c1 = Calendar.getInstance();
            Calendar c2 = Calendar.getInstance();
            c1.setTime(strDate);
            c2.setTime(endDate);
            if (c1.equals(c2)) {
                ID = 1;
            } else if (c1.before(c2)) {
                ID = 2;
            } else if (c1.after(c2)) {
                ID = 3;
            }
        } catch (Exception e) {
            System.out.println(e);
        }
        return ID;

    }

    /**
     * Runs any statement through DataProvider.executeSql, not only deletes.
     */
    public static void DeleteRecord(Context activity, String query) {
        DataProvider dataProvider = new DataProvider(activity);
        dataProvider.executeSql(query);
    }

    /**
     * Fills the view with today's yyyy-MM-dd date.
     */
    public static void SetDate(TextView textView) {
        String CurrentDate = getCurrentdate();
        textView.setText(CurrentDate);
    }

    /**
     * Rebuilds the layout with one checkbox per row, using the row's ID column as view id and its
     * Value column as label, and ticks those whose ids appear in the comma-separated Value string.
     */
    public static void FillCheckBox(String Value, LinearLayout layout, ArrayList<HashMap<String, String>> data, Activity activity) {
        // Cleared first so repeated calls do not stack duplicate boxes.
        layout.removeAllViews();
        if (data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                CheckBox[] ch = new CheckBox[data.size()];
                ch[i] = new CheckBox(activity);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
                ch[i].setLayoutParams(params);

                layout.addView(ch[i]);
                // The ID text must be numeric; returnCheckboxItems and returnCheckboxValidate
                // later find each box by this id.
                ch[i].setId(Integer.valueOf(data.get(i).get("ID")));
                ch[i].setText(data.get(i).get("Value"));
                ch[i].setTextColor(activity.getResources().getColor(R.color.colorPrimaryDark));
                ch[i].setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                ch[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen._11ssp));
                // Value 2,5 ticks the boxes with ids 2 and 5; a 0 entry written by
                // returnCheckboxItems ticks nothing unless some row has id 0, and a non-numeric
                // entry throws.
                if (Value != null && !Value.equalsIgnoreCase("null") && Value.length() > 0) {
                    String[] Lang = Value.split("\\,");
                    for (int k = 0; k < Lang.length; k++) {
                        int val = Integer.valueOf(Lang[k]);
                        if (val == ch[i].getId()) {
                            ch[i].setChecked(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Re-runs the table query and finds each box by the row's ID, emitting the id when ticked and
     * 0 when not, one entry per row in query order; rows 1, 2, 3 with only 2 ticked give 0,2,0.
     * Each row must have a matching box in layout, or the null lookup throws.
     */
    public static String returnCheckboxItems(String table, ArrayList<HashMap<String, String>> data, DataProvider dataProvider, LinearLayout layout) {
        ArrayList<HashMap<String, String>> data1 = dataProvider.getDynamicVal(table);
        String Value = "";
        if (data1.size() > 0) {
            for (int i = 0; i < data1.size(); i++) {
                CheckBox[] chk = new CheckBox[data1.size()];
                chk[i] = (CheckBox) layout.findViewById(Integer.valueOf(data1.get(i).get("ID")));
                if (chk[i].isChecked() == true) {
                    if (Value.length() == 0) {
                        Value = String.valueOf(chk[i].getId());
                    } else {
                        Value = Value + "," + String.valueOf(chk[i].getId());
                    }
                } else {
                    if (Value.length() == 0) {
                        Value = String.valueOf(0);
                    } else {
                        Value = Value + "," + String.valueOf(0);
                    }
                }
            }
        }
        return Value;
    }

    /**
     * Returns 1 when ID appears in the comma-separated list, for example 3 in 1,0,3; null, empty
     * or the word null give 0, and a non-numeric entry throws.
     */
    public static int checkID(String Value, int ID) {
        int data = 0;
        if (Value != null && !Value.equalsIgnoreCase("null") && Value.length() > 0) {
            String[] Lang = Value.split("\\,");
            for (int i = 0; i < Lang.length; i++) {
                int val = Integer.valueOf(Lang[i]);
                if (val == ID) {
                    data = 1;
                    break;
                }
            }
        }
        return data;
    }

    /**
     * Like returnCheckboxItems but lists only ticked ids, so with only 2 ticked it returns 2 and
     * with nothing ticked an empty string.
     */
    public static String returnCheckboxValidate(String table, ArrayList<HashMap<String, String>> data, DataProvider dataProvider, LinearLayout layout) {
        ArrayList<HashMap<String, String>> data1 = dataProvider.getDynamicVal(table);
        String Value = "";
        if (data1.size() > 0) {
            for (int i = 0; i < data1.size(); i++) {
                CheckBox[] ch = new CheckBox[data1.size()];
                ch[i] = (CheckBox) layout.findViewById(Integer.valueOf(data1.get(i).get("ID")));
                if (ch[i].isChecked() == true) {
                    if (Value.length() == 0) {
                        Value = String.valueOf(ch[i].getId());
                    } else {
                        Value = Value + "," + String.valueOf(ch[i].getId());
                    }
                }
            }
        }
        return Value;
    }

    /**
     * Adds one radio button per row to the group, with the row's ID as view id and Value as label,
     * checking the one whose id equals ID; the group is not cleared first, so a second call adds a
     * second set.
     */
    public static void fillradio(RadioGroup radio, int ID, ArrayList<HashMap<String, String>> data, Activity activity) {
        if (data.size() > 0) {
            RadioButton[] rb = new RadioButton[data.size()];
            for (int i = 0; i < data.size(); i++) {
                rb[i] = new RadioButton(activity);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
                rb[i].setLayoutParams(params);
                radio.addView(rb[i]);
                rb[i].setText(data.get(i).get("Value"));
                // The ID text must be non-null; non-numeric text becomes id 0 through
                // returnIntegerValue.
                rb[i].setId(returnIntegerValue(data.get(i).get("ID")));
                rb[i].setTextColor(activity.getResources().getColor(R.color.colorPrimaryDark));
                rb[i].setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                rb[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen._11ssp));
                // Padding is set on the group, not on the button, and is reapplied on every pass.
                radio.setPadding(0, 5, 30, 5);
                if (ID == returnIntegerValue(data.get(i).get("ID"))) {
                    rb[i].setChecked(true);
                }
            }
        }
    }

    /**
     * Context-accepting version of fillradio; apart from that, only the group's left padding
     * differs, 30 instead of 0.
     */
    public static void fillradioContext(RadioGroup radio, int ID, ArrayList<HashMap<String, String>> data, Context activity) {
        if (data.size() > 0) {
            RadioButton[] rb = new RadioButton[data.size()];
            for (int i = 0; i < data.size(); i++) {
                rb[i] = new RadioButton(activity);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
                rb[i].setLayoutParams(params);
                radio.addView(rb[i]);
                rb[i].setText(data.get(i).get("Value"));
                rb[i].setId(returnIntegerValue(data.get(i).get("ID")));
                rb[i].setTextColor(activity.getResources().getColor(R.color.colorPrimaryDark));
                rb[i].setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                rb[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen._11ssp));
                radio.setPadding(30, 5, 30, 5);
                if (ID == returnIntegerValue(data.get(i).get("ID"))) {
                    rb[i].setChecked(true);
                }
            }
        }
    }

    /**
     * Returns the middle part of a dash-separated date as a number, so 15-08-2020 gives 8; text
     * without a dash gives 0, and one with fewer than three parts throws.
     */
    public static int ReturnMonth(String data) {
        int month = 0;
        if (data != null && !data.equalsIgnoreCase("null") && data.length() > 0) {
            if (data.contains("-")) {
                String[] output = data.split("-");
                String Datex = output[0];
                String Month = output[1];
                String Year = output[2];
                month = Integer.valueOf(Month);
            }
        }
        return month;
    }

    /**
     * Returns the first dash-separated part as a number, so 2020-08-15 gives 2020 while 15-08-2020
     * gives 15; fewer than three parts throw.
     */
    public static int ReturnYear(String data) {
        int Year = 0;
        if (data != null && !data.equalsIgnoreCase("null") && data.length() > 0) {
            if (data.contains("-")) {
                String[] output = data.split("-");
                String Datex = output[0];
                String Month = output[1];
                String Year1 = output[2];
                Year = Integer.valueOf(Datex);
            }
        }
        return Year;
    }

    /**
     * Converts a day count since 1900-01-01 into yyyy-MM-dd; 365 gives 1901-01-01 because 1900 was
     * not a leap year.
     */
    public static String convertDate(int days) {
        String newDate = "";
        SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(dfDate.parse("1900-01-01"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        c.add(Calendar.DATE, days);
        newDate = dfDate.format(c.getTime());
        return newDate;
    }

    /**
     * Reorders the dash parts of Date, then parses that text and the fixed 01-01-1900 with the
     * dd-MM-yyyy pattern and divides the millisecond gap by 86,400,000, truncating toward zero;
     * null, empty or the word null, or a parse failure, give 0.
     */
    public static long Daybetween(String Date) {
        String Date1 = "";
        if (Date != null && !Date.equalsIgnoreCase("null") && Date.length() > 0) {
            String[] output = Date.split("-");
            String Datex = output[0];
            String Month = output[1];
            String Year = output[2];
            Date1 = Year + "-" + Month + "-" + Datex;
        }
        String Date2 = "01-01-1900";
        long diffDays = 0;
        if (Date1 != null && Date1.length() > 0) {
            SimpleDateFormat myFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            try {
                Date Startdate = myFormat.parse(Date2);
                Date enddate = myFormat.parse(Date1);
                long diff = enddate.getTime() - Startdate.getTime();
                diffDays = (diff / (24 * 60 * 60 * 1000));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return diffDays;
    }

    /**
     * Walks every child, each of which must be a CheckBox, and emits the id when ticked or 0 when
     * not, in child order; boxes 4, 5, 6 with only 6 ticked give 0,0,6.
     */
    public static String CheckboxReturnItems(LinearLayout linear) {
        String Value = "";
        for (int i = 0; i < linear.getChildCount(); i++) {
            CheckBox chk = (CheckBox) linear.getChildAt(i);
            if (chk.isChecked()) {
                if (Value.length() == 0) {
                    Value = String.valueOf(chk.getId());
                } else {
                    Value = Value + "," + String.valueOf(chk.getId());
                }
            } else {
                if (Value.length() == 0) {
                    Value = String.valueOf(0);
                } else {
                    Value = Value + "," + String.valueOf(0);
                }
            }
        }
        return Value;
    }

    /**
     * Builds the boxes as the four-argument FillCheckBox does and adds a click listener that shows
     * or hides every given row when the box with id 99 is toggled.
     */
    public static void FillCheckBox(String Value, LinearLayout layout, ArrayList<HashMap<String, String>> data, Activity activity, final TableRow[] tableRow, final EditText[] editText) {
        layout.removeAllViews();
        if (data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                final CheckBox[] ch = new CheckBox[data.size()];
                ch[i] = new CheckBox(activity);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
                ch[i].setLayoutParams(params);

                layout.addView(ch[i]);
                ch[i].setId(returnIntegerValue(data.get(i).get("ID")));
                ch[i].setText(data.get(i).get("Value"));
                ch[i].setTextColor(activity.getResources().getColor(R.color.colorPrimaryDark));
                ch[i].setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                ch[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen._11ssp));
                if (Value != null && !Value.equalsIgnoreCase("null") && Value.length() > 0) {
                    String[] Lang = Value.split("\\,");
                    for (int k = 0; k < Lang.length; k++) {
                        int val = Integer.valueOf(Lang[k]);
                        if (val == ch[i].getId()) {
                            ch[i].setChecked(true);
                        }
                    }
                }
                // Copied into a final local so the listener reaches this pass's box; the array
                // itself is new on each pass.
                final int pos = i;
                ch[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Rows are shown only while the checkbox with id 99 is checked
                        for (int j = 0; j < tableRow.length; j++) {
                            // Boxes with other ids get a listener that does nothing, and when
                            // tableRow is empty the edit texts are not cleared either.
                            if (ch[pos].getId() == 99) {
                                if (!ch[pos].isChecked()) {
                                    // Unticking hides the rows and empties every given edit text,
                                    // so hidden fields keep no earlier input.
                                    tableRow[j].setVisibility(View.GONE);
                                    for (int p = 0; p < editText.length; p++) {
                                        editText[p].setText("");
                                    }
                                } else {
                                    tableRow[j].setVisibility(View.VISIBLE);
                                }
                            }
                        }

                    }
                });
            }

        }

    }

    /**
     * Current local time as yyyy-MM-dd HH:mm:ss in the default locale.
     */
    public static String getdateWithTime() {
        String Getdate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        return Getdate;
    }

    /**
     * Returns false when value contains any digit 1 to 9 and true otherwise, so a positional list
     * such as 0,0,0 from returnCheckboxItems reads as true and 0,2,0 as false.
     */
    public static boolean isChecked(String value) {
        for (int j = 1; j < 10; j++) {
            if (value.contains(j + "")) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same yyyyMMddHHmmssSS timestamp that random appends, here with the US locale fixed.
     */
    public static String getdateTime() {
        String Getdate = new SimpleDateFormat("yyyyMMddHHmmssSS", Locale.US).format(new Date());
        return Getdate;
    }

    /**
     * Sets the text to inscolour followed by an empty span, so the view shows only inscolour.
     */
    public static void SetMultipleText(Activity activity, TextView view, String inscolour) {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        String redSpanned = inscolour;
        SpannableString redSpannable= new SpannableString(redSpanned);
        SpannableString str1 = new SpannableString("");
        str1.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.AliceBlue)), 0, "".length(), 0);
        builder.append(redSpannable);
        builder.append(str1);
        view.setText(builder, TextView.BufferType.SPANNABLE);

    }

    /**
     * Appends the words Not applicable in the appBlue colour after inscolour, which keeps the
     * view's own colour.
     */
    public static void SetMultipleText1(Activity activity, TextView view, String inscolour) {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        String redSpanned = inscolour;
        SpannableString redSpannable= new SpannableString(redSpanned);
        SpannableString str1 = new SpannableString("Not applicable");
        str1.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.appBlue)), 0, "Not applicable".length(), 0);
        builder.append(redSpannable);
        builder.append(str1);
        view.setText(builder, TextView.BufferType.SPANNABLE);

    }

    /**
     * Same as SetMultipleText1 with the caller's note in place of the fixed words; note must not
     * be null.
     */
    public static void SetMultipleText2(Activity activity, TextView view, String inscolour, String note) {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        String redSpanned = inscolour;
        SpannableString redSpannable= new SpannableString(redSpanned);
        SpannableString str1 = new SpannableString(note);
        str1.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.appBlue)), 0, note.length(), 0);
        builder.append(redSpannable);
        builder.append(str1);
        view.setText(builder, TextView.BufferType.SPANNABLE);

    }


    /**
     * Returns 1 as soon as one child row is visible, else 0; every child up to that point must be
     * a TableRow or the cast throws.
     */
    public static int checkVisible(LinearLayout layout) {
        int Value = 0;
        for (int i = 0; i < layout.getChildCount(); i++) {
            TableRow row = (TableRow) layout.getChildAt(i);
            if (row.getVisibility() == View.VISIBLE) {
                Value = 1;
                break;
            }
        }
        return Value;
    }

    /**
     * Returns 1 when any digit 0 to 9 appears anywhere in value; all ten digits are checked
     * without stopping early.
     */
    public static int checkIntValue(String value) {
        int Value = 0;
        for (int j = 0; j < 10; j++) {
            if (value.contains(j + "")) {
                Value = 1;
            }
        }
        return Value;
    }

    /**
     * Returns 1 when value contains any lowercase letter a to z, so uppercase-only text such as
     * ABC gives 0.
     */
    public static int checkStringValue(String value) {
        int Value = 0;
        String input = "abcdefghijklmnopqrstuvwxyz";
        for (int j = 0; j < 26; j++) {
            if (value.contains(String.valueOf(input.charAt(j)))) {
                Value = 1;
            }
        }
        return Value;
    }

    /**
     * Returns 0 when value contains any ASCII letter, whether or not it also has digits, and 1
     * otherwise: ab12 and abcd give 0, while 1234 and a lone dash give 1.
     */
    public static int checkStringandInteger(String value) {
        int Value = 0;
        int Value1 = 0;
        String input = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

        for (int j = 0; j < 52; j++) {
            if (value.contains(String.valueOf(input.charAt(j)))) {
                Value = 1;
                break;
            }
        }

        for (int j = 0; j < 10; j++) {
            if (value.contains(j + "")) {
                Value1 = 1;
                break;
            }
        }
        // Resolves the four letter and digit combinations into the single 0 or 1 described above.
        if (Value == 1 && Value1 == 1) {
            Value = 0;
        } else if (Value1 == 1) {
            Value = 1;
        } else if (Value == 1) {
            Value = 0;
        } else {
            Value = 1;
        }

        return Value;
    }

    /**
     * Applies the rule named by Reag, compared without case, and returns 1 when value breaks it;
     * the Email rule and any unknown name return 0.
     */
    public static int checkMaskValidation(String value, String Reag) {
        int Value = 0;
        //Value=1 Invalid
        if (Reag.equalsIgnoreCase("FirstNumric")) {
            // Needs at least four characters with no digit among the first four, so abcd5 passes
            // and ab12 fails.
            if (value.length() < 4) {
                Value = 1;
            } else if (value.length() >= 4) {
                if (checkIntValue(String.valueOf(value.charAt(0))) == 1 || checkIntValue(String.valueOf(value.charAt(1))) == 1 || checkIntValue(String.valueOf(value.charAt(2))) == 1 || checkIntValue(String.valueOf(value.charAt(3))) == 1) {
                    Value = 1;
                }
            }
        } else if (Reag.equalsIgnoreCase("Not Only Numric")) {
            // Fails when any lowercase letter appears, so 12A passes and 12a fails.
            if (value.length() > 0 && checkStringValue(value) == 1) {
                Value = 1;
            }
        } else if (Reag.equalsIgnoreCase("Only Text")) {
            // Fails on any digit anywhere in a non-empty value.
            if (value.length() > 0 && checkIntValue(value) == 1) {
                Value = 1;
            }
        } else if (Reag.equalsIgnoreCase("Mobile")) {
            // Fails unless checkmobileno accepts the value, so an empty value fails too.
            if (checkmobileno(value) == 0) {
                Value = 1;
            }
        } else if (Reag.equalsIgnoreCase("Email")) {

        } else if (Reag.equalsIgnoreCase("Min 13 Digit")) {
            // Counts characters, not digits, so any text of 13 or more characters passes.
            if (value.length() < 13) {
                Value = 1;
            }
        } else if (Reag.equalsIgnoreCase("Alphanumeric")) {
            // Fails when a non-empty value has no ASCII letter, so abc1 and abcd pass while 1234
            // fails.
            if (value.length() > 0 && checkStringandInteger(value) == 1) {
                Value = 1;
            }
        }
        return Value;
    }

    /**
     * Returns 1 only for exactly four lowercase letters such as abcd.
     */
    public static int checkVillageName(String value) {
        String villagename = "[a-z]{4}";
        if (value != null && !value.equalsIgnoreCase("null") && (value.length() > 0)) {
            if (Pattern.compile(villagename).matcher(value).matches()) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Highlights tab 1, 2 or 3: the chosen one gets the bgblueedit background, its pressed icon
     * and white text, the others the plain background, normal icon and colorPrimary text; any
     * other number changes nothing. It reads the static context, so an instance must exist first.
     */
    public static void buttoupdate(ImageView imageView1, ImageView imageView2, ImageView imageView3, TextView textView1, TextView textView2, TextView textView3, LinearLayout linearInform, LinearLayout linearClose, LinearLayout linearLinearInform, int number) {
        if (number == 1) {
            linearInform.setBackground(context.getResources().getDrawable(R.drawable.bgblueedit));
            linearClose.setBackground(context.getResources().getDrawable(R.drawable.bgedit));
            linearLinearInform.setBackground(context.getResources().getDrawable(R.drawable.bgedit));
            imageView1.setImageResource(R.drawable.videopressed1);
            imageView2.setImageResource(R.drawable.quiznormal);
            imageView3.setImageResource(R.drawable.documentsnormal);
            textView1.setTextColor(context.getResources().getColor(R.color.White));
            textView2.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            textView3.setTextColor(context.getResources().getColor(R.color.colorPrimary));

        } else if (number == 2) {
            linearInform.setBackground(context.getResources().getDrawable(R.drawable.bgedit));
            linearClose.setBackground(context.getResources().getDrawable(R.drawable.bgblueedit));
            linearLinearInform.setBackground(context.getResources().getDrawable(R.drawable.bgedit));
            imageView1.setImageResource(R.drawable.videonormal);
            imageView2.setImageResource(R.drawable.quizpressed1);
            imageView3.setImageResource(R.drawable.documentsnormal);
            textView1.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            textView2.setTextColor(context.getResources().getColor(R.color.White));
            textView3.setTextColor(context.getResources().getColor(R.color.colorPrimary));

        } else if (number == 3) {
            linearInform.setBackground(context.getResources().getDrawable(R.drawable.bgedit));
            linearClose.setBackground(context.getResources().getDrawable(R.drawable.bgedit));
            linearLinearInform.setBackground(context.getResources().getDrawable(R.drawable.bgblueedit));
            imageView1.setImageResource(R.drawable.videonormal);
            imageView2.setImageResource(R.drawable.quiznormal);
            imageView3.setImageResource(R.drawable.documentspressed1);
            textView1.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            textView2.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            textView3.setTextColor(context.getResources().getColor(R.color.White));
        }
    }

    /**
     * Two-tab version; both image views switch between the same two video drawables.
     */
    public static void buttoupdatelearn(ImageView imageView1, ImageView imageView2, TextView textView1, TextView textView2, LinearLayout linearInform, LinearLayout linearClose, int number) {
        if (number == 1) {
            linearInform.setBackground(context.getResources().getDrawable(R.drawable.bgblueedit));
            linearClose.setBackground(context.getResources().getDrawable(R.drawable.bgedit));
            imageView1.setImageResource(R.drawable.videopressed1);
            imageView2.setImageResource(R.drawable.videonormal);
            textView1.setTextColor(context.getResources().getColor(R.color.White));
            textView2.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        } else if (number == 2) {
            linearInform.setBackground(context.getResources().getDrawable(R.drawable.bgedit));
            linearClose.setBackground(context.getResources().getDrawable(R.drawable.bgblueedit));
            imageView1.setImageResource(R.drawable.videonormal);
            imageView2.setImageResource(R.drawable.videopressed1);
            textView1.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            textView2.setTextColor(context.getResources().getColor(R.color.White));
        }
    }

    /**
     * Makes linearClose visible first, then applies the three-tab scheme with its own icon set.
     */
    public static void buttoupdatechuppi(ImageView imageView1, ImageView imageView2, ImageView imageView3, TextView textView1, TextView textView2, TextView textView3, LinearLayout linearInform, LinearLayout linearClose, LinearLayout linearLinearInform, int number) {
        linearClose.setVisibility(View.VISIBLE);
        if (number == 1) {
            linearInform.setBackground(context.getResources().getDrawable(R.drawable.bgblueedit));
            linearClose.setBackground(context.getResources().getDrawable(R.drawable.bgedit));
            linearLinearInform.setBackground(context.getResources().getDrawable(R.drawable.bgedit));
            imageView1.setImageResource(R.drawable.samjheaurjaaneiconpressed);
            imageView2.setImageResource(R.drawable.anubhavsajhakarein);
            imageView3.setImageResource(R.drawable.aaochuppitodein);
            textView1.setTextColor(context.getResources().getColor(R.color.White));
            textView2.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            textView3.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        } else if (number == 2) {
            linearInform.setBackground(context.getResources().getDrawable(R.drawable.bgedit));
            linearClose.setBackground(context.getResources().getDrawable(R.drawable.bgblueedit));
            linearLinearInform.setBackground(context.getResources().getDrawable(R.drawable.bgedit));
            imageView1.setImageResource(R.drawable.samjheaurjaaneicon);
            imageView2.setImageResource(R.drawable.anubhavsajhakareinpressed);
            imageView3.setImageResource(R.drawable.aaochuppitodein);
            textView1.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            textView2.setTextColor(context.getResources().getColor(R.color.White));
            textView3.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        } else if (number == 3) {
            linearInform.setBackground(context.getResources().getDrawable(R.drawable.bgedit));
            linearClose.setBackground(context.getResources().getDrawable(R.drawable.bgedit));
            linearLinearInform.setBackground(context.getResources().getDrawable(R.drawable.bgblueedit));
            imageView1.setImageResource(R.drawable.samjheaurjaaneicon);
            imageView2.setImageResource(R.drawable.anubhavsajhakarein);
            imageView3.setImageResource(R.drawable.aaochuppitodeinpressed);
            textView1.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            textView2.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            textView3.setTextColor(context.getResources().getColor(R.color.White));
        }
    }

    /**
     * Opens the SOS dialog only when the location mode equals high accuracy; otherwise, and again
     * when OK finds no location, it shows the location alert instead.
     */
    public void Customsosdetail(final Activity activity) {
        int Status = isLocationEnabled(activity);
        if (Status == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY) {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.sosdetail, null, false);

            Window window = dialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();

            wlp.gravity = Gravity.CENTER;
            // Clearing FLAG_DIM_BEHIND leaves the screen behind the dialog undimmed.
            wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(wlp);
            dialog.setCanceledOnTouchOutside(true);

            dialog.setContentView(v);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            final TextView btnOk = (TextView) dialog.findViewById(R.id.btnSave);
            final TextView btnclose = (TextView) dialog.findViewById(R.id.btnclose);

            final CheckBox chk1 = (CheckBox) dialog.findViewById(R.id.chk1);
            final CheckBox chk2 = (CheckBox) dialog.findViewById(R.id.chk2);

            final LinearLayout Linearinform = (LinearLayout) dialog.findViewById(R.id.Linearinform);
            final LinearLayout Linearclose = (LinearLayout) dialog.findViewById(R.id.Linearclose);
            // The confirmation panel stays hidden until a report is sent, when the two panels
            // swap.
            Linearclose.setVisibility(View.GONE);

            dialog.findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            // Ticking either box unticks the other, so the pair acts as a single choice; the else
            // branches clear a box that was just unticked.
            chk2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (chk2.isChecked()) {
                        chk1.setChecked(false);
                    } else {
                        chk2.setChecked(false);
                    }
                }
            });
            chk1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (chk1.isChecked()) {
                        chk2.setChecked(false);
                    } else {
                        chk1.setChecked(false);
                    }
                }
            });

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Refreshes gps before reading it; a latitude of exactly 0 counts as no
                    // location.
                    getLocation();
                    if (gps.getLatitude() != 0) {
                        if (chk1.isChecked() || chk2.isChecked()) {

                            String Message = "";
                            // Prefixes the state and district names of the first MstUser row,
                            // giving text such as a space, the state, the district and then the
                            // chosen label; with no user row only the label is sent.
                            ArrayList<HashMap<String, String>> PSUserdata = dataProvider.getDynamicVal("Select * from MstUser");
                            if (PSUserdata != null && PSUserdata.size() > 0) {
                                String SqlState = "Select State from L1_MSTState where StateID='" + PSUserdata.get(0).get("StateId") + "'";
                                String SqlDistrict = "Select District from L2_MSTDistrict where DistrictID='" + PSUserdata.get(0).get("DistrictId") + "' ";

                                String PSState = dataProvider.getRecord(SqlState);
                                String PSDistrict = dataProvider.getRecord(SqlDistrict);
                                Message = " " + PSState + " " + PSDistrict;
                            }

                            if (chk1.isChecked()) {
                                Message = Message + " " + chk1.getText().toString();
                            } else {
                                Message = Message + " " + chk2.getText().toString();
                            }
                            // Sends on a background thread; the panels swap at once, before the
                            // upload result is known.
                            importdata(Message, activity);
                            Linearclose.setVisibility(View.VISIBLE);
                            Linearinform.setVisibility(View.GONE);

                        } else {
                            Toast.makeText(context, R.string.Pleaseselectatleastone, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        CustomLocationAlert(activity);
                    }
                }
            });
            btnclose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            CustomLocationAlert(activity);
        }

    }

    /**
     * Shows a progress dialog, runs ExportTable off the UI thread, then posts a toast chosen by
     * iDataUpload; the flag is written before that runnable is posted, so the toast reflects this
     * upload.
     */
    public void importdata(String Value, final Activity activity) {
        progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.Beinginformed));
        final String finalMessage = Value;
        new Thread() {
            @Override
            public void run() {
                try {
                    // The stored Username is sent as the mobile number field.
                    ExportTable(Validate.RetriveSharepreferenceString("Username"), finalMessage);

                } catch (Exception e) {
                    // Keeps the failure text in downloadmsg before closing the progress dialog.
                    downloadmsg = e.getMessage();
                    progressDialog.dismiss();
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (iDataUpload == 1) {
                            Toast.makeText(context, R.string.Hasbeeninformed, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(context, R.string.notuploaded, Toast.LENGTH_LONG).show();
                        }

                    }
                });
                progressDialog.dismiss();
            }
        }.start();
    }

    /**
     * Relaxes the calling thread's StrictMode policy and, on Android N and later, calls
     * disableDeathOnFileUriExposure by reflection; then creates a new GPSTracker and copies its
     * coordinates when GPS and network providers are both on and a location is available,
     * otherwise shows the tracker's settings alert.
     */
    public void getLocation() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                    m.invoke(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        gps = new GPSTracker(context);
        if (gps.isGPSEnabled && gps.isNetworkEnabled) {
            if (gps.canGetLocation()) {
                latitude = gps.getLatitude();
                longitude = gps.getLongitude();
            }

        } else {
            gps.showSettingsAlert();
        }
    }

    /**
     * Puts each data[i] under Key[i] in json as an array, serialising the list with Gson so each
     * element becomes a JSON value and an empty list gives []; data needs at least as many entries
     * as Key, a failing key is logged and skipped, and the passed object is modified before its
     * text is returned.
     */
    public String ReturnJson(ArrayList<?>[] data, String[] Key, JSONObject json) {
        for (int i = 0; i < Key.length; i++) {
            try {
                if (data[i].size() > 0) {
                    String retVal = new Gson().toJson(data[i]);
                    JSONArray ja = new JSONArray(retVal);
                    json.put(Key[i], ja);
                } else {
                    JSONArray ja = new JSONArray();
                    json.put(Key[i], ja);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return json.toString();
    }

    /**
     * Sends the SOS to the saveSOS SOAP method with the mobile number, message and current gps
     * coordinates, waiting up to 6 times 60000, that is 360,000 ms; iDataUpload becomes 1 only
     * when the response text contains message_id.
     */
    public void ExportTable(String mobileno, String MESSAGE) {
        // Reset first so a failed call never reports an earlier success.
        iDataUpload = 0;
        try {

            String NAMESPACE = WebServiceURL.NAMESPACE;
            String URL = WebServiceURL.URL;

            final String METHOD_NAME = WebServiceURL.saveSOS;
            String SOAP_ACTION = WebServiceURL.NAMESPACE + METHOD_NAME;
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
            Request.addProperty("Mobile", mobileno);
            Request.addProperty("Message", MESSAGE);
            // Uses gps from the last getLocation call; if gps is null the exception is caught
            // below and the flag stays 0.
            Request.addProperty("Longitude", String.valueOf(gps.getLongitude()));
            Request.addProperty("Latitude", String.valueOf(gps.getLatitude()));

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL, 6 * 60000);
            androidHttpTransport.call(SOAP_ACTION, envelope);
            SoapPrimitive response = null;
            // The cast expects a primitive response; a complex one throws ClassCastException,
            // which the outer catch logs, leaving the flag at 0.
            response = (SoapPrimitive) envelope.getResponse();

            String resultText = response.toString();
            Log.i("Response", "Result Celsius: " + response);
            try {
                if (response.toString().contains("message_id")) {
                    iDataUpload = 1;

                } else {
                    iDataUpload = 0;


                }
            } catch (Exception e) {
                System.out.println(e);
            }

        } catch (Exception e) {
            System.out.println(e);
        }

    }

    /**
     * Asks for confirmation; Yes deletes all rows from nine local tables, finishes the activity
     * and starts the home screen in a cleared task, while No and the back image only close the
     * dialog.
     */
    public void CustomLogoutAlert(final Activity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.logout_alert, null, false);
        dialog.setCanceledOnTouchOutside(true);

        dialog.setContentView(v);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView txt_alert_message_header = (TextView) dialog.findViewById(R.id.txtTitle);
        txt_alert_message_header.setText(activity.getResources().getString(R.string.Doyouwanttologout));

        Button btn_yes = (Button) dialog.findViewById(R.id.btn_yes);
        btn_yes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] DeleteFlag = {"MstRole", "MstCommon", "MstFormQuestion", "MstForm", "TblFileUpload", "L1_MSTState", "L2_MSTDistrict", "MstCategory", "MstUser"};
                ClearMasterData(DeleteFlag);

                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                // setFlags replaces any earlier flags, so the intent carries only
                // FLAG_ACTIVITY_CLEAR_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.finish();
                activity.startActivity(intent);
                dialog.dismiss();
            }
        });
        Button btn_no = (Button) dialog.findViewById(R.id.btn_no);
        btn_no.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.Imgback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Tells the user location is off; OK opens the system location settings screen and closes the
     * dialog.
     */
    public void CustomLocationAlert(final Activity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.location_layout, null, false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(v);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView txt_alert_message = (TextView) dialog.findViewById(R.id.txt_alert_message);
        txt_alert_message.setText(R.string.locationoff);
        Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Issues a Delete statement for each named table in order through the instance dataProvider.
     */
    private void ClearMasterData(String[] DeleteFlag) {
        for (int i = 0; i < DeleteFlag.length; i++) {
            String query = "";
            query = "Delete from " + DeleteFlag[i];
            dataProvider.executeSql(query);
        }
    }

    /**
     * Asks GetFiles for files of the category and type in the stored LanguageId, blocking up to
     * 1,250,000 ms, and returns the TblFileUpload array or null on any failure; the outcome is
     * written to preferences as iDataDownloadSuccess 1 or 0.
     */
    public JSONArray importdata(String mobileno, String password, int CategoryId, int FileType) {
        final String METHOD_NAME = WebServiceURL.GetFiles;

        String SOAP_ACTION = WebServiceURL.NAMESPACE + WebServiceURL.GetFiles;
        String url = WebServiceURL.URL;
        String NAMESPACE = WebServiceURL.NAMESPACE;

        SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
        Request.addProperty("sFlag ", "file");
        Request.addProperty("MobileNo", mobileno);
        Request.addProperty("PassWord ", password);
        Request.addProperty("CategoryId ", CategoryId);
        Request.addProperty("FileType ", FileType);
        Request.addProperty("LanguageId ", RetriveSharepreferenceInt("LanguageId"));

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(Request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(url, 1250 * 1000);
        JSONArray data = null;

        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            SoapPrimitive response = null;

            response = (SoapPrimitive) envelope.getResponse();
            Log.i("Response", "Result Celsius: " + response);

            JSONObject jsonObject = new JSONObject(response.toString());
            Log.i("Response", "JsonObject: " + jsonObject);

            data = jsonObject.getJSONArray("TblFileUpload");
            SaveSharepreferenceInt("iDataDownloadSuccess", 1);

        } catch (Exception e) {
            e.printStackTrace();
            SaveSharepreferenceInt("iDataDownloadSuccess", 0);
        }
        return data;
    }

    /**
     * Opens a file saved under IMAGE_DIRECTORY_NAME with an app that handles its type, guessed
     * from the file name's extension; a missing handler is caught and logged.
     */
    private void openfile(String filename) {

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);

        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The path starts at the external storage root, matching where Downloadfile writes, so
        // filename must be the name it was saved under.
        File file = new File(Environment.getExternalStorageDirectory(), IMAGE_DIRECTORY_NAME + "/" + filename);
        Uri path = Uri.fromFile(file);
        Intent objIntent = new Intent(Intent.ACTION_VIEW);
        objIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        objIntent.setDataAndType(path, URLConnection.guessContentTypeFromName(filename));
        try {
            context.startActivity(objIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads the URL into IMAGE_DIRECTORY_NAME as pdfname, overwriting any file of that name,
     * then opens it; returns 1 on success and 0 on any exception.
     */
    public int Downloadfile(String downloadURL, String pdfname) {
        try {
            // permitAll lets the network read run on the calling thread without
            // NetworkOnMainThreadException.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                        .permitAll().build();
                StrictMode.setThreadPolicy(policy);

            }
            URL url = new URL(downloadURL);
            URLConnection connection = url.openConnection();
            connection.connect();

            // download the file
            InputStream input = new BufferedInputStream(connection.getInputStream());

            File docsFolder = new File(Environment.getExternalStorageDirectory(), IMAGE_DIRECTORY_NAME);
            // A failed mkdirs is only logged; the FileOutputStream below then throws and the
            // method returns 0.
            if (!docsFolder.exists()) {
                if (!docsFolder.mkdirs()) {
                    Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create "
                            + IMAGE_DIRECTORY_NAME + " directory");
                }
            }
            String root = docsFolder.getPath() + File.separator;
            OutputStream output = new FileOutputStream(root + pdfname);

            // Copies in 8192-byte chunks until read returns -1 at the end of the stream.
            byte data[] = new byte[8192];
            int count;
            while ((count = input.read(data)) != -1) {
                // writing data to file
                output.write(data, 0, count);
            }
            output.close();
            input.close();

            openfile(pdfname);

            return 1;

        } catch (Exception e) {
            Log.e("Error: ", e.getMessage());
        }

        return 0;
    }

    /**
     * Calls GetFiles as the four-argument importdata does; on success it sets the field
     * iDataDownloadSuccess to 1, on failure it leaves the field unchanged and returns null.
     */
    public JSONArray importMasterdata(String mobileno, String password, int CategoryId, int FileType) {
        final String METHOD_NAME = WebServiceURL.GetFiles;

        String SOAP_ACTION = WebServiceURL.NAMESPACE + WebServiceURL.GetFiles;
        String url = WebServiceURL.URL;
        String NAMESPACE = WebServiceURL.NAMESPACE;

        SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
        Request.addProperty("sFlag", "file");
        Request.addProperty("MobileNo", mobileno);
        Request.addProperty("PassWord", password);
        Request.addProperty("CategoryId", CategoryId);
        Request.addProperty("FileType", FileType);
        Request.addProperty("LanguageId ", RetriveSharepreferenceInt("LanguageId"));

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(Request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(url, 1250 * 1000);
        JSONArray data = null;

        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            SoapPrimitive response = null;

            response = (SoapPrimitive) envelope.getResponse();
            Log.i("Response", "Result Celsius: " + response);

            JSONObject jsonObject = new JSONObject(response.toString());
            Log.i("Response", "JsonObject: " + jsonObject);

            data = jsonObject.getJSONArray("TblFileUpload");
            iDataDownloadSuccess = 1;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }


    /**
     * Fetches the discussion list for the number in the stored LanguageId and returns the
     * DiscussionForum_List array, or null on failure.
     */
    public JSONArray imporDiscussionList(String mobileno) {
        final String METHOD_NAME = WebServiceURL.getDiscussionList;

        String SOAP_ACTION = WebServiceURL.NAMESPACE + WebServiceURL.getDiscussionList;
        String url = WebServiceURL.URL;
        String NAMESPACE = WebServiceURL.NAMESPACE;

        SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
        Request.addProperty("sFlag", "DiscussionList");
        Request.addProperty("MobileNo", mobileno);
        Request.addProperty("languageId ", RetriveSharepreferenceInt("LanguageId"));

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(Request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(url, 1250 * 1000);
        JSONArray data = null;

        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            SoapPrimitive response = null;

            response = (SoapPrimitive) envelope.getResponse();
            Log.i("Response", "Result Celsius: " + response);

            JSONObject jsonObject = new JSONObject(response.toString());
            Log.i("Response", "JsonObject: " + jsonObject);

            data = jsonObject.getJSONArray("DiscussionForum_List");
            iDataDownloadSuccess = 1;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }


    /**
     * Fetches the comments on the discussion named by discussion_UID and returns the Comment_List
     * array, or null on failure.
     */
    public JSONArray imporCommentList(String mobileno, String discussion_UID) {
        final String METHOD_NAME = WebServiceURL.getcommentList;

        String SOAP_ACTION = WebServiceURL.NAMESPACE + WebServiceURL.getcommentList;
        String url = WebServiceURL.URL;
        String NAMESPACE = WebServiceURL.NAMESPACE;

        SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
        Request.addProperty("sFlag", "CommentList");
        Request.addProperty("MobileNo", mobileno);
        Request.addProperty("languageId", RetriveSharepreferenceInt("LanguageId"));
        Request.addProperty("Discussion_UID", discussion_UID);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(Request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(url, 1250 * 1000);
        JSONArray data = null;

        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            SoapPrimitive response = null;

            response = (SoapPrimitive) envelope.getResponse();
            Log.i("Response", "Result Celsius: " + response);

            JSONObject jsonObject = new JSONObject(response.toString());
            Log.i("Response", "JsonObject: " + jsonObject);

            data = jsonObject.getJSONArray("Comment_List");
            iDataDownloadSuccess = 1;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Fills the spinner with value as prompt at index 0 followed by the id column of each row from
     * table, so 3 rows give 4 entries; a null or empty result gives only the prompt.
     */
    public static void fillspinner(Activity activity, Spinner spinner, String table, String id, String value) {
        DataProvider dataProvider = new DataProvider(activity);
        ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
        data = dataProvider.getDynamicVal(table);
        // One extra slot for the prompt; a null result still gets that one slot.
        String[] Float_val = new String[data == null ? 1 : data.size() + 1];
        if ((data != null) && (data.size() > 0)) {
            for (int i = 0; i < data.size(); i++) {
                Float_val[0] = value;
                Float_val[i + 1] = data.get(i).get(id);
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, R.layout.my_spinner, Float_val);
            spinner.setAdapter(adapter);
        } else {
            Float_val[0] = value;
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, R.layout.my_spinner, Float_val);
            spinner.setAdapter(adapter);
        }
    }

    /**
     * Maps the selected position back to a row of the same query: position 0 is the prompt and
     * gives 0, and position 2 reads row 1. The query must return rows in the order fillspinner
     * saw; a blank item gives 0 and non-numeric text throws.
     */
    public static int returnID(Activity activity, Spinner spinnner, String TableName, String item) {
        int position = spinnner.getSelectedItemPosition();
        DataProvider dataProvider = new DataProvider(activity);
        ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
        data = dataProvider.getDynamicVal(TableName);
        int ID = 0;
        if (data != null && data.size() > 0 && position > 0) {
            position--;

            if (data.get(position).get(item).length() > 0) {
                ID = Integer.valueOf(data.get(position).get(item));
            }
        }
        return ID;
    }

    /**
     * Ignores an empty code; otherwise saves it, makes it the default locale and updates the base
     * context's resource configuration so later resource lookups use it.
     */
    public void changeLang(String lang, Activity activity) {
        if (lang.equalsIgnoreCase(""))
            return;
        myLocale = new Locale(lang);// Set new Locale with any value for string i.e.,"en_US"
        saveLocale(lang, activity);// Save the selected language in SharedPreferences
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        activity.getBaseContext().getResources().updateConfiguration(config, activity.getBaseContext().getResources().getDisplayMetrics());

    }

    /**
     * Stores the code in the separate CommonPrefs file under Language, not in MyPREFERENCES.
     */
    public void saveLocale(String lang, Activity activity) {
        SharedPreferences preference = activity.getSharedPreferences("CommonPrefs", activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();

        editor.putString("Language", lang);
        editor.commit();
    }

    /**
     * Shows Message in a one-button dialog; OK closes it, then clicks and focuses et so the user
     * is taken back to the field.
     */
    public static void CustomAlertEdit(Activity activity, final EditText et, String Message) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.dialog_layout, null, false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(v);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView txt_alert_message = (TextView) dialog.findViewById(R.id.txt_alert_message);
        txt_alert_message.setText(Message);
        Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
                et.performClick();
                et.requestFocus();
            }
        });
        dialog.show();
    }

    /**
     * Same as CustomAlertEdit for a text view, whose click handler runs on OK.
     */
    public static void CustomAlertText(Activity activity, final TextView tv, String Message) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.dialog_layout, null, false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(v);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView txt_alert_message = (TextView) dialog.findViewById(R.id.txt_alert_message);
        txt_alert_message.setText(Message);
        Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
                tv.performClick();
                tv.requestFocus();
            }
        });
        dialog.show();
    }

    /**
     * For a spinner, performClick opens its drop-down, so OK leads straight to the choice list.
     */
    public static void CustomAlertSpinner(Activity activity, final Spinner spin, String Message) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.dialog_layout, null, false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(v);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView txt_alert_message = (TextView) dialog.findViewById(R.id.txt_alert_message);
        txt_alert_message.setText(Message);
        Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
                spin.performClick();
                spin.requestFocus();
            }
        });
        dialog.show();
    }

    /**
     * Message dialog whose OK only closes it.
     */
    public static void CustomAlertSave(Activity activity, String Message) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.dialog_layout, null, false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(v);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView txt_alert_message = (TextView) dialog.findViewById(R.id.txt_alert_message);
        txt_alert_message.setText(Message);
        Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Context-based version of CustomAlertSave.
     */
    public static void CustomAlertContext(Context context1, String Message) {
        final Dialog dialog = new Dialog(context1);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) context1.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.dialog_layout, null, false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(v);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView txt_alert_message = (TextView) dialog.findViewById(R.id.txt_alert_message);
        txt_alert_message.setText(Message);
        Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * True only when there is an active network that is both available and connected.
     */
    public static boolean isNetworkconn(Activity activity) {
        ConnectivityManager conMgr = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Shows a no-network message; the empty OK listener is enough because AlertDialog buttons
     * close the dialog themselves.
     */
    public static void showNewWorkError(Activity activity) {
        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.setTitle(activity.getResources().getString(R.string.app_name));
        alertDialog.setMessage(activity.getResources().getString(R.string.NoNetworkAccess));
        alertDialog.setButton(activity.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertDialog.show();

    }

    /**
     * Sends the number and OTP to the OTP method and returns the parsed response object, or null
     * if the call or the parsing fails.
     */
    public JSONObject importMasterdata(String mobileno, String OTP) {
        final String METHOD_NAME = WebServiceURL.otpMETHOD_NAME;

        String SOAP_ACTION = WebServiceURL.NAMESPACE + WebServiceURL.otpMETHOD_NAME;
        String url = WebServiceURL.URL;
        String NAMESPACE = WebServiceURL.NAMESPACE;

        SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
        Request.addProperty("sFlag  ", "OTP");
        Request.addProperty("MobileNo", mobileno);
        Request.addProperty("OTP ", OTP);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(Request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(url, 1250 * 1000);
        JSONObject jsonObject = null;

        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            SoapPrimitive response = null;

            response = (SoapPrimitive) envelope.getResponse();
            Log.i("Response", "Result Celsius: " + response);

            jsonObject = new JSONObject(response.toString());
            Log.i("Response", "JsonObject: " + jsonObject);

            return jsonObject;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * From KitKat on it returns the LOCATION_MODE setting, or 0 when it is not found; before
     * KitKat it returns 1 when any location provider is allowed and 0 otherwise. Customsosdetail
     * compares the result with LOCATION_MODE_HIGH_ACCURACY.
     */
    public static int isLocationEnabled(Context context) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            try {
                return android.provider.Settings.Secure.getInt(context.getContentResolver(), android.provider.Settings.Secure.LOCATION_MODE);
            } catch (android.provider.Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
            return 0;
        } else {// below KitKat

            String locationProviders = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            if (TextUtils.isEmpty(locationProviders)) {
                return 0;
            } else {
                return 1;
            }
        }
    }
}

/*
 * Collects a new user's name, state, district, block, age, gender and language, filling each
 * spinner from a local database query, then registers the user with a SOAP web service. Choosing a
 * state rebuilds the district query, and choosing a district rebuilds the block query. Save reuses
 * these same query strings to turn the selected positions back into IDs, so sql1, sql2 and
 * sqlblock must always match what each spinner currently shows. Save builds one MstUser row and
 * runs Getdata, whose background step calls ExportTable. The outcome comes back through
 * iDataUpload, and onPostExecute reads it to store credentials and language and open the home
 * screen on success.
 */
package com.zenmevia.bandhantod.views.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zenmevia.bandhantod.DataProvider.DataProvider;
import com.zenmevia.bandhantod.R;
import com.zenmevia.bandhantod.Utility.Validate;
import com.zenmevia.bandhantod.Utility.WebServiceURL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Registration extends Activity {
    /**
     * Outcome of the last upload. ExportTable writes it on the worker thread and onPostExecute
     * reads it: 1 means the server accepted the row, 2 means there was no network, and 0 means any
     * other failure.
     */
    int iDataUpload = 0;
    EditText et_name;
    Spinner SpinCity, SpinState, SpinBlock, SpinAge, SpinGender, SpinLanguage;
    TextView txtLogin, tvJoin;
    Button btnsignin;
    Validate validate;
    DataProvider dataProvider;
    /**
     * Queries behind the spinners. sql2 and sqlblock are replaced as the state and district
     * change, and the same strings are passed to Validate.returnID, so a position is always
     * resolved against the query that filled that spinner.
     */
    String sql1 = "", sql2 = "", sqlblock = "", sql3 = "", sql4 = "", sql5 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.registration);
        validate = new Validate(this);
        dataProvider = new DataProvider(this);
        txtLogin = (TextView) findViewById(R.id.txtLogin);
        tvJoin = (TextView) findViewById(R.id.tvJoin);
        et_name = (EditText) findViewById(R.id.et_name);
        SpinCity = (Spinner) findViewById(R.id.SpinCity);
        SpinState = (Spinner) findViewById(R.id.SpinState);
        SpinBlock = (Spinner) findViewById(R.id.SpinBlock);
        SpinAge = (Spinner) findViewById(R.id.SpinAge);
        SpinGender = (Spinner) findViewById(R.id.SpinGender);
        SpinLanguage = (Spinner) findViewById(R.id.SpinLanguage);
        btnsignin = (Button) findViewById(R.id.btnsignin);


        // Built as HTML so that only the log-in words get the highlight colour; the &nbsp; keeps
        // them next to the prompt text.
        String styledText = getResources().getString(R.string.already_have_acount) + "&nbsp;<font color='#fdcd01'>" + getResources().getString(R.string.log_in) + "</font>";
        txtLogin.setText(Html.fromHtml(styledText));
        txtLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Registration.this, Login.class);
                // The activity is finished before Login starts, so Back does not return to the
                // registration form.
                finish();
                startActivity(intent);
            }
        });

        btnsignin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkMendatory returns 100 only when the name and all six spinners are filled.
                // On 0 it has already shown an alert, so nothing is saved.
                if (checkMendatory() == 100) {

                    Save();
                }

            }



        });






        sql1 = "Select * from L1_MSTState   order by State";
        sql2 = "Select * from L2_MSTDistrict order by District";
        sql3 = "Select * from MstCommon where Flag=8";
        sql4 = "Select * from MstCommon where Flag=9";
        sql5 = "Select * from MstCommon where Flag=10";
        // This literal is the same text as sql1, which returnID later uses to resolve the StateID.
        Validate.fillspinner(Registration.this, SpinState, "Select * from L1_MSTState   order by State", "State", getResources().getString(R.string.SelectyourState));
        Validate.fillspinner(Registration.this, SpinCity, sql2, "District", getResources().getString(R.string.select_your_city));
        Validate.fillspinner(Registration.this, SpinBlock, sqlblock, "Block", getResources().getString(R.string.SelectYourBlock));
        SpinState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 is treated as the unselected prompt entry, as it is in
                // checkMendatory.
                if (SpinState.getSelectedItemPosition() > 0) {
                    Validate.SaveSharepreferenceString("StateName", SpinState.getSelectedItem().toString());

                    // For example, if the chosen state's StateID is 5, sql2 becomes "Select * from
                    // L2_MSTDistrict where StateID = 5 order by District". Rewriting sql2 here
                    // also changes how Save resolves DistrictID.
                    sql2 = "Select * from L2_MSTDistrict where " + "StateID = " + Validate.returnID(Registration.this, SpinState, sql1, "StateID") + " order by District";
                    Validate.fillspinner(Registration.this, SpinCity, sql2, "District", getResources().getString(R.string.select_your_city));
                } else {
                    // Choosing the state prompt puts the city spinner back on its prompt entry.
                    SpinCity.setSelection(0);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        SpinCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (SpinCity.getSelectedItemPosition() > 0) {
                    // Here the DistrictID is placed inside quotes, unlike the StateID in sql2. The
                    // result becomes sqlblock, which Save uses for BlockID.
                    sqlblock = "Select * from L3_MSTBlock where DistrictID='" + Validate.returnID(Registration.this, SpinCity, sql2, "DistrictID") + "' order by BlockID";


                    Validate.fillspinner(Registration.this, SpinBlock, sqlblock, "Block", getResources().getString(R.string.SelectYourBlock));

                } else {
                    SpinBlock.setSelection(0);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        SpinLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // The ID test runs first, so the row whose ID is 1 switches to English with
                // LanguageId 1. Any other non-prompt row switches to Hindi with LanguageId 2, and
                // position 0 leaves the language unchanged.
                if (Validate.returnID(Registration.this, SpinLanguage, sql4, "ID") == 1) {
                    validate.changeLang("en",Registration.this);
                    Validate.SaveSharepreferenceInt("LanguageId",1);
                } else if (i > 0) {
                    validate.changeLang("hi",Registration.this);
                    Validate.SaveSharepreferenceInt("LanguageId",2);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // These three lists do not depend on other spinners, so each is filled only once.
        Validate.fillspinner(Registration.this, SpinGender, sql3, "Value", getResources().getString(R.string.SelectyourGender));
        Validate.fillspinner(Registration.this, SpinLanguage, sql4, "Value", getResources().getString(R.string.select_your_language));
        Validate.fillspinner(Registration.this, SpinAge, sql5, "Value", getResources().getString(R.string.select_your_age));

    }

    public void Save() {
        // The mobile number is read from shared preferences, not from this form.
        String strMobile = Validate.RetriveSharepreferenceString("Mobile");


        String strName = Validate.returnStringValueOfEditText(et_name);
        // returnID maps each spinner's selected row to its ID column through that spinner's
        // current query.
        String strstateid = String.valueOf(Validate.returnID(Registration.this, SpinState, sql1, "StateID"));

        String strdistrictid=String.valueOf(Validate.returnID(Registration.this, SpinCity, sql2, "DistrictID"));

        String strblockid=String.valueOf(Validate.returnID(Registration.this, SpinBlock, sqlblock, "BlockID"));
        String strgender=String.valueOf(Validate.returnID(Registration.this, SpinGender,sql3,"ID"));
        int strlanguage=Validate.returnID(Registration.this,SpinLanguage,sql4,"ID");
        int strage=Validate.returnID(Registration.this, SpinAge, sql5,"ID");

        ArrayList<HashMap<String, String>> lstUpdateData = new ArrayList<>();
        HashMap<String, String> map = new HashMap<>();
        // Fields this screen does not collect are sent as 0 or an empty string.
        map.put("UserId", String.valueOf(0));
        map.put("Mobile", strMobile);
        map.put("Name", strName);
        map.put("UserEmailId", "");
        map.put("RoleId", String.valueOf(0));
        // A random UUID is sent as the password. After success, onPostExecute stores the Password
        // value from the MstUser row that the server returns.
        map.put("Password", UUID.randomUUID().toString());
        map.put("CentreId",String.valueOf(0));
        map.put("LevelId", String.valueOf(0));
        map.put("DesignationId",String.valueOf(0));
        map.put("StateId", strstateid);
        map.put("DistrictId", strdistrictid);
        map.put("BlockId", strblockid);
        map.put("IsDeleted", String.valueOf(0));
        map.put("Language", String.valueOf(strlanguage));
        map.put("Age", String.valueOf(strage));
        map.put("IMEI", String.valueOf(0));
        map.put("Gender",strgender);

        lstUpdateData.add(map);
        // The flag 0 only fills Getdata's radioflag field.
        new Registration.Getdata(lstUpdateData, 0).execute();

    }

    /*Delete data of masters tables */
    private void ClearMasterData(String[] strtablename) {

        // Each name becomes "Delete from <name>", which removes every row of that table.
        for (int i = 0; i < strtablename.length; i++) {
            String sqlDeleteData = "Delete from " + strtablename[i];
            dataProvider.executeSql(sqlDeleteData);

        }
    }

    /*Upload user data to the web service and import the response*/
    public void ExportTable(String strMobile, ArrayList<HashMap<String, String>> lstUpdateData) {

        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Without an active, connected and available network the service is not called, and
        // iDataUpload is set to 2.
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected() && activeNetwork.isAvailable();

        if (isConnected) {

            try {

                // For a null or empty list nothing is sent, and iDataUpload keeps its previous
                // value.
                if (lstUpdateData != null && lstUpdateData.size() > 0) {

                    final String strUrl = WebServiceURL.URL;
                    final String strnamespace = WebServiceURL.NAMESPACE;
                    final String strmethodname = WebServiceURL.ExportMETHOD_NAME;
                    String strsoapname = strnamespace + strmethodname;
                    JSONObject jsonObject = new JSONObject();
                    // A one-table array, so ReturnJson produces {"MstUser":[{...the row...}]}.
                    ArrayList<HashMap<String, String>>[] _lstdataTable = new ArrayList[]{lstUpdateData};
                    String[] _strTableName = {"MstUser"};
                    String _strJSO = ReturnJson(_lstdataTable, _strTableName, jsonObject);
                    SoapObject request = new SoapObject(strnamespace, strmethodname);
                    request.addProperty("sData", _strJSO);
                    request.addProperty("Mobile", strMobile);

                    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
                    // The dotNet flag makes ksoap2 encode the request in the style a .NET SOAP
                    // service expects.
                    envelope.dotNet = true;
                    envelope.setOutputSoapObject(request);
                    // The timeout is 6 * 60 * 1000 = 360000 ms, which is six minutes.
                    HttpTransportSE androidHttpTransport = new HttpTransportSE(strUrl, 6 * 60 * 1000);
                    // The SOAP action is the namespace followed by the method name.
                    androidHttpTransport.call(strsoapname, envelope);
                    SoapPrimitive sa = (SoapPrimitive) envelope.getResponse();
                    String Response = sa.toString();
                    Log.i("Response", "Result received");
                    try {
                        // The expected response is an object with a ResponseValue array whose
                        // first element holds ReturnValue; only 1 counts as success.
                        JSONObject jsonResponse = new JSONObject(sa.toString());
                        JSONArray jsnarray = jsonResponse.getJSONArray("ResponseValue");
                        JSONObject json = jsnarray.getJSONObject(0);
                        int intResult = Validate.returnIntegerValue(json.optString("ReturnValue"));

                        if (intResult == 1) {
                            iDataUpload = intResult;

                            // The local MstUser table is emptied before the import, so the first
                            // row that onPostExecute reads is the one the server returned.
                            ClearMasterData(_strTableName);

                            dataProvider.ImportMasterInMyWay(jsonResponse, _strTableName);


                        } else {
                            iDataUpload = 0;

                        }
                    } catch (Exception e) {
                        // A response that cannot be parsed as expected counts as failure (0).
                        System.out.println(e);
                        iDataUpload = 0;
                    }

                }
            } catch (Exception e) {
                // A transport or SOAP error also counts as failure (0).
                System.out.println(e);
                iDataUpload = 0;
            }
        } else {
            // 2 makes onPostExecute show the no-network dialog.
            iDataUpload = 2;
        }
    }

    /*Json string code*/
    public String ReturnJson(ArrayList<HashMap<String, String>>[] _lstdataTable, String[] _strTableName, JSONObject jsonObject) {

        // The table name at index i is paired with the list at index i, so _lstdataTable needs at
        // least as many entries as _strTableName.
        for (int i = 0; i < _strTableName.length; i++) {
            try {
                // An empty list still adds its key, with an empty array.
                if (_lstdataTable[i].size() > 0) {
                    Gson gson = new Gson();
                    String json = gson.toJson(_lstdataTable[i]);
                    JSONArray jsonArray = new JSONArray(json);

                    jsonObject.put(_strTableName[i], jsonArray);
                } else {
                    JSONArray jsonArray = new JSONArray();
                    jsonObject.put(_strTableName[i], jsonArray);
                }
            } catch (Exception e) {
                // If one table fails, its key may be missing; the loop still goes on to the next
                // table.
                e.printStackTrace();
            }

        }

        return jsonObject.toString();
    }
    /**
     * Flag 1 opens Login and finishes the given activity. Flag 2 only dismisses the dialog. Any
     * other flag leaves the dialog open, and touching outside it never closes it.
     */
    public static void CustomAlertSave(final Activity activity, String strMessage, Validate validate, final int Flag) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view1 = layoutInflater.inflate(R.layout.dialog_layout, null, false);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view1);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        TextView text = (TextView) dialog.findViewById(R.id.txt_alert_message);
        text.setText(strMessage);
        Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok);


        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Flag == 1) {
                    Intent i = new Intent(activity, Login.class);
                    activity.startActivity(i);
                    activity.finish();
                    dialog.dismiss();
                } else if (Flag == 2) {
                    dialog.dismiss();
                }
            }
        });


        dialog.show();
    }

    /**
     * Runs ExportTable off the UI thread, showing a progress dialog before and handling the result
     * on the UI thread after.
     */
    private class Getdata extends AsyncTask<Integer, ArrayList<HashMap<String, String>>, Void> {
        ProgressDialog dialog = new ProgressDialog(Registration.this);
        ArrayList<HashMap<String, String>> userdata;
        int radioflag;

        Getdata(ArrayList<HashMap<String, String>> _strarryListSaveData, int _intFlag) {

            userdata = _strarryListSaveData;
            radioflag = _intFlag;

        }

        protected void onPreExecute() {

            super.onPreExecute();

            dialog.setMessage(getResources().getString(R.string.DataLoading));
            // The progress dialog cannot be dismissed by the user while the upload runs.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setIndeterminate(true);
            dialog.show();

        }

        protected Void doInBackground(Integer... arg0) {

            try {

                // The mobile number is read again from preferences rather than from the row that
                // is sent.
                String strMoile = Validate.RetriveSharepreferenceString("Mobile");
                ExportTable(strMoile,userdata);
            } catch (Exception ex) {


            }

            return null;
        }

        protected void onPostExecute(Void result) {

            try {

                // On success, the first MstUser row supplies the UserId, the username (its Mobile)
                // and the Password, which are saved to preferences.
                if (iDataUpload == 1) {

                    ArrayList<HashMap<String, String>>  list=dataProvider.getDynamicVal("Select * from MstUser");
                    if (list != null && list.size() > 0) {

                        Validate.SaveSharepreferenceString("UserId",list.get(0).get("UserId"));
                        Validate.SaveSharepreferenceString("Username",list.get(0).get("Mobile"));
                        Validate.SaveSharepreferenceString("Password",list.get(0).get("Password"));

                        // Language 1 selects English; any other value, including one that fails to
                        // parse, selects Hindi.
                        int language=Validate.returnIntegerValue(list.get(0).get("Language"));

                        if(language==1) {
                            validate.changeLang("en", Registration.this);
                            Validate.SaveSharepreferenceInt("LanguageId", 1);
                        }
                        else {
                            validate.changeLang("hi", Registration.this);
                            Validate.SaveSharepreferenceInt("LanguageId", 2);
                        }

                        Intent i = new Intent(Registration.this, HomeDrawerActivity.class);
                        // Finishing first keeps the registration form off the back stack.
                        finish();
                        startActivity(i);

                        Toast.makeText(Registration.this,R.string.Registrationsuccessfullycompleted,Toast.LENGTH_LONG).show();

                    }

                }
                else if (iDataUpload == 2) {

                    CustomAlertSave(Registration.this, getResources().getString(R.string.nonetworkaccess), validate,2);
                }
                else {
                    Toast.makeText(Registration.this,R.string.Registrationnotcompleted,Toast.LENGTH_LONG).show();

                }

                // The progress dialog is dismissed on every branch unless an exception is thrown
                // earlier in this try block.
                dialog.dismiss();

            } catch (Exception ex) {

                ex.printStackTrace();

            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the saved language each time the screen returns: 1 is English, and any other
        // stored value is Hindi.
        if (Validate.RetriveSharepreferenceInt("LanguageId") == 1) {
            validate.changeLang("en",Registration.this);
        } else {
            validate.changeLang("hi",Registration.this);
        }
    }
    /**
     * Returns 0 after alerting on the first empty field, or 100 when every field passes.
     */
    public int checkMendatory() {

        String strName = et_name.getText().toString();
        // Only a zero length fails, so a name made only of spaces passes.
        int x = strName.length();

        if (x == 0) {

            Validate.CustomAlertEdit(Registration.this, et_name, getString(R.string.type_your_name_here)+" "+getString(R.string.ismandatory));
            return 0;
        }
        // The array order decides which empty spinner is reported first.
        Spinner[] spinners= {SpinState,SpinCity,SpinBlock,SpinAge,SpinGender,SpinLanguage};

        for(int i=0;i<spinners.length;i++){
            if (spinners[i].getSelectedItemPosition() == 0) {
                // The message uses the selected item's text, which at position 0 is the spinner's
                // prompt.
                Validate.CustomAlertSpinner(this, spinners[i], spinners[i].getSelectedItem().toString() + " "+getString(R.string.ismandatory));
                return 0;
            }
        }
        return 100;
    }
}

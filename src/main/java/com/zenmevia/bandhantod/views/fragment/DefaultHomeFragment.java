/*
 * Home screen fragment: cards that each open another screen, plus an SOS card, logout, a
 * notification badge and a join-as-volunteer dialog. onCreateView wires the card listeners and
 * hides a header view once the scroll moves away from the top. onResume applies the saved language
 * again, resets every card label, refreshes the badge from the saved count and checks location
 * settings. Joining goes through a confirmation dialog and then the Sendrequest task, which posts
 * a SOAP request with the saved UserId and shows the server's ReturnValue as an alert. The
 * language, unread count and user ID are kept in preferences read through Validate.
 */
package com.zenmevia.bandhantod.views.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenmevia.bandhantod.R;
import com.zenmevia.bandhantod.Utility.UploadAndDownload;
import com.zenmevia.bandhantod.Utility.Validate;
import com.zenmevia.bandhantod.Utility.WebServiceURL;
import com.zenmevia.bandhantod.views.Activity.BolaBoliActivity;
import com.zenmevia.bandhantod.views.Activity.ChildMarriageActivity;
import com.zenmevia.bandhantod.views.Activity.ChuppiTodActivity;
import com.zenmevia.bandhantod.views.Activity.ChuppiTodsamajheActivity;
import com.zenmevia.bandhantod.views.Activity.EndofSexualHarassmentActivity;
import com.zenmevia.bandhantod.views.Activity.LangikUtpidanActivity;
import com.zenmevia.bandhantod.views.Activity.LearnActivity;
import com.zenmevia.bandhantod.views.Activity.NotificationActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class DefaultHomeFragment extends Fragment {
    TextView tv_Curse,tv_speak, tv_silence, tv_SH, tv_understanding, tv_EndSH, tv_change, tv_BolaBoli,tv_CM,tv_count;
    TextView tv_Shakeus, tv_Learn, tv_Journalist;
    ScrollView ScrollHome;
    /**
     * Header view toggled by the scroll listener: visible at the top of the scroll, hidden at any
     * positive offset.
     */
    View view;
    ImageView imgJoin;
    /**
     * Static, so one SOAP request object is shared by all instances of this fragment, and each
     * Sendrequest replaces it.
     */
    static SoapObject soapObject;
    Validate validate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.home, container, false);
        ScrollHome = (ScrollView) rootView.findViewById(R.id.ScrollHome);
        view = rootView.findViewById(R.id.view);
        tv_count=(TextView)rootView.findViewById(R.id.tv_count);
        validate=new Validate(getActivity());
        tv_speak = (TextView) rootView.findViewById(R.id.tv_speak);
        tv_silence = (TextView) rootView.findViewById(R.id.tv_silence);
        tv_SH = (TextView) rootView.findViewById(R.id.tv_SH);
        tv_understanding = (TextView) rootView.findViewById(R.id.tv_understanding);
        tv_EndSH = (TextView) rootView.findViewById(R.id.tv_EndSH);
        tv_change = (TextView) rootView.findViewById(R.id.tv_change);
        tv_BolaBoli = (TextView) rootView.findViewById(R.id.tv_BolaBoli);
        tv_Shakeus = (TextView) rootView.findViewById(R.id.tv_Shakeus);
        tv_Learn = (TextView) rootView.findViewById(R.id.tv_Learn);
        tv_Journalist = (TextView) rootView.findViewById(R.id.tv_Journalist);
        tv_CM = (TextView) rootView.findViewById(R.id.tv_CM);
        tv_Curse = (TextView) rootView.findViewById(R.id.tv_Curse);
        imgJoin=(ImageView) rootView.findViewById(R.id.imgJoin);
        rootView.findViewById(R.id.CardChuppiTod).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The section cards finish the host activity before starting the target, so Back
                // from that screen does not return here. The notification card and CardChuppi keep
                // the host on the back stack.
                Intent intent=new Intent(getActivity(),ChuppiTodActivity.class);
                getActivity().finish();
                startActivity(intent);
            }
        });
        rootView.findViewById(R.id.CardLangikUtidpan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(),LangikUtpidanActivity.class);
                getActivity().finish();
                startActivity(intent);
            }
        });
        rootView.findViewById(R.id.Cardlangikkanooni).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(),EndofSexualHarassmentActivity.class);
                getActivity().finish();
                startActivity(intent);
            }
        });
        rootView.findViewById(R.id.Cardbolaboli).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(),BolaBoliActivity.class);
                getActivity().finish();
                startActivity(intent);
            }
        });
        rootView.findViewById(R.id.Cardsikhein).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(),LearnActivity.class);
                getActivity().finish();
                startActivity(intent);
            }
        });
        rootView.findViewById(R.id.Cardbalvivah).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(),ChildMarriageActivity.class);
                getActivity().finish();
                startActivity(intent);
            }
        });
        rootView.findViewById(R.id.Cardsos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // SOS and logout are handled by Validate dialogs shown on the host activity rather
                // than by starting a screen from here.
                validate.Customsosdetail(getActivity());
            }
        });
        rootView.findViewById(R.id.ImgNotification).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(),NotificationActivity.class);
                startActivity(intent);
            }
        });
        rootView.findViewById(R.id.CardChuppi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(),ChuppiTodsamajheActivity.class);
                intent.putExtra("flag",3);
                startActivity(intent);
            }
        });
        rootView.findViewById(R.id.Logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validate.CustomLogoutAlert(getActivity());
            }
        });

    rootView.findViewById(R.id.ImageView_Msg).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {

        }
    });

        // This listener fires on every scroll change. The visibility checks make setVisibility run
        // only when the state has to flip: shown at scrollY 0, hidden at any scrollY above 0.
        ScrollHome.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

            @Override
            public void onScrollChanged() {
                int scrollY = ScrollHome.getScrollY(); // For ScrollView
                if (scrollY == 0 && view.getVisibility() == View.GONE) {
                    view.setVisibility(View.VISIBLE);
                } else if (scrollY > 0 && view.getVisibility() == View.VISIBLE) {
                    view.setVisibility(View.GONE);
                }
            }
        });
        imgJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Joinasvolunteer();
            }
        });
        // The badge is shown only when there are unread notifications.
        if (Validate.RetriveSharepreferenceInt("Notificationcount")>0) {
            tv_count.setVisibility(View.VISIBLE);
            tv_count.setText(""+Validate.RetriveSharepreferenceInt("Notificationcount"));
        }
        return rootView;

    }
    @Override
    public void onResume() {
        super.onResume();
        // LanguageId 1 selects English and any other saved value selects Hindi. changeLang runs
        // before updatetext so the labels are read again in the new locale.
        if (Validate.RetriveSharepreferenceInt("LanguageId")==1) {
            validate.changeLang("en",getActivity());
        } else {
            validate.changeLang("hi",getActivity());
        }
        updatetext();

        // The badge is recomputed on each resume and hidden again once the count drops to 0.
        if (Validate.RetriveSharepreferenceInt("Notificationcount")>0) {
            tv_count.setVisibility(View.VISIBLE);
            tv_count.setText(""+Validate.RetriveSharepreferenceInt("Notificationcount"));
        } else {
            tv_count.setVisibility(View.GONE);
            tv_count.setText("");
        }

        // Any result other than 3 from isLocationEnabled shows the location alert, and this check
        // runs again on every resume.
        if (Validate.isLocationEnabled(getActivity()) ==3) {
        } else {

            validate.CustomLocationAlert(getActivity());
        }
    }
    /**
     * Sets every card label from resources again, so a language change made in onResume appears
     * without recreating the view.
     */
    private void updatetext() {
        tv_speak.setText(R.string.chuppiText);
        tv_silence.setText(R.string.bol_kee_lab_aajaad_hai_tere);
        tv_SH.setText(R.string.laingik_utpeedan);
        tv_understanding.setText(R.string.samajhe_aur_jaanenhome);
        tv_EndSH.setText(R.string.langik_utpidan_ka_ant);
        tv_change.setText(R.string.kaanoonee_praavadhaan);
        tv_BolaBoli.setText(R.string.bola_bolee);
        tv_Shakeus.setText(R.string.vo_bolee_duniyaan_dolee);
        tv_Learn.setText(R.string.learn);
        tv_Journalist.setText(R.string.bandhan_tod_sanvaadadaata_bane);
        tv_CM.setText(R.string.balvivah);
        tv_Curse.setText(R.string.ek_abhishaap);
    }
    /**
     * Builds a dialog from the joinvolunteer layout with no title and a transparent window
     * background. Touching outside or pressing Cancel closes it; Join closes it and then starts
     * the request.
     */
    public void Joinasvolunteer()
    {

        final Dialog dialog=new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflate = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflate.inflate(R.layout.joinvolunteer, null, false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        Button btn_join=(Button)dialog.findViewById(R.id.btn_join);
        btn_join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Sendrequest sendrequest=new Sendrequest();
                // A new task is built on each tap because an AsyncTask instance can run only once.
                // doInBackground does not read the two integer arguments.
                sendrequest.execute(0,0);
            }
        });
        Button btn_cancel=(Button)dialog.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
    /**
     * Runs the volunteer request off the main thread between a progress dialog and a result alert.
     * sflag carries the server's ReturnValue from doInBackground to onPostExecute and stays 0 if
     * any step throws.
     */
    private class Sendrequest extends AsyncTask<Integer, Integer, Void> {
        ProgressDialog dialog;
        int sflag=0;
        public Sendrequest() {
            // Built from getActivity() in the constructor, so the task must be created while the
            // fragment is attached.
            dialog = new ProgressDialog(getActivity());
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Back and outside touches cannot dismiss the dialog, so it stays until onPostExecute
            // closes it.
            dialog.setMessage(getResources().getString(R.string.dataUploading));
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setIndeterminate(true);
            dialog.show();
        }
        @Override
        protected Void doInBackground(Integer... integers) {
            try {
                // Resets the saved iDataDownloadSuccess value to 0 before the call; nothing in
                // this class sets it again.
                validate.SaveSharepreferenceInt("iDataDownloadSuccess",0);
                soapObject = new SoapObject(WebServiceURL.NAMESPACE, WebServiceURL.VolunteerNotification);
                soapObject.addProperty("sFlag", "VolunteerNotification");
                soapObject.addProperty("UserId",validate.RetriveSharepreferenceString("UserId"));
                // Sends the SOAP object, passing the namespace joined with the method name, and
                // parses the reply text as JSON.
                String response = UploadAndDownload.uploaddata(soapObject,
                        WebServiceURL.NAMESPACE + WebServiceURL.VolunteerNotification);
                JSONObject jObject = new JSONObject(response);
                JSONArray jTable = jObject.getJSONArray("Table");
                // Only the first row of Table is read, and its ReturnValue becomes sflag; for
                // example, "2" gives 2. An empty table or a reply that is not JSON throws and
                // leaves sflag at 0.
                JSONObject jobject = jTable.getJSONObject(0);
                sflag=validate.returnIntegerValue(jobject.optString("ReturnValue"));

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            try {
                dialog.dismiss();
                // 1 shows the success message, 2 the already-applied message, and 0 or any other
                // value a generic error.
                if (sflag == 1) {
                    Validate.CustomAlertSave(getActivity(),
                            getString(R.string.VolunteerrequestsentSuccessfully));
                }
                else if (sflag==2) {
                    Validate.CustomAlertSave(getActivity(),
                            getString(R.string.youhavealreadyappliedforvolunteerrequest));
                }

                else {
                    Validate.CustomAlertSave(getActivity(),
                            getString(R.string.SomethingError));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

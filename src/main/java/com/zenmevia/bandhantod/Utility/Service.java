/*
 * Runs as a background IntentService that reports a user action to the SOAP service, choosing the
 * call from the "flag" extra: 1 sends HitLike and 2 sends CheckMessage. Both calls receive the
 * extras "Discussion_UID", "Username" and "type" in that order. The reply is only logged, so the
 * result never reaches the caller, and any flag other than 1 or 2 makes no request.
 */
package com.zenmevia.bandhantod.Utility;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Service extends IntentService {

    public Service() {
        super("test-service");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        Bundle extras = intent.getExtras();
        if (extras != null) {

            String discussion_uid = extras.getString("Discussion_UID");

            // The "Username" extra is sent as Mobile for a like and as UserId for a read
            // notification.
            String discussion_comment_uid = extras.getString("Username");

            String post_type = extras.getString("type");
            // The flag arrives as a string and is turned into an int through
            // Validate.returnIntegerValue before the switch.
            int flag = Validate.returnIntegerValue(extras.getString("flag"));

            switch (flag) {

                case 1:

                    Exportlike(discussion_uid, discussion_comment_uid, post_type);

                    break;
                case 2:

                    Exportreadnotificatio(discussion_uid, discussion_comment_uid, post_type);

                    break;
            }


        }

    }

    /**
     * Sends the discussion id, the user value as Mobile and the response type to HitLike, using a
     * SOAP 1.2 envelope in .NET mode with a six-minute timeout.
     */
    public void Exportlike(String Discussion_UID, String Username, String type) {

        try {

            final String SOAP_ACTION = WebServiceURL.NAMESPACE + WebServiceURL.HitLike;
            final String METHOD_NAME = WebServiceURL.HitLike;
            final String NAMESPACE = WebServiceURL.NAMESPACE;
            final String URL = WebServiceURL.URL;
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            request.addProperty("Discussion_UID", Discussion_UID);
            request.addProperty("Mobile", Username);
            request.addProperty("ResponseType", type);

            final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER12);
            envelope.dotNet = true;

            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,
                    360 * 1000);

            androidHttpTransport.call(SOAP_ACTION, envelope);
            SoapPrimitive respString = (SoapPrimitive) envelope.getResponse();
            String response = respString.toString();

            Log.i("Response", "Result Celsius: " + respString);


            try {
                // The reply is searched for "message_id", but nothing depends on the match.
                if (respString.toString().contains("message_id")) {

                }

            } catch (Exception e) {
                System.out.println(e);

            }

        } catch (Exception ex) {
            // Network or parsing errors are printed and dropped; the service does not retry.
            System.out.println(ex);
        }
    }

    /**
     * Sends the notification id, user id and notification type to CheckMessage, built the same way
     * as the HitLike call.
     */
    public void Exportreadnotificatio(String UID, String UserId, String type) {


        try {

            final String SOAP_ACTION = WebServiceURL.NAMESPACE + WebServiceURL.CheckMessage;
            final String METHOD_NAME = WebServiceURL.CheckMessage;
            final String NAMESPACE = WebServiceURL.NAMESPACE;
            final String URL = WebServiceURL.URL;
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            request.addProperty("ID", UID);
            request.addProperty("UserId", UserId);
            // Property names go out verbatim as XML element names, so they must match the
            // service's parameter names character for character.
            request.addProperty("NoitificationType", type);


            final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER12);
            envelope.dotNet = true;

            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,
                    360 * 1000);

            androidHttpTransport.call(SOAP_ACTION, envelope);
            SoapPrimitive respString = (SoapPrimitive) envelope.getResponse();
            String response = respString.toString();

            Log.i("Response", "Result Celsius: " + respString);


            try {
                if (respString.toString().contains("message_id")) {

                }

            } catch (Exception e) {
                System.out.println(e);

            }

        } catch (Exception ex) {
            System.out.println(ex);
        }
    }


}

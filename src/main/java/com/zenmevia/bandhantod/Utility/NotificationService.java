/*
 * Runs as a background IntentService that asks the SOAP service CountUnread how many unread
 * notifications the user in the "UserId" extra has, then stores that number in the shared
 * preference "Notificationcount". onCreate builds the Validate helper before onHandleIntent hands
 * the id to importcount, which makes the call, parses the JSON reply and writes the preference. On
 * any failure the exception is printed and the stored count is left as it was.
 */
package com.zenmevia.bandhantod.Utility;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class NotificationService extends IntentService {
    Validate validate;
    public NotificationService() { super("test-service"); }

    @Override
    public void onCreate() {
        super.onCreate();
        // The helper needs the application context, which exists only once the service is created,
        // so it cannot be a field initializer.
        validate=new Validate(getApplicationContext());
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        // With no extras there is no user id, and no request is made.
        if(extras !=null)
        {
            String username=extras.getString("UserId");
            importcount(username);

        }

    }

    public void importcount(String username) {


        try {

            final String SOAP_ACTION = WebServiceURL.NAMESPACE + WebServiceURL.CountUnread;
            final String METHOD_NAME =  WebServiceURL.CountUnread;
            final String NAMESPACE =WebServiceURL.NAMESPACE;
            final String URL = WebServiceURL.URL;
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            request.addProperty("UserId",username);

            final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER12);
            envelope.dotNet = true;

            envelope.setOutputSoapObject(request);

            // The timeout is 360 * 1000 = 360000 ms, six minutes.
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,360*1000);

            androidHttpTransport.call(SOAP_ACTION, envelope);
            SoapPrimitive respString = (SoapPrimitive) envelope.getResponse();
            String response = respString.toString();

            Log.i("Response", "Result Celsius: " + respString);

            try {
                // The whole reply is uppercased so the keys "TABLE" and "RETVALUE" match whatever
                // case the server uses; string values are uppercased too.
                JSONObject root = new JSONObject(respString.toString().toUpperCase());// Root JSON Object
                JSONArray table = root
                        .getJSONArray("TABLE".toUpperCase());


                JSONObject values = table.getJSONObject(0);

                int message_id = validate.returnIntegerValue(values
                        .optString("RETVALUE"));

                // Zero or negative results store 0, so a reply of -1 shows as no unread
                // notifications, while 7 is stored as 7.
                if(message_id>0)
                {
                    Validate.SaveSharepreferenceInt("Notificationcount",message_id);

                }
                else
                {
                    Validate.SaveSharepreferenceInt("Notificationcount",0);
                }


            } catch (Exception ex) {
                System.out.println(ex);
            }

        } catch (Exception ex) {
            System.out.println(ex);
        }
    }


}

/*
 * Sends a SOAP request and action built by the caller to WebServiceURL.URL using a SOAP 1.1
 * envelope in .NET mode with a 25-second timeout. It returns the first property of the response
 * body as a string.
 */
package com.zenmevia.bandhantod.Utility;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class UploadAndDownload
{


    public static String uploaddata(SoapObject request,String SOAP_ACTION) {

        String value="";

        final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        envelope.setOutputSoapObject(request);
        envelope.dotNet = true;
        try {
            HttpTransportSE androidHttpTransport = new HttpTransportSE(
                    WebServiceURL.URL, 25000);

            androidHttpTransport.call(SOAP_ACTION, envelope);
            // The body is read as a SoapObject, and property 0 is its first child element.
            SoapObject result = (SoapObject) envelope.bodyIn;
            if (result != null) {
                value=result.getProperty(0).toString();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // An empty string means either no body or a failed call, because exceptions are only
        // printed.
        return value;

    }

}

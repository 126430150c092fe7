/*
 * Holds the service endpoint, the XML namespace and the SOAP method names used by the calls in
 * these files. Each call builds its SOAP action as NAMESPACE plus a method name, for example
 * NAMESPACE + "HitLike". All fields are public static and not final, so code anywhere can reassign
 * them, and later calls will use the new values.
 */
package com.zenmevia.bandhantod.Utility;

public class WebServiceURL
{
    /**
     * Every request in these files is posted to this single endpoint.
     */
    public static String URL = "https://service.example/TabletWebService.asmx";
    public static String NAMESPACE = "http://service.example/";

	public static String ExportMETHOD_NAME="signup";
	public static String Exportgetdata="GetData";
    public static String GetStartDiscussion="StartDiscussion";
	public static String otpMETHOD_NAME="GetDataBefore";

    public static String saveSOS="SOS";

    public static String SOSList="SOSList";

    public  static  String getDiscussionList="DiscussionList";

    public  static  String getcommentList="CommentList";

    public  static  String GetStartComment="StartComment";

    public static String HitLike="HitLike";
    public static String CountUnread="CountUnread";

    public static String CheckMessage="CheckMessage";

    /**
     * UploadActivity sends the file bytes with PutFiles and then the metadata with SaveVideos.
     */
    public static String PutFiles="PutFiles";
    public static String GetFiles="GetFiles";
    public static String SaveVideos="SaveVideos";


    public static String VolunteerNotification="VolunteerNotification";
    public static String saveGiveFeedback = "GiveFeedback";
}

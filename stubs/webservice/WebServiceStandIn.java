// Stand-in for the app's SOAP web service (WebServiceURL.URL), a server that can't be had here: the
// SOAP methods the app calls, answered .NET style (<MethodResponse><MethodResult>JSON</MethodResult>)
// over SOAP 1.1 or 1.2 on a localhost port with the JDK's HTTP server. It keeps its state in memory
// (users, OTP requests, discussions, comments, likes, notifications, files, volunteer requests,
// feedback), seeded from seed.json beside it, and serves the seed's and the uploaded files under
// /files/. It sends no SMS: it logs the OTP it would have sent.
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

public class WebServiceStandIn {
    public static final String PATH = "/TabletWebService.asmx";
    static final String SEED = "stubs/webservice/seed.json";

    private final HttpServer server;
    private final JSONObject seed;
    /** Registered users by mobile number. */
    public final Map<String, JSONObject> users = new LinkedHashMap<>();
    /** The last OTP asked for, by mobile number. */
    public final Map<String, String> otps = new HashMap<>();
    /** TblFileUpload rows: the seed's files and the saved uploads. */
    public final List<JSONObject> files = new ArrayList<>();
    /** File contents by name: the uploaded bytes (seed files are made from their rows). */
    public final Map<String, byte[]> uploads = new HashMap<>();
    public final List<JSONObject> discussions = new ArrayList<>();
    public final List<JSONObject> comments = new ArrayList<>();
    /** Discussion_UID + " " + mobile of every like. */
    public final Set<String> likes = new LinkedHashSet<>();
    public final List<JSONObject> notifications = new ArrayList<>();
    public final Set<String> volunteers = new LinkedHashSet<>();
    public final List<JSONObject> feedback = new ArrayList<>();

    public WebServiceStandIn() throws Exception {
        seed = new JSONObject(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8));
        JSONArray seedUsers = seed.getJSONArray("MstUser");
        for (int i = 0; i < seedUsers.length(); i++) {
            users.put(seedUsers.getJSONObject(i).getString("Mobile"), seedUsers.getJSONObject(i));
        }
        JSONArray seedFiles = seed.getJSONArray("TblFileUpload");
        for (int i = 0; i < seedFiles.length(); i++) {
            JSONObject file = seedFiles.getJSONObject(i);
            file.put("FileUploadID", i + 1);
            files.add(file);
        }
        JSONArray seedDiscussions = seed.getJSONArray("Discussions");
        for (int i = 0; i < seedDiscussions.length(); i++) {
            JSONObject d = seedDiscussions.getJSONObject(i);
            startDiscussion(d.getString("Discussion_UID"), d.getString("Mobile"), d.getInt("CategoryID"), d.getString("Topic"), d.getInt("LanguageId"));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(PATH, this::soap);
        server.createContext("/files/", this::file);
        server.start();
    }

    /** The address to put in WebServiceURL.URL. */
    public String url() {
        return base() + PATH;
    }

    String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    // ------------------------------------------------------------------ HTTP

    private void soap(HttpExchange exchange) throws IOException {
        String soapNs = "http://schemas.xmlsoap.org/soap/envelope/";
        int status = 200;
        String xml;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Document request = factory.newDocumentBuilder().parse(new ByteArrayInputStream(exchange.getRequestBody().readAllBytes()));
            soapNs = request.getDocumentElement().getNamespaceURI();
            Element method = firstElement(firstElement(request.getDocumentElement(), "Body"), null);
            Map<String, String> params = new HashMap<>();
            for (Node n = method.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) {
                    params.put(n.getLocalName(), n.getTextContent());
                }
            }
            String name = method.getLocalName();
            String result = answer(name, params);
            xml = "<" + name + "Response xmlns=\"" + method.getNamespaceURI() + "\"><" + name + "Result>" + escape(result)
                    + "</" + name + "Result></" + name + "Response>";
        } catch (Exception e) {
            status = 500;
            // The fault holds only a faultstring, whichever SOAP version the request used. Under
            // the SOAP standards, a SOAP 1.1 fault also carries a faultcode, and a SOAP 1.2 fault
            // gives its text in Code and Reason/Text elements rather than in a faultstring.
            xml = "<soap:Fault><faultstring>" + escape(String.valueOf(e)) + "</faultstring></soap:Fault>";
        }
        byte[] body = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + soapNs + "\"><soap:Body>"
                + xml + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        boolean soap12 = soapNs.contains("2003");
        exchange.getResponseHeaders().set("Content-Type", (soap12 ? "application/soap+xml" : "text/xml") + "; charset=utf-8");
        send(exchange, status, body);
    }

    private synchronized void file(HttpExchange exchange) throws IOException {
        String name = URLDecoder.decode(exchange.getRequestURI().getPath().substring("/files/".length()), "UTF-8");
        byte[] body = uploads.get(name);
        for (JSONObject row : files) {
            if (body == null && name.equals(row.optString("Name"))) {
                body = ("Stand-in file " + name + "\n" + row.optString("FileUploadLongDescription") + "\n").getBytes(StandardCharsets.UTF_8);
            }
        }
        send(exchange, body == null ? 404 : 200, body == null ? "not found".getBytes(StandardCharsets.UTF_8) : body);
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Element firstElement(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
                return (Element) n;
            }
        }
        throw new IllegalArgumentException("no element " + localName + " in " + parent.getLocalName());
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ------------------------------------------------------------------ methods

    /** The result text of one SOAP method, computed from the state and the parameters. */
    public synchronized String answer(String method, Map<String, String> p) throws Exception {
        switch (method) {
            case "GetDataBefore": return getDataBefore(p.get("MobileNo"), p.get("OTP"));
            case "signup": return signup(new JSONObject(p.get("sData")).getJSONArray("MstUser").getJSONObject(0));
            case "GetFiles": return getFiles(num(p.get("CategoryId")), num(p.get("FileType")), num(p.get("LanguageId")));
            case "DiscussionList": return discussionList(p.get("MobileNo"), num(p.get("languageId")));
            case "CommentList": return commentList(p.get("Discussion_UID"));
            case "StartDiscussion": return table("ReturnValue", startDiscussion(p.get("Discussion_UID"), p.get("Mobile"),
                    num(p.get("CategoryID")), p.get("Topic"), num(p.get("LanguageId"))));
            case "StartComment": return table("ReturnValue", startComment(p.get("Discussion_UID"), p.get("Mobile"), p.get("Post")));
            case "HitLike": return table("ReturnValue", hitLike(p.get("Discussion_UID"), p.get("Mobile"), num(p.get("ResponseType"))));
            case "SOS": return sos(p.get("Mobile"), p.get("Message"), p.get("Latitude"), p.get("Longitude"));
            case "SOSList": return sosList(p.get("MobileNo"));
            case "CountUnread": return table("RetValue", countUnread(p.get("UserId")));
            case "CheckMessage": return table("ReturnValue", checkMessage(num(p.get("ID")), p.get("UserId")));
            case "VolunteerNotification": return table("ReturnValue", volunteer(p.get("UserId")));
            case "GiveFeedback": return table("ReturnValue", giveFeedback(new JSONObject(p.get("sData")).getJSONArray("tbl_Feedback"), p.get("Mobile")));
            case "PutFiles": return putFiles(p.get("fileName"), p.get("filebytes"));
            case "SaveVideos": return table("RetValue", saveVideos(p.get("fileName"), num(p.get("CategoryID")), p.get("shortdesc"), p.get("longdesc")));
            default: throw new IllegalArgumentException("no method " + method);
        }
    }

    String getDataBefore(String mobile, String otp) throws Exception {
        if (mobile == null || !mobile.matches("[6-9][0-9]{9}")) {
            return table("RetValue", 0);
        }
        otps.put(mobile, otp);
        System.out.println("OTP for " + mobile + ": " + otp);
        JSONObject user = users.get(mobile);
        JSONObject answer = new JSONObject();
        answer.put("ResponseValue", new JSONArray().put(new JSONObject().put("ResponseValue", user == null ? 0 : 1)));
        for (String table : new String[]{"MstRole", "MstCommon", "MstFormQuestion", "MstForm", "L1_MSTState", "L2_MSTDistrict", "L3_MSTBlock", "MstCategory"}) {
            answer.put(table, seed.getJSONArray(table));
        }
        answer.put("TblFileUpload", fileRows(0, 0, 0));
        answer.put("MstUser", user == null ? new JSONArray() : new JSONArray().put(user));
        return answer.toString();
    }

    String signup(JSONObject row) throws Exception {
        String mobile = row.optString("Mobile");
        if (mobile.isEmpty() || row.optString("Name").trim().isEmpty()) {
            return new JSONObject().put("ResponseValue", new JSONArray().put(new JSONObject().put("ReturnValue", 0))).toString();
        }
        JSONObject known = users.get(mobile);
        row.put("UserId", known != null ? known.getInt("UserId") : users.size() + 1);
        users.put(mobile, row);
        return new JSONObject().put("ResponseValue", new JSONArray().put(new JSONObject().put("ReturnValue", 1)))
                .put("MstUser", new JSONArray().put(row)).toString();
    }

    /** Rows of that category, type and language (0 takes any); uploads have language 0 and show in both. */
    JSONArray fileRows(int category, int type, int language) throws Exception {
        JSONArray rows = new JSONArray();
        for (JSONObject file : files) {
            if ((category == 0 || file.getInt("CategoryID") == category) && (type == 0 || file.getInt("FileType") == type)
                    && (language == 0 || file.getInt("LanguageID") == 0 || file.getInt("LanguageID") == language)) {
                String link = base() + "/files/" + URLEncoder.encode(file.getString("Name"), StandardCharsets.UTF_8).replace("+", "%20");
                // a video's FileName is its link (shared as "Video Url"); a document's is the name it is saved under
                rows.put(new JSONObject(file.toString()).put("FileName", file.getInt("FileType") == 4 ? link : file.getString("Name"))
                        .put("FileDownloadLink", link));
            }
        }
        return rows;
    }

    String getFiles(int category, int type, int language) throws Exception {
        return new JSONObject().put("TblFileUpload", fileRows(category, type, language)).toString();
    }

    JSONObject discussion(String uid) throws Exception {
        for (JSONObject d : discussions) {
            if (d.getString("Discussion_UID").equals(uid)) {
                return d;
            }
        }
        return null;
    }

    String discussionList(String mobile, int language) throws Exception {
        JSONArray rows = new JSONArray();
        for (int i = discussions.size() - 1; i >= 0; i--) {
            JSONObject d = discussions.get(i);
            if (language == 0 || d.getInt("LanguageId") == language) {
                String uid = d.getString("Discussion_UID");
                int likeCount = 0, commentCount = 0;
                for (String like : likes) {
                    likeCount += like.startsWith(uid + " ") ? 1 : 0;
                }
                for (JSONObject c : comments) {
                    commentCount += c.getString("Discussion_UID").equals(uid) ? 1 : 0;
                }
                rows.put(new JSONObject().put("Discussion_UID", uid).put("Name", nameOf(d.getString("Mobile")))
                        .put("Category", d.getString("Category")).put("Topic", d.getString("Topic"))
                        .put("NoOfLikes", likeCount).put("NoOfComments", commentCount).put("CreatedOn", d.getString("CreatedOn"))
                        .put("Check", likes.contains(uid + " " + mobile) ? 1 : 0));
            }
        }
        return new JSONObject().put("DiscussionForum_List", rows).toString();
    }

    String commentList(String uid) throws Exception {
        JSONArray rows = new JSONArray();
        for (JSONObject c : comments) {
            if (c.getString("Discussion_UID").equals(uid)) {
                rows.put(new JSONObject().put("Name", nameOf(c.getString("Mobile"))).put("Post", c.getString("Post"))
                        .put("NoOfLikes", 0).put("CreatedOn", c.getString("CreatedOn")));
            }
        }
        return new JSONObject().put("Comment_List", rows).toString();
    }

    int startDiscussion(String uid, String mobile, int categoryId, String topic, int language) throws Exception {
        String category = null;
        JSONArray categories = seed.getJSONArray("MstCategory");
        for (int i = 0; i < categories.length(); i++) {
            if (categories.getJSONObject(i).getInt("CategoryID") == categoryId) {
                category = categories.getJSONObject(i).getString("Category");
            }
        }
        if (uid == null || uid.isEmpty() || discussion(uid) != null || !users.containsKey(mobile) || category == null
                || topic == null || topic.trim().isEmpty()) {
            return 0;
        }
        discussions.add(new JSONObject().put("Discussion_UID", uid).put("Mobile", mobile).put("Category", category)
                .put("Topic", topic.trim()).put("LanguageId", language).put("CreatedOn", now()));
        return 1;
    }

    int startComment(String uid, String mobile, String post) throws Exception {
        JSONObject d = discussion(uid);
        if (d == null || !users.containsKey(mobile) || post == null || post.trim().isEmpty()) {
            return 0;
        }
        comments.add(new JSONObject().put("Discussion_UID", uid).put("Mobile", mobile).put("Post", post.trim()).put("CreatedOn", now()));
        if (!d.getString("Mobile").equals(mobile)) {
            addNotification(users.get(d.getString("Mobile")), 2, mobile, nameOf(mobile) + ": " + post.trim(), "", "");
        }
        return 1;
    }

    int hitLike(String uid, String mobile, int type) throws Exception {
        if (discussion(uid) == null || !users.containsKey(mobile)) {
            return 0;
        }
        if (type == 1) {
            likes.add(uid + " " + mobile);
        } else {
            likes.remove(uid + " " + mobile);
        }
        return 1;
    }

    String sos(String mobile, String message, String latitude, String longitude) throws Exception {
        if (!users.containsKey(mobile)) {
            return table("ReturnValue", 0);
        }
        int first = notifications.size() + 1;
        for (JSONObject user : users.values()) {
            if (!user.getString("Mobile").equals(mobile)) {
                addNotification(user, 1, mobile, message, latitude, longitude);
            }
        }
        return new JSONObject().put("message_id", first).put("Informed", notifications.size() + 1 - first).toString();
    }

    void addNotification(JSONObject user, int type, String fromMobile, String message, String latitude, String longitude) throws Exception {
        notifications.add(new JSONObject().put("ID", notifications.size() + 1).put("UserId", String.valueOf(user.get("UserId")))
                .put("Mobile", fromMobile).put("Message", message == null ? "" : message.trim()).put("CreatedOn", now())
                .put("NoitificationType", type).put("CallMobile", fromMobile).put("Latitude", latitude).put("Longitude", longitude)
                .put("IsRead", 0));
    }

    String sosList(String mobile) throws Exception {
        JSONArray rows = new JSONArray();
        JSONObject user = users.get(mobile);
        for (int i = notifications.size() - 1; user != null && i >= 0; i--) {
            JSONObject n = notifications.get(i);
            if (n.getString("UserId").equals(String.valueOf(user.get("UserId")))) {
                rows.put(n);
            }
        }
        return new JSONObject().put("tbl_SOS_Received", rows).toString();
    }

    int countUnread(String userId) throws Exception {
        int count = 0;
        for (JSONObject n : notifications) {
            count += n.getString("UserId").equals(userId) && n.getInt("IsRead") == 0 ? 1 : 0;
        }
        return count;
    }

    int checkMessage(int id, String userId) throws Exception {
        for (JSONObject n : notifications) {
            if (n.getInt("ID") == id && n.getString("UserId").equals(userId)) {
                n.put("IsRead", 1);
                return 1;
            }
        }
        return 0;
    }

    int volunteer(String userId) throws Exception {
        JSONObject volunteer = null;
        for (JSONObject user : users.values()) {
            volunteer = String.valueOf(user.get("UserId")).equals(userId) ? user : volunteer;
        }
        if (volunteer == null) {
            return 0;
        }
        if (!volunteers.add(userId)) {
            return 2;
        }
        for (JSONObject user : users.values()) {
            if (user != volunteer) {
                addNotification(user, 4, volunteer.getString("Mobile"), volunteer.optString("Name") + " volunteers", "", "");
            }
        }
        return 1;
    }

    int giveFeedback(JSONArray rows, String mobile) throws Exception {
        if (!users.containsKey(mobile) || rows.length() == 0) {
            return 0;
        }
        for (int i = 0; i < rows.length(); i++) {
            feedback.add(rows.getJSONObject(i).put("Mobile", mobile));
        }
        return 1;
    }

    String putFiles(String fileName, String base64) throws Exception {
        if (fileName == null || fileName.isEmpty()) {
            return "Failed";
        }
        // a name that already has a file row keeps its bytes; SaveVideos then answers 2
        if (!hasFileRow(fileName)) {
            uploads.put(fileName, Base64.getMimeDecoder().decode(base64 == null ? "" : base64));
        }
        return "OK";
    }

    int saveVideos(String fileName, int category, String shortdesc, String longdesc) throws Exception {
        if (!uploads.containsKey(fileName)) {
            return 0;
        }
        if (hasFileRow(fileName)) {
            return 2;
        }
        files.add(new JSONObject().put("FileUploadID", files.size() + 1).put("CategoryID", category).put("FileType", 4)
                .put("LanguageID", 0).put("YoutubeID", "").put("Name", fileName)
                .put("FileUploadShortDescription", shortdesc).put("FileUploadLongDescription", longdesc));
        return 1;
    }

    // ------------------------------------------------------------------ helpers

    boolean hasFileRow(String fileName) throws Exception {
        for (JSONObject file : files) {
            if (file.getString("Name").equals(fileName)) {
                return true;
            }
        }
        return false;
    }

    String nameOf(String mobile) throws Exception {
        JSONObject user = users.get(mobile);
        return user == null ? mobile : user.optString("Name");
    }

    static String table(String key, int value) throws Exception {
        return new JSONObject().put("Table", new JSONArray().put(new JSONObject().put(key, value))).toString();
    }

    static int num(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}

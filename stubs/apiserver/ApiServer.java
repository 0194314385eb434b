// Stand-in for the voter API server, which can't be had: a small working server on 127.0.0.1 with
// the REST API of services/Apis.java (ERNotional/GetAccessToken, BLOData, ElectorsData,
// postNotionalHouseNumber, PostNotInPart) and the SOAP 1.1 web service at WebserviceCall.url
// (getElectorsdata, postNotionalHouseNumber, namespace http://tempuri.org/). It reads its users,
// their voters and the app's API client from seed.json beside it, issues tokens to that client
// only, checks user ids, passwords, tokens and the app's version code against the minimum it is
// given, and keeps what is uploaded, so a later download shows it.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

public class ApiServer {

    public static final String SEED = "stubs/apiserver/seed.json";
    private static final String REST = "/EROLL_API/";
    private static final String SOAP = "/EROLL_API_XML/ERNotionalNumbering.asmx";
    private static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String TEMPURI = "http://tempuri.org/";
    private static final String[] UPLOADED_FIELDS = {"NotionalNumber", "SubNotionalNumber", "NewHouseNumber",
            "PhysicallyNotAvailable", "Remarks", "Latitude", "longitude"};

    private final HttpServer server;
    private final JsonObject seed;
    private final int minVersionCode;
    private final Set<String> tokens = new HashSet<>();
    private final Map<String, JsonObject> otherPart = new HashMap<>();

    private ApiServer(JsonObject seed, int minVersionCode) throws IOException {
        this.seed = seed;
        this.minVersionCode = minVersionCode;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on a free port of 127.0.0.1 with the users of seedFile. */
    public static ApiServer start(String seedFile, int minVersionCode) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8);
        return new ApiServer(new JsonParser().parse(text).getAsJsonObject(), minVersionCode);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + REST;
    }

    public String soapUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + SOAP;
    }

    public void stop() {
        server.stop(0);
    }

    /** The voter or other-part elector the server holds under this EPIC number, or null. */
    public synchronized JsonObject voter(String epicId) {
        for (JsonElement user : seed.getAsJsonArray("users")) {
            JsonObject voter = findVoter(user.getAsJsonObject(), epicId);
            if (voter != null) {
                return voter;
            }
        }
        return otherPart.get(epicId);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String token = exchange.getRequestHeaders().getFirst("Authorization");
        try {
            if (path.equals(SOAP)) {
                soap(exchange, body, exchange.getRequestHeaders().getFirst("SOAPAction"));
            } else if (path.equals(REST + "ERNotional/GetAccessToken")) {
                JsonObject client = new JsonParser().parse(body).getAsJsonObject();
                JsonObject answer = new JsonObject();
                if (client.equals(seed.getAsJsonObject("client"))) {
                    String issued = UUID.randomUUID().toString();
                    tokens.add(issued);
                    answer.addProperty("StatusCode", "200");
                    answer.addProperty("Token", issued);
                } else {
                    answer.addProperty("StatusCode", "401");
                    answer.addProperty("Token", "");
                }
                reply(exchange, 200, "application/json", answer.toString());
            } else if (path.equals(REST + "ERNotional/BLOData")) {
                JsonElement refusal = checkLogin(query);
                reply(exchange, 200, "application/json", (refusal != null ? refusal : profile(query.get("username"))).toString());
            } else if (!tokens.contains(token)) {
                reply(exchange, 401, "text/plain", "Invalid token");
            } else if (path.equals(REST + "ERNotional/ElectorsData")) {
                JsonElement refusal = checkLogin(query);
                reply(exchange, 200, "application/json", (refusal != null ? refusal : voters(query.get("username"))).toString());
            } else if (path.equals(REST + "ERNotional/postNotionalHouseNumber")) {
                reply(exchange, 200, "application/json", postNotional(new JsonParser().parse(body).getAsJsonArray()).toString());
            } else if (path.equals(REST + "ERNotional/PostNotInPart")) {
                reply(exchange, 200, "application/json", postNotInPart(new JsonParser().parse(body).getAsJsonArray()).toString());
            } else {
                reply(exchange, 404, "text/plain", "Not found");
            }
        } catch (RuntimeException e) {
            reply(exchange, 400, "text/plain", "Bad request: " + e.getMessage());
        }
    }

    /** A {"Message": ...} refusal for a stale version or wrong credentials, or null. */
    private JsonElement checkLogin(Map<String, String> query) {
        JsonObject refusal = new JsonObject();
        if (versionCode(query.get("versionId")) < minVersionCode) {
            refusal.addProperty("Message", "Update Latest Vesion");
        } else if (!validUser(query.get("username"), query.get("password"))) {
            refusal.addProperty("Message", "Invalid Username or Password");
        } else {
            return null;
        }
        return refusal;
    }

    private static int versionCode(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException | NullPointerException e) {
            return -1;
        }
    }

    private JsonObject findUser(String userName) {
        for (JsonElement user : seed.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("UserName").getAsString().equals(userName)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    private boolean validUser(String userName, String password) {
        JsonObject user = findUser(userName);
        return user != null && user.get("Password").getAsString().equals(password);
    }

    private static JsonObject findVoter(JsonObject user, String epicId) {
        for (JsonElement voter : user.getAsJsonArray("voters")) {
            if (voter.getAsJsonObject().get("Id").getAsString().equals(epicId)) {
                return voter.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonArray profile(String userName) {
        JsonObject user = findUser(userName);
        JsonObject profile = new JsonObject();
        for (String key : new String[]{"AcNo", "PartNo", "UserName", "Role", "PwdStatus", "MobileNo"}) {
            profile.add(key, user.get(key));
        }
        JsonArray answer = new JsonArray();
        answer.add(profile);
        return answer;
    }

    private JsonArray voters(String userName) {
        return findUser(userName).getAsJsonArray("voters").deepCopy();
    }

    private static JsonArray response(String id, String text) {
        JsonObject response = new JsonObject();
        response.addProperty("ResponseId", id);
        response.addProperty("ResonseString", text);
        JsonArray answer = new JsonArray();
        answer.add(response);
        return answer;
    }

    /** Stores each sent voter's numbers; the whole batch is refused if one voter is unknown. */
    private JsonArray postNotional(JsonArray records) {
        for (JsonElement record : records) {
            String refusal = notionalRefusal(record.getAsJsonObject());
            if (refusal != null) {
                return response("400", refusal);
            }
        }
        for (JsonElement record : records) {
            storeNotional(record.getAsJsonObject());
        }
        return response("200", "Updated Successfully");
    }

    private String notionalRefusal(JsonObject record) {
        JsonObject user = findUser(text(record, "Name"));
        if (user == null) {
            return "Unknown user " + text(record, "Name");
        }
        return findVoter(user, text(record, "Id")) == null ? "Unknown voter " + text(record, "Id") : null;
    }

    private void storeNotional(JsonObject record) {
        JsonObject voter = findVoter(findUser(text(record, "Name")), text(record, "Id"));
        for (String key : UPLOADED_FIELDS) {
            voter.addProperty(key, text(record, key));
        }
        voter.addProperty("HouseNotMarked", text(record, "HouseNot_Marked"));
    }

    /** Stores electors of other parts; an EPIC number the server already holds is refused. */
    private JsonArray postNotInPart(JsonArray records) {
        Set<String> batch = new HashSet<>();
        for (JsonElement element : records) {
            JsonObject record = element.getAsJsonObject();
            if (findUser(text(record, "username")) == null) {
                return response("400", "Unknown user " + text(record, "username"));
            }
            if (voter(text(record, "epic_no")) != null || !batch.add(text(record, "epic_no"))) {
                return response("409", "Epic number already Exists: " + text(record, "epic_no"));
            }
        }
        for (JsonElement record : records) {
            otherPart.put(text(record.getAsJsonObject(), "epic_no"), record.getAsJsonObject().deepCopy());
        }
        return response("200", "Saved Successfully");
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private void soap(HttpExchange exchange, String body, String soapAction) throws IOException {
        Element call;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Document document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)));
            Element soapBody = (Element) document.getElementsByTagNameNS(SOAP_NS, "Body").item(0);
            call = firstElement(soapBody);
        } catch (Exception e) {
            soapFault(exchange, "Unreadable request");
            return;
        }
        String method = call.getLocalName();
        if (soapAction != null && !soapAction.replace("\"", "").equals(TEMPURI + method)) {
            soapFault(exchange, "SOAPAction does not match " + method);
            return;
        }
        Map<String, String> params = new HashMap<>();
        for (Node node = call.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                params.put(node.getLocalName(), node.getTextContent());
            }
        }
        JsonElement result;
        if (method.equals("getElectorsdata")) {
            result = validUser(params.get("username"), params.get("password"))
                    ? voters(params.get("username")) : fail("Invalid Username or Password");
        } else if (method.equals("postNotionalHouseNumber")) {
            result = soapPostNotional(params);
        } else {
            soapFault(exchange, "Unknown method " + method);
            return;
        }
        reply(exchange, 200, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"" + SOAP_NS + "\"><soap:Body>"
                + "<" + method + "Response xmlns=\"" + TEMPURI + "\"><" + method + "Result>" + escape(result.toString())
                + "</" + method + "Result></" + method + "Response></soap:Body></soap:Envelope>");
    }

    /** One voter's numbers sent as SOAP properties named as in the REST upload, with the login. */
    private JsonObject soapPostNotional(Map<String, String> params) {
        JsonObject result = new JsonObject();
        JsonObject record = new JsonObject();
        for (Map.Entry<String, String> param : params.entrySet()) {
            record.addProperty(param.getKey(), param.getValue());
        }
        record.addProperty("Name", text(record, "username"));
        String refusal = notionalRefusal(record);
        if (versionCode(params.get("versionId")) < minVersionCode) {
            result.addProperty("ERROR", "INVALID VERSION/DOWNLOAD LATEST VERSION");
        } else if (!validUser(params.get("username"), params.get("password"))) {
            return fail("Invalid Username or Password");
        } else if (refusal != null) {
            return fail(refusal);
        } else {
            storeNotional(record);
            result.addProperty("Result", "Updated Successfully");
        }
        return result;
    }

    private static JsonObject fail(String message) {
        JsonObject fail = new JsonObject();
        fail.addProperty("Fail", message);
        return fail;
    }

    private static Element firstElement(Element parent) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                return (Element) node;
            }
        }
        throw new IllegalArgumentException("empty element");
    }

    private void soapFault(HttpExchange exchange, String message) throws IOException {
        reply(exchange, 500, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"" + SOAP_NS + "\"><soap:Body><soap:Fault><faultcode>soap:Client</faultcode>"
                + "<faultstring>" + escape(message) + "</faultstring></soap:Fault></soap:Body></soap:Envelope>");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    private static void reply(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

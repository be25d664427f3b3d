/*
 * Serves plugin data over HTTP on a loopback port the system picks, from one shared instance that
 * the first start() creates and whose URL it stores in the system property nearme.plugin.server.
 * publish records each plugin's JSON description under its id and its apk bytes under its name
 * plus ".apk", and raises the data version that /queryPluginList reports. /queryDownloadUrl
 * returns the stored descriptions of the ids asked for, and /download/ returns the apk bytes.
 * Report uploads and the first multipart part of each log upload are kept in lists that reports()
 * and logFiles() copy out. Requests are handled under the instance lock, and a failing one is
 * answered 400 with the exception text.
 */
package com.nearme.pluginserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the plugin platform server, which cannot be had: an HTTP server on loopback that
 * answers the framework's requests from the plugins published to it (plugin list, plugin details,
 * apk downloads) and keeps the data reports and log files sent to it, each report of a delayed
 * upload's list as one report. start() also points the framework's setting nearme.plugin.server at it.
 */
public class PluginPlatformServer {

    private static PluginPlatformServer sServer;

    private final HttpServer mServer;
    private final Map<Integer, JSONObject> mPlugins = new LinkedHashMap<Integer, JSONObject>();
    private final Map<String, byte[]> mApks = new HashMap<String, byte[]>();
    private final List<String> mReports = new ArrayList<String>();
    private final List<byte[]> mLogFiles = new ArrayList<byte[]>();
    private int mDataVersion = 0;

    /** the running server; the first call starts it */
    public static synchronized PluginPlatformServer start() throws IOException {
        if (sServer == null) {
            sServer = new PluginPlatformServer();
            System.setProperty("nearme.plugin.server", sServer.url());
        }
        return sServer;
    }

    private PluginPlatformServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        mServer.start();
    }

    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    /** publishes a plugin, or a new version or status of it */
    public synchronized void publish(int id, String name, int version, boolean enabled,
            String processReceiver, byte[] apk) throws Exception {
        String fileName = name + ".apk";
        JSONObject plugin = new JSONObject();
        plugin.put("id", id);
        plugin.put("name", name);
        plugin.put("version", version);
        plugin.put("status", enabled ? 1 : 0);
        plugin.put("proxyActivity", "");
        plugin.put("proxyService", "");
        plugin.put("proxyBroadcastReceiver", "");
        plugin.put("url", url() + "/download/" + fileName);
        plugin.put("autoInstall", 1);
        plugin.put("pluginDesc", name);
        plugin.put("md5", md5(apk));
        plugin.put("fileName", fileName);
        plugin.put("entranceActivity", "");
        plugin.put("processReceiver", processReceiver);
        mPlugins.put(id, plugin);
        mApks.put(fileName, apk);
        mDataVersion++;
    }

    /** removes a plugin's apk from the download folder, keeping it listed */
    public synchronized void withdrawApk(String name) {
        mApks.remove(name + ".apk");
    }

    public synchronized List<String> reports() {
        return new ArrayList<String>(mReports);
    }

    public synchronized List<byte[]> logFiles() {
        return new ArrayList<byte[]>(mLogFiles);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        Map<String, String> form = parseForm(exchange.getRequestURI().getRawQuery());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            form.putAll(parseForm(new String(body, "UTF-8")));
        }
        int status = 200;
        byte[] answer;
        try {
            synchronized (this) {
                if (path.startsWith("/download/")) {
                    answer = mApks.get(path.substring("/download/".length()));
                    if (answer == null) {
                        status = 404;
                        answer = new byte[0];
                    }
                } else if (path.equals("/queryPluginList")) {
                    JSONArray list = new JSONArray();
                    for (JSONObject plugin : mPlugins.values()) {
                        list.put(new JSONObject().put("id", plugin.getInt("id"))
                                .put("version", plugin.getInt("version")).put("status", plugin.getInt("status")));
                    }
                    answer = ok().put("dataVer", mDataVersion).put("nextInterval", 3600)
                            .put("pluginList", list.toString()).toString().getBytes("UTF-8");
                } else if (path.equals("/queryDownloadUrl")) {
                    JSONArray asked = new JSONArray(form.get("pluginList"));
                    JSONArray list = new JSONArray();
                    for (int i = 0; i < asked.length(); i++) {
                        JSONObject plugin = mPlugins.get(Integer.parseInt(asked.getJSONObject(i).getString("id")));
                        if (plugin != null) {
                            list.put(plugin);
                        }
                    }
                    answer = ok().put("pluginList", list.toString()).toString().getBytes("UTF-8");
                } else if (path.equals("/getReportParam")) {
                    answer = ok().put("dataReportUrl", url() + "/uploadRTData")
                            .put("logUploadUrl", url() + "/reportStat").toString().getBytes("UTF-8");
                } else if (path.equals("/uploadRTData")) {
                    if (form.get("dataBody") != null && form.get("dataBody").startsWith("[")) {
                        // a delayed upload: the kept reports in one list, each kept as one report
                        JSONArray list = new JSONArray(form.get("dataBody"));
                        for (int i = 0; i < list.length(); i++) {
                            mReports.add(list.getString(i));
                        }
                    } else if (form.get("dataBody") != null) {
                        mReports.add(form.get("dataBody"));
                    }
                    answer = ok().put("count", mReports.size()).toString().getBytes("UTF-8");
                } else if (path.equals("/reportStat")) {
                    mLogFiles.add(multipartFile(contentType, body));
                    answer = ok().toString().getBytes("UTF-8");
                } else {
                    status = 404;
                    answer = new byte[0];
                }
            }
        } catch (Exception e) {
            status = 400;
            answer = String.valueOf(e).getBytes("UTF-8");
        }
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        OutputStream out = exchange.getResponseBody();
        out.write(answer);
        out.close();
    }

    private static JSONObject ok() throws Exception {
        return new JSONObject().put("code", "1001").put("msg", "ok");
    }

    /** the content of the first part of a multipart body */
    private static byte[] multipartFile(String contentType, byte[] body) throws Exception {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0];
        String text = new String(body, "ISO-8859-1");
        int start = text.indexOf("\r\n\r\n", text.indexOf(boundary)) + 4;
        int end = text.indexOf("\r\n" + boundary, start);
        return text.substring(start, end).getBytes("ISO-8859-1");
    }

    private static Map<String, String> parseForm(String text) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        if (text != null && text.length() > 0) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, count);
        }
        return bytes.toByteArray();
    }

    private static String md5(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}

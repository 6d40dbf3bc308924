/*
 * Stand-in for the association's PHP API (https://portal.example/api/, https://portal-data.example/api/
 * and https://alumni.example/api/: three names, one API), which can't be had here. An HTTPS server on
 * this machine that answers every endpoint the app calls from the records of one plain data file
 * (stubs/server/data.json), serves the image and document files of stubs/server/files, and keeps
 * the photos that updateData receives. Changes live in memory until the server stops.
 * Settings (system properties): portal.data (the folder of data.json and files/), portal.keystore
 * (its PKCS12 key, password changeit), portal.uploads (where received photos go), portal.port.
 */
package com.norbetix.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class PortalServer {

    /** How many of the newest records the home screen's endpoints answer. */
    static final int HOME_COUNT = 3;

    /** GET endpoint: the list it reads, the fields it answers, how many of the newest (0: all). */
    private static final Object[][] LISTS = {
            {"getSlider", "slider", "gambar", 0},
            {"getKataSambutan", "sambutan", "nama,deskripsi,gambar", 0},
            {"getVisi", "visi", "deskripsi", 0},
            {"getStrukturOrganisasi", "struktur", "gambar", 0},
            {"getAlamat", "kontak", "alamat", 0},
            {"getTelp", "kontak", "telp", 0},
            {"getFb", "kontak", "fb", 0},
            {"getIg", "kontak", "ig", 0},
            {"getEmail", "kontak", "email", 0},
            {"getEvent", "event", "status,judul,tgl", 0},
            {"getBeritaFull", "berita", "judul,isiberita,posting_by,tgl_posting,gambar", 0},
            {"getBeritaHome", "berita", "judul,isiberita,posting_by,tgl_posting,gambar", HOME_COUNT},
            {"getAlumniPrestasi", "prestasi", "judul,isiprestasi,posting_by,tgl_posting,gambar", 0},
            {"getPrestasiHome", "prestasi", "judul,isiprestasi,posting_by,tgl_posting,gambar", HOME_COUNT},
            {"getArtikel", "artikel", "judul,isiartikel,posting_by,tgl_posting,gambar", 0},
            {"getBeasiswa", "beasiswa", "judul,isipengumuman,posting_by,tgl_posting,gambar", 0},
            {"getLoker", "loker", "judul,isipengumuman,posting_by,tgl_posting,gambar", 0},
            {"getPromosiUsaha", "usaha", "judul,isiusaha,posting_by,tgl_posting,gambar", 0},
            {"getInformasiDonasi", "infoDonasi", "judul,isidonasi,posting_by,tgl_posting,berkas", 0},
            {"getDaftarDonasi", "daftarDonasi", "judul,isidonasi,posting_by,tgl_posting,berkas", 0},
            {"getAlbum", "album", "idalbum,judulalbum,coveralbum", 0},
            {"getVideo", "video", "idVid,thumbnail", 0},
    };

    /** The member fields that updateData changes, as they are posted. */
    private static final String[] MEMBER_FIELDS = {"email", "pass", "nama", "jekel", "ta", "alamat",
            "nohp", "pekerjaan", "alamatkantor", "telpkantor"};

    private final JSONObject db;
    private final File files;
    private final File uploads;
    private int uploaded;

    private PortalServer(File data, File uploads) throws IOException, JSONException {
        this.db = new JSONObject(new String(Files.readAllBytes(new File(data, "data.json").toPath()), StandardCharsets.UTF_8));
        this.files = new File(data, "files");
        this.uploads = uploads;
    }

    /** Starts the server with the settings of the system properties and returns it. */
    public static PortalServer start() throws Exception {
        PortalServer portal = new PortalServer(new File(System.getProperty("portal.data", "stubs/server")),
                new File(System.getProperty("portal.uploads", System.getProperty("java.io.tmpdir") + "/portal-uploads")));
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("portal.keystore", "target/server.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);

        int port = Integer.parseInt(System.getProperty("portal.port", "443"));
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", portal::handle);
        server.start();
        return portal;
    }

    /** The records of one list of the data file, as the server holds them now. */
    public JSONArray records(String list) {
        return db.optJSONArray(list);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/api/") && path.endsWith(".php")) {
                String endpoint = path.substring(5, path.length() - 4);
                Map<String, String> form = form(exchange);
                Object answer;
                synchronized (this) {
                    answer = answer(endpoint, form);
                }
                if (answer == null) {
                    send(exchange, 404, "text/plain", "no such endpoint".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.startsWith("/files/") || path.startsWith("/uploads/")) {
                File dir = path.startsWith("/files/") ? files : uploads;
                File file = new File(dir, path.substring(path.indexOf('/', 1) + 1));
                if (!file.isFile() || !file.getParentFile().equals(dir)) {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, type(file.getName()), Files.readAllBytes(file.toPath()));
                }
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException | RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object answer(String endpoint, Map<String, String> form) throws JSONException, IOException {
        for (Object[] list : LISTS) {
            if (list[0].equals(endpoint)) {
                return newest(project(db.getJSONArray((String) list[1]), ((String) list[2]).split(",")), (Integer) list[3]);
            }
        }
        if (endpoint.equals("getGaleri")) {
            JSONArray album = new JSONArray();
            JSONArray photos = db.getJSONArray("galeri");
            for (int i = 0; i < photos.length(); i++) {
                if (photos.getJSONObject(i).getString("id_album").equals(form.get("id_album"))) {
                    album.put(photos.getJSONObject(i));
                }
            }
            return project(album, new String[]{"foto"});
        }
        if (endpoint.equals("updateData")) {
            return updateData(form);
        }
        return null;
    }

    private JSONObject updateData(Map<String, String> form) throws JSONException, IOException {
        JSONObject result = new JSONObject();
        JSONArray members = db.getJSONArray("member");
        for (int i = 0; i < members.length(); i++) {
            JSONObject member = members.getJSONObject(i);
            if (member.getString("id").equals(form.get("id"))) {
                for (String field : MEMBER_FIELDS) {
                    member.put(field, form.getOrDefault(field, ""));
                }
                String foto = form.getOrDefault("foto", "");
                if (!foto.isEmpty()) {
                    uploads.mkdirs();
                    String name = "foto-" + member.getString("id") + "-" + (++uploaded) + ".jpg";
                    Files.write(new File(uploads, name).toPath(), Base64.getMimeDecoder().decode(foto));
                    member.put("foto", "https://alumni.example/uploads/" + name);
                    result.put("pict", member.getString("foto"));
                }
                return result.put("success", 1).put("message", "Data berhasil diubah");
            }
        }
        return result.put("success", 0).put("message", "Data anggota tidak ditemukan");
    }

    /** The records with only the given fields. */
    private static JSONArray project(JSONArray records, String[] fields) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < records.length(); i++) {
            JSONObject record = new JSONObject();
            for (String field : fields) {
                record.put(field, records.getJSONObject(i).getString(field));
            }
            out.put(record);
        }
        return out;
    }

    /** Dated records newest first; with a count above 0, only that many of them. */
    private static JSONArray newest(JSONArray records, int count) throws JSONException {
        List<JSONObject> sorted = new ArrayList<>();
        for (int i = 0; i < records.length(); i++) {
            sorted.add(records.getJSONObject(i));
        }
        sorted.sort((a, b) -> date(b).compareTo(date(a)));
        JSONArray out = new JSONArray();
        for (JSONObject record : sorted.subList(0, count > 0 ? Math.min(count, sorted.size()) : sorted.size())) {
            out.put(record);
        }
        return out;
    }

    private static String date(JSONObject record) {
        return record.optString("tgl_posting", record.optString("tgl", ""));
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static String type(String name) {
        return name.endsWith(".png") ? "image/png" : name.endsWith(".pdf") ? "application/pdf" : "image/jpeg";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

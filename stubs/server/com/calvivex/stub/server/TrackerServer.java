/*
 * Answers the app's form-encoded POSTs with {res, resMsg, obj} JSON from one in-memory data set.
 * start() reads the seed file. The constructor turns the seed's minute offsets into absolute times
 * counted back from startup and sorts the points by time. handle() routes each request by host
 * plus path, either to an open endpoint or, once the token field resolves to a user, to a tokened
 * one. Every change stays in these lists and maps and is lost when the process stops. Requests
 * other than POST, and unknown routes, get a plain-text 404.
 */
package com.calvivex.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Stand-in for the tracker's server side, which cannot be had: one program for the four hosts the app
 * posts to (api.example/app-api2.0, api.tracker.example/tracker-api2.0, register.example:8886/app-webservice
 * and scan.tracker.example:8886/tracker-boss-webservice), told apart by the request's host and path.
 * The app reaches it with its URLs unchanged when the JVM's http.proxyHost/http.proxyPort point at it,
 * so requests arrive with absolute URIs. Form bodies in, {"res","resMsg","obj"} JSON out, as Parser reads it.
 * It starts from stubs/server/seed.json (or the file named by -Dtracker.seed) and keeps changes in memory.
 */
public class TrackerServer {
    private static final long MINUTE = 60000L;
    /** A newest position older than this is reported stale (lonlatPoint 2). */
    private static final long STALE = 30 * MINUTE;
    /** Seconds before another SMS code may be asked for the same phone. */
    private static final int SMS_COOLDOWN = 60;
    /** The trip fields that starting a transport and /api/update set. */
    private static final String[] TRIP_FIELDS = {"alias", "origin", "destination", "goods", "driver", "phone", "platenumber", "cargoLoadingStatus"};
    /** Device-list tabs: abnormal (the device status), the situation sent with it, and the count key. */
    private static final String[][] TABS = {{"1", "1", "running"}, {"2", "0", "notrun"}, {"4", "1", "warning"}, {"3", "1", "exception"}, {"5", "0", "pastDue"}};

    private interface Endpoint {
        JSONObject answer(Map<String, String> p, JSONObject user);
    }

    private final HttpServer server;
    private final List<JSONObject> users, devices, trips, points, notices;
    private final JSONArray templates, models;
    /** token -> username */
    private final Map<String, String> tokens = new HashMap<>();
    /** addresNo + phone -> {code, num, sent, verified} */
    private final Map<String, JSONObject> sms = new HashMap<>();
    private final Map<String, Endpoint> open = new HashMap<>(), tokened = new HashMap<>();
    private final Random random = new Random();

    private TrackerServer(int port, JSONObject seed) throws IOException {
        long now = System.currentTimeMillis();
        users = list(seed.getJSONArray("users"));
        devices = list(seed.getJSONArray("devices"));
        trips = list(seed.getJSONArray("trips"));
        for (JSONObject t : trips) {
            // A seed trip without endMinutesAgo gets a null lastDate, and a null lastDate is what
            // openTrip() and the other lookups treat as a transport still running.
            t.put("addDate", ago(now, t.remove("startMinutesAgo")));
            t.put("lastDate", ago(now, t.remove("endMinutesAgo")));
        }
        notices = list(seed.getJSONArray("notices"));
        for (JSONObject n : notices) {
            n.put("create_date", ago(now, n.remove("minutesAgo")));
        }
        points = new ArrayList<>();
        JSONArray columns = seed.getJSONArray("pointColumns");
        for (Map.Entry<String, Object> e : seed.getJSONObject("points").entrySet()) {
            for (Object row : (JSONArray) e.getValue()) {
                JSONArray r = (JSONArray) row;
                JSONObject point = new JSONObject();
                point.put("equipmentId", e.getKey());
                point.put("addDate", ago(now, r.get(0)));
                for (int i = 1; i < columns.size(); i++) {
                    point.put(columns.getString(i), r.get(i));
                }
                points.add(point);
            }
        }
        points.sort(Comparator.comparingLong(o -> o.getLongValue("addDate")));
        templates = seed.getJSONArray("templates");
        models = seed.getJSONArray("models");
        routes();
        // The server listens on the loopback address only, so clients must run on the same machine
        // and reach it through the proxy settings.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts the stand-in on 127.0.0.1.
     *
     * @param port the port, 0 for any free one
     */
    public static TrackerServer start(int port) throws IOException {
        File file = new File(System.getProperty("tracker.seed", "stubs/server/seed.json"));
        try (InputStream seed = new FileInputStream(file)) {
            return new TrackerServer(port, JSON.parseObject(new String(readAll(seed), StandardCharsets.UTF_8)));
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The code last sent by forphone to this phone (with or without its area prefix), or null.
     */
    public synchronized String lastSmsCode(String phone) {
        for (Map.Entry<String, JSONObject> e : sms.entrySet()) {
            if (e.getKey().equals(phone) || e.getValue().getString("phone").equals(phone)) {
                return e.getValue().getString("code");
            }
        }
        return null;
    }

    /**
     * Runs the stand-in alone: port from the first argument, else -Dtracker.port, else 8866.
     */
    public static void main(String[] args) throws Exception {
        TrackerServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("tracker.port", 8866));
        System.out.println("tracker stand-in listening on 127.0.0.1:" + s.port());
        Thread.currentThread().join();
    }

    private void routes() {
        String app = "api.example/app-api2.0/", tracker = "api.tracker.example/tracker-api2.0/";
        open.put(app + "api/loginV3", this::login);
        open.put(app + "api/forphone", this::sendSms);
        open.put(app + "api/codeyz", this::checkCode);
        open.put(app + "api/forupdate", this::resetPassword);
        open.put(app + "equipment/findMessageModel", (p, u) -> reply(1, "ok", templates));
        open.put("register.example/app-webservice/user/registeuser", this::register);
        tokened.put(app + "api/logout", (p, u) -> {
            tokens.remove(p.get("token"));
            return reply(1, "logged out", null);
        });
        tokened.put(app + "api/updatePassword", this::changePassword);
        tokened.put(app + "api/updateRegistrationId", (p, u) -> {
            u.put("registrationId", p.get("registrationId"));
            return reply(1, "ok", null);
        });
        tokened.put(app + "equipment/findUserMessage", (p, u) -> reply(1, "ok", pick(u, "status")));
        tokened.put(app + "equipment/UpdateUserMessage", (p, u) -> {
            u.put("status", Integer.parseInt(p.get("status")));
            return reply(1, "ok", "1");
        });
        tokened.put(tracker + "api/getLatestNotice", this::noticesByType);
        tokened.put(tracker + "api/findNotIsReadApi", this::unreadNotices);
        tokened.put(tracker + "api/updateNoticeStatus", this::markNotice);
        tokened.put(tracker + "equipment/UpdateEquipmentMessage", this::deviceSwitch);
        tokened.put(tracker + "equipment/findEquipmentModel", this::deviceModels);
        tokened.put(tracker + "equipment/findEquipmentByPageApi", this::deviceList);
        tokened.put(tracker + "equipment/countAllEqu", this::deviceCounts);
        tokened.put(tracker + "api/findRealTimeApiV1", this::realTime);
        tokened.put(tracker + "api/getPointsLon", this::track);
        tokened.put(tracker + "api/getPointsTempV1", this::temperatures);
        tokened.put(tracker + "api/findExampleByPageApi", this::tripList);
        tokened.put(tracker + "api/equipmentworkA", this::transport);
        tokened.put(tracker + "api/update", this::editTrip);
        tokened.put("scan.tracker.example/tracker-boss-webservice/scancode/qrcode", this::bind);
    }

    /**
     * The method is synchronized, and lastSmsCode() shares its lock, so requests run one at a time
     * over the shared lists and maps without further locking. A RuntimeException from an endpoint,
     * such as a number that does not parse, becomes res 0 with HTTP 200.
     */
    private synchronized void handle(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String route = uri.getHost() + uri.getPath().trim();
        JSONObject reply = null;
        try {
            if ("POST".equals(ex.getRequestMethod())) {
                reply = route(route, form(readAll(ex.getRequestBody())));
            }
        } catch (RuntimeException e) {
            reply = reply(0, "bad request: " + e, null);
        }
        byte[] body = (reply == null ? "no such endpoint: " + route
                : JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", (reply == null ? "text/plain" : "application/json") + "; charset=UTF-8");
        ex.sendResponseHeaders(reply == null ? 404 : 200, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private JSONObject route(String route, Map<String, String> p) {
        Endpoint e = open.get(route);
        if (e != null) {
            return e.answer(p, null);
        }
        e = tokened.get(route);
        if (e == null) {
            return null;
        }
        // Tokens here never expire: only logout removes one, so the "invalid or expired" reply
        // comes only for a token this process never issued or has already dropped.
        JSONObject user = find(users, "username", tokens.get(p.get("token")));
        return user == null ? reply(-1, "token invalid or expired", null) : e.answer(p, user);
    }

    /* ---------------- account ---------------- */

    private JSONObject login(Map<String, String> p, JSONObject none) {
        JSONObject user = find(users, "username", p.get("username"));
        if (user == null || !user.getString("password").equalsIgnoreCase(p.get("password"))) {
            return reply(0, "wrong account or password", null);
        }
        // Each login adds a fresh token and keeps the user's earlier ones, so several sessions of
        // one account stay valid at once.
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.getString("username"));
        JSONObject obj = pick(user, "username", "company_code", "status");
        obj.put("token", token);
        return reply(1, "ok", obj);
    }

    private JSONObject changePassword(Map<String, String> p, JSONObject user) {
        if (!user.getString("password").equalsIgnoreCase(p.get("password")) || empty(p.get("newpassword"))) {
            return reply(1, "wrong old password", "0");
        }
        user.put("password", p.get("newpassword"));
        return reply(1, "password changed", "1");
    }

    private JSONObject sendSms(Map<String, String> p, JSONObject none) {
        String area = p.get("addresNo"), phone = p.get("phone"), num = p.get("num");
        if (empty(area) || empty(phone) || !("1".equals(num) || "2".equals(num))) {
            return reply(0, "addresNo, phone and num 1 or 2 are needed", null);
        }
        boolean registered = account(area, phone) != null;
        JSONObject last = sms.get(area + phone), obj = new JSONObject();
        // Example: a code sent 20 s ago gives wait of about 40 000 ms, so result 1 with time 40 +
        // 1 = 41 seconds; once 60 s have passed, wait is 0 or less and a new code goes out.
        long now = System.currentTimeMillis(), wait = last == null ? 0 : last.getLongValue("sent") + SMS_COOLDOWN * 1000L - now;
        if ("1".equals(num) && registered) {
            obj.put("result", 3);
        } else if ("2".equals(num) && !registered) {
            obj.put("result", 4);
        } else if (wait > 0) {
            obj.put("result", 1);
            obj.put("time", (int) (wait / 1000) + 1);
        } else {
            JSONObject entry = new JSONObject();
            entry.put("code", String.format("%04d", random.nextInt(10000)));
            entry.put("num", Integer.parseInt(num));
            entry.put("phone", phone);
            entry.put("sent", now);
            sms.put(area + phone, entry);
            // The code is only printed to standard output and kept for checkCode() and
            // lastSmsCode(); no message reaches the phone, so a test or operator must read it from
            // there.
            System.out.println("SMS to " + area + phone + ": " + entry.getString("code"));
            obj.put("result", 0);
            obj.put("time", SMS_COOLDOWN);
        }
        return reply(1, "ok", obj);
    }

    private JSONObject checkCode(Map<String, String> p, JSONObject none) {
        JSONObject entry = sms.get(p.get("addresNo") + p.get("phone"));
        boolean right = entry != null && entry.getString("code").equals(p.get("code"));
        if (right) {
            entry.put("verified", true);
        }
        return reply(1, right ? "ok" : "wrong code", pick(null, "result", right ? 1 : 0));
    }

    private JSONObject register(Map<String, String> p, JSONObject none) {
        String area = p.get("addresNo"), phone = p.get("phone"), username = p.get("username"), company = p.get("companyname");
        JSONObject obj = new JSONObject();
        String msg;
        if (empty(area) || empty(phone) || empty(p.get("password")) || empty(company) || empty(p.get("name")) || empty(username)) {
            obj.put("result", 4);
            msg = "no field may be empty";
        } else if (account(area, phone) != null || find(users, "username", username) != null) {
            obj.put("result", 3);
            msg = "phone or account already registered";
        } else if (find(users, "companyname", company) != null) {
            obj.put("result", 2);
            msg = "company already taken";
        } else if (!verified(area, phone, 1)) {
            obj.put("result", 0);
            msg = "wrong or missing SMS code";
        } else {
            String code;
            int n = 1001;
            do {
                code = "C" + n++;
            } while (find(users, "company_code", code) != null);
            JSONObject user = pick(null, "username", username, "password", p.get("password"), "company_code", code,
                    "companyname", company, "name", p.get("name"), "addresNo", area, "phone", phone, "status", 0);
            users.add(user);
            sms.remove(area + phone);
            obj = pick(user, "username");
            obj.put("orderNo", code);
            obj.put("result", 1);
            msg = "registered";
        }
        return reply(1, msg, obj);
    }

    private JSONObject resetPassword(Map<String, String> p, JSONObject none) {
        String area = p.get("addresNo"), phone = p.get("phone");
        JSONObject user = account(area, phone), obj = new JSONObject();
        String msg;
        if (user == null) {
            obj.put("result", 2);
            msg = "phone not registered";
        } else if (empty(p.get("password")) || !verified(area, phone, 2)) {
            obj.put("result", 0);
            msg = "wrong or missing SMS code";
        } else {
            user.put("password", p.get("password"));
            sms.remove(area + phone);
            obj = pick(user, "username");
            obj.put("orderNo", user.get("company_code"));
            obj.put("result", 1);
            msg = "password reset";
        }
        return reply(1, msg, obj);
    }

    private JSONObject account(String area, String phone) {
        for (JSONObject u : users) {
            if (u.getString("phone").equals(phone) && u.getString("addresNo").equals(area)) {
                return u;
            }
        }
        return null;
    }

    /** Whether codeyz accepted the code that forphone sent this phone for flow num (1 sign-up, 2 reset). */
    private boolean verified(String area, String phone, int num) {
        JSONObject entry = sms.get(area + phone);
        return entry != null && entry.getBooleanValue("verified") && entry.getIntValue("num") == num;
    }

    /* ---------------- devices ---------------- */

    private JSONObject owned(JSONObject user, String equipmentId) {
        JSONObject d = find(devices, "equipmentId", equipmentId);
        return d != null && user.getString("username").equals(d.getString("owner")) ? d : null;
    }

    private List<JSONObject> views(JSONObject user) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject d : devices) {
            if (user.getString("username").equals(d.getString("owner"))) {
                out.add(deviceView(d));
            }
        }
        return out;
    }

    private JSONObject openTrip(String equipmentId) {
        for (JSONObject t : trips) {
            if (t.getString("equipmentId").equals(equipmentId) && t.get("lastDate") == null) {
                return t;
            }
        }
        return null;
    }

    /** The open trip, else the one started last, else null. */
    private JSONObject latestTrip(String equipmentId) {
        JSONObject latest = openTrip(equipmentId);
        for (JSONObject t : trips) {
            if (latest == null && t.getString("equipmentId").equals(equipmentId)
                    || latest != null && latest.get("lastDate") != null && t.getString("equipmentId").equals(equipmentId)
                    && t.getLongValue("addDate") > latest.getLongValue("addDate")) {
                latest = t;
            }
        }
        return latest;
    }

    private List<JSONObject> pointsOf(String equipmentId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject pt : points) {
            if (pt.getString("equipmentId").equals(equipmentId)) {
                out.add(pt);
            }
        }
        return out;
    }

    /**
     * A device as the lists and the real-time page read it: the device, its newest point and, while it
     * runs, its open trip (situation 1, exampleId).
     */
    private JSONObject deviceView(JSONObject d) {
        JSONObject v = new JSONObject();
        v.putAll(d);
        v.remove("owner");
        String id = d.getString("equipmentId");
        List<JSONObject> track = pointsOf(id);
        JSONObject trip = openTrip(id), last = track.isEmpty() ? null : track.get(track.size() - 1);
        v.put("lat", 0);
        v.put("lon", 0);
        v.put("lonlatPoint", 1);
        v.put("cargoLoadingStatus", "0");
        if (last != null) {
            v.put("lat", last.get("lat"));
            v.put("lon", last.get("lon"));
            v.put("speed", last.get("speed"));
            v.put("temperature1", last.get("settingTempature"));
            v.put("temperature2", last.get("airreturn"));
            v.put("temperature3", last.get("airsupply"));
            v.put("lastLonLatTime", last.get("addDate"));
            v.put("lonlatPoint", System.currentTimeMillis() - last.getLongValue("addDate") > STALE ? 2 : 1);
        }
        v.put("situation", trip == null ? 0 : 1);
        if (trip != null) {
            for (String f : TRIP_FIELDS) {
                v.put(f, trip.get(f));
            }
            v.put("boxno", trip.get("boxno"));
            v.put("exampleId", trip.get("id"));
            v.put("addDate", trip.get("addDate"));
        }
        v.put("craneStatus", trip != null ? "在途中" : latestTrip(id) == null ? "待开始" : "已结束");
        v.put("boxNo", v.get("boxno"));
        return v;
    }

    private static boolean inTab(JSONObject view, String abnormal, String situation) {
        return (abnormal == null || abnormal.equals(view.getString("status")))
                && (situation == null || situation.equals(view.getString("situation")));
    }

    private JSONObject deviceList(Map<String, String> p, JSONObject user) {
        String model = p.get("equipmentModel");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject v : views(user)) {
            if (inTab(v, p.get("abnormal"), p.get("situation")) && (empty(model) || model.equals(v.getString("equipmentModel")))) {
                list.add(v);
            }
        }
        return listReply(page(list, p.get("pageNum"), p.get("pageSize")));
    }

    private JSONObject deviceCounts(Map<String, String> p, JSONObject user) {
        List<JSONObject> all = views(user);
        JSONObject counts = pick(null, "all", all.size());
        for (String[] tab : TABS) {
            int n = 0;
            for (JSONObject v : all) {
                n += inTab(v, tab[0], tab[1]) ? 1 : 0;
            }
            counts.put(tab[2], n);
        }
        return reply(1, "ok", counts);
    }

    private JSONObject deviceModels(Map<String, String> p, JSONObject user) {
        List<JSONObject> list = new ArrayList<>();
        for (Object name : models) {
            list.add(pick(null, "name", name));
        }
        return listReply(list);
    }

    private JSONObject realTime(Map<String, String> p, JSONObject user) {
        JSONObject d = owned(user, p.get("equipmentId"));
        if (d == null) {
            return reply(0, "no such device", null);
        }
        JSONObject v = deviceView(d);
        // status 1 asks the user to start a transport: the device has moved since its last one ended.
        JSONObject trip = latestTrip(d.getString("equipmentId"));
        v.put("status", v.getIntValue("situation") == 0 && v.getDoubleValue("speed") > 0
                && (trip == null || v.getLongValue("lastLonLatTime") > trip.getLongValue("lastDate")) ? 1 : 0);
        return reply(1, "ok", Collections.singletonList(v));
    }

    private JSONObject deviceSwitch(Map<String, String> p, JSONObject user) {
        JSONObject d = owned(user, p.get("equipmentId"));
        if (d == null) {
            return reply(0, "no such device", null);
        }
        d.put("messageStatus", Integer.parseInt(p.get("status")));
        return reply(1, "ok", "1");
    }

    private JSONObject bind(Map<String, String> p, JSONObject user) {
        if (empty(p.get("sn"))) {
            return reply(0, "no serial in the code", null);
        }
        String sn = p.get("sn").trim();
        JSONObject d = find(devices, "sn", sn), obj = pick(null, "sn", sn);
        // The serial is judged only by this pattern and by the seeded devices: a code of 6 to 32
        // letters, digits or dashes that no device carries gives result 4, and an unowned device
        // is claimed at once.
        if (!sn.matches("[A-Za-z0-9-]{6,32}")) {
            obj.put("result", 3);
        } else if (d == null) {
            obj.put("result", 4);
        } else {
            String owner = d.getString("owner"), me = user.getString("username");
            obj.put("id", d.get("equipmentId"));
            obj.put("result", me.equals(owner) ? 0 : empty(owner) ? 1 : 2);
            if (empty(owner)) {
                d.put("owner", me);
            }
        }
        return reply(1, "ok", obj);
    }

    /* ---------------- points and trips ---------------- */

    /**
     * The points asked for, in time order: those of trip id, else of the device between startTime and
     * endTime (UTC), else of its open or latest trip, else all of the device's.
     */
    private List<JSONObject> selectPoints(Map<String, String> p, JSONObject user) {
        JSONObject trip = find(trips, "id", p.get("id"));
        JSONObject d = owned(user, trip != null ? trip.getString("equipmentId") : p.get("equipmentId"));
        List<JSONObject> out = new ArrayList<>();
        if (d == null || (p.get("id") != null && trip == null)) {
            return out;
        }
        Long from = time(p.get("startTime")), to = time(p.get("endTime"));
        if (trip == null && from == null && to == null) {
            trip = latestTrip(d.getString("equipmentId"));
        }
        if (trip != null) {
            from = trip.getLong("addDate");
            to = trip.getLong("lastDate");
        }
        for (JSONObject pt : pointsOf(d.getString("equipmentId"))) {
            long t = pt.getLongValue("addDate");
            if ((from == null || t >= from) && (to == null || t <= to)) {
                out.add(pt);
            }
        }
        return out;
    }

    private JSONObject track(Map<String, String> p, JSONObject user) {
        List<JSONObject> all = selectPoints(p, user), rows = new ArrayList<>();
        double km = 0;
        for (int i = 1; i < all.size(); i++) {
            km += km(all.get(i - 1), all.get(i));
        }
        String distance = String.format(Locale.US, "%.1f km", km);
        for (JSONObject pt : page(all, p.get("pageNum"), p.get("listNum"))) {
            JSONObject row = pick(pt, "lat", "lon", "addDate");
            row.put("lonlatSign", find(devices, "equipmentId", pt.getString("equipmentId")).get("lonlatSign"));
            row.put("distance", distance);
            rows.add(row);
        }
        return listReply(rows);
    }

    private JSONObject temperatures(Map<String, String> p, JSONObject user) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject pt : page(selectPoints(p, user), p.get("pageNum"), p.get("listNum"))) {
            rows.add(pick(pt, "addDate", "settingTempature", "airsupply", "airreturn"));
        }
        return listReply(rows);
    }

    /** The user's trips overlapping [addDate, lastDate] (an open trip lasts until now), newest first. */
    private JSONObject tripList(Map<String, String> p, JSONObject user) {
        Long from = time(p.get("addDate")), to = time(p.get("lastDate"));
        String sn = p.get("condition");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject t : trips) {
            JSONObject d = owned(user, t.getString("equipmentId"));
            long end = t.get("lastDate") == null ? System.currentTimeMillis() : t.getLongValue("lastDate");
            if (d == null || !empty(sn) && !sn.equals(d.getString("sn"))
                    || to != null && t.getLongValue("addDate") > to || from != null && end < from) {
                continue;
            }
            JSONObject row = pick(d, "sn", "equipmentModel", "brand");
            row.putAll(t);
            row.put("boxNo", t.get("boxno"));
            list.add(row);
        }
        list.sort(Comparator.comparingLong((JSONObject o) -> o.getLongValue("addDate")).reversed());
        return listReply(page(list, p.get("pageNum"), p.get("listNum")));
    }

    /** switchA 1 opens a trip on device id, 2 closes its open one. */
    private JSONObject transport(Map<String, String> p, JSONObject user) {
        JSONObject d = owned(user, p.get("id"));
        if (d == null) {
            return reply(0, "no such device", null);
        }
        JSONObject trip = openTrip(d.getString("equipmentId"));
        if ("1".equals(p.get("switchA"))) {
            if (trip != null) {
                return reply(1, "a transport is already running", "0");
            }
            long id = 0;
            for (JSONObject t : trips) {
                id = Math.max(id, Long.parseLong(t.getString("id")));
            }
            trip = pick(p, "goods", "origin", "destination", "platenumber");
            trip.put("id", String.valueOf(id + 1));
            trip.put("equipmentId", d.get("equipmentId"));
            trip.put("boxno", empty(p.get("boxNo")) ? d.get("boxno") : p.get("boxNo"));
            trip.put("alias", d.get("alias"));
            trip.put("cargoLoadingStatus", "0");
            trip.put("addDate", System.currentTimeMillis());
            trips.add(trip);
            return reply(1, "transport started", "1");
        }
        if ("2".equals(p.get("switchA"))) {
            if (trip == null) {
                return reply(1, "no transport running", "0");
            }
            trip.put("lastDate", System.currentTimeMillis());
            return reply(1, "transport ended", "1");
        }
        return reply(0, "switchA must be 1 or 2", null);
    }

    /** /api/update: sets on open trip id whichever trip fields arrive (alias, route, goods, driver, plate, load). */
    private JSONObject editTrip(Map<String, String> p, JSONObject user) {
        JSONObject trip = find(trips, "id", p.get("id"));
        if (trip == null || trip.get("lastDate") != null || owned(user, trip.getString("equipmentId")) == null) {
            return reply(0, "no open transport " + p.get("id"), null);
        }
        int n = 0;
        for (String f : TRIP_FIELDS) {
            if (p.containsKey(f)) {
                trip.put(f, p.get(f));
                n++;
            }
        }
        return n == 0 ? reply(0, "nothing to change", null) : reply(1, "ok", "1");
    }

    /* ---------------- notices ---------------- */

    /** The user's notices matching type (null = all) and status (null = any), newest first. */
    private List<JSONObject> notices(JSONObject user, String type, String status) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject n : notices) {
            JSONObject d = owned(user, n.getString("equipmentId"));
            if (d != null && (type == null || type.equals(n.getString("type"))) && (status == null || status.equals(n.getString("status")))) {
                JSONObject v = pick(n, "id", "msg", "status", "type", "create_date", "airsupply", "airreturn");
                v.put("boxNo", d.get("boxno"));
                list.add(v);
            }
        }
        list.sort(Comparator.comparingLong((JSONObject o) -> o.getLongValue("create_date")).reversed());
        return list;
    }

    private JSONObject noticesByType(Map<String, String> p, JSONObject user) {
        return listReply(page(notices(user, String.valueOf(p.get("noticeType")), null), p.get("pageNum"), p.get("listNum")));
    }

    private JSONObject unreadNotices(Map<String, String> p, JSONObject user) {
        return listReply(notices(user, null, "0"));
    }

    private JSONObject markNotice(Map<String, String> p, JSONObject user) {
        JSONObject n = find(notices, "id", p.get("id"));
        if (n == null || owned(user, n.getString("equipmentId")) == null) {
            return reply(0, "no such notice", null);
        }
        n.put("status", Integer.parseInt(p.get("status")));
        return reply(1, "ok", "1");
    }

    /* ---------------- helpers ---------------- */

    private static JSONObject reply(int res, String resMsg, Object obj) {
        JSONObject r = pick(null, "res", res, "resMsg", resMsg);
        r.put("obj", obj);
        return r;
    }

    /** res 1 with the rows, or res 0 (no data) with an empty list. */
    private static JSONObject listReply(List<JSONObject> rows) {
        return reply(rows.isEmpty() ? 0 : 1, rows.isEmpty() ? "no data" : "ok", rows);
    }

    /**
     * With a source: a new object holding the named keys of source. Without: one built from key, value pairs.
     */
    private static JSONObject pick(Map<String, ?> source, Object... keys) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < keys.length; i += source == null ? 2 : 1) {
            o.put((String) keys[i], source == null ? keys[i + 1] : source.get(keys[i]));
        }
        return o;
    }

    private static JSONObject find(List<JSONObject> list, String key, String value) {
        for (JSONObject o : list) {
            if (value != null && value.equals(o.getString(key))) {
                return o;
            }
        }
        return null;
    }

    private static List<JSONObject> list(JSONArray array) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            out.add(array.getJSONObject(i));
        }
        return out;
    }

    /** Page pageNum (1-based) of size rows; all rows when no page is asked. */
    private static List<JSONObject> page(List<JSONObject> rows, String pageNum, String size) {
        if (empty(pageNum) || empty(size) || Integer.parseInt(size) <= 0) {
            return rows;
        }
        int n = Integer.parseInt(size), from = (Integer.parseInt(pageNum) - 1) * n;
        return from < 0 || from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(from + n, rows.size()));
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static Long ago(long now, Object minutes) {
        return minutes == null ? null : now - ((Number) minutes).longValue() * MINUTE;
    }

    /** "yyyy-MM-dd HH:mm:ss" read as UTC wall clock, as the app sends it; null when absent or unreadable. */
    private static Long time(String text) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return empty(text) ? null : format.parse(text.trim()).getTime();
        } catch (ParseException e) {
            return null;
        }
    }

    /** Great-circle distance of two points in km. */
    private static double km(JSONObject a, JSONObject b) {
        double la1 = Math.toRadians(a.getDoubleValue("lat")), la2 = Math.toRadians(b.getDoubleValue("lat"));
        double dLon = Math.toRadians(b.getDoubleValue("lon") - a.getDoubleValue("lon"));
        double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    /** Form fields of a urlencoded body. */
    private static Map<String, String> form(byte[] body) {
        Map<String, String> p = new HashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (!pair.isEmpty()) {
                p.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        return p;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}

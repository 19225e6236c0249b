/*
 * Stand-in for the prayer-time web service that PrayerTimePresenter.fetchPrayerTimes asks
 * (GET /v1/timings?latitude=..&longitude=..), run locally on 127.0.0.1 and computing the times
 * itself: solar formulas with Muslim World League angles and Shafi'i Asr, in the machine's default
 * time zone, and the tabular Islamic calendar for the Hijri date. An optional date=dd-MM-yyyy
 * replaces today. The reply has the JSON shape read by PrayerTimeAPIResponse.
 */
package prayertimes;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class PrayerTimeServer {

    // The keys of PrayerTimePresenter.transliterateMonthToTamil, escaped so this file stays ASCII.
    private static final String[] MONTHS = {"Mu\u1e25arram", "\u1e62afar", "Rab\u012b\u02bf al-awwal",
            "Rab\u012b\u02bf al-th\u0101n\u012b", "Jum\u0101d\u00e1 al-\u016bl\u00e1", "Jum\u0101d\u00e1 al-\u0101khirah",
            "Rajab", "Sha\u02bfb\u0101n", "Rama\u1e0d\u0101n", "Shaww\u0101l", "Dh\u016b al-Qa\u02bfdah",
            "Dh\u016b al-\u1e24ijjah"};

    private final HttpServer server;

    private PrayerTimeServer(HttpServer server) {
        this.server = server;
    }

    public static PrayerTimeServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", PrayerTimeServer::handle);
        server.start();
        return new PrayerTimeServer(server);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        // The server's own thread keeps the JVM running after main returns.
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8089).baseUrl());
    }

    private static void handle(HttpExchange ex) throws IOException {
        if (!ex.getRequestURI().getPath().equals("/v1/timings")) {
            send(ex, 404, "{\"code\":404,\"status\":\"Not Found\"}");
            return;
        }
        double lat, lng = Double.NaN;
        LocalDate date = LocalDate.now();
        try {
            Map<String, String> q = new HashMap<>();
            String query = ex.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) q.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
            lat = Double.parseDouble(q.get("latitude"));
            lng = Double.parseDouble(q.get("longitude"));
            if (q.containsKey("date")) date = LocalDate.parse(q.get("date"),
                    DateTimeFormatter.ofPattern("dd-MM-uuuu").withResolverStyle(ResolverStyle.STRICT));
        } catch (RuntimeException e) {
            lat = Double.NaN;
        }
        if (!(Math.abs(lat) <= 90 && Math.abs(lng) <= 180)) {
            send(ex, 400, "{\"code\":400,\"status\":\"Bad Request\",\"data\":\"bad latitude, longitude or date\"}");
            return;
        }
        double[] t = dayTimes(date, lat, lng);
        double midnight = t[4] + (dayTimes(date.plusDays(1), lat, lng)[0] + 24 - t[4]) / 2;
        String[] h = hijri(date);
        send(ex, 200, "{\"data\":{\"timings\":{\"Fajr\":\"" + hhmm(t[0]) + "\",\"Sunrise\":\"" + hhmm(t[1])
                + "\",\"Dhuhr\":\"" + hhmm(t[2]) + "\",\"Asr\":\"" + hhmm(t[3]) + "\",\"Maghrib\":\"" + hhmm(t[4])
                + "\",\"Isha\":\"" + hhmm(t[5]) + "\",\"Midnight\":\"" + hhmm(midnight) + "\"},\"date\":{\"hijri\":"
                + "{\"day\":\"" + h[0] + "\",\"month\":{\"en\":\"" + h[1] + "\"},\"year\":\"" + h[2] + "\"}}}}");
    }

    private static void send(HttpExchange ex, int code, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Fajr, Sunrise, Dhuhr, Asr, Maghrib, Isha in local clock hours, NaN where the sun never gets there. */
    static double[] dayTimes(LocalDate date, double lat, double lng) {
        double tz = TimeZone.getDefault().toZoneId().getRules().getOffset(date.atTime(12, 0)).getTotalSeconds();
        tz /= 3600;
        double jd0 = date.toEpochDay() + 2440587.5 - tz / 24; // Julian day at local midnight
        double base = 12 + tz - lng / 15;                     // solar noon less the equation of time
        double z = Math.abs(lat - sun(jd0 + (base + 3) / 24)[0]); // noon zenith distance, past 90 no day
        double asr = z < 90 ? Math.toDegrees(Math.atan(1 / (1 + Math.tan(Math.toRadians(z))))) : Double.NaN;
        return new double[] {event(jd0, base, -7, lat, -18), event(jd0, base, -6, lat, -0.833),
                base - sun(jd0 + base / 24)[1], event(jd0, base, 3, lat, asr), event(jd0, base, 6, lat, -0.833),
                event(jd0, base, 7, lat, -17)};
    }

    /** Clock hour when the sun is at the altitude (degrees), before noon if offset (hours, a guess) < 0. */
    private static double event(double jd0, double base, double offset, double lat, double altitude) {
        double[] s = sun(jd0 + (base + offset) / 24);
        double d = Math.toRadians(s[0]), phi = Math.toRadians(lat);
        double cosH = (Math.sin(Math.toRadians(altitude)) - Math.sin(d) * Math.sin(phi))
                / (Math.cos(d) * Math.cos(phi));
        return base - s[1] + Math.signum(offset) * Math.toDegrees(Math.acos(cosH)) / 15; // acos: NaN past +-1
    }

    /** Sun declination (degrees) and equation of time (hours) at a Julian day, almanac approximations. */
    private static double[] sun(double jd) {
        double n = jd - 2451545.0;
        double g = Math.toRadians(357.529 + 0.98560028 * n);                           // mean anomaly
        double q = 280.459 + 0.98564736 * n;                                            // mean longitude
        double l = Math.toRadians(q + 1.915 * Math.sin(g) + 0.020 * Math.sin(2 * g)); // ecliptic longitude
        double e = Math.toRadians(23.439 - 0.00000036 * n);                            // obliquity
        double eqt = q / 15 - Math.toDegrees(Math.atan2(Math.cos(e) * Math.sin(l), Math.cos(l))) / 15;
        eqt -= 24 * Math.floor(eqt / 24 + 0.5); // into -12..12
        return new double[] {Math.toDegrees(Math.asin(Math.sin(e) * Math.sin(l))), eqt};
    }

    private static String hhmm(double hours) {
        if (Double.isNaN(hours)) return "--:--";
        long m = Math.floorMod(Math.round(hours * 60), 1440L);
        return String.format(Locale.ROOT, "%02d:%02d", m / 60, m % 60);
    }

    /** Day, month name and year in the tabular Islamic calendar (civil epoch, 30-year cycle). */
    static String[] hijri(LocalDate date) {
        long days = date.toEpochDay() + 2440588 - 1948440; // days since 1 Muharram 1 AH, JDN 1948440
        long year = Math.floorDiv(days, 10631) * 30 + 1;     // a cycle is 10631 days
        int rest = Math.floorMod(days, 10631);
        while (rest >= yearDays(year)) rest -= yearDays(year++);
        int month = 0; // months alternate 30 and 29 days; a leap year's extra day ends the last one
        while (month < 11 && rest >= 30 - month % 2) rest -= 30 - month++ % 2;
        return new String[] {String.valueOf(rest + 1), MONTHS[month], String.valueOf(year)};
    }

    // Leap years of the 30-year cycle (355 days): 2, 5, 7, 10, 13, 16, 18, 21, 24, 26, 29.
    private static int yearDays(long year) {
        return Math.floorMod(14 + 11 * year, 30) < 11 ? 355 : 354;
    }
}

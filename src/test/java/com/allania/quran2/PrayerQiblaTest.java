/*
 * Runs the prayer-time and qibla screens from the home menu with device services replaced by
 * Robolectric shadows. Permissions are granted or denied on the application shadow, location fixes
 * go through the shadow LocationManager and sensor events through the shadow SensorManager, while
 * DeviceGeocoder answers each reverse lookup with the Address last put in its static field. Prayer
 * times come from a PrayerTimeServer started for each test, whose URL goes into the prayer_api_url
 * preference before any screen opens. The default time zone is pinned to Asia/Kolkata and restored
 * afterwards. Network and geocoder work runs off the main thread, so assertions wait in await, and
 * compass checks render the compass to a bitmap and sample its pixels.
 */
package com.allania.quran2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import prayertimes.PrayerTimeServer;

/** Prayer times (against the local stand-in for the web service) and the qibla compass, from the home menu. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PrayerQiblaTest.DeviceGeocoder.class)
public class PrayerQiblaTest {

    /** The device's geocoder: it knows one place, whatever the coordinates. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Static so a test can change the place between fixes; null makes every lookup return an
         * empty list, and setUp resets it for each test.
         */
        static Address place;

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            // The coordinates and the maximum count are ignored.
            return place == null ? new ArrayList<>() : Arrays.asList(place);
        }
    }

    /**
     * The seven row names, in the order the list draws them.
     */
    private static final List<String> PRAYERS = Arrays.asList("ஃபஜ்ர் (فجر)", "சூரிய உதயம் (شروق)", "லுஹர் (ظهر)",
            "அஸ்ர் (عصر)", "மஃரிப் (مغرب)", "இஷா (عشاء)", "நள்ளிரவு (منتصف الليل)");
    /**
     * The twelve hijri months the date line may name.
     */
    private static final List<String> MONTHS = Arrays.asList("முஹர்ரம்", "ஸபர்", "ரபியுல் அவ்வல்", "ரபியுல் ஆஹிர்",
            "ஜமாத்திலவ்வல்", "ஜமாத்திலாஹிர்", "ரஜப்", "ஷஃபான்", "ரமலான்", "ஷவ்வால்", "துல்காயிதா", "துல்ஹஜ்");

    private PrayerTimeServer server;
    private TimeZone zone;

    @Before
    public void setUp() throws Exception {
        zone = TimeZone.getDefault();
        // TimeZone's default is shared by the whole JVM, so the old value is kept in zone and put
        // back in tearDown.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        // Port 0 lets the system choose a free port, read back through baseUrl.
        server = PrayerTimeServer.start(0);
        // Written before any screen opens, since the screen takes its base URL from this
        // preference.
        App.prefs().edit().putString("prayer_api_url", server.baseUrl()).commit();
        DeviceGeocoder.place = address("Anna Salai", "Chennai", "Tamil Nadu", "India");
    }

    @After
    public void tearDown() {
        server.stop();
        TimeZone.setDefault(zone);
    }

    @Test
    public void prayerTimesFromTheHomeMenu() {
        PrayerTimeActivity screen = openPrayer(App.home(), true);
        fix(13.0827, 80.2707);
        // Waits until all seven rows and the geocoded place have arrived.
        await(() -> rows(screen).size() == 7 && text(screen, R.id.locationTextView).contains("Chennai"));

        // The line is built from street, city and state; the country is not shown.
        assertEquals("📍 Anna Salai, Chennai, Tamil Nadu", text(screen, R.id.locationTextView));
        showsTheDay(screen);

        // Walking on to Madurai changes nothing until the list is pulled down: then the place is asked again.
        DeviceGeocoder.place = address(null, "Madurai", "Tamil Nadu", "India");
        fix(9.9252, 78.1198);
        // A fix while the screen is open does not change the place shown.
        assertEquals("📍 Anna Salai, Chennai, Tamil Nadu", text(screen, R.id.locationTextView));
        pullDown(screen.findViewById(R.id.swipeRefreshLayout));
        // The refresh asks for a location again, so a new fix must follow the pull.
        fix(9.9252, 78.1198);
        await(() -> text(screen, R.id.locationTextView).contains("Madurai"));
        // With no street, the line starts at the city.
        assertEquals("📍 Madurai, Tamil Nadu", text(screen, R.id.locationTextView));
        showsTheDay(screen);
    }

    @Test
    public void theDaysTimesComeBackFromTheCacheWithOneNextPrayer() {
        StartActivity home = App.home();
        PrayerTimeActivity first = openPrayer(home, true);
        fix(13.0827, 80.2707);
        await(() -> rows(first).size() == 7 && text(first, R.id.locationTextView).contains("Chennai"));
        List<String[]> before = rows(first);

        // Later the same day (the phone's clock moves twelve hours through its zone, the way that keeps the date),
        // the screen opens again: before any fix, it shows the cached day with the then next prayer.
        boolean morning = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 12;
        // The date is kept while the hour moves 12 hours: at 09:00 in Kolkata (GMT+05:30)
        // GMT+17:30 reads 21:00 the same day, and at 15:00 GMT-06:30 reads 03:00 the same day.
        TimeZone.setDefault(TimeZone.getTimeZone(morning ? "GMT+17:30" : "GMT-06:30"));
        PrayerTimeActivity again = openPrayer(home, true);
        // The rows are read right after opening, with no fix and no wait, so they must come from
        // the cache.
        List<String[]> after = rows(again);
        for (int i = 0; i < 7; i++) assertEquals(before.get(i)[1], after.get(i)[1]);
        // The cached times are the same, but the highlight is worked out again against the moved
        // clock.
        assertEquals(nextPrayer(after), highlighted(after));
        // The "(stored)" suffix marks a place taken from the cache.
        assertEquals("📍 Anna Salai, Chennai, Tamil Nadu (stored)", text(again, R.id.locationTextView));
        assertEquals(text(first, R.id.hijriDateTextView), text(again, R.id.hijriDateTextView));
    }

    @Test
    public void errorsAreShown() {
        StartActivity home = App.home();
        // Permission refused.
        PrayerTimeActivity screen = openPrayer(home, false);
        // The prayer screen asks for permission with request code 1001.
        refuse(screen, 1001);
        assertEquals("Please allow location access to provide accurate prayer times.", text(screen, R.id.errorTextView));
        assertEquals(View.GONE, screen.findViewById(R.id.recyclerView).getVisibility());

        // The server answers with an error, then it cannot be reached at all.
        App.prefs().edit().putString("prayer_api_url", server.baseUrl() + "/missing").commit();
        PrayerTimeActivity failed = openPrayer(home, true);
        // Before any fix, the error view holds the loading message.
        assertEquals("Fetching prayer times...", text(failed, R.id.errorTextView));
        fix(13.0827, 80.2707);
        await(() -> text(failed, R.id.errorTextView).startsWith("Server"));
        assertEquals("Server error: 404", text(failed, R.id.errorTextView));
        // Nothing answers on port 1, so the call fails; only the prefix is checked because the
        // exception's message follows it.
        App.prefs().edit().putString("prayer_api_url", "http://127.0.0.1:1").commit();
        PrayerTimeActivity offline = openPrayer(home, true);
        fix(13.0827, 80.2707);
        await(() -> text(offline, R.id.errorTextView).startsWith("Failed"));
        assertTrue(text(offline, R.id.errorTextView).startsWith("Failed to fetch prayer times: "));

        // No location provider: the message, then after 3 s the default place (Chennai) gives the times.
        App.prefs().edit().putString("prayer_api_url", server.baseUrl()).commit();
        DeviceGeocoder.place = null;
        // GPS is turned off before the screen opens, so the screen starts with the no-provider
        // message.
        shadowOf(locations()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        PrayerTimeActivity blind = openPrayer(home, true);
        assertEquals("No location providers enabled. Please enable GPS or Network location.", text(blind, R.id.errorTextView));
        // idleFor moves the looper clock past the 3 s delay before the default place is used.
        App.idleFor(3000);
        await(() -> rows(blind).size() == 7);
        assertEquals(View.VISIBLE, blind.findViewById(R.id.recyclerView).getVisibility());
        // With the geocoder returning nothing, the place reads as unknown.
        assertEquals("📍 Unknown Location", text(blind, R.id.locationTextView));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void qiblaFromTheHomeMenu() {
        // The sensors are added before the screen opens, so it finds them; in the test without
        // them no listener is registered.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        shadowOf(sensors()).addSensor(accelerometer);
        shadowOf(sensors()).addSensor(magnetometer);
        StartActivity home = App.home();
        // Only fine location is granted, which is the permission refuse() checks first.
        shadowOf(App.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        App.menu(home, R.id.menu_qibla);
        QiblaActivity screen = App.follow(home, QiblaActivity.class);

        // The phone is in Singapore, lying flat and facing east.
        DeviceGeocoder.place = address(null, "Singapore", null, "Singapore");
        fix(1.3521, 103.8198);
        await(() -> text(screen, R.id.locationTextView).equals("📍 Singapore, Singapore"));
        // Gravity lies wholly along z: the phone is flat.
        reading(accelerometer, 0, 0, 9.81f);
        // With the phone flat, the horizontal field along negative x gives the 90° heading shown
        // below.
        reading(magnetometer, -20, 0, -40);
        // Distance and qibla bearing follow from the Singapore fix.
        assertEquals("மக்காவிற்கு தூரம்: 7274 km", text(screen, R.id.distanceTextView));
        assertEquals("கிப்லா திசை: 293°\nதற்போதைய திசை: 90°", text(screen, R.id.qiblaAngleTextView));
        // The compass turns with the phone: the green arrow points 293 - 90 = 203 degrees clockwise from the top.
        assertEquals(0xFF4CAF50, compassPixel(screen, 203, 35));
        // At the unturned bearing of 293° the pixel is not green, so the dial really turned.
        assertTrue(compassPixel(screen, 293, 35) != 0xFF4CAF50);

        // Turned towards the qibla.
        float h = (float) Math.toRadians(293);
        // Rotates the 20-unit horizontal field to a 293° heading, leaving z alone; at h = 90° it
        // gives (-20, 0), the first reading.
        reading(magnetometer, (float) (-20 * Math.sin(h)), (float) (20 * Math.cos(h)), -40);
        assertEquals("கிப்லா திசை: 293°\n✓ கிப்லா திசையில் உள்ளீர்கள்", text(screen, R.id.qiblaAngleTextView));
        assertEquals(0xFF4CAF50, ((TextView) screen.findViewById(R.id.qiblaAngleTextView)).getCurrentTextColor());
        // Facing the qibla, the arrow points straight up.
        assertEquals(0xFF4CAF50, compassPixel(screen, 0, 35));

        // An unreliable magnetometer asks for calibration until it recovers.
        SensorEventListener listener = shadowOf(sensors()).getListeners().get(0);
        listener.onAccuracyChanged(magnetometer, SensorManager.SENSOR_STATUS_UNRELIABLE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.calibrationTextView).getVisibility());
        assertEquals("⚠️ கண்ணாடியிலிருந்து விலகி Phoneஐ 8-வடிவில் அசைக்கவும்", text(screen, R.id.calibrationTextView));
        listener.onAccuracyChanged(magnetometer, SensorManager.SENSOR_STATUS_ACCURACY_HIGH);
        assertEquals(View.GONE, screen.findViewById(R.id.calibrationTextView).getVisibility());

        // In Toronto the needle points about ten degrees west of true north: facing magnetic east is 80 degrees.
        App.menu(home, R.id.menu_qibla);
        QiblaActivity toronto = App.follow(home, QiblaActivity.class);
        fix(43.6532, -79.3832);
        reading(accelerometer, 0, 0, 9.81f);
        reading(magnetometer, -20, 0, -40);
        // Same readings as in Singapore; the qibla bearing from Toronto is 55°.
        assertEquals("கிப்லா திசை: 55°\nதற்போதைய திசை: 80°", text(toronto, R.id.qiblaAngleTextView));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void qiblaWithoutPermissionOrSensors() {
        // Set before home opens, so the qibla screen starts in dark mode.
        App.prefs().edit().putBoolean("darkmode", true).commit();
        StartActivity home = App.home();
        App.menu(home, R.id.menu_qibla);
        QiblaActivity screen = App.follow(home, QiblaActivity.class);
        // Before any answer the default place (Chennai) gives the bearing; no compass sensor turns it.
        assertEquals("கிப்லா திசை: 288°\nதற்போதைய திசை: 0°", text(screen, R.id.qiblaAngleTextView));
        assertEquals("மக்காவிற்கு தூரம்: 4386 km", text(screen, R.id.distanceTextView));
        // No sensors were added, so the screen registered no listener.
        assertTrue(shadowOf(sensors()).getListeners().isEmpty());
        // The compass follows dark mode: its ring is light grey on the black screen.
        assertEquals(0xFF616161, compassPixel(screen, 45, -1));

        // The qibla screen asks for permission with request code 1002.
        refuse(screen, 1002);
        String refused = "Location permission is required for accurate Qibla direction.";
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        // The refusal shows as a toast and as an error line in place of the location.
        assertEquals("Error: " + refused, text(screen, R.id.locationTextView));
    }

    // ---- the screens

    private static PrayerTimeActivity openPrayer(StartActivity home, boolean permitted) {
        // Set on the application before the menu opens; when denied, the screen asks and refuse()
        // answers later.
        if (permitted) shadowOf(App.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        else shadowOf(App.app()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        App.menu(home, R.id.menu_prayertime);
        return App.follow(home, PrayerTimeActivity.class);
    }

    private void showsTheDay(PrayerTimeActivity screen) {
        List<String[]> rows = rows(screen);
        for (int i = 0; i < 7; i++) {
            assertEquals(PRAYERS.get(i), rows.get(i)[0]);
            // A 12-hour time with no leading zero on the hour and minutes 00 to 59, as in "5:07
            // AM".
            assertTrue(rows.get(i)[1], rows.get(i)[1].matches("(1[0-2]|[1-9]):[0-5]\\d [AP]M"));
        }
        assertEquals(nextPrayer(rows), highlighted(rows));
        String[] hijri = text(screen, R.id.hijriDateTextView).split(" ", 2);
        // The hijri day is 1 to 30.
        assertTrue(hijri[0], hijri[0].matches("([1-9]|[12]\\d|30)"));
        // split(" ", 2) keeps months with spaces whole; stripping the 14xx year leaves just the
        // month to look up.
        String month = hijri[1].replaceAll(" 14\\d\\d$", "");
        assertTrue(hijri[1], MONTHS.contains(month) && hijri[1].matches(".* 14\\d\\d"));
    }

    /** Name, time and highlight of each row as the adapter draws it. */
    private static List<String[]> rows(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String[]> out = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder bound for each position reads every row as the adapter draws it, even
            // rows off screen.
            RecyclerView.ViewHolder h = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(h, i);
            TextView name = h.itemView.findViewById(R.id.prayerNameTextView);
            TextView time = h.itemView.findViewById(R.id.prayerTimeTextView);
            out.add(new String[]{name.getText().toString(), time.getText().toString(),
                    name.getCurrentTextColor() == 0xFF3164C5 ? "next" : ""});
        }
        return out;
    }

    private static int highlighted(List<String[]> rows) {
        int found = -1;
        for (int i = 0; i < rows.size(); i++)
            if (!rows.get(i)[2].isEmpty()) {
                // Fails as soon as a second highlighted row turns up.
                assertEquals("two rows highlighted", -1, found);
                found = i;
            }
        // -1 when no row is highlighted.
        return found;
    }

    /** The first time still ahead today on the phone's clock, else tomorrow's Fajr. */
    private static int nextPrayer(List<String[]> rows) {
        // Zero-padded 24-hour strings sort like times: "13:05" comes after "09:40".
        String now = new SimpleDateFormat("HH:mm", Locale.US).format(new Date());
        for (int i = 0; i < rows.size(); i++) {
            try {
                Date t = new SimpleDateFormat("h:mm a", Locale.US).parse(rows.get(i)[1]);
                // Strictly later only, so a time equal to now does not count as next.
                if (new SimpleDateFormat("HH:mm", Locale.US).format(t).compareTo(now) > 0) return i;
            } catch (java.text.ParseException e) {
                throw new AssertionError(e);
            }
        }
        // If every time has passed, index 0 (Fajr) stands for tomorrow's first prayer.
        return 0;
    }

    // ---- the device

    /** The user refuses the location request the screen made. */
    private static void refuse(Activity screen, int code) {
        // Answers with the same array the screen asked for.
        String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        assertEquals(code, shadowOf(screen).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked[0]);
        // Two denials, one for each of the two permissions the screen is expected to ask for.
        screen.onRequestPermissionsResult(code, asked, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED});
    }

    private static LocationManager locations() {
        return (LocationManager) App.app().getSystemService(Context.LOCATION_SERVICE);
    }

    private static void fix(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        // Stamped with both the current wall time and the elapsed time, as a real provider fix is.
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locations()).simulateLocation(l);
        // The fix reaches the listeners, and idle runs what they posted.
        App.idle();
    }

    private static SensorManager sensors() {
        return (SensorManager) App.app().getSystemService(Context.SENSOR_SERVICE);
    }

    private static void reading(Sensor sensor, float x, float y, float z) {
        shadowOf(sensors()).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[]{x, y, z}).build());
        // Runs the UI updates the listeners posted for this reading.
        App.idle();
    }

    /** The colour the compass draws at a bearing (degrees clockwise from the top), the given pixels from its
     * centre (-1: on its ring). */
    private static int compassPixel(QiblaActivity screen, double degrees, int distance) {
        View compass = screen.findViewById(R.id.compassView);
        // Renders the whole view to an off-screen bitmap; the tests that call this run in native
        // graphics mode so the pixels are drawn.
        Bitmap b = Bitmap.createBitmap(compass.getWidth(), compass.getHeight(), Bitmap.Config.ARGB_8888);
        compass.draw(new Canvas(b));
        int cx = b.getWidth() / 2, cy = b.getHeight() / 2;
        // -1 means the ring: for a 400×400 view, 200 - 40 = 160 px from the centre.
        int d = distance < 0 ? Math.min(cx, cy) - 40 : distance;
        double a = Math.toRadians(degrees);
        // Screen y grows downward, so the top is cy - d·cos a; at 90° the point is (cx + d, cy).
        return b.getPixel((int) Math.round(cx + d * Math.sin(a)), (int) Math.round(cy - d * Math.cos(a)));
    }

    private static Address address(String street, String city, String state, String country) {
        Address a = new Address(Locale.US);
        // Fields passed as null stay null, so the place line leaves them out.
        a.setThoroughfare(street);
        a.setLocality(city);
        a.setAdminArea(state);
        a.setCountryName(country);
        return a;
    }

    /** Lets the OkHttp and geocoder threads answer, then runs what they posted to the main thread. */
    private static void await(BooleanSupplier done) {
        // Up to 200 rounds of 50 ms, about ten seconds, before failing.
        for (int i = 0; i < 200; i++) {
            try {
                // A real sleep lets the background threads move on; idle then runs what they
                // posted to the main thread.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            App.idle();
            if (done.getAsBoolean()) return;
        }
        fail("the screen never showed the answer");
    }

    /** The end of a pull on the list: Robolectric draws no frames, so the spinner's animation, whose end calls the listener, never ends. */
    private static void pullDown(SwipeRefreshLayout swipe) {
        try {
            // mListener is private to SwipeRefreshLayout, so it is read by reflection.
            java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
            f.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Runs the work the refresh listener posted.
        App.idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}

/*
 * Tests of app launch, login checks, restart with a stored token, drawer navigation, double-back
 * exit, logout and re-login after the server forgets a token. The created list is filled only
 * after recordActivities registers its lifecycle callback, so each test calls it just before the
 * step it observes. storedUsers reads the User rows the app keeps in its KJDB database, where an
 * empty list means no one is logged in. account finds the server's record for a username, and
 * slide advances simulated time and drawing so the drawer's animation completes.
 */
package com.calvivex.ugg.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calvivex.AppContext;
import com.calvivex.stub.server.TrackerServer;
import com.calvivex.ugg.AppTestBase;
import com.calvivex.ugg.R;
import com.calvivex.ugg.model.SearchHistory;
import com.calvivex.ugg.model.User;
import com.calvivex.ugg.services.CommonService;
import com.calvivex.ugg.utils.StoreHelper;
import com.calvivex.ugg.view.activity.notitle.AppStartActivity;
import com.calvivex.ugg.view.activity.notitle.LoginActivity;
import com.calvivex.ugg.view.activity.title.MainActivity;
import com.calvivex.ugg.view.activity.widget.AbstractTitleBarActivity;
import com.calvivex.ugg.view.fragment.titile.DeviceFragment;
import com.calvivex.ugg.view.fragment.titile.EquipmentHistoryFragment;
import com.calvivex.ugg.view.fragment.titile.MapFragment;
import com.calvivex.ugg.view.fragment.titile.SettingsFragment;
import com.yzq.zxinglibrary.android.CaptureActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.kymjs.kjframe.KJDB;
import org.kymjs.kjframe.ui.KJActivityStack;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.robolectric.RuntimeEnvironment;

/** Launch, log in, log out, forced re-login and the drawer. */
public class LoginJobsTest extends AppTestBase {
    /**
     * Activity classes in creation order; JUnit 4 builds a new test instance per test, so it
     * starts empty each time.
     */
    private final List<Class<?>> created = new ArrayList<>();

    private Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Records the class of each activity the app creates from now on. */
    private void recordActivities() {
        // Only onActivityCreated records anything, and the callback stays registered for the rest
        // of the test.
        app().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { created.add(a.getClass()); }
            public void onActivityStarted(Activity a) {}
            public void onActivityResumed(Activity a) {}
            public void onActivityPaused(Activity a) {}
            public void onActivityStopped(Activity a) {}
            public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            public void onActivityDestroyed(Activity a) {}
        });
    }

    private JSONObject account(String name) {
        // A linear scan of the server's users by username, returning null when none matches.
        for (JSONObject user : stored("users")) {
            if (name.equals(user.getString("username"))) return user;
        }
        return null;
    }

    private List<User> storedUsers() {
        return KJDB.create(app()).findAll(User.class);
    }

    /** Lets the drawer slide: its animation moves as the window draws, as a phone's screen does. */
    private void slide(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Three rounds of 500 ms idle followed by a draw give 1.5 s of simulated time; the window
        // must be laid out first, since Bitmap.createBitmap rejects a zero width or height.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        host.settle();
    }

    @Test
    public void launchStoresTemplatesAndAsksPermissionsBeforeTheLogin() {
        recordActivities();
        // Zeroing the width first means the next check proves that launch measured the screen
        // again.
        AppContext.screenW = 0;
        assertTrue(host.launch() instanceof LoginActivity);
        assertTrue(AppContext.screenW > 0 && AppContext.screenH > 0);
        // Launch creates the start screen and then the main screen, yet ends on the login screen,
        // so login opens over MainActivity.
        assertEquals(AppStartActivity.class, created.get(0));
        assertEquals(MainActivity.class, created.get(1));
        assertEquals(CommonService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        assertTrue(host.until(() -> !StoreHelper.findTemplate(app()).isEmpty()));
        assertEquals(PackageManager.PERMISSION_GRANTED, app().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertEquals(PackageManager.PERMISSION_GRANTED, app().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION));
    }

    @Test
    public void deniedPermissionsStillOpenTheApp() {
        // With permissions refused, launch still has to reach the login screen.
        host.grantPermissions = false;
        assertTrue(host.launch() instanceof LoginActivity);
    }

    @Test
    public void logInChecksTheFieldsThenStoresTheUserAndBuildsTheMap() throws Exception {
        LoginActivity loginScreen = (LoginActivity) host.launch();
        // The empty account is reported before the password is checked, and the wrong password
        // keeps this same screen and stores no user.
        click(R.id.login_bt_submit);
        assertEquals(string(R.string.account_not_empty), toast());
        type(R.id.login_et_account, ACCOUNT);
        click(R.id.login_bt_submit);
        assertEquals(string(R.string.password_not_empty), toast());
        type(R.id.login_et_pwd, "wrong1");
        click(R.id.login_bt_submit);
        assertTrue(host.until(() -> string(R.string.login_fail).equals(toast())));
        assertSame(loginScreen, top());
        assertTrue(storedUsers().isEmpty());

        MainActivity main = logIn(ACCOUNT, PASSWORD);
        // The login screen finishes with result code 200, the code MainActivity gets back from it.
        assertEquals(200, shadowOf(loginScreen).getResultCode());
        assertEquals("C1001", ((TextView) main.findViewById(R.id.left_header_tv1)).getText().toString());
        assertEquals(ACCOUNT, ((TextView) main.findViewById(R.id.left_header_tv2)).getText().toString());
        assertTrue(main.currentFragment instanceof MapFragment);
        // Without the mapModel preference the Baidu map fragment is current, and no Google map
        // fragment is created.
        assertSame(main.getMapFragment(), main.getCurrentMapFragment());
        assertNull(main.getGoogleMapFragment());
        assertEquals(1, storedUsers().size());
        assertNotNull(storedUsers().get(0).getToken());
        JSONObject account = account(ACCOUNT);
        // JPush's registration id ends up on the server's account record, and the wait allows for
        // the request being asynchronous.
        assertTrue(host.until(() -> JPushInterface.getRegistrationID(app()).equals(account.getString("registrationId"))));
    }

    @Test
    public void restartWithAStoredTokenGoesStraightToTheMap() throws Exception {
        login();
        // appExit finishes every activity on the KJ stack, so no activity is left on top.
        KJActivityStack.create().appExit(top());
        host.settle();
        assertNull(top());
        Field cache = StoreHelper.class.getDeclaredField("user");
        cache.setAccessible(true);
        // Clearing StoreHelper's static user cache makes the next launch read the user from
        // storage rather than from memory.
        cache.set(null, null);
        recordActivities();

        assertTrue(host.launch() instanceof MainActivity);
        // With a stored token, launch opens MainActivity and never creates LoginActivity.
        assertFalse(created.contains(LoginActivity.class));
        MainActivity main = (MainActivity) top();
        assertTrue(main.currentFragment instanceof MapFragment);
        assertEquals(ACCOUNT, ((TextView) main.findViewById(R.id.left_header_tv2)).getText().toString());
    }

    @Test
    public void theDrawerOpensEachScreenShowsTheVersionAndDoubleBackExits() {
        MainActivity main = login();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // On the map screen the title bar's back button opens the drawer, as the next assertion
        // shows.
        click(R.id.titleBar_back);
        slide(main);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        assertEquals(string(R.string.version_name) + "1.0", ((TextView) view(R.id.left_version)).getText().toString());

        RecyclerView menu = view(R.id.left_menu);
        assertEquals(4, menu.getAdapter().getItemCount());
        assertEquals(string(R.string.left_history), ((TextView) menu.getChildAt(0).findViewById(R.id.left_title)).getText().toString());
        // A null entry marks the drawer item that opens the scanner activity instead of a
        // fragment.
        Class<?>[] screens = {EquipmentHistoryFragment.class, DeviceFragment.class, null, SettingsFragment.class};
        System.clearProperty(CaptureActivity.IMAGE_PROPERTY);
        recordActivities();
        for (int i = 0; i < screens.length; i++) {
            click(menu.getChildAt(i));
            slide(main);
            assertFalse(drawer.isDrawerOpen(Gravity.START));
            // The scanner item only has to create CaptureActivity, so no back steps follow it.
            if (screens[i] == null) {
                assertTrue(created.contains(CaptureActivity.class));
                continue;
            }
            assertTrue(screens[i].isInstance(main.currentFragment));
            // The first back returns from the screen to the map, and the second reopens the drawer
            // for the next item.
            click(R.id.titleBar_back);
            assertTrue(main.currentFragment instanceof MapFragment);
            click(R.id.titleBar_back);
            slide(main);
        }

        // The first back only shows a "touch again" toast and keeps the activity, and the second
        // one closes the app.
        main.onBackPressed();
        host.settle();
        assertEquals(string(R.string.touch_again), toast());
        assertSame(main, top());
        main.onBackPressed();
        host.settle();
        assertNull(top());
    }

    @Test
    public void logOutClearsTheUserHistoryAndPreferences() throws Exception {
        MainActivity main = login();
        SearchHistory search = new SearchHistory();
        search.setSearch("TEST0001");
        StoreHelper.saveHistory(main, search);
        // A stored search and a non-default map preference give the logout something to clear.
        PreferenceHelper.write(main, AbstractTitleBarActivity.TAG, "mapModel", 2);
        click(R.id.titleBar_back);
        click(((RecyclerView) view(R.id.left_menu)).getChildAt(3));
        assertTrue(main.currentFragment instanceof SettingsFragment);
        // Read before logout, because logout deletes the stored user that holds it.
        String token = storedUsers().get(0).getToken();

        click(R.id.logout);
        assertTrue(host.until(() -> top() instanceof LoginActivity));
        assertEquals(string(R.string.logout_success), toast());
        assertTrue(storedUsers().isEmpty());
        assertTrue(StoreHelper.getHistory(main).isEmpty());
        // readInt's default is 0 here, so 0 shows that the value 2 is gone.
        assertEquals(0, PreferenceHelper.readInt(main, AbstractTitleBarActivity.TAG, "mapModel", 0));
        @SuppressWarnings("unchecked")
        Map<String, String> tokens = (Map<String, String>) field(host.server(), "tokens");
        assertTrue(host.until(() -> !tokens.containsKey(token)));
    }

    @Test
    public void anUnknownTokenForcesANewLoginThatReturnsToTheMap() throws Exception {
        MainActivity main = login();
        MapFragment map = main.getMapFragment();
        String oldToken = storedUsers().get(0).getToken();
        // Port 0 lets the system pick a free port for a second server, which has no record of the
        // current token.
        TrackerServer fresh = TrackerServer.start(0);
        try {
            // Requests that honour the standard http.proxyPort property go to the fresh server
            // from here on.
            System.setProperty("http.proxyPort", String.valueOf(fresh.port()));
            // The refresh meets an unknown token, which clears the stored user and opens the login
            // screen.
            click(R.id.map_img_refresh);
            assertTrue(host.until(() -> top() instanceof LoginActivity));
            assertTrue(storedUsers().isEmpty());

            // Logging in again returns to the same MainActivity and map fragment, with a new
            // token.
            assertSame(main, logIn(ACCOUNT, PASSWORD));
            assertSame(map, main.currentFragment);
            assertFalse(oldToken.equals(storedUsers().get(0).getToken()));
        } finally {
            // Stopping the second server in finally frees its port even when an assertion fails.
            fresh.stop();
        }
    }
}

package com.calvivex.ugg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calvivex.host.Host;
import com.calvivex.ugg.utils.FragmentManager;
import com.calvivex.ugg.utils.MultiLanguageUtil;
import com.calvivex.ugg.utils.StoreHelper;
import com.calvivex.ugg.utils.ViewUtils;
import com.calvivex.ugg.view.activity.notitle.LoginActivity;
import com.calvivex.ugg.view.activity.title.MainActivity;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.kymjs.kjframe.ui.KJActivityStack;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app from its start, as the host does, with native graphics as the start has them, against a fresh
 * tracker stand-in for each test.
 * The app keeps some state in statics, which outlive one test's application: they start empty.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {
    protected static final String ACCOUNT = "demo";
    protected static final String PASSWORD = "123456";

    protected Host host;

    @Before
    public void startHost() throws Exception {
        clear(StoreHelper.class, "user");
        clear(MultiLanguageUtil.class, "instance");
        clear(ViewUtils.class, "builder");
        clear(ViewUtils.class, "toast");
        clear(ViewUtils.class, "universalToast");
        clear(EventBus.class, "defaultInstance");
        Field managers = FragmentManager.class.getDeclaredField("FRAGMENT_MAP");
        managers.setAccessible(true);
        ((Map<?, ?>) managers.get(null)).clear();
        Field activities = KJActivityStack.class.getDeclaredField("activities");
        activities.setAccessible(true);
        ((List<?>) activities.get(KJActivityStack.create())).clear();
        host = new Host();
    }

    @After
    public void stopHost() {
        host.close();
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Launches the app, which shows the login screen, and logs in. */
    protected MainActivity login() {
        assertTrue(host.launch() instanceof LoginActivity);
        return logIn(ACCOUNT, PASSWORD);
    }

    /** Logs in on the login screen that shows and waits for the map. */
    protected MainActivity logIn(String account, String password) {
        type(R.id.login_et_account, account);
        type(R.id.login_et_pwd, password);
        click(R.id.login_bt_submit);
        assertTrue(host.until(() -> host.top() instanceof MainActivity));
        return (MainActivity) host.top();
    }

    protected Activity top() {
        return host.top();
    }

    protected <T extends View> T view(int id) {
        return host.top().findViewById(id);
    }

    protected void type(int id, String text) {
        ((TextView) view(id)).setText(text);
        host.settle();
    }

    protected void click(int id) {
        View view = view(id);
        assertTrue("view " + id + " missing", view != null);
        click(view);
    }

    protected void click(View view) {
        view.performClick();
        host.settle();
    }

    /** The text of the newest toast, the app's messages. */
    protected String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    protected String string(int id) {
        return host.top().getString(id);
    }

    /** Lets that much time pass on the main looper, then settles. */
    protected void waitSeconds(double seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
        host.settle();
    }

    /** The popup window that opened last. */
    protected static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    protected static Object field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The server stand-in's stored rows of that kind: users, devices, trips, points or notices. */
    @SuppressWarnings("unchecked")
    protected List<JSONObject> stored(String kind) {
        return (List<JSONObject>) field(host.server(), kind);
    }

    protected JSONObject stored(String kind, String id) {
        for (JSONObject row : stored(kind)) {
            if (id.equals(row.getString("id")) || id.equals(row.getString("equipmentId")) && !row.containsKey("id")) return row;
        }
        throw new AssertionError(kind + " " + id);
    }

    /** Posts a form with the user's token to the tracker stand-in, as another client of the account would. */
    protected void post(String path, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://api.tracker.example/tracker-api2.0/" + path).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write((form + "&token=" + StoreHelper.getUser(top()).getToken()).getBytes(StandardCharsets.UTF_8));
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();
    }
}

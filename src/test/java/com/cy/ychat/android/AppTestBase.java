/*
 * Gives the app tests a shared base: before each test it resets one BackendServer shared by all
 * tests, points the app's static Consts addresses at it and rebuilds the YChatAppContext and
 * RongIM singletons for the new Application. The static helpers then drive screens through
 * Robolectric. launch and follow open activities from the intents the app queued, and click and
 * type act on views. waitFor and settle idle the main looper until background HTTP answers have
 * been handled.
 */
package com.cy.ychat.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cy.ychat.android.activity.MainActivity;
import com.cy.ychat.android.activity.WelcomeActivity;
import com.cy.ychat.android.activity.account.LoginActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.rc.YChatAppContext;
import com.cy.ychat.android.util.HttpUtils;
import com.cy.ychat.stub.BackendServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import okhttp3.OkHttpClient;

/** Starts the backend stand-in once, points the app at it and resets the app's singletons before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Static, so a single server outlives each test instance; it is created lazily on the first
     * setUpApp call and only reset afterwards.
     */
    protected static BackendServer server;

    @Before
    public void setUpApp() throws Exception {
        // Created on the first call only; every later call reuses the same object.
        if (server == null) {
            server = new BackendServer(0);
        }
        // Reset on every run, the first one included, before the app is pointed at the server.
        server.reset();
        // Consts is set before YChatAppContext.init below, so anything init reads from those
        // addresses already sees this server.
        pointAppAt(server);
        // The sandbox keeps static state between tests: give the singletons this test's Application.
        Field field = YChatAppContext.class.getDeclaredField("mYChatAppContext");
        field.setAccessible(true);
        // The previous test's context is unregistered from the default EventBus before the field
        // is cleared, so that old instance no longer receives events posted in this test.
        if (field.get(null) != null) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(field.get(null));
        }
        field.set(null, null);
        RongIM.getInstance().logout();
        // Only the RongIM instance's non-static Map fields are emptied, so cached entries from an
        // earlier test do not carry into this one; static maps are left alone.
        for (Field f : RongIM.class.getDeclaredFields()) {
            if (Map.class.isAssignableFrom(f.getType()) && !java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
                f.setAccessible(true);
                ((Map<?, ?>) f.get(RongIM.getInstance())).clear();
            }
        }
        YChatAppContext.init(RuntimeEnvironment.getApplication());
        List<IExtensionModule> modules = RongExtensionManager.getInstance().getExtensionModules();
        // Trims the module list in place, removing from the front until a single entry, the last
        // one, remains.
        while (modules.size() > 1) {
            modules.remove(0); // registered by earlier tests' Applications
        }
    }

    /** Points the app's server, OSS and web addresses at the stand-in. */
    static void pointAppAt(BackendServer server) {
        // Each derived address is rebuilt after its base. OSS_SERVICE_PATH joins the new endpoint
        // and the bucket name, and the private and agreement pages sit under WEB_URL, which here
        // is the same OSS endpoint.
        Consts.SERVER_URL = server.url();
        Consts.OSS_ENDPOINT = server.ossEndpoint();
        Consts.OSS_SERVICE_PATH = Consts.OSS_ENDPOINT + "/" + Consts.OSS_BUCKET_NAME;
        Consts.WEB_URL = server.ossEndpoint();
        Consts.PRIVATE_URL = Consts.WEB_URL + "/private.html";
        Consts.AGREEMENT_URL = Consts.WEB_URL + "/agreement.html";
    }

    /** Idles the main looper until the condition holds (background HTTP answers arrive meanwhile). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is 15 seconds. The condition is checked first, so one that already holds
        // returns without waiting, and the assertion fails only when a check is still false after
        // the deadline.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Idling runs work posted to the main thread, and the 10 ms sleep leaves background
            // threads time to deliver responses.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle after success runs any callbacks that the last answer queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app's own HTTP client. */
    protected static OkHttpClient appClient() throws Exception {
        // Read by reflection from the private static field; its dispatcher counts the app's
        // in-flight calls.
        Field field = HttpUtils.class.getDeclaredField("sClient");
        field.setAccessible(true);
        return (OkHttpClient) field.get(null);
    }

    /** Waits until every request the app sent is answered and handled. */
    protected static void settle() throws Exception {
        OkHttpClient client = appClient();
        // Both parts must hold at once: no call running and nothing pending on the main looper, so
        // callbacks posted by finished calls have also run.
        waitFor(() -> client.dispatcher().runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start and resume before returning it.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static <T extends Activity> T launch(Class<T> cls) {
        // The default intent carries no extras.
        return launch(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** The next activity the app started; fails if there is none. */
    protected static Intent nextStarted() {
        // Each call takes the intent off Robolectric's queue, so successive calls return
        // successively started activities.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return intent;
    }

    protected static Intent nextStarted(Class<? extends Activity> expected) {
        Intent intent = nextStarted();
        // Compares class names, so the intent must name an explicit component.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the screen the app just started, with the intent it started it with. */
    protected static <T extends Activity> T follow(Class<T> expected) {
        // Consumes the queued intent and reopens it, so extras set by the app reach the new
        // screen.
        return launch(expected, nextStarted(expected));
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void click(Activity activity, int id) {
        // Idling afterwards runs work the click posted to the main thread before the caller
        // asserts.
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets the text directly without idling; the caller's next click or waitFor runs anything the
     * change posted.
     */
    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for a toast with this text. */
    protected static void waitForToast(final String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static MaterialDialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails unless the newest dialog is a MaterialDialog that is still showing.
        assertTrue("no dialog", dialog instanceof MaterialDialog && dialog.isShowing());
        return (MaterialDialog) dialog;
    }

    protected static void confirm(MaterialDialog dialog) {
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the app from its launcher and logs in with phone and password; returns the main screen. */
    protected static MainActivity login(String phone, String password) throws Exception {
        // With no saved token the welcome screen is expected to start the login screen, which
        // follow asserts.
        launch(WelcomeActivity.class);
        LoginActivity login = follow(LoginActivity.class);
        type(login, R.id.edt_phone, phone);
        type(login, R.id.edt_pwd, password);
        click(login, R.id.tv_login);
        // Login is complete when the login screen finishes; only then is the main screen's intent
        // taken.
        waitFor(login::isFinishing);
        return follow(MainActivity.class);
    }
}

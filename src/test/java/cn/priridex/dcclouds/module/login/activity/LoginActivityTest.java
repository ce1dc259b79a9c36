/*
 * Drives LoginActivity through Robolectric against the backend that BackendTest starts. The tests
 * cover the version check, each login answer, the AD site dialog and the screen's navigation
 * controls. Each test opens a fresh activity, fills fields, clicks, then waits until the screen
 * reacts and reads the started intent, toast, dialog or UserCache. Started intents are read with
 * getNextStartedActivity, which removes them, so each one is read only once.
 */
package cn.priridex.dcclouds.module.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.priridex.dcclouds.BackendTest;
import cn.priridex.dcclouds.R;
import cn.priridex.dcclouds.common.app.UserCache;
import cn.priridex.dcclouds.module.home.activity.BindMobileActivity;
import cn.priridex.dcclouds.module.home.activity.HomeActivity;
import cn.priridex.dcclouds.module.setting.activity.AboutActivity;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends BackendTest {

    /**
     * setup takes the activity through create, start and resume before returning it.
     */
    private LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static String text(LoginActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Pops the oldest intent this activity started, or returns null; a second call returns the
     * next one.
     */
    private Intent next(LoginActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Returns the started intent, or null when the attempt ended with a toast or a dialog instead.
     */
    private Intent logIn(String name, String password) throws InterruptedException {
        LoginActivity activity = open();
        ((EditText) activity.findViewById(R.id.login_user_name)).setText(name);
        ((EditText) activity.findViewById(R.id.login_user_password)).setText(password);
        // Counted before the click, so only a toast shown by this attempt ends the wait.
        int toasts = ShadowToast.shownToastCount();
        click(activity.findViewById(R.id.login_button_login));
        // Stops waiting once a screen has started, a new toast has appeared, or the latest alert
        // dialog is not the loading ProgressDialog. That last test also holds when no alert dialog
        // exists at all.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > toasts
                || !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return next(activity);
    }

    @Test
    public void opensWithVersionHintsAndRememberedName() {
        // Set before opening, so the name field is prefilled from UserCache.
        UserCache.getInstance().setLoginName("alice");
        LoginActivity activity = open();
        assertEquals("Version 2.0.0", text(activity, R.id.version_code));
        assertEquals("alice", text(activity, R.id.login_user_name));
        assertEquals("Password", ((EditText) activity.findViewById(R.id.login_user_password)).getHint().toString());
    }

    @Test
    public void oldVersionGetsUpdateDialogWhoseYesOpensTheUpdateUrl() throws InterruptedException {
        // Marks the installed app as 1.0.0 before the screen opens, so the version check gets the
        // update answer.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("cn.priridex.dcclouds").versionName = "1.0.0";
        LoginActivity activity = open();
        // The version check shows no loading dialog, so the first alert dialog to appear is the
        // update prompt.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("This version is no longer supported, please update", shadowOf(dialog).getMessage().toString());
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        Intent intent = next(activity);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://localhost:8080/download/dcclouds.apk", intent.getDataString());
    }

    @Test
    public void currentVersionGetsNoDialog() throws InterruptedException {
        open();
        // Nothing observable follows a current-version answer, so settle idles for a fixed time
        // before the check that no dialog appeared.
        settle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void goodLoginOpensHomeAndIsRemembered() throws InterruptedException {
        Intent intent = logIn("alice", "secret1");
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        // A plain login passes urlJoinMeeting as false. The default of true makes a missing extra
        // fail this check.
        assertFalse(intent.getBooleanExtra("urlJoinMeeting", true));
        assertTrue(UserCache.getInstance().isLoginPro());
        // The stored pass is the decrypted value, which shows the decrypt step in saveUser
        // succeeded.
        assertEquals("zoomAlice", UserCache.getInstance().getZoomLoginPass());
        // A newly opened screen prefills the name that the login saved.
        assertEquals("alice", text(open(), R.id.login_user_name));
    }

    @Test
    public void loginMistakesShowTheirMessages() throws InterruptedException {
        // An empty password fails the presenter's check before any request, so no screen starts
        // and the hint toast shows.
        assertNull(logIn("bob", ""));
        assertEquals("Please enter your user name and password", ShadowToast.getTextOfLatestToast());
        logIn("bob", "wrong");
        // A wrong password gets the wrong-credentials toast.
        assertEquals("Wrong user name or password", ShadowToast.getTextOfLatestToast());
        // Two more wrong tries make three in a row for the same name, and the third answer is the
        // three-times message.
        logIn("bob", "wrong");
        logIn("bob", "wrong");
        assertEquals("Wrong password three times in a row, please retrieve your password", ShadowToast.getTextOfLatestToast());
        // This account gets the expired answer, which the screen also reports as a toast.
        logIn("carol", "secret3");
        assertEquals("Your account has expired", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void accountWithoutMobileIsAskedToBindOne() throws InterruptedException {
        // The no-mobile answer opens the bind prompt. Its positive button starts the bind screen
        // through the application, so the intent is read from the application's shadow and carries
        // the name and typed password.
        logIn("dave", "secret4");
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BindMobileActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("dave", intent.getStringExtra("userName"));
        assertEquals("secret4", intent.getStringExtra("passWord"));
    }

    @Test
    public void adSiteSwitchesHintsAndLogsInThroughAd() throws InterruptedException {
        LoginActivity activity = open();
        // Opens the site-sign dialog; its view is the EditText that is filled below.
        click(activity.findViewById(R.id.tvAdlogin));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText siteSign = (EditText) shadowOf(dialog).getView();
        siteSign.setText("demo");
        // A site whose AD check answers false leaves the dialog open. settle waits a fixed time
        // because nothing changes.
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        settle();
        assertTrue("a site without AD keeps the dialog", dialog.isShowing());
        siteSign.setText("corp");
        // A site with AD closes the dialog and switches the name field's hint.
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        waitFor(() -> !dialog.isShowing());
        assertEquals("AD user name", ((EditText) activity.findViewById(R.id.login_user_name)).getHint().toString());
        ((EditText) activity.findViewById(R.id.login_user_name)).setText("erin");
        ((EditText) activity.findViewById(R.id.login_user_password)).setText("adpass5");
        // This login goes through the AD path, so the name lands in MeLoginName and the plain
        // login-name slot stays empty.
        click(activity.findViewById(R.id.login_button_login));
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("erin", UserCache.getInstance().getMeLoginName());
        assertEquals("", UserCache.getInstance().getLoginName());
    }

    @Test
    public void forgotPasswordSheetOpensBrowserOrRetrieveScreen() {
        LoginActivity activity = open();
        click(activity.findViewById(R.id.btn_forget_password));
        // The sheet's content view holds the options in order: the browser page first, the
        // retrieve screen second.
        ViewGroup sheet = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        click(sheet.getChildAt(0));
        // The first option opens the password-forget page under the current base URL, which
        // BackendTest points at the local backend.
        assertEquals(UserCache.getInstance().getBaseUrl() + "/virtualuser/password/forget", next(activity).getDataString());
        click(activity.findViewById(R.id.btn_forget_password));
        sheet = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        click(sheet.getChildAt(1));
        assertEquals(RetrievePasswordActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void joinButtonOpensJoinScreen() {
        LoginActivity activity = open();
        click(activity.findViewById(R.id.login_button_join));
        assertEquals(LoginJoinActivity.class.getName(), next(activity).getComponent().getClassName());
        // The login screen finishes itself when the join screen opens.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aboutMenuOpensAbout() {
        LoginActivity activity = open();
        click(activity.findViewById(R.id.ivAbout));
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's item listener directly with the about item instead of tapping a menu
        // row.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.item_about));
        assertEquals(AboutActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void holdingTheLogoFourSecondsOpensUploadLog() {
        LoginActivity activity = open();
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent, so the press stays held while the main looper's clock moves
        // forward.
        activity.findViewById(R.id.imageView).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Holding for 3.9 s starts nothing, but 200 ms more, 4.1 s in all, opens the upload-log
        // screen; the threshold lies between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertNull(next(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(UploadLogActivity.class.getName(), next(activity).getComponent().getClassName());
    }
}

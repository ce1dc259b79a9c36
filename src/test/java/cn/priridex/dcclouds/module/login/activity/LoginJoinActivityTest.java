/*
 * Drives LoginJoinActivity through Robolectric. The tests cover the join form with its saved
 * options and history, join errors, and each link kind the screen takes as an ACTION_VIEW intent:
 * join, open-API join, start and app SSO. Results are read from the BizVideoService singleton's
 * status, meeting number, user name and flags, plus ZoomSDK login state, UserCache, toasts and
 * dialogs. Every opened screen is kept so it can be destroyed after the test, and ZoomSDK is
 * logged out so no login carries over. The meeting numbers pick different backend answers: an
 * ordinary meeting, one not yet started, one with a watermark, one with a concurrency status, and
 * one that has ended.
 */
package cn.priridex.dcclouds.module.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.prj.sdk.algo.MD5Tool;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import cn.priridex.dcclouds.BackendTest;
import cn.priridex.dcclouds.R;
import cn.priridex.dcclouds.common.app.UserCache;
import cn.priridex.dcclouds.im.NetEaseIMUtils;
import cn.priridex.dcclouds.module.home.activity.HomeActivity;
import meeting.confcloud.cn.bizaudiosdk.AudioServers;
import meeting.confcloud.cn.bizaudiosdk.BizVideoService;
import meeting.confcloud.cn.bizaudiosdk.menum.BizconfMeetingStatus;
import us.zoom.sdk.ZoomSDK;

@RunWith(RobolectricTestRunner.class)
public class LoginJoinActivityTest extends BackendTest {

    /**
     * Every controller that open builds, in order, so closeScreens can tear each one down.
     */
    private final List<ActivityController<LoginJoinActivity>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<LoginJoinActivity> controller : opened) {
            // Pauses, stops and destroys each screen, so no screen from this test stays alive into
            // the next.
            controller.pause().stop().destroy();
        }
        // Logs out, so tests that assert a ZoomSDK login start from a logged-out SDK.
        ZoomSDK.getInstance().logoutZoom();
    }

    private LoginJoinActivity open(String link) throws InterruptedException {
        // A null link opens the plain form; any other link arrives as the data of an ACTION_VIEW
        // intent, the way a tapped link would.
        Intent intent = link == null ? new Intent() : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        ActivityController<LoginJoinActivity> controller = Robolectric.buildActivity(LoginJoinActivity.class, intent).setup();
        opened.add(controller);
        waitFor(() -> true);
        return controller.get();
    }

    /**
     * The SDK singleton the screen hands meeting settings to; the tests read its public fields.
     */
    private static BizVideoService sdk() {
        return BizVideoService.getInstance(RuntimeEnvironment.getApplication());
    }

    private static void inMeeting() throws InterruptedException {
        // Joining finishes asynchronously, so tests wait on the SDK status before reading its
        // fields.
        waitFor(() -> sdk().status == BizconfMeetingStatus.MEETING_STATUS_INMEETING);
    }

    private static String text(LoginJoinActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private LoginJoinActivity join(String number, String name) throws InterruptedException {
        return join(open(null), number, name);
    }

    /**
     * Clicks without waiting. Errors that need no backend show at once, and callers wait for the
     * others themselves.
     */
    private static LoginJoinActivity join(LoginJoinActivity activity, String number, String name) {
        ((EditText) activity.findViewById(R.id.login_join_id)).setText(number);
        ((EditText) activity.findViewById(R.id.login_join_name)).setText(name);
        click(activity.findViewById(R.id.login_join_button_join));
        return activity;
    }

    private static void waitForDialog(String message) throws InterruptedException {
        // String.valueOf turns a missing message into "null", so a dialog without a message never
        // matches.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
    }

    /**
     * Hashes the values joined by '|' in the order name, site, timestamp, key. For example, name,
     * site, 99 and key hash the string "name|site|99|key". The link's bak or sign parameter
     * carries this hash.
     */
    private static String sign(String loginName, String site, String timestamp, String key) {
        return MD5Tool.getMD5(loginName + "|" + site + "|" + timestamp + "|" + key);
    }

    @Test
    public void opensWithSavedOptionsNameAndNoHistory() throws InterruptedException {
        // Options are stored in the "config" preferences before opening. Open video is left unset,
        // so only its check mark is hidden.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putBoolean("auto_connect_voice", true).putBoolean("auto_mute", true).commit();
        // The remembered name for joining without login prefills the name field.
        UserCache.getInstance().setNoLoginJoinMeetingName("Tom");
        LoginJoinActivity activity = open(null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.join_checkbox_connect_voice_checked).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.join_checkbox_open_video_checked).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.join_checkbox_automute_checked).getVisibility());
        assertEquals("Tom", text(activity, R.id.login_join_name));
        assertEquals("Version 2.0.0", text(activity, R.id.version_code));
        // With no joined meetings yet, the history button is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_meeting_list).getVisibility());
    }

    @Test
    public void optionsToggleAreKeptAndHandedToTheSdk() throws InterruptedException {
        LoginJoinActivity activity = open(null);
        // Each click flips one option and hands it to the SDK at once: voice connection on, camera
        // no longer closed, microphone muted. The second mute click unmutes.
        click(activity.findViewById(R.id.connect_voice));
        click(activity.findViewById(R.id.open_video));
        click(activity.findViewById(R.id.autoMute));
        assertTrue(AudioServers.getInstance(activity).autoConnectVoIP);
        assertFalse(sdk().closeCamera);
        assertTrue(sdk().muteMicrophone);
        click(activity.findViewById(R.id.autoMute));
        assertFalse(sdk().muteMicrophone);
        // A new screen shows the flipped options, so each click was also saved.
        LoginJoinActivity reopened = open(null);
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.join_checkbox_connect_voice_checked).getVisibility());
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.join_checkbox_open_video_checked).getVisibility());
        assertEquals(View.GONE, reopened.findViewById(R.id.join_checkbox_automute_checked).getVisibility());
    }

    @Test
    public void backOpensLogin() throws InterruptedException {
        LoginJoinActivity activity = open(null);
        click(activity.findViewById(R.id.login_button_back_login));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void joinByNumberThenLeaveKeepsItInHistory() throws InterruptedException {
        // Dashes and spaces are stripped, so the SDK receives the bare 11 digits.
        LoginJoinActivity activity = join("123-4567 8901", "Tom");
        inMeeting();
        assertEquals("12345678901", sdk().meetingNumber);
        assertEquals("Tom", sdk().userName);
        assertFalse(sdk().host);
        // UserCache marks a meeting as running while inside and clears the mark when the SDK
        // leaves.
        assertTrue(UserCache.getInstance().getMeetingIng());
        sdk().leaveMeeting();
        assertFalse(UserCache.getInstance().getMeetingIng());
        // Leaving records the number in history, which makes the history button visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_meeting_list).getVisibility());
        ((EditText) activity.findViewById(R.id.login_join_id)).setText("");
        // The number field is emptied first, so filling it from the list can be seen.
        click(activity.findViewById(R.id.btn_meeting_list));
        // The history popup has one row per joined number; picking a row fills the number field.
        ViewGroup list = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(1, list.getChildCount());
        click(list.getChildAt(0));
        assertEquals("12345678901", text(activity, R.id.login_join_id));
    }

    @Test
    public void joinMistakesShowTheirMessages() throws InterruptedException {
        // An empty name is refused at once with a toast.
        join("12345678901", "");
        assertEquals("Please enter the meeting number and your name", ShadowToast.getTextOfLatestToast());
        // After stripping, this number has 12 digits, one over the limit of 11.
        join("123-4567-89012", "Tom");
        assertEquals("The meeting number has at most 11 digits", ShadowToast.getTextOfLatestToast());
        // This check needs the backend's answer, so the test waits for the toast.
        join("22233344455", "Tom");
        waitFor(() -> "The meeting has not started yet".equals(ShadowToast.getTextOfLatestToast()));
        // Removing the active network makes the next join report no network right after the click.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        join("12345678901", "Tom");
        assertEquals("The network is not available, please check it", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void watermarkMeetingNeedsLoginThenJoinsThroughMeetingAccount() throws InterruptedException {
        // A watermarked meeting asks a user who is not logged in to log in first.
        LoginJoinActivity activity = join("44455566677", "Tom");
        waitForDialog("This meeting has a watermark, please log in first");
        UserCache cache = UserCache.getInstance();
        // Fills in the login state that a successful login leaves, so the second try joins through
        // the meeting account.
        cache.setLoginPro(true);
        cache.setSiteUrl("http://demo.dcclouds.local");
        cache.setZoomLoginName("alice@meet.demo");
        cache.setZoomLoginPass("zoomAlice");
        join(activity, "44455566677", "Alice");
        inMeeting();
        assertTrue(ZoomSDK.getInstance().isLoggedIn());
        assertEquals("44455566677", sdk().meetingNumber);
    }

    @Test
    public void concurrencyMeetingStatusReachesTheScreen() throws InterruptedException {
        join("55566677788", "Tom");
        inMeeting();
        // The meeting status reaches the IM utility, and the SDK is told to show the concurrency
        // image.
        assertEquals(BizconfMeetingStatus.MEETING_STATUS_INMEETING, NetEaseIMUtils.getInstance().getPriridexMeetingStatus());
        assertTrue(sdk().conCurrenceShowImg);
        sdk().leaveMeeting();
        // After leaving, the isConcurrency entry in user_cache is 5. Reading it with a default of
        // 0 makes a missing entry fail.
        assertEquals(5, RuntimeEnvironment.getApplication().getSharedPreferences("user_cache", Context.MODE_PRIVATE).getInt("isConcurrency", 0));
    }

    @Test
    public void joinLinkJoinsWithItsValues() throws InterruptedException, IOException {
        // Each link parameter lands on its SDK field: confno, uname, pwd, cuid and tk.
        open("dcclouds://meeting/join?confno=12345678901&uname=Ann&cuid=c1&pwd=p1&tk=t1");
        inMeeting();
        assertEquals("12345678901", sdk().meetingNumber);
        assertEquals("Ann", sdk().userName);
        assertEquals("p1", sdk().password);
        assertEquals("c1", sdk().cuid);
        assertEquals("t1", sdk().webinarToken);
        // The event log in the app's files directory must name the meeting number but contain no
        // pwd text and no tk= pair.
        String eventLog = new String(Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getFilesDir(), "event_log.txt").toPath()));
        assertTrue(eventLog, eventLog.contains("confno=12345678901") && !eventLog.contains("pwd") && !eventLog.contains("tk="));
    }

    @Test
    public void joinLinkWhileInMeetingIsRefused() throws InterruptedException {
        // Marked as already in a meeting before the link opens.
        UserCache.getInstance().setMeetingIng(true);
        LoginJoinActivity activity = open("dcclouds://meeting/join?confno=12345678901&uname=Ann");
        assertEquals("You are already in a meeting", ShadowToast.getTextOfLatestToast());
        // The link is refused with a toast, and the screen finishes.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void openApiJoinLinkLogsInToTheMeetingAccountAndJoins() throws InterruptedException {
        // bak signs the login name, site sign and timestamp. A matching signature logs the SDK in
        // to the meeting account before it joins.
        open("dcclouds://meeting/join?site_sign=demo&user_id=1&login_name=alice&conf_no=12345678901&name=Ann&timestamp=99&bak="
                + sign("alice", "demo", "99", "demoKey"));
        inMeeting();
        assertTrue(ZoomSDK.getInstance().isLoggedIn());
        assertEquals("12345678901", sdk().meetingNumber);
        assertEquals("Ann", sdk().userName);
    }

    @Test
    public void startLinkStartsAsHost() throws InterruptedException {
        // A start link joins as host and passes uid, uname, token, zak and cuid through to the
        // SDK.
        open("dcclouds://meeting/start?uid=u1&confno=12345678901&uname=Host&token=tok&zak=zak1&cuid=c2");
        inMeeting();
        assertTrue(sdk().host);
        assertEquals("u1", sdk().uid);
        assertEquals("Host", sdk().userName);
        assertEquals("tok", sdk().token);
        assertEquals("zak1", sdk().zak);
        assertEquals("c2", sdk().cuid);
    }

    @Test
    public void startLinkOfEndedMeetingShowsItsMessage() throws InterruptedException {
        // The backend reports this meeting as ended. Its message shows as a toast, and the SDK
        // never leaves idle.
        open("dcclouds://meeting/start?uid=u1&confno=33344455566&uname=Host&token=tok");
        waitFor(() -> "The meeting has ended".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(BizconfMeetingStatus.MEETING_STATUS_IDLE, sdk().status);
    }

    @Test
    public void startLinkOfAnotherUsersMeetingOffersHome() throws InterruptedException {
        // A logged-in user who does not own this meeting gets a dialog, and its positive button
        // opens home.
        UserCache.getInstance().setLoginPro(true);
        UserCache.getInstance().setLoginName("bob");
        LoginJoinActivity activity = open("dcclouds://meeting/start?uid=u1&confno=12345678901&uname=Bob&token=tok");
        waitForDialog("This meeting does not belong to you. Go to your home page?");
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ssoLinkKeepsUserAndOpensHome() throws InterruptedException {
        // A correctly signed SSO link saves the login name in the plain slot and opens home with
        // urlJoinMeeting set to true.
        LoginJoinActivity activity = open("dcclouds://meeting/appsso?site_sign=demo&login_name=alice&timestamp=5&sign="
                + sign("alice", "demo", "5", "demoKey"));
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("urlJoinMeeting", false));
        assertEquals("alice", UserCache.getInstance().getLoginName());
        // A bad sign fails the server check, and its message is shown as a toast.
        open("dcclouds://meeting/appsso?site_sign=demo&login_name=alice&timestamp=5&sign=bad");
        waitFor(() -> "link check failed".equals(ShadowToast.getTextOfLatestToast()));
    }
}

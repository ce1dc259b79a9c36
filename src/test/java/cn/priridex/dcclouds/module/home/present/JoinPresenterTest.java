/*
 * Runs JoinPresenter.checkMeetingNumber against the backend that BackendTest starts and checks
 * which JoinView callback each number reaches. An unknown number and a started one report
 * existence, and a not-yet-open one reports its start time.
 */
package cn.priridex.dcclouds.module.home.present;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;

import cn.priridex.dcclouds.BackendTest;
import cn.priridex.dcclouds.model.MeetingInfo;

@RunWith(RobolectricTestRunner.class)
public class JoinPresenterTest extends BackendTest {

    /**
     * Written by whichever view callback fires; null means no answer yet.
     */
    private String answer;

    private final JoinView view = new JoinView() {
        @Override
        public void checkMeetingNumberSuccess(boolean isExist) {
            answer = "exists " + isExist;
        }

        @Override
        public void checkMeetingInfoNotOpen(String meetTime) {
            answer = meetTime;
        }

        @Override
        public void confInfoBymeetingNumber(MeetingInfo meetingInfo) {
        }

        @Override
        public void showToastMeetingIsExpire(String tip) {
        }

        @Override
        public void showLoadingDialog() {
        }

        @Override
        public void dismissLoadingDialog() {
        }
    };

    /**
     * Uses a new presenter per call. answer is cleared first, so waitFor sees this call's result
     * and not the previous one.
     */
    private String check(String number) throws InterruptedException {
        answer = null;
        new JoinPresenter(view).checkMeetingNumber(number);
        waitFor(() -> answer != null);
        return answer;
    }

    @Test
    public void checkMeetingNumberTellsUnknownNotYetOpenAndStarted() throws Exception {
        assertEquals("exists false", check("99999999999"));
        assertEquals("exists true", check("12345678901"));
        // The time is parsed in the default zone, so it must already be local. Minute precision
        // drops the seconds, so the time can read up to a minute early, hence the 58 to 60 minute
        // window.
        long opensIn = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(check("22233344455")).getTime() - System.currentTimeMillis();
        assertTrue("local start time about an hour ahead: " + opensIn, opensIn > 58 * 60000 && opensIn <= 60 * 60000);
    }
}

/* Stand-in for the Bizconf meeting SDK's audio settings (meeting.confcloud.cn.bizaudiosdk): keeps what it is told. */
package meeting.confcloud.cn.bizaudiosdk;

import android.content.Context;

public class AudioServers {

    private static AudioServers instance;
    private final Context appContext;
    public boolean autoConnectVoIP;

    private AudioServers(Context appContext) {
        this.appContext = appContext;
    }

    public static synchronized AudioServers getInstance(Context context) {
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new AudioServers(context.getApplicationContext());
        }
        return instance;
    }

    public void setAutoConnectVoIPWhenJoinMeeting(boolean autoConnect) {
        autoConnectVoIP = autoConnect;
    }
}

/*
 * Login screen that collects a user name and password, switches between normal and AD-site login,
 * and hands requests to a WelcomeLoginPresenter that calls back through the LoginView methods
 * implemented here. The AD site sign stored in UserCache decides the input hints, the prefilled
 * name and which login call is made. The sign changes at once when an empty one is confirmed, or
 * after the presenter validates a non-empty one through checkSiteSignAD. The activity also
 * receives the update, AD-login and bind-mobile dialog clicks. It opens the join-meeting, home,
 * log-upload and about screens.
 */
package cn.priridex.dcclouds.module.login.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import cn.priridex.common.util.ToastUtil;
import cn.priridex.dcclouds.R;
import cn.priridex.dcclouds.common.app.UserCache;
import cn.priridex.dcclouds.common.interfaces.DialogADLoginClickListener;
import cn.priridex.dcclouds.common.interfaces.DialogBindMobileListener;
import cn.priridex.dcclouds.common.interfaces.DialogUpdateClickListener;
import cn.priridex.dcclouds.common.util.LocalUtil;
import cn.priridex.dcclouds.common.view.LongClickUtils;
import cn.priridex.dcclouds.common.view.dialog.DialogUtil;
import cn.priridex.dcclouds.im.view.bottomdialog.ActionSheetDialog;
import cn.priridex.dcclouds.model.LoginInfoMode;
import cn.priridex.dcclouds.model.MeetingInfo;
import cn.priridex.dcclouds.model.VersionModel;
import cn.priridex.dcclouds.module.common.BaseActivity;
import cn.priridex.dcclouds.module.home.activity.BindMobileActivity;
import cn.priridex.dcclouds.module.home.activity.HomeActivity;
import cn.priridex.dcclouds.module.login.presenter.LoginView;
import cn.priridex.dcclouds.module.login.presenter.WelcomeLoginPresenter;
import cn.priridex.dcclouds.module.setting.activity.AboutActivity;

import com.prj.sdk.util.MDMUtils;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;

public class LoginActivity extends BaseActivity implements LoginView, DialogUpdateClickListener, DialogADLoginClickListener, DialogBindMobileListener, PopupMenu.OnMenuItemClickListener {

    @BindView(R.id.login_user_name)
    EditText et_userName;
    @BindView(R.id.login_user_password)
    EditText et_Password;
    @BindView(R.id.btn_forget_password)
    TextView tvForgetPwd;
    @BindView(R.id.tvAdlogin)
    TextView tvAdlogin;
    @BindView(R.id.version_code)
    TextView versionCode;

    @BindString(R.string.hint_login_name_or_key)
    String hint_login_name_or_key;
    @BindString(R.string.response_login_error)
    String response_login_error;
    @BindString(R.string.hint_login_name)
    String hint_login_name;
    @BindString(R.string.hint_login_key)
    String hint_login_key;
    @BindString(R.string.hint_login_name_ad)
    String hint_login_name_ad;
    @BindString(R.string.hint_login_key_ad)
    String hint_login_key_ad;
    @BindString(R.string.login_falied_three_times)
    String loginFailedThreeTimes;
    @BindString(R.string.login_failed_expired)
    String login_failed_expired;
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.ivAbout)
    ImageView ivAbout;

    /**
     * The field initializer runs before onCreate, so the presenter already exists when setZh and
     * the update check use it.
     */
    private WelcomeLoginPresenter welcomeLoginPresenter = new WelcomeLoginPresenter(this, false);

    /**
     * Treats any language code ending in "zh" from the resources' configuration locale as Chinese.
     * onCreate passes the result to the presenter.
     */
    public boolean isZh(Context context) {
        Locale locale = getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if (language.endsWith("zh"))
            return true;
        else
            return false;
    }

    /**
     * The language flag is set before any request. The layout is set before initLogic and onClick,
     * since both read bound view fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        welcomeLoginPresenter.setZh(isZh(this));
        setContentView(R.layout.activity_login);
        initLogic();
        onClick();
    }

    /**
     * A long press of 4000 (the value passed to LongClickUtils) on the version label is consumed
     * with no action. The same on the image opens UploadLogActivity. Tapping the about icon opens
     * a popup menu whose clicks go to onMenuItemClick.
     */
    public void onClick() {
        LongClickUtils.setLongClick(new Handler(), versionCode, 4000, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
        LongClickUtils.setLongClick(new Handler(), imageView, 4000, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Intent intent = new Intent(LoginActivity.this, UploadLogActivity.class);
                startActivity(intent);
                return true;
            }
        });
       ivAbout.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               final PopupMenu popup = new PopupMenu(LoginActivity.this, v);
               //声明一个MenuInflater，装载器
               MenuInflater inflater = popup.getMenuInflater();
               //调用inflate方法，并传入Menu.获取菜单组
               inflater.inflate(R.menu.loginmenu, popup.getMenu());
               //为PopupMenu注册点击事件
               popup.setOnMenuItemClickListener(LoginActivity.this);
               //菜单显示
               popup.show();

           }
       });
    }


    /**
     * Recomputes the hints and the prefilled name each time the screen resumes, so a site sign
     * changed elsewhere takes effect. With a site sign it uses the AD hints and getMeLoginName;
     * otherwise it uses the normal hints and getLoginName. The forgot-password link is hidden in
     * both cases.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(UserCache.getInstance().getAdLoginSiteSign())) {
            et_userName.setHint(getResources().getString(R.string.hint_login_name_ad));
            et_Password.setHint(getResources().getString(R.string.hint_login_key_ad));
            tvForgetPwd.setVisibility(View.GONE);
        } else {
            et_userName.setHint(getResources().getString(R.string.hint_login_name));
            et_Password.setHint(getResources().getString(R.string.hint_login_key));
            tvForgetPwd.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(UserCache.getInstance().getAdLoginSiteSign())) {
            et_userName.setText(UserCache.getInstance().getMeLoginName());
        } else {
            et_userName.setText(UserCache.getInstance().getLoginName());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending OkHttp requests tagged with this class name once the screen is
        // destroyed.
        OkHttpUtils.getInstance().cancelTag(LoginActivity.class.getName());
    }

    @Override
    protected void initLogic() {
        super.initLogic();
        // Starts the update check with the installed version. The result arrives in
        // showUpdateSuccess.
        welcomeLoginPresenter.checkUpdate(getVersion());
        versionCode.setText(getString(R.string.hint_login_version) + MDMUtils.getVersion(getApplicationContext(), getPackageName()));
    }

    @OnClick({R.id.btn_forget_password, R.id.login_button_join, R.id.login_button_login, R.id.tvAdlogin})
    public void goSubPage(View v) {
        switch (v.getId()) {
            case R.id.btn_forget_password:
                new ActionSheetDialog(LoginActivity.this)
                        .builder()
                        .setTitle("")
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(true)
                        .setBottomTextColor(ActionSheetDialog.SheetItemColor.Blue)
                        .addSheetItem(new String[]{getResources().getString(R.string.reset_password_email),
                                        getResources().getString(R.string.reset_password_mobile)},
                                ActionSheetDialog.SheetItemColor.BLACK, new ActionSheetDialog.OnSheetItemClickListener() {

                                    @Override
                                    public void onClick(int which) {
                                        // Sheet item 1 opens the forgot-password web page and item
                                        // 2 opens RetrievePasswordActivity. Any other value does
                                        // nothing.
                                        if (which == 1) {
                                            toForgetPasswordActivity();
                                        } else if (which == 2) {
                                            Intent intent = new Intent(LoginActivity.this, RetrievePasswordActivity.class);
                                            startActivity(intent);
                                        }

                                    }
                                }).show();
                break;
            case R.id.login_button_join:
                // Logs an analytics event, then replaces this screen with LoginJoinActivity.
                MobclickAgent.onEvent(this,"Boot_joinMeeting");
                toJoinMeetingActivity();
                break;
            case R.id.login_button_login:
                MobclickAgent.onEvent(this,"Boot_login");
                // The typed name is handed to the presenter before either login call. A non-empty
                // stored site sign selects AD login with that sign; otherwise normal login runs.
                welcomeLoginPresenter.setLoginName(getUserName());
                if (!TextUtils.isEmpty(UserCache.getInstance().getAdLoginSiteSign())) {
                    welcomeLoginPresenter.loginAD(UserCache.getInstance().getAdLoginSiteSign());
                } else {
                    welcomeLoginPresenter.login();
                }

                break;
            case R.id.tvAdlogin:
                // Opens the AD-login dialog with type 2, the value clickadLoginYes checks for.
                DialogUtil.adLoginDialog(this, 2, this);
                break;
        }

    }

    public String getVersion() {
        return MDMUtils.getVersion(LoginActivity.this, getPackageName());
    }

    @Override
    public void isShowBindDialog(final String loginName, final String password) {
        // Shows the bind-phone dialog with this activity as its listener and passes on the
        // credentials it was given.
        DialogUtil.bindPhone(this, this, loginName,password);
    }

    /**
     * Carries the credentials to BindMobileActivity under the extras userName and passWord.
     */
    @Override
    public void isBindMobileSuccess(final String loginName, final String password) {
        Intent intent = new Intent(this, BindMobileActivity.class);
        intent.putExtra("userName", loginName);
        intent.putExtra("passWord", password);
        startActivity(intent);
    }

    /**
     * Completes a pending AD site check started in clickadLoginYes. The saved sign is applied and
     * the dialog closed only when the presenter confirms an AD site and a dialog is waiting;
     * otherwise the dialog stays open.
     */
    @Override
    public void checkSiteSignAD(boolean isADType) {
        if (isADType) {
            if (signADDialog != null) {
                refreshUserpwdHint(signADData);
                signADDialog.dismiss();
            }
        }
    }

    /**
     * Both inputs are trimmed, so leading and trailing spaces never reach the presenter.
     */
    @Override
    public String getUserName() {
        return et_userName.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        return et_Password.getText().toString().trim();
    }

    @Override
    public void toLoginActivity() {
    }

    /**
     * Passes urlJoinMeeting=false and finishes this activity, so it is removed from the back stack
     * once home opens.
     */
    @Override
    public void toHomeActivity() {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("urlJoinMeeting", false);
        startActivity(intent);
        Log.d("checkVersion","loginActivity to home  false");
        finish();
    }

    /**
     * Opens the forgot-password page, built from the stored base URL, through ACTION_VIEW.
     */
    public void toForgetPasswordActivity() {
        Intent intent = new Intent();
        intent.setData(Uri.parse(UserCache.getInstance().getBaseUrl() + "/virtualuser/password/forget"));
        intent.setAction(Intent.ACTION_VIEW);
        startActivity(intent);
    }

    public void toJoinMeetingActivity() {
        Intent intent = new Intent(this, LoginJoinActivity.class);
        startActivity(intent);
        // Finishing here means backing out of the join screen does not return to this login
        // screen.
        finish();
    }

    @Override
    public String getHint_login_name_or_key() {
        return hint_login_name_or_key;
    }

    @Override
    public String getResponse_login_error() {
        return response_login_error;
    }

    @Override
    public String getLoginFailedThreeTimes() {
        return loginFailedThreeTimes;
    }

    /**
     * Shows a dialog only when the remind level is exactly "strong" and UserCache does not report
     * isUpdate. Title and message use the Chinese or English fields by language. The dialog is
     * type 1, the value clickYes acts on.
     */
    @Override
    public void showUpdateSuccess(VersionModel response) {
        if (!TextUtils.isEmpty(response.getRemindLevel()) && response.getRemindLevel().equals("strong")) {
            String updatetitle = LocalUtil.isLanguageZH() ? response.getUpdatetitle() : response.getUpdatetitleEN();
            String updateMessage = LocalUtil.isLanguageZH() ? response.getUpdateMessage() : response.getUpdateMessageEN();
            if (UserCache.getInstance().isUpdate()) {
                return;
            }
            DialogUtil.updateVersion(this, 1, this, updatetitle, updateMessage);
        }
    }

    /**
     * No-op: this screen takes no action on this presenter callback.
     */
    @Override
    public void loginInfoByUserAndSite(LoginInfoMode loginInfo) {

    }

    @Override
    public void checkMeetingEndTimeSuccess() {

    }

    /**
     * The site sign and dialog held between clickadLoginYes and checkSiteSignAD. They keep the
     * last non-empty attempt until a new one replaces them.
     */
    String signADData;
    Dialog signADDialog;

    @Override
    public void loginFailedExpired() {
        // Reports an expired login through showInfo with code 407 and the bound message.
        showInfo(407, login_failed_expired);
    }

    @Override
    public void isFirstChangepassword() {
    }

    @Override
    public void urlStartMeetingLoginFail(String message) {
        ToastUtil.show(message);
    }

    @Override
    public void clickYes(int type) {
        // Type 1, the update dialog, opens the presenter's update URL through ACTION_VIEW.
        if (type == 1) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(welcomeLoginPresenter.getVersionModel().getUpdateUrl()));
            startActivity(intent);
        }
    }

    @Override
    public void clickadLoginYes(int type, String siteSign, Dialog adLoginDialog) {
        // An empty sign turns AD mode off at once with no server check, stores the empty sign and
        // closes the dialog. A non-empty sign is sent for validation and held with its dialog
        // until checkSiteSignAD answers. siteSign must not be null, because equals is called on
        // it.
        if (type == 2) {
            if (siteSign.equals("")) {
                UserCache.getInstance().setAdLoginSiteSign(siteSign);
                et_userName.setHint(getResources().getString(R.string.hint_login_name));
                et_Password.setHint(getResources().getString(R.string.hint_login_key));
                tvForgetPwd.setVisibility(View.GONE);
                adLoginDialog.dismiss();
            } else {
                welcomeLoginPresenter.checkSiteSignAD(siteSign);
                signADData = siteSign;
                signADDialog = adLoginDialog;
            }
        }
    }

    /**
     * Stores the sign and sets the matching hints, the same choice onResume makes. An empty or
     * null sign restores the normal-login hints.
     */
    private void refreshUserpwdHint(String siteSign) {
        UserCache.getInstance().setAdLoginSiteSign(siteSign);
        if (TextUtils.isEmpty(siteSign)) {
            et_userName.setHint(getResources().getString(R.string.hint_login_name));
            et_Password.setHint(getResources().getString(R.string.hint_login_key));
            tvForgetPwd.setVisibility(View.GONE);
        } else {
            et_userName.setHint(getResources().getString(R.string.hint_login_name_ad));
            et_Password.setHint(getResources().getString(R.string.hint_login_key_ad));
            tvForgetPwd.setVisibility(View.GONE);
        }
    }

    /**
     * When true, pausing the screen shows a warning and starts AlarmService. A first press of back
     * or home clears it beforehand.
     */
    private boolean needAlarm;

    @Override
    protected void onPause() {
        if (needAlarm) {
            // The toast warns that the login screen has been covered. AlarmService is then
            // started, before the normal pause handling.
            Toast.makeText(getApplicationContext(), "您的登陆界面被覆盖，请确认登陆环境是否安全", Toast.LENGTH_SHORT).show();
            Intent startAlarmService = new Intent(LoginActivity.this, AlarmService.class);
            startService(startAlarmService);
        }
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            // Only the initial key-down (repeat count 0) clears the flag, so leaving by back or
            // home skips the warning in onPause.
            if (event.getRepeatCount() == 0) {
                needAlarm = false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only the about item is handled. Returning false reports the click as not consumed.
        int id = item.getItemId();
        if(id ==R.id.item_about){
            Intent intent =new Intent(this,AboutActivity.class);
            startActivity(intent);
        }
        return false;
    }

    /**
     * LoginView also declares the meeting-check callbacks; this screen takes no action on them.
     */
    @Override
    public void checkMeetingInfoNotOpen(String meetTime) {
    }

    @Override
    public void checkMeetingNumberSuccess(boolean isExist) {
    }

    @Override
    public void confInfoBymeetingNumber(MeetingInfo info) {
    }

    @Override
    public void showToastMeetingIsExpire(String tip) {
    }
}

/*
 * Callbacks that WelcomeLoginPresenter drives. A few getters give it the typed password and the
 * localized hint and error texts for its toasts. The other methods receive results: opening home
 * or login, update data, the bind prompt, the AD site check, expiry and meeting end-time checks.
 */
package cn.priridex.dcclouds.module.login.presenter;

import cn.priridex.dcclouds.model.LoginInfoMode;
import cn.priridex.dcclouds.model.VersionModel;
import cn.priridex.dcclouds.module.home.present.JoinView;

public interface LoginView extends JoinView {

    String getUserName();

    String getPassword();

    String getHint_login_name_or_key();

    String getResponse_login_error();

    String getLoginFailedThreeTimes();

    void toHomeActivity();

    void toLoginActivity();

    void showUpdateSuccess(VersionModel versionModel);

    void isShowBindDialog(String loginName, String password);

    void checkSiteSignAD(boolean isADType);

    void loginFailedExpired();

    void isFirstChangepassword();

    void loginInfoByUserAndSite(LoginInfoMode loginInfo);

    void checkMeetingEndTimeSuccess();

    void urlStartMeetingLoginFail(String message);
}

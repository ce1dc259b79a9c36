/*
 * Builds AlertDialogs on a given activity for AD login, mobile binding, version updates, plain
 * tips and meetings owned by another user. Most go through one private helper that shows a title,
 * a message, an OK button with an optional callback and an optional Cancel button. The AD login
 * dialog builds its own input view and stays open after OK. Each confirm calls a listener
 * interface, passing a type or the values the caller supplied.
 */
package cn.priridex.dcclouds.common.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import cn.priridex.dcclouds.R;
import cn.priridex.dcclouds.common.app.UserCache;
import cn.priridex.dcclouds.common.interfaces.DialogADLoginClickListener;
import cn.priridex.dcclouds.common.interfaces.DialogBindMobileListener;
import cn.priridex.dcclouds.common.interfaces.DialogOneButtonClickListener;
import cn.priridex.dcclouds.common.interfaces.DialogUpdateClickListener;

public class DialogUtil {

    /**
     * A null yes listener makes OK only close the dialog; cancel decides whether a Cancel button
     * that just closes is added.
     */
    private static void show(Activity activity, String title, String message, DialogInterface.OnClickListener yes, boolean cancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, yes);
        if (cancel) {
            builder.setNegativeButton(android.R.string.cancel, null);
        }
        builder.show();
    }

    /**
     * AD登录：输入站点标识，确定后交给clickadLoginYes，由调用方决定是否关闭
     */
    public static void adLoginDialog(Activity activity, final int type, final DialogADLoginClickListener listener) {
        final EditText siteSign = new EditText(activity);
        siteSign.setHint(R.string.hint_site_sign);
        // Prefilled with the last saved site sign, or empty when none was saved.
        siteSign.setText(UserCache.getInstance().getAdLoginSiteSign());
        // The positive listener is null here and replaced below, because a listener set through
        // the builder closes the dialog on every click.
        final AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(R.string.ad_login).setView(siteSign)
                .setPositiveButton(android.R.string.ok, null).setNegativeButton(android.R.string.cancel, null).show();
        // getButton returns the button only after show, so this must follow the show call.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text may be empty; any check belongs to the listener.
                listener.clickadLoginYes(type, siteSign.getText().toString().trim(), dialog);
            }
        });
    }

    /**
     * 未绑定手机号，确定后去绑定
     */
    public static void bindPhone(Activity activity, final DialogBindMobileListener listener, final String loginName, final String password) {
        show(activity, null, activity.getString(R.string.bind_mobile_tip), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Hands back the credentials captured when the dialog was built.
                listener.isBindMobileSuccess(loginName, password);
            }
        }, true);
    }

    public static void updateVersion(Activity activity, final int type, final DialogUpdateClickListener listener, String title, String message) {
        // Cancel is offered, so the update can be declined without calling the listener.
        show(activity, title, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.clickYes(type);
            }
        }, true);
    }

    public static void tipDialog(Activity activity, String message) {
        // With no callback and no Cancel, OK only closes the dialog.
        show(activity, null, message, null, false);
    }

    public static void showInfoDialog(Activity activity, String message) {
        // Shows the same dialog as tipDialog.
        tipDialog(activity, message);
    }

    /**
     * 会议不属于当前登录用户，确定回调clickYes(6)
     */
    public static void loginOtherUserDialog(Activity activity, String message, final DialogOneButtonClickListener listener) {
        // Cancel is offered and only closes the dialog.
        show(activity, null, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.clickYes(6);
            }
        }, true);
    }
}

/*
 * Base activity that binds ButterKnife views whenever a layout id is set and supplies a lazily
 * created loading dialog, toast-based info and error display, and a focus listener that hides an
 * EditText hint.
 */
package cn.priridex.dcclouds.module.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import cn.priridex.common.util.ToastUtil;
import cn.priridex.dcclouds.R;

public class BaseActivity extends Activity implements BaseView {

    private ProgressDialog loadingDialog;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding right after inflation lets subclasses use annotated views as soon as
        // setContentView returns.
        ButterKnife.bind(this);
    }

    /**
     * Empty hook for subclasses to override.
     */
    protected void initLogic() {
    }

    @Override
    public void showLoadingDialog() {
        // One dialog per activity, created on first use and reused afterwards.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage(getString(R.string.loading));
        }
        // Showing a dialog on a finishing activity can fail with a window token error, so it is
        // skipped.
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void dismissLoadingDialog() {
        // Does nothing when no dialog was made or it is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 提示信息，code为提示类别
     */
    public void showInfo(int code, String message) {
        // code is ignored; every message shows as a short toast.
        ToastUtil.show(message);
    }

    /**
     * 错误提示，401为网络不可用
     */
    public void showError(int code, String title, String message) {
        // title is ignored; any code other than 401 shows message as given.
        ToastUtil.show(code == 401 ? getString(R.string.network_error) : message);
    }

    /**
     * 获得焦点时隐藏提示，失去焦点时恢复
     */
    public View.OnFocusChangeListener onFocusChangeListener(final String hint) {
        // The listener casts its view to EditText, so attach it only to EditText views; with hint
        // "Name", gaining focus clears the hint and losing focus restores "Name".
        return new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ((EditText) v).setHint(hasFocus ? "" : hint);
            }
        };
    }
}

/*
 * Builds a focusable popup with one row per saved meeting number of a given type, read from
 * PririDexSDKUtils. Picking a row stores the number in the shared singleton, closes the popup and
 * calls popwindowClick, after which the caller reads it back through getMeetingNumber. Each
 * dismissal calls refreshHistoryImg, so a pick triggers both callbacks.
 */
package cn.priridex.dcclouds.common.view.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prj.sdk.util.StringUtil;

import cn.priridex.dcclouds.common.interfaces.PopwindowClickListener;
import cn.priridex.dcclouds.common.util.PririDexSDKUtils;

/**
 * 历史会议号列表
 */
public class PopwindowUtil {

    private static final PopwindowUtil mInstance = new PopwindowUtil();
    /**
     * Last picked number; it keeps its value across popups until another pick.
     */
    private String meetingNumber;

    public static PopwindowUtil getmInstance() {
        return mInstance;
    }

    public String getMeetingNumber() {
        return meetingNumber;
    }

    public PopupWindow showSelectNumberPopupWindow(Activity activity, int width, final PopwindowClickListener listener, int type) {
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        // Width comes from the caller and height wraps the rows; the popup is returned unshown, so
        // the caller positions and shows it.
        final PopupWindow popupWindow = new PopupWindow(list, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        for (final String number : PririDexSDKUtils.getInstance(activity).getMeetingIdToSP(type)) {
            // Skips the empty leading entry of the split history, so with no history the popup has
            // no rows.
            if (StringUtil.isEmpty(number)) {
                continue;
            }
            TextView item = new TextView(activity);
            item.setText(number);
            item.setTextColor(Color.BLACK);
            item.setTextSize(18);
            item.setPadding(24, 16, 24, 16);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    meetingNumber = number;
                    // dismiss runs the dismiss listener, so refreshHistoryImg fires before
                    // popwindowClick.
                    popupWindow.dismiss();
                    listener.popwindowClick();
                }
            });
            list.addView(item);
        }
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                listener.refreshHistoryImg();
            }
        });
        return popupWindow;
    }
}

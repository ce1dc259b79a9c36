/*
 * Gives a view a custom long-press delay: pressing schedules the listener on the given Handler
 * after longClickTime milliseconds, and lifting or cancelling removes the pending run.
 */
package cn.priridex.dcclouds.common.view;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

/**
 * 自定义长按时间：按住超过longClickTime毫秒才回调
 */
public class LongClickUtils {

    public static void setLongClick(final Handler handler, final View view, final long longClickTime,
                                    final View.OnLongClickListener listener) {
        final Runnable longClick = new Runnable() {
            @Override
            public void run() {
                listener.onLongClick(view);
            }
        };
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Removing any pending run first makes a second press restart the delay
                        // instead of firing twice.
                        handler.removeCallbacks(longClick);
                        handler.postDelayed(longClick, longClickTime);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        handler.removeCallbacks(longClick);
                        break;
                }
                // Returning true consumes every touch, so the view's own click and long-click
                // handling no longer sees these events; moving the finger away does not cancel the
                // timer.
                return true;
            }
        });
    }
}

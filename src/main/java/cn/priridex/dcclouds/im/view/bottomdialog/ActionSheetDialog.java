/*
 * Builds a bottom-anchored dialog of stacked text rows with a chained API. builder creates the
 * layout, the dialog and a Cancel row, and must be called before the other setters because they
 * use the fields it creates. Items are inserted just above Cancel, an optional title goes on top,
 * and show displays the dialog. Tapping an item reports its number and closes the dialog; Cancel
 * only closes it.
 */
package cn.priridex.dcclouds.im.view.bottomdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 底部弹出的选项列表，选项从1开始编号
 */
public class ActionSheetDialog {

    public enum SheetItemColor {
        Blue("#037BFF"), BLACK("#000000");

        private final int color;

        SheetItemColor(String color) {
            // Parsed once into an ARGB int when the constant is built.
            this.color = Color.parseColor(color);
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private final Context context;
    private Dialog dialog;
    private LinearLayout content;
    private TextView cancel;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        // Created first and kept as a field so items can be inserted before it and its color
        // changed later.
        cancel = item(context.getString(android.R.string.cancel), SheetItemColor.Blue);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        content.addView(cancel);
        dialog = new Dialog(context);
        dialog.setContentView(content);
        // Anchors the dialog window at the bottom of the screen.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        return this;
    }

    private TextView item(String text, SheetItemColor color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color.color);
        view.setTextSize(18);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 32, 0, 32);
        return view;
    }

    public ActionSheetDialog setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            TextView view = item(title, SheetItemColor.BLACK);
            view.setTextColor(Color.GRAY);
            // Index 0 puts the title above every row; gray replaces the black set by item.
            content.addView(view, 0);
        }
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancelable) {
        // Before builder, dialog is null and this call throws NullPointerException.
        dialog.setCancelable(cancelable);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog setBottomTextColor(SheetItemColor color) {
        cancel.setTextColor(color.color);
        return this;
    }

    public ActionSheetDialog addSheetItem(String[] items, SheetItemColor color, final OnSheetItemClickListener listener) {
        for (int i = 0; i < items.length; i++) {
            // Numbering restarts for each addSheetItem call: two calls of two items each both
            // report 1 and 2.
            final int which = i + 1;
            TextView view = item(items[i], color);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before the dialog is dismissed.
                    listener.onClick(which);
                    dialog.dismiss();
                }
            });
            // Inserting at Cancel's current index keeps Cancel last: with a title at 0 and Cancel
            // at 1, the first item goes to 1 and Cancel moves to 2.
            content.addView(view, content.indexOfChild(cancel));
        }
        return this;
    }

    public void show() {
        dialog.show();
    }
}

/*
 * Stand-in for com.hb.dialog's MyAlertDialog (not served by the package registries reached here): only the members
 * this app calls, written from those callers. The views are made in code.
 */
package com.hb.dialog.myDialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A dialog with a title, a message and up to two buttons; a button closes the dialog, then calls its listener. */
public class MyAlertDialog {
    private final Context context;
    private Dialog dialog;
    private TextView txtTitle;
    private TextView txtMsg;
    private Button btnPositive;
    private Button btnNegative;

    public MyAlertDialog(Context context) {
        this.context = context;
    }

    public MyAlertDialog builder() {
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        txtTitle = new TextView(context);
        txtTitle.setTextSize(18);
        txtMsg = new TextView(context);
        txtMsg.setPadding(0, padding, 0, padding);
        LinearLayout buttons = new LinearLayout(context);
        btnNegative = new Button(context);
        btnPositive = new Button(context);
        LinearLayout.LayoutParams half = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        buttons.addView(btnNegative, half);
        buttons.addView(btnPositive, half);
        btnNegative.setVisibility(View.GONE);
        btnPositive.setVisibility(View.GONE);
        root.addView(txtTitle);
        root.addView(txtMsg);
        root.addView(buttons);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        return this;
    }

    public MyAlertDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public MyAlertDialog setTitle(String title) {
        txtTitle.setText(title);
        return this;
    }

    public MyAlertDialog setMsg(String msg) {
        txtMsg.setText(msg);
        return this;
    }

    public MyAlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        return setButton(btnPositive, text, listener);
    }

    public MyAlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        return setButton(btnNegative, text, listener);
    }

    private MyAlertDialog setButton(Button button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClick(v);
            }
        });
        return this;
    }

    public Button getPositiveButton() {
        return btnPositive;
    }

    public Button getNegativeButton() {
        return btnNegative;
    }

    public void show() {
        dialog.show();
    }
}

// Stand-in for the CircleProgressDialog library, which is not served here: a plain dialog with a
// spinning progress circle and a line of text, in the colours given.
package com.syd.oden.circleprogressdialog.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class CircleProgressDialog {

    private final Dialog dialog;
    private final ProgressBar progressBar;
    private final TextView textView;

    public CircleProgressDialog(Context context) {
        dialog = new Dialog(context);
        progressBar = new ProgressBar(context);
        textView = new TextView(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(progressBar);
        layout.addView(textView);
        dialog.setContentView(layout);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    /**
     * The circle's size in dp.
     */
    public void setDialogSize(int size) {
        int px = (int) (size * progressBar.getResources().getDisplayMetrics().density);
        progressBar.setLayoutParams(new LinearLayout.LayoutParams(px, px));
    }

    public void setProgressColor(int color) {
        progressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void changeTextColor(int color) {
        textView.setTextColor(color);
    }

    public void showDialog() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}

/*
 * Shows, in a scroll view, one text snapshot of StatReporter's recorded events, with one record
 * per line through each record's toString. The snapshot is taken when the window is built, so
 * events recorded later appear only in a new window.
 */
package com.uc.videoflow.business.debugtools;

import android.content.Context;
import android.widget.ScrollView;
import android.widget.TextView;

import com.uc.framework.DefaultWindow;
import com.uc.framework.WindowCallbacks;
import com.wa.base.wa.StatReporter;

/** Shows the statistics events recorded in this run, oldest first. */
public final class LogWindow extends DefaultWindow {
    public LogWindow(Context context, WindowCallbacks callbacks) {
        super(context, callbacks);
        ScrollView scrollView = new ScrollView(context);
        TextView textView = new TextView(context);
        StringBuilder sb = new StringBuilder();
        for (StatReporter.Record record : StatReporter.getRecordedEvents()) {
            sb.append(record).append('\n');
        }
        textView.setText(sb.toString());
        scrollView.addView(textView);
        contentLayer.addView(scrollView, getContentLayoutParams());
    }
}

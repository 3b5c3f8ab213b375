/*
 * Builds the push settings form lazily, the first time its view is requested, and caches it. While
 * building, it creates each input, spinner and checkbox through the dialog's factory methods and
 * stores them in the dialog's fields. Those fields stay null until then, and the dialog and
 * channel listener reach the widgets through them. Rows stack vertically: a centred title, five
 * labelled text inputs, the style and channel spinners, then four checkboxes.
 */
package com.uc.videoflow.business.debugtools;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.auto.theme.ATTextView;
import com.uc.framework.auto.theme.ThemeColor;
import com.uc.framework.ui.widget.dialog.DialogContent;
import com.uc.videoflow.R;

import java.util.ArrayList;

final class PushSettingsView
        implements DialogContent
{

    private LinearLayout view;
    /**
     * The owning dialog, whose fields receive every widget built here.
     */
    final PushSettingsDialog dialog;

    PushSettingsView(PushSettingsDialog pushsettingsdialog)
    {
        dialog = pushsettingsdialog;
        view = null;
    }

    /**
     * Each row fills the width and wraps its height. Its left and right margins are equal and come
     * from one dimension.
     */
    private static ViewGroup.LayoutParams createRowParams()
    {
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(-1, -2);
        layoutparams.leftMargin = (int)ThemeUtil.getDimensionSize(R.dimen.upgrade_uc_mobile_style1_dialog_body_left_or_right_margin);
        layoutparams.rightMargin = layoutparams.leftMargin;
        return layoutparams;
    }

    @Override
    public final View getView()
    {
        // The layout is built once. Later calls return the cached layout together with its widgets
        // and any text already entered.
        if (view == null)
        {
            view = new LinearLayout(dialog.mContext);
            view.setBackgroundColor((new ThemeColor("default_white")).getColor());
            // 1 is LinearLayout.VERTICAL. The 17 used for the title is Gravity.CENTER, applied
            // both to its text and to its place in the frame.
            view.setOrientation(1);
            FrameLayout titleFrame = new FrameLayout(dialog.mContext);
            ATTextView titleView = new ATTextView(dialog.mContext);
            titleView.setText(ThemeUtil.getStringById(R.string.test_push_setting));
            titleView.setGravity(17);
            titleView.setTextColorName("default_black");
            titleView.setTextSize(0, (int)ThemeUtil.getDimensionSize(R.dimen.upgrade_uc_mobile_style1_dialog_title_text_size));
            FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(-2, -2);
            titleParams.gravity = 17;
            titleFrame.addView(titleView, titleParams);
            LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(-1, -2);
            frameParams.topMargin = (int)ThemeUtil.getDimensionSize(R.dimen.upgrade_uc_mobile_style1_dialog_title_top_margin);
            view.addView(titleFrame, frameParams);
            dialog.titleInput = dialog.createEditText();
            view.addView(dialog.createLabeledRow(ThemeUtil.getStringById(R.string.push_title), dialog.titleInput), createRowParams());
            dialog.tickerInput = dialog.createEditText();
            view.addView(dialog.createLabeledRow(ThemeUtil.getStringById(R.string.push_ticker), dialog.tickerInput), createRowParams());
            dialog.contentInput = dialog.createEditText();
            view.addView(dialog.createLabeledRow(ThemeUtil.getStringById(R.string.push_content), dialog.contentInput), createRowParams());
            dialog.urlInput = dialog.createEditText();
            view.addView(dialog.createLabeledRow(ThemeUtil.getStringById(R.string.push_url), dialog.urlInput), createRowParams());
            dialog.startTimeInput = dialog.createEditText();
            // 2 is InputType.TYPE_CLASS_NUMBER, so the start time field takes numeric input.
            dialog.startTimeInput.setInputType(2);
            view.addView(dialog.createLabeledRow(ThemeUtil.getStringById(R.string.push_start_time), dialog.startTimeInput), createRowParams());
            // The adapter wraps styleList itself, so the channel listener's in-place refills show
            // up after notifyDataSetChanged.
            dialog.styleSpinner = dialog.createSpinner(dialog.styleList);
            // The row is kept so that the channel listener can hide it when a channel has no sound
            // channels.
            dialog.styleRow = dialog.createLabeledRow(ThemeUtil.getStringById(R.string.push_style), dialog.styleSpinner);
            view.addView(dialog.styleRow, createRowParams());
            // Spinner entries are channel names in list order, so a spinner position is also an
            // index into dialog.channels.
            ArrayList channelNames = new ArrayList();
            for (int i = 0; i < dialog.channels.size(); i++)
            {
                channelNames.add(((PushConfig)dialog.channels.get(i)).channel);
            }
            dialog.channelSpinner = dialog.createSpinner(channelNames);
            // The spinner reports its initial selection through this listener, which fills the
            // form from the first channel.
            dialog.channelSpinner.setOnItemSelectedListener(new ChannelSelectListener(this));
            view.addView(dialog.createLabeledRow(ThemeUtil.getStringById(R.string.push_channel), dialog.channelSpinner), createRowParams());
            dialog.soundBox = dialog.createCheckBox(ThemeUtil.getStringById(R.string.push_sound));
            view.addView(dialog.soundBox, createRowParams());
            dialog.fgNotifyBox = dialog.createCheckBox(ThemeUtil.getStringById(R.string.fg_notify));
            view.addView(dialog.fgNotifyBox, createRowParams());
            dialog.bgNotifyBox = dialog.createCheckBox(ThemeUtil.getStringById(R.string.bg_notify));
            view.addView(dialog.bgNotifyBox, createRowParams());
            dialog.unactiveNotifyBox = dialog.createCheckBox(ThemeUtil.getStringById(R.string.unactive_notify));
            view.addView(dialog.unactiveNotifyBox, createRowParams());
        }
        return view;
    }

    @Override
    public final void refresh()
    {
        // Builds the view first if it does not exist yet, then requests a redraw.
        getView().invalidate();
    }
}

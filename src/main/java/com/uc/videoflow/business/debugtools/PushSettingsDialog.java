/*
 * Presents a form for editing and sending a test push over one of several channels. The dialog
 * keeps every form widget as a field, but PushSettingsView creates those widgets when its view is
 * first built. ChannelSelectListener loads the chosen channel's PushConfig into the widgets, and
 * collectConfig writes them back into that same config's JSON. The returned config is the list
 * entry itself, so collected values stay in that channel's template.
 */
package com.uc.videoflow.business.debugtools;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.uc.base.util.text.StringUtils;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.CheckBox;
import com.uc.framework.ui.widget.EditText;
import com.uc.framework.ui.widget.TextView;
import com.uc.framework.ui.widget.dialog.DialogBuilder;
import com.uc.prefs.PrefsStore;
import com.uc.videoflow.R;
import com.uc.framework.ui.widget.dialog.CustomDialog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class PushSettingsDialog extends CustomDialog
{

    CheckBox bgNotifyBox;
    ArrayList channels;
    Spinner channelSpinner;
    EditText contentInput;
    PushConfig currentConfig;
    CheckBox fgNotifyBox;
    EditText startTimeInput;
    Spinner styleSpinner;
    LinearLayout styleRow;
    /**
     * Backs the style spinner's adapter. It is refilled in place on each channel change and never
     * replaced.
     */
    ArrayList styleList = new ArrayList();
    CheckBox unactiveNotifyBox;
    EditText urlInput;
    CheckBox soundBox;
    EditText tickerInput;
    EditText titleInput;
    PushSettingsView contentView;

    public PushSettingsDialog(Context context, ArrayList channels)
    {
        super(context);
        this.channels = channels;
        // channels must hold at least one PushConfig, because the first one is read here as the
        // starting selection.
        currentConfig = (PushConfig)this.channels.get(0);
        CustomDialog builder = this;
        if (contentView == null)
        {
            contentView = new PushSettingsView(this);
        }
        builder.addCustomContent(contentView, new LinearLayout.LayoutParams((int)ThemeUtil.getDimensionSize(R.dimen.upgrade_uc_mobile_style1_dialog_image_width), -2));
        addButtons(16, 0).setButtonTexts(ThemeUtil.getStringById(R.string.dialog_yes_text), ThemeUtil.getStringById(R.string.dialog_no_text));
    }

    LinearLayout createLabeledRow(String label, View content)
    {
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(0);
        // Labels get a fixed width of 200 pixels so the fields of all rows line up. The field
        // takes the rest of the row (-1 is MATCH_PARENT, and orientation 0 is horizontal).
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(200, -2);
        TextView labelView = new TextView(mContext);
        labelView.setTextColor(ThemeManager.getInstance().theme.getColor("default_black"));
        labelView.setTextSize(13F);
        labelView.setText(label);
        row.addView(labelView, labelParams);
        row.addView(content, new LinearLayout.LayoutParams(-1, -2));
        return row;
    }

    Spinner createSpinner(ArrayList items)
    {
        Spinner spinner = new Spinner(mContext);
        spinner.setAdapter(new ArrayAdapter(mContext, android.R.layout.simple_spinner_item, items));
        spinner.setBackgroundDrawable(null);
        return spinner;
    }

    CheckBox createCheckBox(String text)
    {
        CheckBox box = new CheckBox(mContext);
        box.setText(text);
        box.setTextColor(ThemeManager.getInstance().theme.getColor("default_black"));
        box.setTextSize(13F);
        return box;
    }

    EditText createEditText()
    {
        EditText input = new EditText(mContext);
        input.setMaxLines(3);
        input.setTextSize(12F);
        return input;
    }

    /**
     * Returns null when the stored token this channel needs is empty. Otherwise it returns the
     * current config with the form copied into its JSON.
     */
    public final PushConfig collectConfig()
    {
        PushConfig pushconfig;
        try
        {
            pushconfig = null;
            currentConfig.json.put("title", titleInput.getText().toString());
            currentConfig.json.put("ticker", tickerInput.getText().toString());
            currentConfig.json.put("content", contentInput.getText().toString());
            currentConfig.json.put("url", urlInput.getText().toString());
            // The style spinner's position is used as an index into the config's styles list. When
            // styles is null or too short, no style is written.
            if (currentConfig.styles != null && currentConfig.styles.size() > styleSpinner.getSelectedItemPosition())
            {
                currentConfig.json.put("style", currentConfig.styles.get(styleSpinner.getSelectedItemPosition()));
            }
            // The text is parsed with -1 as the fallback, which matches the constructor's unset
            // value.
            currentConfig.startTime = StringUtils.parseInt(startTimeInput.getText().toString(), -1);
            // The template must already hold notification and attrs objects. A missing one throws
            // here and stops the copying.
            JSONObject notification = currentConfig.json.getJSONObject("notification");
            notification.put("fg", fgNotifyBox.isChecked() ? 1 : 0);
            notification.put("bg", bgNotifyBox.isChecked() ? 1 : 0);
            notification.put("unactive", unactiveNotifyBox.isChecked() ? 1 : 0);
            JSONObject attrs = currentConfig.json.getJSONObject("attrs");
            // For this one channel name, the stored push token goes into attrs and no sound flag
            // is written. Every other channel uses the stored device id and also records the sound
            // box.
            if ("xiaomi".equalsIgnoreCase(currentConfig.channel))
            {
                String token = PrefsStore.getStringValue("miToken");
                // no push token stored yet
                if (StringUtils.isEmpty(token))
                {
                    return pushconfig;
                }
                attrs.put("miToken", token);
            } else
            {
                String token = PrefsStore.getStringValue("device_id");
                // The sound flag is written only after this check, so a missing device id returns
                // null and leaves sound unchanged.
                if (StringUtils.isEmpty(token))
                {
                    return pushconfig;
                }
                attrs.put("deviceToken", token);
                currentConfig.json.put("sound", soundBox.isChecked() ? 1 : 0);
            }
        }
        catch (JSONException e)
        {
            // a malformed template still yields the values set so far
        }
        pushconfig = currentConfig;
        return pushconfig;
    }
}

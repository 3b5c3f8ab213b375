/*
 * Fills the push settings form whenever a channel is picked in its spinner. The picked position
 * indexes the dialog's channel list, and that entry becomes the dialog's current config. Its sound
 * channel list, JSON text fields and notification flags are then copied into the widgets the
 * dialog holds. Those widgets are created when the dialog's content view is built, so that view
 * must exist before this runs.
 */
package com.uc.videoflow.business.debugtools;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import org.json.JSONException;
import org.json.JSONObject;

final class ChannelSelectListener
        implements AdapterView.OnItemSelectedListener
{
    final PushSettingsView owner;

    ChannelSelectListener(PushSettingsView pushsettingsview)
    {
        owner = pushsettingsview;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id)
    {
        // Positions at or past the end of the channel list are ignored, and the form keeps its
        // previous contents.
        if (position < owner.dialog.channels.size())
        {
            owner.dialog.currentConfig = (PushConfig)owner.dialog.channels.get(position);
            PushSettingsDialog pushsettingsdialog = owner.dialog;
            try
            {
                // The style spinner's adapter wraps this same list, so the list is cleared and
                // refilled in place rather than replaced. A null soundChannels leaves it empty.
                pushsettingsdialog.styleList.clear();
                if (pushsettingsdialog.currentConfig.soundChannels != null)
                {
                    pushsettingsdialog.styleList.addAll(pushsettingsdialog.currentConfig.soundChannels);
                }
                if (pushsettingsdialog.styleList.size() > 0)
                {
                    // 0 is View.VISIBLE and 8 is View.GONE, so an empty list hides the whole style
                    // row. The adapter is only told about new entries while the row is shown.
                    pushsettingsdialog.styleRow.setVisibility(0);
                    ((ArrayAdapter)pushsettingsdialog.styleSpinner.getAdapter()).notifyDataSetChanged();
                } else
                {
                    pushsettingsdialog.styleRow.setVisibility(8);
                }
                // A key missing from json fills its field with an empty or unset value, so no
                // field keeps the previous channel's value.
                pushsettingsdialog.titleInput.setText(pushsettingsdialog.currentConfig.json.optString("title"));
                pushsettingsdialog.tickerInput.setText(pushsettingsdialog.currentConfig.json.optString("ticker"));
                pushsettingsdialog.contentInput.setText(pushsettingsdialog.currentConfig.json.optString("content"));
                pushsettingsdialog.urlInput.setText(pushsettingsdialog.currentConfig.json.optString("url"));
                pushsettingsdialog.startTimeInput.setText(pushsettingsdialog.currentConfig.json.optString("startTime"));
                // The sound box is hidden for this one channel name, compared case-insensitively.
                // For every other channel it is shown and checked only when the JSON sound value
                // is exactly 1; a missing key reads as 0.
                if ("xiaomi".equalsIgnoreCase(pushsettingsdialog.currentConfig.channel))
                {
                    pushsettingsdialog.soundBox.setVisibility(8);
                } else
                {
                    pushsettingsdialog.soundBox.setVisibility(0);
                    pushsettingsdialog.soundBox.setChecked(pushsettingsdialog.currentConfig.json.optInt("sound") == 1);
                }
                // A template with no notification object gets an empty one here, so all three
                // boxes below come out unchecked.
                JSONObject notification = pushsettingsdialog.currentConfig.json.has("notification")
                        ? pushsettingsdialog.currentConfig.json.getJSONObject("notification") : new JSONObject();
                pushsettingsdialog.fgNotifyBox.setChecked(notification.optInt("fg") == 1);
                pushsettingsdialog.bgNotifyBox.setChecked(notification.optInt("bg") == 1);
                pushsettingsdialog.unactiveNotifyBox.setChecked(notification.optInt("unactive") == 1);
            }
            catch (JSONException jsonexception)
            {
                return;
            }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView parent)
    {
    }
}

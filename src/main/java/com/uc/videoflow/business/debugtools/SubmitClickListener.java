/*
 * Sends the values behind every checked child of every group as one command when submit is
 * clicked. Values are collected in group order, then in selection order.
 */
package com.uc.videoflow.business.debugtools;

import android.view.View;

import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventMessage;

import java.util.ArrayList;

final class SubmitClickListener
        implements android.view.View.OnClickListener
{
    final DebugWindow owner;

    SubmitClickListener(DebugWindow debugwindow)
    {
        owner = debugwindow;
    }

    @Override
    public final void onClick(View view)
    {
        ArrayList values = new ArrayList();
        ArrayList groups = owner.groups;
        int groupCount = groups.size();
        for (int i = 0; i < groupCount; i++)
        {
            ChannelGroup group = (ChannelGroup)groups.get(i);
            int selectedCount = group.selected.size();
            if (selectedCount > 0)
            {
                ArrayList selected = group.selected;
                for (int j = 0; j < selectedCount; j++)
                {
                    String key = (String)selected.get(j);
                    String value;
                    // A key missing from valueMap, or mapped to null or an empty string, adds
                    // nothing. Two keys with the same value add that value twice.
                    if (group.valueMap.containsKey(key))
                    {
                        value = group.valueMap.get(key);
                    } else
                    {
                        value = "";
                    }
                    if (value != null && value.length() > 0)
                    {
                        values.add(value);
                    }
                }

            }
        }

        // Nothing is sent when no value survives. Otherwise the list goes to the event sink under
        // command 502, and the pooled message is recycled straight after, so the handler must not
        // keep it past the call.
        if (values.size() > 0)
        {
            EventMessage message = EventMessage.obtain();
            message.put(EventKeys.DATA_LIST, values);
            owner.eventSink.onCommand(502, message, null);
            message.recycle();
        }
    }
}

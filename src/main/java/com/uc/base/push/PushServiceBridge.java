/*
 * sendCommand packs a command number and optional extras into an intent that starts this service;
 * onStartCommand unpacks them, and handleCommand acts on the number. The settings, the start time,
 * the push id and the on/off flag all go into the single "push_service_settings" preferences file,
 * while message commands are passed to the PushClient singleton. Numbers with no case are ignored.
 */
package com.uc.base.push;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;

import com.uc.base.push.client.PushClient;
import com.uc.base.push.client.PushMessage;
import com.uc.base.system.context.AppContext;
import com.uc.base.util.assistant.ExceptionReporter;

/**
 * The service side of the push channel. Commands arrive as intents carrying
 * "key_push_process_msg": 1 push settings, 4 a message for the push channel, 5 start,
 * 26 the push id, 27 push on/off. Settings are kept in the service's preferences.
 */
public final class PushServiceBridge extends Service {
    public static final String KEY_COMMAND = "key_push_process_msg";
    static final String PREFS = "push_service_settings";

    public static void sendCommand(int command, Bundle data) {
        Context context = AppContext.getApplicationContext();
        // Before the application context is set, commands are dropped silently.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, PushServiceBridge.class);
        intent.putExtra(KEY_COMMAND, command);
        if (data != null) {
            // The data keys travel flat in the same extras as KEY_COMMAND, so handleCommand sees
            // the command number among them too.
            intent.putExtras(data);
        }
        try {
            // startService can throw; the failure is reported and that command is lost.
            context.startService(intent);
        } catch (Throwable e) {
            ExceptionReporter.onCaughtException();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // A missing command number reads as -1, which falls to the default branch.
            handleCommand(this, intent.getIntExtra(KEY_COMMAND, -1), intent.getExtras());
        }
        // The service is not restarted after its process is killed, so commands are not replayed.
        return START_NOT_STICKY;
    }

    static void handleCommand(Context context, int command, Bundle extras) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        switch (command) {
            case 1: {
                if (extras == null) {
                    return;
                }
                SharedPreferences.Editor editor = prefs.edit();
                // Only Boolean and String extras are stored, each under its own key; others, such
                // as the Integer command number, are skipped. For example,
                // {key_push_process_msg=1, sound=true, tag="x"} stores sound and tag only.
                for (String key : extras.keySet()) {
                    Object value = extras.get(key);
                    if (value instanceof Boolean) {
                        editor.putBoolean(key, (Boolean) value);
                    } else if (value instanceof String) {
                        editor.putString(key, (String) value);
                    }
                }
                editor.apply();
                break;
            }
            case 4: {
                // The message is a Parcelable under "pushMessage"; when it is absent, nothing is
                // sent.
                PushMessage message = extras == null ? null : (PushMessage) extras.getParcelable("pushMessage");
                if (message != null) {
                    PushClient.getInstance().sendMessage(message);
                }
                break;
            }
            case 5:
                // Start only records the current time in milliseconds.
                prefs.edit().putLong("started_time", System.currentTimeMillis()).apply();
                break;
            case 26:
                if (extras != null) {
                    // A missing "id" extra makes putString receive null, which removes the stored
                    // id.
                    prefs.edit().putString("id", extras.getString("id")).apply();
                }
                break;
            case 27:
                if (extras != null) {
                    // getBoolean gives false when "on" is missing, so the flag is switched off.
                    prefs.edit().putBoolean("on", extras.getBoolean("on")).apply();
                }
                break;
            default:
                break;
        }
    }
}

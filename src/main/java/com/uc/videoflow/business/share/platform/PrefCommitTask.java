/*
 * Writes each key/value pair of a PrefStore into the private "shr_plf_pref" SharedPreferences
 * through one editor, then commits it, skipping pairs whose key or value is null.
 * ShareAccountManager posts it to its worker-looper handler for sessions whose platform id is not
 * 0.
 */
package com.uc.videoflow.business.share.platform;

import android.content.SharedPreferences;

import com.uc.base.util.temp.DisplayUtil;

final class PrefCommitTask implements Runnable {
    final PrefStore pairs;
    final ShareAccountManager owner;

    PrefCommitTask(ShareAccountManager manager, PrefStore pairs){
        this.owner = manager;
        this.pairs = pairs;
    }

    @Override
    public final void run() {
        SharedPreferences preferences = this.owner.mContext.getSharedPreferences("shr_plf_pref", 0);
        SharedPreferences.Editor editor = preferences.edit();

        for(int i = 0; i < this.pairs.size(); ++i) {
            String key = this.pairs.getKey(i);
            String value = this.pairs.getValue(key);
            if (key != null && value != null) {
                editor.putString(key, value);
            }
        }

        DisplayUtil.commitEditor(editor);
    }
}

/*
 * Resolves four build settings (bid, channel, btype, bmode) and serves them by key. In the process
 * where cacheEnabled is true they are cached in memory; other processes read them back from
 * PrefsStore. The first getConfigString call with an empty cache tries an encrypted JSON file in
 * the config directory. If that fails, it reads a bid from a one-shot browser config file, then
 * config.ini, then a bundled encrypted JSON, and finally writes the result to the config-directory
 * file so the next start takes the first path. Every accepted value passes through putConfigValue,
 * which writes both the preference and the map.
 */
package com.uc.videoflow;

import android.text.TextUtils;

import com.uc.base.system.context.ContextManager;
import com.uc.base.util.assistant.ErrorHandler;
import com.uc.base.util.crypto.CryptoUtil;
import com.uc.base.util.file.FileUtil;
import com.uc.base.util.temp.IoUtils;
import com.uc.base.util.text.StringUtil;
import com.uc.framework.resources.ResourceFile;
import com.uc.framework.resources.ResourceUtils;
import com.uc.path.PathManager;
import com.uc.prefs.PrefsStore;
import com.uc.util.ProcessUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigLoader {
    /**
     * Bid read from the browser config file, with any query part cut off. It is set only in
     * getConfigString's fallback path and is used by loadConfigIni and the bundled-JSON step to
     * replace a bid of 999.
     */
    private String configBid;
    /**
     * Decided once, when the singleton is built, so ContextManager must already hold the
     * application context by then. When false, getConfigString skips all loading and getValue
     * reads PrefsStore instead of configValues.
     */
    private boolean cacheEnabled = ProcessUtil.isMainProcess(ContextManager.getApplicationContext());

    /**
     * Setting name to value, filled only by putConfigValue; its emptiness is what lets
     * getConfigString start loading.
     */
    private HashMap configValues = new HashMap();

    public static ConfigLoader getInstance() {
        return InstanceHolder.getInstance();
    }

    private ConfigLoader() {
    }

    /**
     * Holder idiom: INSTANCE is built when this class is first initialised, on the first
     * getInstance call, and JVM class initialisation runs only once even with concurrent callers.
     */
    public static final class InstanceHolder {
        private static final ConfigLoader INSTANCE = new ConfigLoader();

        public static ConfigLoader getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Reads back the file getConfigString writes. Returns true only when the file exists, reads
     * non-empty, decrypts non-empty and parses as JSON. Missing keys come back from optString as
     * empty strings, so a parsed {} still counts as success and stops every fallback.
     */
    private boolean loadConfigFile() {
        if (new File(PathManager.getConfigDir() + "configinfo").exists()) {
            InputStream input = new ResourceFile(PathManager.getConfigDir() + "configinfo").getInputStream();
            byte[] data = ResourceUtils.readAll(input);
            if (data != null && data.length > 0) {
                data = CryptoUtil.decrypt(data, CryptoUtil.DEFAULT_KEY);
                if (data != null && data.length > 0) {
                    String json = new String(data);

                    try {
                        JSONObject object = new JSONObject(json);
                        this.putConfigValue("bid", object.optString("bid"));
                        this.putConfigValue("channel", object.optString("channel"));
                        this.putConfigValue("btype", object.optString("btype"));
                        this.putConfigValue("bmode", object.optString("bmode"));
                        return true;
                    } catch (JSONException e) {
                        // A parse failure returns false, so the caller moves on to the fallback
                        // sources.
                        ErrorHandler.onError();
                    }
                }
            }
        }

        return false;
    }

    /**
     * Parses key=value lines of the bundled SSight/config.ini; the key ch is stored as channel,
     * and other keys are ignored. A later line for the same key overwrites an earlier one.
     */
    private void loadConfigIni() {
        InputStream inputStream = new ResourceFile("SSight/config.ini").getInputStream();
        if (inputStream != null) {
            InputStreamReader streamReader = null;
            BufferedReader bufferedReader = null;

            try {
                streamReader = new InputStreamReader(inputStream, "utf-8");
                bufferedReader = new BufferedReader(streamReader);

                while (true) {
                    String line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    }

                    // split keeps only the text between the first and second '=': bid=12=3 stores
                    // 12, and bid= yields one part (trailing empty strings are dropped), so that
                    // line is skipped.
                    String[] parts = line.split("=");
                    if (parts != null && parts.length >= 2) {
                        if ("bid".equals(parts[0])) {
                            // a placeholder bid of 999 is replaced by the one taken from the browser config
                            if (StringUtil.isNotEmpty(this.configBid) && "999".equals(parts[1])) {
                                this.putConfigValue("bid", this.configBid);
                                // Skips the plain store below so the placeholder does not
                                // overwrite the browser bid just stored.
                                continue;
                            }

                            this.putConfigValue("bid", parts[1]);
                        } else if ("ch".equals(parts[0])) {
                            this.putConfigValue("channel", parts[1]);
                        } else if ("btype".equals(parts[0])) {
                            this.putConfigValue("btype", parts[1]);
                        } else if ("bmode".equals(parts[0])) {
                            this.putConfigValue("bmode", parts[1]);
                        }
                    }
                }
            } catch (Exception e) {
                // Any read or decoding error ends parsing; values stored from earlier lines stay
                // in place.
                ErrorHandler.onError();
            } finally {
                // Closed outermost first; closeQuietly lets each close run even if an earlier one
                // failed.
                IoUtils.closeQuietly(bufferedReader);
                IoUtils.closeQuietly(streamReader);
                IoUtils.closeQuietly(inputStream);
            }
        }
    }

    /**
     * Returns the first eight characters of a fixed twelve-character string.
     */
    public static String getBuildSeq() {
        String buildTime = "170301194820";
        return buildTime.substring(0, 8);
    }

    /**
     * Only the four known keys are accepted, each written to its own PrefsStore entry and then to
     * configValues. An empty or unknown key is dropped, so configValues never holds any other key.
     */
    private void putConfigValue(String key, String value) {
        byte handled = 0;
        if (!TextUtils.isEmpty(key)) {
            if ("bid".equals(key)) {
                PrefsStore.setStringValue("969158FB3F5FBFB5C11888CFDB6D9F6A", value);
                handled = 1;
            } else if ("channel".equals(key)) {
                PrefsStore.setStringValue("F92E161FD470912665334DB58D74F8F3", value);
                handled = 1;
            } else if ("btype".equals(key)) {
                PrefsStore.setStringValue("F97AAFB9D11BFEFA042AF4BB6B526AA8", value);
                handled = 1;
            } else if ("bmode".equals(key)) {
                PrefsStore.setStringValue("85B48F09B3FB99840B95733ADD354342", value);
                handled = 1;
            }

            if (handled != 0) {
                this.configValues.put(key, value);
            }

        }
    }

    public final String getString(final String key) {
        // Same result as getConfigString.
        return getConfigString(key);
    }

    /**
     * Returns the value for key, never null: unknown keys and missing values come back as empty
     * strings. Loading runs only when cacheEnabled is true, the map is empty and loadConfigFile
     * fails. After a load the map is normally non-empty, so later calls go straight to getValue.
     */
    public final String getConfigString(final String key) {
        String value;
        // Short-circuit order: loadConfigFile is only attempted when the cache is on and still
        // empty.
        if (this.cacheEnabled && this.configValues.size() <= 0 && !this.loadConfigFile()) {
            // One-shot source: once it exists, the file is deleted after the read attempt, whether
            // decryption and parsing succeeded or not.
            String configPath = ResourceFile.getRootDir() + "/SSight/browser_configinfo";
            File file = new File(configPath);
            if (file.exists()) {
                InputStream input = new ResourceFile(configPath).getInputStream();
                byte[] data = ResourceUtils.readAll(input);
                byte[] decrypted;
                if (data != null && data.length > 0) {
                    decrypted = CryptoUtil.decrypt(data, CryptoUtil.DEFAULT_KEY);
                    if (decrypted != null && decrypted.length > 0) {
                        String json = new String(decrypted);

                        try {
                            JSONObject object = new JSONObject(json);
                            this.configBid = object.optString("bid");
                            if (StringUtil.isNotEmpty(this.configBid)) {
                                // The query is cut only when '?' is past the first character:
                                // "123?x=1" becomes "123", while "?x=1" is kept whole.
                                int queryStart = this.configBid.indexOf("?");
                                if (queryStart > 0) {
                                    this.configBid = this.configBid.substring(0, queryStart);
                                }
                            }
                        } catch (JSONException e) {
                            ErrorHandler.onError();
                        } finally {
                            file.delete();
                        }
                    } else {
                        file.delete();
                    }
                } else {
                    file.delete();
                }
            }

            // Runs whether or not the browser file existed. The bundled JSON below is read only
            // when config.ini stored nothing at all.
            loadConfigIni();
            if (this.configValues.size() <= 0) {
                InputStream input = new ResourceFile("SSight/config/configinfo").getInputStream();
                byte[] data = ResourceUtils.readAll(input);
                if (data != null && data.length > 0) {
                    data = CryptoUtil.decrypt(data, CryptoUtil.DEFAULT_KEY);
                    if (data != null && data.length > 0) {
                        String json = new String(data);

                        try {
                            JSONObject object = new JSONObject(json);
                            // Same placeholder rule as in loadConfigIni: a bundled bid of 999
                            // gives way to the browser bid when one was found.
                            if (StringUtil.isNotEmpty(this.configBid) && "999".equals(object.optString("bid"))) {
                                this.putConfigValue("bid", this.configBid);
                            } else {
                                this.putConfigValue("bid", object.optString("bid"));
                            }

                            this.putConfigValue("channel", object.optString("channel"));
                            this.putConfigValue("btype", object.optString("btype"));
                            this.putConfigValue("bmode", object.optString("bmode"));
                        } catch (JSONException e) {
                            ErrorHandler.onError();
                        }
                    }
                }
            }

            // persist the resolved values so later starts can read them directly
            String configInfoPath = PathManager.getConfigDir() + "configinfo";
            // Written only when absent, so a file that exists but failed to load is left as it is.
            // putOpt skips null values, so a key never stored is left out; if nothing was stored
            // the file holds {}, and the next loadConfigFile then stores four empty strings.
            if (!new File(configInfoPath).exists()) {
                File configFile = FileUtil.createFile(configInfoPath);
                JSONObject object = new JSONObject();
                FileOutputStream fileOutputStream = null;
                try {
                    object.putOpt("bid", this.getValue("bid"));
                    object.putOpt("channel", this.getValue("channel"));
                    object.putOpt("btype", this.getValue("btype"));
                    object.putOpt("bmode", this.getValue("bmode"));
                    byte[] data = object.toString().getBytes();
                    // Same CryptoUtil key the readers above use, so loadConfigFile can decrypt
                    // what is written here.
                    data = CryptoUtil.encrypt(data, CryptoUtil.DEFAULT_KEY);
                    if (data != null && data.length > 0) {
                        fileOutputStream = new FileOutputStream(configFile);
                        fileOutputStream.write(data);
                    }
                } catch (Exception e) {
                    ErrorHandler.onError();
                } finally {
                    IoUtils.closeQuietly(fileOutputStream);
                }
            }
        }

        // getValue can return null for a key never stored in cached mode; nullToEmpty turns that
        // into an empty string.
        value = this.getValue(key);
        value = StringUtil.nullToEmpty(value);
        new StringBuilder("getConfigString key : ").append(StringUtil.nullToEmpty(key)).append(" value : ")
                .append(StringUtil.nullToEmpty(value));
        return value;
    }

    // outside the cached mode the values are read back from the preferences
    private String getValue(final String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        } else {
            String value;
            if ("bid".equals(key)) {
                // In cached mode a key never stored yields null; only the PrefsStore branches
                // default to an empty string. Each key reads the same preference entry that
                // putConfigValue writes.
                if (this.cacheEnabled) {
                    value = (String) this.configValues.get(key);
                } else {
                    value = PrefsStore.getStringOrDefault("969158FB3F5FBFB5C11888CFDB6D9F6A", "");
                }
            } else if ("channel".equals(key)) {
                if (this.cacheEnabled) {
                    value = (String) this.configValues.get(key);
                } else {
                    value = PrefsStore.getStringOrDefault("F92E161FD470912665334DB58D74F8F3", "");
                }
            } else if ("btype".equals(key)) {
                if (this.cacheEnabled) {
                    value = (String) this.configValues.get(key);
                } else {
                    value = PrefsStore.getStringOrDefault("F97AAFB9D11BFEFA042AF4BB6B526AA8", "");
                }
            } else if ("bmode".equals(key)) {
                if (this.cacheEnabled) {
                    value = (String) this.configValues.get(key);
                } else {
                    value = PrefsStore.getStringOrDefault("85B48F09B3FB99840B95733ADD354342", "");
                }
            } else {
                value = "";
            }

            return value;
        }
    }
}

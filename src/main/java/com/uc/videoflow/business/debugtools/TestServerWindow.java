/*
 * Shows server addresses and parameters as editable rows sorted into named groups, picked from a
 * spinner, and writes edits back to the address provider or the parameter store. The constructor
 * builds a save button on the title bar, the spinner and an item container, then starts
 * LoadConfigTask as its last step. On the main thread, its onPostExecute reads a key_list of
 * display names and a data array of groups, taken from the fetched text or, if that is unusable,
 * from built-in JSON. groupNames and groupEntries are filled side by side, so a spinner position
 * maps to a label and the label to its entries. showGroup draws one EntryView per entry, and
 * saveChanges reads back only the rows on screen.
 */
package com.uc.videoflow.business.debugtools;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.uc.framework.BaseWindow;
import com.uc.framework.WindowCallbacks;
import com.uc.framework.ui.widget.Button;
import com.uc.framework.ui.widget.EditText;
import com.uc.framework.ui.widget.titlebar.DefaultTitleBar;
import com.uc.framework.resources.ThemeManager;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.base.util.text.StringUtils;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.config.ServerAddressProvider;
import com.uc.param.UcParamService;
import com.uc.videoflow.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 测试服务器地址编辑窗口
 */
public final class TestServerWindow extends BaseWindow {

    final int mMode = 0;
    /**
     * Spinner labels in display order, and also the adapter's backing list: position i shows the
     * group whose entries are groupEntries.get(groupNames.get(i)), and additions appear once
     * notifyDataSetChanged is called.
     */
    ArrayList groupNames = new ArrayList();
    /**
     * Maps each config key to its display name from key_list; being linked, it keeps key_list
     * order, which buildCurrentGroup follows when listing current values.
     */
    private LinkedHashMap keyNames = new LinkedHashMap();
    /**
     * Group label to its List of Entry; showGroup draws only while this map has exactly as many
     * keys as groupNames has labels.
     */
    HashMap groupEntries = new HashMap();
    private Spinner groupSpinner;
    private ArrayAdapter groupAdapter;
    LinearLayout itemContainer;
    Handler restartHandler = new RestartHandler(this);
    /**
     * Keys for which this provider has a default address are read and written through it; all
     * other keys go through dataStore.
     */
    ServerAddressProvider serverConfig = ServerAddressProvider.getInstance();

    /**
     * Parameter store for keys without a default address; only keys already in its params map are
     * shown or changed, and changes are persisted with save().
     */
    UcParamService dataStore = UcParamService.getInstance();

    public TestServerWindow(Context context, WindowCallbacks windowConfig) {
        super(context, windowConfig);

        setTitle(ThemeUtil.getStringById(R.string.test_server_data));

        // Pins the save button to the right edge of the title bar, centred vertically, with the
        // setting item margin on its right.
        RelativeLayout.LayoutParams rightButtonParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rightButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rightButtonParams.rightMargin = (int) ThemeUtil.getDimensionSize(R.dimen
                .setting_item_margin);
        Button saveBtn = new Button(getContext());
        saveBtn.setText(ThemeUtil.getStringById(R.string.test_save));
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension resource, already in pixels, is
        // used as is without scaling.
        saveBtn.setTextSize(0, (int) ThemeUtil.getDimensionSize(R.dimen.setting_item_text_size_2));
        saveBtn.setTextColor(ThemeManager.getInstance().theme.getColor("default_yellow"));
        saveBtn.setBackgroundDrawable(null);
        saveBtn.setOnClickListener(new SaveClickListener(this));
        ((DefaultTitleBar) titleBar).addView(saveBtn, rightButtonParams);

        // The adapter wraps groupNames itself rather than a copy, so groups added later need only
        // notifyDataSetChanged, not a new adapter.
        groupAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, groupNames);
        groupSpinner = new Spinner(getContext());
        groupSpinner.setAdapter(groupAdapter);
        groupSpinner.setPadding(0, 50, 0, 0);
        groupSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this));

        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(50, 0, 50, 0);
        content.addView(groupSpinner);
        itemContainer = new LinearLayout(getContext());
        itemContainer.setOrientation(LinearLayout.VERTICAL);
        itemContainer.setPadding(0, 50, 0, 0);
        content.addView(itemContainer);

        contentContainer.addView(content, getContentLayoutParams());

        // Loading starts only after the adapter, spinner and itemContainer exist, since
        // onPostExecute fills and refreshes them.
        new LoadConfigTask().execute();
    }

    /** The title bar that the save button sits in; its back closes the window. */
    @Override
    protected View createTitleBar() {
        // The title bar action is turned into a synthetic back key-up event, so leaving the window
        // goes through the same onBackKey path as the hardware back key.
        return new DefaultTitleBar(getContext(), action -> onBackKey(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK)));
    }

    /**
     * 从本地获取各配置项的当前值。需要先加载配置项名称。
     */
    final void buildCurrentGroup() {
        ArrayList entries = new ArrayList();
        // Snapshot of the keys dataStore holds, used to decide which keys without a default
        // address are listed.
        Set k = dataStore.params.keySet();
        Set<String> strings = keyNames.keySet();
        // For each key in keyNames order: a key with a default address shows serverConfig's
        // current address, a key known only to dataStore shows its stored value, and a key known
        // to neither is left out of the group.
        for (String key : strings) {
            String address = serverConfig.getDefaultAddress(key);
            if (address != null) {
                entries.add(new Entry(((String) keyNames.get(key)), key, serverConfig.getAddress(key)));
            } else if (k.contains(key)) {
                entries.add(new Entry(((String) keyNames.get(key)), key, dataStore.get(key)));
            }
        }

        // The current-values label is added to groupNames only once, but its entry list is
        // replaced on every call; calling again after a save refreshes the values without a
        // duplicate spinner label.
        String curValGroupName = ThemeUtil.getStringById(R.string.test_server_cur_data);
        if (!groupNames.contains(curValGroupName)) {
            groupNames.add(curValGroupName);
        }
        groupEntries.put(curValGroupName, entries);
    }

    /**
     * 显示所选分组的配置项
     */
    static void showGroup(TestServerWindow owner, int position) {
        // Old rows are removed before the check below, so when the check fails the container is
        // left empty.
        owner.itemContainer.removeAllViews();
        // The size match holds when every loaded group has a distinct type; if two groups share a
        // type, the map has one key fewer than the list and nothing is drawn.
        if (owner.groupEntries != null && owner.groupEntries.size() > 0 && position <= owner.groupEntries.size()
                && owner.groupEntries.size() == owner.groupNames.size()) {
            for (Entry entry : (List<Entry>) owner.groupEntries.get(owner.groupNames.get(position))) {
                // EntryView is an inner class, so owner.new binds each row to this window and its
                // keyNames.
                owner.itemContainer.addView(owner.new EntryView(owner.getContext(), entry));
            }
        }
    }

    /**
     * 保存编辑后的配置项
     */
    static void saveChanges(TestServerWindow owner) {
        // Collects address overrides for keys that have a default address; the boolean from
        // config.save() below decides whether a restart follows.
        ServerAddressConfig config = new ServerAddressConfig();
        Set k = owner.dataStore.params.keySet();
        boolean changed = false;
        // Walks only the rows currently shown, so only the selected group's entries can be saved
        // on each press.
        for (int i = 0; i < owner.itemContainer.getChildCount(); i++) {
            View view = owner.itemContainer.getChildAt(i);
            if (view != null && view instanceof TestServerWindow.EntryView) {
                TestServerWindow.EntryView entryView = (TestServerWindow.EntryView) view;
                // The typed text is written into the Entry object, which is the same one held in
                // groupEntries, so the group keeps the edited value even when nothing is saved.
                entryView.entry.mValue = entryView.valueEdit.getText().toString();
                TestServerWindow.Entry entry = entryView.entry;
                String address = owner.serverConfig.getDefaultAddress(entry.mKey);
                if (address != null) {
                    // 检测地址是否有脏数据，如果没有则还原
                    if (entry.mValue.equals(owner.serverConfig.getDefaultAddress(entry.mKey))) {
                        // A value equal to the default removes any override config holds for the
                        // key; any other value is stored as an override, and either change marks
                        // config dirty.
                        if (config.addresses.containsKey(entry.mKey)) {
                            config.addresses.remove(entry.mKey);
                            config.dirty = true;
                        }
                    } else {
                        config.addresses.put(entry.mKey, entry.mValue);
                        config.dirty = true;
                    }
                } else if (k != null && k.contains(entry.mKey) && !entry.mValue.equals(owner.dataStore.get(entry.mKey))) {
                    owner.dataStore.put(entry.mKey, entry.mValue);
                    changed = true;
                }
            }
        }

        // The store is saved once after all rows are read, not once per key.
        if (changed) {
            owner.dataStore.save();
        }

        // config.save() runs on every press; when it returns true, the restart path is taken and
        // the parameter-only success toast and refresh are skipped.
        boolean needRestart = config.save();

        if (needRestart) {
            Toast.makeText(owner.getContext(), ThemeUtil.getStringById(R.string.save_success_and_restart),
                    Toast.LENGTH_SHORT).show();
            // Message 0 is delivered to restartHandler 3000 ms after the toast is shown.
            owner.restartHandler.sendEmptyMessageDelayed(0, 3000);
        } else {
            if (changed) {
                Toast.makeText(owner.getContext(), ThemeUtil.getStringById(R.string.save_success), Toast.LENGTH_SHORT)
                        .show();
                // Rebuilds the current-values group so it holds the saved values; the rows on
                // screen are not redrawn here.
                owner.buildCurrentGroup();
            } else {
                // Reached when no parameter changed and config.save() returned false, for example
                // when every typed value matched what was already stored.
                Toast.makeText(owner.getContext(), ThemeUtil.getStringById(R.string.save_failed), Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////

    /**
     * 从服务器加载配置数据
     */
    private final class LoadConfigTask extends AsyncTask {

        @Override
        protected final Object doInBackground(Object[] params) {
            // Runs off the main thread; the result goes to onPostExecute, which treats it as the
            // response text.
            return HttpHelper
                    .get(HttpHelper.testServer("http://config-stub.example:8024/test_server_setting"));
        }

        /**
         * doInBackground完成后在主线程调用
         */
        @Override
        protected final void onPostExecute(Object value) {
            String result = (String) value;
            int t = 0;

            // 未获取到数据时使用内置配置
            {
                // isF marks the fetched text as unusable: empty, or not parseable as a JSON object
                // once tabs are removed.
                boolean isF = StringUtils.isEmpty(result);
                if (!isF) {
                    try {
                        // Parsed only as a check and the object is discarded; the same text is
                        // parsed again below.
                        new JSONObject(result.replaceAll("\t", ""));
                    } catch (Exception e) {
                        isF = true;
                    }
                }

                // On failure the built-in JSON replaces result, in the same shape the parser below
                // expects.
                if (isF) {
                    StringBuffer sb = new StringBuffer();

                    {

                        // Layout: key_list pairs each key with a display name; each data entry has
                        // a type, used as the spinner label, and an items array of key and value
                        // pairs, one per row.
                        sb.append("" +
                                "{\n" +
                                "	\"key_list\":[\n" +
                                " 				{\n" +
                                "					\"name\":\"主Dispatch\",\n" +
                                "					\"key\":\"MainDispAddr\"\n" +
                                "				},\n" +
                                " 				{\n" +
                                "					\"name\":\"信息流服务器\",\n" +
                                "					\"key\":\"infoflow_server_url_master\"\n" +
                                "				},\n" +
                                " 				{\n" +
                                "					\"name\":\"自媒体服务器\",\n" +
                                "					\"key\":\"wm_server_url_master\"\n" +
                                "				},\n" +
                                " 				{\n" +
                                "					\"name\":\"wa服务器\",\n" +
                                "					\"key\":\"wa_address\"\n" +
                                "				}\n" +
                                "	],\n" +
                                "	\"data\":[\n" +
                                "		{\n" +
                                "			\"type\":\"正式环境\",\n" +
                                "			\"items\":[\n" +
                                " 				{\n" +
                                "					\"key\":\"MainDispAddr\",\n" +
                                "					\"value\":\"http://dispatch.example:80\"\n" +
                                "				},\n" +
                                " 				{\n" +
                                "					\"key\":\"infoflow_server_url_master\",\n" +
                                "					\"value\":\"http://feed.example/iflow/api/v1/\"\n" +
                                "				},\n" +
                                " 				{\n" +
                                "					\"key\":\"wm_server_url_master\",\n" +
                                "					\"value\":\"http://media.example/api/v1/\"\n" +
                                "				},\n" +
                                " 				{\n" +
                                "					\"key\":\"wa_address\",\n" +
                                "					\"value\":\"https://stats.example/collect%7Cuc_param_str=frpfvecpbtbmchbilasvktsi\"\n" +
                                "				}\n" +
                                "			]\n" +
                                "		},\n" +
                                "		{\n" +
                                "			\"type\":\"预发布环境\",\n" +
                                "			\"items\":[\n" +
                                " 				{\n" +
                                "					\"key\":\"MainDispAddr\",\n" +
                                "					\"value\":\"http://dispatch.example:80\"\n" +
                                "				},\n" +
                                " 				{\n" +
                                "					\"key\":\"infoflow_server_url_master\",\n" +
                                "					\"value\":\"http://feed-staging.example/iflow/api/v1/\"\n" +
                                "				},\n" +
                                " 				{\n" +
                                "					\"key\":\"wm_server_url_master\",\n" +
                                "					\"value\":\"http://media.example/api/v1/\"\n" +
                                "				},\n" +
                                " 				{\n" +
                                "					\"key\":\"wa_address\",\n" +
                                "					\"value\":\"https://stats.example/collect%7Cuc_param_str=frpfvecpbtbmchbilasvktsi\"\n" +
                                "				}\n" +
                                "			]\n" +
                                "		},\n" +
                                "		{\n" +
                                "			\"type\":\"测试环境test.iflow\",\n" +
                                "			\"items\":[\n" +
                                " 				{\n" +
                                "					\"key\":\"MainDispAddr\",\n" +
                                "					\"value\":\"http://dispatch-qa.example:10023\"\n" +
                                "				},\n" +
                                " 				{\n" +
                                "					\"key\":\"infoflow_server_url_master\",\n" +
                                "					\"value\":\"http://feed-qa.example/iflow/api/v1/\"\n" +
                                "				},\n" +
                                " 				{\n" +
                                "					\"key\":\"wm_server_url_master\",\n" +
                                "					\"value\":\"http://media-qa.example/api/v1/\"\n" +
                                "				},\n" +
                                " 				{\n" +
                                "					\"key\":\"wa_address\",\n" +
                                "					\"value\":\"http://stats-qa.example/collect%7Cuc_param_str=frpfvecpbtbmchbilasvktsi\"\n" +
                                "				}\n" +
                                "			]\n" +
                                "		},\n" +
                                "		{\n" +
                                "			\"type\":\"测试环境test1.fe\",\n" +
                                "			\"items\":[\n" +
                                " 				{\n" +
                                "					\"key\":\"MainDispAddr\",\n" +
                                "					\"value\":\"http://dispatch-qa.example:10023\"\n" +
                                "				},\n" +
                                " 				{\n" +
                                "					\"key\":\"infoflow_server_url_master\",\n" +
                                "					\"value\":\"http://feed-qa2.example/iflow/api/v1/\"\n" +
                                "				},\n" +
                                " 				{\n" +
                                "					\"key\":\"wm_server_url_master\",\n" +
                                "					\"value\":\"http://media-qa.example/api/v1/\"\n" +
                                "				},\n" +
                                " 				{\n" +
                                "					\"key\":\"wa_address\",\n" +
                                "					\"value\":\"http://stats-qa.example/collect%7Cuc_param_str=frpfvecpbtbmchbilasvktsi\"\n" +
                                "				}\n" +
                                "			]\n" +
                                "		},\n" +
                                "		{\n" +
                                "			\"type\":\"mock地址\",\n" +
                                "			\"items\":[\n" +
                                " 				{\n" +
                                "					\"key\":\"MainDispAddr\",\n" +
                                "					\"value\":\"http://dispatch.example:80\"\n" +
                                "				},\n" +
                                " 				{\n" +
                                "					\"key\":\"infoflow_server_url_master\",\n" +
                                "					\"value\":\"http://feed-stub.example:8024/\"\n" +
                                "				},\n" +
                                " 				{\n" +
                                "					\"key\":\"wm_server_url_master\",\n" +
                                "					\"value\":\"http://media.example/api/v1/\"\n" +
                                "				},\n" +
                                " 				{\n" +
                                "					\"key\":\"wa_address\",\n" +
                                "					\"value\":\"https://stats.example/collect%7Cuc_param_str=frpfvecpbtbmchbilasvktsi\"\n" +
                                "				}\n" +
                                "			]\n" +
                                "		}\n" +
                                "	]\n" +
                                "}");
                    }

                    result = sb.toString();
                }
            }

            // 去除制表符
            result = result.replaceAll("\t", "");

            try {
                // A missing field or wrong type throws and ends parsing; names and groups added
                // before that point stay in keyNames, groupNames and groupEntries.
                JSONObject root = new JSONObject(result);
                JSONArray keyAr = root.getJSONArray("key_list");
                if (keyAr.length() > 0) {
                    // A key repeated in key_list keeps its first position but takes the later
                    // name.
                    for (t = 0; t < keyAr.length(); t++) {
                        JSONObject n = keyAr.getJSONObject(t);
                        keyNames.put(n.getString("key"), n.getString("name"));
                    }
                }

                // Runs after key_list is read and before any data group is added, so the
                // current-values group is first in groupNames and in the spinner.
                buildCurrentGroup();

                JSONArray dataAr = root.getJSONArray("data");
                if (dataAr.length() > 0) {
                    for (t = 0; t < dataAr.length(); t++) {
                        JSONObject group = dataAr.getJSONObject(t);
                        JSONArray ar = group.getJSONArray("items");
                        // A group with an empty items array is skipped and gets no spinner label.
                        if (ar.length() > 0) {
                            List<Entry> entries = new ArrayList<Entry>();
                            for (int tt = 0; tt < ar.length(); tt++) {
                                JSONObject n = ar.getJSONObject(tt);
                                if (n.has("name")) {// 自定义名字
                                    // The three-argument Entry keeps the item's own name; the
                                    // two-argument form leaves mName empty, so EntryView falls
                                    // back to the key_list name or the raw key.
                                    entries.add(new Entry(n.getString("name"), n.getString("key"), n.getString("value")));
                                } else {
                                    entries.add(new Entry(n.getString("key"), n.getString("value")));
                                }
                            }
                            // Label and entries are added together to keep groupNames and
                            // groupEntries the same size; a repeated type replaces the map value
                            // but still adds a second label.
                            groupEntries.put(group.getString("type"), entries);
                            groupNames.add(group.getString("type"));
                        }
                    }
                    // A single refresh after the loop shows every label added above in the
                    // spinner.
                    groupAdapter.notifyDataSetChanged();
                }

            } catch (Exception e) {
                // Parse errors are passed to ExceptionHandler and not rethrown, so the window
                // stays open with whatever was loaded.
                ExceptionHandler.handleException();
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////

    private final class EntryView extends LinearLayout {
        /**
         * The Entry this row edits; saveChanges copies valueEdit's text into it when save is
         * pressed.
         */
        Entry entry;
        EditText valueEdit;

        public EntryView(Context context, Entry entry) {
            super(context);
            this.entry = entry;

            LinearLayout itemLayout = this;
            itemLayout.setOrientation(LinearLayout.VERTICAL);
            TextView nameView = new TextView(getContext());
            // Label order: the entry's own name, else the key_list name for its key, else the raw
            // key; e.g. an item with key K and no name shows keyNames.get(K) if present, otherwise
            // K.
            if (StringUtils.isEmpty(this.entry.mName)) {
                if (keyNames.containsKey(this.entry.mKey)) {
                    nameView.setText(((String) keyNames.get(this.entry.mKey)));
                } else {
                    nameView.setText(this.entry.mKey);
                }
            } else {
                nameView.setText(this.entry.mName);
            }
            nameView.setTextColor(ThemeManager.getInstance().theme.getColor("default_black"));
            nameView.setPadding(0, 10, 0, 0);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the label spans the row width at its
            // natural height.
            itemLayout.addView(nameView, -1, -2);
            valueEdit = new EditText(getContext());
            valueEdit.setTextColor(ThemeManager.getInstance().theme.getColor("default_black"));
            // Starts from the value held in the Entry, which saveChanges updates, so rows drawn
            // again after a save show the saved text.
            valueEdit.setText(this.entry.mValue);
            itemLayout.addView(valueEdit, -1, -2);
        }
    }

    /**
     * One key and value row; mName starts empty, so the two-argument constructor leaves the
     * display name to EntryView.
     */
    private final class Entry {
        public String mName = "";
        public String mKey;
        public String mValue;

        public Entry(String key, String value) {
            this.mKey = key;
            this.mValue = value;
        }

        public Entry(String name, String key, String value) {
            this.mName = name;
            this.mKey = key;
            this.mValue = value;
        }
    }
}

/*
 * Builds the mock-data picker. loadGroups scans the assets once, in the constructor, into
 * ChannelGroup objects. GroupAdapter shows each group with its file names, and the child-click and
 * submit listeners get this window, so they work on the same groups list. Selection state lives in
 * each group's selected list and allSelected flag, not in the views, which only show it again on
 * each bind. Every choice maps a file name to an asset path that starts with the mock folder.
 */
package com.uc.videoflow.business.debugtools;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.framework.DefaultWindow;
import com.uc.framework.WindowCallbacks;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventListener;

import java.util.ArrayList;

/**
 * Picks mock feed data: one group per folder under the assets folder "mock", one choice per file.
 * Submit hands the chosen files to the event sink as command 502.
 */
public final class DebugWindow extends DefaultWindow {
    /**
     * The asset-relative root used both for listing and as the start of each stored path.
     */
    static final String MOCK_DIR = "mock";

    final EventListener eventSink;
    final ArrayList<ChannelGroup> groups = new ArrayList<ChannelGroup>();
    final BaseExpandableListAdapter adapter;

    public DebugWindow(Context context, WindowCallbacks callbacks, EventListener eventSink) {
        super(context, callbacks);
        this.eventSink = eventSink;
        // Groups are loaded before the adapter is attached because GroupAdapter reads the groups
        // list directly for its counts and rows.
        loadGroups(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        ExpandableListView listView = new ExpandableListView(context);
        adapter = new GroupAdapter();
        listView.setAdapter(adapter);
        listView.setOnChildClickListener(new ChildClickListener(this));
        Button submit = new Button(context);
        submit.setText(android.R.string.ok);
        submit.setOnClickListener(new SubmitClickListener(this));
        // -1 is MATCH_PARENT and -2 WRAP_CONTENT. Height 0 with weight 1 lets the list fill
        // everything above the submit button.
        root.addView(listView, new LinearLayout.LayoutParams(-1, 0, 1));
        root.addView(submit, new LinearLayout.LayoutParams(-1, -2));
        contentLayer.addView(root, getContentLayoutParams());
    }

    private void loadGroups(Context context) {
        try {
            // AssetManager.list returns both files and folders. A top-level name with nothing
            // under it, whether a plain file or an empty folder, yields no entries and is skipped
            // below.
            String[] dirs = context.getAssets().list(MOCK_DIR);
            if (dirs == null) {
                return;
            }
            for (String dir : dirs) {
                String[] files = context.getAssets().list(MOCK_DIR + "/" + dir);
                if (files == null || files.length == 0) {
                    continue;
                }
                ChannelGroup group = new ChannelGroup(dir);
                for (String file : files) {
                    // The key is the file name shown in the list and the value is the asset path;
                    // for example, file feed.json in folder home maps to mock/home/feed.json.
                    group.add(file, MOCK_DIR + "/" + dir + "/" + file);
                }
                groups.add(group);
            }
        } catch (java.io.IOException e) {
            // A failed listing drops any groups already read, so the window shows an empty list
            // rather than a partial one.
            groups.clear();
        }
    }

    /**
     * Group and child ids are their plain positions, which is why hasStableIds reports false.
     */
    final class GroupAdapter extends BaseExpandableListAdapter {
        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return groups.get(groupPosition).keys.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return groups.get(groupPosition).keys.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            ChannelGroup group = groups.get(groupPosition);
            // A trailing " *" marks a group whose allSelected flag is set; for example, "home"
            // becomes "home *".
            view.setText(group.allSelected ? group.name + " *" : group.name);
            return view;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent) {
            // A recycled row is reused only when it is a LinearLayout, and its CheckedTextView is
            // found again by the id set when the row was built.
            LinearLayout row = convertView instanceof LinearLayout ? (LinearLayout) convertView : null;
            CheckedTextView text;
            if (row == null) {
                row = new LinearLayout(parent.getContext());
                text = new CheckedTextView(parent.getContext());
                text.setId(R.id.list_item_text_child);
                // Reads the theme's multiple-choice check box drawable. The TypedArray must be
                // recycled once the drawable has been taken.
                TypedArray indicator = parent.getContext().obtainStyledAttributes(
                        new int[]{android.R.attr.listChoiceIndicatorMultiple});
                text.setCheckMarkDrawable(indicator.getDrawable(0));
                indicator.recycle();
                row.addView(text, new LinearLayout.LayoutParams(-1, -2));
            } else {
                text = (CheckedTextView) row.findViewById(R.id.list_item_text_child);
            }
            ChannelGroup group = groups.get(groupPosition);
            String key = group.keys.get(childPosition);
            text.setText(key);
            // The check state is set on every bind because a recycled row may still carry another
            // file's state.
            text.setChecked(group.selected.contains(key));
            return row;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children must count as selectable, or taps on them never reach ChildClickListener.
            return true;
        }
    }
}

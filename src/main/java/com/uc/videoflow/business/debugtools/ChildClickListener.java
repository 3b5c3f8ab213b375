/*
 * Keeps a group's selection in step with the check rows of an expandable list. Each child click
 * flips the row's check mark and adds or removes that child's key in the group's selected list. It
 * then recomputes the group's all-selected flag and redraws the list.
 */
package com.uc.videoflow.business.debugtools;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ExpandableListView;

import com.uc.videoflow.R;

final class ChildClickListener
        implements android.widget.ExpandableListView.OnChildClickListener
{
    final DebugWindow owner;

    ChildClickListener(DebugWindow debugwindow)
    {
        owner = debugwindow;
    }

    @Override
    public final boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id)
    {
        CheckedTextView checkedView = (CheckedTextView)view.findViewById(R.id.list_item_text_child);
        checkedView.toggle();
        ChannelGroup group = owner.groups.get(groupPosition);
        if (checkedView.isChecked())
        {
            group.selected.add(group.keys.get(childPosition));
        } else
        {
            group.selected.remove(group.keys.get(childPosition));
        }
        boolean allSelected;
        // The count is compared with valueMap, not keys. For example, three map entries and three
        // selected keys give true.
        if (group.selected.size() == group.valueMap.size())
        {
            allSelected = true;
        } else
        {
            allSelected = false;
        }
        group.allSelected = allSelected;
        owner.adapter.notifyDataSetChanged();
        return true;
    }
}

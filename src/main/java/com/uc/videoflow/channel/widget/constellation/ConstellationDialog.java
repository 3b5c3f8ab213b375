/*
 * Shows a single-choice list of constellations from ConstellationTable inside a dialog, and
 * reports the choice only on confirm. The constructor builds the list and the buttons, then
 * populateList fills the adapter and preselects the entry whose name matches the given item. Row
 * taps go through ItemClickListener, which updates selectedName and selectedIndex and refreshes
 * the rows. ConfirmClickListener hands selectedName to listener and sets confirmed, while
 * CancelClickListener clears it. These package-visible fields are the state that the helper
 * listeners share with the dialog.
 */
package com.uc.videoflow.channel.widget.constellation;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.uc.base.util.temp.DisplayUtil;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.base.util.text.StringUtils;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.Button;
import com.uc.framework.ui.widget.ListViewEx;
import com.uc.framework.ui.widget.RadioButton;
import com.uc.framework.ui.widget.TextView;
import com.uc.framework.ui.widget.dialog.BaseDialog;
import com.uc.framework.ui.widget.dialog.DialogWrapper;
import com.uc.infoflow.data.core.bean.constant.constellation.ConstellationTable;
import com.uc.feed.sdk.core.model.article.ConstellationItem;
import com.uc.videoflow.R;

import java.util.ArrayList;

public final class ConstellationDialog extends DialogWrapper {
    /**
     * Receives the name chosen on confirm; it may stay null, and then confirming only closes the
     * dialog.
     */
    public OnConstellationSelectedListener listener;

    BaseDialog dialog;

    private ListViewEx listView;

    ConstellationAdapter adapter;

    /**
     * The name currently checked in the list; it starts as the preselected name and changes on
     * each row tap.
     */
    String selectedName;

    /**
     * Stays 0 when the given item's name matches no table entry, so an unknown name preselects the
     * first row.
     */
    int selectedIndex = 0;

    private String lastSelectedName;

    /**
     * True after confirm and false after cancel; it stays false if the dialog is closed another
     * way, such as a touch outside it.
     */
    boolean confirmed = false;

    public ConstellationDialog(Context context, ConstellationItem info) {
        super(context, (byte) 0);
        dialog = super.baseDialog;
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentText(ThemeUtil.getStringById(R.string.infoflow_constellation_choose_dialog_title));
        dialog.setTitle("infoflow_choose_constellation_icon.png");
        dialog.titleLayoutParams.bottomMargin = (int) ThemeUtil.getDimensionSize(R.dimen.weather_setting_title_margin_bottom);
        int listViewHeight = (int) ThemeUtil.getDimensionSize(R.dimen.weather_select_city_dialog_settingview_height);
        listView = new ListViewEx(mContext);
        adapter = new ConstellationAdapter();
        listView.setAdapter(adapter);
        // The transparent cache hint and selector, together with zero-height dividers, keep the
        // list's default highlight and lines off the rows; the radio button shows the selection
        // instead.
        listView.setCacheColorHint(0);
        listView.setDividerHeight(0);
        listView.setFadingEdgeLength(50);
        listView.setFocusable(true);
        listView.setSelector(new ColorDrawable(0));
        listView.setOnItemClickListener(new ItemClickListener(this));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, listViewHeight);
        params.setMargins(0, 0, 0, 0);
        dialog.addCustomView(Gravity.CENTER, params).addContentView(listView);
        // The buttons are created here, so their views can be looked up by id right after this and
        // given the cancel and confirm listeners.
        dialog.setTitleBar().addSingleButton();
        ((Button) dialog.findViewById(BaseDialog.cancelButtonId)).setOnClickListener(new CancelClickListener(this));
        ((Button) dialog.findViewById(BaseDialog.firstButtonId)).setOnClickListener(new ConfirmClickListener(this));
        populateList(info);
    }

    /**
     * Builds one Constellation per table entry, 12 in all, and preselects the row whose name
     * equals info's name. With null info nothing is added, the adapter stays empty and
     * selectedName stays null.
     */
    private void populateList(ConstellationItem info) {
        if (info != null) {
            ArrayList list = new ArrayList();
            // Assumes NAMES and DATES each hold at least 12 entries. If several names matched, the
            // last match would win.
            for (int i=0; i<12; i++) {
                if (StringUtils.equals(info.getName(), ConstellationTable.NAMES[i])) {
                    selectedIndex = i;
                }
                list.add(new Constellation(ConstellationTable.NAMES[i], ConstellationTable.DATES[i]));
            }
            // Example: if info's name equals NAMES[3], selectedIndex becomes 3 and selectedName
            // becomes that same name.
            selectedName = ((Constellation) list.get(selectedIndex)).name;
            lastSelectedName = selectedName;
            adapter.items = list;
            adapter.notifyDataSetChanged();
            listView.smoothScrollToPosition(selectedIndex);
        }
    }

    @Override
    public final void onThemeChange() {
        super.onThemeChange();
    }

    /**
     * Data for one row: the display name and the date text from the table.
     */
    public static final class Constellation {
        public String name;
        public String date;

        public Constellation(String name, String date) {
            this.name = name;
            this.date = date;
        }
    }

    public interface OnConstellationSelectedListener {
        public void onSelected(String name);
    }

    /**
     * Adapter over the Constellation list. Each row is a RelativeLayout holding a name, a date and
     * a right-aligned radio button, and rows are reused through convertView.
     */
    final class ConstellationAdapter extends BaseAdapter {
        /**
         * A raw list of Constellation objects, replaced as a whole by populateList and read by
         * ItemClickListener.
         */
        ArrayList items = new ArrayList();

        @Override
        public final int getCount() {
            return items.size();
        }

        @Override
        public final Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }
        
        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            ItemViews itemViews;
            // New rows are built only when no recycled view is offered; the child views are kept
            // in an ItemViews tag, so reuse needs no lookups.
            if (convertView == null) {
                itemViews = new ItemViews();
                RelativeLayout layout = new RelativeLayout(mContext) ;
                convertView = layout ;

                TextView nameText = new TextView(mContext);
                TextView dateText = new TextView(mContext);

                // The name needs a generated id because the date is laid out RIGHT_OF it.
                nameText.setId(DisplayUtil.generateViewId());
                nameText.setTextColor(ThemeManager.getInstance().theme.getColor("default_grey"));
                nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeUtil.getDimensionSize(R.dimen.dialog_item_text_size));
                RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                leftParams.addRule(RelativeLayout.ALIGN_LEFT);
                leftParams.addRule(RelativeLayout.CENTER_VERTICAL);
                leftParams.leftMargin = (int) ThemeUtil.getDimensionSize(R.dimen.novel_pay_margin_16);
                layout.addView(nameText, leftParams);

                dateText.setTextColor(ThemeManager.getInstance().theme.getColor("default_grey"));
                dateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeUtil.getDimensionSize(R.dimen.dialog_item_text_size));
                RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rightParams.addRule(RelativeLayout.RIGHT_OF, nameText.getId());
                rightParams.addRule(RelativeLayout.CENTER_VERTICAL);
                rightParams.leftMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_constellation_line_margin);
                layout.addView(dateText, rightParams);
                
                // The radio button is created through the dialog but made non-focusable and
                // non-clickable, so taps reach the list's item click instead.
                RadioButton cb = dialog.addRadioButton("", DisplayUtil.generateViewId());
                cb.setBackgroundDrawable(null);
                cb.setFocusable(false);
                cb.setClickable(false);
                cb.setFocusableInTouchMode(false);
                RelativeLayout.LayoutParams checkedParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                checkedParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                checkedParams.addRule(RelativeLayout.CENTER_VERTICAL);
                checkedParams.rightMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_constellation_line_margin);
                layout.addView(cb, checkedParams);

                layout.setLayoutParams(new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                itemViews.nameText = nameText;
                itemViews.dateText = dateText;
                itemViews.checkBox = cb;
                layout.setTag(itemViews);
            } else {
                itemViews = (ItemViews) convertView.getTag();
            }
            itemViews.nameText.setText(((Constellation) items.get(position)).name);
            itemViews.dateText.setText(((Constellation) items.get(position)).date);
            // Checks exactly the row whose name equals selectedName and unchecks the rest, which
            // also clears stale state on recycled rows; with no selection the check state is left
            // as it was.
            if (selectedName != null) {
                itemViews.checkBox.setChecked(selectedName.equals(((Constellation) items.get(position)).name));
            }
            return convertView;
        }

        final class ItemViews {
        	TextView nameText;
        	TextView dateText;
            RadioButton checkBox;
        }
    }
}

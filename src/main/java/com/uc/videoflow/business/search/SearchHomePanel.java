/*
 * A vertical search home panel: an optional hot-word grid at the top, a gray divider, and a
 * history list filled from the SearchHistory singleton. The grid is built from the
 * "search_hot_word" parameter at construction and rebuilt whenever that parameter is updated.
 * Events raised by the child panels are forwarded unchanged to the listener given to the
 * constructor.
 */
package com.uc.videoflow.business.search;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.param.UcParamService;
import com.uc.framework.resources.ThemeManager;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.business.search.history.HistoryPanel;
import com.uc.videoflow.business.search.history.SearchHistory;
import com.uc.videoflow.business.search.hotword.HotWord;
import com.uc.videoflow.business.search.hotword.HotWordGridPanel;
import com.uc.videoflow.business.search.hotword.HotWordItemView;
import com.uc.videoflow.business.search.hotword.HotWordParser;

import java.util.List;

public final class SearchHomePanel extends LinearLayout implements UcParamService.ParamListener, EventListener {
    /**
     * Receives every event from the child panels. onEvent dereferences it without a check, so it
     * must be non-null.
     */
    private EventListener listener;
    HistoryPanel historyPanel;
    private HotWordGridPanel hotWordPanel;
    private View divider;

    public SearchHomePanel(Context context, EventListener listener) {
        super(context);
        this.listener = listener;

        setOrientation(LinearLayout.VERTICAL);

        // Runs before the divider and history are added. The grid is still inserted at index 0, so
        // it always sits above them.
        updateHotWords(UcParamService.getInstance().get("search_hot_word"));

        divider = new View(getContext());
        divider.setBackgroundColor(ThemeManager.getInstance().theme.getColor("default_background_gray"));
        addView(divider, new LinearLayout.LayoutParams(-1, (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_6)));

        historyPanel = new HistoryPanel(getContext(), this);
        addView(historyPanel);

        HistoryPanel panel = historyPanel;
        List<String> items = SearchHistory.getInstance().items;
        // Assigns the SearchHistory list object itself to the adapter, then refreshes the list.
        panel.adapter.items = items;
        panel.adapter.notifyDataSetChanged();
    }

    /**
     * The grid view is created once and reused. When the parsed list is null or empty, the grid is
     * hidden and, on a first call, never attached.
     */
    private void updateHotWords(String value) {
        if (hotWordPanel == null) {
            hotWordPanel = new HotWordGridPanel(getContext(), this);
        }
        List<HotWord> hotWords = HotWordParser.parseHotWords(value);
        // If the grid was attached earlier, it stays in the layout as GONE and keeps its old
        // items.
        if (hotWords == null || hotWords.size() <= 0) {
            hotWordPanel.setVisibility(View.GONE);
            return;
        }
        HotWordGridPanel panel = hotWordPanel;
        List<HotWord> hotWords1 = hotWords;

        if (hotWords1 != null && hotWords1.size() > 0) {

            // Cleared before rebuilding so repeated updates do not stack items.
            panel.hotWordGrid.removeAllViews();
            for (int i = 0; i < hotWords1.size(); i++) {
                HotWordItemView itemView = new HotWordItemView(panel.getContext(), panel.listener);
                HotWord word = hotWords1.get(i);
                // A null entry still adds an item view, just without a word or position.
                if (word != null) {
                    itemView.hotWord = word;
                    itemView.position = i;
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
                    params.gravity = Gravity.CENTER_VERTICAL;
                    // Words with weMedia set show an avatar of size dimen_21 and get only a right
                    // margin. Other words hide the avatar, get margins on both sides and a '#'
                    // prefix, so "cats" displays as "#cats".
                    if (word.weMedia) {
                        itemView.avatarView.setVisibility(View.VISIBLE);
                        itemView.statHelper.display(word.avatar, itemView.avatarView, (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_21));
                        params.rightMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_16);
                        itemView.nameView.setLayoutParams(params);
                        itemView.nameView.setText(word.name);
                    } else {
                        itemView.avatarView.setVisibility(View.GONE);
                        params.leftMargin = params.rightMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_16);
                        itemView.nameView.setLayoutParams(params);
                        itemView.nameView.setText("#" + word.name);
                    }
                }
                // Each item wraps its width and takes a fixed themed height.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_28));
                panel.hotWordGrid.addView(itemView, params);
            }
        }
        hotWordPanel.setVisibility(View.VISIBLE);
        // A null parent means the grid is not attached yet, so it is added only once.
        if (hotWordPanel.getParent() == null) {
            addView(hotWordPanel, 0);
        }
    }

    @Override
    public final boolean onParamChanged(UcParamService.ParamListener.LoadType type, String key, String value) {
        // Only UPDATE loads for this one key rebuild the grid; the return value is false in every
        // case.
        if (type == UcParamService.ParamListener.LoadType.UPDATE && "search_hot_word".equals(key)) {
            updateHotWords(value);
        }
        return false;
    }

    @Override
    public final boolean onEvent(int eventId, EventMessage eventMessage, EventMessage eventMessage2) {
        // Passes all three arguments through and returns the listener's result.
        return listener.onEvent(eventId, eventMessage, eventMessage2);
    }
}

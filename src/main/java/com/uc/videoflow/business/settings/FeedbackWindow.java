/*
 * Builds a two-tab feedback screen. The first tab holds a feedback text field, a contact field and
 * a submit button. The second tab holds a web view that FeedbackTabListener fills only when that
 * tab is selected. The submit button starts disabled and grey. ButtonEnableWatcher and
 * NonEmptyInputWatcher, which read and restyle the package-visible fields, enable it and turn it
 * yellow once there is feedback text. The static helpers take the window as an argument: one
 * checks the contact text and the other posts a FeedbackSubmitTask carrying the window and both
 * strings to ThreadManager.
 */
package com.uc.videoflow.business.settings;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.uc.base.util.assistant.ThreadManager;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.base.util.text.StringUtils;
import com.uc.framework.DefaultWindow;
import com.uc.framework.WindowCallbacks;
import com.uc.framework.WindowConfig;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TabWidget;
import com.uc.framework.ui.widget.TextView;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.channel.shape.DrawableUtils;
import com.uc.videoflow.webcontent.webwindow.SearchWebView;

import java.util.regex.Pattern;

public final class FeedbackWindow extends DefaultWindow implements EventListener {
    /**
     * These five fields are package-visible so that the watchers and listeners in this package can
     * read the entered text and change the button and web view.
     */
    EditText feedbackEdit;
    EditText contactEdit;
    TextView submitText;
    FrameLayout submitButton;
    SearchWebView webView;
    private TabWidget tabWidget;
    private LinearLayout contentLayout;
    private FrameLayout webContainer;

    static void postSubmit(FeedbackWindow window, String feedback, String contact) {
        // The task gets the window itself, so the feedback and contact strings are carried
        // alongside a reference back to this screen.
        ThreadManager.post(1, new FeedbackSubmitTask(window, feedback, contact));
    }

    // An empty contact is accepted; otherwise it must look like an e-mail address or a mobile number
    static boolean isValidContact(String contact) {
        // Pattern.matches must match the whole string. The e-mail form allows only word characters
        // before and after the @, so a dot in the local part fails. The suffix must be lowercase,
        // with one optional second lowercase suffix. The phone form is exactly 11 digits beginning
        // with 13, 14, 15 or 18, optionally preceded by + and any digits; a number beginning with
        // 17, for example, fails.
        return StringUtils.isEmpty(contact) || Pattern.matches("\\w+@\\w+\\.[a-z]+(\\.[a-z]+)?", contact)
                || Pattern.matches("(\\+\\d+)?1[3458]\\d{9}$", contact);
    }

    /**
     * Builds the entire view tree at once. Every colour is read from the current theme here, and
     * this class has no method that re-reads them later.
     */
    public FeedbackWindow(Context context, WindowCallbacks windowMgr, String title) {
        super(context, windowMgr, WindowConfig.Type.DEFAULT);

        setTitle(title);
        feedbackEdit = new EditText(context);
        feedbackEdit.setBackgroundColor(ThemeManager.getInstance().theme.getColor("default_background_gray"));
        feedbackEdit.setHint(ThemeUtil.getStringById(R.string.setting_feedback_hint));
        feedbackEdit.setHintTextColor(ThemeManager.getInstance().theme.getColor("default_grey"));
        feedbackEdit.setTextColor(ThemeManager.getInstance().theme.getColor("default_black"));
        feedbackEdit.setGravity(Gravity.TOP);
        feedbackEdit.setPadding(
                (int) ThemeUtil.getDimensionSize(R.dimen.setting_feedback_edittext_edge_padding),
                (int) ThemeUtil.getDimensionSize(R.dimen.setting_feedback_edittext_top_padding),
                (int) ThemeUtil.getDimensionSize(R.dimen.setting_feedback_edittext_edge_padding),
                (int) ThemeUtil.getDimensionSize(R.dimen.setting_feedback_edittext_top_padding));
        feedbackEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                (int) ThemeUtil.getDimensionSize(R.dimen.setting_item_text_size_2));
        // Any edit in the feedback field enables submission, which is the only route to enabling
        // the button from this field.
        feedbackEdit.addTextChangedListener(new ButtonEnableWatcher(this));
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) ThemeUtil.getDimensionSize(R.dimen.setting_feedback_edittext_height));
        contentLayout.addView(feedbackEdit, lp);
        // The divider is placed between the two text fields because it is added to contentLayout
        // after the feedback field and before the contact field.
        SettingDivider.create(getContext(), contentLayout);

        contactEdit = new EditText(context);
        contactEdit.setBackgroundColor(ThemeManager.getInstance().theme.getColor("default_background_gray"));
        contactEdit.setHint(ThemeUtil.getStringById(R.string.setting_feedback_contact_info_hint));
        contactEdit.setHintTextColor(ThemeManager.getInstance().theme.getColor("default_grey"));
        contactEdit.setTextColor(ThemeManager.getInstance().theme.getColor("default_black"));
        contactEdit.setSingleLine();
        contactEdit.setPadding(
                (int) ThemeUtil.getDimensionSize(R.dimen.setting_feedback_edittext_edge_padding),
                0,
                (int) ThemeUtil.getDimensionSize(R.dimen.setting_feedback_edittext_edge_padding),
                0);
        contactEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                (int) ThemeUtil.getDimensionSize(R.dimen.setting_item_text_size_2));
        // The e-mail input variation only shapes the keyboard. The same field also accepts mobile
        // numbers, as isValidContact shows.
        contactEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        // Edits to the contact field enable the button only if the feedback field already has
        // text, so a contact alone never enables submission.
        contactEdit.addTextChangedListener(new NonEmptyInputWatcher(this));
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) ThemeUtil.getDimensionSize(R.dimen.setting_contact_edittext_height));
        contentLayout.addView(contactEdit, lp);

        submitText = new TextView(context);
        submitText.setText(ThemeUtil.getStringById(R.string.setting_submit_feedback));
        submitText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                (int) ThemeUtil.getDimensionSize(R.dimen.setting_item_text_size_2));
        submitText.setTextColor(ThemeManager.getInstance().theme.getColor("default_grey"));
        submitText.setPadding(ThemeUtil.dipToPixel(20), ThemeUtil.dipToPixel(5), ThemeUtil.dipToPixel(20), ThemeUtil.dipToPixel(5));
        submitButton = new FrameLayout(getContext());
        // Submission starts disabled; it is enabled only through the two text watchers.
        submitButton.setEnabled(false);
        submitButton.setBackgroundDrawable(
                DrawableUtils.createPillDrawable((int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_12),
                        1,
                        ThemeManager.getInstance().theme.getColor("default_grey")));
        // The click handler is attached even while the button is disabled. The disabled state is
        // what holds back clicks until the watchers enable it.
        submitButton.setOnClickListener(new FeedbackClickListener(this));
        submitButton.addView(submitText, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp2.topMargin = ThemeUtil.dipToPixel(15);
        lp2.gravity = Gravity.CENTER;
        contentLayout.addView(submitButton, lp2);

        webContainer = new FrameLayout(getContext());
        // The web view stays empty at construction; its page is loaded only by FeedbackTabListener
        // when tab index 1 is selected.
        webView = new SearchWebView(getContext(), this, callbacks, (byte) 0);
        webContainer.addView(webView);

        tabWidget = new TabWidget(getContext());
        tabWidget.setTabBarBackground(new ColorDrawable(ThemeManager.getInstance().theme.getColor(
                "default_background_color")));
        tabWidget.setContentBackground(new ColorDrawable(ThemeManager.getInstance().theme.getColor("default_white")));
        tabWidget.setDividerColor(ThemeManager.getInstance().theme.getColor("default_light_grey"));
        tabWidget.setDividerHeight(ThemeUtil.dipToPixel(1));
        tabWidget.setTabTextColor(0, ThemeManager.getInstance().theme.getColor("default_30_black"));
        tabWidget.setTabTextColor(1, ThemeManager.getInstance().theme.getColor("default_75_black"));
        tabWidget.refreshTabStyle();
        tabWidget.setTabTextSize(ThemeUtil.dipToPixel(16));
        tabWidget.setTabBarHeight(ThemeUtil.dipToPixel(32));
        // The order of addTab calls fixes the tab indices: contentLayout becomes index 0 and
        // webContainer index 1. That index 1 is what FeedbackTabListener checks, so reordering
        // these calls would load the page on the wrong tab.
        tabWidget.addTab(contentLayout, "提意见");
        tabWidget.addTab(webContainer, "我的意见");
        tabWidget.setOnTabChangedListener(new FeedbackTabListener(this));

        // The tab widget fills the window's content area, so both tabs live inside it.
        baseLayer.addView(tabWidget, getContentLayoutParams());
    }

    @Override
    public boolean handleEvent(int eventType, EventMessage msg, EventMessage rsp) {
        return false;
    }

}

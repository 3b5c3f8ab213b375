/*
 * Builds the shared frame of themed dialogs: a vertical root layout in a dimmed window, shared
 * size values read from resources, default button ids, and a theme refresh for every registered
 * item. Subclasses supply the background, padding, width and content through the abstract builder
 * methods, which chain by returning the dialog. show and dismiss are handed to DialogManager, and
 * the platform calls run only in performShow and performDismiss. onStart registers for orientation
 * events and cancel requests and applies the theme, and onStop undoes both registrations. Button
 * clicks and cancel requests reach the ButtonClickListener as view ids, and the first, cancel,
 * third and confirm ids also close the dialog.
 */
package com.uc.framework.ui.widget.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.base.system.context.AppContext;
import com.uc.base.util.temp.DisplayUtil;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.UiHandler;
import com.uc.framework.FrameworkConstants;
import com.uc.framework.event.DispatchEvent;
import com.uc.framework.event.EventDispatcher;
import com.uc.framework.event.UiListener;
import com.uc.framework.resources.ResourceStrings;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.manager.DialogManager;
import com.uc.framework.ui.widget.RadioButton;
import com.uc.framework.ui.widget.StatefulView;
import com.uc.framework.ui.widget.ThemeButton;
import com.uc.videoflow.R;

import java.util.ArrayList;

/**
 * 会话框的基类，包括视图层次和基础结构等方面的内容。<br>
 * 子类负责提供背景、内边距、宽度以及具体的内容区域。
 */
@SuppressWarnings("deprecation")
public abstract class BaseDialog extends ThemedDialog implements
        View.OnClickListener, View.OnTouchListener,
        TextView.OnEditorActionListener, UiListener,
        DialogManager.ShowCallback, DialogManager.CancelCallback {
    /**
     * 会话框标题栏高度
     */
    private static int dialogTitleHeight;

    /**
     * 普通列表内容的左边距
     */
    protected static int dialogLeftPadding;

    /**
     * 普通列表内容的右边距
     */
    protected static int dialogRightPadding;

    /**
     * 会话框边距
     */
    protected static int dialogMargin;

    /**
     * 三按钮时的左右边距
     */
    protected static int threeButtonMargin;

    /**
     * 按钮文字大小
     */
    private static int buttonTextSize;

    /**
     * 三按钮的按钮字体大小
     */
    protected static int threeButtonTextSize;

    /**
     * 列表文字大小
     */
    protected static int itemTextSize;

    /**
     * 编辑框高度
     */
    protected static int editTextHeight;

    /**
     * 编辑框的左右边距
     */
    protected static int editTextPaddingX;

    /**
     * 编辑框右边的最小右边距
     */
    protected static int editTextPaddingRight;

    /**
     * 编辑框和前面内容的上边距
     */
    protected static int editTextTopMargin;

    /**
     * 按钮高度
     */
    public static int buttonHeight;

    /**
     * 按钮的上边距
     */
    protected static int buttonTopMargin;

    /**
     * Default confirm and cancel texts. Like the other non-final statics here, every constructor
     * rewrites them from theme resources, so all dialogs share the values read by the one built
     * last.
     */
    public static String yesText;

    public static String noText;

    /**
     * Radio image size and paddings are read by RadioButtonStyler on every theme change. They hold
     * the values written by the most recent constructor.
     */
    private static int radioImageSize;

    private static int radioPaddingLeft;

    private static int radioPaddingTop;

    /**
     * 图片编辑区的上边距
     */
    protected static int imageEditPaddingTop;

    /**
     * 图片编辑区的下边距
     */
    protected static int imageEditPaddingBottom;

    /*
     * 默认的按钮ID常量
     */
    public final static int firstButtonId = DisplayUtil.generateViewId();

    /**
     * Ids are generated when the class loads rather than fixed at compile time, so they can differ
     * between runs and should not be stored. In onClick only the first, cancel, third and confirm
     * ids close the dialog, and the rest only notify the listener.
     */
    public final static int cancelButtonId = DisplayUtil.generateViewId();

    public final static int thirdButtonId = DisplayUtil.generateViewId();

    public final static int fourthButtonId = DisplayUtil.generateViewId();

    public final static int fifthButtonId = DisplayUtil.generateViewId();

    public final static int sixthButtonId = DisplayUtil.generateViewId();

    public final static int seventhButtonId = DisplayUtil.generateViewId();

    public final static int confirmButtonId = DisplayUtil.generateViewId();

    public final static int eighthButtonId = DisplayUtil.generateViewId();

    /**
     * Content中，标题区域的底部边界
     */
    public final static int dialogTitleBottomMargin = (int) AppContext.getResources().getDimension(R.dimen.dialog_title_row_margin_bottom);

    /**
     * Content中，普通行左内边距
     */
    public final static int contentLeftInset = (int) AppContext.getResources().getDimension(R.dimen.dialog_content_left_padding);

    /**
     * Content中，普通行右内边距
     */
    public final static int contentRightInset = (int) AppContext.getResources().getDimension(R.dimen.dialog_content_right_padding);

    /**
     * Content中，按钮所在行左边界
     */
    public final static int buttonRowLeftMargin = (int) AppContext.getResources().getDimension(R.dimen.dialog_button_row_left_margin);

    /**
     * Content中，按钮所在行右边界
     */
    public final static int buttonRowRightMargin = (int) AppContext.getResources().getDimension(R.dimen.dialog_button_row_right_margin);

    /**
     * Content中，块按钮所在行左边界
     */
    public final static int blockButtonRowLeftMargin = (int) AppContext.getResources().getDimension(R.dimen.dialog_block_button_row_left_margin);

    /**
     * Content中，块按钮所在行右边界
     */
    public final static int blockButtonRowRightMargin = (int) AppContext.getResources().getDimension(R.dimen.dialog_block_button_row_right_margin);

    /**
     * 按钮行的上下边界
     */
    public final static int buttonTopInset = (int) AppContext.getResources().getDimension(R.dimen.dialog_button_top_margin);

    /**
     * These static finals are read once from the application resources when the class loads,
     * unlike the fields the constructor refreshes from the given context.
     */
    public final static int buttonBottomMargin = (int) AppContext.getResources().getDimension(R.dimen.dialog_button_bottom_margin);

    /**
     * 左按钮的左边界
     */
    public final static int buttonLeftMargin = (int) AppContext.getResources().getDimension(R.dimen.dialog_button_left_margin);

    /**
     * 右按钮的右边界
     */
    public final static int buttonRightMargin = (int) AppContext.getResources().getDimension(R.dimen.dialog_button_right_margin);

    public final static int bottomTipVerticalPadding = (int) AppContext.getResources().getDimension(R.dimen.dialog_bottom_tip_vertical_padding);

    /**
     * 按钮的监听者
     */
    ButtonClickListener buttonListener;

    /**
     * 内容区域
     */
    public final class ContentLayout extends LinearLayout implements ThemeAware {
        public ContentLayout(Context context) {
            super(context);
        }

        @Override
        public final boolean onTouchEvent(MotionEvent event) {
            return super.onTouchEvent(event);
        }

        @Override
        public final void onThemeChange() {
           // Reapplies whatever the subclass's getBackgroundDrawable returns now, so a theme
           // switch picks up the new drawable. It is reached because the root layout is the first
           // entry in contentItems.
           setBackgroundDrawable(getBackgroundDrawable());
        }
    }

    /**
     * 根视图
     */
    protected ContentLayout rootLayout;

    /**
     * Every entry must implement ThemeAware, because onThemeChange casts each one and anything
     * else throws ClassCastException. It holds the root layout first, then one styler per button
     * made by addButton or addRadioButton, in the order they were added.
     */
    protected ArrayList contentItems = new ArrayList();

    /**
     * 上下文
     */
    public final Context mContext;

    /**
     * 触摸监听器
     */
    private TouchCallback touchListener;

    private EditorActionCallback editorListener;

    /**
     * True from a Back key-down until its key-up, and kept up to date by dispatchKeyEvent.
     */
    private boolean backPressed = false;

    /**
     * 取消时是否通知按钮监听者并关闭，默认为true
     */
    private boolean dismissOnNegative = true;

    /**
     * 需要高亮的按钮ID，默认为-1.
     */
    int highlightButtonIndex = -1;

    @Deprecated
    View titleView;
    /**
     * 标题的布局参数
     */
    public LinearLayout.LayoutParams titleLayoutParams = null;

    /**
     * 普通内容行的布局参数
     */
    public LinearLayout.LayoutParams contentLayoutParams = null;

    /**
     * 按钮行的布局参数
     */
    public LinearLayout.LayoutParams buttonRowLayoutParams = null;

    /**
     * 块按钮行的布局参数
     */
    public LinearLayout.LayoutParams blockButtonLayoutParams = null;

    /**
     * Width 0 with weight 1, set in the constructor, lets a single button stretch across all the
     * width its row leaves free.
     */
    public LinearLayout.LayoutParams singleButtonLayoutParams = null;

    /**
     * Tracks window attachment, so orientation events resize only a dialog that is currently
     * attached.
     */
    private boolean attached;

    /**
     * 初始化窗口背景、布局、视图等内容
     */
    protected BaseDialog(Context context) {
        // Each construction rewrites the shared static sizes from this context's resources, so
        // every existing dialog then sees the newest values.
        super(context, R.style.dialog_theme);
        Resources resource = context.getResources();
        dialogTitleHeight = (int) resource.getDimension(R.dimen.dialog_title_height);
        dialogLeftPadding = (int) resource.getDimension(R.dimen.dialog_content_left_padding);
        dialogRightPadding = (int) resource.getDimension(R.dimen.dialog_content_right_padding);
        buttonTextSize = (int) resource.getDimension(R.dimen.dialog_button_text_size);
        threeButtonTextSize = (int) resource.getDimension(R.dimen.dialog_three_button_text_size);
        itemTextSize = (int) resource.getDimension(R.dimen.dialog_item_text_size);
        editTextHeight = (int) resource.getDimension(R.dimen.dialog_edittext_height);
        editTextPaddingX = (int) resource.getDimension(R.dimen.dialog_edittext_xpadding);
        editTextPaddingRight = (int) resource.getDimension(R.dimen.dialog_edittext_xpadding_right);
        editTextTopMargin = (int) resource.getDimension(R.dimen.dialog_edittext_top_margin);
        buttonHeight = (int) resource.getDimension(R.dimen.dialog_button_height);
        buttonTopMargin = (int) resource.getDimension(R.dimen.dialog_button_top_margin);
        dialogMargin = (int) resource.getDimension(R.dimen.dialog_margin);
        threeButtonMargin = (int) resource.getDimension(R.dimen.dialog_three_button_margin);
        yesText = ThemeManager.getInstance().resources.getString(R.string.dialog_yes_text);
        noText = ThemeManager.getInstance().resources.getString(R.string.dialog_no_text);
        radioImageSize = (int) resource.getDimension(R.dimen.dialog_radio_btn_img_size);
        radioPaddingLeft = (int) resource.getDimension(R.dimen.dialog_radio_btn_left_padding);
        radioPaddingTop = (int) resource.getDimension(R.dimen.dialog_radio_btn_top_padding);
        imageEditPaddingTop = (int) resource.getDimension(R.dimen.dialog_image_edit_top_padding);
        imageEditPaddingBottom = (int) resource.getDimension(R.dimen.dialog_image_edit_bottom_padding);

        // The title row spans the full width at the fixed title height and keeps a gap below it
        // before the content.
        titleLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dialogTitleHeight);
        titleLayoutParams.setMargins(0, 0, 0, dialogTitleBottomMargin);

        singleButtonLayoutParams = new LinearLayout.LayoutParams(0, buttonHeight);
        singleButtonLayoutParams.weight = 1;
        singleButtonLayoutParams.setMargins(buttonLeftMargin, buttonTopInset, buttonRightMargin, buttonBottomMargin);

        contentLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayoutParams.setMargins(contentLeftInset, 0, contentRightInset, 0);

        buttonRowLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonRowLayoutParams.setMargins(buttonRowLeftMargin, 0, buttonRowRightMargin, 0);

        blockButtonLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        blockButtonLayoutParams.setMargins(blockButtonRowLeftMargin, 0, blockButtonRowRightMargin, 0);

        mContext = context;

        // Registered first in contentItems, so its background is refreshed before any button
        // styler runs.
        rootLayout = new ContentLayout(context);
        contentItems.add(rootLayout);

        // getContentPadding is called from this constructor, before subclass field initializers
        // run, so implementations must not depend on subclass fields. The array is read as left,
        // top, right, bottom and needs at least four entries.
        int[] padding = getContentPadding();
        rootLayout.setPadding(padding[0], padding[1], padding[2], padding[3]);

        rootLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(rootLayout, lp);
        getWindow().setWindowAnimations(R.style.contextmenu_anim);
        Window window = getWindow();
        WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
        // dimAmount only has an effect together with FLAG_DIM_BEHIND, which is added next, and
        // both reach the window through setAttributes.
        windowLayoutParams.dimAmount = 0.3f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(windowLayoutParams);
        // Touches outside the window do not cancel this dialog.
        setCanceledOnTouchOutside(false);
        // Bound to the main looper, so work posted to it runs on the UI thread whatever thread
        // builds the dialog.
        handler = new UiHandler(getClass().getName() + "255", Looper.getMainLooper());
    }

    /**
     * 每个子类设置一个Content背景
     */
    protected abstract Drawable getBackgroundDrawable();

    public abstract BaseDialog setTitleBar();

    /**
     * Empty here. addTitle calls it before setTitleBar, so a subclass that stores the text can use
     * it when building the bar.
     */
    public void setTitle(String title) {}

    /** Sets the listener told of button clicks. */
    public BaseDialog setOnButtonClickListener(ButtonClickListener listener) {
        this.buttonListener = listener;
        return this;
    }

    /** A title row with the given title. */
    public BaseDialog addTitle(String title) {
        setTitle(title);
        return setTitleBar();
    }

    /** The row of the confirm and cancel buttons (gravity and style as the subclass reads them). */
    public BaseDialog addButtons(int gravity, int style) {
        // gravity and style are not read here, and the row is whatever the subclass's
        // addSingleButton builds.
        return addSingleButton();
    }

    public abstract BaseDialog setButtonTexts(String yes, String no);

    public abstract BaseDialog setContentText(CharSequence charSequence);

    public abstract BaseDialog setRichContent(Spanned span, Spanned message);

    public abstract BaseDialog addSingleButton();

    public abstract BaseDialog addCustomView(final int index, ViewGroup.LayoutParams lp);

    public abstract BaseDialog addItem(CharSequence text, int id);

    public abstract BaseDialog addCheckItem(CharSequence text, int id, boolean checked);

    public abstract BaseDialog addContentLayout(LinearLayout.LayoutParams lp);

    public abstract BaseDialog addContentView(View view);

    public abstract BaseDialog addCustomContent(ContentWidget contentWidget,
                                                LinearLayout.LayoutParams lp);

    /**
     * Creates and themes a button but does not add it to any layout, so the caller places the
     * returned view. Clicks and touches come back to this dialog, and the styler stored in
     * contentItems restyles the button on each theme change.
     */
    public final ThemeButton addButton(CharSequence text, int id) {
        ThemeButton button = new ThemeButton(mContext);
        button.setId(id);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
        button.setOnClickListener(this);
        button.setOnTouchListener(this);
        contentItems.add(new ButtonPaddingStyler(button));
        return button;
    }

    /**
     * The platform check mark is replaced by a transparent drawable. The styler made here applies
     * the selector image on the right side at once and again on each theme change, and, as with
     * addButton, the caller adds the returned view to a layout.
     */
    public final RadioButton addRadioButton(CharSequence text, int id) {
        RadioButton button = new RadioButton(mContext);
        button.setId(id);
        button.setText(text);
        button.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTextSize);
        button.setButtonDrawable(android.R.color.transparent);
        button.setOnClickListener(this);
        button.setOnTouchListener(this);
        contentItems.add(new RadioButtonStyler(button, "default_grey",
                "dialog_radio_btn_selector.xml", "dialog_radio_btn_bg_selector.xml"));
        return button;
    }

    protected abstract int[] getContentPadding();

    @Override
    public View findViewById(int id) {
        // Searches only the root layout's tree, not the whole window, and onThemeChange finds the
        // highlighted view this way.
        return rootLayout.findViewById(id);
    }

    public abstract void refreshLayout();

    private Handler handler;

    private Runnable attachRunnable = new ToggleKeyboardRunnable(this);

    protected abstract int getDialogWidth();

    @Override
    public void onStart() {
        // The base onStart adjusts the window attributes first, then the width from getDialogWidth
        // and a wrapping height are written into that attributes object.
        super.onStart();
        // Paired with the unregister in onStop, this lets onEvent resize the window when the
        // orientation changes.
        EventDispatcher.getInstance().register(this, FrameworkConstants.ORIENTATION_CHANGED);
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = getDialogWidth();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        DialogManager.addCancelCallback(this);
        // Restyles every item on each start, so a theme changed while the dialog was not shown
        // appears when it starts again.
        onThemeChange();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A Back key-down sets the flag and the matching key-up clears it. The event is always
        // passed on to the platform either way.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            backPressed = true;
        }
        if (backPressed && event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            backPressed = false;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onStop() {
        // Undoes both registrations made in onStart and then tells DialogManager that this dialog
        // has stopped.
        EventDispatcher.getInstance().unregister(this, FrameworkConstants.ORIENTATION_CHANGED);
        DialogManager.removeCancelCallback(this);
        DialogManager.onDialogStop();
    }

    @Override
    public void hide() {
        super.hide();
    }

    @Override
    public void dismiss() {
        // Does not close the window itself; the request goes to DialogManager, and the platform
        // dismiss happens in performDismiss.
        DialogManager.requestDismiss(this);
    }

    @Override
    public final void performDismiss() {
        // Any Throwable from the platform dismiss is swallowed, so the caller never sees a
        // failure.
        try {
            super.dismiss();
        } catch (Throwable ignored) {

        }
    }

    @Override
    public void show() {
        // Does not open the window itself; the request goes to DialogManager, and the platform
        // show happens in performShow.
        DialogManager.requestShow(this);
    }

    @Override
    public final void performShow() {
        // Any Throwable from the platform show is swallowed, so a failed show leaves no error for
        // the caller.
        try {
            super.show();
        } catch (Throwable ignored) {

        }
    }

    public void onClick(View v) {
        // The listener hears of every click first, so it gets the id even when the dialog closes
        // right after. For example, a fourthButtonId click notifies the listener and leaves the
        // dialog open, while confirmButtonId notifies it and then calls dismiss.
        int id = v.getId();
        if (buttonListener != null) {
            buttonListener.onButtonClick(id);
        }
        if (id == firstButtonId || id == cancelButtonId || id == thirdButtonId || id == confirmButtonId) {
            dismiss();
        }
    }

    public boolean onTouch(View v, MotionEvent event) {
        if (touchListener != null) {
            v.getId();
        }
        // Returns false so the button keeps its normal press and click handling.
        return false;
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (editorListener != null) {
            v.getId();
        }
        // Returns false so the editor's default action still runs.
        return false;
    }

    public final void onThemeChange() {
        // The window background is made transparent so only the root layout's own drawable shows,
        // then every item in contentItems reapplies its style.
        getWindow().setBackgroundDrawableResource(R.drawable.transparent);
        for (Object item : contentItems) {
            ((ThemeAware) item).onThemeChange();
        }
        // highlightButtonIndex holds a view id, not a position, and -1 means nothing is
        // highlighted. The view is found with findViewById and styled by its type, checked in the
        // written order, so the first matching branch wins.
        if (highlightButtonIndex != -1) {
            View ev = findViewById(highlightButtonIndex);
            if (ev != null) {
                if (ev instanceof ThemeButton) {
                    ThemeButton b = (ThemeButton) ev;
                    b.setBackgroundDrawable(ThemeManager.getInstance().resources.getDrawable(
                            "dialog_highlight_button_bg_selector.xml"));
                    b.setTextColor(ResourceStrings.getColorStateList("highlight_button_text_color_selector.xml"));
                } else if (ev instanceof CheckItemView) {
                    CheckItemView checkItemView = (CheckItemView) ev;
                    checkItemView.highlighted = true;
                    checkItemView.refreshStyle();
                    if (checkItemView.checked) {
                        // A checked, highlighted item gets the select image as a left compound
                        // drawable with 15 dp padding. Bounds are set to the image's intrinsic
                        // size because setCompoundDrawables uses bounds as given, and the casts
                        // require a BitmapDrawable image and a framework TextView as the item
                        // content.
                        BitmapDrawable selectDrawable = (BitmapDrawable) ThemeUtil.getDrawable("browser_setting_select.png");
                        selectDrawable.setBounds(0, 0, selectDrawable.getIntrinsicWidth(),
                                selectDrawable.getIntrinsicHeight());
                        ((com.uc.framework.ui.widget.TextView) checkItemView.getContent()).setCompoundDrawablePadding((int) DisplayUtil.dpToPx(
                                checkItemView.getContext(), 15));
                        ((com.uc.framework.ui.widget.TextView) checkItemView.getContent()).setCompoundDrawables(selectDrawable, null, null, null);
                    }
                } else if (ev instanceof ItemView) {
                    ItemView itemView = (ItemView) ev;
                    itemView.highlighted = true;
                    itemView.refreshStyle();
                } else if (ev instanceof StatefulView) {
                    StatefulView stateView = (StatefulView) ev;
                    stateView.getStateHandler().applyState(stateView.getState());
                }
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        // Set before the superclass call; onEvent reads it so that orientation changes are skipped
        // while the dialog is detached.
        attached = true;
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        attached = false;
        super.onDetachedFromWindow();
    }

    @Override
    public final void onEvent(DispatchEvent event) {
        // Reacts only while attached. It recomputes the width from getDialogWidth and pushes the
        // attributes back to the window.
        if (event.id == FrameworkConstants.ORIENTATION_CHANGED && attached) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = getDialogWidth();
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes(lp);
            if (event.data instanceof Integer) {
                int orientation = (Integer) event.data;
            }
        }
    }

    @Override
    public final void onCancelRequest() {
        // While dismissOnNegative is true, which is the default, a cancel request acts like a
        // cancel button click: the listener gets cancelButtonId and then the dialog is dismissed.
        // While it is false, the request is ignored.
        if (dismissOnNegative) {
            if (buttonListener != null) {
                buttonListener.onButtonClick(cancelButtonId);
            }
            dismiss();
        }
    }

    /**
     * 单选按钮的主题样式
     */
    public final class RadioButtonStyler implements ThemeAware {
        private RadioButton button;
        private String textColorKey;
        private String drawableKey;
        private String backgroundKey;

        /**
         * Styles the button at once, so it looks right before the first theme refresh.
         */
        public RadioButtonStyler(RadioButton button, String textColorKey, String drawableKey, String backgroundKey) {
            this.button = button;
            this.textColorKey = textColorKey;
            this.drawableKey = drawableKey;
            this.backgroundKey = backgroundKey;
            onThemeChange();
        }

        @Override
        public final void onThemeChange() {
            ResourceStrings theme = ThemeManager.getInstance().resources;
            Drawable drawable = theme.getDrawable(drawableKey);
            // The image is squared to radioImageSize, because setCompoundDrawables does not size
            // drawables, and sits on the right. The left and top padding are mirrored on the right
            // and bottom.
            drawable.setBounds(0, 0, BaseDialog.radioImageSize, BaseDialog.radioImageSize);
            button.setCompoundDrawables(null, null, drawable, null);
            button.setBackgroundDrawable(theme.getDrawable(backgroundKey));
            button.setTextColor(theme.getColor(textColorKey));
            button.setPadding(BaseDialog.radioPaddingLeft, BaseDialog.radioPaddingTop,
                    BaseDialog.radioPaddingLeft, BaseDialog.radioPaddingTop);
        }
    }

    /**
     * 按钮的主题样式及内边距
     */
    public final class ButtonPaddingStyler implements ThemeAware {
        /**
         * Optional left, top, right, bottom padding. While it is null or shorter than four
         * entries, the button keeps the padding its own styling gives it.
         */
        private int[] padding;
        private ThemeButton button;

        public ButtonPaddingStyler(ThemeButton button) {
            this.button = button;
        }

        @Override
        public final void onThemeChange() {
            // The button restyles itself first, and the explicit padding is applied afterwards so
            // it has the last word.
            button.onThemeChange();
            if (padding != null && padding.length >= 4) {
                button.setPadding(padding[0], padding[1], padding[2], padding[3]);
            }
        }
    }
}

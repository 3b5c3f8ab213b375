/*
 * A GridView that lets the user reorder items by dragging a bitmap snapshot, and that animates
 * neighbouring cells after swaps, inserts and removals. In editable mode a move held past 150 ms
 * on a MOVABLE item hides the real child and draws the snapshot in dispatchDraw. Each later move
 * hit-tests the snapshot centre against visible neighbours, swaps items in the DragAdapter, and
 * adds a one-shot pre-draw listener that animates the shifted cells after the grid has laid them
 * out again. On release the snapshot bitmap is recycled and the real child animates from the drop
 * point back to its slot. The adapter must be a DragAdapter, because every adapter access casts to
 * it, and numColumns must be set through setNumColumns before any shift math runs.
 */
package com.uc.videoflow.channel.widget.channeledit.dragview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.uc.util.BitmapUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SelectionsManageView extends GridView {
  /**
   * Attribute ids in the order given by the trailing index comments.
   */
  private static final int[] gridAttrs = {
      android.R.attr.verticalSpacing,       // 0
      android.R.attr.horizontalSpacing,     // 1
      android.R.attr.numColumns             // 2
  };
  /**
   * Together with isLoading, this flag decides through updateEnabledState whether the grid accepts
   * touches.
   */
  boolean isAnimating;
  boolean isLoading;
  /**
   * The drag target is tracked by adapter id rather than by position, because each swap changes
   * its position. The id is still read after release, for the settle animation and the drawing
   * order.
   */
  long dragItemId;
  /**
   * Kept in step with GridView's column count by setNumColumns. It is used as a divisor in all row
   * and column math, so a value of zero throws ArithmeticException there.
   */
  int numColumns;
  public DragListener dragListener;
  public ItemRemoveListener itemRemoveListener;

  public View headerView;

  public View footerView;
  /**
   * Extra vertical offset added to the footer's drawing position in dispatchDraw.
   */
  float footerOffsetY;
  int cachedOffsetX;
  int cachedOffsetY;
  int cachedCount;
  private boolean dragging;
  /**
   * Holds Long ids of the visible items other than the dragged one. It is refilled by
   * collectNeighborIds and is the only candidate set for the swap hit test.
   */
  private List pendingIds = new ArrayList<>();
  /**
   * Touch-down point; the drag offset and the start threshold are both measured from it.
   */
  private int downX;
  private int downY;
  private int moveX;
  private int moveY;

  /**
   * Only EditableHandler allows a drag to start, because of the instanceof check in onTouchEvent;
   * setEditable picks between the two.
   */
  private MoveHandler unselectHandler = new UnselectHandler();
  private MoveHandler editableHandler = new EditableHandler();
  public MoveHandler handler = unselectHandler;

  /**
   * The child currently showing the dragged item; swapDraggedItem looks it up again by id on every
   * move.
   */
  private View dragView;
  /**
   * Snapshot drawn above the children; it is non-null only between drag start and release.
   */
  private BitmapDrawable dragDrawable;
  /**
   * Current snapshot rectangle; it moves with the finger, and its centre drives hit testing,
   * auto-scroll and the settle offset.
   */
  private Rect dragBounds;
  /**
   * Snapshot rectangle at drag start, which serves as the base for each move offset.
   */
  private Rect originBounds;
  /**
   * Scale applied to the snapshot size and undone by the settle animation; at 1 the snapshot
   * matches the child exactly.
   */
  private float dragScale = 1.f;
  /**
   * Used both as the hold time in ms before a drag may start and, doubled, as the length of the
   * settle animation.
   */
  private final int animDuration = 150;

  private int defaultVerticalSpacing;
  private int defaultHorizontalSpacing;

  private int autoScrollStep;

  public SelectionsManageView(Context context) {
    this(context, null);
  }

  public SelectionsManageView(Context context, AttributeSet attrs) {
    super(context, attrs);

    // 设置自定义顺序
    setChildrenDrawingOrderEnabled(true);
    // 关闭滚动条
    setVerticalScrollBarEnabled(false);
    // Four dp rounded to pixels; for example, density 2.0 gives 8.5, which truncates to 8 px per
    // auto-scroll step.
    autoScrollStep = (int) (context.getResources().getDisplayMetrics().density * 4.0f + 0.5f);

    // Goes through super because the public setter below is overridden as a no-op, so
    // ItemClickListener stays the only click listener.
    super.setOnItemClickListener(new ItemClickListener(this));
    setOnScrollListener(new ScrollListener(this));
  }

  // The grid only accepts touches while neither animating nor loading
  void updateEnabledState() {
    setEnabled(!isAnimating && !isLoading);
  }

  /**
   * Casts to DragAdapter and attaches this view before GridView sees the adapter; an adapter of
   * any other type throws ClassCastException.
   */
  @Override
  public void setAdapter(ListAdapter adapter) {
    ((DragAdapter) adapter).attachTo(SelectionsManageView.this);
    super.setAdapter(adapter);
  }

  /**
   * Only the handler reference changes; a drag already in progress continues, because the dragging
   * flag is checked first.
   */
  public void setEditable(boolean enableEdit) {
    if (enableEdit) {
      handler = editableHandler;
    } else {
      handler = unselectHandler;
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // The down point is recorded even when the grid is disabled.
        downX = (int) ev.getX();
        downY = (int) ev.getY();
        // Returning false on ACTION_DOWN means the view receives no further events of that
        // gesture.
        if (!isEnabled()) {
          return false;
        }
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        // On release, the snapshot bitmap is recycled and the neighbour list cleared before the
        // real view settles.
        if (dragging) {
          dragging = false;
          if (dragDrawable != null) {
            Bitmap bitmap = dragDrawable.getBitmap();
            if (bitmap != null) {
              bitmap.recycle();
            }
          }
          dragDrawable = null;
          pendingIds.clear();
          // -------------------------------- Do final translate animation --------------------------------->>
          final View draggedView = findViewForId(dragItemId);
          if (draggedView != null) {
            draggedView.setVisibility(View.VISIBLE);
            AnimatorSet animSet = new AnimatorSet();
            // The translation offsets are the snapshot centre minus the slot centre; for example,
            // a snapshot centred at x 300 over a slot spanning 100 to 200 gives 150, which
            // animates toward 0.
            animSet.playTogether(
                ObjectAnimator.ofFloat(draggedView, "scaleX", dragScale, 1.f),
                ObjectAnimator.ofFloat(draggedView, "scaleY", dragScale, 1.f),
                DragAnimations.createTranslateAnimator(
                    draggedView,
                    dragBounds.centerX() - (draggedView.getRight() + draggedView.getLeft()) / 2, 0,
                    dragBounds.centerY() - (draggedView.getTop() + draggedView.getBottom()) / 2, 0
                )
            );
            // 300 ms, the same length as playAnimations.
            animSet.setDuration(animDuration * 2);
            animSet.setInterpolator(new AccelerateDecelerateInterpolator());
            animSet.addListener(new DragEndListener(this));
            animSet.start();
          }
          // <<---------------------------------- Do final translate animation ---------------------------------
        }
        break;
      case MotionEvent.ACTION_MOVE:
        moveX = (int) ev.getX();
        moveY = (int) ev.getY();
        // Moves within 150 ms of the down event are handed to GridView, so a quick swipe scrolls
        // normally instead of dragging.
        if (ev.getEventTime() - ev.getDownTime() < animDuration) {
          break;
        }
        // A drag starts only once per gesture, in editable mode, while the grid is enabled.
        if (!dragging && handler instanceof EditableHandler && isEnabled()) {
          int xOffset = Math.abs(moveX - downX);
          int yOffset = Math.abs(moveY - downY);
          // Any movement at all passes, since the sum of the absolute offsets only has to exceed
          // zero.
          if (xOffset + yOffset > 0) {
            // The item under the original down point is used, not the item under the current
            // finger position.
            int downPosition = pointToPosition(downX, downY);
            int state = ((DragAdapter) getAdapter()).getItemState(downPosition);
            if (state == DragState.MOVABLE) {
              // Adapter positions are converted to child indices by subtracting the first visible
              // position.
              dragView = getChildAt(downPosition - getFirstVisiblePosition());
              dragItemId = getItemIdAt(downPosition);
              final int w = dragView.getWidth();
              final int h = dragView.getHeight();
              final int top = dragView.getTop();
              final int left = dragView.getLeft();
              // The snapshot is the child drawn into an ARGB_8888 bitmap of the same size.
              Bitmap.Config cfg = Bitmap.Config.ARGB_8888;
              Bitmap bitmap = BitmapUtils.createBitmap(dragView.getWidth(), dragView.getHeight(), cfg);
              dragView.draw(new Canvas(bitmap));
              BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
              // Anchored at the child's top-left corner, with the size scaled by dragScale.
              originBounds = new Rect(left, top, left + (int) (dragScale * w), top + (int) (dragScale * h));
              dragBounds = new Rect(originBounds);
              drawable.setBounds(dragBounds);
              dragDrawable = drawable;

              // The real child is hidden so only the snapshot appears to move; the neighbour ids
              // are then gathered for hit testing.
              dragView.setVisibility(View.INVISIBLE);
              dragging = true;
              collectNeighborIds(dragItemId);
            }
          }
        }

        if (!dragging) {
          break;
        }

        // The snapshot moves by the total offset since down; for example, down (100,200), move
        // (130,180) and origin (50,150) place it at (80,130).
        dragBounds.offsetTo(originBounds.left + (moveX - downX), originBounds.top + (moveY - downY));
        dragDrawable.setBounds(dragBounds);
        invalidate();

        // The swap test comes first, then auto-scroll if the snapshot touches the top edge while
        // content lies above, or the bottom edge while content lies below.
        swapDraggedItem();
        Rect r = dragBounds;
        int offset = computeVerticalScrollOffset();
        int height = getHeight();
        int extent = computeVerticalScrollExtent();
        int range = computeVerticalScrollRange();
        int hoverViewTop = r.top;
        int hoverHeight = r.height();

        if (hoverViewTop <= 0 && offset > 0) {
          smoothScrollBy(-autoScrollStep, 0);
        } else if (hoverViewTop + hoverHeight >= height && (offset + extent) < range) {
          smoothScrollBy(autoScrollStep, 0);
        }
        // Drag moves return without calling super, so GridView neither scrolls nor selects on its
        // own during a drag.
        return false;
    }

    return super.onTouchEvent(ev);
  }

  /**
   * Draws the dragged child last so it paints over its neighbours, and shifts later indices back
   * by one. With 5 children and dragIndex 1 the order is 0, 2, 3, 4, 1.
   */
  @Override
  protected int getChildDrawingOrder(int childCount, int i) {
    // When the dragged id is not visible, getPositionForId gives -1, the index is negative, and
    // the default order applies.
    int dragIndex = getPositionForId(dragItemId) - getFirstVisiblePosition();
    if (dragIndex >= 0) {
      if (i == childCount - 1) {
        return dragIndex;
      }
      if (dragIndex <= i) {
        return i + 1;
      }
      return i;
    }

    return super.getChildDrawingOrder(childCount, i);
  }

  /**
   * Picks the first pending neighbour whose bounds contain the snapshot centre and whose state is
   * MOVABLE. Every non-matching case resets view to null, so a non-null view after the loop always
   * comes from the break.
   */
  private void swapDraggedItem() {
    dragView = findViewForId(dragItemId);
    View view = null;
    for (Object id : pendingIds) {
      view = findViewForId((Long) id);
      if (view != null
          && dragBounds.centerX() >= view.getLeft() && dragBounds.centerY() >= view.getTop()
          && dragBounds.centerX() <= view.getRight() && dragBounds.centerY() <= view.getBottom()) {
        int state = ((DragAdapter) getAdapter()).getItemState(getPositionForId((Long) id));
        if (state == DragState.MOVABLE) {
          break;
        } else {
          view = null;
        }
      } else {
        view = null;
      }
    }

    if (view != null && view != dragView) {
      // Positions are read before the swap, because the scheduled animation needs the old and new
      // slots.
      final int fromPosition = getPositionForView(dragView);
      final int toPosition = getPositionForView(view);

      ((DragAdapter) getAdapter()).swapItems(fromPosition, toPosition);
      if (dragListener != null) {
        dragListener.onOrderChanged(((DragAdapter) getAdapter()).getItems());
      }
      // Neighbours are collected again because the swap changed which positions hold which ids.
      collectNeighborIds(dragItemId);

      // Shift animations wait for the next pre-draw, when children already sit at their new
      // positions.
      SwapScheduler swapScheduler = new SwapScheduler();
      getViewTreeObserver().addOnPreDrawListener(swapScheduler.new SwapPreDrawListener(fromPosition, toPosition));
    }
  }

  /**
   * The header and footer are not children; they are measured, laid out and drawn by hand after
   * the children and the snapshot.
   */
  @Override
  protected void dispatchDraw(Canvas canvas) {
    super.dispatchDraw(canvas);

    if (dragDrawable != null) {
      dragDrawable.draw(canvas);
    }

    // Exact width with unspecified height lets each view measure its natural height.
    final int wSpec = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY);
    final int hSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

    // The header is drawn only while position 0 is visible, shifted to the first child's top so it
    // scrolls with the grid.
    if (headerView != null && headerView.getVisibility() == View.VISIBLE
        && getFirstVisiblePosition() == 0) {
      View fv = getChildAt(0);
      headerView.measure(wSpec, hSpec);
      headerView.layout(getLeft(), 0, getRight(), getBottom());
      canvas.save();
      canvas.translate(0, fv == null ? 0 : fv.getTop());
      headerView.draw(canvas);
      canvas.restore();
    }
    // The footer is anchored to the row above the start position; for example, start 12 with 4
    // columns places it at the top of position 8, plus footerOffsetY.
    if (footerView != null && footerView.getVisibility() == View.VISIBLE) {
      DragAdapter adapter = (DragAdapter) getAdapter();
      // If that position is off screen the method returns early and the footer is not drawn.
      int footerPosition = adapter.getStartPosition() - numColumns;
      if (footerPosition < getFirstVisiblePosition() || footerPosition > getLastVisiblePosition()) {
        return;
      }
      float offsetY = getChildAt(footerPosition - getFirstVisiblePosition()).getTop() + footerOffsetY;
      canvas.save();
      canvas.translate(0, offsetY);
      footerView.measure(wSpec, hSpec);
      footerView.layout(getLeft(), getTop(), getRight(), getBottom());
      footerView.draw(canvas);
      canvas.restore();
    }
  }

  /**
   * When system spacing is disabled, the stored defaults are used instead; the step sizes below
   * depend on this choice.
   */
  @Override
  public int getVerticalSpacing() {
    return DragAnimations.isSystemSpacingEnabled() ? super.getVerticalSpacing() : defaultVerticalSpacing;
  }

  @Override
  public int getHorizontalSpacing() {
    return DragAnimations.isSystemSpacingEnabled() ? super.getHorizontalSpacing() : defaultHorizontalSpacing;
  }

  /**
   * Tries the primary, then the fallback, then the start position, and returns the first visible
   * view. Null makes every step size 0.
   */
  private View getReferenceItemView() {
    long primaryId = getItemIdAt(((DragAdapter) getAdapter()).getPrimaryPosition());
    View item = findViewForId(primaryId);
    if (item == null) {
      item = findViewForId(getItemIdAt(((DragAdapter) getAdapter()).getFallbackPosition()));
    }
    if (item == null) {
      item = findViewForId(getItemIdAt(((DragAdapter) getAdapter()).getStartPosition()));
    }
    return item;
  }

  /**
   * The distance between adjacent slot origins; for example, width 200 with spacing 10 gives 210.
   */
  private int getItemStepX() {
    View item = getReferenceItemView();
    return item == null ? 0 : item.getWidth() + getHorizontalSpacing();
  }

  final int getItemStepY() {
    View item = getReferenceItemView();
    return item == null ? 0 : item.getHeight() + getVerticalSpacing();
  }

  /**
   * Row step measured from the last item's view; it is 0 when that item is off screen.
   */
  private int getLastRowStepY() {
    long lastId = getItemIdAt(((DragAdapter) getAdapter()).getLastPosition());
    View item = findViewForId(lastId);
    return item == null ? 0 : item.getHeight() + getVerticalSpacing();
  }

  /**
   * The offsets describe the slot of position + 1 relative to position.
   */
  private Animator createShiftAnimator(int position) {
    final View item = findViewForId(getItemIdAt(position));
    int endY = 0;
    int endX;
    // At the last column the neighbouring slot starts the next row; for example, with 4 columns,
    // position 3 gets x -3 steps and y +1 row.
    if ((position + 1) % numColumns == 0) {
      endX = -getItemStepX() * (numColumns - 1);
      endY += getItemStepY();
    } else {
      endX = getItemStepX();
    }

    return DragAnimations.createTranslateAnimator(item, endX, 0, endY, 0);
  }

  /**
   * Same slot math as createShiftAnimator, but a row wrap adds one row step to both y values.
   * ShiftEndListener receives the position.
   */
  private Animator createShiftAnimatorSet(int position, int addon) {
    final View item = findViewForId(getItemIdAt(position));
    int start = 0;
    int endX;
    if ((position + 1) % numColumns == 0) {
      endX = -getItemStepX() * (numColumns - 1);
      addon += getItemStepY();
      start += getItemStepY();
    } else {
      endX = getItemStepX();
    }

    AnimatorSet animSet = DragAnimations.createTranslateAnimator(item, endX, endX, addon, start);
    animSet.addListener(new ShiftEndListener(this, position));

    return animSet;
  }

  /**
   * Runs every animator at once for 300 ms; AnimationEndListener is attached to the whole set.
   */
  private void playAnimations(List animatorList) {
    AnimatorSet animSet = new AnimatorSet();
    animSet.playTogether(animatorList);
    animSet.setDuration(300);
    animSet.setInterpolator(new AccelerateDecelerateInterpolator());
    animSet.addListener(new AnimationEndListener(this));
    animSet.start();
  }

  /**
   * Covers the visible range only. If the dragged id is off screen, dragPos is -1 and every
   * visible item is kept.
   */
  private void collectNeighborIds(long dragId) {
    pendingIds.clear();
    int dragPos = getPositionForId(dragId);
    int from = getFirstVisiblePosition();
    int to = getLastVisiblePosition();
    for (int i = from; i <= to; ++i) {
      if (dragPos != i) {
        pendingIds.add(getItemIdAt(i));
      }
    }
  }

  /**
   * -1 means the id is not among the visible children.
   */
  private int getPositionForId(long id) {
    View v = findViewForId(id);
    if (v != null) {
      return getPositionForView(v);
    } else {
      return -1;
    }
  }

  /**
   * Delegates to the adapter and does no range check.
   */
  final long getItemIdAt(int position) {
    return getAdapter().getItemId(position);
  }

  /**
   * Mirrors the column count because GridView offers no getter for it that is used here.
   */
  @Override
  public void setNumColumns(int numColumns) {
    super.setNumColumns(numColumns);
    this.numColumns = numColumns;
  }

  /**
   * A linear scan over the visible children that compares adapter ids by position; returns null
   * for items off screen.
   */
  final View findViewForId(long id) {
    View v;
    final ListAdapter adapter = getAdapter();
    final int count = getChildCount();
    for (int i = 0; i < count; ++i) {
      v = getChildAt(i);
      if (adapter.getItemId(getFirstVisiblePosition() + i) == id) {
        return v;
      }
    }
    return null;
  }

  /**
   * For example, with 4 columns, from 2 and to 9 give a column offset of -1 and a row offset of 2.
   */
  private int getColumnOffset(int from, int to) {
    return (to % numColumns) - (from % numColumns);
  }

  private int getRowOffset(int from, int to) {
    int fromRow = from / numColumns;
    int toRow = to / numColumns;
    return toRow - fromRow;
  }

  /**
   * A no-op, so outside callers cannot replace the internal click listener.
   */
  @Deprecated
  @Override
  public void setOnItemClickListener(OnItemClickListener listener) {
  }

  /**
   * Receives an adapter position; which implementation runs depends on setEditable.
   */
  public interface MoveHandler {
    void onItemMoved(int position);
  }

  /**
   * Marks the item moved in the adapter, reports the new order, and then animates the shift once
   * the new layout exists.
   */
  public final class EditableHandler implements MoveHandler {
    @Override
    public final void onItemMoved(int toPosition) {
      DragAdapter adapter = (DragAdapter) getAdapter();
      adapter.markItemMoved(toPosition);
      if (dragListener != null) {
        dragListener.onOrderChanged(((DragAdapter) getAdapter()).getItems());
      }
      InsertShiftScheduler scheduler = new InsertShiftScheduler();
      getViewTreeObserver().addOnPreDrawListener(scheduler.new InsertShiftListener(toPosition));
    }
  }

  private final class InsertShiftScheduler {
    /**
     * Removes itself first so it runs only once, for the first frame after the adapter change.
     */
    private final class InsertShiftListener implements ViewTreeObserver.OnPreDrawListener {
      private int position;

      public InsertShiftListener(int position) {
        this.position = position;
      }

      @Override
      public final boolean onPreDraw() {
        getViewTreeObserver().removeOnPreDrawListener(this);
        List animators = new LinkedList<>();
        DragAdapter adapter = (DragAdapter) getAdapter();
        int dragPos = adapter.getDragPosition();

        // The item at the drag position slides in from the clicked position's slot. For example,
        // with 4 columns, position 9 and dragPos 2, steps 210 and 120 and a last-row step of 120
        // give x -210 and y 240.
        if (dragPos >= getFirstVisiblePosition() && dragPos <= getLastVisiblePosition()) {
          View dragChild = findViewForId(getItemIdAt(dragPos));
          animators.add(DragAnimations.createTranslateAnimator(dragChild,
              -getColumnOffset(position, dragPos) * getItemStepX(), 0,
              -(getRowOffset(position, dragPos) - 1) * getItemStepY() - getLastRowStepY(), 0));
        }

        // Items between the moved position and the insert position are shifted by one slot,
        // clamped to the visible range.
        int from = Math.max(position, getFirstVisiblePosition());
        int to = Math.min(adapter.getInsertPosition(), getLastVisiblePosition());
        for (int i = from; i <= to; ++i) {
          animators.add(createShiftAnimator(i));
        }

        int footerY = 0;
        int startPosition = adapter.getStartPosition();
        from = Math.max(startPosition, getFirstVisiblePosition());
        to = getLastVisiblePosition();
        for (int i = from; i <= to; ++i) {
          // This test does not depend on i, so either every visible item from the start position
          // moves down one row step or none does.
          if ((adapter.getInsertPosition() + 1) % numColumns == 0) {
            footerY = getItemStepY();
            View child = findViewForId(getItemIdAt(i));
            animators.add(DragAnimations.createTranslateAnimator(child, 0, 0, footerY, 0));
          }
        }

        // A nonzero footerY means rows moved, so a 1-to-0 value animator drives
        // FooterShiftListener with that distance.
        if (footerY != 0) {
          ValueAnimator alphaAnimator = ValueAnimator.ofFloat(1.f, 0.f);
          alphaAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
          alphaAnimator.addUpdateListener(new FooterShiftListener(SelectionsManageView.this, footerY));
          animators.add(alphaAnimator);
        }

        playAnimations(animators);
        return true;
      }
    }
  }

  private final class RemoveShiftScheduler {
    /**
     * The mirror of InsertShiftListener for removals. It runs once on the next pre-draw and
     * animates from the pre-removal slots.
     */
    final class RemoveShiftListener implements ViewTreeObserver.OnPreDrawListener {
      private int position;

      public RemoveShiftListener(int position) {
        this.position = position;
      }

      @Override
      public final boolean onPreDraw() {
        getViewTreeObserver().removeOnPreDrawListener(this);
        List removeAnimatorList = new LinkedList<>();
        DragAdapter adapter = (DragAdapter) getAdapter();
        int insertPosition = adapter.getInsertPosition();

        // The item now at the insert position slides in from the removed position's slot, with the
        // row offset counted the opposite way and the last-row step added.
        if (insertPosition >= getFirstVisiblePosition() && insertPosition <= getLastVisiblePosition()) {
          View dragChild = findViewForId(getItemIdAt(insertPosition));
          removeAnimatorList.add(DragAnimations.createTranslateAnimator(dragChild,
              -getColumnOffset(position, insertPosition) * getItemStepX(), 0,
              -(getRowOffset(position, insertPosition) + 1) * getItemStepY() + getLastRowStepY(), 0));
        }

        int addon = 0;
        // When the insert position starts a row, all visible items from the start position move by
        // one row step. Those within one row after position get a plain translate, and the rest
        // also get the slot shift.
        if (insertPosition % numColumns == 0) {
          int from = Math.max(adapter.getStartPosition(), getFirstVisiblePosition());
          int to = getLastVisiblePosition();
          for (int i = from; i <= to; ++i) {
            View child = findViewForId(getItemIdAt(i));
            addon = -getItemStepY();
            if (i < position + numColumns) {
              removeAnimatorList.add(DragAnimations.createTranslateAnimator(child, 0, 0, addon, 0));
            } else {
              removeAnimatorList.add(createShiftAnimatorSet(i, addon));
            }
          }
        } else {
          // Otherwise, only the items from position onward shift by one slot, with no extra row
          // offset.
          int from = Math.max(position, getFirstVisiblePosition());
          int to = getLastVisiblePosition();
          for (int i = from; i <= to; i++) {
            removeAnimatorList.add(createShiftAnimatorSet(i, addon));
          }
        }

        // addon becomes nonzero only inside the row-start loop, so an empty range adds no header
        // animation.
        if (addon != 0) {
          ValueAnimator alphaAnimator = ValueAnimator.ofFloat(1.f, 0.f);
          alphaAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
          alphaAnimator.addUpdateListener(new HeaderShiftListener(SelectionsManageView.this, addon));
          removeAnimatorList.add(alphaAnimator);
        }
        playAnimations(removeAnimatorList);
        return true;
      }
    }
  }

  public interface ItemRemoveListener {

    void onItemRemoved(int position);
  }

  /**
   * Animates the cells between the two swapped positions once the adapter order has changed.
   */
  private final class SwapScheduler {

    private final class SwapPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
      private final int fromPosition;
      private final int toPosition;

      SwapPreDrawListener(int fromPosition, int toPosition) {
        this.fromPosition = fromPosition;
        this.toPosition = toPosition;
      }

      @Override
      public final boolean onPreDraw() {
        getViewTreeObserver().removeOnPreDrawListener(this);
        // Moving forward, each item in between came from the slot after it; moving backward, each
        // came from the slot before it.
        boolean forward = toPosition > fromPosition;
        List animators = new LinkedList<>();
        int from, to;

        if (forward) {
          from = Math.max(Math.min(fromPosition, toPosition), getFirstVisiblePosition());
          to = Math.min(Math.max(fromPosition, toPosition), getLastVisiblePosition());
          for (int i = from; i < to; ++i) {
            animators.add(createShiftAnimator(i));
          }
        } else {
          // The backward range runs from the larger position down to, but excluding, the smaller
          // one, clamped to the visible range.
          from = Math.min(Math.max(fromPosition, toPosition), getLastVisiblePosition());
          to = Math.max(Math.min(fromPosition, toPosition), getFirstVisiblePosition());

          for (int i = from; i > to; --i) {
            View item = findViewForId(getItemIdAt(i));
            int endX = 0;
            int start = 0;
            // For non-negative i this is i % numColumns. At the first column the previous slot
            // ends the row above; for example, with 4 columns, i=4 gets x +3 steps and y -1 row.
            if ((i + numColumns) % numColumns == 0) {
              endX = getItemStepX() * (numColumns - 1);
              start = -getItemStepY();
            } else {
              endX = -getItemStepX();
            }
            animators.add(DragAnimations.createTranslateAnimator(item, endX, 0, start, 0));
          }
        }

        playAnimations(animators);

        // After relayout, the dragged item may sit in a different child view, so it is hidden
        // again and only the snapshot stays visible.
        if (dragging) {
          View v = findViewForId(dragItemId);
          if (v != null) {
            v.setVisibility(View.INVISIBLE);
          }
        }

        return true;
      }
    }
  }

  /**
   * Turns the position into an index counted from the fallback position and reports it as a click;
   * for example, fallback 8 and position 11 give 3.
   */
  public final class UnselectHandler implements MoveHandler {
    @Override
    public final void onItemMoved(int toPosition) {
      if (dragListener != null) {
        DragAdapter adapter = (DragAdapter) getAdapter();
        int globalIndex = toPosition - adapter.getFallbackPosition();
        dragListener.onUnselectedItemClick(globalIndex);
      }
    }
  }
}

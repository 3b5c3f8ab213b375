/*
 * Receives the result of one subscription load on the main thread and updates the controller's
 * window. On subscribe it shows the loading state with a spinning refresh icon and requests the
 * single value. A non-empty list fills the list view; a null or empty list, or an error, shows the
 * recommended-tags view and sets fallbackShown. Every step first checks that the window is still
 * open. The window's dirty flag lets only the first outcome per window report a visit stat: 1 for
 * a list, 2 for the fallback.
 */
package com.uc.videoflow.business.follow;

import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.uc.base.util.assistant.ErrorReporter;
import com.uc.base.util.assistant.TaskScheduler;
import com.uc.videoflow.base.stat.SubscribeStat;
import com.uc.videoflow.business.subscribe.MySubscribeWindow;
import com.uc.videoflow.business.subscribe.SubscribeListView;
import com.uc.videoflow.business.subscribe.recommend.SubscribePageView;

import java.util.List;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

final class LoadSubscriptionsObserver implements Subscriber {
    final FollowController owner;

    LoadSubscriptionsObserver(FollowController followController) {
        this.owner = followController;
    }

    @Override
    public final void onSubscribe(Subscription subscription) {
        // request(1) is made only while the window exists, and without it no value is delivered.
        if (this.owner.view != null) {
            MySubscribeWindow mySubscribeWindow = this.owner.view;
            mySubscribeWindow.showEmptyView();
            SubscribePageView emptyView = mySubscribeWindow.emptyView;
            // Cancels any refresh left pending by an earlier load before scheduleRefresh below
            // posts a new one.
            TaskScheduler.cancel(emptyView.delayedRefresh);
            if (emptyView.refreshAnimation == null) {
                // Built once and cached on the view. It turns one full circle around its own
                // center every 500 ms, repeating without end at a steady speed.
                RotateAnimation animation = new RotateAnimation(0.0F, 359.0F, 1, 0.5F, 1, 0.5F);
                animation.setDuration(500L);
                animation.setRepeatCount(-1);
                animation.setInterpolator(new LinearInterpolator());
                emptyView.refreshAnimation = animation;
            }
            emptyView.refreshIcon.startAnimation(emptyView.refreshAnimation);
            emptyView.scheduleRefresh(5000L);
            subscription.request(1L);
        }
    }

    @Override
    public final void onNext(Object value) {
        List list = (List) value;
        if (this.owner.view != null) {
            // A null list and an empty list are handled the same way.
            if (list == null || list.isEmpty()) {
                this.owner.fallbackShown = true;
                MySubscribeWindow mySubscribeWindow = this.owner.view;
                List loadRecommendList = RecommendSubscribes.loadRecommendList();
                mySubscribeWindow.showEmptyView();
                mySubscribeWindow.emptyView.updateTags(loadRecommendList);
                // 8 and 0 are View.GONE and View.VISIBLE, so the list container is hidden and the
                // recommendations are shown.
                mySubscribeWindow.container.setVisibility(8);
                mySubscribeWindow.emptyView.setVisibility(0);
                // dirty is reset only when a window opens, so after one report, later reloads in
                // the same window stay silent.
                if (!mySubscribeWindow.dirty) {
                    SubscribeStat.reportVisitState(2);
                    mySubscribeWindow.dirty = true;
                    return;
                }
                return;
            }
            MySubscribeWindow mySubscribeWindow2 = this.owner.view;
            SubscribeListView subscribeListView = mySubscribeWindow2.listView;
            // The adapter takes this list object itself and is then told to redraw.
            subscribeListView.adapter.items = list;
            subscribeListView.adapter.notifyDataSetChanged();
            mySubscribeWindow2.container.setVisibility(0);
            // The empty view is hidden only when it exists.
            if (mySubscribeWindow2.emptyView != null) {
                mySubscribeWindow2.emptyView.setVisibility(8);
            }
            if (!mySubscribeWindow2.dirty) {
                SubscribeStat.reportVisitState(1);
                mySubscribeWindow2.dirty = true;
            }
        }
    }

    @Override
    public final void onError(Throwable th) {
        // Handled the same way as an empty list. The error is reported whether or not the window
        // is open.
        if (this.owner.view != null) {
            this.owner.fallbackShown = true;
            MySubscribeWindow mySubscribeWindow = this.owner.view;
            List loadRecommendList = RecommendSubscribes.loadRecommendList();
            mySubscribeWindow.showEmptyView();
            mySubscribeWindow.emptyView.updateTags(loadRecommendList);
            mySubscribeWindow.container.setVisibility(8);
            mySubscribeWindow.emptyView.setVisibility(0);
            if (!mySubscribeWindow.dirty) {
                SubscribeStat.reportVisitState(2);
                mySubscribeWindow.dirty = true;
            }
        }
        ErrorReporter.report();
    }

    /**
     * Nothing is left to do here, because the single value is fully handled in onNext.
     */
    @Override
    public final void onComplete() {
    }
}

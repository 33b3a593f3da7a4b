// Stand-in for the XRefreshView library's pull-to-refresh container around a RecyclerView:
// a pull down at the top refreshes, a pull up at the end loads more, an empty list shows the empty view.
package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

import zalvotia.net.cn.aibrush.R;

public class XRefreshView extends FrameLayout {

    public static class SimpleXRefreshListener {
        public void onRefresh(boolean isPullDown) {
        }

        public void onLoadMore(boolean isSilence) {
        }
    }

    private final int touchSlop;
    private final float pullDistance;
    private RecyclerView recyclerView;
    private View emptyView;
    private SimpleXRefreshListener listener;
    private boolean moveForHorizontal;
    private boolean pullLoadEnable;
    private boolean autoLoadMore = true;
    private boolean releaseToLoadMore;
    private boolean recyclerViewPullUp = true;
    private boolean pullUpWhenLoadCompleted;
    private boolean emptyViewEnabled;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean loadComplete;
    private float downX;
    private float downY;

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = 48 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only a RecyclerView as the first child is handled; the library also wraps other content
        // such as list and scroll views.
        recyclerView = (RecyclerView) getChildAt(0);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (autoLoadMore && dy > 0 && !rv.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
    }

    // No header is drawn here, so there is nothing to keep pinned after a refresh.
    public void setPinnedTime(int pinnedTime) {
    }

    public void setMoveForHorizontal(boolean moveForHorizontal) {
        this.moveForHorizontal = moveForHorizontal;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    public void enableReleaseToLoadMore(boolean enable) {
        releaseToLoadMore = enable;
    }

    public void enableRecyclerViewPullUp(boolean enable) {
        recyclerViewPullUp = enable;
    }

    public void enablePullUpWhenLoadCompleted(boolean enable) {
        pullUpWhenLoadCompleted = enable;
    }

    public void enableEmptyView(boolean enable) {
        emptyViewEnabled = enable;
        updateEmptyView();
    }

    // Call after the RecyclerView has its adapter: the empty view follows that adapter's data.
    public void setEmptyView(int layoutRes) {
        emptyView = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        addView(emptyView);
        recyclerView.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                updateEmptyView();
            }
        });
        updateEmptyView();
    }

    public void setOnRecyclerViewScrollListener(RecyclerView.OnScrollListener l) {
        recyclerView.addOnScrollListener(l);
    }

    public void setXRefreshViewListener(SimpleXRefreshListener listener) {
        this.listener = listener;
    }

    public void startRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        loadComplete = false;
        // No header is shown or animated while refreshing, unlike the library; only the footer row
        // is hidden.
        showFooter(0);
        if (listener != null) {
            listener.onRefresh(true);
        }
    }

    public void stopRefresh() {
        refreshing = false;
    }

    public void stopRefreshNoTime(boolean success) {
        stopRefresh();
    }

    // The footer has no idle text, so it hides whatever hideFooter says.
    public void stopLoadMore(boolean hideFooter) {
        loadingMore = false;
        if (!loadComplete) {
            showFooter(0);
        }
    }

    public void setLoadComplete(boolean complete) {
        loadComplete = complete;
        loadingMore = false;
        showFooter(complete ? R.string.xrefreshview_footer_complete : 0);
    }

    private void loadMore() {
        if (!pullLoadEnable || refreshing || loadingMore || loadComplete && !pullUpWhenLoadCompleted || listener == null) {
            return;
        }
        loadingMore = true;
        showFooter(R.string.xrefreshview_footer_loading);
        listener.onLoadMore(false);
    }

    // Shows the adapter's footer row with the given text, or hides it for 0.
    private void showFooter(int textRes) {
        BaseRecyclerAdapter<?> adapter = (BaseRecyclerAdapter<?>) recyclerView.getAdapter();
        View footer = adapter.getCustomLoadMoreView();
        if (footer instanceof TextView) {
            footer.setVisibility(textRes == 0 ? GONE : VISIBLE);
            if (textRes != 0) {
                ((TextView) footer).setText(textRes);
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void updateEmptyView() {
        if (emptyView == null) {
            return;
        }
        boolean empty = emptyViewEnabled && ((BaseRecyclerAdapter<?>) recyclerView.getAdapter()).getAdapterItemCount() == 0;
        emptyView.setVisibility(empty ? VISIBLE : GONE);
        recyclerView.setVisibility(empty ? GONE : VISIBLE);
    }

    private boolean canPullUp() {
        return pullLoadEnable && recyclerViewPullUp && !recyclerView.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = ev.getX() - downX;
            float dy = ev.getY() - downY;
            if (Math.abs(dy) < touchSlop || moveForHorizontal && Math.abs(dx) > Math.abs(dy)) {
                return false;
            }
            return dy > 0 ? !recyclerView.canScrollVertically(-1) : canPullUp();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!releaseToLoadMore && dy < -pullDistance && canPullUp()) {
                    loadMore();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dy > pullDistance && !recyclerView.canScrollVertically(-1)) {
                    startRefresh();
                } else if (dy < -pullDistance && canPullUp()) {
                    loadMore();
                }
                break;
        }
        // Every touch reaching this view is consumed, but nothing is dragged: the library moves
        // the content with the finger and springs it back, while here only the distance between
        // the down and the current point decides.
        return true;
    }
}

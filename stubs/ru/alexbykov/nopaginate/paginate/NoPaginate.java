// Stand-in for the unserved library ru.alexbykov:nopaginate 0.9.x: only the members this app calls.
package ru.alexbykov.nopaginate.paginate;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ru.alexbykov.nopaginate.callback.OnLoadMoreListener;

/**
 * Calls onLoadMore when the last item of the list becomes visible, unless a page is loading, an
 * error is shown or there is no more data. While loading or after an error a footer line is drawn
 * below the last item; tapping the error footer retries.
 */
public class NoPaginate {

    private static final String LOADING_TEXT = "Loading…";
    private static final String ERROR_TEXT = "Could not load more. Tap to retry.";

    private RecyclerView recyclerView;
    private final OnLoadMoreListener onLoadMoreListener;
    private boolean loading;
    private boolean error;
    private boolean noMoreItems;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
            // Also called with 0, 0 after a layout that changes the visible range.
            checkEnd();
        }
    };

    /**
     * The loading and error footers are drawn by this item decoration below the last item, and the
     * adapter is left as it is, so its item count never includes them; the library instead wraps
     * the adapter and adds them as extra list items.
     */
    private final FooterDecoration footer = new FooterDecoration();
    private final RetryTouchListener retryTouchListener = new RetryTouchListener();

    public static NoPaginateBuilder with(RecyclerView recyclerView) {
        return new NoPaginateBuilder(recyclerView);
    }

    NoPaginate(RecyclerView recyclerView, OnLoadMoreListener onLoadMoreListener) {
        this.recyclerView = recyclerView;
        this.onLoadMoreListener = onLoadMoreListener;
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.addItemDecoration(footer);
        recyclerView.addOnItemTouchListener(retryTouchListener);
    }

    public void showLoading(boolean show) {
        if (loading == show) return;
        loading = show;
        refreshFooter();
    }

    public void showError(boolean show) {
        if (error == show) return;
        error = show;
        refreshFooter();
    }

    public void setNoMoreItems(boolean isNoMoreItems) {
        noMoreItems = isNoMoreItems;
    }

    public void unbind() {
        if (recyclerView == null) return;
        recyclerView.removeOnScrollListener(scrollListener);
        recyclerView.removeItemDecoration(footer);
        recyclerView.removeOnItemTouchListener(retryTouchListener);
        recyclerView = null;
    }

    private void refreshFooter() {
        final RecyclerView view = recyclerView;
        if (view == null) return;
        if (view.isComputingLayout()) {
            // Item decorations can't be invalidated in the middle of a layout pass.
            view.post(new Runnable() {
                @Override
                public void run() {
                    if (recyclerView == view && !view.isComputingLayout()) view.invalidateItemDecorations();
                }
            });
        } else {
            view.invalidateItemDecorations();
        }
    }

    private void checkEnd() {
        if (recyclerView == null || onLoadMoreListener == null || loading || error || noMoreItems) return;
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        int total = adapter == null ? 0 : adapter.getItemCount();
        if (total == 0) return;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        boolean atEnd;
        if (layoutManager instanceof LinearLayoutManager) {
            atEnd = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() >= total - 1;
        } else {
            atEnd = !recyclerView.canScrollVertically(1);
        }
        if (atEnd) {
            onLoadMoreListener.onLoadMore();
        }
    }

    private String footerText() {
        if (error) return ERROR_TEXT;
        if (loading) return LOADING_TEXT;
        return null;
    }

    private boolean isVertical(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        return layoutManager != null && layoutManager.canScrollVertically();
    }

    private boolean isLastItem(View view, RecyclerView parent) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        int position = parent.getChildAdapterPosition(view);
        return adapter != null && position != RecyclerView.NO_POSITION && position == adapter.getItemCount() - 1;
    }

    /** Bottom of the footer line below the last item, or null when no footer is shown. */
    private Rect footerBounds(RecyclerView parent) {
        if (footerText() == null || !isVertical(parent)) return null;
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            View child = parent.getChildAt(i);
            if (isLastItem(child, parent)) {
                int top = child.getBottom() + (int) child.getTranslationY();
                return new Rect(parent.getPaddingLeft(), top,
                        parent.getWidth() - parent.getPaddingRight(), top + footerHeight(parent));
            }
        }
        return null;
    }

    private static int footerHeight(View view) {
        return (int) (48 * view.getResources().getDisplayMetrics().density);
    }

    private class FooterDecoration extends RecyclerView.ItemDecoration {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        FooterDecoration() {
            paint.setColor(Color.DKGRAY);
            paint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                   @NonNull RecyclerView.State state) {
            outRect.setEmpty();
            if (footerText() != null && isVertical(parent) && isLastItem(view, parent)) {
                outRect.bottom = footerHeight(parent);
            }
        }

        @Override
        public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            Rect bounds = footerBounds(parent);
            String text = footerText();
            if (bounds == null || text == null) return;
            paint.setTextSize(14 * parent.getResources().getDisplayMetrics().scaledDensity);
            float baseline = bounds.exactCenterY() - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(text, bounds.exactCenterX(), baseline, paint);
        }
    }

    /** A tap on the error footer clears the error and asks for the page again. */
    private class RetryTouchListener extends RecyclerView.SimpleOnItemTouchListener {

        private float downX;
        private float downY;

        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView view, @NonNull MotionEvent event) {
            if (!error) return false;
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = event.getX();
                downY = event.getY();
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
                Rect bounds = footerBounds(view);
                if (bounds != null && Math.abs(event.getX() - downX) < slop && Math.abs(event.getY() - downY) < slop
                        && bounds.contains((int) event.getX(), (int) event.getY()) && onLoadMoreListener != null) {
                    showError(false);
                    onLoadMoreListener.onLoadMore();
                    return true;
                }
            }
            return false;
        }
    }
}

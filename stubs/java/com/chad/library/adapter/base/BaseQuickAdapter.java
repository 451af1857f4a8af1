package com.chad.library.adapter.base;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseQuickAdapter, on support RecyclerView 28.
 * Each data item is a row inflated from the layout and filled by convert(); rows are held by
 * BaseViewHolder. Header views share one row at position 0, so positions given to listeners, span
 * lookups and getData() are data indexes. Load-more is asked for (posted to the RecyclerView) when
 * the last row is bound, unless it is disabled, already running, or ended by loadMoreEnd until
 * the next setNewData. Expandable items show their sub items below them while expanded.
 * There is no load-more footer and no load animation.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    public static final int ALPHAIN = 0x00000001;
    private static final int HEADER_VIEW = 0x7f00_0111;

    private final int layoutResId;
    private List<T> data;
    private LinearLayout headerLayout;
    private OnItemClickListener onItemClickListener;
    private SpanSizeLookup spanSizeLookup;
    private RequestLoadMoreListener loadMoreListener;
    private RecyclerView recyclerView;
    private boolean loadMoreEnabled;
    private boolean nextLoadEnabled;
    private boolean loading;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface SpanSizeLookup {
        int getSpanSize(GridLayoutManager gridLayoutManager, int position);
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    /**
     * For adapters that pick the layout per view type.
     */
    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    protected abstract void convert(K helper, T item);

    /**
     * The view type of the data item at index.
     */
    int getDefItemViewType(int index) {
        return 0;
    }

    /**
     * The row layout of a view type.
     */
    int getLayoutId(int viewType) {
        return layoutResId;
    }

    public List<T> getData() {
        return data;
    }

    /**
     * Shows this list (null is an empty one) and lets load-more run again.
     */
    public void setNewData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        loading = false;
        nextLoadEnabled = true;
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        int start = data.size();
        data.addAll(newData);
        notifyItemRangeInserted(start + getHeaderLayoutCount(), newData.size());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        this.loadMoreListener = listener;
        this.recyclerView = recyclerView;
        loadMoreEnabled = true;
        nextLoadEnabled = true;
        loading = false;
    }

    public void setEnableLoadMore(boolean enable) {
        loadMoreEnabled = enable;
    }

    /**
     * The requested page arrived; more may follow.
     */
    public void loadMoreComplete() {
        loading = false;
    }

    /**
     * There is nothing more to load until the next setNewData.
     */
    public void loadMoreEnd(boolean gone) {
        loading = false;
        nextLoadEnabled = false;
    }

    /**
     * The request failed; binding the last row again asks again.
     */
    public void loadMoreFail() {
        loading = false;
    }

    /**
     * Load animations are not played.
     */
    public void openLoadAnimation(int animationType) {
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        this.spanSizeLookup = spanSizeLookup;
    }

    public void addHeaderView(View header) {
        if (headerLayout == null) {
            headerLayout = new LinearLayout(header.getContext());
            headerLayout.setOrientation(LinearLayout.VERTICAL);
            headerLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        headerLayout.addView(header);
        if (headerLayout.getChildCount() == 1) notifyItemInserted(0);
    }

    public void removeHeaderView(View header) {
        if (headerLayout == null || header.getParent() != headerLayout) return;
        headerLayout.removeView(header);
        if (headerLayout.getChildCount() == 0) notifyItemRemoved(0);
    }

    public void removeAllHeaderView() {
        if (getHeaderLayoutCount() == 0) return;
        headerLayout.removeAllViews();
        notifyItemRemoved(0);
    }

    /**
     * 1 while there is a header view, else 0.
     */
    public int getHeaderLayoutCount() {
        return headerLayout == null || headerLayout.getChildCount() == 0 ? 0 : 1;
    }

    /**
     * Shows the sub items of the expandable item at this adapter position.
     */
    public void expand(int position) {
        int index = position - getHeaderLayoutCount();
        Object item = data.get(index);
        if (!(item instanceof AbstractExpandableItem) || ((AbstractExpandableItem<?>) item).isExpanded()) return;
        List<T> shown = new ArrayList<>();
        visibleSubItems((AbstractExpandableItem<?>) item, shown, false);
        ((AbstractExpandableItem<?>) item).setExpanded(true);
        data.addAll(index + 1, shown);
        notifyItemChanged(position);
        notifyItemRangeInserted(position + 1, shown.size());
    }

    /**
     * Hides the sub items (and theirs) of the expandable item at this adapter position.
     */
    public void collapse(int position) {
        int index = position - getHeaderLayoutCount();
        Object item = data.get(index);
        if (!(item instanceof AbstractExpandableItem) || !((AbstractExpandableItem<?>) item).isExpanded()) return;
        List<T> shown = new ArrayList<>();
        visibleSubItems((AbstractExpandableItem<?>) item, shown, false);
        ((AbstractExpandableItem<?>) item).setExpanded(false);
        data.subList(index + 1, index + 1 + shown.size()).clear();
        notifyItemChanged(position);
        notifyItemRangeRemoved(position + 1, shown.size());
    }

    /**
     * Expands every expandable item, and every one below it.
     */
    public void expandAll() {
        for (int index = data.size() - 1; index >= 0; index--) {
            Object item = data.get(index);
            if (!(item instanceof AbstractExpandableItem) || ((AbstractExpandableItem<?>) item).isExpanded()) continue;
            List<T> shown = new ArrayList<>();
            visibleSubItems((AbstractExpandableItem<?>) item, shown, true);
            ((AbstractExpandableItem<?>) item).setExpanded(true);
            data.addAll(index + 1, shown);
        }
        notifyDataSetChanged();
    }

    /**
     * Adds the rows shown under an expanded item: each sub item, followed by its own when it is
     * expanded (or, with expandAll, after expanding it).
     */
    @SuppressWarnings("unchecked")
    private void visibleSubItems(AbstractExpandableItem<?> item, List<T> out, boolean expandAll) {
        if (item.getSubItems() == null) return;
        for (Object sub : item.getSubItems()) {
            out.add((T) sub);
            if (!(sub instanceof AbstractExpandableItem)) continue;
            AbstractExpandableItem<?> expandable = (AbstractExpandableItem<?>) sub;
            if (expandAll) expandable.setExpanded(true);
            if (expandable.isExpanded()) visibleSubItems(expandable, out, expandAll);
        }
    }

    @Override
    public int getItemCount() {
        return getHeaderLayoutCount() + data.size();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = getHeaderLayoutCount();
        return position < headers ? HEADER_VIEW : getDefItemViewType(position - headers);
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEADER_VIEW) {
            if (headerLayout.getParent() instanceof ViewGroup) ((ViewGroup) headerLayout.getParent()).removeView(headerLayout);
            return (K) new BaseViewHolder(headerLayout);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        final K holder = (K) new BaseViewHolder(view);
        view.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(this, v, position - getHeaderLayoutCount());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (holder.getItemViewType() == HEADER_VIEW) return;
        convert(holder, data.get(position - getHeaderLayoutCount()));
        if (position == getItemCount() - 1) autoLoadMore();
    }

    private void autoLoadMore() {
        if (loadMoreListener == null || !loadMoreEnabled || !nextLoadEnabled || loading || data.isEmpty()) return;
        loading = true;
        recyclerView.post(loadMoreListener::onLoadMoreRequested);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int headers = getHeaderLayoutCount();
                    if (position < headers) return grid.getSpanCount();
                    return spanSizeLookup == null ? 1 : spanSizeLookup.getSpanSize(grid, position - headers);
                }
            });
        }
    }
}

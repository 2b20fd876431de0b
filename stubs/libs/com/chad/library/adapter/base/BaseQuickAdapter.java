package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for BaseQuickAdapter of BaseRecyclerViewAdapterHelper 2.x (com.chad.library), which no
 * registry here serves. It inflates one row layout per item and lets the subclass fill it in
 * {@link #convert}; it reports row clicks and clicks on the child views a row registered with
 * {@link BaseViewHolder#addOnClickListener}; and when the last row is bound it asks its
 * {@link RequestLoadMoreListener} for the next page, once per page, until {@link #loadMoreEnd()}.
 * Rows are always created as plain {@link BaseViewHolder}s, the holder type every adapter here uses.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    protected Context mContext;
    protected List<T> mData = new ArrayList<>();

    private final int layoutResId;
    private RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;
    private RequestLoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled;
    /** A page was asked for and neither loadMoreComplete nor loadMoreEnd has answered yet. */
    private boolean loadingMore;
    /** loadMoreEnd was called: there is no further page until new data replaces the list. */
    private boolean loadMoreEnded;

    public BaseQuickAdapter(@LayoutRes int layoutResId) {
        this.layoutResId = layoutResId;
    }

    /**
     * Fills one row. Called each time a row is bound to the item at its position.
     */
    protected abstract void convert(K helper, T item);

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(layoutResId, parent, false);
        K holder = (K) new BaseViewHolder(view);
        holder.setAdapter(this);
        view.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(this, v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        convert(holder, mData.get(position));
        if (position == mData.size() - 1) {
            requestNextPage();
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        mContext = recyclerView.getContext();
    }

    /**
     * Asks the load-more listener for the next page, unless load-more is off, a page is still
     * pending or the list has ended. The call is posted, because the listener may change the data
     * and RecyclerView allows no change while it binds rows.
     */
    private void requestNextPage() {
        if (loadMoreListener == null || !loadMoreEnabled || loadingMore || loadMoreEnded) {
            return;
        }
        loadingMore = true;
        recyclerView.post(() -> {
            if (loadingMore && loadMoreListener != null) {
                loadMoreListener.onLoadMoreRequested();
            }
        });
    }

    /**
     * Called by a holder when a child view it registered is clicked.
     */
    void onChildClicked(View view, int position) {
        if (onItemChildClickListener != null && position != RecyclerView.NO_POSITION) {
            onItemChildClickListener.onItemChildClick(this, view, position);
        }
    }

    /**
     * Replaces the list (keeping the given list object) and re-arms load-more for it.
     */
    public void setNewData(@Nullable List<T> data) {
        mData = data == null ? new ArrayList<>() : data;
        loadingMore = false;
        loadMoreEnded = false;
        notifyDataSetChanged();
    }

    /**
     * Appends a page of items after the current ones.
     */
    public void addData(@NonNull Collection<? extends T> newData) {
        int start = mData.size();
        mData.addAll(newData);
        notifyItemRangeInserted(start, newData.size());
    }

    @NonNull
    public List<T> getData() {
        return mData;
    }

    /**
     * The item at the position, or null when the position is outside the list.
     */
    @Nullable
    public T getItem(int position) {
        if (position >= 0 && position < mData.size()) {
            return mData.get(position);
        }
        return null;
    }

    /**
     * The requested page has arrived (or failed): the next time the last row is bound, the next
     * page is asked for.
     */
    public void loadMoreComplete() {
        loadingMore = false;
    }

    /**
     * There are no more pages: load-more stays quiet until setNewData replaces the list.
     */
    public void loadMoreEnd() {
        loadingMore = false;
        loadMoreEnded = true;
    }

    public void setEnableLoadMore(boolean enable) {
        loadMoreEnabled = enable;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        loadMoreListener = listener;
        loadMoreEnabled = true;
        loadingMore = false;
        loadMoreEnded = false;
    }

    /**
     * Same as the one-argument form; it also remembers the RecyclerView the adapter is shown in.
     */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        setOnLoadMoreListener(listener);
        this.recyclerView = recyclerView;
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemChildClickListener(@Nullable OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    /**
     * Shows this adapter in the RecyclerView and remembers it, so that getViewByPosition works.
     */
    public void bindToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        if (recyclerView.getAdapter() != this) {
            recyclerView.setAdapter(this);
        }
    }

    /**
     * The view with the id in the row at the position, or null when that row is not laid out.
     */
    @Nullable
    public View getViewByPosition(int position, @IdRes int viewId) {
        if (recyclerView == null) {
            return null;
        }
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(position);
        if (!(holder instanceof BaseViewHolder)) {
            return null;
        }
        return ((BaseViewHolder) holder).getView(viewId);
    }

    /**
     * Told when the last row is shown and the next page should be loaded.
     */
    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    /**
     * Told when a row is clicked.
     */
    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    /**
     * Told when a child view that a row registered with addOnClickListener is clicked.
     */
    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }
}

package recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the RecyclerView adapter library the app uses (no registry serves it; the code
 * names it o1.a_2, o1.BaseRecyclerAdapter, adapter./baseadapter./app.adapter.BaseRecyclerAdapter).
 * Rows are inflated from one layout (or from onCreateDefViewHolder), bound by convert, and report
 * item, item-child and long clicks; an optional header view sits before the rows and an optional
 * empty view stands in for them while the list is empty. Members are there under the readable
 * names and under the short names the obfuscated callers use (m = convert, M =
 * onCreateDefViewHolder, q = getData, W = setNewData, X/Z/b0 = the three listener setters, ...).
 */
public abstract class BaseRecyclerAdapter<T, VH extends ViewHolder> extends RecyclerView.Adapter<VH> {
    public static final int HEADER_VIEW = 0x111;
    public static final int EMPTY_VIEW = 0x555;

    public int mLayoutResId;
    public List<T> mData;
    /** The same list as mData, under the obfuscated callers' name. */
    public List<T> z;
    public Context mContext;
    /** The same context as mContext, under the obfuscated callers' name. */
    public Context w;
    public LayoutInflater mLayoutInflater;

    private LinearLayout headerLayout;
    private FrameLayout emptyLayout;
    private boolean headerAndEmpty;

    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public interface OnItemClickListener {
        void onItemClick(BaseRecyclerAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseRecyclerAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseRecyclerAdapter adapter, View view, int position);
    }

    /** Item-child click listener under the obfuscated name. */
    public interface f {
        void a(BaseRecyclerAdapter adapter, View view, int position);
    }

    /** Item click listener under the obfuscated name. */
    public interface g {
        void p(BaseRecyclerAdapter adapter, View view, int position);
    }

    /** Item long-click listener under the obfuscated name. */
    public interface h {
        boolean a(BaseRecyclerAdapter adapter, View view, int position);
    }

    public BaseRecyclerAdapter(int layoutResId, List<T> data) {
        this.mData = data == null ? new ArrayList<>() : data;
        this.z = mData;
        if (layoutResId != 0) {
            this.mLayoutResId = layoutResId;
        }
    }

    public BaseRecyclerAdapter(List<T> data) {
        this(0, data);
    }

    public BaseRecyclerAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    public BaseRecyclerAdapter() {
        this(0, null);
    }

    // ---- binding ----

    /** Binds one row; subclasses override this or its short name m. */
    public void convert(VH holder, T item) {
        m(holder, item);
    }

    public void m(VH holder, T item) {
    }

    public VH onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return M(parent, viewType);
    }

    public VH M(ViewGroup parent, int viewType) {
        return createDefaultViewHolder(parent, viewType);
    }

    public VH createDefaultViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, mLayoutResId);
    }

    public VH createBaseViewHolder(ViewGroup parent, int layoutResId) {
        return createBaseViewHolder(getItemView(layoutResId, parent));
    }

    public VH o(ViewGroup parent, int layoutResId) {
        return createBaseViewHolder(parent, layoutResId);
    }

    @SuppressWarnings("unchecked")
    public VH createBaseViewHolder(View view) {
        return (VH) new ViewHolder(view);
    }

    public View getItemView(int layoutResId, ViewGroup parent) {
        return mLayoutInflater.inflate(layoutResId, parent, false);
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (mContext == null) {
            mContext = parent.getContext();
        }
        if (w == null) {
            w = mContext;
        }
        if (mLayoutInflater == null) {
            mLayoutInflater = LayoutInflater.from(mContext);
        }
        VH holder;
        if (viewType == HEADER_VIEW) {
            holder = createBaseViewHolder(detach(headerLayout));
        } else if (viewType == EMPTY_VIEW) {
            holder = createBaseViewHolder(detach(emptyLayout));
        } else {
            holder = onCreateDefViewHolder(parent, viewType);
            bindViewClickListener(holder);
        }
        holder.setAdapter(this);
        return holder;
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    private void bindViewClickListener(VH holder) {
        View itemView = holder.itemView;
        itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(this, v, position - getHeaderLayoutCount());
            }
        });
        itemView.setOnLongClickListener(v -> {
            int position = holder.getAdapterPosition();
            return onItemLongClickListener != null && position != RecyclerView.NO_POSITION
                    && onItemLongClickListener.onItemLongClick(this, v, position - getHeaderLayoutCount());
        });
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == HEADER_VIEW || viewType == EMPTY_VIEW) {
            return;
        }
        convert(holder, getItem(position - getHeaderLayoutCount()));
    }

    // ---- counts and view types ----

    @Override
    public int getItemCount() {
        if (getEmptyViewCount() == 1) {
            return (headerAndEmpty && getHeaderLayoutCount() != 0) ? 2 : 1;
        }
        return getHeaderLayoutCount() + mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (getEmptyViewCount() == 1) {
            boolean header = headerAndEmpty && getHeaderLayoutCount() != 0;
            return (header && position == 0) ? HEADER_VIEW : EMPTY_VIEW;
        }
        int headerCount = getHeaderLayoutCount();
        if (position < headerCount) {
            return HEADER_VIEW;
        }
        return getDefItemViewType(position - headerCount);
    }

    public int getDefItemViewType(int position) {
        return super.getItemViewType(position);
    }

    // ---- data ----

    public List<T> getData() {
        return mData;
    }

    public List<T> q() {
        return getData();
    }

    public List<T> getItems() {
        return getData();
    }

    public T getItem(int position) {
        return (position >= 0 && position < mData.size()) ? mData.get(position) : null;
    }

    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<>() : data;
        this.z = mData;
        notifyDataSetChanged();
    }

    public void W(List<T> data) {
        setNewData(data);
    }

    public void setData(List<T> data) {
        setNewData(data);
    }

    public void replaceData(List<T> data) {
        if (data != mData) {
            mData.clear();
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addData(T item) {
        mData.add(item);
        notifyItemInserted(mData.size() + getHeaderLayoutCount());
    }

    public void remove(int position) {
        mData.remove(position);
        int internalPosition = position + getHeaderLayoutCount();
        notifyItemRemoved(internalPosition);
        notifyItemRangeChanged(internalPosition, mData.size() - position);
    }

    public void P(int position) {
        remove(position);
    }

    // ---- header and empty view ----

    public int getHeaderLayoutCount() {
        return (headerLayout == null || headerLayout.getChildCount() == 0) ? 0 : 1;
    }

    public int addHeaderView(View header) {
        if (headerLayout == null) {
            headerLayout = new LinearLayout(header.getContext());
            headerLayout.setOrientation(LinearLayout.VERTICAL);
            headerLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        detach(header);
        headerLayout.addView(header);
        if (headerLayout.getChildCount() == 1) {
            notifyDataSetChanged();
        }
        return headerLayout.getChildCount() - 1;
    }

    public int setHeaderView(View header) {
        if (headerLayout == null || headerLayout.getChildCount() == 0) {
            return addHeaderView(header);
        }
        headerLayout.removeAllViews();
        detach(header);
        headerLayout.addView(header);
        return 0;
    }

    public int U(View header) {
        return setHeaderView(header);
    }

    public void removeAllHeaderView() {
        if (getHeaderLayoutCount() != 0) {
            headerLayout.removeAllViews();
            notifyDataSetChanged();
        }
    }

    public LinearLayout getHeaderLayout() {
        return headerLayout;
    }

    public void setEmptyView(View emptyView) {
        if (emptyLayout == null) {
            emptyLayout = new FrameLayout(emptyView.getContext());
            emptyLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        emptyLayout.removeAllViews();
        detach(emptyView);
        emptyLayout.addView(emptyView);
        notifyDataSetChanged();
    }

    public void Q(View emptyView) {
        setEmptyView(emptyView);
    }

    public View getEmptyView() {
        return emptyLayout;
    }

    public void setHeaderAndEmpty(boolean isHeadAndEmpty) {
        this.headerAndEmpty = isHeadAndEmpty;
    }

    public int getEmptyViewCount() {
        if (emptyLayout == null || emptyLayout.getChildCount() == 0 || !mData.isEmpty()) {
            return 0;
        }
        return 1;
    }

    // ---- listeners ----

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void Z(g listener) {
        setOnItemClickListener(listener == null ? null : listener::p);
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        this.onItemChildClickListener = listener;
    }

    public void X(f listener) {
        setOnItemChildClickListener(listener == null ? null : listener::a);
    }

    public OnItemChildClickListener getOnItemChildClickListener() {
        return onItemChildClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    public void b0(h listener) {
        setOnItemLongClickListener(listener == null ? null : listener::a);
    }

    public OnItemLongClickListener getOnItemLongClickListener() {
        return onItemLongClickListener;
    }
}

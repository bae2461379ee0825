/*
 * Caches each child view it looks up by id, and sets text, images, colours, visibility, check
 * state or progress on it, each setter returning the holder so calls can be chained; the ids
 * passed to addOnClickListener send their clicks through onChildClick to the adapter's item-child
 * listener, with the position reduced by the adapter's header count.
 */
package recycler;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stands in for the view holder of the RecyclerView adapter library the app uses (no registry
 * serves it; the code names it o1.b_2, adapter.ViewHolder and recycler.ViewHolder). It caches the
 * row's child views by id and sets their text, images, colours and visibility. Each setter is
 * there under the readable name and under the short name the obfuscated callers use.
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    /** Child view ids whose clicks go to the adapter's item-child listener. */
    private final Set<Integer> childClickViewIds = new LinkedHashSet<>();
    private BaseRecyclerAdapter<?, ?> adapter;

    public ViewHolder(@NonNull View view) {
        super(view);
    }

    public View getConvertView() {
        return itemView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    public <V extends View> V e(int viewId) {
        return getView(viewId);
    }

    public ViewHolder setText(int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    public ViewHolder n(int viewId, CharSequence value) {
        return setText(viewId, value);
    }

    public ViewHolder setText(int viewId, int strId) {
        TextView view = getView(viewId);
        view.setText(strId);
        return this;
    }

    public ViewHolder m(int viewId, int strId) {
        return setText(viewId, strId);
    }

    public ViewHolder setTextColor(int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    public ViewHolder o(int viewId, int textColor) {
        return setTextColor(viewId, textColor);
    }

    public ViewHolder setImageResource(int viewId, int imageResId) {
        ImageView view = getView(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    public ViewHolder k(int viewId, int imageResId) {
        return setImageResource(viewId, imageResId);
    }

    public ViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ImageView view = getView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    /** Takes a drawable resource id, like setImageResource. */
    public ViewHolder setImageDrawable(int viewId, int imageResId) {
        return setImageResource(viewId, imageResId);
    }

    public ViewHolder setSelected(int viewId, boolean selected) {
        getView(viewId).setSelected(selected);
        return this;
    }

    public ViewHolder setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
        return this;
    }

    public ViewHolder g(int viewId, int color) {
        return setBackgroundColor(viewId, color);
    }

    /** VISIBLE or INVISIBLE. */
    public ViewHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    public ViewHolder p(int viewId, boolean visible) {
        return setVisible(viewId, visible);
    }

    /** VISIBLE or GONE. */
    public ViewHolder setGone(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewHolder j(int viewId, boolean visible) {
        return setGone(viewId, visible);
    }

    public ViewHolder setChecked(int viewId, boolean checked) {
        View view = getView(viewId);
        if (view instanceof Checkable) {
            ((Checkable) view).setChecked(checked);
        }
        return this;
    }

    public ViewHolder i(int viewId, boolean checked) {
        return setChecked(viewId, checked);
    }

    public ViewHolder setProgress(int viewId, int progress) {
        ProgressBar view = getView(viewId);
        view.setProgress(progress);
        return this;
    }

    public ViewHolder l(int viewId, int progress) {
        return setProgress(viewId, progress);
    }

    /** Clicks on these child views go to the adapter's item-child click listener. */
    public ViewHolder addOnClickListener(int... viewIds) {
        for (int viewId : viewIds) {
            childClickViewIds.add(viewId);
            View view = getView(viewId);
            if (view != null) {
                if (!view.isClickable()) {
                    view.setClickable(true);
                }
                view.setOnClickListener(this::onChildClick);
            }
        }
        return this;
    }

    /** Same as addOnClickListener: the clicks go to the adapter's item-child click listener. */
    public ViewHolder setClickable(int... viewIds) {
        return addOnClickListener(viewIds);
    }

    public ViewHolder c(int... viewIds) {
        return addOnClickListener(viewIds);
    }

    public Set<Integer> getChildClickViewIds() {
        return childClickViewIds;
    }

    public ViewHolder setAdapter(BaseRecyclerAdapter<?, ?> adapter) {
        this.adapter = adapter;
        return this;
    }

    private void onChildClick(View view) {
        if (adapter == null || adapter.getOnItemChildClickListener() == null) {
            return;
        }
        int position = getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        adapter.getOnItemChildClickListener().onItemChildClick(adapter, view, position - adapter.getHeaderLayoutCount());
    }
}

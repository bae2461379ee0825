/*
 * Shows a list of drawable resource ids as images: each item inflates guide_image_item and sets
 * the id on its iv_guide_image view.
 */
package app.sniffer.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ResIdMain;
import app.resources.ResLayout;

import java.util.List;

public class GuideImageAdapter extends RecyclerView.Adapter<GuideImageAdapter.GuideImageViewHolder> {
    /**
     * Must be set through setItems before the adapter is queried, since getItemCount and
     * onBindViewHolder read it directly; the list is kept by reference.
     */
    public List<Integer> items;

    /**
     * Stores the list without notifying the adapter, so a change after attachment shows only once
     * a notify call or rebind happens.
     */
    public void setItems(List<Integer> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public GuideImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(ResLayout.guide_image_item, parent, false);
        return new GuideImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GuideImageViewHolder holder, int position) {
        holder.imageView.setImageResource(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class GuideImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        /**
         * The image view is looked up once per holder and reused on every bind.
         */
        public GuideImageViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(ResIdMain.iv_guide_image);
        }
    }
}

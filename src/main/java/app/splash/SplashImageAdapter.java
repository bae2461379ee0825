/*
 * Shows a list of drawable resource ids as images in a RecyclerView, one image per row. setImages
 * supplies the list. onCreateViewHolder inflates the item layout and keeps its ImageView in the
 * holder. onBindViewHolder loads the id at each position into that ImageView.
 */
package app.splash;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.resource.Ids;
import app.resource.Layouts;

public class SplashImageAdapter extends RecyclerView.Adapter<SplashImageAdapter.SplashImageHolder> {
    public List<Integer> images;


    @Override
    public void onBindViewHolder(@NonNull SplashImageHolder holder, int position) {

        Object img = images.get(position);
        holder.imageView.setImageResource((Integer) img);
    }

    @NonNull
    @Override
    public SplashImageHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                int viewType) {

        return new SplashImageHolder(LayoutInflater.from(parent.getContext())
                .inflate(Layouts.splash_image_item, parent, false));
    }

    public void setImages(List<Integer> images) {
        this.images = images;
    }

    @Override
    public int getItemCount() {

        // images is read without a null check, so setImages must run before the RecyclerView asks
        // for the item count.
        return images.size();
    }

    public static class SplashImageHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public SplashImageHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(Ids.iv_splash_image);
        }

    }

}

/*
 * Shows a list of audio items as a stacked pile of cards in a RecyclerView. Position 0 is the
 * front card: it gets level-one colors, the name, the artist, the play-status area and a badge
 * with the total item count. Every later position is a plain backing card shaded by its depth.
 * Colors are read once in the constructor and reused on every bind. updateAudioItems swaps the
 * list and rebinds everything.
 */
package app.media.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import res.ColorRes2;
import app.res.DrawableRes2;
import app.res.IdRes2;
import app.res.LayoutRes2;
import app.ui.shape.ShadowDrawable;

import com.transsion.dbdata.beans.media.AudioItem;
import com.transsion.utils.BaseConstant;
import com.transsion.utils.DensityUtil;
import com.transsion.widgets.BadgeView;

import java.util.ArrayList;

import app.common.FileNameUtils;

public class AudioStackAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<AudioItem> audioItems;
    /**
     * Background and shadow colors for the three card depths. They are read from resources once,
     * in the constructor, so binding never looks them up again.
     */
    public int levelOneBackgroundColor;
    public int levelOneShadowColor;
    public int levelTwoBackgroundColor;
    public int levelTwoShadowColor;
    public int levelThreeBackgroundColor;
    public int levelThreeShadowColor;
    public void onStackClick(int position) {
    }
    /**
     * The context must be non-null because all six colors are read from it at once.
     */
    public AudioStackAdapter(Context context, ArrayList<AudioItem> audioItems, BaseConstant.SCREEN_TYPE screenType) {
        new AudioItem();
        this.context = context;
        this.audioItems = audioItems;
        levelOneBackgroundColor = context.getColor(ColorRes2.color_level_one_background_color);
        levelOneShadowColor = context.getColor(ColorRes2.color_level_one_shadow_color);
        levelTwoBackgroundColor = context.getColor(ColorRes2.color_level_two_background_color);
        levelTwoShadowColor = context.getColor(ColorRes2.color_level_two_shadow_color);
        levelThreeBackgroundColor = context.getColor(ColorRes2.color_level_third_background_color);
        levelThreeShadowColor = context.getColor(ColorRes2.color_level_third_shadow_color);

    }

    public void setScreenType(BaseConstant.SCREEN_TYPE screenType){
    }

    /**
     * Stores the caller's list reference as-is. notifyDataSetChanged rebinds every position, which
     * the front card needs because its badge shows the size of the whole list.
     */
    public void updateAudioItems(ArrayList<AudioItem> items){
        this.audioItems = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return audioItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every position its own view type, so a holder bound at one
        // depth is never reused at another. For example, the holder created for type 0 is only
        // ever rebound at position 0.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AudioStackViewHolder audioStackViewHolder = (AudioStackViewHolder) holder;
        RelativeLayout root = audioStackViewHolder.rootLayout;
        FrameLayout audioInformationAvatar = audioStackViewHolder.playStatusLayout;
        TextView tvName = audioStackViewHolder.nameView;
        // Name and artist are set at every position, even though back cards hide them, so each
        // holder always carries its own item's text.
        tvName.setText(FileNameUtils.getBaseName(audioItems.get(position).displayName));
        TextView tvAuthor = audioStackViewHolder.authorView;
        tvAuthor.setText(audioItems.get(position).artistName);
        BadgeView stackNumView = audioStackViewHolder.stackNumBadge;
        ImageView imvNotReceive = audioStackViewHolder.notReceiveIcon;
        // Only the top card of the stack shows its details and the item count
        if (position == 0){
            ShadowDrawable.applyTo(root,
                    levelOneBackgroundColor,
                    DensityUtil.dpToPx(context, 6f),
                    levelOneShadowColor,
                    DensityUtil.dpToPx(context, 6f),
                    0, 0);
            audioInformationAvatar.setVisibility(View.VISIBLE);
            // This is the size of the whole list: with 5 items the front card's badge shows 5.
            // Position 0 is only bound when the list has at least one item, so the check below
            // always passes in this branch.
            int stackNum = audioItems.size();
            if (stackNum > 0){
                stackNumView.setRedPointNum(stackNum);
                stackNumView.setVisibility(View.VISIBLE);
                tvName.setVisibility(View.VISIBLE);
                tvAuthor.setVisibility(View.VISIBLE);
                root.requestLayout();
            }
            stackNumView.setBackgroundResource(DrawableRes2.shape_drag_num);
        } else {
            // Back cards make the badge GONE but keep the text and the avatar INVISIBLE. Invisible
            // views still take up space, so each back card keeps the same size as the front one.
            stackNumView.setVisibility(View.GONE);
            tvName.setVisibility(View.INVISIBLE);
            tvAuthor.setVisibility(View.INVISIBLE);
            audioInformationAvatar.setVisibility(View.INVISIBLE);
            root.requestLayout();
            // The second card uses level-two colors. Position 2 and every deeper position share
            // level three, so positions 2, 3 and 4 look alike.
            if (position == 1) {
                ShadowDrawable.applyTo(root,
                        levelTwoBackgroundColor,
                        DensityUtil.dpToPx(context, 6f),
                        levelTwoShadowColor,
                        DensityUtil.dpToPx(context, 6f),
                        0, 0);

            } else {
                ShadowDrawable.applyTo(root,
                        levelThreeBackgroundColor,
                        DensityUtil.dpToPx(context, 6f),
                        levelThreeShadowColor,
                        DensityUtil.dpToPx(context, 6f),
                        0, 0);
            }
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored and every position inflates the same layout. It is not attached here
        // (attachToRoot is false) because RecyclerView adds the view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(LayoutRes2.item_audio_stack, parent, false);
        return new AudioStackViewHolder(itemView);
    }

    /**
     * Looks up the child views once per inflated item so binding does not search the view tree
     * again.
     */
    public class AudioStackViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rootLayout;
        public FrameLayout playStatusLayout;
        public TextView nameView;
        public TextView authorView;
        public BadgeView stackNumBadge;
        public ImageView notReceiveIcon;
        public AudioStackViewHolder(View view) {
            super(view);
            rootLayout = view.findViewById(IdRes2.rl_audio_stack);
            playStatusLayout = view.findViewById(IdRes2.fl_play_status);
            nameView = view.findViewById(IdRes2.tv_name);
            authorView = view.findViewById(IdRes2.tv_author);
            stackNumBadge = view.findViewById(IdRes2.tv_stack_num);
            notReceiveIcon = view.findViewById(IdRes2.imv_not_receive);
        }
    }

}

/*
 * A RelativeLayout that inflates a speed text and a vertical list of three speed labels, and shows
 * either the text alone on a transparent background or the list with one entry highlighted. Every
 * constructor runs initViews, which inflates the layout and then fills the list adapter.
 * setSpeedState reapplies the layout only when the state value changes.
 */
package com.transsion.magicvideo.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.resources3.DrawableIds;
import app.resources3.LayoutIds;
import app.resources3.StringResources;
import app.resources3.ViewIds;
import resources.ColorIds;

import app.media.adapter3.SpeedChooseAdapter;

public class VideoPlayerSpeedChooserView extends RelativeLayout {
    public Context context;
    public TextView speedTextView;

    public RecyclerView speedList;

    // -1 shows only the speed text, 0..2 select an entry of the speed list; -2 means not set yet
    public int speedState = -2;
    public SpeedChooseAdapter adapter;
    /**
     * Holds the labels in the order they were added, so positions 0, 1 and 2 map to
     * play_speed_circle_3_0, play_speed_circle_2_0 and play_speed_circle_1_5.
     */
    public List<String> lists = new ArrayList();

    public VideoPlayerSpeedChooserView(Context context) {
        super(context);
        initViews(context);
    }

    public VideoPlayerSpeedChooserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public VideoPlayerSpeedChooserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public void initViews(Context context) {
        this.context = context;
        // Passing this as the root attaches the inflated layout to this view, so both findViewById
        // lookups below search this view's own children.
        View view = View.inflate(context, LayoutIds.player_speed_choose_view, this);
        speedTextView = view.findViewById(ViewIds.tv_play_speed);
        speedList = view.findViewById(ViewIds.rv_speed);
        initScaleList();
    }

    /**
     * The add order fixes which label sits at each position that applyState selects. lists is
     * never cleared, so calling this a second time would append the three labels again.
     */
    public final void initScaleList() {
        speedList.setLayoutManager(new LinearLayoutManager(context));
        adapter = new SpeedChooseAdapter();
        speedList.setAdapter(adapter);
        String str3 = getResources().getString(StringResources.play_speed_circle_3_0);
        lists.add(str3);
        String str2 = getResources().getString(StringResources.play_speed_circle_2_0);
        lists.add(str2);
        String str = getResources().getString(StringResources.play_speed_circle_1_5);
        lists.add(str);
        adapter.setNewData(lists);
    }

    /**
     * The starting value of -2 means a first call with -2 does nothing. Values outside -1..2 are
     * stored, but applyState leaves the views unchanged for them.
     */
    public void setSpeedState(int speedState) {
        if (this.speedState != speedState) {
            this.speedState = speedState;
            applyState(this.speedState);
        }

    }

    @SuppressLint("NotifyDataSetChanged")
    public void applyState(int speedState) {
        // States 0 to 2 show the list on the chooser background with that row selected. State -1
        // shows only the text on a transparent background. Any other value matches no case and
        // changes nothing.
        switch (speedState) {
            case 0:
            case 1:
            case 2:
                setBackgroundResource(DrawableIds.speed_chooser_view_bg);
                speedList.setVisibility(VISIBLE);
                adapter.setSelectedPosition(speedState);
                // Rebinds every row so that the newly selected position is drawn.
                adapter.notifyDataSetChanged();
                speedTextView.setVisibility(GONE);
                break;
            case -1:
                speedTextView.setVisibility(VISIBLE);
                speedList.setVisibility(GONE);
                int transparentId = ColorIds.transparent;
                setBackgroundResource(transparentId);
                break;

        }


    }


}

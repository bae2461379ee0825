/*
 * Turns a long-press on an audio row into a system drag of every selected item's URI, with a stack
 * view of the selection and short animations of rows flying toward the drag point. onDragSelect
 * selects the row, refreshes the stack adapter and, when FeatureFlags.getFlagTwo() is on, posts
 * message 2 to handler2 after 500 ms. The handler calls startDrag only if the finger is still
 * down, as tracked by the list's touch listener. startDrag packs the URIs, starts the drag,
 * installs a DragStateListener that routes back into updateDragSource, and animates the visible
 * selected rows. selectedItems, attachedViews, dragMode and sourceTag are shared by all of these
 * paths, and initStackView must run first because most paths do nothing while stackView is null.
 */
package audio.drag;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.transsion.audio.fragments.AudioBaseFragment;
import com.transsion.audio.widgets.AudioAnimationView;
import com.transsion.dbdata.beans.media.AudioItem;
import com.transsion.dragdrop.DragDropManager;
import com.transsion.dragdrop.DragStateListener;
import com.transsion.playercommon.stack.AudioStackLayoutManager;
import com.transsion.utils.BaseConstant;

import java.util.ArrayList;
import java.util.List;

import app.media.adapter2.AudioItemAdapter;
import app.common.FeatureFlags;
import app.resources2.IdRes2;
import app.media.adapter.AudioStackAdapter;
import swipe.stack.SwipeStackCallback;
import app.util3.AppUtils;

/**
 * function: media drag
 */
public class AudioDragFragment extends AudioBaseFragment implements AudioItemAdapter.DragSelectListener, AudioItemAdapter.SelectionCallback {
    /**
     * Written only by updateDragSource. In onItemDrag, dragMode 4 with one to five selected items
     * enables the fly-to-stack animation.
     */
    public String sourceTag = "";
    public int dragMode = 0;

    /**
     * Tracks the list rows currently attached, in attach order. startDrag scans it to find visible
     * selected rows to animate.
     */
    public List<View> attachedViews = new ArrayList<>();
    /**
     * True from a down or move to the next up or cancel on the list. It decides whether a delayed
     * drag start still runs.
     */
    public boolean isTouching = false;
    public boolean useDragAnimationView = false;
    public View.DragShadowBuilder dragShadowBuilder;
    public View stackView;
    public RecyclerView listRecyclerView;
    public RecyclerView stackRecyclerView;
    public ConstraintLayout dragAnimationLayout;
    public BaseConstant.SCREEN_TYPE screenType;
    public AudioStackAdapter stackAdapter;
    /**
     * Multi-window offset and scale read in animateItemToStack, reset to 0, 0 and 1 outside that
     * mode. They map screen coordinates into margins of dragAnimationLayout.
     */
    public float positionX = 0, positionY = 0, scale = 1f;
    public Bundle positionBundle;
    public int dragFlags;

    public DragStateListener dragStateListener;

    /**
     * Latest drag point, reread on every animation frame.
     */
    public float[] dragLocation;

    /**
     * Message 1 refreshes the drag shadow of the running drag. Message 2 starts a drag with the
     * AudioItem carried in obj. With no Looper argument the handler binds to the creating thread's
     * looper.
     */
    public Handler handler2 = new Handler(message -> {
        switch (message.what) {
            case 1:
                if (stackView != null)
                    stackView.updateDragShadow(dragShadowBuilder);
                break;
            case 2:
                // If the finger lifted during the 500 ms delay, isTouching is false and no drag
                // starts.
                if (isTouching) {
                    if (stackView != null) {
                        AudioItem data = (AudioItem) message.obj;
                        startDrag(stackView, data);
                    }
                }
                break;
        }
        return true;
    });

    public void initListeners() {
        adapter.setSelectionChangeListener(this);
        adapter.setDragListener(this);
        adapter.setSelectionCallback(this);

        listRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                // Removing before adding keeps one entry per view and moves a reattached view to
                // the end.
                if (attachedViews.contains(view)) {
                    attachedViews.remove(view);
                }
                attachedViews.add(view);
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                attachedViews.remove(view);
            }
        });

        listRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        isTouching = true;
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        isTouching = false;
                        break;
                }
                // Returning false leaves every gesture to the list; this listener only observes
                // touch state.
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });

    }

    public void initStackView(View view) {
        // If useDragAnimationView is false and getRootLayout() is null, dragAnimationLayout keeps
        // its earlier value, and animations are not shown while it is null.
        if (useDragAnimationView) {
            dragAnimationLayout = view.findViewById(IdRes2.cl_drag_animation_view);
        } else {
            if (getRootLayout() != null) {
                dragAnimationLayout = getRootLayout();
            }
        }
        // The stub is inflated once per view lifetime; onDestroyView nulls stackView, so the next
        // view inflates again.
        if (stackView == null) {
            ViewStub stub = view.findViewById(IdRes2.vs_audio_stack);
            stackView = stub.inflate();
            stackRecyclerView = stackView.findViewById(IdRes2.ry_stack);
            stackView.setVisibility(View.GONE);
            stackRecyclerView.setItemAnimator(new DefaultItemAnimator());
            stackAdapter = new AudioStackAdapter(context, selectedItems, screenType);
            stackAdapter.onStackClick(dragMode);
            stackRecyclerView.setAdapter(stackAdapter);
            // The swipe callback gets the same adapter and selectedItems reference as the stack
            // adapter, so swipe handling in the stack works on that list.
            SwipeStackCallback callback = new SwipeStackCallback(stackRecyclerView.getAdapter(), selectedItems);
            ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
            AudioStackLayoutManager lm = new AudioStackLayoutManager(context, stackRecyclerView, touchHelper);
            stackRecyclerView.setLayoutManager(lm);
            // Attached after the layout manager is set; the layout manager already holds the
            // helper.
            touchHelper.attachToRecyclerView(stackRecyclerView);
        }

    }

    public final void initDragListener() {
        // A fresh listener is built on every startDrag. Callback mode 3 clears the select-all
        // state before the source update.
        dragStateListener = new DragStateListener(context, true);
        dragStateListener.setListener(new DragStateListener.DrawShadowListener() {
            @Override
            public void onUpdateDrawShadow(String source, int mode) {
                if (mode == 3) {
                    setSelectAllState(false);
                }
                if (stackView != null) {
                    updateDragSource(stackView, source, mode);
                }
            }
        });
    }

    public void onItemDrag(AudioItem audioItem, View itemView) {
        // Animates only a newly dragged row while the mode is 4 and one to five items are
        // selected. For example, 3 selected plus an unselected row animates; 6 selected does not.
        if (!selectedItems.contains(audioItem)
                && dragMode == 4 && selectedItems.size() > 0 && selectedItems.size() < 6) {
            animateItemToStack(itemView, audioItem, DragDropManager.instance().getDragDropLocation());
        }
        if (stackView != null) {
            updateDragSource(stackView, sourceTag, dragMode);
        }
    }

    public void updateStackAdapter() {
        if (stackAdapter != null) {
            stackAdapter.onStackClick(dragMode);
            stackAdapter.setScreenType(screenType);
            stackAdapter.updateAudioItems(selectedItems);
        }
    }


    /**
     * Stores the mode and source, then rebuilds the stack adapter from them. The pending shadow
     * refresh is dropped and reposted after 100 ms only while select-all is checked, so calls
     * within 100 ms lead to a single refresh.
     */
    public final void updateDragSource(View stackView, String source, int mode) {
        dragMode = mode;
        sourceTag = source;
        updateStackAdapter();
        handler2.removeMessages(1);
        if (isSelectAllChecked) {
            handler2.sendEmptyMessageDelayed(1, 100);
        }
    }

    public final void startDrag(View view, AudioItem audioItem) {
        ClipData data = null;
        // The first URI creates the ClipData through the content resolver so its MIME type is
        // filled in; later URIs are appended as plain items. With no selection, data stays null.
        if (selectedItems.size() > 0) {
            for (int i = 0; i < selectedItems.size(); i++) {
                if (data == null) {
                    data = ClipData.newUri(view.getContext().getContentResolver(), "vishaplayerhd", selectedItems.get(i).getUri());
                } else {
                    data.addItem(new ClipData.Item(selectedItems.get(i).getUri()));
                }
            }
        }

        dragShadowBuilder = new View.DragShadowBuilder(view);
        initDragListener();
        // GLOBAL lets other apps receive the drop, GLOBAL_URI_READ grants them read access to the
        // URIs, and OPAQUE draws the shadow without transparency.
        dragFlags = View.DRAG_FLAG_GLOBAL | View.DRAG_FLAG_GLOBAL_URI_READ | View.DRAG_FLAG_OPAQUE;
        view.startDragAndDrop(data, dragShadowBuilder, null, dragFlags);
        setSelectAllState(true);
        updateSelectedCount(selectedCount);
        // Visible selected rows are animated only when a drag location is known and one to five
        // items are selected.
        if (DragDropManager.instance().getDragDropLocation() != null && attachedViews != null && attachedViews.size() > 0 && selectedItems.size() > 0 && selectedItems.size() < 6) {
            for (int i = 0; i < attachedViews.size(); i++) {
                RecyclerView.ViewHolder viewHolder = listRecyclerView.findContainingViewHolder(attachedViews.get(i));
                if (viewHolder != null) {
                    // The layout position indexes adapter.getItems() directly, so it must match
                    // the adapter's list order.
                    int position = viewHolder.getLayoutPosition();
                    AudioItem data1 = (AudioItem) adapter.getItems().get(position);
                    if (selectedItems.contains(data1)) {
                        animateItemToStack(attachedViews.get(i), data1, DragDropManager.instance().getDragDropLocation());
                    }
                }
            }
        }
    }


    //拖动动画
    @SuppressLint("ResourceAsColor")
    public final void animateItemToStack(View itemVIew, AudioItem data, float[] startLocation) {
        // Returns without animating when there is no start point or the row has no ll_item child.
        if (startLocation == null) return;
        int[] locationNew = new int[2];
        int[] location = new int[2];
        LinearLayout linearLayout = itemVIew.findViewById(IdRes2.ll_item);
        itemVIew.getLocationOnScreen(location);
        if (linearLayout == null) return;
        linearLayout.getLocationOnScreen(locationNew);
        //拖放多窗动画方式，拿到大小窗数据，设置margin
        if (AppUtils.checkThunderbackWindow(context)) {
            positionBundle = AppUtils.getMultiWindowBundle(context);
            if (positionBundle != null) {
                positionX = positionBundle.getFloat("position_x");
                positionY = positionBundle.getFloat("position_y");
                scale = positionBundle.getFloat("scale");
                // Screen coordinates are scaled and shifted into the small window. For example, x
                // 400 with scale 0.5 and positionX 100 becomes 300.
                locationNew[0] = (int) (locationNew[0] * scale + positionX);
                locationNew[1] = (int) (locationNew[1] * scale + positionY);
                location[0] = (int) (location[0] * scale + positionX);
                location[1] = (int) (location[1] * scale + positionY);
            }
        } else {
            positionX = 0f;
            positionY = 0f;
            scale = 1;
        }
        if (data != null && !TextUtils.isEmpty(data.getUri().toString())) {
            AudioAnimationView animationView = new AudioAnimationView(context, data);
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(linearLayout.getWidth(), linearLayout.getHeight());
            // The margin is the inner layout's offset inside the row, divided back out of the
            // window scale. For example, (300 − 250) / 0.5 = 100.
            lp.leftMargin = (int) ((locationNew[0] - location[0]) / scale);
            lp.startToStart = IdRes2.cl_drag_animation_view;
            // The top margin subtracts a fixed 110, scaled and shifted like the other coordinates,
            // before dividing by scale.
            lp.topMargin = (int) ((locationNew[1] - (110 * scale + positionY)) / scale);
            lp.topToTop = IdRes2.cl_drag_animation_view;
            animationView.setAlpha(0.7f);
            animationView.setLayoutParams(lp);
            if (dragAnimationLayout != null) {
                dragAnimationLayout.addView(animationView);
            }
            // The animated integer values are never read. Progress is getCurrentPlayTime() / 300,
            // matching the 300 ms duration.
            ValueAnimator animator = ValueAnimator.ofInt(1, 100);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    dragLocation = DragDropManager.instance().getDragDropLocation();
                    // Once the drag ends and no location is reported, the flying copy is removed
                    // at once.
                    if (dragLocation == null) {
                        if (dragAnimationLayout != null) {
                            dragAnimationLayout.removeView(animationView);
                        }
                        return;
                    }
                    ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) animationView.getLayoutParams();
                    // Each margin moves linearly from the start position toward the drag point
                    // minus half the row size, which centers the copy on the finger. At 150 ms the
                    // copy is halfway.
                    lp.leftMargin = (int) ((locationNew[0] - location[0] + ((dragLocation[0] - linearLayout.getWidth() / 2 - locationNew[0]) * (animation.getCurrentPlayTime() * 1F / 300))) / scale);
                    lp.topMargin = (int) ((locationNew[1] - (110 * scale + positionY) + ((dragLocation[1] - linearLayout.getHeight() / 2 - locationNew[1]) * (animation.getCurrentPlayTime() * 1F / 300))) / scale);
                    animationView.setLayoutParams(lp);
                    // At the end of the duration the copy is removed from the layout.
                    if (animation.getCurrentPlayTime() >= 300) {
                        if (dragAnimationLayout != null) {
                            dragAnimationLayout.removeView(animationView);
                        }
                    }
                }
            });
            animator.setDuration(300);
            animator.start();
        }
    }

    @Override
    public void onClearRequested() {
        if (stackView != null) {
            // Cancels the drag started from stackView, if one is running.
            stackView.cancelDragAndDrop();
        }
        // attachedViews is rebuilt from the rows attached now, so a later drag animates only those rows.
        if (attachedViews != null) {
            attachedViews.clear();
            if (listRecyclerView != null) {
                for (int i = 0; i < listRecyclerView.getChildCount(); i++) {
                    attachedViews.add(listRecyclerView.getChildAt(i));
                }
            }
        }
    }

    @Override
    public void onSelectionToggled(boolean hasSelectedItem) {
        // A non-empty selection refreshes the stack; an empty one cancels the drag and resets
        // attachedViews.
        if (hasSelectedItem) {
            if (stackView != null) {
                updateDragSource(stackView, sourceTag, dragMode);
            }
        } else {
            onClearRequested();
        }
    }

    @Override
    public void onDragSelect(View itemView, int position, AudioItem data, boolean isDrag, View touchView, boolean stackVisible) {
        // Ignores an empty list and time items. It enters edit mode first when nothing has loaded.
        if (adapter.getItems().size() == 0) return;
        Log.d("AudioDragBaseFragment", ":::::::" + hasLoaded);
        if (data.isTimeItem) return;
        if (!hasLoaded) {
            setEditMode(true);
        }
        adapter.selectItem(data, true, position);
        if (stackView != null) {
            // INVISIBLE hides the stack but keeps its layout space.
            stackView.setVisibility(View.INVISIBLE);
        }
        // selectedItems is replaced with the adapter's selection before the stack adapter rebuilds
        // from it.
        selectedItems = adapter.getSelectedItems();
        updateStackAdapter();
        if (FeatureFlags.getFlagTwo()) {
            {
                // Dropping the pending message first keeps one delayed drag start, aimed at the
                // last selected row.
                handler2.removeMessages(2);
                Message message = new Message();
                message.obj = data;
                message.what = 2;
                handler2.sendMessageDelayed(message, 500);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears all pending shadow refreshes and drag starts so none run after the fragment is
        // destroyed.
        handler2.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (dragAnimationLayout != null) {
            dragAnimationLayout = null;
        }
        // Nulling stackView turns the handler paths into no-ops and lets initStackView inflate
        // again for a new view.
        stackView = null;
    }
}

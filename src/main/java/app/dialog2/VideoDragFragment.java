/*
 * Adds drag-and-drop of selected videos to the video list. Dragging an item selects it; if a
 * feature flag is on and the finger is still down after 500 ms, a platform drag starts from the
 * stack view carrying every selected item's URI. The stack view has its own adapter over
 * selectedItems and mirrors the selection and drag state, and dragHandler refreshes the drag
 * shadow after changes. With 1 to 5 items selected, copies of the visible selected cells fly
 * toward the drop location over 300 ms. touchActive, attachedViews, dragState and dragSource are
 * shared between the touch, attach, drag-listener and handler callbacks.
 */
package app.dialog2;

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

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.common.FeatureFlags;
import app.media.adapter.VideoStackAdapter;
import app.media.adapter3.BucketDateAdapter;
import app.resources3.ViewIds;
import app.util3.AppUtils;
import app.util3.ScreenTypeUtils;

import com.transsion.dbdata.beans.media.MediaItem;
import com.transsion.dragdrop.DragDropManager;
import com.transsion.dragdrop.DragStateListener;
import com.transsion.magicvideo.widgets.VideoDragAnimationView;
import com.transsion.magicvideo.widgets.VideoGridDragAnimationView;
import com.transsion.playercommon.stack.StackLayoutManager;
import com.transsion.playercommon.widgets.RoundFrameLayout;
import com.transsion.playercommon.widgets.VideoMainRecyclerView;
import com.transsion.utils.BaseConstant;

import swipe.stack.SwipeStackCallback;
import animator.VideoItemAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频拖拽功能基类
 * 提供视频选择、拖拽、堆叠布局等功能
 */
public class VideoDragFragment extends VideosBaseFragment implements BucketDateAdapter.DragListener, BucketDateAdapter.SelectionListener {

    private static final String TAG = "VideoDragBaseFragment";

    // 拖拽相关视图
    public VideoMainRecyclerView recyclerView;
    public View stackView;
    public RecyclerView stackRecyclerView;
    public ConstraintLayout dragContainer;

    // 适配器
    public VideoStackAdapter stackAdapter;

    // 拖拽状态
    public String dragSource = "";
    /**
     * The last state reported by the drag listener. State 4 lets a newly dragged, unselected item
     * animate in onItemDragStarted.
     */
    public int dragState = 0;
    /**
     * Set to 769 in startDragging: View.DRAG_FLAG_GLOBAL (256), DRAG_FLAG_OPAQUE (512) and
     * DRAG_FLAG_GLOBAL_URI_READ (1).
     */
    public int dragFlags;
    /**
     * True from a DOWN or MOVE until the next UP or CANCEL seen by the list's touch listener. It
     * gates the delayed drag start.
     */
    public boolean touchActive = false;
    /**
     * The list item views currently attached to the RecyclerView, without duplicates.
     * startDragging walks this list to find the visible selected cells.
     */
    public List<View> attachedViews = new ArrayList<>();

    // 视频信息
    public int viewMode;
    /**
     * The multi-window transform read in animateDragShadow. Outside that mode it is reset to 0, 0
     * and 1, so screen coordinates pass through unchanged.
     */
    public float positionX;
    public float positionY;
    public float scale;
    public Bundle transformBundle;
    /**
     * The drop location polled on each animation frame; null removes the flying copy.
     */
    public float[] dropLocation;

    // 拖拽阴影
    public View.DragShadowBuilder shadowBuilder;
    /**
     * Rebuilt for each drag in setupDragListener and released when it reports state 3.
     */
    public DragStateListener dragStateListener;

    // 处理器
    public Handler dragHandler = new Handler(msg -> this.handleDragMessage(msg));

    /**
     * 消息处理回调
     * 处理阴影更新和延迟拖拽消息
     * @param msg 消息对象
     * @return 是否处理成功
     */
    private boolean handleDragMessage(Message msg) {
        // Message 1 re-sends the current shadowBuilder to the platform after stack changes.
        // Message 2 is the delayed drag start posted by onItemDrag, with the dragged item in obj.
        switch (msg.what) {
            case 1:
                if (stackView != null) {
                    stackView.updateDragShadow(shadowBuilder);
                }
                break;
            case 2:
                // 触摸激活状态下开始拖拽
                if (touchActive && stackView != null) {
                    startDragging(stackView, (MediaItem) msg.obj);
                }
                break;
            default:
                break;
        }
        // Returning true marks every message as handled, so the Handler's own handleMessage is not
        // called.
        return true;
    }

    /**
     * Must run after adapter and recyclerView exist. It registers this fragment with the adapter
     * for drag, selection and count callbacks.
     */
    public void setupRecyclerListeners() {
        adapter.setDragListener(this);
        adapter.setSelectionListener(this);
        adapter.setCountListener(this);
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                // Removing and then adding keeps a single entry per view and moves it to the end
                // of the list.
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
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    // 0 and 2 are MotionEvent ACTION_DOWN and ACTION_MOVE; 1 and 3 are ACTION_UP
                    // and ACTION_CANCEL. Every branch returns false, so the list still scrolls and
                    // handles clicks.
                    case 0:
                    case 2:
                        VideoDragFragment.this.touchActive = true;
                        return false;
                    case 1:
                    case 3:
                        VideoDragFragment.this.touchActive = false;
                        return false;
                    default:
                        return false;
                }
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });
    }

    /**
     * 设置拖拽状态监听器
     * 初始化监听器并设置阴影更新回调
     */
    public final void setupDragListener() {
        // A fresh listener for each drag. Its callback detaches it on state 3, so events from one
        // drag never reach the next.
        dragStateListener = new DragStateListener(context, true);
        dragStateListener.setListener(new DragStateListener.DrawShadowListener() {
            @Override
            public void onUpdateDrawShadow(String source, int state) {
                // State 3 clears the select-all flag, which stops further shadow refreshes in
                // updateDragState, and releases the listener before the state is passed on.
                if (state == 3) {
                    VideoDragFragment.this.setSelectAllChecked(false);
                    dragStateListener.setListener(null);
                    dragStateListener = null;
                }
                updateDragState(stackView, source, state);
            }
        });
    }

    /**
     * 设置堆叠视图
     * 初始化堆叠RecyclerView和布局管理器
     * @param view 根视图
     */
    public void setupStackView(View view) {
        // The root layout, when present, hosts the flying copies added in animateDragShadow.
        if (getRootLayout() != null) {
            this.dragContainer = getRootLayout();
        }
        // Inflated only once; later calls keep the existing stack. It starts GONE, and its adapter
        // and swipe callback share selectedItems.
        if (this.stackView == null) {
            this.stackView = ((ViewStub) view.findViewById(ViewIds.vs_video_stack)).inflate();
            this.stackRecyclerView = this.stackView.findViewById(ViewIds.ry_stack);
            this.stackView.setVisibility(View.GONE);
            this.stackRecyclerView.setItemAnimator(new VideoItemAnimator(false));
            this.stackAdapter = new VideoStackAdapter(this.context, this.selectedItems, this.screenType);
            this.stackAdapter.setViewType(this.viewMode);
            this.stackAdapter.onStackClick(this.dragState);
            this.stackRecyclerView.setAdapter(this.stackAdapter);
            SwipeStackCallback stackCallback = new SwipeStackCallback<>(this.stackRecyclerView.getAdapter(), this.selectedItems);
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(stackCallback);
            // The layout manager receives the same ItemTouchHelper that is attached to the stack
            // list right after.
            RecyclerView.LayoutManager layoutManager = new StackLayoutManager(this.context, this.stackRecyclerView, itemTouchHelper);
            this.stackRecyclerView.setLayoutManager(layoutManager);
            itemTouchHelper.attachToRecyclerView(this.stackRecyclerView);
        }
    }

    public void onItemDragStarted(MediaItem item, View view) {
        // A newly dragged item outside the selection animates only in state 4, and only while 1 to
        // 5 items are already selected.
        if (!this.selectedItems.contains(item) && this.dragState == 4 && this.selectedItems.size() > 0 && this.selectedItems.size() < 6) {
            animateDragShadow(view, item, DragDropManager.instance().getDragDropLocation(), this.screenType == BaseConstant.SCREEN_TYPE.FOLD);
        }
        if (this.stackView != null) {
            updateDragState(this.stackView, this.dragSource, this.dragState);
        }
    }

    public void refreshStackState() {
        if (this.adapter == null) {
            return;
        }
        // Copies the main adapter's view type so that the stack and animateDragShadow use the same
        // layout mode.
        this.viewMode = this.adapter.getViewType();
        if (this.stackAdapter != null) {
            this.stackAdapter.setViewType(this.viewMode);
            this.stackAdapter.onStackClick(this.dragState);
            this.stackAdapter.setScreenType(this.screenType);
            this.stackAdapter.updateMediaItems(this.selectedItems);
        }
    }

    public final void startDragging(View view, MediaItem item) {
        ClipData nextData;
        ClipData dragData = null;
        // Packs every selected item's URI into one ClipData: the first through newUri, which uses
        // the ContentResolver for its MIME type, and the rest as added items. With no selection
        // the drag carries null data.
        if (this.selectedItems.size() > 0) {
            for (int i = 0; i < this.selectedItems.size(); i++) {
                if (dragData == null) {
                    nextData = ClipData.newUri(view.getContext().getContentResolver(), "vishaplayerhd", this.selectedItems.get(i).getUri());
                } else {
                    nextData = dragData;
                    nextData.addItem(new ClipData.Item(this.selectedItems.get(i).getUri()));
                }
                dragData = nextData;
            }
        }
        // The shadow is drawn from view, which is the stack view when the handler calls this. It
        // is kept so that message 1 can re-send it.
        this.shadowBuilder = new View.DragShadowBuilder(view);
        setupDragListener();
        this.dragFlags = 769;
        view.startDragAndDrop(dragData, this.shadowBuilder, null, this.dragFlags);
        // Marks a drag as running; updateDragState schedules shadow refreshes only while this flag
        // is set.
        setSelectAllChecked(true);
        updateSelectedCount(this.selectCount);
        // Copies fly only with 1 to 5 selected items and a known drop location, and only for
        // attached selected cells. For example, 3 selected items with 2 on screen give 2 copies.
        if (DragDropManager.instance().getDragDropLocation() != null && this.selectedItems.size() > 0 && this.selectedItems.size() < 6) {
            boolean isFoldScreen = ScreenTypeUtils.isFoldScreen(this.hostActivity);
            if (this.attachedViews != null && this.attachedViews.size() > 0) {
                for (int i = 0; i < this.attachedViews.size(); i++) {
                    RecyclerView.ViewHolder containingViewHolder = this.recyclerView.findContainingViewHolder(this.attachedViews.get(i));
                    if (containingViewHolder != null) {
                        // The layout position maps the attached view back to its item in the main
                        // adapter.
                        MediaItem selectedItem = (MediaItem) this.adapter.getItems().get(containingViewHolder.getLayoutPosition());
                        if (this.selectedItems.contains(selectedItem)) {
                            animateDragShadow(this.attachedViews.get(i), selectedItem, DragDropManager.instance().getDragDropLocation(), isFoldScreen);
                        }
                    }
                }
            }
        }
    }

    @SuppressLint("ResourceAsColor")
    public final void animateDragShadow(final View view, final MediaItem mediaItem, float[] location, final boolean isFoldScreen) {
        float gridOffset;
        if (location == null) {
            return;
        }
        final int[] itemLocation = new int[2];
        final int[] viewLocation = new int[2];
        final RoundFrameLayout roundFrameLayout = view.findViewById(ViewIds.ll_bucket_fragment_item);
        view.getLocationOnScreen(viewLocation);
        if (roundFrameLayout == null) {
            return;
        }
        roundFrameLayout.getLocationOnScreen(itemLocation);
        // In the multi-window mode detected here, screen positions are mapped through the bundle
        // as x * scale + position_x and y * scale + position_y. Without a bundle, or outside that
        // mode, the identity transform is used.
        if (AppUtils.checkThunderbackWindow(context)) {
            this.transformBundle = AppUtils.getMultiWindowBundle(context);
            if (this.transformBundle != null) {
                this.positionX = this.transformBundle.getFloat("position_x");
                this.positionY = this.transformBundle.getFloat("position_y");
                this.scale = this.transformBundle.getFloat("scale");
                itemLocation[0] = (int) ((itemLocation[0] * this.scale) + this.positionX);
                itemLocation[1] = (int) ((itemLocation[1] * this.scale) + this.positionY);
                viewLocation[0] = (int) ((viewLocation[0] * this.scale) + this.positionX);
                viewLocation[1] = (int) ((viewLocation[1] * this.scale) + this.positionY);
            } else {
                this.positionX = 0.0f;
                this.positionY = 0.0f;
                this.scale = 1.0f;
            }
        } else {
            this.positionX = 0.0f;
            this.positionY = 0.0f;
            this.scale = 1.0f;
        }
        //空安全检查
        if (mediaItem == null) {
            return;
        }
        if (TextUtils.isEmpty(mediaItem.getUri().toString())) {
            return;
        }
        ValueAnimator animator = null;
        if (this.viewMode == 1) {
            final VideoDragAnimationView videoDragAnimationView = new VideoDragAnimationView(this.context, mediaItem);
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(roundFrameLayout.getWidth(), roundFrameLayout.getHeight());
            // The start margins place the copy over the source cell, divided by scale to undo the
            // transform. For example, an item at (200, 400) in a view at x 100, with scale 1 and
            // positionY 0, gives leftMargin 100 and topMargin 290.
            layoutParams.leftMargin = (int) ((itemLocation[0] - viewLocation[0]) / this.scale);
            layoutParams.startToStart = ViewIds.cl_drag_animation_view;
            layoutParams.topToTop = ViewIds.cl_drag_animation_view;
            layoutParams.topMargin = (int) ((itemLocation[1] - (this.positionY + (110.0f * this.scale))) / this.scale);
            videoDragAnimationView.setAlpha(0.7f);
            videoDragAnimationView.setLayoutParams(layoutParams);
            if (this.dragContainer != null) {
                this.dragContainer.addView(videoDragAnimationView);
            }
            // Progress is taken from getCurrentPlayTime divided by 300 ms, not from the animated
            // int value.
            animator = ValueAnimator.ofInt(1, 100);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    VideoDragFragment.this.dropLocation = DragDropManager.instance().getDragDropLocation();
                    if (VideoDragFragment.this.dropLocation == null) {
                        if (VideoDragFragment.this.dragContainer != null) {
                            VideoDragFragment.this.dragContainer.removeView(videoDragAnimationView);
                            return;
                        }
                        return;
                    }
                    ConstraintLayout.LayoutParams updatedParams = (ConstraintLayout.LayoutParams) videoDragAnimationView.getLayoutParams();
                    // Moves linearly from the start margin toward the drop point minus half the
                    // cell, so the cell ends centred on it. For example, start 100, item x 200,
                    // drop x 600 and width 100 at 150 ms give 100 + (600 - 50 - 200) * 0.5 = 275.
                    updatedParams.leftMargin = (int) ((itemLocation[0] - viewLocation[0] + (VideoDragFragment.this.dropLocation[0] - roundFrameLayout.getWidth() / 2 - itemLocation[0]) * (valueAnimator.getCurrentPlayTime() / 300.0f)) / VideoDragFragment.this.scale);
                    updatedParams.topMargin = (int) ((itemLocation[1] - (VideoDragFragment.this.positionY + (110.0f * VideoDragFragment.this.scale)) + (VideoDragFragment.this.dropLocation[1] - roundFrameLayout.getHeight() / 2 - itemLocation[1]) * (valueAnimator.getCurrentPlayTime() / 300.0f)) / VideoDragFragment.this.scale);
                    videoDragAnimationView.setLayoutParams(updatedParams);
                    // The copy is removed once 300 ms have played; a null drop location removes it
                    // earlier.
                    if (valueAnimator.getCurrentPlayTime() >= 300 && VideoDragFragment.this.dragContainer != null) {
                        VideoDragFragment.this.dragContainer.removeView(videoDragAnimationView);
                    }

                }
            });
        } else if (this.viewMode == 3) {
            final VideoGridDragAnimationView videoGridDragAnimationView = new VideoGridDragAnimationView(this.context, mediaItem);
            ConstraintLayout.LayoutParams gridParams = new ConstraintLayout.LayoutParams(roundFrameLayout.getWidth(), roundFrameLayout.getHeight());
            // Grid mode shifts the horizontal start by 500 scaled pixels, except on fold screens,
            // where the offset is 0.
            if (isFoldScreen) {
                gridOffset = 0.0f;
            } else {
                gridOffset = 500.0f;
            }
            gridParams.leftMargin = (int) ((itemLocation[0] - (gridOffset * this.scale + this.positionX)) / this.scale);
            gridParams.startToStart = ViewIds.cl_drag_animation_view;
            gridParams.topToTop = ViewIds.cl_drag_animation_view;
            gridParams.topMargin = (int) ((itemLocation[1] - (this.positionY + (110.0f * this.scale))) / this.scale);
            videoGridDragAnimationView.setAlpha(0.7f);
            videoGridDragAnimationView.setLayoutParams(gridParams);
            if (this.dragContainer != null) {
                this.dragContainer.addView(videoGridDragAnimationView);
            }
            animator = ValueAnimator.ofInt(1, 100);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float offset;
                    VideoDragFragment.this.dropLocation = DragDropManager.instance().getDragDropLocation();
                    if (VideoDragFragment.this.dropLocation == null) {
                        if (VideoDragFragment.this.dragContainer != null) {
                            VideoDragFragment.this.dragContainer.removeView(videoGridDragAnimationView);
                            return;
                        }
                        return;
                    }
                    ConstraintLayout.LayoutParams updatedParams = (ConstraintLayout.LayoutParams) videoGridDragAnimationView.getLayoutParams();
                    if (isFoldScreen) {
                        offset = 0.0f;
                    } else {
                        offset = 500.0f;
                    }
                    // Follows the same linear path as mode 1, with the grid offset in place of the
                    // view's own x position.
                    updatedParams.leftMargin = (int) ((itemLocation[0] - (offset * VideoDragFragment.this.scale + VideoDragFragment.this.positionX) + (VideoDragFragment.this.dropLocation[0] - roundFrameLayout.getWidth() / 2 - itemLocation[0]) * (valueAnimator.getCurrentPlayTime() / 300.0f)) / VideoDragFragment.this.scale);
                    updatedParams.topMargin = (int) ((itemLocation[1] - (VideoDragFragment.this.positionY + (110.0f * VideoDragFragment.this.scale)) + (VideoDragFragment.this.dropLocation[1] - roundFrameLayout.getHeight() / 2 - itemLocation[1]) * (valueAnimator.getCurrentPlayTime() / 300.0f)) / VideoDragFragment.this.scale);
                    videoGridDragAnimationView.setLayoutParams(updatedParams);
                    if (valueAnimator.getCurrentPlayTime() >= 300 && VideoDragFragment.this.dragContainer != null) {
                        VideoDragFragment.this.dragContainer.removeView(videoGridDragAnimationView);
                    }
                }
            });
        }
        animator.setDuration(300);
        animator.start();
    }

    /**
     * 更新拖拽状态
     * @param view 拖拽视图
     * @param dragSourceSlot 拖拽源标识
     * @param dragState 拖拽状态
     */
    public void updateDragState(View view, String dragSourceSlot, int dragState) {
        // Stores the state and refreshes the stack. It then replaces any pending shadow refresh
        // with one 300 ms later while the select-all flag is set, so rapid state changes lead to a
        // single refresh.
        this.dragState = dragState;
        this.dragSource = dragSourceSlot;
        refreshStackState();
        this.dragHandler.removeMessages(1);
        if (this.isSelectAllChecked) {
            this.dragHandler.sendEmptyMessageDelayed(1, 300);
        }
    }

    @Override
    public void onSelectionEnded() {
        if (this.stackView != null) {
            // Cancels any drag running from the stack view, then rebuilds attachedViews from the
            // list's current children so that it matches what is on screen.
            this.stackView.cancelDragAndDrop();
        }
        if (this.attachedViews != null) {
            this.attachedViews.clear();
            if (this.recyclerView != null) {
                for (int i = 0; i < this.recyclerView.getChildCount(); i++) {
                    this.attachedViews.add(this.recyclerView.getChildAt(i));
                }
            }
        }
    }

    @Override
    public void onSelectAll(boolean selectedAll) {
        // Selecting all re-applies the drag state; clearing it ends the selection as
        // onSelectionEnded does.
        if (selectedAll) {
            if (this.stackView != null) {
                updateDragState(this.stackView, this.dragSource, this.dragState);
            }
        } else {
            onSelectionEnded();
        }
    }

    @Override
    public void onItemDrag(View draggedView, int position, MediaItem mediaItem, boolean isImageMode, View dragView) {
        // Ignored on an empty list and for time header items.
        if (this.adapter.getItems().size() == 0) {
            return;
        }
        Log.d(TAG, ":::::::" + this.hasLoaded);
        if (mediaItem.isTimeItem) {
            return;
        }
        if (!this.hasLoaded) {
            setEditMode(true);
        }
        this.adapter.selectItem(mediaItem, true, position);
        if (this.stackView != null) {
            // The stack is hidden but keeps its layout space (INVISIBLE), unlike the GONE state it
            // has after creation.
            this.stackView.setVisibility(View.INVISIBLE);
        }
        // Takes the adapter's selection after this item has been added, so both the stack and the
        // ClipData include it.
        this.selectedItems = this.adapter.getSelectedItems();
        refreshStackState();
        if (!FeatureFlags.getFlagTwo()) {
            return;
        }
        // Replaces any earlier pending start, so only the latest dragged item starts after 500 ms,
        // and only if touchActive is still true then.
        this.dragHandler.removeMessages(2);
        Message message = new Message();
        message.obj = mediaItem;
        message.what = 2;
        this.dragHandler.sendMessageDelayed(message, 500);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears pending shadow refreshes and drag starts so that none of them fire after destroy.
        this.dragHandler.removeCallbacksAndMessages(null);
    }
}

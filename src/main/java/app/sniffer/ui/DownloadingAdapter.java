/*
 * Shows the active download tasks: each row has a file name, cover, total size, progress bar, a
 * status line with speed or state text, and an edit-mode check box. Binding paints the row from
 * the task's current Progress and also registers a DownloadListener named "DownloadingAdapter" on
 * the task; its callbacks repaint parts of the same holder as the download moves on. Holders are
 * recycled, so the title view is tagged with the Progress hash code, and every callback first asks
 * isCurrentItem and drops events for a task the holder no longer shows. Selection lives in
 * selectedItems and editMode, which are read on each bind; selectAll and selectItem change them
 * and report to the DownloadSelectionListener.
 */
package app.sniffer.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import app.common.FormatUtils;
import app.download2.DownloadManager;
import app.download2.NewDownloadTask;
import app.network.NetworkChangeCallback;
import app.resources.ResColors;
import app.resources.ResIdMain;
import app.resources.ResLayout;
import app.resources.StringRes2;
import app.resources3.DrawableIds;
import app.sniff.viewmodel.DownloadViewModel;

import com.lzy.okgo.model.Progress;
import com.transsion.magicvideo.core.MainApp;
import com.transsion.playercommon.activities.BaseActivity;
import com.transsion.sniffer_load.data.SniffDataManager;

import com.lzy.okserver.download.DownloadListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import recycler.BaseRecyclerAdapter;
import recycler.ViewHolder;
import com.bumptech.glide.Glide;

public class DownloadingAdapter extends BaseRecyclerAdapter<NewDownloadTask, ViewHolder> {
    /**
     * Used for colours, the network type and Glide loads, and cast to BaseActivity when a finished
     * task asks taskManager to reload, so it has to be an Activity of that type.
     */
    public Context context;
    public final DownloadViewModel taskManager;
    public ArrayList<NewDownloadTask> selectedItems = new ArrayList<>();
    /**
     * 0 means not editing; any other value shows the check boxes.
     */
    public int editMode = 0;
    public DownloadSelectionListener selectionListener;

    public DownloadingAdapter(Context context, DownloadViewModel taskManager) {
        super(ResLayout.adapter_downloading);
        this.context = context;
        this.taskManager = taskManager;
    }

    @SuppressLint("Range")
    @Override
    public void m(ViewHolder holder, NewDownloadTask task) {
        // The tag is the int hash code of this task's Progress; isCurrentItem compares each later
        // event against it to spot a holder that now shows another task.
        holder.e(ResIdMain.tv_main_fragment_item)
                .setTag(task.progress.hashCode());
        // The same name is passed to removeListener in onFinish to detach this listener.
        task.addListener(new DownloadListener(
                "DownloadingAdapter") {
            @Override
            public void onUpdate(Progress progress) {
                if (!isCurrentItem(holder, progress)) {
                    return;
                }
                // A general update repaints the whole row by the same path that binding uses.
                bindItemData(holder, task);
            }

            @Override

            public void onError(Progress progress) {
                if (!isCurrentItem(holder, progress)) {
                    return;
                }
                // Text and colour match the ERROR case of updateStatusView, so a callback and a
                // later rebind show the row the same way.
                holder.m(ResIdMain.tv_main_fragment_item_speed, StringRes2.download_status_error);
                holder.o(ResIdMain.tv_main_fragment_item_speed,
                        context.getColor(ResColors.visha_basic_color));
            }

            @Override

            public void onProgress(Progress progress) {
                if (!isCurrentItem(holder, progress)) {
                    return;
                }
                // Speed, size and progress are refreshed together on each tick; the colour is
                // reset here because the error and mobile-pause states leave the status line in
                // another colour.
                String currentSpeed = FormatUtils.formatFileSpeed(holder.itemView.getContext(), progress.speed);
                holder.n(ResIdMain.tv_main_fragment_item_speed, currentSpeed);
                updateSizeAndProgress(progress, holder);
                holder.o(ResIdMain.tv_main_fragment_item_speed,
                        context.getColor(ResColors.os_text_tertiary_color));
            }

            @Override

            public void onPause(Progress progress) {
                // Once past the guard, the text depends first on status 6 and otherwise on the
                // current network type, which mirrors the 6 and PAUSE cases of updateStatusView.
                if (!isCurrentItem(holder, progress)) {
                    return;
                }
                // 6：移动网络下暂停
                if (progress.status == 6) {
                    holder.m(ResIdMain.tv_main_fragment_item_speed,
                            StringRes2.download_pause_by_mobile);
                    holder.o(ResIdMain.tv_main_fragment_item_speed,
                            context.getColor(ResColors.visha_download_error_color));
                } else {
                    // A network type of 0 shows the pause as no connection.
                    // updateStatusView decides the same case from the network type too.
                    if(NetworkChangeCallback.getNetworkType(context) == 0) {
                        holder.m(ResIdMain.tv_main_fragment_item_speed,
                                StringRes2.net_not_connect);
                        holder.o(ResIdMain.tv_main_fragment_item_speed,
                                context.getColor(ResColors.os_text_tertiary_color));
                    }else {
                        holder.m(ResIdMain.tv_main_fragment_item_speed,
                                StringRes2.download_status_pause);
                        holder.o(ResIdMain.tv_main_fragment_item_speed,
                                context.getColor(ResColors.os_text_tertiary_color));
                    }

                }
            }

            @Override

            public void onStart(Progress progress) {
                if (!isCurrentItem(holder, progress)) {
                    return;
                }
                // A stopped task with an entry in mM3u8CoverCache for its URL shows that cached
                // cover instead of progress.imgUrl; both loads use the placeholder while loading
                // and on failure, the same rule as in bindItemData.
                if (task.isStopped() && SniffDataManager.mM3u8CoverCache.get(progress.url) != null) {
                    Glide.with(context)
                            .load(SniffDataManager.mM3u8CoverCache.get(progress.url))
                            .error(DrawableIds.main_fragment_placeholder)
                            .placeholder(DrawableIds.main_fragment_placeholder)
                            .into((ImageView) holder.e(ResIdMain.iv_bucket_fragment_item));
                } else {
                    Glide.with(context)
                            .load(progress.imgUrl)
                            .error(DrawableIds.main_fragment_placeholder)
                            .placeholder(DrawableIds.main_fragment_placeholder)
                            .into((ImageView) holder.e(ResIdMain.iv_bucket_fragment_item));
                }
                updateSizeAndProgress(progress, holder);

            }

            @Override

            public void onWaiting(Progress progress) {
                if (!isCurrentItem(holder, progress)) {
                    return;
                }
                holder.m(ResIdMain.tv_main_fragment_item_speed,
                        StringRes2.downloading_waiting);
                holder.o(ResIdMain.tv_main_fragment_item_speed,
                        context.getColor(ResColors.os_text_tertiary_color));

            }

            @Override

            public void onFinish(File file, Progress progress) {
                if (!isCurrentItem(holder, progress)) {
                    return;
                }
                // The complete state is drawn for every file, but for a path ending in .m3u8 the
                // method returns before the reloads, so the listener stays attached in that case.
                holder.m(ResIdMain.tv_main_fragment_item_speed, StringRes2.complete);
                holder.o(ResIdMain.tv_main_fragment_item_speed, context.getColor(ResColors.visha_basic_color));
                if (file.getAbsolutePath().endsWith(".m3u8")) {
                    return;
                }
                // For other files the view model reloads its downloading tasks and items, and only
                // then is this listener detached by its name.
                taskManager.loadDownloadingTasks();
                taskManager.loadItems((BaseActivity) context);
                task.removeListener("DownloadingAdapter");
            }

            // Refresh events leave the row as it is.
            @Override
            public void onRefresh(Progress progress, boolean isForceRefresh) {

            }
        });

        // The row is painted once at bind time; the listener above repaints it only on later
        // events.
        bindItemData(holder,task);
    }


    public List getSelectedItems() {
        return selectedItems;
    }

    /**
     * Repaints a whole row from task.progress in this order: name passed through
     * DownloadManager.removeXdlSuffix, size and progress, cover, check box by editMode and
     * selectedItems, then the status line. It runs on each bind and on each onUpdate.
     */
    public final void bindItemData(ViewHolder holder, NewDownloadTask task) {

        final Progress progress = task.progress;

        holder.n(ResIdMain.tv_main_fragment_item,
                DownloadManager.removeXdlSuffix(progress.fileName));
        updateSizeAndProgress(progress, holder);

        if (task.isStopped() && SniffDataManager.mM3u8CoverCache.get(progress.url) != null) {
            // 设置封面
            Glide.with(context)
                    .load(SniffDataManager.mM3u8CoverCache.get(progress.url))
                    .error(DrawableIds.main_fragment_placeholder)
                    .placeholder(DrawableIds.main_fragment_placeholder)
                    .into((ImageView) holder.e(ResIdMain.iv_bucket_fragment_item));
        } else {
            Glide.with(context)
                    .load(progress.imgUrl)
                    .error(DrawableIds.main_fragment_placeholder)
                    .placeholder(DrawableIds.main_fragment_placeholder)
                    .into((ImageView) holder.e(ResIdMain.iv_bucket_fragment_item));
        }

        // 设置编辑模式和选中状态
        if (0 == editMode) {
            // 非编辑模式
            holder.j(ResIdMain.iv_bucket_fragment_checkBox, false);
        } else {
            // 编辑模式
            holder.j(ResIdMain.iv_bucket_fragment_checkBox, true);
            // In edit mode the check state is worked out from selectedItems.contains, so it
            // follows NewDownloadTask.equals.
            holder.c(ResIdMain.iv_bucket_fragment_checkBox);
            holder.i(ResIdMain.iv_bucket_fragment_checkBox,selectedItems.contains(task));
        }
        // The status line comes from progress.status here instead of waiting for the next
        // callback, so a freshly bound row shows its state at once.
        updateStatusView(holder, task);
    }

    /**
     * Returns true unless the title view carries a tag that differs from progress.hashCode(); a
     * missing view or a missing tag lets the event through. Example: once a holder is rebound from
     * task A to task B its tag holds B's Progress hash, so late events from A's listener compare
     * unequal and are dropped.
     */
    public final boolean isCurrentItem(ViewHolder holder, Progress progress) {
        View e = holder.e(ResIdMain.tv_main_fragment_item);
        if (e == null) {
            return true;
        }
        Object holderTag = holder.e(ResIdMain.tv_main_fragment_item).getTag();
        if (holderTag != null) {
            // The cast relies on the tag being the Integer set at bind time.
            int itemHashCode = (int) holder.e(ResIdMain.tv_main_fragment_item).getTag();
            Log.i("DownloadingAdapter", "isCurrentItem: "+itemHashCode);
            return progress.hashCode() == itemHashCode;
        } else {
            return true;
        }
    }

    /**
     * Clearing first means false empties the selection and true fills it with everything q()
     * returns; the listener must already be set.
     */
    public void selectAll(boolean selectAll) {
        selectedItems.clear();
        if (selectAll) {
            selectedItems.addAll(q());
        }
        selectionListener.onSelectAllChanged(selectAll);
        notifyDataSetChanged();
    }

    /**
     * Adding a task twice or removing one that is not selected changes nothing; the listener gets
     * the resulting size and only the given position is rebound.
     */
    public void selectItem(NewDownloadTask task, boolean isSelected, int position) {
        Log.d("DownloadingAdapter", "selectItem " + isSelected + "," + position);
        if (isSelected) {
            if (!selectedItems.contains(task)) {
                selectedItems.add(task);
            }
        } else {
            if (selectedItems.contains(task)) {
                selectedItems.remove(task);
            }
        }
        selectionListener.onSelectedCountChanged(selectedItems.size());
        notifyItemChanged(position);
    }

    public void setSelectionListener(DownloadSelectionListener listener) {
        this.selectionListener = listener;
    }

    /**
     * Copies the given tasks into the existing list rather than keeping the caller's list. It
     * neither calls the listener nor rebinds, so rows show the restored selection only when they
     * are next bound.
     */
    public void setSelectedItems(ArrayList<NewDownloadTask> cacheItems) {
        selectedItems.clear();
        selectedItems.addAll(cacheItems);
    }

    /**
     * The value is only stored; rows pick it up when they are next bound.
     */
    public void setEditMode(int editMode) {
        this.editMode = editMode;
    }

    public interface DownloadSelectionListener {
        void onSelectedCountChanged(int count);

        void onSelectAllChanged(boolean isSelectAll);
    }

    /**
     * Maps progress.status to the status text and colour. LOADING shows the formatted speed
     * instead of a string resource, PAUSE splits on network type 0 as onPause does, and any status
     * not listed leaves the text and colour as they were.
     */
    public final void updateStatusView(ViewHolder holder, NewDownloadTask task) {
        final Progress progress = task.progress;
        switch (progress.status) {
            case Progress.NONE:
                holder.m(ResIdMain.tv_main_fragment_item_speed,
                        StringRes2.download_connecting);
                holder.o(ResIdMain.tv_main_fragment_item_speed,
                        context.getColor(ResColors.os_text_tertiary_color));
                break;
            case Progress.PAUSE:
                if (NetworkChangeCallback.getNetworkType(context) == 0) {
                    holder.m(ResIdMain.tv_main_fragment_item_speed,
                            StringRes2.net_not_connect);
                    holder.o(ResIdMain.tv_main_fragment_item_speed,
                            context.getColor(ResColors.os_text_tertiary_color));
                } else {
                    holder.m(ResIdMain.tv_main_fragment_item_speed,
                            StringRes2.download_status_pause);
                    holder.o(ResIdMain.tv_main_fragment_item_speed,
                            context.getColor(ResColors.os_text_tertiary_color));
                }
                break;
            case Progress.ERROR:
                holder.m(ResIdMain.tv_main_fragment_item_speed, StringRes2.download_status_error);
                holder.o(ResIdMain.tv_main_fragment_item_speed,
                        context.getColor(ResColors.visha_basic_color));
                break;
            case Progress.LOADING:
                String currentSize = FormatUtils.formatFileSpeed(holder.itemView.getContext(),progress.speed);
                holder.n(ResIdMain.tv_main_fragment_item_speed, currentSize);
                holder.o(ResIdMain.tv_main_fragment_item_speed,
                        context.getColor(ResColors.os_text_tertiary_color));
                break;
            case Progress.WAITING:
                holder.m(ResIdMain.tv_main_fragment_item_speed,
                        StringRes2.downloading_waiting);
                holder.o(ResIdMain.tv_main_fragment_item_speed,
                        context.getColor(ResColors.os_text_tertiary_color));
                break;
            case Progress.FINISH:
                holder.m(ResIdMain.tv_main_fragment_item_speed, StringRes2.complete);
                holder.o(ResIdMain.tv_main_fragment_item_speed, context.getColor(ResColors.visha_basic_color));
                break;
            case 6:
                // 移动网络下暂停
                holder.m(ResIdMain.tv_main_fragment_item_speed, StringRes2.download_pause_by_mobile);
                holder.o(ResIdMain.tv_main_fragment_item_speed,
                        context.getColor(ResColors.visha_download_error_color));
                break;
            default:
                break;
        }
    }

    /**
     * The size text is the total formatted by Formatter.formatFileSize, or "--" when the total is
     * 0 or less. The fraction becomes a whole percent by truncation: 0.457 × 100 = 45.7, which
     * sets 45.
     */
    public final void updateSizeAndProgress(Progress progress, ViewHolder holder) {
        if (progress.totalSize > 0) {
            String total = Formatter.formatFileSize(
                    holder.itemView.getContext(), progress.totalSize);
            holder.n(ResIdMain.tv_main_fragment_item_size, (String.format("%s", total)));
        } else {
            holder.n(ResIdMain.tv_main_fragment_item_size, String.format("%s", "--"));
        }
        holder.l(ResIdMain.progressBar, (int) (progress.fraction * 100));
    }
}

/*
 * Runs the download home screen. It has a search bar that animates away and opens a search
 * activity, a grid of the user's bookmarks, a grid of recommended sites, a popup for reopening the
 * last visited page, and a badge with the download task count. Bookmark data comes from a shared
 * BookmarkViewModel. Its LiveData refills the bookmarks and analysisBookmarks lists and hands them
 * to the two grid adapters. Grid callbacks open WebActivity or the add, edit and remove dialogs,
 * which write back through the view model, and each write returns as a LiveData refresh. Dialog
 * text and mode live in fields so that a configuration change can rebuild the open dialog.
 * Adapters are created in onCreate before onCreateView registers listeners on them, and views are
 * bound in onViewCreated before the grids and the search bar are set up.
 */
package app.download;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.RecyclerView;

import app.res.AppHolder;
import app.resources.DownloadGuideFragment;
import app.resources.DrawableIds;
import app.resources.MediaUtils;
import app.resources.ResIdMain;
import app.resources.ResLayout;
import app.resources.StringRes2;
import app.sniffer.ui.BookmarkGridAdapter;
import app.sniff.viewmodel.BookmarkViewModel;
import app.ui.SortableListFragment;
import app.download2.DownloadManager;
import app.analytics2.AnalyticsReporter;
import app.analytics2.ChannelUtils;
import app.analytics2.FoldMarkPointUtils;
import app.analytics2.VideoPrefs;
import app.dialog.BaseAlertDialog;
import app.util3.ActivityOverlayLauncher;
import app.util3.FragmentsUtils;
import app.util3.ScreenTypeUtils;
import livedata.cache.LiveEventCache;
import anim.EaseInOutInterpolator;
import anim.EaseOutInterpolator;

import com.transsion.athena.data.TrackData;
import com.transsion.playercommon.activities.BaseActivity;
import com.transsion.playercommon.vishaapis.APIServiceConfig;
import com.transsion.sniffer_load.SearchActivity;
import com.transsion.sniffer_load.WebActivity;
import com.transsion.sniffer_load.data.Bookmark;
import com.transsion.sniffer_load.sniffservice.VideoSnifferCore;
import com.transsion.utils.BaseConstant;
import com.transsion.utils.CustomGridLayoutManager;
import com.transsion.utils.DensityUtil;
import com.transsion.widgets.BadgeView;
import com.transsion.widgetslib.view.OverBoundNestedScrollView;
import com.transsion.widgetslib.widget.SearchBar;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import com.bumptech.glide.Glide;
import recycler.BaseRecyclerAdapter;

public class DownloadMainFragment extends SortableListFragment {

    /**
     * Passed with every overlay launch of the search and web activities from this fragment,
     * whether from the search bar, the bookmark and recommendation grids or the popup.
     */
    private static final int REQUEST_CODE_SEARCH_ACTIVITY = 0x4da;
    public ImageView downloadManagerIcon;
    public ImageView downloadGuideIcon;
    public LinearLayout parentLayout;
    public View rootView;
    public RecyclerView bookmarkRecycler;
    public BookmarkGridAdapter bookmarkAdapter;
    public BookmarkGridAdapter recommendAdapter;
    public TextView editButton;
    public RecyclerView recommendRecycler;
    public SearchBar searchBar;
    /**
     * Recommended bookmarks copied from the view model's default list. Positions in the recommend
     * grid index straight into this list, because it has no extra item.
     */
    public List<Bookmark> analysisBookmarks = new ArrayList<>();
    /**
     * User bookmarks as shown in the bookmark grid. Index 0 is always the add item that
     * addAddBookmarkItem inserts after each refresh, so saved bookmarks start at position 1 and a
     * size of 1 means none are saved.
     */
    public List<Bookmark> bookmarks = new ArrayList<>();
    /**
     * True while the bookmark grid is in select mode. Change it only through setEditMode, so the
     * adapter, the edit button label and sortListener stay in step.
     */
    public boolean editing;
    public BadgeView badgeView;
    public BookmarkViewModel bookmarkViewModel;
    public BaseAlertDialog bookmarkDialog;
    /**
     * Record which dialog is open, edit of an existing bookmark or add, so that
     * dismissBookmarkDialog can rebuild the same dialog after a configuration change.
     */
    public boolean editingBookmarkMode;
    public Bookmark editingBookmark;
    /**
     * Trimmed text typed into the bookmark dialog, together with canSaveBookmark. These let a
     * rebuilt dialog restore its fields and confirm state; resetBookmarkDialog clears them to
     * empty and false.
     */
    public String editName;
    public String editUrl;
    public boolean canSaveBookmark;
    public View popupView;
    /**
     * Cached copy of the "popup_web_show" preference. setPopupVisible shows the popup only when
     * this flag and the caller's flag are both true.
     */
    public boolean popupVisible;
    /**
     * Grid position waiting for removal, kept so dismissRemoveDialog can rebuild the confirmation
     * for the same item.
     */
    public int removePosition;
    public BaseAlertDialog removeDialog;
    public OverBoundNestedScrollView contentScrollView;
    /**
     * Stays -1 until setFromSource is called; onFragmentShown reports it under "from".
     */
    public int fromSource = -1;
    public Bookmark currentBookmark;
    /**
     * Latest bookmark the preference listener read from the "last_web" setting; it becomes null
     * when that setting reads back null.
     */
    public Bookmark lastWebBookmark;


    /**
     * Leaves edit mode, starts the exit animation, reports the click, then launches SearchActivity
     * as an overlay. The matching reverse animation runs when the "search_activity_back" event
     * fires in observeWebEvents.
     */
    public final void openSearch() {
        exitEditMode();
        // The parent layout moves translationY 0 → -150 and fades alpha 1 → 0 while the search bar
        // shifts translationX 0 → 62. The back event later runs -100 → 0, 0 → 1 and 62 → 0.
        animateSearchBar(0f, -150f, 1f, 0f, 0f, 62f);
        AnalyticsReporter.reportAction(null, "dl_brower_cl", 9324L);
        Intent it = new Intent(activity, SearchActivity.class);
        it.putExtra("from", "dl_brower_cl");
        ActivityOverlayLauncher.startActivityForResultOverlay(it, REQUEST_CODE_SEARCH_ACTIVITY, activity);
    }

    /**
     * Runs all three animators together for 500 ms. The search bar's horizontal shift uses its own
     * from/to values.
     */
    public final void animateSearchBar(float parentFrom, float parentTo,
                                       float alphaFrom, float alphaTo,
                                       float searchFrom, float searchTo) {

        ObjectAnimator animTranslateParent =
                ObjectAnimator.ofFloat(parentLayout, "translationY", parentFrom, parentTo);
        animTranslateParent.setInterpolator(new EaseOutInterpolator());

        ObjectAnimator animAlphaParent =
                ObjectAnimator.ofFloat(parentLayout, "alpha", alphaFrom, alphaTo);
        animAlphaParent.setInterpolator(new EaseInOutInterpolator());

        // No interpolator is set on this animator, so it keeps the default while the parent's two
        // animators use the ease curves.
        ObjectAnimator animTranslateSearch =
                ObjectAnimator.ofFloat(searchBar, "translationX", searchFrom, searchTo);

        AnimatorSet set = new AnimatorSet();
        set.play(animTranslateParent)
                .with(animAlphaParent)
                .with(animTranslateSearch);

        // setDuration on the set applies the 500 ms to every child animator, so all three finish
        // together.
        set.setDuration(500);
        set.start();
    }

    /**
     * Popup width and grid column count both depend on the screen type, so both are recomputed.
     * The null check skips the grids until onViewCreated has bound bookmarkRecycler.
     */
    @Override
    public void onScreenTypeChanged(BaseConstant.SCREEN_TYPE newType) {
        super.onScreenTypeChanged(newType);
        updatePopupWidth();

        if (bookmarkRecycler != null) {
            updateLayoutForScreen(newType);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setEditMode(boolean edit) {
        // Entering edit mode is refused when the list holds only the add item, since there is
        // nothing to edit. Leaving edit mode is always allowed.
        if (edit && bookmarks.size() == 1) return;
        editing = edit;
        bookmarkAdapter.setSelectMode(editing);
        // Every cell is redrawn so each one picks up the adapter's new select mode.
        bookmarkAdapter.notifyDataSetChanged();
        editButton.setText(edit
                ? StringRes2.download_bookmark_operate_finish
                : StringRes2.download_bookmark_operate);

        // sortListener is inherited and may be null. When it is set, it gets the new mode so the
        // host can react to edit mode starting or ending.
        if (sortListener != null) sortListener.onDefaultChanged(edit);
    }

    /**
     * Calls setEditMode(false) only while editing, so callers such as onStop, onClick and the
     * page-visibility hooks need no check of their own.
     */
    public void exitEditMode() {
        if (editing) setEditMode(false);
    }

    /**
     * bindWebPopup makes the popup visible. The preference is then reloaded into popupVisible,
     * which governs only later setPopupVisible calls, not the visibility just set.
     */
    public void showWebPopup(Bookmark b) {
        bindWebPopup(b);
        popupVisible = SPUtils.getInstance().getBoolean("popup_web_show", true);
    }

    public void setPopupVisible(boolean visible) {
        if (popupView != null) {
            popupView.setVisibility((visible && popupVisible) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The add item has a null URI and a drawable icon. The click callbacks treat position 0 as
     * this item, so it must always be inserted at index 0.
     */
    public final void addAddBookmarkItem() {
        Bookmark addItem = new Bookmark(getString(StringRes2.add_to_playlist), null,
                DrawableIds.ic_create_new_bookmark);
        bookmarks.add(0, addItem);
    }

    /**
     * Called on configuration change. A showing remove confirmation is dismissed and at once
     * rebuilt for removePosition, so it reappears under the new configuration; nothing happens
     * when no dialog is showing.
     */
    public final void dismissRemoveDialog() {
        Dialog dialog = removeDialog;
        if (dialog != null && dialog.isShowing()) {
            removeDialog.dismiss();
            showRemoveDialog(removePosition);
        }
    }

    /**
     * dismiss() does not run the dialog's OnCancelListener, so editName, editUrl and the mode
     * survive. After 500 ms showBookmarkDialog rebuilds the same dialog from them and restores the
     * typed text.
     */
    public final void dismissBookmarkDialog() {
        Dialog dialog = bookmarkDialog;
        if (dialog != null && dialog.isShowing()) {
            bookmarkDialog.dismiss();
            // A Handler built with no looper argument binds to the calling thread's looper, here
            // the main thread that runs onConfigurationChanged.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showBookmarkDialog(editingBookmarkMode, editingBookmark);
                }
            }, 500);
        }
    }

    /**
     * Builds a list of URIs, each followed by "/", skipping bookmarks whose URI is null, such as
     * the add item. For URIs "a.com", null and "b.com" it returns "a.com/b.com/". An empty list
     * gives null, not an empty string.
     */
    public String joinBookmarkUris(List<Bookmark> bookmarks) {
        StringBuilder uriList = new StringBuilder();
        if (bookmarks.size() == 0) return null;
        Iterator it = bookmarks.iterator();
        while (it.hasNext()) {
            Bookmark b = (Bookmark) it.next();
            if (b.getUri() != null) {
                uriList.append(b.getUri());
                uriList.append("/");
            }
        }
        return uriList.toString();
    }

    /**
     * Uses the same filter as joinBookmarkUris: a name is added only when its bookmark's URI is
     * non-null. The name and address strings therefore list the same bookmarks in the same order,
     * and an empty list again gives null.
     */
    public String joinBookmarkNames(List<Bookmark> bookmarks) {
        StringBuffer nameList = new StringBuffer();
        if (bookmarks.size() == 0) return null;
        Iterator it = bookmarks.iterator();
        while (it.hasNext()) {
            Bookmark b = (Bookmark) it.next();
            if (b.getUri() != null) {
                nameList.append(b.getName());
                nameList.append("/");
            }
        }
        return nameList.toString();
    }

    /**
     * Dismisses any dialog and clears all dialog state. The next showBookmarkDialog in add mode
     * then starts with empty fields and the confirm button disabled.
     */
    public final void resetBookmarkDialog() {
        Dialog dialog = bookmarkDialog;
        if (dialog != null) {
            dialog.dismiss();
            bookmarkDialog = null;
        }
        editingBookmarkMode = false;
        editingBookmark = null;
        editName = "";
        editUrl = "";
        canSaveBookmark = false;
    }

    /**
     * Registered in onCreate and unregistered in onDestroy. When "last_web" changes, it reloads
     * the stored bookmark and shows the reopen popup for it. A null value updates lastWebBookmark
     * but leaves the popup untouched.
     */
    public SharedPreferences.OnSharedPreferenceChangeListener prefsChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            if (TextUtils.equals(key, "last_web")) {
                lastWebBookmark = (Bookmark) VideoPrefs.getObjectSetting(getWebPrefsContext(DownloadMainFragment.this), "last_web");
            }
            if (TextUtils.equals(key, "last_web") && lastWebBookmark != null) {
                String url = lastWebBookmark.getUri();
                showWebPopup(lastWebBookmark);
            }
        }
    };

    /**
     * The ViewStub is inflated only on the first call. Inflating removes the stub from the
     * hierarchy, so later calls reuse popupView and only rebind its content and click target.
     */
    public void bindWebPopup(Bookmark b) {
        if (popupView == null) {
            ViewStub stub = (ViewStub) rootView.findViewById(ResIdMain.web_pop_up_bar);
            popupView = stub.inflate();
            updatePopupWidth();
            // Elevation combined with the background outline provider makes the popup cast a
            // shadow shaped like its background drawable.
            popupView.setElevation(5);
            popupView.setBackground(ResourcesCompat.getDrawable(context.getResources(), DrawableIds.web_pop_up_dialog_bg, context.getTheme()));
            popupView.setOutlineProvider(ViewOutlineProvider.BACKGROUND);

            ImageView close = popupView.findViewById(ResIdMain.iv_close);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing stores "popup_web_show" = false, so the popup stays hidden until
                    // opening a bookmark or recommendation sets the preference back to true.
                    popupVisible = false;
                    SPUtils.getInstance().put("popup_web_show", false);
                    popupView.setVisibility(View.GONE);
                    AnalyticsReporter.reportSimpleAction("dl_brower_rpfloating_close_cl");
                }
            });
        }
        popupView.setVisibility(View.VISIBLE);
        // The listener is replaced on every call so that a tap opens the bookmark passed in the
        // latest call, not the one from the first inflation.
        popupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // reopen the last visited page
                Intent it = new Intent(getWebContext(DownloadMainFragment.this), WebActivity.class);
                it.putExtra("web_url", b.getUri());
                ActivityOverlayLauncher.startActivityForResultOverlay(it, REQUEST_CODE_SEARCH_ACTIVITY, getPopupActivity(DownloadMainFragment.this));
                AnalyticsReporter.reportSimpleAction("dl_brower_rpfloating_reopen_cl");
            }
        });
        ImageView iv = (ImageView) popupView.findViewById(ResIdMain.iv_web_icon);
        TextView tvUrl = (TextView) popupView.findViewById(ResIdMain.tv_url);
        TextView tvCover = (TextView) popupView.findViewById(ResIdMain.custom_bookmark_cover);
        tvUrl.setText(b.getUri());
        AnalyticsReporter.reportSimpleAction("dl_brower_rpfloating_show");
        // The icon source is picked in this order: drawable resource id, image URI, stored bitmap
        // bytes, the first letter of the name on a colour from MediaUtils.colorForName, and
        // finally the default web icon. A bookmark with no resource, URI or bytes and the name
        // "News" shows "N".
        if (b.getImageResId() > 0) {
            iv.setImageResource(b.getImageResId());
            iv.setVisibility(View.VISIBLE);
            tvCover.setVisibility(View.GONE);
        } else if (b.getImageUri() != null) {
            Glide.with(context).asBitmap().load(b.getImageUri()).into(iv);
            iv.setVisibility(View.VISIBLE);
            tvCover.setVisibility(View.GONE);
        } else if (b.bitmap != null && b.bitmap.length > 0) {
            Glide.with(context).load(b.bitmap).into(iv);
            iv.setVisibility(View.VISIBLE);
            tvCover.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(b.getName())) {
            iv.setVisibility(View.GONE);
            tvCover.setVisibility(View.VISIBLE);
            String coverStr = TextUtils.isEmpty(b.getName()) ? "" : String.valueOf(b.getName().charAt(0));
            tvCover.setText(coverStr);
            tvCover.setBackgroundColor(MediaUtils.colorForName(coverStr));
        } else {
            tvCover.setVisibility(View.GONE);
            iv.setVisibility(View.VISIBLE);
            iv.setImageResource(DrawableIds.ic_default_web_icon);
        }
    }

    /**
     * Returns early until the popup has been inflated. Multi-window is checked first, so a fold
     * screen in multi-window also gets 300 dp. Otherwise fold screens get 328 dp and every other
     * screen 400 dp, converted to pixels by DensityUtil.
     */
    public final void updatePopupWidth() {
        if (popupView == null) {
            return;
        }
        int widthDp;
        if (getOwnerActivity().isInMultiWindowMode()) {
            widthDp = 300;
        } else if (screenType == BaseConstant.SCREEN_TYPE.FOLD) {
            widthDp = 328;
        } else {
            widthDp = 400;
        }
        // The cast requires the popup's parent in the layout to be a LinearLayout, since a view's
        // layout params follow its parent's type.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) popupView.getLayoutParams();
        lp.width = DensityUtil.dpToPx(context, widthDp);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        popupView.setLayoutParams(lp);
    }

    /**
     * Registers the bookmark and recommendation callbacks. Each callback receives a grid position
     * and indexes bookmarks or analysisBookmarks with it, so those lists must match what the
     * adapters were last given.
     */
    public void setupAdapterListeners() {
        bookmarkAdapter.Z(new BaseRecyclerAdapter.g() {
            @Override
            public void p(BaseRecyclerAdapter adapter, View view, int position) {
                // Outside edit mode, position 0 (the add item) opens the add dialog and any other
                // position opens that bookmark in a new WebActivity. In edit mode, position 0
                // still adds and other positions open the edit dialog for that bookmark.
                if (!isEditing(DownloadMainFragment.this)) {
                    if (position == 0) {
                        showAddBookmarkDialog(false);
                        AnalyticsReporter.reportAction(null, "dl_bm_add_cl", 9324L);
                    } else {
                        // Opening a page turns the reopen popup back on, even if its close button
                        // had switched it off.
                        SPUtils.getInstance().put("popup_web_show", true);
                        Bookmark b = getBookmarks(DownloadMainFragment.this).get(position);
                        // A null bookmark yields "", which new URL rejects for lacking a protocol,
                        // so isYoutubeUrl returns false for it.
                        String url = b != null ? b.getUri() : "";
                        // Only addresses on youtube.com or its subdomains are also stored under
                        // "mUrl".
                        if (checkYoutubeUrl(DownloadMainFragment.this, url)) {
                            SPUtils.getInstance().put("mUrl", url);
                        }

                        currentBookmark = b;
                        trackBookmarkClick(false, b);
                        Intent it = new Intent(getAppContext(DownloadMainFragment.this), WebActivity.class);
                        it.putExtra("web_url", url);
                        it.putExtra("need_new_web", true);
                        ActivityOverlayLauncher.startActivityForResultOverlay(it, REQUEST_CODE_SEARCH_ACTIVITY, getHostActivity(DownloadMainFragment.this));
                    }
                } else {
                    //edit mode
                    if (position != 0) {
                        showBookmarkDialog(true, getBookmarks(DownloadMainFragment.this).get(position));
                    } else {
                        showAddBookmarkDialog(false);
                        AnalyticsReporter.reportAction(null, "dl_bm_add_cl", 9324L);
                    }
                }
            }
        });

        bookmarkAdapter.X(new BaseRecyclerAdapter.f() {
            @Override
            public void a(BaseRecyclerAdapter adapter, View view, int position) {
                // The position is stored before the dialog opens so dismissRemoveDialog can
                // rebuild the same confirmation after a configuration change.
                removePosition = position;
                showRemoveDialog(removePosition);
            }
        });

        bookmarkAdapter.b0(new BaseRecyclerAdapter.h() {
            @Override
            public boolean a(BaseRecyclerAdapter adapter, View view, int position) {
                // Outside edit mode, position 0 opens the add dialog and any other position enters
                // edit mode, which setEditMode refuses when only the add item exists. The callback
                // returns true in every case, including edit mode where it does nothing else.
                if (!isEditing(DownloadMainFragment.this)) {
                    if (position == 0) {
                        showAddBookmarkDialog(false);
                    } else {
                        setEditMode(true);
                    }
                }
                return true;
            }
        });

        // The recommend grid has no add item, so the position is used as given. Edit mode of the
        // bookmark grid ends first, and the popup preference is re-enabled as for bookmarks.
        recommendAdapter.Z(new BaseRecyclerAdapter.g() {
            @Override
            public void p(BaseRecyclerAdapter adapter, View view, int position) {
                exitEditMode();
                SPUtils.getInstance().put("popup_web_show", true);

                Bookmark b = getAnalysisBookmarks(DownloadMainFragment.this).get(position);
                Intent it = new Intent(getWebContext(DownloadMainFragment.this), WebActivity.class);
                it.putExtra("web_url", b.getUri());
                it.putExtra("need_new_web", true);
                ActivityOverlayLauncher.startActivityForResultOverlay(it, REQUEST_CODE_SEARCH_ACTIVITY, getAnalysisActivity(DownloadMainFragment.this));
                currentBookmark = getAnalysisBookmarks(DownloadMainFragment.this).get(position);
                trackBookmarkClick(true, b);
            }
        });
    }

    /**
     * Both observers are tied to the view lifecycle, so they stop with the view and are added
     * again on each onViewCreated.
     */
    public final void observeWebEvents() {
        LiveEventCache.getInstance().getChannel("web_activity_back").observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // When WebActivity reports a return, the popup is rebound to whatever "last_web"
                // now holds.
                if (aBoolean) {
                    Bookmark b = (Bookmark) VideoPrefs.getObjectSetting(getWebPrefsContext(DownloadMainFragment.this), "last_web");
                    bindWebPopup(b);
                }
            }
        });

        LiveEventCache.getInstance().getChannel("search_activity_back").observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean) {
                    //back search
                    animateSearchIn(DownloadMainFragment.this, -100f, 0f, 0f, 1f, 62f, 0f);
                }
            }
        });
    }

    /**
     * Static accessors used by the anonymous listeners in this class to reach the fragment's
     * fields and helpers. Each getter returns the field as it is, and each setter returns the
     * value it just stored.
     */
    public static boolean isEditingBookmarkMode(DownloadMainFragment app) {
        return app.editingBookmarkMode;
    }

    public static Bookmark getEditingBookmark(DownloadMainFragment app) {
        return app.editingBookmark;
    }

    public static boolean isEditing(DownloadMainFragment app) {
        return app.editing;
    }

    public static boolean checkYoutubeUrl(DownloadMainFragment app, String url) {
        return app.isYoutubeUrl(url);
    }

    public static Context getAppContext(DownloadMainFragment app) {
        return app.context;
    }

    public static BaseActivity getHostActivity(DownloadMainFragment app) {
        return app.activity;
    }

    public static void addAddItem(DownloadMainFragment app) {
        app.addAddBookmarkItem();
    }

    public static int getRemovePosition(DownloadMainFragment app) {
        return app.removePosition;
    }

    public static int setRemovePosition(DownloadMainFragment app, int position) {
        app.removePosition = position;
        return app.removePosition;
    }

    public static Context getWebContext(DownloadMainFragment app) {
        return app.context;
    }

    public static BaseActivity getAnalysisActivity(DownloadMainFragment app) {
        return app.activity;
    }

    public static BaseActivity getRemoveActivity(DownloadMainFragment app) {
        return app.activity;
    }

    public static String getEditName(DownloadMainFragment app) {
        return app.editName;
    }

    public static String setEditName(DownloadMainFragment app, String str) {
        app.editName = str;
        return app.editName;
    }

    public static boolean setCanSaveBookmark(DownloadMainFragment app, boolean canSave) {
        app.canSaveBookmark = canSave;
        return app.canSaveBookmark;
    }

    public static String getEditUrl(DownloadMainFragment app) {
        return app.editUrl;
    }

    public static String setEditUrl(DownloadMainFragment app, String str) {
        app.editUrl = str;
        return app.editUrl;
    }

    public static BaseActivity getBookmarkSaveActivity(DownloadMainFragment app) {
        return app.activity;
    }

    public static BaseActivity getBookmarkAddActivity(DownloadMainFragment app) {
        return app.activity;
    }

    public static void dismissAndReset(DownloadMainFragment app) {
        app.resetBookmarkDialog();
    }

    public static BookmarkGridAdapter getBookmarkAdapter(DownloadMainFragment app) {
        return app.bookmarkAdapter;
    }

    public static boolean setPopupVisibleFlag(DownloadMainFragment app, boolean visible) {
        app.popupVisible = visible;
        return app.popupVisible;
    }

    public static View getPopupView(DownloadMainFragment app) {
        return app.popupView;
    }

    public static Context getPopupWebContext(DownloadMainFragment app) {
        return app.context;
    }

    public static BaseActivity getPopupActivity(DownloadMainFragment app) {
        return app.activity;
    }

    public static TextView getEditButton(DownloadMainFragment app) {
        return app.editButton;
    }

    public static List<Bookmark> getAnalysisBookmarks(DownloadMainFragment app) {
        return app.analysisBookmarks;
    }

    public static BookmarkGridAdapter getRecommendAdapter(DownloadMainFragment app) {
        return app.recommendAdapter;
    }

    public static void updateBadgeFromHost(DownloadMainFragment app, int count) {
        app.updateBadge(count);
    }

    public static Bookmark getLastWebBookmark(DownloadMainFragment app) {
        return app.lastWebBookmark;
    }

    public static BadgeView getBadgeView(DownloadMainFragment app) {
        return app.badgeView;
    }

    public static BookmarkViewModel getViewModel(DownloadMainFragment app) {
        return app.bookmarkViewModel;
    }

    public static List<Bookmark> getBookmarks(DownloadMainFragment app) {
        return app.bookmarks;
    }

    public static Context getPrefsContext(DownloadMainFragment app) {
        return app.context;
    }

    public static Context getWebPrefsContext(DownloadMainFragment app) {
        return app.context;
    }

    /**
     * Forwards to animateSearchBar with the caller's values unchanged; the search-back observer
     * passes the reverse of openSearch's values.
     */
    public static void animateSearchIn(DownloadMainFragment app,
                                       float parentFrom, float parentTo,
                                       float alphaFrom, float alphaTo,
                                       float searchFrom, float searchTo) {
        app.animateSearchBar(parentFrom, parentTo, alphaFrom, alphaTo, searchFrom, searchTo);
    }

    /**
     * Forwards to openSearch; both the search bar and its edit text use it as their click action.
     */
    public static void openSearchFromClick(DownloadMainFragment app) {
        app.openSearch();
    }

    /**
     * Fold screens get 4 columns in any orientation. Other screens get 6 in landscape and 5 in
     * portrait. Every call rebuilds both grids' layout managers with that count.
     */
    public void updateLayoutForScreen(BaseConstant.SCREEN_TYPE type) {
        int column;

        if (type == BaseConstant.SCREEN_TYPE.FOLD) {
            column = 4;
            setupRecyclerViews(column);
        } else {
            int ori = getResources().getConfiguration().orientation;
            if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                column = 6;
                setupRecyclerViews(column);
            } else {
                column = 5;
                setupRecyclerViews(column);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int viewid = v.getId();
        // Each navigation button leaves edit mode before opening its fragment. The download
        // manager fragment gets "dl_download_cl" as its source tag, and two events are reported
        // for it.
        if (viewid == ResIdMain.iv_download_manager) {
            exitEditMode();
            FragmentsUtils.showFragment((DownloadManagerFragment) DownloadManagerFragment.newInstance("dl_download_cl")
                    .attachActivity((BaseActivity) getActivity()), true, true);
            AnalyticsReporter.reportAction(null, "setup_download_cl", 9324L);
            AnalyticsReporter.reportAction(null, "dl_download_cl", 9324L);

        } else if (viewid == ResIdMain.iv_download_guide) {
            exitEditMode();
            FragmentsUtils.showFragment((DownloadGuideFragment) new DownloadGuideFragment().attachActivity((BaseActivity) getActivity()), true, true);
            AnalyticsReporter.reportAction(null, "dl_guide_cl", 9324L);
        } else if (viewid == ResIdMain.iv_bookmark_edit) {
            AnalyticsReporter.reportAction(null, "dl_bm_edit_cl", 9324L);
            if (!editing) {
                setEditMode(true);
            } else {
                exitEditMode();
            }
        }
    }

    /**
     * Both dialogs are dismissed and rebuilt before super runs, so they return under the new
     * configuration. The bookmark dialog keeps its typed text through editName and editUrl.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        dismissBookmarkDialog();
        dismissRemoveDialog();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapters are created here so that onCreateView can register listeners on them before
        // any view exists.
        bookmarkAdapter = new BookmarkGridAdapter(context);
        recommendAdapter = new BookmarkGridAdapter(context);
        // The view model is keyed to the host context cast to a ViewModelStoreOwner, not to this
        // fragment. It therefore outlives the fragment and is shared with anything else that uses
        // that owner.
        bookmarkViewModel = new ViewModelProvider((ViewModelStoreOwner) getContext(), new ViewModelProvider.AndroidViewModelFactory(AppHolder.getApplication())).get(BookmarkViewModel.class);

        bookmarkViewModel.initDefaultBookmarks(activity);
        // The observers use the fragment's lifecycle, so the lists stay filled while the view is
        // destroyed and re-created.
        bookmarkViewModel.getBookmarks().observe(this, new Observer<List<Bookmark>>() {
            @Override
            public void onChanged(List<Bookmark> bookmarksWithIcon) {
                // Icons are applied first, then the list is rebuilt with the add item at index 0.
                // The edit button hides when that item is all there is; with 3 saved bookmarks the
                // list holds 4 and the button shows.
                getViewModel(DownloadMainFragment.this).applyBookmarkIcons(bookmarksWithIcon);
                getBookmarks(DownloadMainFragment.this).clear();
                getBookmarks(DownloadMainFragment.this).addAll(bookmarksWithIcon);
                addAddItem(DownloadMainFragment.this);
                getBookmarkAdapter(DownloadMainFragment.this).W(getBookmarks(DownloadMainFragment.this));
                getEditButton(DownloadMainFragment.this).setVisibility(getBookmarks(DownloadMainFragment.this).size() == 1 ? View.GONE : View.VISIBLE);
            }
        });

        bookmarkViewModel.getDefaultBookmarks().observe(this, new Observer<List<Bookmark>>() {
            @Override
            public void onChanged(List<Bookmark> bookmarks) {
                getAnalysisBookmarks(DownloadMainFragment.this).clear();
                getAnalysisBookmarks(DownloadMainFragment.this).addAll(bookmarks);
                getRecommendAdapter(DownloadMainFragment.this).W(getAnalysisBookmarks(DownloadMainFragment.this));
            }
        });

        bookmarkViewModel.loadRemoteBookmarks(activity);

        // The listener is keyed by this class's canonical name, and onDestroy removes it with the
        // same key. Count changes go to updateBadge, which moves the update onto the UI thread.
        DownloadManager.getInstance().addListener(getClass().getCanonicalName(), new DownloadManager.CountListener() {
            @Override
            public void onCountChanged(int count) {
                updateBadgeFromHost(DownloadMainFragment.this, count);
            }
        });

        // Paired with the unregister call in onDestroy, so the listener lives as long as the
        // fragment rather than its view.
        VideoPrefs.registerPreferenceListener(getContext(), prefsChangeListener);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(ResLayout.fragment_download_main, container, false);
        // Registers the grid callbacks as soon as the layout is inflated; onViewCreated registers
        // them again after binding views.
        setupAdapterListeners();
        return rootView;
    }


    /**
     * Undoes onCreate's registrations: the download count listener and the preference listener. It
     * also clears both LiveEventCache channels observed in observeWebEvents.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        DownloadManager.getInstance().removeListener(this.getClass().getCanonicalName());
        LiveEventCache.getInstance().getChannel("web_activity_back").clear();
        LiveEventCache.getInstance().getChannel("search_activity_back").clear();
        VideoPrefs.unregisterPreferenceListener(getContext(), prefsChangeListener);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The preference may have changed while the fragment was away, through the popup's close
        // button or by opening a page, so it is read again.
        popupVisible = SPUtils.getInstance().getBoolean("popup_web_show", true);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaves select mode whenever the fragment stops, so it never reopens in edit mode.
        exitEditMode();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All views are bound before setupSearchBar and updateLayoutForScreen run, because those
        // read searchBar, both grids and contentScrollView.
        downloadManagerIcon = view.findViewById(ResIdMain.iv_download_manager);
        downloadManagerIcon.setOnClickListener(this);

        downloadGuideIcon = view.findViewById(ResIdMain.iv_download_guide);
        downloadGuideIcon.setOnClickListener(this);

        bookmarkRecycler = view.findViewById(ResIdMain.rv_bookmark_items);

        badgeView = view.findViewById(ResIdMain.bv_count);

        recommendRecycler = view.findViewById(ResIdMain.rv_recommend_items);

        editButton = view.findViewById(ResIdMain.iv_bookmark_edit);
        editButton.setOnClickListener(this);

        searchBar = view.findViewById(ResIdMain.searchView1);

        contentScrollView = view.findViewById(ResIdMain.sv_content);
        view.findViewById(ResIdMain.tv_title);

        parentLayout = view.findViewById(ResIdMain.parent_layout);
        setupSearchBar();
        // Picks the initial column count from the current screen type; later changes arrive
        // through onScreenTypeChanged.
        updateLayoutForScreen(ScreenTypeUtils.getScreenType(context));
        setupAdapterListeners();

        // Shows the saved last page and then hides it at once; onVisibleChanged decides
        // whether it actually appears.
        restoreLastWeb();
        observeWebEvents();

        TextView tvTitle = view.findViewById(ResIdMain.tv_title);
        if (tvTitle != null) {
            // long-press on the title switches the sniffer between test and production environments
            tvTitle.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Only test-channel builds react. Elsewhere the method returns false, so the
                    // long press is not consumed. Confirming flips the sniffer debug flag and the
                    // API test mode together, and the dialog title depends on the current debug
                    // flag.
                    if (ChannelUtils.isGpTest()) {
                        new BaseAlertDialog.AlertBuilder(getPrefsContext(DownloadMainFragment.this))
                                .setTitle2(VideoSnifferCore.getInstance().bDebug ? "是否切换到正式环境" : "是否切换到测试环境")
                                .setNegativeButton(StringRes2.confirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        VideoSnifferCore.getInstance().seDebug(!VideoSnifferCore.singleton.bDebug);
                                        APIServiceConfig.bTestMode = !APIServiceConfig.bTestMode;
                                    }
                                })
                                .setPositiveButton(StringRes2.cancel, null)
                                .create().show();
                        return true;
                    }
                    return false;
                }
            });
        }

        // The badge starts from the current task count, because the DownloadManager listener
        // reports only later changes.
        updateBadge(DownloadManager.getInstance().getTaskCount());
    }

    public final void setupRecyclerViews(int spanCount) {
        // Each grid gets its own layout manager with the same span count; a RecyclerView cannot
        // share one layout manager with another.
        CustomGridLayoutManager layoutManager = new CustomGridLayoutManager(context, spanCount);
        bookmarkRecycler.setLayoutManager(layoutManager);
        // Nested scrolling is turned off so that the enclosing scroll view scrolls both grids as
        // one page.
        bookmarkRecycler.setNestedScrollingEnabled(false);
        bookmarkRecycler.setAdapter(bookmarkAdapter);

        CustomGridLayoutManager analysisLayoutManager = new CustomGridLayoutManager(context, spanCount);
        recommendRecycler.setLayoutManager(analysisLayoutManager);
        recommendRecycler.setNestedScrollingEnabled(false);
        recommendRecycler.setAdapter(recommendAdapter);
        contentScrollView.C();
    }

    @Override
    public void onVisibleChanged(boolean refresh) {
        // Visibility changes are ignored unless the page is active. Otherwise the popup follows
        // the given flag, gated by popupVisible.
        if (!pageActive) return;
        setPopupVisible(refresh);
    }

    public void setupSearchBar() {
        // The edit text is made non-focusable, so a tap opens SearchActivity instead of starting
        // to type here. Both the field and the bar itself are wired to open search.
        searchBar.getEditText().setFocusable(false);
        searchBar.setHint(StringRes2.download_guide_hint_1);
        searchBar.setIsIDLE(true);
        searchBar.getLinearRootView().setBackground(null);
        searchBar.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSearchFromClick(DownloadMainFragment.this);
            }
        });
        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSearchFromClick(DownloadMainFragment.this);
            }
        });
    }

    public void restoreLastWeb() {
        // This reads "last_web" straight from the activity's settings instead of relying on the
        // preference listener, which fires only on later changes.
        Bookmark bookmark = (Bookmark) VideoPrefs.getObjectSetting(activity, "last_web");
        if (bookmark != null) {
            showWebPopup(bookmark);
            setPopupVisible(false);
        }
    }

    public final boolean isYoutubeUrl(String url) {
        try {
            URL temp = new URL(url);
            String host = temp.getHost();
            boolean isHost = false;
            if (!StringUtils.isEmpty(host)) {
                isHost = host.equalsIgnoreCase("youtube.com") || host.toLowerCase().endsWith(".youtube.com");
            }
            return isHost;
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Always opens the dialog in add mode with no bookmark; the argument does not change its
     * behaviour.
     */
    public void showAddBookmarkDialog(boolean isExcite) {
        showBookmarkDialog(false, null);
    }

    /**
     * Stores the mode and bookmark before building the dialog so dismissBookmarkDialog can rebuild
     * it. In edit mode the bookmark must be non-null, since its name and URI fill the fields and
     * the confirm action writes into it.
     */
    public void showBookmarkDialog(boolean editing, Bookmark bookmark) {
        AnalyticsReporter.reportBookmarkPopupShow(editing);
        editingBookmarkMode = editing;
        this.editingBookmark = bookmark;
        bookmarkDialog = new BaseAlertDialog.AlertBuilder(context)
                .setTitle2(getString(editing ? StringRes2.download_edit_bookmark : StringRes2.download_add_bookmark))
                .setViewLayout(ResLayout.create_bookmark_dialog)
                .setNegativeButton(StringRes2.ok, null)
                .setPositiveButton(StringRes2.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        AnalyticsReporter.reportBookmarkPopupCancel(editing);
                    }
                })
                .create();
        bookmarkDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dismissAndReset(DownloadMainFragment.this);
            }
        });
        bookmarkDialog.show();

        // The buttons are fetched after show(). As in the app's other dialogs, the negative
        // button ("OK") confirms and the positive one ("Cancel") dismisses.
        final Button confirmBtn = bookmarkDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        final Button cancelBtn = bookmarkDialog.getButton(DialogInterface.BUTTON_POSITIVE);

        final EditText nameEdit = (EditText) bookmarkDialog.findViewById(ResIdMain.et_bookmark_name);
        // Focus and the keyboard are requested 200 ms later, once the dialog window is up, instead
        // of during show().
        nameEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                // focus the name field and bring up the keyboard
                nameEdit.requestFocus();
                nameEdit.selectAll();
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(nameEdit, 0);
            }
        }, 200);

        final EditText urlEdit = (EditText) bookmarkDialog.findViewById(ResIdMain.et_bookmark_url);
        // Confirm starts disabled. Edit mode then always enables it, because the bookmark already
        // has a name and URL. Add mode uses canSaveBookmark as it stood before a rebuild, which is
        // false for a fresh dialog.
        confirmBtn.setEnabled(false);

        if (editing) {
            // Text kept from before a rebuild wins over the bookmark's own values. If "Foo" was
            // typed before rotation, "Foo" comes back; an empty editName falls back to the
            // bookmark's name.
            nameEdit.setText(TextUtils.isEmpty(editName) ? bookmark.getName() : editName);
            urlEdit.setText(TextUtils.isEmpty(editUrl) ? bookmark.getUri() : editUrl);
            confirmBtn.setEnabled(true);
        } else {
            nameEdit.setText(editName);
            urlEdit.setText(editUrl);
            confirmBtn.setEnabled(canSaveBookmark);
        }
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String name = s.toString().trim();//not null
                String url = urlEdit.getText().toString().trim();
                boolean enable = !(TextUtils.isEmpty(name) || TextUtils.isEmpty(url));
                confirmBtn.setEnabled(enable);
            }

            @Override
            public void afterTextChanged(Editable s) {
                setEditName(DownloadMainFragment.this, s.toString().trim());
                String url = urlEdit.getText().toString().trim();
                setCanSaveBookmark(DownloadMainFragment.this, !TextUtils.isEmpty(getEditName(DownloadMainFragment.this)) &&
                        !(TextUtils.isEmpty(url)));
            }
        });

        urlEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String url = s.toString().trim();//not null
                String name = nameEdit.getText().toString().trim();
                boolean enable = !(TextUtils.isEmpty(url) || TextUtils.isEmpty(name));
                confirmBtn.setEnabled(enable);
            }

            @Override
            public void afterTextChanged(Editable s) {
                setEditUrl(DownloadMainFragment.this, s.toString().trim());
                String name = nameEdit.getText().toString().trim();
                setCanSaveBookmark(DownloadMainFragment.this, !TextUtils.isEmpty(getEditUrl(DownloadMainFragment.this)) &&
                        !(TextUtils.isEmpty(name)));
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View view) {
                if (editing) {
                    bookmark.setName(nameEdit.getText().toString());
                    bookmark.setUri(urlEdit.getText().toString());
                    getViewModel(DownloadMainFragment.this).updateBookmarkAsync(bookmark, getBookmarkSaveActivity(DownloadMainFragment.this));
                } else {
                    Bookmark newB = new Bookmark(nameEdit.getText().toString(),
                            urlEdit.getText().toString());
                    getViewModel(DownloadMainFragment.this).insertBookmarkAsync(newB, getBookmarkAddActivity(DownloadMainFragment.this));
                }
                dismissAndReset(DownloadMainFragment.this);
                AnalyticsReporter.reportBookmarkPopupOk(editing);
            }
        });
        // Cancel clears all dialog state through dismissAndReset, so typed text is not carried
        // into the next dialog.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAndReset(DownloadMainFragment.this);
            }
        });
    }

    /**
     * The position is fixed when the dialog is built, but the id is looked up only when Remove is
     * tapped, so it reads whatever bookmark sits at that index at that moment. Cancel has no
     * listener and leaves removePosition as it is.
     */
    public void showRemoveDialog(int position) {
        removeDialog = new BaseAlertDialog.AlertBuilder(context)
                .setMessage(getString(StringRes2.download_bookmark_remove_hint))
                .setNegativeButton(StringRes2.remove, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getViewModel(DownloadMainFragment.this).removeBookmarkById(getBookmarks(DownloadMainFragment.this).get(position).id, getRemoveActivity(DownloadMainFragment.this));
                    }
                })
                .setPositiveButton(StringRes2.cancel, null)
                .create();
        removeDialog.show();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Any change of page visibility leaves edit mode, whether the page is being shown or
        // hidden.
        exitEditMode();
    }

    /**
     * Recommendation clicks use "analysis_" keys and bookmark clicks use "bookmark_" keys. The
     * same name and address pairs go into both the Bundle and the TrackData, with the event id
     * chosen the same way.
     */
    public void trackBookmarkClick(boolean isAnalysis, Bookmark b) {
        Bundle data = new Bundle();
        TrackData featureConfigureData = new TrackData();
        data.putString(isAnalysis ? "analysis_name" : "bookmark_name", b.getName());
        data.putString(isAnalysis ? "analysis_address" : "bookmark_address", b.getUri());

        featureConfigureData.add(isAnalysis ? "analysis_name" : "bookmark_name", b.getName());
        featureConfigureData.add(isAnalysis ? "analysis_address" : "bookmark_address", b.getUri());
        AnalyticsReporter.reportEvent(
                featureConfigureData,
                data,
                isAnalysis ? "dl_analysis_cl" : "dl_bm_cl",
                9324L
        );
    }

    @Override
    public void onFragmentShown() {
        super.onFragmentShown();
        Bundle data = new Bundle();
        TrackData featureConfigureData = new TrackData();
        // bookmark_num leaves out the add item at index 0: 3 saved bookmarks give a list of 4 and
        // a count of 3. Before the first LiveData delivery the list is empty and the count is -1,
        // and the joined names and addresses are null for any empty list.
        data.putInt("from", fromSource);
        data.putInt("analysis_num", analysisBookmarks.size());
        data.putString("analysis_name", joinBookmarkNames(analysisBookmarks));
        data.putString("analysis_address", joinBookmarkUris(analysisBookmarks));
        data.putInt("bookmark_num", bookmarks.size() - 1);//瀑布流索引是0的位置是固定的
        data.putString("bookmark_name", joinBookmarkNames(bookmarks));
        data.putString("bookmark_address", joinBookmarkUris(bookmarks));

        featureConfigureData.add("from", fromSource);
        featureConfigureData.add("analysis_num", analysisBookmarks.size());
        featureConfigureData.add("analysis_name", joinBookmarkNames(analysisBookmarks));
        featureConfigureData.add("analysis_address", joinBookmarkUris(analysisBookmarks));
        featureConfigureData.add("bookmark_num", bookmarks.size() - 1);
        featureConfigureData.add("bookmark_name", joinBookmarkNames(bookmarks));
        featureConfigureData.add("bookmark_address", joinBookmarkUris(bookmarks));

        // The same data is sent through FoldMarkPointUtils together with the current screen type.
        String markId = "dl_show";
        long tmp = 9324L;
        FoldMarkPointUtils.sendVirtualEventBoth(
                screenType,
                featureConfigureData,
                data,
                markId,
                tmp
        );
    }

    /**
     * DownloadManager may call back from any thread, so the badge is updated through
     * runOnUiThread. requireActivity throws if the fragment is no longer attached. The null check
     * covers counts that arrive before onViewCreated has bound the badge. Counts of zero or below
     * hide it.
     */
    public final void updateBadge(int count) {
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getBadgeView(DownloadMainFragment.this) == null) return;
                if (count > 0) {
                    getBadgeView(DownloadMainFragment.this).setRedPointNum(count);
                    getBadgeView(DownloadMainFragment.this).setVisibility(View.VISIBLE);
                    getBadgeView(DownloadMainFragment.this).requestLayout();
                } else {
                    getBadgeView(DownloadMainFragment.this).setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Sets the value reported as "from" on the next onFragmentShown; until then it stays -1.
     */
    public void setFromSource(int from) {
        fromSource = from;
    }

    @Override
    public void onScreenShown(BaseConstant.SCREEN_TYPE newType) {
        super.onScreenShown(newType);
        // The page-show event is sent only while the fragment is visible to the user and not
        // hidden, so a screen change on a background page reports nothing.
        if (isVisibleToUser && !isHidden()) {
            FoldMarkPointUtils.sendFoldChangePageShow(newType, "dl_show");
        }
    }
}

/*
 * A full-screen search overlay that queries the audio or video database as the user types and
 * lists the matches, with an empty-state animation when nothing matches. Each text change calls
 * search, which runs the query on an io thread and passes the results to showResults on the main
 * thread; results whose keyword no longer matches the bar are dropped. The overridden
 * setVisibility drives the show path (fade-in, keyboard up, show event) and the hide path
 * (keyboard down, onBack). searchType picks the database, hint and animation, and result taps are
 * debounced and routed to SearchSelectCallback by the row's MediaState index.
 */
package com.transsion.playercommon.widgets;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.media.adapter.MediaListAdapter;
import app.analytics2.AnalyticsReporter;
import app.analytics2.FoldMarkPointUtils;
import anim.EaseOutInterpolator;
import app.db.helper.AudioDbHelper;
import app.db.helper.VideoDbHelper;
import livedata.cache.LiveEventCache;
import app.media.model.MediaState;
import app.res.IdRes2;
import app.res.LayoutRes2;
import app.res.StringIds;
import app.util3.AppUtils;
import app.util3.ScreenTypeUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.transsion.athena.data.TrackData;
import com.transsion.dbdata.beans.media.MediaBucket;
import com.transsion.dbdata.beans.media.MediaItem;
import com.transsion.effectengine.bounceeffect.OverScrollDecorHelper;
import com.transsion.playercommon.activities.BaseActivity;
import com.transsion.utils.BaseConstant;
import com.transsion.utils.CustomLinearLayoutManager;
import com.transsion.widgetslib.widget.SearchBar;

import java.util.ArrayList;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import recycler.BaseRecyclerAdapter;

public class SearchFileView extends RelativeLayout {
    public Context context;
    public RecyclerView resultList;
    public LinearLayout contentLayout;
    public SearchBar searchBar;
    /**
     * Latest accepted query results; showResults clears and refills this list and then passes it
     * to the adapter.
     */
    public ArrayList results = new ArrayList();
    public MediaListAdapter adapter;
    public SearchSelectCallback selectCallback;
    public CustomLinearLayoutManager layoutManager;
    public LottieAnimationView emptyAnimation;
    public View emptyView;
    /**
     * Value 2 queries the audio database and uses the audio empty animation, and any other value
     * queries videos; the hint and the show event instead test for 1 to choose video.
     */
    public int searchType;
    /**
     * The field starts from BaseConstant.screenType, but initView overwrites it with
     * ScreenTypeUtils.getScreenType before setVisibility sends the show event.
     */
    public BaseConstant.SCREEN_TYPE screenType = BaseConstant.screenType;
    /**
     * Time of the last result tap that passed the 500 ms check; rejected taps leave it unchanged.
     */
    public long lastClickTime;
    public View searchBarLayout;
    /**
     * Counts consecutive empty results for a non-blank keyword. updateEmptyState starts the
     * animation only at 1 and leaves the views untouched above 1, so typing more letters into an
     * empty search does not restart it.
     */
    public int emptyStateCount = 0;

    /**
     * Each of the three constructors ends in initView, so the layout, listeners and list exist as
     * soon as the view is constructed.
     */
    public SearchFileView(Context context) {
        super(context);
        initView(context);
    }

    public SearchFileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SearchFileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 初始化列表数据
     */
    public void initList() {
        // Needs resultList, which initView finds before calling this method.
        adapter = new MediaListAdapter(context);
        layoutManager = new CustomLinearLayoutManager(context);
        resultList.setLayoutManager(layoutManager);
        OverScrollDecorHelper.setUpOverScroll(resultList, 0);
        resultList.setAdapter(adapter);
        // Any scroll state change, including the start of a drag, hides the keyboard.
        resultList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //滑动列表隐藏键盘
                toggleKeyboard(false);
            }
        });
        adapter.Z(new BaseRecyclerAdapter.g() {
            @Override
            public void p(BaseRecyclerAdapter baseRecyclerAdapter, View view, int pos) {
                // The keyboard is hidden before the callback and interval checks, so even a tap
                // that is dropped dismisses it.
                toggleKeyboard(false);
                MediaState state = (MediaState) view.getTag();
                int type = state.getIndex();
                if (selectCallback == null) return;

                // When isWithinInterval(lastClickTime, 500) is true the tap returns here, so only
                // taps that pass this check move lastClickTime forward.
                if (AppUtils.isWithinInterval(lastClickTime, 500L)) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                AnalyticsReporter.reportSearchTypeClick(searchType);
                switch (type) {
                    case 1:
                        selectCallback.onBucketClick(state.getBucket());
                        break;
                    case 2:
                        selectCallback.onAudioClick(state.getItem());
                        break;
                    case 3:
                        selectCallback.onVideoClick(state.getItem());
                        break;
                }

            }
        });
        
    }

    /**
     * 设置监听器
     */
    public void initListeners() {
        // Returning true consumes every touch that reaches this view itself, so touches on the
        // overlay's blank area are not passed to views behind it.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //拦截事件
                return true;
            }
        });
        // Hiding is enough, because the overridden setVisibility lowers the keyboard and calls
        // onBack.
        searchBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hide path reports onBack.
                setVisibility(View.GONE);
            }
        });
        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the text hides the content area, but a query still runs for the empty
                // string.
                contentLayout.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
                search(s.toString());
            }
        });
        searchBar.getEditText().setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchBar.getEditText().setImeOptions(EditorInfo.IME_ACTION_NEXT);
        // Returning false leaves the edit text's default handling of the action in place after the
        // keyboard is hidden.
        searchBar.getEditText().setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_NEXT) {
                toggleKeyboard(false);
            }
            return false;
        });
        findViewById(IdRes2.search_content_layout).setOnClickListener(this::onSearchContainerClick);
    }

    public void initView(Context context) {
        this.context = context;
        screenType = ScreenTypeUtils.getScreenType(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot set to true, the returned rootView is this view, so the lookups below
        // search the inflated children.
        View rootView = inflater.inflate(LayoutRes2.search_file_view, this, true);
        resultList = rootView.findViewById(IdRes2.rv_search_list);
        contentLayout = rootView.findViewById(IdRes2.search_content);
        searchBar = rootView.findViewById(IdRes2.searchView1);
        searchBar.getLinearRootView().setBackground(null);
        searchBarLayout = rootView.findViewById(IdRes2.search_bar);
        // This runs before initListeners, so clearing the text here starts no search, but it does
        // run the fade-in, the keyboard request and the show event.
        setVisibility(View.VISIBLE);
        initListeners();
        initList();
    }

    public void showEmptyView() {
        // The ViewStub is inflated at most once; later calls return at once because emptyView is
        // already set.
        if (emptyView == null) {
            View root = findViewById(IdRes2.main_empty_view);
            ViewStub viewStub = (ViewStub) root;
            emptyView = viewStub.inflate();
            emptyAnimation = emptyView.findViewById(IdRes2.lottie_no_videos_view);
            // The animation is applied as soon as it is found, so it matches the current
            // searchType.
            refreshEmptyAnimation();
        }
    }

    /**
     * This does nothing until showEmptyView has inflated the empty view, because emptyAnimation is
     * only looked up at that point.
     */
    public final void refreshEmptyAnimation() {
        if (emptyView != null) {
            applyEmptyAnimation();
        }
    }

    public void refreshSearch() {
        // The query reruns only while the overlay is showing, using the current text of the bar.
        if (getVisibility() == View.VISIBLE && searchBar != null) {
            search(searchBar.getEditText().getText().toString());
        }
    }

    public void refreshEmptyView(boolean isLandscape) {
        refreshEmptyAnimation();
    }

    /**
     * The request is published as "isClick", and the focus and IME change run 200 ms later on a
     * new Handler. The calling thread therefore needs a Looper, and calls made close together
     * still run in the order they were made.
     */
    public void toggleKeyboard(final boolean show) {
        LiveEventCache.getInstance().publish("isClick", Boolean.TRUE);
        InputMethodManager imm = (InputMethodManager) searchBar.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (show) {
                    searchBar.requestFocus();
                    imm.showSoftInput(searchBar.getEditText(), 0);
                } else {
                    searchBar.clearFocus();
                    imm.hideSoftInputFromWindow(searchBar.getEditText().getWindowToken(),
                            0);
                }
            }
        }, 200L);
    }

    /**
     * emptyAnimation must already be found, so every call here follows the inflation in
     * showEmptyView. The two resource strings are passed as the Lottie animation asset and its
     * images folder.
     */
    public final void applyEmptyAnimation() {
        boolean isAudio = searchType == 2;
        emptyAnimation.setAnimation(
                getResources().getString(isAudio ? StringIds.audio_empty_json_data : StringIds.video_empty_json_data));
        emptyAnimation.setImageAssetsFolder(
                getResources().getString(isAudio ? StringIds.audio_empty_image_data : StringIds.video_empty_image_data));
    }

    public void trackShow(BaseConstant.SCREEN_TYPE type) {
        FoldMarkPointUtils.sendFoldChangePageShow(type, "search_s_show");
    }

    public void setSearchHint(int type) {
        // Type 1 gets the video hint, and every other value gets the music hint.
        if (type == 1) {
            searchBar.setHint(StringIds.search_for_videos);
        } else {
            searchBar.setHint(StringIds.search_for_music);
        }
    }

    public void setSearchSelectCallBack(SearchSelectCallback callback) {
        selectCallback = callback;
    }

    /**
     * Only the hint updates here; an already inflated empty animation is switched by the next
     * updateEmptyState or refreshEmptyAnimation.
     */
    public void setSearchType(int type) {
        searchType = type;
        setSearchHint(type);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // The mode flag is published before the searchBar null check, so observers see every
        // change, including those made before the view is fully built.
        LiveEventCache.getInstance().publish("search_video_audio_mode", visibility == View.VISIBLE);
        if (searchBar == null) {
            return;
        }
        // The query text is cleared on every show and every hide.
        searchBar.setText("", false);

        if (visibility == View.VISIBLE) {
            // Fades the search bar in from alpha 0 to 1 over 1000 ms with an ease-out curve.
            ObjectAnimator animator = ObjectAnimator.ofFloat(searchBar, "alpha", 0.0F, 1.0F);
            animator.setInterpolator(new EaseOutInterpolator());
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(animator);
            animatorSet.setDuration(1000L);
            animatorSet.start();
            toggleKeyboard(true);

            Bundle bundle = new Bundle();
            TrackData trackData = new TrackData();
            // The show event carries "video" when searchType is 1 and "audio" otherwise, in both
            // the Bundle and the TrackData.
            bundle.putString("type", searchType == 1 ? "video" : "audio");
            trackData.add("type", searchType == 1 ? "video" : "audio");
            FoldMarkPointUtils.sendVirtualEventBoth(screenType, trackData, bundle, "search_s_show", 9324L);
        } else {
            toggleKeyboard(false);
            if (selectCallback != null) {
                selectCallback.onBack();
            }
        }
    }

    public void clearEmptyAnimation() {
        if (emptyAnimation != null) {
            emptyAnimation.clearAnimation();
        }
    }

    private void onSearchContainerClick(View view) {
        //点击空白处隐藏键盘
        toggleKeyboard(false);
    }

    /**
     * Runs on the io scheduler from search; searchType 2 reads audio and any other value reads
     * videos, and a thrown exception ends that one search's chain.
     */
    private ArrayList queryResults(String keyword, SearchFileView searchFileView) throws Exception {
        if (searchType == 2) {
            return AudioDbHelper.searchAudio(context, keyword);
        }
        return VideoDbHelper.searchVideos(context, keyword);
    }

    @SuppressLint("CheckResult")
    public void search(@NonNull String keyword) {
        // context must be a BaseActivity for this cast, and the subscription is bound to its
        // lifecycle. Every keystroke starts its own query, so results can arrive out of order.
        Observable.just(this)
                .compose(((BaseActivity) context).bindToLifecycle())
                .map(p -> queryResults(keyword, p))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((data) -> showResults(keyword, data));
    }

    private void showResults(String keyword, ArrayList result) throws Exception {
        // For example, if the query for "a" finishes after the user has typed "ab", its results
        // are discarded because the bar now reads "ab".
        if (!keyword.equals(searchBar.getEditText().getText().toString())) {
            return;
        }
        results.clear();
        results.addAll(result);
        adapter.setKeyword(keyword);
        adapter.W(results);
        updateEmptyState();
    }

    /**
     * Example with the keyword "xyz": the first empty result sets the count to 1, hides the list,
     * shows the empty view and plays the animation. A second empty result ("xyzw") sets it to 2
     * and returns early, and a non-empty result resets it to 0, shows the list and pauses the
     * animation.
     */
    public void updateEmptyState() {
        boolean isEmpty = results.size() == 0;
        if (isEmpty) {
            emptyStateCount++;
            showEmptyView();
        } else {
            emptyStateCount = 0;
        }
        // Blank text resets the count, so the next empty result for a real keyword plays the
        // animation again.
        if (TextUtils.isEmpty(searchBar.getEditText().getText().toString().trim())) {
            emptyStateCount = 0;
        }

        if (emptyStateCount > 1) {
            return;
        }
        resultList.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        if (emptyView != null) {
            applyEmptyAnimation();
            // The empty view shows only when there are no results and the keyword is not blank;
            // after clearing the text, both the list and the empty view are hidden.
            emptyView.setVisibility(isEmpty && !TextUtils.isEmpty(searchBar.getEditText().getText().toString().trim()) ? View.VISIBLE : View.GONE);
        }
        if (emptyAnimation != null) {
            if (isEmpty && emptyStateCount == 1) {
                emptyAnimation.playAnimation();
            } else {
                emptyAnimation.pauseAnimation();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // When neither the list nor the empty view is showing and a finger lifts outside the
        // search bar's bounds, the overlay hides itself. The event is still dispatched normally
        // afterwards.
        if (resultList.getVisibility() != View.VISIBLE && (emptyView == null || emptyView.getVisibility() != View.VISIBLE)
                && event.getAction() == MotionEvent.ACTION_UP) {
            int left = searchBarLayout.getLeft();
            int top = searchBarLayout.getTop();
            int right = searchBarLayout.getRight();
            int bottom = searchBarLayout.getBottom();
            if (event.getX() < left || event.getX() > right || event.getY() < top || event.getY() > bottom) {
                setVisibility(View.GONE);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the mode flag on detach as well, so observers do not keep search mode after the
        // view leaves the window without being hidden.
        LiveEventCache.getInstance().publish("search_video_audio_mode", Boolean.FALSE);
    }

    /**
     * Every method has an empty default, so implementers override only the events they need.
     */
    public interface SearchSelectCallback {
        default void onVideoClick(MediaItem item) {
        }

        default void onAudioClick(MediaItem audioItem) {
        }

        default void onBucketClick(MediaBucket audioBucket) {
        }

        default void onBack() {
        }
    }
}

package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.transsion.playercommon.activities.BaseActivity;
import com.transsion.utils.BaseConstant;
import com.transsion.utils.BaseConstant.SCREEN_TYPE;

/**
 * Base of the app's fragments. It keeps the host BaseActivity and context, the current screen
 * type (followed through the activity's screen-type callbacks), and the page state: visible to
 * the user (tab selected / not hidden), resumed, and active (its views exist).
 *
 * Screen-type changes arrive in onScreenTypeChanged, which hands them on to onScreenChanged and
 * onScreenConfigChanged (layout work); page-show tracking goes through updateScreenType,
 * onScreenShown and onScreenChangedTrack. Subclasses override whichever name they use.
 * Several names stand for one thing: attachActivity / bindActivity / withActivity / attachTo /
 * setHostActivity / setActivity; activity / hostActivity; context / hostContext; screenType /
 * currentScreenType; isVisibleToUser / pageVisible; isResumedState / pageResumed; isPageActive /
 * pageActive. Page-state hooks: onVisibleChanged (shown / hidden), onFragmentShown (shown to the
 * user while resumed), onScreenShown (page-show tracking per screen type).
 */
public class BaseFragment extends Fragment {
    public static final String TAG = "BaseFragment";
    public BaseActivity activity;
    public BaseActivity hostActivity;
    public Context context;
    public Context hostContext;
    public SCREEN_TYPE screenType = BaseConstant.defaultScreenType;
    public SCREEN_TYPE currentScreenType = BaseConstant.defaultScreenType;
    public int screenLayout;
    public boolean isVisibleToUser = true;
    public boolean pageVisible = true;
    public boolean isResumedState;
    public boolean pageResumed;
    public boolean isPageActive;
    public boolean pageActive;
    public boolean isAttachedState;
    public boolean isLandscape;
    /** True when the system rebuilt this page from saved state, false when it was opened fresh. */
    public boolean isAutoRecover;
    /** Told when the page is about to be shown (true) or left (false), so a host can prepare its list. */
    public OnPrepareListViewListener prepareListViewListener;

    public interface OnPrepareListViewListener {
        void onPrepare(boolean visible);
    }

    /** The layout inflated by onCreateView; 0 lets a subclass build its own view. */
    public int getLayoutId() {
        return getLayoutResId();
    }

    public int getLayoutResId() {
        return 0;
    }

    @SuppressWarnings("unchecked")
    public <T extends BaseFragment> T attachActivity(BaseActivity activity) {
        bindHost(activity);
        return (T) this;
    }

    public <T extends BaseFragment> T setActivity(BaseActivity activity) {
        return attachActivity(activity);
    }

    public <T extends BaseFragment> T bindActivity(BaseActivity activity) {
        return attachActivity(activity);
    }

    public <T extends BaseFragment> T withActivity(BaseActivity activity) {
        return attachActivity(activity);
    }

    public <T extends BaseFragment> T attachTo(BaseActivity activity) {
        return attachActivity(activity);
    }

    public <T extends BaseFragment> T setHostActivity(BaseActivity activity) {
        return attachActivity(activity);
    }

    private void bindHost(BaseActivity activity) {
        this.activity = activity;
        this.hostActivity = activity;
        if (activity != null && context == null) {
            setContext(activity);
        }
    }

    private void setContext(Context context) {
        this.context = context;
        this.hostContext = context;
    }

    public BaseActivity getBaseActivity() {
        return activity;
    }

    public BaseActivity getHostActivity() {
        return activity;
    }

    public BaseActivity getOwnerActivity() {
        return activity;
    }

    /** A view model scoped to the host activity, shared with the activity and its other pages. */
    public <T extends ViewModel> T getViewModel(@NonNull Class<T> modelClass) {
        if (activity != null) {
            return activity.getViewModel(modelClass);
        }
        return new ViewModelProvider(requireActivity()).get(modelClass);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        setContext(context);
        if (context instanceof BaseActivity) {
            bindHost((BaseActivity) context);
        }
        isAttachedState = true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isAutoRecover = savedInstanceState != null;
    }

    @Override
    public void onDetach() {
        isAttachedState = false;
        super.onDetach();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            return inflater.inflate(layoutId, container, false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isPageActive = pageActive = true;
        isLandscape = getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        if (activity != null) {
            screenType = currentScreenType = activity.currentScreenType;
            // Registered without an immediate call: the subclass's views are bound after this.
            activity.addScreenTypeCallback(this, false, this::dispatchScreenType);
        }
    }

    private void dispatchScreenType(SCREEN_TYPE type) {
        onScreenTypeChanged(type);
        updateScreenType(type);
    }

    /** Called by subclasses at the end of onViewCreated, once their views are bound. */
    public void onViewsInitialized(View view, @Nullable Bundle savedInstanceState) {
        onScreenTypeChanged(currentScreenType);
    }

    public void onViewCreatedBase(View view, @Nullable Bundle savedInstanceState) {
        onViewsInitialized(view, savedInstanceState);
    }

    public void afterViewCreated(View view, @Nullable Bundle savedInstanceState) {
        onViewsInitialized(view, savedInstanceState);
    }

    public void initViews(View view, @Nullable Bundle savedInstanceState) {
        onViewsInitialized(view, savedInstanceState);
    }

    public void setupViews(View view, @Nullable Bundle savedInstanceState) {
        onViewsInitialized(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumedState = pageResumed = true;
        updateScreenType(currentScreenType);
        if (isVisibleToUser) {
            onFragmentShown();
        }
    }

    @Override
    public void onPause() {
        isResumedState = pageResumed = false;
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        isPageActive = pageActive = false;
        if (activity != null) {
            activity.removeScreenTypeCallback(this);
        }
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        setPageVisible(!hidden);
    }

    /** Told by the parent when this page is shown or hidden (tab switch, parent hidden). */
    public void setPageVisible(boolean visible) {
        boolean changed = isVisibleToUser != visible;
        isVisibleToUser = pageVisible = visible;
        // A page not yet added (a pager's hint comes before it is attached) only records the state.
        if (changed && isAdded()) {
            onVisibleChanged(visible);
        }
        if (changed && visible) {
            updateScreenType(currentScreenType);
            if (isResumedState) {
                onFragmentShown();
            }
        }
    }

    /** The page was shown or hidden (see setPageVisible); visible is the new state. */
    public void onVisibleChanged(boolean visible) {
    }

    /** The page is shown to the user: resumed while visible, or made visible while resumed (page-show tracking). */
    public void onFragmentShown() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        setPageVisible(isVisibleToUser);
    }

    public void onParentHiddenChanged(boolean hidden) {
        setPageVisible(!hidden);
    }

    public void onTabStateChanged(int index, boolean selected) {
    }

    public void setScreenLayout(int screenLayout) {
        this.screenLayout = screenLayout;
    }

    /** The screen type changed (fold / open portrait / open landscape). */
    public void onScreenTypeChanged(SCREEN_TYPE screenType) {
        this.screenType = currentScreenType = screenType;
        onScreenChanged(screenType);
    }

    public void onScreenChanged(SCREEN_TYPE screenType) {
        onScreenConfigChanged(screenType);
    }

    public void onScreenConfigChanged(SCREEN_TYPE screenType) {
    }

    /** The page is shown in this screen type: page-show tracking. */
    public void updateScreenType(SCREEN_TYPE screenType) {
        onScreenShown(screenType);
    }

    public void onScreenShown(SCREEN_TYPE screenType) {
        onScreenChangedTrack(screenType);
    }

    public void onScreenChangedTrack(SCREEN_TYPE screenType) {
    }

    /** Returns true when the fragment handled Back itself. */
    public boolean onBackPressed() {
        return false;
    }

    public void refresh() {
    }

    /** The result of a permission or system request (e.g. 1238 write, 1239 delete) made for this page. */
    public void onOperationResult(int operation, boolean result) {
    }
}

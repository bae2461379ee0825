/*
 * Shows the update details screen. It inflates its own layout and inflates the title bar from a
 * ViewStub. It fills in the current version, the new version name, the description and the size
 * from the static RemoteConfigUtil.cloudVersionControl set by the update check, using empty
 * strings when that is null. The update button reports both version names and opens the store
 * through UpdateUtils, and back is handed to the activity's back handling. The update button's
 * margins follow the screen type, both at creation and on every later screen type change.
 */
package app.converter;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.transsion.playercommon.activities.BaseActivity;
import com.transsion.playercommon.utils.UpdateUtils;
import com.transsion.utils.BaseConstant;
import com.transsion.utils.DensityUtil;
import com.transsion.widgetslib.view.OverBoundNestedScrollView;

import app.analytics2.AnalyticsReporter;
import app.analytics2.ChannelUtils;
import app.res3.IdRes2;
import app.res3.LayoutRes2;
import app.res3.StringRes2;
import app.ui.BaseFragment;
import app.util3.RemoteConfigUtil;

public class UpdateFragment extends BaseFragment {
    public ImageView backButton;
    public TextView titleBarTitle;
    public TextView newVersionText;
    public TextView versionText;
    public TextView descriptionText;
    public TextView sizeText;
    public TextView updateButton;
    public OverBoundNestedScrollView contentScrollView;

    @Override
    public UpdateFragment attachActivity(BaseActivity activity) {
        return (UpdateFragment) super.attachActivity(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The layout is inflated without attaching it to the container, so the fragment's host
        // does the attaching.
        return inflater.inflate(LayoutRes2.fragment_update, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run before setupContent, which dereferences the fields that initViews
        // assigns.
        initViews(view);
        setupContent();
    }

    public final void initViews(View view) {
        // ViewStub.inflate replaces the stub with the inflated title bar, so it can happen only
        // once per view. That is why this runs once per onViewCreated.
        View titleBar = ((ViewStub) view.findViewById(IdRes2.title_bar)).inflate();
        titleBarTitle = (TextView) titleBar.findViewById(IdRes2.title_bar_title);
        backButton = (ImageView) titleBar.findViewById(IdRes2.title_bar_back);
        newVersionText = (TextView) view.findViewById(IdRes2.tv_new_version);
        versionText = (TextView) view.findViewById(IdRes2.tv_version);
        descriptionText = (TextView) view.findViewById(IdRes2.tv_des);
        sizeText = (TextView) view.findViewById(IdRes2.tv_size);
        updateButton = (TextView) view.findViewById(IdRes2.tv_update);
        contentScrollView = (OverBoundNestedScrollView) view.findViewById(IdRes2.sv_content);
        contentScrollView.C();
    }

    public final void setupContent() {
        backButton.setOnClickListener(this::onBackClick);
        updateButton.setOnClickListener(this::onUpdateButtonClick);
        // Applies the margins for the screen type in effect when the view is built; later changes
        // come through onScreenTypeChanged.
        applyButtonMargins(screenType);
        titleBarTitle.setText(StringRes2.version_update);
        versionText.setText(getResources().getString(StringRes2.current_version, UpdateUtils.getVersionName(context)));
        // When no cloud result exists, an empty string is put into the format, so the text still
        // renders.
        newVersionText.setText(getResources().getString(StringRes2.find_new_version, RemoteConfigUtil.cloudVersionControl == null ? "" : RemoteConfigUtil.cloudVersionControl.getVersionName()));
        descriptionText.setText(RemoteConfigUtil.cloudVersionControl == null ? "" : RemoteConfigUtil.cloudVersionControl.getVersionDesAll());
        sizeText.setText(getResources().getString(StringRes2.version_size, RemoteConfigUtil.cloudVersionControl != null ? RemoteConfigUtil.cloudVersionControl.fileSize : ""));
    }

    private void onBackClick(View view) {
        activity.onBackPressed();
    }

    private void onUpdateButtonClick(View view) {
        Log.i("UpdateFragment", "pkg feature " + ChannelUtils.getChannel());
        // Reports the new version name (or an empty string), the current version name and the
        // event name before opening the store.
        AnalyticsReporter.reportVersionUpdate(RemoteConfigUtil.cloudVersionControl == null ? "" : RemoteConfigUtil.cloudVersionControl.getVersionName(), UpdateUtils.getVersionName(context), "version_updat_cl");
        UpdateUtils.openStore(context);
    }

    @Override
    public void onScreenTypeChanged(BaseConstant.SCREEN_TYPE newType) {
        super.onScreenTypeChanged(newType);
        applyButtonMargins(newType);
    }

    /**
     * Builds fresh params: width MATCH_PARENT, height WRAP_CONTENT, top margin 10 dp and bottom
     * margin 30 dp in every case. The side margins are 100 dp for OPEN_PORT, 127 dp for OPEN_LAND
     * and 72 dp otherwise, each converted with DensityUtil.dpToPx. The null check covers calls
     * made before initViews.
     */
    public final void applyButtonMargins(BaseConstant.SCREEN_TYPE type) {
        if (updateButton != null) {
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            if (type == BaseConstant.SCREEN_TYPE.OPEN_PORT) {
                layoutParams.setMargins(
                        DensityUtil.dpToPx(context, 100.0F),
                        DensityUtil.dpToPx(context, 10.0F),
                        DensityUtil.dpToPx(context, 100.0F),
                        DensityUtil.dpToPx(context, 30.0F)
                );
            } else if (type == BaseConstant.SCREEN_TYPE.OPEN_LAND) {
                layoutParams.setMargins(
                        DensityUtil.dpToPx(context, 127.0F),
                        DensityUtil.dpToPx(context, 10.0F),
                        DensityUtil.dpToPx(context, 127.0F),
                        DensityUtil.dpToPx(context, 30.0F)
                );
            } else {
                layoutParams.setMargins(
                        DensityUtil.dpToPx(context, 72.0F),
                        DensityUtil.dpToPx(context, 10.0F),
                        DensityUtil.dpToPx(context, 72.0F),
                        DensityUtil.dpToPx(context, 30.0F)
                );
            }
            // Because the params are new, any constraints from the XML are dropped. Only this
            // bottom-to-parent constraint is set here.
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            updateButton.setLayoutParams(layoutParams);
        }
    }

}

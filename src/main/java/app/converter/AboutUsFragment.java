/*
 * Shows the About page: it inflates the about layout, puts the about title in the title bar and
 * turns on over-scroll for the content. Clicks on the privacy row, the agreement row and the back
 * button all go through one shared listener. The two rows open a web page through an implicit
 * intent that carries web_url and title extras, launched as an overlay from the fragment's
 * context. Each tap and each page show is reported to analytics.
 */
package app.converter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.resources.ResIdMain;

import com.transsion.playercommon.activities.BaseActivity;
import com.transsion.utils.BaseConstant;
import com.transsion.widgetslib.view.OverBoundNestedScrollView;

import app.ui.BaseFragment;

import app.res3.IdRes2;
import app.res3.LayoutRes2;
import app.res3.StringRes2;

import app.analytics2.AnalyticsReporter;
import app.analytics2.FoldMarkPointUtils;

import app.util3.ActivityOverlayLauncher;

public class AboutUsFragment extends BaseFragment {

    public TextView titleBarTitle;
    public OverBoundNestedScrollView contentScrollView;


    /**
     * Dispatches on the clicked view's id, and a view with any other id is ignored. The link and
     * title strings are read from resources at click time, so they follow the current
     * configuration.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(@NonNull View v) {
            int id = v.getId();
            if (IdRes2.ll_privacy == id) {
                Intent intent = new Intent("com.transsion.sniffer_load.open_html_url");
                intent.putExtra("web_url", getResources().getString(StringRes2.visha_gdpr_default_privacy_link));
                intent.putExtra("title", getResources().getString(StringRes2.privacy_policy));
                ActivityOverlayLauncher.startActivityOverlay(intent, getHostContext(AboutUsFragment.this));
                AnalyticsReporter.reportSimpleAction("setup_about_privacy");
            } else if (v.getId() == IdRes2.ll_agreement) {
                Intent intent = new Intent("com.transsion.sniffer_load.open_html_url");
                intent.putExtra("web_url", getResources().getString(StringRes2.visha_gdpr_user_agreement_link));
                intent.putExtra("title", getResources().getString(StringRes2.user_agreement));
                ActivityOverlayLauncher.startActivityOverlay(intent, getHostContextForAgreement(AboutUsFragment.this));
                AnalyticsReporter.reportSimpleAction("setup_about_user");
            }else if (v.getId() == IdRes2.title_bar_back) {
                getActivity().onBackPressed();
            }
        }
    };

    /**
     * Both helpers return the fragment's context field, which the overlay launcher uses to start
     * the intent.
     */
    public static Context getHostContext(AboutUsFragment fragment) {
        return fragment.context;
    }

    public static Context getHostContextForAgreement(AboutUsFragment fragment) {
        return fragment.context;
    }

    @Override
    public AboutUsFragment attachActivity(BaseActivity activity) {
        return (AboutUsFragment) super.attachActivity(activity);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reports the page show each time a view is created, tagged with the current screen type.
        FoldMarkPointUtils.sendClickEvent(currentScreenType, "setup_about_show");
        return inflater.inflate(LayoutRes2.fragment_about_us, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(IdRes2.ll_privacy).setOnClickListener(clickListener);
        view.findViewById(IdRes2.ll_agreement).setOnClickListener(clickListener);
        view.findViewById(IdRes2.title_bar_back).setOnClickListener(clickListener);
        titleBarTitle = view.findViewById(IdRes2.title_bar_title);
        titleBarTitle.setText(StringRes2.about);
        // sv_content comes from ResIdMain rather than IdRes2, and the cast requires that view to
        // be an OverBoundNestedScrollView.
        contentScrollView = (OverBoundNestedScrollView) view.findViewById(ResIdMain.sv_content);
        contentScrollView.setupOverScroll();
    }

    @Override
    public void onScreenTypeChanged(BaseConstant.SCREEN_TYPE screenType) {
        super.onScreenTypeChanged(screenType);
        // Re-reports the page show for the new screen type only while the page is active, visible
        // and resumed, so a fold change on a hidden page is not counted.
        if (pageActive && pageVisible && pageResumed) {
            FoldMarkPointUtils.sendFoldChangePageShow(screenType, "setup_about_show");
        }
    }
}

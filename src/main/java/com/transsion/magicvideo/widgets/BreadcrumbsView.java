/*
 * Shows the current folder path as a horizontal row of breadcrumb tabs and reports which ancestor
 * the user picks. setPath clears the row and rebuilds it through BreadcrumbTabs.addTab, which
 * creates one TextView per segment and keeps pathSegments in step, using each view's id as its
 * index. Clicking an earlier tab calls popToTab, which works out that ancestor's path from the
 * mount point, passes it to the PathListener, and rebuilds the row from it. The inflated layout
 * must contain the navigation_bar and tabs_holder views, because both are looked up right after
 * inflation.
 */
package com.transsion.magicvideo.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.AppHolder;
import app.res.MountPointManager;

import app.common.FileNameUtils;

import java.util.ArrayList;
import java.util.List;

import resources.ColorIds;
import resources.DimenIds;
import app.resources3.DrawableIds;
import app.resources3.LayoutIds;
import app.resources3.StringResources;
import app.resources3.ViewIds;

public class BreadcrumbsView extends RelativeLayout {
    /**
     * Segment names in tab order; entry i matches the i-th child of tabsHolder and that child's
     * view id.
     */
    public final List<String> pathSegments;
    public MountPointManager pathManager;
    public SlowHorizontalScrollView scrollView;
    public View navigationView;
    public Context context;
    public PathListener onPathListener;
    public BreadcrumbTabs tabs;

    public interface PathListener {
        void onPathSelected(String str);
    }

    public void setOnPathListener(PathListener pathListener) {
        this.onPathListener = pathListener;
    }

    public BreadcrumbsView(Context context) {
        this(context, null);
    }

    public BreadcrumbsView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public void setPath(String path) {
        tabs.setPath(path);
    }

    public int getItemViewCount() {
        return this.pathSegments.size();
    }

    /**
     * Both shorter constructors chain here, so every instance creates pathSegments and runs init.
     */
    public BreadcrumbsView(Context context, AttributeSet attributeSet, int def) {
        super(context, attributeSet, def);
        this.scrollView = null;
        this.pathSegments = new ArrayList();
        init(context, attributeSet);
    }

    public final void init(Context context, AttributeSet attributeSet) {
        this.context = context;
        this.pathManager = MountPointManager.getInstance();
        // The shared MountPointManager is initialised with the application each time a view is
        // built.
        this.pathManager.init(AppHolder.getApplication());
        View inflate = LayoutInflater.from(context).inflate(LayoutIds.navigation_path_bar, this);
        this.navigationView = inflate;
        this.scrollView = (SlowHorizontalScrollView) inflate.findViewById(ViewIds.navigation_bar);
        this.scrollView.setVerticalScrollBarEnabled(false);
        this.scrollView.setHorizontalScrollBarEnabled(false);
        // Created last because its constructor looks up tabs_holder in the view inflated above.
        this.tabs = new BreadcrumbTabs();
    }

    public void setTabClickEnable(boolean isEnable) {
        this.tabs.setTabsClickable(isEnable);
    }

    public class BreadcrumbTabs {
        public String currentPath;
        public LinearLayout tabsHolder;
        /**
         * Gates popToTab on clicks; tabs keep their click listeners while this is false.
         */
        public boolean tabsClickable = true;
        /**
         * Starts at 0 and drops by one per tab added, so later tabs get lower elevation: 0, -1, -2
         * and so on.
         */
        public int elevation = 0;

        BreadcrumbTabs() {
            this.tabsHolder = (LinearLayout) navigationView.findViewById(ViewIds.tabs_holder);
        }

        /**
         * isCurrent marks the last tab, which gets visha_basic_color, no arrow and no click
         * handling; isFirst picks tab_item_padding_start instead of tab_margin_left as its leading
         * margin.
         */
        public void addTab(final String name, final boolean isCurrent, boolean isFirst) {
            TextView tabView = new TextView(context);
            tabView.setTextColor(context.getResources().getColor(ColorIds.navigation_text_color_normal));
            tabView.setMaxWidth(context.getResources().getDimensionPixelSize(DimenIds.navigationbutton_maxsize));
            tabView.setEllipsize(TextUtils.TruncateAt.END);
            tabView.setSingleLine(true);
            tabView.setText(name);
            tabView.setElevation((float) this.elevation);
            tabView.setTextSize(14.0f);
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(new ViewGroup.MarginLayoutParams(-2, -1));
            Resources res = context.getResources();
            // The branches mirror each other. In left-to-right the leading margin goes on the left
            // with the right arrow, and in right-to-left it goes on the right with the left arrow.
            // The current tab also gets tab_item_padding_start on its trailing side.
            if (!FileNameUtils.isRtl()) {
                if (!isCurrent) {
                    int margin = isFirst ? DimenIds.tab_item_padding_start : DimenIds.tab_margin_left;
                    // The drawable is placed in the relative end slot, after the text.
                    tabView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getContext().getDrawable(DrawableIds.breadcrumbs_right_arrow), null);
                    tabView.setCompoundDrawablePadding(context.getResources().getDimensionPixelOffset(DimenIds.tab_margin_left));
                    lp2.setMargins((int) res.getDimension(margin), 0, 0, 0);
                    tabView.setTextColor(res.getColor(ColorIds.path_color));
                } else {
                    int margin2 = isFirst ? DimenIds.tab_item_padding_start : DimenIds.tab_margin_left;
                    lp2.setMargins((int) res.getDimension(margin2), 0, (int) res.getDimension(DimenIds.tab_item_padding_start), 0);
                    tabView.setTextColor(res.getColor(ColorIds.visha_basic_color));
                }
            } else {
                if (!isCurrent) {
                    int margin = isFirst ? DimenIds.tab_item_padding_start : DimenIds.tab_margin_left;
                    tabView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getContext().getDrawable(DrawableIds.breadcrumbs_left_arrow), null);
                    tabView.setCompoundDrawablePadding(context.getResources().getDimensionPixelOffset(DimenIds.tab_margin_left));
                    lp2.setMargins(0, 0, (int) res.getDimension(margin), 0);
                    tabView.setTextColor(res.getColor(ColorIds.path_color));
                } else {
                    int margin3 = isFirst ? DimenIds.tab_item_padding_start : DimenIds.tab_margin_left;
                    lp2.setMargins((int) context.getResources().getDimension(DimenIds.tab_item_padding_start), 0, (int) res.getDimension(margin3), 0);
                    tabView.setTextColor(res.getColor(ColorIds.visha_basic_color));
                }
            }
            tabView.setLayoutParams(lp2);
            tabView.setGravity(17);

            if (!isCurrent) {
                tabView.setTag(res.getString(StringResources.file_title));
                tabView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BreadcrumbTabs.this.onTabClicked(view);
                    }
                });
            } else {
                tabView.setClickable(false);
            }
            this.tabsHolder.addView(tabView);
            // The view id is the tab's index in pathSegments
            tabView.setId(BreadcrumbsView.this.pathSegments.size());
            BreadcrumbsView.this.pathSegments.add(name);
            this.elevation--;
        }

        public void setPath(String str) {
            // Views, segments and elevation are all reset before tabs are added again; a null path
            // leaves the bar empty.
            int childCount = this.tabsHolder.getChildCount();
            this.tabsHolder.removeViews(0, childCount);
            BreadcrumbsView.this.pathSegments.clear();
            this.elevation = 0;
            this.currentPath = str;
            if (this.currentPath != null) {
                // A root path shows only the title tab, as current. A deeper path shows the title
                // tab, then one tab per segment of the resolved path with the last one current,
                // e.g. a resolved A/B gives title, A, B with B current.
                if (!BreadcrumbsView.this.pathManager.isRootPath(this.currentPath)) {
                    addTab(BreadcrumbsView.this.getResources().getString(StringResources.file_title), false, true);
                    String[] listPath = BreadcrumbsView.this.pathManager.resolvePath(this.currentPath).split("/");
                    for (int i = 0; i < listPath.length; i++) {
                        String temp = listPath[i];
                        addTab(temp, i == listPath.length - 1, false);
                    }

                    // In left-to-right the row scrolls toward its end; in right-to-left the slow
                    // scroll starts from the negated scroll position and right edge.
                    if (FileNameUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {
                        scrollToEnd();
                    } else if (FileNameUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                        BreadcrumbsView.this.scrollView.startSlowScroll(-BreadcrumbsView.this.scrollView.getScrollX(), -BreadcrumbsView.this.scrollView.getRight());
                    }
                } else {
                    addTab(BreadcrumbsView.this.getResources().getString(StringResources.file_title), true, true);
                }
            }
        }

        public void setTabsClickable(boolean z) {
            this.tabsClickable = z;
        }

        public final void scrollToEnd() {
            int childCount = this.tabsHolder.getChildCount();
            int childCountSH = BreadcrumbsView.this.scrollView.getChildCount();
            // Scrolls only when there are more than two tabs and the scroll view has a child. The
            // distance is the last child's right edge minus the current scroll, e.g. 900 and 200
            // give 700.
            if (childCount > 2 && childCountSH >= 1) {
                int offset = BreadcrumbsView.this.scrollView.getChildAt(childCountSH - 1).getRight() - BreadcrumbsView.this.scrollView.getScrollX();
                BreadcrumbsView.this.scrollView.startSlowScroll(BreadcrumbsView.this.scrollView.getScrollX(), offset);
            }
        }

        public boolean popToTab(int i) {
            // The last tab is the current folder, so clicking it, or any index past it, changes
            // nothing and returns false.
            if (i >= BreadcrumbsView.this.pathSegments.size() - 1) {
                return false;
            }
            // Drops every tab after index i: with 5 tabs and i = 2, removeCount is 2, so tabs 3
            // and 4 go.
            int removeCount = (BreadcrumbsView.this.pathSegments.size() - 1) - i;
            this.tabsHolder.removeViews(i + 1, removeCount);
            for (int i2 = 0; i2 < removeCount; i2++) {
                BreadcrumbsView.this.pathSegments.remove(BreadcrumbsView.this.pathSegments.size() - 1);
            }
            // Tab 0 is the title tab and maps to the root path.
            if (i == 0) {
                this.currentPath = BreadcrumbsView.this.pathManager.getRootPath();
            } else {
                // Rebuild the path from the mount point up to the clicked tab
                String s = BreadcrumbsView.this.pathManager.getMountPointPath(this.currentPath);
                // Tab 1 stands for the mount point itself and tab j for segment j-2 after it.
                // Example: mount /m and current path /m/A/B give segments A, B, so i = 1 yields /m
                // and i = 2 yields /m/A.
                String left = this.currentPath.substring(s.length() + 1);
                StringBuilder path = new StringBuilder(s);
                String[] segments = left.split("/");
                for (int j = 2; j <= i; j++) {
                    path.append("/");
                    path.append(segments[j - 2]);
                }
                this.currentPath = path.toString();
            }
            // The listener gets the new path before the bar is rebuilt from it.
            if (BreadcrumbsView.this.onPathListener != null) {
                BreadcrumbsView.this.onPathListener.onPathSelected(this.currentPath);
            }
            // setPath clears and redraws the whole row, so the chosen tab becomes the current one.
            setPath(this.currentPath);
            return true;
        }

        private void onTabClicked(View view) {
            if (this.tabsClickable) {
                // The view id set in addTab is the tab's index in pathSegments.
                popToTab(view.getId());
            }
        }
    }
}

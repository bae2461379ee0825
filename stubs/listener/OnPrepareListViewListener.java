package listener;

import android.widget.ListView;

/**
 * Stand-in for the maker's dialog library: lets a caller adjust a dialog's list before it shows.
 */
public interface OnPrepareListViewListener {
    void onPrepareListView(ListView listView);
}

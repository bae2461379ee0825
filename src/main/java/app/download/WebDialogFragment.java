/*
 * Shows open web pages as a two-column grid of previews and hands one page back to the activity
 * that opened it. Records and the selected index live in a WebPreviewViewModel scoped to the
 * activity, and the adapter mirrors them. Every action that opens a page ends in finishWithUrl.
 * Closing a tab updates the view model first and then notifies the adapter, so the two stay in
 * step.
 */
package app.download;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ResIdMain;
import app.resources.ResLayout;
import app.sniff.viewmodel.WebPreviewViewModel;
import app.sniffer.ui.WebPreviewAdapter;

/**
 * Tab grid shown by MultiWebDialogActivity: at most 9 page previews over WebPreviewViewModel.
 * Selecting, adding or clearing finishes the activity with the page to open in
 * "search_result_url" (WebActivity asked for it with request 1245); closing the last tab opens
 * the home page.
 */
public class WebDialogFragment extends Fragment implements WebPreviewAdapter.OnWebItemActionListener {
    private static final String HOME_PAGE_URL = "https://www.google.com";

    public WebPreviewViewModel viewModel;
    public WebPreviewAdapter adapter;
    public TextView countView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(ResLayout.fragment_multi_web, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The provider is keyed on the activity, so the fragment gets the same view model as
        // everything else in that activity that uses it, and it survives a configuration change.
        viewModel = new ViewModelProvider(requireActivity(), ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().getApplication())).get(WebPreviewViewModel.class);
        countView = view.findViewById(ResIdMain.tv_multi_web_count);
        RecyclerView recyclerView = view.findViewById(ResIdMain.rv_multi_web);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new WebPreviewAdapter(requireContext(), this);
        adapter.setRecords(viewModel.getRecords());
        adapter.setSelectedPosition(viewModel.getSelectedIndex());
        recyclerView.setAdapter(adapter);
        updateCount();

        // Back finishes without setting a result, so the caller gets the default RESULT_CANCELED.
        view.findViewById(ResIdMain.iv_multi_web_back).setOnClickListener(v -> requireActivity().finish());
        view.findViewById(ResIdMain.iv_multi_web_add).setOnClickListener(v -> {
            // The new tab is recorded first, so the page sent back has a record of its own.
            viewModel.addRecord(HOME_PAGE_URL);
            finishWithUrl(HOME_PAGE_URL);
        });
        view.findViewById(ResIdMain.iv_multi_web_clear).setOnClickListener(v -> {
            // Clearing and then adding leaves a single record, the home page.
            viewModel.clearRecords();
            viewModel.addRecord(HOME_PAGE_URL);
            finishWithUrl(HOME_PAGE_URL);
        });
    }

    @Override
    public void onItemSelected(int pos) {
        // Drops a click on a position that no longer exists, such as one that arrives after its
        // tab was removed.
        if (pos < 0 || pos >= viewModel.getRecordCount()) return;
        viewModel.setSelectedIndex(pos);
        finishWithUrl(viewModel.getRecord(pos).getWebUrl());
    }

    @Override
    public void onItemClosed(int pos) {
        if (pos < 0 || pos >= viewModel.getRecordCount()) return;
        // When removeRecord returns false, the home page is added as a record and returned instead
        // of updating the grid.
        if (!viewModel.removeRecord(pos)) {
            viewModel.addRecord(HOME_PAGE_URL);
            finishWithUrl(HOME_PAGE_URL);
            return;
        }
        // The removed item is notified before the selection is set again; notifyItemChanged then
        // redraws the newly selected tab so that its highlight shows.
        adapter.notifyItemRemoved(pos);
        adapter.setSelectedPosition(viewModel.getSelectedIndex());
        adapter.notifyItemChanged(viewModel.getSelectedIndex());
        updateCount();
    }

    public final void updateCount() {
        // Reads the count from the view model, so after a removal it shows the new total.
        countView.setText(String.valueOf(viewModel.getRecordCount()));
    }

    public final void finishWithUrl(String url) {
        Intent data = new Intent();
        data.putExtra("search_result_url", url);
        // setResult must come before finish, or the activity closes without the URL.
        requireActivity().setResult(Activity.RESULT_OK, data);
        requireActivity().finish();
    }
}

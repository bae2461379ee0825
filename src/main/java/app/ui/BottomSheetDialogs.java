package app.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.res.IdRes2;
import app.res.LayoutRes2;

/**
 * Bottom sheet dialogs shown from the media menus. Only the rename sheet is used.
 */
public class BottomSheetDialogs {

    private static final String KEY_CONTENT = "content";
    private static final String KEY_HINT = "hint";

    /**
     * Collects the text and hint of the rename field, then builds the sheet.
     */
    public static class RenameDialogBuilder {
        private String content;
        private String hint;

        public RenameDialogBuilder setContent(String content, String hint) {
            this.content = content;
            this.hint = hint;
            return this;
        }

        public RenameDialog build() {
            RenameDialog dialog = new RenameDialog();
            Bundle args = new Bundle();
            args.putString(KEY_CONTENT, content);
            args.putString(KEY_HINT, hint);
            dialog.setArguments(args);
            return dialog;
        }
    }

    /**
     * An edit field with cancel and confirm. Confirm hands the trimmed, non-empty name to the
     * callback and closes the sheet; an empty name keeps it open.
     */
    public static class RenameDialog extends BottomSheetDialogFragment {

        public interface RenameCallback {
            void onRename(String newName);
        }

        private RenameCallback renameCallback;

        public void setRenameCallback(RenameCallback renameCallback) {
            this.renameCallback = renameCallback;
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View root = inflater.inflate(LayoutRes2.bottom_sheet_rename, container, false);
            EditText editText = root.findViewById(IdRes2.rename_edit_text);
            Bundle args = getArguments();
            if (args != null) {
                String content = args.getString(KEY_CONTENT);
                editText.setText(content);
                editText.setHint(args.getString(KEY_HINT));
                if (content != null) {
                    editText.setSelection(content.length());
                }
            }
            root.findViewById(IdRes2.rename_cancel).setOnClickListener(v -> dismissAllowingStateLoss());
            root.findViewById(IdRes2.rename_confirm).setOnClickListener(v -> {
                String newName = editText.getText().toString().trim();
                if (TextUtils.isEmpty(newName)) {
                    return;
                }
                if (renameCallback != null) {
                    renameCallback.onRename(newName);
                }
                dismissAllowingStateLoss();
            });
            return root;
        }

        @Override
        public void show(@NonNull FragmentManager manager, @Nullable String tag) {
            // Skips when state is already saved or the sheet is already added.
            if (manager.isStateSaved() || isAdded()) {
                return;
            }
            super.show(manager, tag);
        }
    }
}

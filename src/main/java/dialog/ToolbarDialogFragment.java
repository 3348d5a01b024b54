/*
 * Dialog fragment whose view is a toolbar above a content frame, with the title, navigation icon
 * and content filled in by callers or subclasses. The toolbar and container fields are set only in
 * onCreateView, so the methods that use them work only after the view exists.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.solratra.common.R;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * 带toolbar的弹窗
 */
public class ToolbarDialogFragment extends DialogFragment {

    public MaterialToolbar toolbar = null;
    public FrameLayout container = null;

    private void onBackClick(View view) {

        ToolbarDialogFragment.this.dismiss();
    }

    public void setNavigationIcon(@DrawableRes int resId) {

        toolbar.setNavigationIcon(resId);
        // The navigation button dismisses the dialog, so calling this gives the dialog a back
        // button that closes it.
        toolbar.setNavigationOnClickListener(this::onBackClick);
    }

    public void setFullscreenStyle() {

        // DialogFragment applies the style when it creates the dialog, so this must be called
        // before onCreateDialog, for example in onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_Fullscreen);
    }

    public void addContent(View view) {

        // Each added view fills the frame, so several calls stack views on top of one another.
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setToolbarTitle(String title) {

        toolbar.setTitle(title);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_base_with_toolbar, container, false);

        this.toolbar = view.findViewById(R.id.tbBaseToolbar);
        // The this qualifier is required because the parameter named container hides the field.
        this.container = view.findViewById(R.id.flViewContainer);
        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
    }


}

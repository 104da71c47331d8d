/*
 * Binds a match result row to typed fields: a progress bar with a name and a percentage label,
 * held in a LinearLayout root. Both inflate overloads end in bind, which resolves the three
 * children in order. It returns a complete instance or throws a NullPointerException naming the
 * first absent id, so no instance is created with a missing view.
 */
package com.example.hrv_homeopathy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.hrv_homeopathy.R;

public final class ItemMatchResultBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ProgressBar pbMatch;

    @NonNull
    public final TextView tvMatchName;

    @NonNull
    public final TextView tvMatchPercentage;

    private ItemMatchResultBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar pbMatch,
            @NonNull TextView tvMatchName, @NonNull TextView tvMatchPercentage) {
        this.rootView = rootView;
        this.pbMatch = pbMatch;
        this.tvMatchName = tvMatchName;
        this.tvMatchPercentage = tvMatchPercentage;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMatchResultBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMatchResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates detached, with parent only supplying layout params. Attaching happens in the
        // next step and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_match_result, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMatchResultBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Order matters only for the error. With pbMatch present and tvMatchName missing, id is
        // R.id.tvMatchName at the break and tvMatchPercentage is not checked.
        missingId: {
            id = R.id.pbMatch;
            ProgressBar pbMatch = ViewBindings.findChildViewById(rootView, id);
            if (pbMatch == null) {
                break missingId;
            }

            id = R.id.tvMatchName;
            TextView tvMatchName = ViewBindings.findChildViewById(rootView, id);
            if (tvMatchName == null) {
                break missingId;
            }

            id = R.id.tvMatchPercentage;
            TextView tvMatchPercentage = ViewBindings.findChildViewById(rootView, id);
            if (tvMatchPercentage == null) {
                break missingId;
            }

            // The root must be a LinearLayout or this cast throws ClassCastException.
            return new ItemMatchResultBinding((LinearLayout) rootView, pbMatch, tvMatchName, tvMatchPercentage);
        }
        // Turns the id into its full resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

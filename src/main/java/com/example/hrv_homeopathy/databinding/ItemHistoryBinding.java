/*
 * Binds one history list entry to typed fields: a card showing a file name and size, with delete
 * and export buttons. The inflate overloads feed the inflated card to bind. bind checks the four
 * child views in a fixed order and either builds the object or throws, naming the first view it
 * could not find.
 */
package com.example.hrv_homeopathy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.hrv_homeopathy.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemHistoryBinding implements ViewBinding {
    @NonNull
    private final MaterialCardView rootView;

    @NonNull
    public final ImageButton btnDelete;

    @NonNull
    public final ImageButton btnExport;

    @NonNull
    public final TextView tvFileName;

    @NonNull
    public final TextView tvFileSize;

    /**
     * Private, so instances only come from bind, after all four views were found.
     */
    private ItemHistoryBinding(@NonNull MaterialCardView rootView, @NonNull ImageButton btnDelete,
            @NonNull ImageButton btnExport, @NonNull TextView tvFileName, @NonNull TextView tvFileSize) {
        this.rootView = rootView;
        this.btnDelete = btnDelete;
        this.btnExport = btnExport;
        this.tvFileName = tvFileName;
        this.tvFileSize = tvFileSize;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is used only to build layout params. The card is added to it afterwards only
        // when attachToParent is true, and then parent must not be null.
        View root = inflater.inflate(R.layout.item_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemHistoryBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // For example, if btnExport were absent, btnDelete is found, id becomes R.id.btnExport,
        // the break fires, and the two text views are never looked up.
        missingId: {
            id = R.id.btnDelete;
            ImageButton btnDelete = ViewBindings.findChildViewById(rootView, id);
            if (btnDelete == null) {
                break missingId;
            }

            id = R.id.btnExport;
            ImageButton btnExport = ViewBindings.findChildViewById(rootView, id);
            if (btnExport == null) {
                break missingId;
            }

            id = R.id.tvFileName;
            TextView tvFileName = ViewBindings.findChildViewById(rootView, id);
            if (tvFileName == null) {
                break missingId;
            }

            id = R.id.tvFileSize;
            TextView tvFileSize = ViewBindings.findChildViewById(rootView, id);
            if (tvFileSize == null) {
                break missingId;
            }

            // The cast requires the layout root to be a MaterialCardView; any other root throws
            // ClassCastException.
            return new ItemHistoryBinding((MaterialCardView) rootView, btnDelete, btnExport, tvFileName,
                    tvFileSize);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

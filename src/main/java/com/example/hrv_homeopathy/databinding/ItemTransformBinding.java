/*
 * Binds a list item layout with an image and a text label under a ConstraintLayout root to typed
 * fields. The inflate overloads inflate the layout and pass it to bind. bind looks up the two
 * children by their underscore-named ids, image first, and throws a NullPointerException naming
 * whichever one is missing first.
 */
package com.example.hrv_homeopathy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.hrv_homeopathy.R;

public final class ItemTransformBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView imageViewItemTransform;

    @NonNull
    public final TextView textViewItemTransform;

    /**
     * Private, and bind is the only caller, so both child references are always present.
     */
    private ItemTransformBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageViewItemTransform,
            @NonNull TextView textViewItemTransform) {
        this.rootView = rootView;
        this.imageViewItemTransform = imageViewItemTransform;
        this.textViewItemTransform = textViewItemTransform;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemTransformBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemTransformBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passes false so the inflater returns the root itself. The manual addView then attaches
        // it only when asked, which requires a non-null parent.
        View root = inflater.inflate(R.layout.item_transform, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTransformBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // The resource ids use underscores while the fields are camel case, so renaming a
            // field does not change which view is looked up.
            id = R.id.image_view_item_transform;
            ImageView imageViewItemTransform = ViewBindings.findChildViewById(rootView, id);
            if (imageViewItemTransform == null) {
                break missingId;
            }

            id = R.id.text_view_item_transform;
            TextView textViewItemTransform = ViewBindings.findChildViewById(rootView, id);
            if (textViewItemTransform == null) {
                break missingId;
            }

            // Reached only when both lookups succeed. The cast needs a ConstraintLayout root or it
            // throws ClassCastException.
            return new ItemTransformBinding((ConstraintLayout) rootView, imageViewItemTransform,
                    textViewItemTransform);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

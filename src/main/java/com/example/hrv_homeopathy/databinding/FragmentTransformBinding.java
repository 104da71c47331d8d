/*
 * Wraps a layout whose root is itself a RecyclerView and exposes that list under a named field.
 * Both inflate overloads inflate the layout and pass the result to bind, which builds the wrapper
 * without any child lookups.
 */
package com.example.hrv_homeopathy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.hrv_homeopathy.R;

public final class FragmentTransformBinding implements ViewBinding {
    @NonNull
    private final RecyclerView rootView;

    @NonNull
    public final RecyclerView recyclerviewTransform;

    private FragmentTransformBinding(@NonNull RecyclerView rootView,
            @NonNull RecyclerView recyclerviewTransform) {
        this.rootView = rootView;
        this.recyclerviewTransform = recyclerviewTransform;
    }

    @Override
    @NonNull
    public RecyclerView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTransformBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTransformBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_transform, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTransformBinding bind(@NonNull View rootView) {
        // With no child lookups there is nothing else that would fail on a null root, so it is
        // checked here explicitly.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root is the list itself, so recyclerviewTransform and rootView end up as the same
        // object. A root of any other type throws ClassCastException here.
        RecyclerView recyclerviewTransform = (RecyclerView) rootView;

        return new FragmentTransformBinding((RecyclerView) rootView, recyclerviewTransform);
    }
}

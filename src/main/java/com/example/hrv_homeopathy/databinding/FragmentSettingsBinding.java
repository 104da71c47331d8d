/*
 * Turns the settings screen layout into one object with direct references to its save button, its
 * card, two spectral range text fields, two seek bars with their value labels, a white noise
 * switch and a title. Callers either inflate the layout through one of the inflate overloads,
 * which both end in bind, or hand an already inflated view straight to bind. bind looks up every
 * view before it builds the object, so a finished instance never holds a missing view. The first
 * absent id ends the lookup with a NullPointerException that names it.
 */
package com.example.hrv_homeopathy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.hrv_homeopathy.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;

public final class FragmentSettingsBinding implements ViewBinding {
    /**
     * The outermost view of the layout. bind casts whatever view it is given to this type, so the
     * layout root must be a NestedScrollView or bind throws ClassCastException.
     */
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final Button btnSaveSettings;

    @NonNull
    public final MaterialCardView cardSettings;

    @NonNull
    public final TextInputEditText etSpectralMax;

    @NonNull
    public final TextInputEditText etSpectralMin;

    @NonNull
    public final SeekBar sbBarThickness;

    @NonNull
    public final SeekBar sbDefaultSensitivity;

    @NonNull
    public final SwitchMaterial swWhiteNoise;

    @NonNull
    public final TextView tvBarThicknessValue;

    @NonNull
    public final TextView tvDefaultSensitivityValue;

    @NonNull
    public final TextView tvSettingsTitle;

    /**
     * Private, so an instance can only come from bind, which has already confirmed that every
     * argument was found.
     */
    private FragmentSettingsBinding(@NonNull NestedScrollView rootView, @NonNull Button btnSaveSettings,
            @NonNull MaterialCardView cardSettings, @NonNull TextInputEditText etSpectralMax,
            @NonNull TextInputEditText etSpectralMin, @NonNull SeekBar sbBarThickness,
            @NonNull SeekBar sbDefaultSensitivity, @NonNull SwitchMaterial swWhiteNoise,
            @NonNull TextView tvBarThicknessValue, @NonNull TextView tvDefaultSensitivityValue,
            @NonNull TextView tvSettingsTitle) {
        this.rootView = rootView;
        this.btnSaveSettings = btnSaveSettings;
        this.cardSettings = cardSettings;
        this.etSpectralMax = etSpectralMax;
        this.etSpectralMin = etSpectralMin;
        this.sbBarThickness = sbBarThickness;
        this.sbDefaultSensitivity = sbDefaultSensitivity;
        this.swWhiteNoise = swWhiteNoise;
        this.tvBarThicknessValue = tvBarThicknessValue;
        this.tvDefaultSensitivityValue = tvDefaultSensitivityValue;
        this.tvSettingsTitle = tvSettingsTitle;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always passes false to the inflater, so the root view itself is returned, while the
        // parent still lets its layout params be built from the layout's attributes. When
        // attachToParent is true the view is added by hand, which needs a non-null parent or
        // addView throws NullPointerException.
        View root = inflater.inflate(R.layout.fragment_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSettingsBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Each step stores the id before its lookup, so after any break, id names exactly the view
        // that was not found. For example, if etSpectralMin is absent, the three earlier lookups
        // succeed, id is R.id.etSpectralMin at the break, and the six lookups after it never run.
        missingId: {
            id = R.id.btnSaveSettings;
            Button btnSaveSettings = ViewBindings.findChildViewById(rootView, id);
            if (btnSaveSettings == null) {
                break missingId;
            }

            id = R.id.cardSettings;
            MaterialCardView cardSettings = ViewBindings.findChildViewById(rootView, id);
            if (cardSettings == null) {
                break missingId;
            }

            id = R.id.etSpectralMax;
            TextInputEditText etSpectralMax = ViewBindings.findChildViewById(rootView, id);
            if (etSpectralMax == null) {
                break missingId;
            }

            id = R.id.etSpectralMin;
            TextInputEditText etSpectralMin = ViewBindings.findChildViewById(rootView, id);
            if (etSpectralMin == null) {
                break missingId;
            }

            id = R.id.sbBarThickness;
            SeekBar sbBarThickness = ViewBindings.findChildViewById(rootView, id);
            if (sbBarThickness == null) {
                break missingId;
            }

            id = R.id.sbDefaultSensitivity;
            SeekBar sbDefaultSensitivity = ViewBindings.findChildViewById(rootView, id);
            if (sbDefaultSensitivity == null) {
                break missingId;
            }

            id = R.id.swWhiteNoise;
            SwitchMaterial swWhiteNoise = ViewBindings.findChildViewById(rootView, id);
            if (swWhiteNoise == null) {
                break missingId;
            }

            id = R.id.tvBarThicknessValue;
            TextView tvBarThicknessValue = ViewBindings.findChildViewById(rootView, id);
            if (tvBarThicknessValue == null) {
                break missingId;
            }

            id = R.id.tvDefaultSensitivityValue;
            TextView tvDefaultSensitivityValue = ViewBindings.findChildViewById(rootView, id);
            if (tvDefaultSensitivityValue == null) {
                break missingId;
            }

            id = R.id.tvSettingsTitle;
            TextView tvSettingsTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSettingsTitle == null) {
                break missingId;
            }

            // Reached only when all ten lookups returned views.
            return new FragmentSettingsBinding((NestedScrollView) rootView, btnSaveSettings, cardSettings,
                    etSpectralMax, etSpectralMin, sbBarThickness, sbDefaultSensitivity, swWhiteNoise,
                    tvBarThicknessValue, tvDefaultSensitivityValue, tvSettingsTitle);
        }
        // getResourceName gives the full package:type/entry name of the id, so the message names
        // the missing view rather than showing a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

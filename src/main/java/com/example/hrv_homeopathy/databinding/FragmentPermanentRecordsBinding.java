/*
 * Gives typed, non-null access to the eight views of the fragment_permanent_records layout.
 * inflate builds the tree and hands its root to bind. bind checks each id in turn and either
 * returns a complete binding or throws, naming the first missing id. The root must be a
 * ConstraintLayout.
 */
package com.example.hrv_homeopathy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.hrv_homeopathy.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentPermanentRecordsBinding implements ViewBinding {
  /**
   * This is the type that bind casts the root to, and it is returned unchanged by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnExportDbZip;

  @NonNull
  public final Button btnImportDbZip;

  @NonNull
  public final LinearLayout dbActions;

  @NonNull
  public final TextInputEditText etSearchDb;

  @NonNull
  public final RecyclerView rvPermanentRecords;

  @NonNull
  public final TextInputLayout tilSearchDb;

  @NonNull
  public final TextView tvDbEmpty;

  @NonNull
  public final TextView tvDbTitle;

  /**
   * Private and positional. The two Buttons and the two TextViews share a type, so a swapped
   * argument order would compile but mix up those fields.
   */
  private FragmentPermanentRecordsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnExportDbZip, @NonNull Button btnImportDbZip,
      @NonNull LinearLayout dbActions, @NonNull TextInputEditText etSearchDb,
      @NonNull RecyclerView rvPermanentRecords, @NonNull TextInputLayout tilSearchDb,
      @NonNull TextView tvDbEmpty, @NonNull TextView tvDbTitle) {
    this.rootView = rootView;
    this.btnExportDbZip = btnExportDbZip;
    this.btnImportDbZip = btnImportDbZip;
    this.dbActions = dbActions;
    this.etSearchDb = etSearchDb;
    this.rvPermanentRecords = rvPermanentRecords;
    this.tilSearchDb = tilSearchDb;
    this.tvDbEmpty = tvDbEmpty;
    this.tvDbTitle = tvDbTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPermanentRecordsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPermanentRecordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the parent only supplies layout params and the inflated root
    // is what gets bound. Adding it to the parent happens below, and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_permanent_records, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPermanentRecordsBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the shared error path with the id of the first missing view.
    int id;
    // As in the other bindings, the block ends either in the return or in a break to the
    // exception, with id holding the view that failed.
    missingId: {
      id = R.id.btnExportDbZip;
      Button btnExportDbZip = ViewBindings.findChildViewById(rootView, id);
      if (btnExportDbZip == null) {
        break missingId;
      }

      id = R.id.btnImportDbZip;
      Button btnImportDbZip = ViewBindings.findChildViewById(rootView, id);
      if (btnImportDbZip == null) {
        break missingId;
      }

      id = R.id.dbActions;
      LinearLayout dbActions = ViewBindings.findChildViewById(rootView, id);
      if (dbActions == null) {
        break missingId;
      }

      id = R.id.etSearchDb;
      TextInputEditText etSearchDb = ViewBindings.findChildViewById(rootView, id);
      if (etSearchDb == null) {
        break missingId;
      }

      id = R.id.rvPermanentRecords;
      // The assignment casts to RecyclerView, so an element with this id of another class throws
      // ClassCastException instead of being reported as missing.
      RecyclerView rvPermanentRecords = ViewBindings.findChildViewById(rootView, id);
      if (rvPermanentRecords == null) {
        break missingId;
      }

      id = R.id.tilSearchDb;
      TextInputLayout tilSearchDb = ViewBindings.findChildViewById(rootView, id);
      if (tilSearchDb == null) {
        break missingId;
      }

      id = R.id.tvDbEmpty;
      TextView tvDbEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvDbEmpty == null) {
        break missingId;
      }

      id = R.id.tvDbTitle;
      TextView tvDbTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDbTitle == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed. A root that is not a ConstraintLayout still
      // throws ClassCastException here.
      return new FragmentPermanentRecordsBinding((ConstraintLayout) rootView, btnExportDbZip,
          btnImportDbZip, dbActions, etSearchDb, rvPermanentRecords, tilSearchDb, tvDbEmpty,
          tvDbTitle);
    }
    // getResourceName gives the full id name, for example package:id/tvDbTitle, in the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

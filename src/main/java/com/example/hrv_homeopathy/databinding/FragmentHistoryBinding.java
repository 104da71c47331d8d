/*
 * Wraps the views of the fragment_history layout, whose root is a ConstraintLayout, in typed final
 * fields. inflate builds the view tree and passes it to bind. bind looks up eight child views by
 * id in declaration order and, only if all are found, calls the private constructor to store them.
 * The first absent id stops the lookups and throws a NullPointerException carrying that id's
 * resource name.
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

public final class FragmentHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnExportAll;

  @NonNull
  public final Button btnImportZip;

  @NonNull
  public final TextInputEditText etSearchHistory;

  @NonNull
  public final LinearLayout historyActions;

  /**
   * The binding only finds this RecyclerView; it sets no adapter or layout manager, so the caller
   * has to supply both.
   */
  @NonNull
  public final RecyclerView rvHistory;

  @NonNull
  public final TextInputLayout tilSearchHistory;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvHistoryTitle;

  private FragmentHistoryBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnExportAll,
      @NonNull Button btnImportZip, @NonNull TextInputEditText etSearchHistory,
      @NonNull LinearLayout historyActions, @NonNull RecyclerView rvHistory,
      @NonNull TextInputLayout tilSearchHistory, @NonNull TextView tvEmpty,
      @NonNull TextView tvHistoryTitle) {
    this.rootView = rootView;
    this.btnExportAll = btnExportAll;
    this.btnImportZip = btnImportZip;
    this.etSearchHistory = etSearchHistory;
    this.historyActions = historyActions;
    this.rvHistory = rvHistory;
    this.tilSearchHistory = tilSearchHistory;
    this.tvEmpty = tvEmpty;
    this.tvHistoryTitle = tvHistoryTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root's XML layout params are not applied and the
    // view comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so the call returns the layout root rather than parent.
    // When attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * For example, if tvEmpty is absent, the six lookups before it succeed, id stays R.id.tvEmpty,
   * and tvHistoryTitle is never looked up.
   */
  @NonNull
  public static FragmentHistoryBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.btnExportAll;
      Button btnExportAll = ViewBindings.findChildViewById(rootView, id);
      if (btnExportAll == null) {
        break missingId;
      }

      id = R.id.btnImportZip;
      Button btnImportZip = ViewBindings.findChildViewById(rootView, id);
      if (btnImportZip == null) {
        break missingId;
      }

      id = R.id.etSearchHistory;
      TextInputEditText etSearchHistory = ViewBindings.findChildViewById(rootView, id);
      if (etSearchHistory == null) {
        break missingId;
      }

      id = R.id.historyActions;
      LinearLayout historyActions = ViewBindings.findChildViewById(rootView, id);
      if (historyActions == null) {
        break missingId;
      }

      id = R.id.rvHistory;
      RecyclerView rvHistory = ViewBindings.findChildViewById(rootView, id);
      if (rvHistory == null) {
        break missingId;
      }

      id = R.id.tilSearchHistory;
      TextInputLayout tilSearchHistory = ViewBindings.findChildViewById(rootView, id);
      if (tilSearchHistory == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tvHistoryTitle;
      TextView tvHistoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryTitle == null) {
        break missingId;
      }

      // This is reached only after every lookup succeeds. The root is cast to ConstraintLayout
      // here, so a root of another type throws ClassCastException at this point.
      return new FragmentHistoryBinding((ConstraintLayout) rootView, btnExportAll, btnImportZip,
          etSearchHistory, historyActions, rvHistory, tilSearchHistory, tvEmpty, tvHistoryTitle);
    }
    // This is reached only by a break, so id is the first id that found no view, and its resource
    // name makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

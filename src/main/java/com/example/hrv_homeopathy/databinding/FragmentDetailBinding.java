/*
 * Wraps the views of the fragment_detail layout in one object, with a typed final field for each
 * view, so callers can reach them without looking up ids themselves. Either inflate overload
 * builds the view tree and passes it to bind. bind looks up nineteen child views by id in a fixed
 * order and then calls the private constructor to store them. The first id that finds no view ends
 * the lookups with a NullPointerException naming that id, so a partly filled binding is never
 * returned.
 */
package com.example.hrv_homeopathy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.hrv_homeopathy.R;
import com.github.mikephil.charting.charts.LineChart;

public final class FragmentDetailBinding implements ViewBinding {
  /**
   * Root of the layout. bind casts the view it is given to NestedScrollView, so a root of any
   * other type fails with a ClassCastException, but only after all nineteen lookups have
   * succeeded.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout analysisButtons;

  /**
   * If the view with this id is not a LineChart, the assignment in bind throws ClassCastException
   * instead of the missing-view error.
   */
  @NonNull
  public final LineChart arChart;

  @NonNull
  public final Button btnDetailDelete;

  @NonNull
  public final Button btnDetailExport;

  /**
   * This is a ToggleButton, not a plain Button, so it carries a checked state as well as click
   * events.
   */
  @NonNull
  public final ToggleButton btnFilterNoise;

  @NonNull
  public final Button btnMatchDatabase;

  @NonNull
  public final Button btnSaveToDatabase;

  @NonNull
  public final Button btnSpectralAnalysis;

  @NonNull
  public final LinearLayout detailActions;

  @NonNull
  public final LineChart detailRrChart;

  @NonNull
  public final LineChart fftChart;

  @NonNull
  public final LinearLayout spectralContainer;

  @NonNull
  public final LinearLayout statsContainer;

  @NonNull
  public final TextView tvDetailDate;

  @NonNull
  public final TextView tvDetailHeartRate;

  @NonNull
  public final TextView tvDetailHrv;

  @NonNull
  public final TextView tvDetailPatientName;

  @NonNull
  public final TextView tvDetailRawData;

  @NonNull
  public final TextView tvRawDataLabel;

  private FragmentDetailBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout analysisButtons, @NonNull LineChart arChart,
      @NonNull Button btnDetailDelete, @NonNull Button btnDetailExport,
      @NonNull ToggleButton btnFilterNoise, @NonNull Button btnMatchDatabase,
      @NonNull Button btnSaveToDatabase, @NonNull Button btnSpectralAnalysis,
      @NonNull LinearLayout detailActions, @NonNull LineChart detailRrChart,
      @NonNull LineChart fftChart, @NonNull LinearLayout spectralContainer,
      @NonNull LinearLayout statsContainer, @NonNull TextView tvDetailDate,
      @NonNull TextView tvDetailHeartRate, @NonNull TextView tvDetailHrv,
      @NonNull TextView tvDetailPatientName, @NonNull TextView tvDetailRawData,
      @NonNull TextView tvRawDataLabel) {
    this.rootView = rootView;
    this.analysisButtons = analysisButtons;
    this.arChart = arChart;
    this.btnDetailDelete = btnDetailDelete;
    this.btnDetailExport = btnDetailExport;
    this.btnFilterNoise = btnFilterNoise;
    this.btnMatchDatabase = btnMatchDatabase;
    this.btnSaveToDatabase = btnSaveToDatabase;
    this.btnSpectralAnalysis = btnSpectralAnalysis;
    this.detailActions = detailActions;
    this.detailRrChart = detailRrChart;
    this.fftChart = fftChart;
    this.spectralContainer = spectralContainer;
    this.statsContainer = statsContainer;
    this.tvDetailDate = tvDetailDate;
    this.tvDetailHeartRate = tvDetailHeartRate;
    this.tvDetailHrv = tvDetailHrv;
    this.tvDetailPatientName = tvDetailPatientName;
    this.tvDetailRawData = tvDetailRawData;
    this.tvRawDataLabel = tvRawDataLabel;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    // Returns the same NestedScrollView that bind passed to the constructor, which is the top of
    // the bound tree.
    return rootView;
  }

  @NonNull
  public static FragmentDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // XML layout attributes are not applied and the view comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, because attaching there would make it return
    // parent instead of the inflated root. parent is still passed so the root gets layout params
    // suited to it. When attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Ids are checked in the order the fields are declared. For example, if the layout has
   * analysisButtons through tvDetailHeartRate but no tvDetailHrv, id is left as R.id.tvDetailHrv
   * when the block is exited. The message then reads "Missing required view with ID: " followed by
   * a name of the form package:id/tvDetailHrv.
   */
  @NonNull
  public static FragmentDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.analysisButtons;
      // findChildViewById returns null when no view under rootView has this id, and that is the
      // only thing that leaves the labeled block early.
      LinearLayout analysisButtons = ViewBindings.findChildViewById(rootView, id);
      if (analysisButtons == null) {
        break missingId;
      }

      id = R.id.arChart;
      LineChart arChart = ViewBindings.findChildViewById(rootView, id);
      if (arChart == null) {
        break missingId;
      }

      id = R.id.btnDetailDelete;
      Button btnDetailDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDetailDelete == null) {
        break missingId;
      }

      id = R.id.btnDetailExport;
      Button btnDetailExport = ViewBindings.findChildViewById(rootView, id);
      if (btnDetailExport == null) {
        break missingId;
      }

      id = R.id.btnFilterNoise;
      ToggleButton btnFilterNoise = ViewBindings.findChildViewById(rootView, id);
      if (btnFilterNoise == null) {
        break missingId;
      }

      id = R.id.btnMatchDatabase;
      Button btnMatchDatabase = ViewBindings.findChildViewById(rootView, id);
      if (btnMatchDatabase == null) {
        break missingId;
      }

      id = R.id.btnSaveToDatabase;
      Button btnSaveToDatabase = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveToDatabase == null) {
        break missingId;
      }

      id = R.id.btnSpectralAnalysis;
      Button btnSpectralAnalysis = ViewBindings.findChildViewById(rootView, id);
      if (btnSpectralAnalysis == null) {
        break missingId;
      }

      id = R.id.detailActions;
      LinearLayout detailActions = ViewBindings.findChildViewById(rootView, id);
      if (detailActions == null) {
        break missingId;
      }

      id = R.id.detailRrChart;
      LineChart detailRrChart = ViewBindings.findChildViewById(rootView, id);
      if (detailRrChart == null) {
        break missingId;
      }

      id = R.id.fftChart;
      LineChart fftChart = ViewBindings.findChildViewById(rootView, id);
      if (fftChart == null) {
        break missingId;
      }

      id = R.id.spectralContainer;
      LinearLayout spectralContainer = ViewBindings.findChildViewById(rootView, id);
      if (spectralContainer == null) {
        break missingId;
      }

      id = R.id.statsContainer;
      LinearLayout statsContainer = ViewBindings.findChildViewById(rootView, id);
      if (statsContainer == null) {
        break missingId;
      }

      id = R.id.tvDetailDate;
      TextView tvDetailDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailDate == null) {
        break missingId;
      }

      id = R.id.tvDetailHeartRate;
      TextView tvDetailHeartRate = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailHeartRate == null) {
        break missingId;
      }

      id = R.id.tvDetailHrv;
      TextView tvDetailHrv = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailHrv == null) {
        break missingId;
      }

      id = R.id.tvDetailPatientName;
      TextView tvDetailPatientName = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailPatientName == null) {
        break missingId;
      }

      id = R.id.tvDetailRawData;
      TextView tvDetailRawData = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailRawData == null) {
        break missingId;
      }

      id = R.id.tvRawDataLabel;
      TextView tvRawDataLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvRawDataLabel == null) {
        break missingId;
      }

      // This is reached only when all nineteen lookups found a view, and the cast here is what
      // lets getRoot return a NestedScrollView.
      return new FragmentDetailBinding((NestedScrollView) rootView, analysisButtons, arChart,
          btnDetailDelete, btnDetailExport, btnFilterNoise, btnMatchDatabase, btnSaveToDatabase,
          btnSpectralAnalysis, detailActions, detailRrChart, fftChart, spectralContainer,
          statsContainer, tvDetailDate, tvDetailHeartRate, tvDetailHrv, tvDetailPatientName,
          tvDetailRawData, tvRawDataLabel);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the error names the
    // view. This line is reached only through a break, so id always holds the id of the lookup
    // that failed.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks any required view produces this exception, so the caller gets no binding
    // at all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

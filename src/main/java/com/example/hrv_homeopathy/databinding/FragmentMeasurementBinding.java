/*
 * Gives typed, non-null access to the views of the fragment_measurement layout. inflate builds the
 * view tree from that layout and passes its root to bind. bind looks up each required child by id
 * and either returns a binding holding all of them or throws, naming the first id it could not
 * find. Callers may also call bind on a tree they inflated themselves, as long as its root is a
 * FrameLayout. A built binding never changes: every view reference is final, and getRoot returns
 * the same root that was passed to bind.
 */
package com.example.hrv_homeopathy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.hrv_homeopathy.R;
import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentMeasurementBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. Its declared type must match the FrameLayout
   * cast in bind.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Every public view is final and set once in the constructor. bind checks each one for null
   * before calling the constructor, so no field of a built instance is null.
   */
  @NonNull
  public final LinearLayout ansContainer;

  @NonNull
  public final Button btnReset;

  @NonNull
  public final Button btnStart;

  @NonNull
  public final Button btnStop;

  @NonNull
  public final TextInputEditText etPatientAge;

  @NonNull
  public final TextInputEditText etPatientName;

  @NonNull
  public final LinearLayout inputContainer;

  @NonNull
  public final LinearLayout mainButtons;

  @NonNull
  public final ProgressBar pbAge;

  @NonNull
  public final ProgressBar pbPns;

  @NonNull
  public final ProgressBar pbSns;

  @NonNull
  public final ConstraintLayout preparationLayout;

  @NonNull
  public final ProgressBar preparationProgress;

  /**
   * A CameraX preview surface. The layout element with this id must really be a PreviewView, or
   * the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RadioButton rb1m;

  @NonNull
  public final RadioButton rb30s;

  @NonNull
  public final RadioButton rb3m;

  @NonNull
  public final RadioButton rb5m;

  @NonNull
  public final RadioButton rbCamera;

  @NonNull
  public final RadioButton rbChest;

  @NonNull
  public final LinearLayout resultContainer;

  @NonNull
  public final RadioGroup rgDuration;

  @NonNull
  public final RadioGroup rgMode;

  /**
   * A chart view from the MPAndroidChart library. The same type rule applies: the element with
   * this id in the layout must be a LineChart.
   */
  @NonNull
  public final LineChart rrChart;

  @NonNull
  public final SeekBar sbSensitivity;

  @NonNull
  public final LinearLayout sensitivityContainer;

  @NonNull
  public final ProgressBar signalQualityBar;

  @NonNull
  public final LinearLayout signalQualityContainer;

  @NonNull
  public final TextInputLayout tilPatientAge;

  @NonNull
  public final TextInputLayout tilPatientName;

  @NonNull
  public final TextView tvActualAgeVal;

  @NonNull
  public final TextView tvAgeLabel;

  @NonNull
  public final TextView tvHeartRate;

  @NonNull
  public final TextView tvHrv;

  @NonNull
  public final TextView tvPhysioAgeVal;

  @NonNull
  public final TextView tvPnsVal;

  @NonNull
  public final TextView tvPreparationCountdown;

  @NonNull
  public final TextView tvSensitivityValue;

  @NonNull
  public final TextView tvSignalQualityStatus;

  @NonNull
  public final TextView tvSnsVal;

  @NonNull
  public final TextView tvStatus;

  /**
   * Private, so instances come only from bind. Arguments are positional. Swapping two of the same
   * type, such as btnStart and btnStop, would still compile but would silently wire each field to
   * the other view, so this list, the field list and the call in bind must stay in the same order.
   */
  private FragmentMeasurementBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout ansContainer, @NonNull Button btnReset, @NonNull Button btnStart,
      @NonNull Button btnStop, @NonNull TextInputEditText etPatientAge,
      @NonNull TextInputEditText etPatientName, @NonNull LinearLayout inputContainer,
      @NonNull LinearLayout mainButtons, @NonNull ProgressBar pbAge, @NonNull ProgressBar pbPns,
      @NonNull ProgressBar pbSns, @NonNull ConstraintLayout preparationLayout,
      @NonNull ProgressBar preparationProgress, @NonNull PreviewView previewView,
      @NonNull ProgressBar progressBar, @NonNull RadioButton rb1m, @NonNull RadioButton rb30s,
      @NonNull RadioButton rb3m, @NonNull RadioButton rb5m, @NonNull RadioButton rbCamera,
      @NonNull RadioButton rbChest, @NonNull LinearLayout resultContainer,
      @NonNull RadioGroup rgDuration, @NonNull RadioGroup rgMode, @NonNull LineChart rrChart,
      @NonNull SeekBar sbSensitivity, @NonNull LinearLayout sensitivityContainer,
      @NonNull ProgressBar signalQualityBar, @NonNull LinearLayout signalQualityContainer,
      @NonNull TextInputLayout tilPatientAge, @NonNull TextInputLayout tilPatientName,
      @NonNull TextView tvActualAgeVal, @NonNull TextView tvAgeLabel, @NonNull TextView tvHeartRate,
      @NonNull TextView tvHrv, @NonNull TextView tvPhysioAgeVal, @NonNull TextView tvPnsVal,
      @NonNull TextView tvPreparationCountdown, @NonNull TextView tvSensitivityValue,
      @NonNull TextView tvSignalQualityStatus, @NonNull TextView tvSnsVal,
      @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.ansContainer = ansContainer;
    this.btnReset = btnReset;
    this.btnStart = btnStart;
    this.btnStop = btnStop;
    this.etPatientAge = etPatientAge;
    this.etPatientName = etPatientName;
    this.inputContainer = inputContainer;
    this.mainButtons = mainButtons;
    this.pbAge = pbAge;
    this.pbPns = pbPns;
    this.pbSns = pbSns;
    this.preparationLayout = preparationLayout;
    this.preparationProgress = preparationProgress;
    this.previewView = previewView;
    this.progressBar = progressBar;
    this.rb1m = rb1m;
    this.rb30s = rb30s;
    this.rb3m = rb3m;
    this.rb5m = rb5m;
    this.rbCamera = rbCamera;
    this.rbChest = rbChest;
    this.resultContainer = resultContainer;
    this.rgDuration = rgDuration;
    this.rgMode = rgMode;
    this.rrChart = rrChart;
    this.sbSensitivity = sbSensitivity;
    this.sensitivityContainer = sensitivityContainer;
    this.signalQualityBar = signalQualityBar;
    this.signalQualityContainer = signalQualityContainer;
    this.tilPatientAge = tilPatientAge;
    this.tilPatientName = tilPatientName;
    this.tvActualAgeVal = tvActualAgeVal;
    this.tvAgeLabel = tvAgeLabel;
    this.tvHeartRate = tvHeartRate;
    this.tvHrv = tvHrv;
    this.tvPhysioAgeVal = tvPhysioAgeVal;
    this.tvPnsVal = tvPnsVal;
    this.tvPreparationCountdown = tvPreparationCountdown;
    this.tvSensitivityValue = tvSensitivityValue;
    this.tvSignalQualityStatus = tvSignalQualityStatus;
    this.tvSnsVal = tvSnsVal;
    this.tvStatus = tvStatus;
  }

  /**
   * Returns the exact view handed to bind, typed as the FrameLayout it was cast to there. It is
   * not a copy or a new view.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching. The root therefore gets no layout params from a
   * container until someone adds it to one.
   */
  @NonNull
  public static FragmentMeasurementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The three-argument form is for callers that have a container. It returns the binding, not the
   * container, whether or not the root was attached.
   */
  @NonNull
  public static FragmentMeasurementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed but attachToRoot is always false. LayoutInflater then uses the parent
    // only to build layout params for the root and returns the inflated root itself; with true it
    // would return the parent instead. Attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_measurement, parent, false);
    // With attachToParent true, parent must be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Whichever inflate path was taken, every required view is checked by bind, so a layout
    // missing an id fails here rather than later on first use.
    return bind(root);
  }

  /**
   * Takes any view tree whose root is a FrameLayout containing all 42 required ids. The result is
   * either a fully populated binding or an exception; there is no partial result.
   */
  @NonNull
  public static FragmentMeasurementBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the shared error path with the id of the first missing view.
    int id;
    // The labeled block is left in only two ways: by the return at its end once all lookups
    // succeed, or by a break that jumps to the exception below.
    missingId: {
      // id is updated before each lookup, so after a break it still holds the id that failed. The
      // error message depends on this ordering.
      id = R.id.ansContainer;
      // findChildViewById searches below rootView, not rootView itself. Its generic result is cast
      // to the declared type on assignment, so a view that has this id but a different class
      // throws ClassCastException instead of returning null.
      LinearLayout ansContainer = ViewBindings.findChildViewById(rootView, id);
      if (ansContainer == null) {
        break missingId;
      }

      id = R.id.btnReset;
      Button btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.btnStart;
      Button btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.btnStop;
      Button btnStop = ViewBindings.findChildViewById(rootView, id);
      if (btnStop == null) {
        break missingId;
      }

      id = R.id.etPatientAge;
      TextInputEditText etPatientAge = ViewBindings.findChildViewById(rootView, id);
      if (etPatientAge == null) {
        break missingId;
      }

      id = R.id.etPatientName;
      TextInputEditText etPatientName = ViewBindings.findChildViewById(rootView, id);
      if (etPatientName == null) {
        break missingId;
      }

      id = R.id.inputContainer;
      LinearLayout inputContainer = ViewBindings.findChildViewById(rootView, id);
      if (inputContainer == null) {
        break missingId;
      }

      id = R.id.mainButtons;
      LinearLayout mainButtons = ViewBindings.findChildViewById(rootView, id);
      if (mainButtons == null) {
        break missingId;
      }

      id = R.id.pbAge;
      ProgressBar pbAge = ViewBindings.findChildViewById(rootView, id);
      if (pbAge == null) {
        break missingId;
      }

      id = R.id.pbPns;
      ProgressBar pbPns = ViewBindings.findChildViewById(rootView, id);
      if (pbPns == null) {
        break missingId;
      }

      id = R.id.pbSns;
      ProgressBar pbSns = ViewBindings.findChildViewById(rootView, id);
      if (pbSns == null) {
        break missingId;
      }

      id = R.id.preparationLayout;
      ConstraintLayout preparationLayout = ViewBindings.findChildViewById(rootView, id);
      if (preparationLayout == null) {
        break missingId;
      }

      id = R.id.preparationProgress;
      ProgressBar preparationProgress = ViewBindings.findChildViewById(rootView, id);
      if (preparationProgress == null) {
        break missingId;
      }

      id = R.id.previewView;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The lookups run alphabetically by field name. If several ids are missing, for example
      // rbChest and tvStatus, only the first in this order, rbChest, is reported.
      id = R.id.rb1m;
      RadioButton rb1m = ViewBindings.findChildViewById(rootView, id);
      if (rb1m == null) {
        break missingId;
      }

      id = R.id.rb30s;
      RadioButton rb30s = ViewBindings.findChildViewById(rootView, id);
      if (rb30s == null) {
        break missingId;
      }

      id = R.id.rb3m;
      RadioButton rb3m = ViewBindings.findChildViewById(rootView, id);
      if (rb3m == null) {
        break missingId;
      }

      id = R.id.rb5m;
      RadioButton rb5m = ViewBindings.findChildViewById(rootView, id);
      if (rb5m == null) {
        break missingId;
      }

      id = R.id.rbCamera;
      RadioButton rbCamera = ViewBindings.findChildViewById(rootView, id);
      if (rbCamera == null) {
        break missingId;
      }

      id = R.id.rbChest;
      RadioButton rbChest = ViewBindings.findChildViewById(rootView, id);
      if (rbChest == null) {
        break missingId;
      }

      id = R.id.resultContainer;
      LinearLayout resultContainer = ViewBindings.findChildViewById(rootView, id);
      if (resultContainer == null) {
        break missingId;
      }

      id = R.id.rgDuration;
      RadioGroup rgDuration = ViewBindings.findChildViewById(rootView, id);
      if (rgDuration == null) {
        break missingId;
      }

      id = R.id.rgMode;
      RadioGroup rgMode = ViewBindings.findChildViewById(rootView, id);
      if (rgMode == null) {
        break missingId;
      }

      id = R.id.rrChart;
      LineChart rrChart = ViewBindings.findChildViewById(rootView, id);
      if (rrChart == null) {
        break missingId;
      }

      id = R.id.sbSensitivity;
      SeekBar sbSensitivity = ViewBindings.findChildViewById(rootView, id);
      if (sbSensitivity == null) {
        break missingId;
      }

      id = R.id.sensitivityContainer;
      LinearLayout sensitivityContainer = ViewBindings.findChildViewById(rootView, id);
      if (sensitivityContainer == null) {
        break missingId;
      }

      id = R.id.signalQualityBar;
      ProgressBar signalQualityBar = ViewBindings.findChildViewById(rootView, id);
      if (signalQualityBar == null) {
        break missingId;
      }

      id = R.id.signalQualityContainer;
      LinearLayout signalQualityContainer = ViewBindings.findChildViewById(rootView, id);
      if (signalQualityContainer == null) {
        break missingId;
      }

      id = R.id.tilPatientAge;
      TextInputLayout tilPatientAge = ViewBindings.findChildViewById(rootView, id);
      if (tilPatientAge == null) {
        break missingId;
      }

      id = R.id.tilPatientName;
      TextInputLayout tilPatientName = ViewBindings.findChildViewById(rootView, id);
      if (tilPatientName == null) {
        break missingId;
      }

      id = R.id.tvActualAgeVal;
      TextView tvActualAgeVal = ViewBindings.findChildViewById(rootView, id);
      if (tvActualAgeVal == null) {
        break missingId;
      }

      id = R.id.tvAgeLabel;
      TextView tvAgeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvAgeLabel == null) {
        break missingId;
      }

      id = R.id.tvHeartRate;
      TextView tvHeartRate = ViewBindings.findChildViewById(rootView, id);
      if (tvHeartRate == null) {
        break missingId;
      }

      id = R.id.tvHrv;
      TextView tvHrv = ViewBindings.findChildViewById(rootView, id);
      if (tvHrv == null) {
        break missingId;
      }

      id = R.id.tvPhysioAgeVal;
      TextView tvPhysioAgeVal = ViewBindings.findChildViewById(rootView, id);
      if (tvPhysioAgeVal == null) {
        break missingId;
      }

      id = R.id.tvPnsVal;
      TextView tvPnsVal = ViewBindings.findChildViewById(rootView, id);
      if (tvPnsVal == null) {
        break missingId;
      }

      id = R.id.tvPreparationCountdown;
      TextView tvPreparationCountdown = ViewBindings.findChildViewById(rootView, id);
      if (tvPreparationCountdown == null) {
        break missingId;
      }

      id = R.id.tvSensitivityValue;
      TextView tvSensitivityValue = ViewBindings.findChildViewById(rootView, id);
      if (tvSensitivityValue == null) {
        break missingId;
      }

      id = R.id.tvSignalQualityStatus;
      TextView tvSignalQualityStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvSignalQualityStatus == null) {
        break missingId;
      }

      id = R.id.tvSnsVal;
      TextView tvSnsVal = ViewBindings.findChildViewById(rootView, id);
      if (tvSnsVal == null) {
        break missingId;
      }

      // This is the 42nd and last lookup. Reaching the return below means every required view was
      // found.
      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // rootView must be a FrameLayout. Any other root class throws ClassCastException here, even
      // when all child views were found.
      return new FragmentMeasurementBinding((FrameLayout) rootView, ansContainer, btnReset,
          btnStart, btnStop, etPatientAge, etPatientName, inputContainer, mainButtons, pbAge, pbPns,
          pbSns, preparationLayout, preparationProgress, previewView, progressBar, rb1m, rb30s,
          rb3m, rb5m, rbCamera, rbChest, resultContainer, rgDuration, rgMode, rrChart, sbSensitivity,
          sensitivityContainer, signalQualityBar, signalQualityContainer, tilPatientAge,
          tilPatientName, tvActualAgeVal, tvAgeLabel, tvHeartRate, tvHrv, tvPhysioAgeVal, tvPnsVal,
          tvPreparationCountdown, tvSensitivityValue, tvSignalQualityStatus, tvSnsVal, tvStatus);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name, so the message names the missing view readably.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is reported as NullPointerException, not a custom type, so callers that want to
    // recover must catch that class.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Runs an HRV measurement screen. It checks that a patient name and age were entered, then counts
 * down five ticks and starts the measurement in MeasurementViewModel. During the measurement it
 * streams either the average brightness of each torch-lit camera frame or the accelerometer
 * readings to that view model. The fragment observes the view model's LiveData to update the
 * labels, progress bars and an R-R interval chart. When the status text reports completion or
 * failure, it releases the camera, sensor and audio, and on completion it also writes a text
 * report. The isActivelyMeasuring flag is the shared state that ties these paths together: only
 * startMeasurement sets it, and every stop path clears it.
 */
package com.example.hrv_homeopathy.ui.measurement

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.media.AudioManager
import android.media.ToneGenerator
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.example.hrv_homeopathy.R
import com.example.hrv_homeopathy.databinding.FragmentMeasurementBinding
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Also acts as the accelerometer listener, so registering and unregistering this instance with
 * sensorManager starts and stops motion input.
 */
class MeasurementFragment : Fragment(), SensorEventListener {

    private var _binding: FragmentMeasurementBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView, which sets _binding to null; any access
     * outside that window throws.
     */
    private val binding get() = _binding!!
    private lateinit var viewModel: MeasurementViewModel
    
    private var camera: Camera? = null
    private lateinit var cameraExecutor: ExecutorService
    private lateinit var sensorManager: SensorManager
    private var accelerometer: Sensor? = null
    /**
     * Gates the status and progress observers so completion handling, including saving the report,
     * happens only while a measurement this fragment started is running.
     */
    private var isActivelyMeasuring = false
    /**
     * Runs on its own thread, so each tick must post back to the UI thread before touching views.
     */
    private var preparationTimer: Timer? = null
    private var toneGenerator: ToneGenerator? = null

    /**
     * Registered as a property initializer because activity-result launchers must be registered
     * before the fragment is started; a grant continues straight into the countdown.
     */
    private val requestPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) startPreparation()
        else Toast.makeText(requireContext(), getString(R.string.camera_permission_required), Toast.LENGTH_SHORT).show()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentMeasurementBinding.inflate(inflater, container, false)
        // Scoped to this fragment, so the measurement state survives view recreation as long as
        // the fragment instance lives.
        viewModel = ViewModelProvider(this).get(MeasurementViewModel::class.java)
        sensorManager = requireContext().getSystemService(Context.SENSOR_SERVICE) as SensorManager
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        setupChart()
        return binding.root
    }

    /**
     * Releases any earlier generator before creating a new one, because this runs on every
     * countdown. A construction failure is only logged, and all tone helpers use null-safe calls.
     */
    private fun initToneGenerator() {
        try {
            toneGenerator?.release()
            toneGenerator = ToneGenerator(AudioManager.STREAM_MUSIC, 100)
        } catch (e: Exception) {
            Log.e("MeasurementFragment", "Failed to init ToneGenerator", e)
        }
    }

    private fun setupChart() {
        binding.rrChart.apply {
            description.isEnabled = false
            setTouchEnabled(true)
            isDragEnabled = true
            setScaleEnabled(true)
            setPinchZoom(true)
            setBackgroundColor(Color.WHITE)
            xAxis.apply {
                position = XAxis.XAxisPosition.BOTTOM
                setDrawGridLines(false)
            }
            axisLeft.setDrawGridLines(true)
            axisRight.isEnabled = false
            legend.isEnabled = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A single thread, so camera frames are analysed one at a time in arrival order.
        cameraExecutor = Executors.newSingleThreadExecutor()

        val sharedPref = requireActivity().getSharedPreferences("HRV_Settings", Context.MODE_PRIVATE)
        // Falls back to 29 when no default was saved, and pushes the value to the seek bar, its
        // label and the view model so all three agree.
        val defaultSens = sharedPref.getInt("default_sensitivity", 29)
        binding.sbSensitivity.progress = defaultSens
        binding.tvSensitivityValue.text = "$defaultSens"
        viewModel.setSensitivity(defaultSens)

        val barThickness = sharedPref.getInt("bar_thickness", 100)
        // The saved bar_thickness is applied as the seek bar's height in pixels; requestLayout
        // makes the new height take effect.
        binding.sbSensitivity.layoutParams.height = barThickness
        binding.sbSensitivity.requestLayout()

        binding.rgMode.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == R.id.rbChest) {
                binding.previewView.visibility = View.GONE
                binding.tvStatus.text = getString(R.string.status_chest)
            } else {
                binding.previewView.visibility = View.VISIBLE
                binding.tvStatus.text = getString(R.string.status_camera)
            }
        }

        // Fires on every progress change, including the programmatic ones in resetAll, so the view
        // model always holds the displayed value.
        binding.sbSensitivity.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                viewModel.setSensitivity(progress)
                binding.tvSensitivityValue.text = "$progress"
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })

        binding.btnStart.setOnClickListener {
            // Validates name before age; the first blank field shows its error and aborts, and an
            // error is cleared once its field is filled.
            if (binding.etPatientName.text.isNullOrBlank()) {
                binding.tilPatientName.error = getString(R.string.error_patient_name)
                return@setOnClickListener
            }
            binding.tilPatientName.error = null
            if (binding.etPatientAge.text.isNullOrBlank()) {
                binding.tilPatientAge.error = getString(R.string.error_patient_age)
                return@setOnClickListener
            }
            binding.tilPatientAge.error = null

            // Only camera mode needs the CAMERA permission; chest mode uses only the accelerometer
            // and starts directly.
            if (binding.rbCamera.isChecked) {
                if (allPermissionsGranted()) startPreparation()
                else requestPermissionLauncher.launch(Manifest.permission.CAMERA)
            } else {
                startPreparation()
            }
        }

        binding.btnStop.setOnClickListener {
            // Cleared first so a later status from stopMeasurementManually is not treated as
            // completion, which would save a report.
            isActivelyMeasuring = false
            stopHardware()
            stopAudio()
            viewModel.stopMeasurementManually()
            binding.tvStatus.text = getString(R.string.status_stopped)
        }

        binding.btnReset.setOnClickListener { resetAll() }

        viewModel.heartRate.observe(viewLifecycleOwner) { binding.tvHeartRate.text = getString(R.string.hr_format, it.toInt()) }
        viewModel.hrv.observe(viewLifecycleOwner) { binding.tvHrv.text = getString(R.string.hrv_format, it.toInt()) }
        viewModel.progress.observe(viewLifecycleOwner) { 
            binding.progressBar.progress = it 
            // Reaching 100 releases the hardware but leaves the flag set, so the status observer
            // can still save when the "Complete" status arrives.
            if (it >= 100 && isActivelyMeasuring) {
                stopHardware(); stopAudio()
            }
        }
        viewModel.status.observe(viewLifecycleOwner) { 
            binding.tvStatus.text = it
            if (isActivelyMeasuring) {
                // Matches substrings of the status text. For example, a status containing
                // "Complete" saves the data, stops everything and plays the success tone, while
                // one containing "Failed" plays the error tone without saving.
                if (it.contains("Complete")) {
                    isActivelyMeasuring = false; saveData(); stopHardware(); stopAudio(); playSuccessSound()
                } else if (it.contains("Failed")) {
                    isActivelyMeasuring = false; stopHardware(); stopAudio(); playErrorSound()
                }
            }
        }
        viewModel.signalQuality.observe(viewLifecycleOwner) { quality ->
            binding.signalQualityBar.progress = quality
            // The label and colour use different thresholds. For example, 75 shows "Good Signal"
            // in green because 75 > 70, while 65 shows "Good Signal" in yellow.
            binding.tvSignalQualityStatus.text = when {
                quality > 80 -> "Excellent Signal"
                quality > 60 -> "Good Signal"
                quality > 40 -> "Fair Signal"
                else -> "Poor Signal"
            }
            binding.tvSignalQualityStatus.setTextColor(when {
                quality > 70 -> Color.GREEN
                quality > 40 -> Color.YELLOW
                else -> Color.RED
            })
        }
        viewModel.snsResponse.observe(viewLifecycleOwner) { binding.pbSns.progress = it; binding.tvSnsVal.text = "$it" }
        viewModel.pnsResponse.observe(viewLifecycleOwner) { binding.pbPns.progress = it; binding.tvPnsVal.text = "$it" }
        viewModel.ageBalance.observe(viewLifecycleOwner) { binding.pbAge.progress = it }
        viewModel.physioAge.observe(viewLifecycleOwner) { binding.tvPhysioAgeVal.text = getString(R.string.physio_age_format, it) }
        
        // Every update rebuilds the whole data set from the current list; an empty list clears the
        // chart.
        viewModel.rrEntries.observe(viewLifecycleOwner) { entries ->
            if (entries.isEmpty()) {
                binding.rrChart.clear()
            } else {
                val dataSet = LineDataSet(entries, "R-R Intervals").apply {
                    color = Color.BLUE; setCircleColor(Color.RED); lineWidth = 2f; circleRadius = 3f; setDrawCircleHole(false); setDrawValues(false)
                }
                binding.rrChart.data = LineData(dataSet)
                binding.rrChart.invalidate()
            }
        }
    }

    /**
     * Stops hardware, audio and any running countdown before resetting the view model. It then
     * restores every display to its default and re-reads the saved sensitivity.
     */
    private fun resetAll() {
        isActivelyMeasuring = false
        stopHardware(); stopAudio(); preparationTimer?.cancel(); binding.preparationLayout.visibility = View.GONE
        viewModel.resetMeasurement()
        binding.rrChart.clear(); binding.progressBar.progress = 0; binding.signalQualityBar.progress = 0
        binding.pbSns.progress = 0; binding.pbPns.progress = 0; binding.pbAge.progress = 0
        binding.tvSnsVal.text = "0"; binding.tvPnsVal.text = "0"; binding.tvHeartRate.text = getString(R.string.hr_default)
        binding.tvHrv.text = getString(R.string.hrv_default); binding.tvPhysioAgeVal.text = getString(R.string.physio_age_default)
        binding.tvActualAgeVal.text = getString(R.string.actual_age_default); binding.tvStatus.text = getString(R.string.status_ready)
        binding.etPatientName.setText(""); binding.etPatientAge.setText("")
        val sharedPref = requireActivity().getSharedPreferences("HRV_Settings", Context.MODE_PRIVATE)
        val defaultSens = sharedPref.getInt("default_sensitivity", 29)
        binding.sbSensitivity.progress = defaultSens; binding.tvSensitivityValue.text = "$defaultSens"
        viewModel.setSensitivity(defaultSens)
    }

    private fun playSuccessSound() { toneGenerator?.startTone(ToneGenerator.TONE_DTMF_S, 800) }
    private fun playErrorSound() { toneGenerator?.startTone(ToneGenerator.TONE_SUP_ERROR, 500) }
    private fun playStartSound() { toneGenerator?.startTone(ToneGenerator.TONE_PROP_BEEP, 150) }

    private fun startAudio() {
        // The continuous pip runs for 100000 ms and plays only when the white_noise_enabled
        // preference is on; stopAudio ends it early.
        val sharedPref = requireActivity().getSharedPreferences("HRV_Settings", Context.MODE_PRIVATE)
        if (sharedPref.getBoolean("white_noise_enabled", false)) {
            toneGenerator?.startTone(ToneGenerator.TONE_CDMA_PIP, 100000)
        }
    }

    private fun stopAudio() { toneGenerator?.stopTone() }

    /**
     * Each tick fires every 1000 ms, starting at once, and decrements count, which the task
     * captures. The overlay shows 5, 4, 3, 2, 1 with a beep each. On the sixth tick, about five
     * seconds in, the timer cancels itself, hides the overlay, and starts the measurement, the
     * optional noise and an acknowledgement tone. Any earlier timer is cancelled first so repeated
     * starts don't run two countdowns.
     */
    private fun startPreparation() {
        initToneGenerator()
        binding.preparationLayout.visibility = View.VISIBLE
        binding.tvActualAgeVal.text = getString(R.string.actual_age_format, binding.etPatientAge.text.toString())
        var count = 5
        preparationTimer?.cancel()
        preparationTimer = Timer()
        preparationTimer?.schedule(object : TimerTask() {
            override fun run() {
                activity?.runOnUiThread {
                    if (count > 0) { binding.tvPreparationCountdown.text = "$count"; playStartSound(); count-- } 
                    else { preparationTimer?.cancel(); binding.preparationLayout.visibility = View.GONE; startMeasurement(); startAudio(); toneGenerator?.startTone(ToneGenerator.TONE_PROP_ACK, 300) }
                }
            }
        }, 0, 1000)
    }

    private fun startMeasurement() {
        // With no duration button checked, this falls back to 30 seconds.
        val duration = when (binding.rgDuration.checkedRadioButtonId) { 
            R.id.rb30s -> 30000L
            R.id.rb1m -> 60000L
            R.id.rb3m -> 180000L
            R.id.rb5m -> 300000L
            else -> 30000L 
        }
        // Non-numeric age text falls back to 30; for example, "3O" parses to null.
        val age = binding.etPatientAge.text.toString().toIntOrNull() ?: 30
        val mode = if (binding.rbCamera.isChecked) MeasurementMode.CAMERA else MeasurementMode.CHEST
        isActivelyMeasuring = true
        viewModel.startMeasurement(duration, mode, age)
        if (mode == MeasurementMode.CAMERA) startCamera()
        // Registered in both modes, not only chest mode, so motion data reaches the view model
        // during camera measurements too.
        accelerometer?.let { sensorManager.registerListener(this, it, SensorManager.SENSOR_DELAY_GAME) }
        // Locks the inputs while measuring; stopHardware restores every one of these controls.
        binding.btnStart.isEnabled = false; binding.btnStop.isEnabled = true; binding.rgDuration.isEnabled = false
        binding.rgMode.isEnabled = false; binding.etPatientName.isEnabled = false; binding.etPatientAge.isEnabled = false
        listOf(binding.rgDuration, binding.rgMode).forEach { group -> for (i in 0 until group.childCount) group.getChildAt(i).isEnabled = false }
    }

    private fun stopHardware() {
        stopCamera(); sensorManager.unregisterListener(this); binding.btnStart.isEnabled = true
        binding.btnStop.isEnabled = false; binding.rgDuration.isEnabled = true; binding.rgMode.isEnabled = true
        binding.etPatientName.isEnabled = true; binding.etPatientAge.isEnabled = true
        listOf(binding.rgDuration, binding.rgMode).forEach { group -> for (i in 0 until group.childCount) group.getChildAt(i).isEnabled = true }
    }

    /**
     * Writes a plain-text report named <name>_<Camera|Chest>_<yyyyMMdd_HHmmss>.txt into the app's
     * external files directory. It returns without writing when that directory is unavailable.
     * Missing results are written as 0, and any exception is only logged, so no toast appears.
     */
    private fun saveData() {
        try {
            val name = binding.etPatientName.text.toString()
            val age = binding.etPatientAge.text.toString()
            val mode = if (binding.rbCamera.isChecked) "Camera" else "Chest"
            val hr = viewModel.heartRate.value ?: 0.0
            val hrv = viewModel.hrv.value ?: 0.0
            val pAge = viewModel.physioAge.value ?: 0
            val timestamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
            // A separator typed in the name would put the file outside the folder.
            val fileName = "${name.replace(File.separatorChar, '_')}_${mode}_$timestamp.txt"
            val file = File(requireContext().getExternalFilesDir(null) ?: return, fileName)
            
            file.outputStream().use { os ->
                val header = buildString {
                    append("Patient: $name\n")
                    append("Actual Age: $age\n")
                    append("Physio Age: $pAge\n")
                    append("Mode: $mode\n")
                    append("Date: $timestamp\n")
                    append("Heart Rate: ${hr.toInt()} BPM\n")
                    append("HRV (RMSSD): ${hrv.toInt()} ms\n")
                    append("Record Count against R-R Interval Value (ms):\n")
                }
                os.write(header.toByteArray())
                
                // Writes one line per entry: a 1-based index, two spaces, then the y value
                // truncated to a whole number. For example, the third entry with y 812.7 becomes
                // "3  812".
                viewModel.rrEntries.value?.forEachIndexed { index, entry ->
                    os.write("${index + 1}  ${entry.y.toLong()}\n".toByteArray())
                }
            }
            Toast.makeText(requireContext(), getString(R.string.report_saved, fileName), Toast.LENGTH_SHORT).show()
        } catch (e: Exception) { Log.e("MeasurementFragment", "Save failed", e) }
    }

    /**
     * The provider future's listener runs on the main thread. Binding to this fragment's lifecycle
     * lets CameraX release the camera automatically. KEEP_ONLY_LATEST drops frames that arrive
     * while the analyser is still busy, and the torch lights the finger placed over the lens.
     */
    private fun startCamera() {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())
        cameraProviderFuture.addListener({
            val cameraProvider = cameraProviderFuture.get()
            val preview = Preview.Builder().build().apply { setSurfaceProvider(binding.previewView.surfaceProvider) }
            val imageAnalyzer = ImageAnalysis.Builder().setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST).build().apply { setAnalyzer(cameraExecutor) { processImage(cameraProvider, it) } }
            try {
                // Clears any earlier bindings so a repeated start does not fail on use cases that
                // are already bound.
                cameraProvider.unbindAll()
                camera = cameraProvider.bindToLifecycle(this, CameraSelector.DEFAULT_BACK_CAMERA, preview, imageAnalyzer)
                camera?.cameraControl?.enableTorch(true)
            } catch (exc: Exception) { Log.e("MeasurementFragment", "Camera bind failed", exc) }
        }, ContextCompat.getMainExecutor(requireContext()))
    }

    /**
     * Turns off the torch at once, then unbinds all use cases asynchronously on the main thread,
     * ignoring any exception.
     */
    private fun stopCamera() {
        camera?.cameraControl?.enableTorch(false)
        ProcessCameraProvider.getInstance(requireContext()).addListener({ try { ProcessCameraProvider.getInstance(requireContext()).get().unbindAll() } catch (e: Exception) {} }, ContextCompat.getMainExecutor(requireContext()))
    }

    /**
     * Averages the first image plane, which holds luma for CameraX's default YUV analysis format.
     * Masking with 0xFF reads each byte as unsigned, so the bytes 0x80 and 0xFF count as 128 and
     * 255 and average 191.5. An empty plane yields 0.0.
     */
    private fun processImage(provider: ProcessCameraProvider, imageProxy: ImageProxy) {
        val buffer = imageProxy.planes[0].buffer; val bytes = ByteArray(buffer.remaining()); buffer.get(bytes)
        var sumLuma = 0L; for (b in bytes) sumLuma += (b.toInt() and 0xFF)
        val avgLuma = if (bytes.isEmpty()) 0.0 else sumLuma.toDouble() / bytes.size
        // Closing the proxy is required before CameraX delivers the next frame to the analyser.
        viewModel.processCameraData(avgLuma, System.currentTimeMillis()); imageProxy.close()
    }

    override fun onSensorChanged(event: SensorEvent?) {
        // Passes the x, y and z readings with a wall-clock millisecond timestamp, matching the
        // time base of the camera samples.
        if (event?.sensor?.type == Sensor.TYPE_ACCELEROMETER) viewModel.processAccelerometerData(event.values[0], event.values[1], event.values[2], System.currentTimeMillis())
    }
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
    /**
     * Checks only the CAMERA permission, the only one this screen requests.
     */
    private fun allPermissionsGranted() = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
    /**
     * Leaving the screen ends an active measurement without saving, and its later status no longer
     * triggers completion handling. A countdown under way is stopped, and starts again on return.
     */
    override fun onPause() {
        super.onPause(); if (isActivelyMeasuring) { isActivelyMeasuring = false; stopHardware(); stopAudio() }
        if (binding.preparationLayout.visibility == View.VISIBLE) preparationTimer?.cancel()
    }
    override fun onResume() { super.onResume(); if (binding.preparationLayout.visibility == View.VISIBLE) startPreparation() }
    override fun onDestroyView() { 
        super.onDestroyView(); 
        // Shut down here because onViewCreated creates a new executor each time the view is
        // rebuilt.
        cameraExecutor.shutdown()
        toneGenerator?.release(); preparationTimer?.cancel(); _binding = null 
    }
}

/*
 * Edits the HRV_Settings preferences that the measurement and detail screens read. Each value is
 * shown from the preferences, with the readers' defaults when none is saved, and Save writes all
 * five keys with the same types the readers use.
 */
package com.example.hrv_homeopathy.ui.settings

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.example.hrv_homeopathy.databinding.FragmentSettingsBinding

class SettingsFragment : Fragment() {

    private var _binding: FragmentSettingsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; the !! throws if it is read outside that
     * span.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The file name is the only link to the screens that read these values, so it must match
        // theirs exactly.
        val sharedPref = requireActivity().getSharedPreferences("HRV_Settings", Context.MODE_PRIVATE)

        // The progress is set before the listener is attached, so that call does not update the
        // label and the label is set by hand. With nothing saved, the bar and the label both show
        // 29.
        val defaultSens = sharedPref.getInt("default_sensitivity", 29)
        binding.sbDefaultSensitivity.progress = defaultSens
        binding.tvDefaultSensitivityValue.text = "$defaultSens"
        binding.sbDefaultSensitivity.setOnSeekBarChangeListener(labelFollower(binding.tvDefaultSensitivityValue))

        val barThickness = sharedPref.getInt("bar_thickness", 100)
        binding.sbBarThickness.progress = barThickness
        binding.tvBarThicknessValue.text = "$barThickness"
        binding.sbBarThickness.setOnSeekBarChangeListener(labelFollower(binding.tvBarThicknessValue))

        // The float prints in Kotlin's toString form, so an unsaved minimum shows as 0.16.
        binding.etSpectralMin.setText(sharedPref.getFloat("spectral_min", 0.16f).toString())
        binding.etSpectralMax.setText(sharedPref.getFloat("spectral_max", 0.48f).toString())
        binding.swWhiteNoise.isChecked = sharedPref.getBoolean("white_noise_enabled", false)

        // A spectral field that does not parse as a number keeps its saved value.
        binding.btnSaveSettings.setOnClickListener {
            // A blank or non-numeric field gives null from toFloatOrNull and falls back, so typing
            // "abc" writes back the value already saved, or 0.16 if none was saved. apply updates
            // the in-memory values at once and writes the file in the background.
            sharedPref.edit()
                .putInt("default_sensitivity", binding.sbDefaultSensitivity.progress)
                .putInt("bar_thickness", binding.sbBarThickness.progress)
                .putFloat("spectral_min", binding.etSpectralMin.text.toString().toFloatOrNull() ?: sharedPref.getFloat("spectral_min", 0.16f))
                .putFloat("spectral_max", binding.etSpectralMax.text.toString().toFloatOrNull() ?: sharedPref.getFloat("spectral_max", 0.48f))
                .putBoolean("white_noise_enabled", binding.swWhiteNoise.isChecked)
                .apply()
            Toast.makeText(requireContext(), "Settings saved", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Each bar gets its own listener that closes over its own label, so dragging one bar rewrites
     * only its number. It also fires for progress set in code, because it ignores fromUser.
     */
    private fun labelFollower(label: TextView) = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            label.text = "$progress"
        }
        override fun onStartTrackingTouch(seekBar: SeekBar?) {}
        override fun onStopTrackingTouch(seekBar: SeekBar?) {}
    }

    /**
     * The fragment can outlive its view on the back stack, so clearing the binding here stops it
     * holding views that are gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}

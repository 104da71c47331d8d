/*
 * Shows one recorded series of R-R intervals, loaded either from a stored report or from a text
 * file. It plots the series and reports heart rate and RMSSD, and a toggle swaps in a
 * median-filtered copy. From the same series it can draw FFT and AR spectra, score it against
 * every stored record with several similarity measures, and save, rename, share or delete it. The
 * header fields and the two interval lists hold the loaded state that every action reads, and
 * isFilterActive picks which list is used. A non-null databaseRecord switches saving to renaming
 * and makes export and delete act on the record instead of the file.
 */
package com.example.hrv_homeopathy.ui.history

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.hrv_homeopathy.R
import com.example.hrv_homeopathy.data.AppDatabase
import com.example.hrv_homeopathy.data.ReportEntity
import com.example.hrv_homeopathy.databinding.FragmentDetailBinding
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.google.android.material.tabs.TabLayout
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.abs
import kotlin.math.ln
import kotlin.math.log10
import kotlin.math.max
import kotlin.math.roundToInt
import kotlin.math.sqrt

class DetailFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, because the fragment can outlive its view.
     */
    private var _binding: FragmentDetailBinding? = null
    /**
     * Throws a NullPointerException if read before onCreateView or after onDestroyView, including
     * from coroutines that finish late.
     */
    internal val binding get() = _binding!!

    /**
     * Set only when the fragment is opened with a filePath argument; export and delete use it when
     * no database record is loaded.
     */
    private var currentFile: File? = null
    /**
     * Non-null when the data came from the database or a rename updated it. It switches the save
     * button to rename and routes export and delete to the record versions.
     */
    internal var databaseRecord: ReportEntity? = null
    
    /**
     * Header values come from the file's "Patient:", "Actual Age:", "Physio Age:" and "Date:"
     * lines, or from the record; the ages fall back to 0 when unparsable.
     */
    var patientName = ""
    var actualAge = 0
    var physioAge = 0
    var date = ""
    /**
     * The interval block as loaded, with lines of the form "index  value"; it is stored unchanged
     * when saving without the filter.
     */
    var rawRRData = ""
    
    /**
     * Both lists are built once at load time, so toggling the filter only switches which one is
     * read and recomputes nothing.
     */
    var originalIntervals = listOf<Double>()
    var filteredIntervals = listOf<Double>()
    /**
     * Chooses the list used by the chart, the statistics, spectral analysis, matching and saving.
     */
    private var isFilterActive = false
    // Scoring of the selected match tab; a newer tab cancels it so it cannot overwrite the list.
    private var matchJob: Job? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val filePath = arguments?.getString("filePath")
        // -1 is the default when the argument is absent and means "not a database report", so a
        // real id takes precedence over filePath.
        val reportId = arguments?.getInt("reportId", -1) ?: -1

        if (reportId != -1) {
            lifecycleScope.launch { loadFromDatabase(AppDatabase.getDatabase(requireContext()), reportId) }
        } else if (filePath != null) {
            currentFile = File(filePath)
            // If the file is missing, nothing is displayed, but currentFile stays set, so export
            // and delete still target it.
            if (currentFile!!.exists()) parseAndDisplayData(currentFile!!)
        }

        // Rebuilds chart, list and statistics from the other list, and hides the spectral panel
        // because its charts were computed from the previous list; the user has to press the
        // button again.
        binding.btnFilterNoise.setOnCheckedChangeListener { _, isChecked ->
            isFilterActive = isChecked
            applyDataToUI()
            binding.spectralContainer.visibility = View.GONE
            binding.btnSpectralAnalysis.text = getString(R.string.btn_spectral)
        }

        binding.btnSpectralAnalysis.setOnClickListener {
            if (binding.spectralContainer.visibility == View.VISIBLE) {
                binding.spectralContainer.visibility = View.GONE
                binding.btnSpectralAnalysis.text = getString(R.string.btn_spectral)
            } else {
                performSpectralAnalysis()
            }
        }

        binding.btnMatchDatabase.setOnClickListener { matchWithDatabase() }
        // With a loaded record the save button renames it instead of inserting a copy.
        binding.btnSaveToDatabase.setOnClickListener { if (databaseRecord != null) showRenameDialog() else showSaveDialog() }
        binding.btnDetailExport.setOnClickListener { if (databaseRecord != null) shareDatabaseRecord(databaseRecord!!) else if (currentFile != null) shareFile(currentFile!!) }
        binding.btnDetailDelete.setOnClickListener { if (databaseRecord != null) deleteDatabaseRecord(databaseRecord!!) else if (currentFile != null) deleteLocalFile(currentFile!!) }
    }

    private fun loadFromDatabase(id: Int) {
        val db = AppDatabase.getDatabase(requireContext())
        lifecycleScope.launch {
            val record = withContext(Dispatchers.IO) { db.reportDao().getReportById(id) }
            if (record != null) {
                databaseRecord = record
                patientName = record.savedName
                actualAge = record.actualAge
                physioAge = record.physioAge
                date = record.date
                rawRRData = record.rrData
                originalIntervals = parseRRData(rawRRData)
                filteredIntervals = filterRRIntervals(originalIntervals)
                applyDataToUI()
            }
        }
    }

    /**
     * Header lines are recognised by prefix anywhere in the file; only lines after the one
     * starting "Record Count" are treated as interval data.
     */
    private fun parseAndDisplayData(file: File) {
        val lines = file.readLines()
        val rawDataBuilder = StringBuilder()
        var isParsingIntervals = false

        for (line in lines) {
            when {
                line.startsWith("Patient:") -> patientName = line.substringAfter(":").trim()
                line.startsWith("Actual Age:") -> actualAge = line.substringAfter(":").trim().toIntOrNull() ?: 0
                line.startsWith("Physio Age:") -> physioAge = line.substringAfter(":").trim().toIntOrNull() ?: 0
                line.startsWith("Date:") -> date = line.substringAfter(":").trim()
                line.startsWith("Record Count") -> isParsingIntervals = true
                // Header prefixes are checked first, so a header-like line after the marker is
                // still read as a header and not as data.
                isParsingIntervals -> {
                    val parts = line.trim().split("\\s+".toRegex())
                    // A line such as "3   812" is kept verbatim; blank lines and single-token
                    // lines are dropped, and the value is taken out later by parseRRData.
                    if (parts.size >= 2) rawDataBuilder.append("$line\n")
                }
            }
        }
        rawRRData = rawDataBuilder.toString()
        originalIntervals = parseRRData(rawRRData)
        filteredIntervals = filterRRIntervals(originalIntervals)
        applyDataToUI()
    }

    /**
     * Redraws everything from the currently selected list; the title gets a "(Filtered)" suffix so
     * the two views can be told apart.
     */
    fun applyDataToUI() {
        val currentData = if (isFilterActive) filteredIntervals else originalIntervals
        binding.tvDetailPatientName.text = if (isFilterActive) "$patientName (Filtered)" else patientName
        binding.tvDetailDate.text = date
        // X starts at 1 so chart points line up with the numbering in the raw text list.
        setupChart(currentData.mapIndexed { i, v -> Entry(i.toFloat() + 1, v.toFloat()) })
        
        val sb = StringBuilder()
        currentData.forEachIndexed { i, v ->
            sb.append("${i + 1}  ${v.toLong()}\n")
        }
        binding.tvDetailRawData.text = sb.toString()

        // With an empty list the heart rate and HRV texts keep whatever they showed before.
        if (currentData.isNotEmpty()) {
            val avg = currentData.average()
            // 60000 divided by the mean interval gives beats per minute for millisecond intervals;
            // a mean of 800 gives 75, truncated by toInt.
            binding.tvDetailHeartRate.text = getString(R.string.hr_format, (60000.0 / avg).toInt())
            // RMSSD of successive interval differences
            var sumSqDiff = 0.0
            // Sums squared differences over the n-1 successive pairs. For [800, 820, 790] the
            // differences are 20 and -30, the mean square is (400+900)/2 = 650, and the root 25.5
            // shows as 25.
            for (i in 0 until currentData.size - 1) {
                val diff = currentData[i + 1] - currentData[i]
                sumSqDiff += diff * diff
            }
            binding.tvDetailHrv.text = getString(R.string.hrv_format, sqrt(sumSqDiff / (currentData.size - 1)).toInt())
        }
    }

    // Keeps intervals within 20% of the median of their 5-point neighbourhood
    fun filterRRIntervals(input: List<Double>): List<Double> {
        // Lists of fewer than three values are returned unchanged, as the same list instance.
        if (input.size < 3) return input
        val filtered = mutableListOf<Double>()
        for (i in input.indices) {
            // The window reaches up to two neighbours on each side and is clipped at the ends, so
            // i = 0 uses indices 0..2 and i = 1 uses 0..3.
            val window = input.subList(Math.max(0, i - 2), Math.min(input.size, i + 3))
            // For the four-point windows at i = 1 and at the second-to-last index, size/2 picks
            // the upper of the two middle values.
            val median = window.sorted()[window.size / 2]
            // The test is strict. In [800, 810, 1200, 805, 790], index 2 has median 805 and
            // |1200-805| = 395 is not below 161, so 1200 is dropped; kept values close up, so
            // positions shift.
            if (abs(input[i] - median) < 0.2 * median) {
                filtered.add(input[i])
            }
        }
        return filtered
    }

    private fun matchWithDatabase() {
        val currentIntervals = if (isFilterActive) filteredIntervals else originalIntervals
        // Fewer than ten intervals gives too little signal for the spectral scores, so matching
        // stops with a toast.
        if (currentIntervals.size < 10) { Toast.makeText(context, getString(R.string.error_not_enough_data), Toast.LENGTH_SHORT).show(); return }

        val sharedPref = requireActivity().getSharedPreferences("HRV_Settings", Context.MODE_PRIVATE)
        // The frequency band for the peak-based scores comes from saved settings and defaults to
        // 0.16–0.48 Hz.
        val minHz = sharedPref.getFloat("spectral_min", 0.16f)
        val maxHz = sharedPref.getFloat("spectral_max", 0.48f)

        val db = AppDatabase.getDatabase(requireContext())
        lifecycleScope.launch {
            // All records are read on the IO dispatcher; the dialog is built back on the main
            // thread after the empty check.
            val allRecords = withContext(Dispatchers.IO) { loadAllRecords(db) }
            if (allRecords.isEmpty()) { Toast.makeText(context, "Database is empty", Toast.LENGTH_SHORT).show(); return@launch }
            showMatchResultsDialog(allRecords, currentIntervals, minHz, maxHz)
        }
    }

    private fun showMatchResultsDialog(allRecords: List<ReportEntity>, currentIntervals: List<Double>, minHz: Float, maxHz: Float) {
        val dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_match_results, null)
        val rvResults = dialogView.findViewById<RecyclerView>(R.id.rvMatchResults)
        val btnOk = dialogView.findViewById<Button>(R.id.btnMatchOk)
        val tabLayout = dialogView.findViewById<TabLayout>(R.id.tabMatchMode)
        val tvTitle = dialogView.findViewById<TextView>(R.id.tvMatchResultsTitle)
        rvResults.layoutManager = LinearLayoutManager(requireContext())

        // The query's resampled AR spectrum, its enhanced band and its peaks are computed once, on
        // the main thread, and reused for every record and every tab.
        val res1 = SpectralAnalyzer.resample(currentIntervals)
        val psd1 = SpectralAnalyzer.calculateAR(res1)
        val sigHybrid1 = extractAndEnhancePeaks(psd1, minHz, maxHz)
        val peaks1 = findPeakPositionsRobust(psd1, minHz, maxHz)

        fun updateResults(tabPos: Int) {
            matchJob?.cancel()
            matchJob = lifecycleScope.launch(Dispatchers.Default) {
                val results = allRecords.map { record ->
                    val score = when (tabPos) {
                        0 -> calculateEnsembleScore(currentIntervals, parseRRData(record.rrData), minHz, maxHz)
                        1 -> calculateSymmetricRawMatch(currentIntervals, parseRRData(record.rrData)).roundToInt()
                        2 -> {
                            val res2 = SpectralAnalyzer.resample(parseRRData(record.rrData))
                            val psd2 = SpectralAnalyzer.calculateAR(res2)
                            calculateCosineSimilarity(sigHybrid1, extractAndEnhancePeaks(psd2, minHz, maxHz)).roundToInt()
                        }
                        3 -> {
                            val res2 = SpectralAnalyzer.resample(parseRRData(record.rrData))
                            val psd2 = SpectralAnalyzer.calculateAR(res2)
                            calculateVisualSimilarity(psd1, psd2, minHz, maxHz)
                        }
                        4 -> {
                             val res2 = SpectralAnalyzer.resample(parseRRData(record.rrData))
                             val psd2 = SpectralAnalyzer.calculateAR(res2)
                             calculatePearsonCorrelation(psd1.toList(), psd2.toList())
                        }
                        5 -> {
                            val res2 = SpectralAnalyzer.resample(parseRRData(record.rrData))
                            val psd2 = SpectralAnalyzer.calculateAR(res2)
                            calculateChordMatch(psd1, psd2, minHz, maxHz)
                        }
                        6 -> {
                            val peaks2 = findPeakPositionsRobust(SpectralAnalyzer.calculateAR(SpectralAnalyzer.resample(parseRRData(record.rrData))), minHz, maxHz)
                            calculateExactPeakMatch(peaks1, peaks2)
                        }
                        else -> 0
                    }
                    MatchResult(record.savedName, score)
                }.sortedByDescending { it.score }
                
                withContext(Dispatchers.Main) { 
                    tvTitle.text = "Best Match: ${results[0].name} (${results[0].score}%)"
                    rvResults.adapter = MatchResultAdapter(results) 
                }
            }
        }

        // The tab listener receives the same precomputed query values, so switching tabs never
        // recomputes the query spectrum.
        tabLayout.addOnTabSelectedListener(MatchTabListener(this, allRecords, minHz, maxHz, sigHybrid1, currentIntervals, peaks1, psd1, tvTitle, rvResults))
        // Fills the dialog for the first tab before it is shown.
        updateMatchResults(allRecords, minHz, maxHz, sigHybrid1, currentIntervals, peaks1, psd1, tvTitle, rvResults, 0)
        val dialog = AlertDialog.Builder(requireContext()).setView(dialogView).create()
        btnOk.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    fun updateMatchResults(allRecords: List<ReportEntity>, minHz: Float, maxHz: Float, sigHybrid1: DoubleArray, currentIntervals: List<Double>, peaks1: List<Double>, psd1: DoubleArray, tvTitle: TextView, rvResults: RecyclerView, tabPos: Int) {
        matchJob?.cancel()
        // Scoring runs on Dispatchers.Default so comparing against every record stays off the main
        // thread.
        matchJob = lifecycleScope.launch(Dispatchers.Default) { updateResults(allRecords, this@DetailFragment, tabPos, minHz, maxHz, sigHybrid1, currentIntervals, peaks1, psd1, tvTitle, rvResults) }
    }

    /**
     * score is a percentage clamped to 0–100 by each measure; results are sorted by it in
     * descending order.
     */
    data class MatchResult(val name: String, val score: Int)

    /**
     * Combines four spectral and time-domain comparisons into a weighted score, then applies a
     * penalty when the dominant peaks disagree.
     */
    fun calculateEnsembleScore(list1: List<Double>, list2: List<Double>, minHz: Float, maxHz: Float): Int {
        val res1 = SpectralAnalyzer.resample(list1)
        val psd1 = SpectralAnalyzer.calculateAR(res1)
        val res2 = SpectralAnalyzer.resample(list2)
        val psd2 = SpectralAnalyzer.calculateAR(res2)
        
        val sig1 = extractAndEnhancePeaks(psd1, minHz, maxHz)
        val sig2 = extractAndEnhancePeaks(psd2, minHz, maxHz)
        
        val dtwScore = calculateDTWSimilarity(sig1, sig2)
        val peaks1 = findPeakPositionsRobust(psd1, minHz, maxHz)
        val peaks2 = findPeakPositionsRobust(psd2, minHz, maxHz)
        val peakMatch = calculateExactPeakMatch(peaks1, peaks2)
        
        val entropy1 = calculateSpectralEntropy(psd1)
        val entropy2 = calculateSpectralEntropy(psd2)
        /**
         * Relative entropy difference measured against the first spectrum's entropy, floored at
         * 0.1; entropies 0.8 and 0.6 give 1 - 0.2/0.8 = 0.75, that is 75.
         */
        val entropyMatch = ((1.0 - abs(entropy1 - entropy2) / max(entropy1, 0.1)) * 100.0).roundToInt().coerceIn(0, 100)
        
        val dwtMatch = calculateDWTSimilarity(list1, list2)
        
        /**
         * Weights sum to 1. DTW 80, peaks 50, entropy 90 and DWT 100 give 32 + 15 + 18 + 10 = 75.
         */
        var finalScore = (dtwScore * 0.4 + peakMatch * 0.3 + entropyMatch * 0.2 + dwtMatch * 0.1)
        
        // Penalise differing dominant peaks
        val mainP1 = strongestPeak(peaks1, psd1)
        val mainP2 = strongestPeak(peaks2, psd2)
        /**
         * Applies only when both spectra have a peak; dominant peaks at 0.25 and 0.30 Hz differ by
         * more than 0.02, so 75 becomes 60.
         */
        if (mainP1 > 0 && mainP2 > 0 && abs(mainP1 - mainP2) > 0.02) finalScore *= 0.8
        
        return finalScore.roundToInt().coerceIn(0, 100)
    }

    /**
     * Shannon entropy of the spectrum treated as a probability distribution; zero total power
     * gives 0.
     */
    private fun calculateSpectralEntropy(psd: DoubleArray): Double {
        val totalPower = psd.sum(); if (totalPower <= 0) return 0.0
        var entropy = 0.0
        for (p in psd) { val prob = p / totalPower; if (prob > 0) entropy -= prob * ln(prob) }
        // Dividing by ln(size) scales the result to 0..1: a flat spectrum gives 1, and all power
        // in one bin gives 0.
        return entropy / ln(psd.size.toDouble())
    }

    private fun calculateDWTSimilarity(list1: List<Double>, list2: List<Double>): Int {
        // Mean absolute difference at lags 1, 2, 4 and 8
        fun decompose(data: List<Double>): DoubleArray {
            val res = DoubleArray(16); for (level in 0 until 4) {
                var energy = 0.0; val step = 1 shl level
                for (i in 0 until data.size - step step step) energy += abs(data[i] - data[i + step])
                res[level] = energy / data.size
            }
            return res
        }

        // Both series need at least 32 intervals, otherwise the score is 0.
        if (list1.size < 32 || list2.size < 32) return 0
        val d1 = decompose(list1); val d2 = decompose(list2)
        var dot = 0.0; var n1 = 0.0; var n2 = 0.0
        // Cosine similarity of the two four-value profiles; all entries are non-negative, so the
        // result falls in 0..100.
        for (i in 0 until 4) { dot += d1[i]*d2[i]; n1 += d1[i]*d1[i]; n2 += d2[i]*d2[i] }
        return if (n1 > 0 && n2 > 0) (dot / (sqrt(n1)*sqrt(n2)) * 100.0).roundToInt() else 0
    }

    /**
     * Scores how close the dominant peaks are (up to 60 points) plus how alike the share of power
     * in the lowest quarter of bins is (up to 40 points).
     */
    fun calculateChordMatch(psd1: DoubleArray, psd2: DoubleArray, minHz: Float, maxHz: Float): Int {
        val p1 = strongestPeak(findPeakPositionsRobust(psd1, minHz, maxHz), psd1)
        val p2 = strongestPeak(findPeakPositionsRobust(psd2, minHz, maxHz), psd2)
        // If either spectrum has no peak in the band, the score is 0.
        if (p1 == 0.0 || p2 == 0.0) return 0
        // The distance is measured against 0.5 Hz; peaks at 0.25 and 0.30 Hz give (1 - 0.1) × 60 =
        // 54.
        val score = (1.0 - abs(p1 - p2) / 0.5) * 60.0
        // The slice is inclusive, so bins 0..size/4 are averaged; the +1 in the divisor keeps it
        // non-zero for an all-zero spectrum.
        val ratio1 = psd1.sliceArray(0..psd1.size/4).average() / (psd1.average() + 1.0)
        val ratio2 = psd2.sliceArray(0..psd2.size/4).average() / (psd2.average() + 1.0)
        // A ratio difference above 1 makes the second term negative; the final clamp keeps the sum
        // within 0..100.
        return (score + (1.0 - abs(ratio1 - ratio2)) * 40.0).roundToInt().coerceIn(0, 100)
    }

    /**
     * Returns the frequencies of local maxima inside the band, reading bin i as i × 0.5 / size Hz.
     */
    fun findPeakPositionsRobust(psd: DoubleArray, minHz: Float, maxHz: Float): List<Double> {
        val peaks = mutableListOf<Double>()
        // With 256 bins, 0.16 Hz maps to bin 81 (81.92 truncated) and 0.48 Hz maps to bin 245.
        val startIdx = (minHz / 0.5 * psd.size).toInt().coerceIn(psd.indices)
        val endIdx = (maxHz / 0.5 * psd.size).toInt().coerceIn(psd.indices)
        // The threshold is half the mean of the whole spectrum, not of the band, so weak ripples
        // are ignored.
        val threshold = psd.average() * 0.5
        // The loop starts one bin after startIdx and ends two bins before endIdx, so both
        // neighbours of every tested bin exist; in the example above it tests bins 82..243.
        for (i in (startIdx + 1) until (endIdx - 1)) {
            if (psd[i] > psd[i-1] && psd[i] > psd[i+1] && psd[i] > threshold) peaks.add(i * 0.5 / psd.size)
        }
        return peaks
    }

    // The peak of most power, 0 when there is none; each peak's bin is its frequency / 0.5 * size.
    private fun strongestPeak(peaks: List<Double>, psd: DoubleArray) = peaks.maxByOrNull { psd[(it / 0.5 * psd.size).roundToInt()] } ?: 0.0

    /**
     * Two peak-free spectra count as a full match, and one peak-free spectrum counts as no match.
     */
    fun calculateExactPeakMatch(peaks1: List<Double>, peaks2: List<Double>): Int {
        if (peaks1.isEmpty() && peaks2.isEmpty()) return 100; if (peaks1.isEmpty() || peaks2.isEmpty()) return 0
        var matchCount = 0
        // Counts peaks of the first list that have a partner within 0.005 Hz; one peak of the
        // second list can be the partner for several.
        for (p1 in peaks1) { for (p2 in peaks2) { if (abs(p1 - p2) < 0.005) { matchCount++; break } } }
        // Dividing by the larger count penalises extra peaks: [0.20, 0.30] against [0.203, 0.35,
        // 0.40] gives 1 × 100 / 3 = 33.
        return (matchCount * 100 / Math.max(peaks1.size, peaks2.size)).coerceIn(0, 100)
    }

    /**
     * Pearson correlation of the two spectra as a percentage.
     */
    fun calculatePearsonCorrelation(list1: List<Double>, list2: List<Double>): Int {
        val size = Math.min(list1.size, list2.size); if (size < 2) return 0
        // Both lists are cut to the shorter length, so bins are compared by index only.
        val x = list1.take(size); val y = list2.take(size)
        val meanX = x.average(); val meanY = y.average()
        var num = 0.0; var denX = 0.0; var denY = 0.0
        for (i in 0 until size) {
            val dx = x[i] - meanX; val dy = y[i] - meanY
            num += dx * dy; denX += dx * dx; denY += dy * dy
        }
        val den = sqrt(denX * denY)
        // Negative correlation clamps to 0, and a constant list, with zero variance, also gives 0.
        return if (den > 0) (num / den * 100.0).roundToInt().coerceIn(0, 100) else 0
    }

    /**
     * Compares the shapes of the enhanced bands after log compression, each scaled to its own
     * maximum, so overall power level does not matter.
     */
    fun calculateVisualSimilarity(psd1: DoubleArray, psd2: DoubleArray, minHz: Float, maxHz: Float): Int {
        val sig1 = extractAndEnhancePeaks(psd1, minHz, maxHz)
        val sig2 = extractAndEnhancePeaks(psd2, minHz, maxHz)
        if (sig1.isEmpty() || sig2.isEmpty()) return 0
        val l1 = sig1.map { log10(it + 1.0) }; val l2 = sig2.map { log10(it + 1.0) }
        val max1 = l1.maxOrNull() ?: 1.0; val max2 = l2.maxOrNull() ?: 1.0
        // An all-zero band has maximum 0 and is divided by 1 instead, so it stays all zeros.
        val norm1 = l1.map { it / (if (max1 > 0) max1 else 1.0) }; val norm2 = l2.map { it / (if (max2 > 0) max2 else 1.0) }
        var totalDiff = 0.0; val size = Math.min(norm1.size, norm2.size)
        for (i in 0 until size) totalDiff += abs(norm1[i] - norm2[i])
        // The mean absolute difference over the shared length is subtracted from 1; a mean
        // difference of 0.15 gives 85.
        return ((1.0 - (totalDiff / size)) * 100.0).roundToInt().coerceIn(0, 100)
    }

    // Dynamic time warping restricted to a band of 10 around the diagonal
    fun calculateDTWSimilarity(s1: DoubleArray, s2: DoubleArray): Int {
        if (s1.isEmpty() || s2.isEmpty()) return 0
        val n = s1.size; val m = s2.size
        // Cells outside the band stay at infinity, so paths can only pass through cells within 10
        // of the diagonal.
        val dtw = Array(n + 1) { DoubleArray(m + 1) { Double.POSITIVE_INFINITY } }
        dtw[0][0] = 0.0; val window = 10 
        for (i in 1..n) { for (j in Math.max(1, i - window)..Math.min(m, i + window)) {
            val cost = abs(s1[i-1] - s2[j-1])
            // Each cell adds its local cost to the cheapest of the three neighbouring
            // predecessors.
            dtw[i][j] = cost + Math.min(dtw[i-1][j], Math.min(dtw[i][j-1], dtw[i-1][j-1]))
        } }
        // The total path cost is scaled by n × 0.5 × the larger mean. With n = 50, a larger mean
        // of 2.0 and a cost of 20, the ratio is 0.4 and the score is 60.
        return ((1.0 - (dtw[n][m] / (Math.max(s1.average(), s2.average()) * n * 0.5))) * 100.0).roundToInt().coerceIn(0, 100)
    }

    /**
     * Compares raw intervals position by position over the shared length, with each difference
     * taken relative to the larger of the pair.
     */
    fun calculateSymmetricRawMatch(list1: List<Double>, list2: List<Double>): Double {
        val size = Math.min(list1.size, list2.size); if (size == 0) return 0.0
        var totalSimilarity = 0.0
        for (i in 0 until size) {
            val diff = Math.abs(list1[i] - list2[i])
            // 800 against 1000 contributes 1 - 200/1000 = 0.8; the floor of 1.0 keeps the divisor
            // non-zero for values near zero.
            val reference = Math.max(list1[i], list2[i]).coerceAtLeast(1.0)
            totalSimilarity += (1.0 - (diff / reference))
        }
        // Returns an unrounded percentage; the caller rounds it.
        return (totalSimilarity / size) * 100.0
    }

    // Takes the band between minHz and maxHz and keeps only the energy above its mean
    fun extractAndEnhancePeaks(psd: DoubleArray, minHz: Float, maxHz: Float): DoubleArray {
        val startIdx = (minHz / 0.5 * psd.size).toInt().coerceIn(psd.indices)
        val endIdx = (maxHz / 0.5 * psd.size).toInt().coerceIn(psd.indices)
        // The slice includes both ends; it is empty only when the start index lies after the end
        // index.
        val band = psd.sliceArray(startIdx..endIdx); if (band.isEmpty()) return band
        // A band of [1, 3, 5] has mean 3 and becomes [0, 0, 2], so only the energy above the mean
        // remains.
        val avg = band.average(); return band.map { max(0.0, it - avg) }.toDoubleArray()
    }

    /**
     * Cosine similarity over the shared length as a percentage, clamped to 0..100.
     */
    fun calculateCosineSimilarity(sig1: DoubleArray, sig2: DoubleArray): Double {
        if (sig1.isEmpty() || sig2.isEmpty()) return 0.0
        var dotProduct = 0.0; var norm1 = 0.0; var norm2 = 0.0; val size = Math.min(sig1.size, sig2.size)
        for (i in 0 until size) { dotProduct += sig1[i] * sig2[i]; norm1 += sig1[i] * sig1[i]; norm2 += sig2[i] * sig2[i] }
        return if (norm1 > 0 && norm2 > 0) (dotProduct / (sqrt(norm1) * sqrt(norm2)) * 100.0).coerceIn(0.0, 100.0) else 0.0
    }

    /**
     * For each line takes the second whitespace token as the value and ignores the first; "12
     * 800" gives 800.0, while blank lines and lines with a non-numeric value are dropped.
     */
    fun parseRRData(data: String): List<Double> = data.split("\n").mapNotNull { it.trim().split("\\s+".toRegex()).let { p -> if (p.size >= 2) p[1].toDoubleOrNull() else null } }

    private fun showRenameDialog() {
        val input = EditText(requireContext())
        input.hint = "Enter new record name"
        input.setText(patientName)

        AlertDialog.Builder(requireContext())
            .setTitle("Rename Record")
            .setView(input)
            .setPositiveButton("Rename") { _, _ ->
                val newName = input.text.toString()
                // Blank names are ignored, so the dialog closes without changes.
                if (newName.isNotBlank()) renameDatabaseRecord(newName)
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    private fun renameDatabaseRecord(newName: String) {
        val db = AppDatabase.getDatabase(requireContext())
        // Does nothing unless a database record is loaded.
        val record = databaseRecord ?: return
        val updatedRecord = record.copy(savedName = newName)
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                renameDatabaseRecord(db, updatedRecord)
            }
            // The in-memory record, the name and the title change only after the IO write has
            // finished.
            databaseRecord = updatedRecord
            patientName = newName
            binding.tvDetailPatientName.text = patientName
            Toast.makeText(context, "Record Renamed", Toast.LENGTH_SHORT).show()
        }
    }

    private fun showSaveDialog() {
        val input = EditText(requireContext())
        input.hint = getString(R.string.hint_record_name)
        // Suggests a " Filtered" suffix so a saved filtered copy can be told apart from the
        // original.
        val suggestedName = if (isFilterActive) "$patientName Filtered" else patientName
        input.setText(suggestedName)
        AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.title_save_db))
            .setView(input)
            .setPositiveButton("Save") { _, _ ->
                val saveName = input.text.toString()
                if (saveName.isNotBlank()) saveToPermanentDatabase(saveName)
            }
            .setNegativeButton("Cancel", null).show()
    }

    private fun saveToPermanentDatabase(saveName: String) {
        val db = AppDatabase.getDatabase(requireContext())
        // The filtered list is written in the same "index  value" form that parseRRData reads.
        // [800.0, 812.6] becomes "1  800\n2  812\n": numbering restarts with no gaps and fractions
        // are truncated.
        val dataToSave = if (isFilterActive) {
            val sb = StringBuilder()
            filteredIntervals.forEachIndexed { i, v -> sb.append("${i + 1}  ${v.toLong()}\n") }
            sb.toString()
        } else rawRRData
        val entity = ReportEntity(savedName = saveName, actualAge = actualAge, physioAge = physioAge, date = date, rrData = dataToSave)
        // The success toast is shown after the IO write has finished.
        lifecycleScope.launch { withContext(Dispatchers.IO) { saveToPermanentDatabase(db, entity) }; Toast.makeText(context, getString(R.string.success_save_db), Toast.LENGTH_LONG).show() }
    }

    private fun shareFile(file: File) {
        // The authority is the package name plus ".fileprovider"; FileProvider throws
        // IllegalArgumentException for files outside its configured paths.
        val uri = FileProvider.getUriForFile(requireContext(), "${requireContext().packageName}.fileprovider", file)
        // The read-grant flag lets the receiving app open the content URI.
        val intent = Intent(Intent.ACTION_SEND).apply { type = "text/plain"; putExtra(Intent.EXTRA_STREAM, uri); addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION) }
        startActivity(Intent.createChooser(intent, getString(R.string.export_report)))
    }

    private fun shareDatabaseRecord(record: ReportEntity) {
        // Shares the stored rrData as plain text, regardless of the filter toggle.
        val intent = Intent(Intent.ACTION_SEND).apply { type = "text/plain"; putExtra(Intent.EXTRA_TEXT, "Name: ${record.savedName}\nDate: ${record.date}\n\nData:\n${record.rrData}") }
        startActivity(Intent.createChooser(intent, getString(R.string.export_report)))
    }

    private fun deleteDatabaseRecord(record: ReportEntity) {
        val db = AppDatabase.getDatabase(requireContext())
        // Leaves the screen only after the IO delete has finished.
        lifecycleScope.launch { withContext(Dispatchers.IO) { deleteDatabaseRecord(db, record) }; findNavController().navigateUp() }
    }

    /**
     * If the delete fails, the screen stays open with no message.
     */
    private fun deleteLocalFile(file: File) { if (file.delete()) findNavController().navigateUp() }

    private fun performSpectralAnalysis() {
        val rrValues = if (isFilterActive) filteredIntervals else originalIntervals
        // Fewer than ten intervals silently skips the analysis and leaves the panel hidden.
        if (rrValues.size < 10) return
        val resampled = SpectralAnalyzer.resample(rrValues)
        val fftMagnitudes = SpectralAnalyzer.calculateFFT(resampled)
        // FFT bin i is plotted at i × 2 / size; with 128 magnitudes, bin 16 lands at 0.25.
        val fftEntries = fftMagnitudes.mapIndexed { i, v -> Entry(i * 4f / (fftMagnitudes.size * 2), v.toFloat()) }
        setupFrequencyChart(binding.fftChart, fftEntries, "FFT Magnitude")
        val arPsd = SpectralAnalyzer.calculateAR(resampled)
        // AR bin i is plotted at i × 0.5 / size, the same mapping findPeakPositionsRobust uses for
        // peak frequencies.
        val arEntries = arPsd.mapIndexed { i, v -> Entry(i * 0.5f / arPsd.size, v.toFloat()) }
        setupFrequencyChart(binding.arChart, arEntries, "AR PSD")
        binding.spectralContainer.visibility = View.VISIBLE
        binding.btnSpectralAnalysis.text = getString(R.string.btn_hide_analysis)
    }

    /**
     * Draws a smoothed line without points or value labels, used for both the FFT and AR charts.
     */
    private fun setupFrequencyChart(chart: com.github.mikephil.charting.charts.LineChart, entries: List<Entry>, label: String) {
        val dataSet = LineDataSet(entries, label).apply { color = 0xFFFF00FF.toInt(); lineWidth = 1.5f; setDrawCircles(false); setDrawValues(false); mode = LineDataSet.Mode.CUBIC_BEZIER }
        chart.data = LineData(dataSet); chart.description.isEnabled = false; chart.xAxis.position = XAxis.XAxisPosition.BOTTOM; chart.axisRight.isEnabled = false; chart.invalidate()
    }

    /**
     * Draws the interval series with point markers, without value labels, and with the x axis at
     * the bottom.
     */
    private fun setupChart(entries: List<Entry>) {
        val dataSet = LineDataSet(entries, "R-R Intervals").apply { color = 0xFF0000FF.toInt(); setCircleColor(0xFFFF0000.toInt()); lineWidth = 2f; circleRadius = 3f; setDrawCircleHole(false); setDrawValues(false) }
        binding.detailRrChart.apply { data = LineData(dataSet); description.isEnabled = false; xAxis.position = XAxis.XAxisPosition.BOTTOM; axisRight.isEnabled = false; invalidate() }
    }

    override fun onDestroyView() { super.onDestroyView(); _binding = null }
}

/**
 * Shows the results in the order given, which the caller has already sorted by score.
 */
private class MatchResultAdapter(private val results: List<DetailFragment.MatchResult>) : RecyclerView.Adapter<MatchResultAdapter.ViewHolder>() {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) { val tvName: TextView = itemView.findViewById(R.id.tvMatchName); val tvScore: TextView = itemView.findViewById(R.id.tvMatchPercentage) }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_match_result, parent, false))
    override fun onBindViewHolder(holder: ViewHolder, position: Int) { val result = results[position]; holder.tvName.text = result.name; holder.tvScore.text = "${result.score}%" }
    override fun getItemCount() = results.size
}

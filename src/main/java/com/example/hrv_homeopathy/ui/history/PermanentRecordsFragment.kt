/*
 * Shows saved reports from the app's database as a searchable list and moves them in and out as a
 * zip of text files. Records are loaded once into allRecords on a background dispatcher. Typing in
 * the search box filters that cached list by name without querying the database again. Each load,
 * filter or delete ends in updateList, which switches between the empty message and the list and
 * builds a fresh adapter. Export writes one text entry per report into a cache file and offers it
 * through a share chooser. Import reads those text entries back, inserts a report for each, then
 * reloads the list.
 */
package com.example.hrv_homeopathy.ui.history

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.hrv_homeopathy.R
import com.example.hrv_homeopathy.data.AppDatabase
import com.example.hrv_homeopathy.data.ReportEntity
import com.example.hrv_homeopathy.databinding.FragmentPermanentRecordsBinding
import com.example.hrv_homeopathy.databinding.ItemHistoryBinding
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PermanentRecordsFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView. The binding getter throws through !! if it
     * is read outside that window, so coroutines that touch views depend on finishing while the
     * view exists.
     */
    private var _binding: FragmentPermanentRecordsBinding? = null
    private val binding get() = _binding!!

    /**
     * Last full result from the database. Search filters this copy, and only loadRecords replaces
     * it.
     */
    private var allRecords: List<ReportEntity> = emptyList()

    /**
     * Registered as a field initializer so it exists before the fragment starts, as
     * registerForActivityResult requires. A cancelled picker or a result with no URI does nothing.
     */
    private val importDbZipLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.data?.let { uri ->
                importDbZip(uri)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentPermanentRecordsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.rvPermanentRecords.layoutManager = LinearLayoutManager(requireContext())

        // Runs before the listeners are attached. Until the query finishes, allRecords is empty,
        // so any search shows the empty message.
        loadRecords()

        binding.etSearchDb.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Filters on every keystroke against the cached list. An empty query matches every
            // name, because contains of an empty string is true.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                filterRecords(s.toString())
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        binding.btnExportDbZip.setOnClickListener {
            exportDbToZip()
        }

        binding.btnImportDbZip.setOnClickListener {
            // Asks the picker for zip files that can be opened as a stream. The chosen URI comes
            // back through importDbZipLauncher.
            val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
                type = "application/zip"
                addCategory(Intent.CATEGORY_OPENABLE)
            }
            importDbZipLauncher.launch(intent)
        }
    }

    /**
     * Fetches every report off the main thread, then resumes on lifecycleScope's main dispatcher
     * to store the full list and show the records that the search box matches.
     */
    private fun loadRecords() {
        val db = AppDatabase.getDatabase(requireContext())
        lifecycleScope.launch {
            val records = withContext(Dispatchers.IO) {
                db.reportDao().getAllReports()
            }
            allRecords = records
            // The view is gone if the user has left the screen meanwhile.
            _binding?.let { filterRecords(it.etSearchDb.text.toString()) }
        }
    }

    private fun filterRecords(query: String) {
        // Case-insensitive substring match on savedName only. For example, the query ann matches
        // Joanna.
        val filtered = allRecords.filter {
            it.savedName.contains(query, ignoreCase = true)
        }
        updateList(filtered)
    }

    /**
     * Builds a new adapter for every list instead of updating the existing one. An empty list
     * hides the RecyclerView and shows tvDbEmpty in its place.
     */
    private fun updateList(records: List<ReportEntity>) {
        if (records.isEmpty()) {
            binding.tvDbEmpty.visibility = View.VISIBLE
            binding.rvPermanentRecords.visibility = View.GONE
        } else {
            binding.tvDbEmpty.visibility = View.GONE
            binding.rvPermanentRecords.visibility = View.VISIBLE
            binding.rvPermanentRecords.adapter = RecordsAdapter(records)
        }
    }

    /**
     * Reads the reports fresh from the database rather than using allRecords, so the export covers
     * every record regardless of the current search.
     */
    private fun exportDbToZip() {
        val db = AppDatabase.getDatabase(requireContext())
        lifecycleScope.launch {
            val records = withContext(Dispatchers.IO) { db.reportDao().getAllReports() }
            if (records.isEmpty()) {
                Toast.makeText(context, "Database is empty", Toast.LENGTH_SHORT).show()
                return@launch
            }

            Toast.makeText(context, "Generating Database Zip...", Toast.LENGTH_SHORT).show()

            // Uses a fixed name in the cache directory, so each export overwrites the previous
            // file.
            val zipFile = File(requireContext().cacheDir, "HRV_Permanent_Database_Export.zip")
            try {
                withContext(Dispatchers.IO) {
                    ZipOutputStream(BufferedOutputStream(FileOutputStream(zipFile))).use { zos ->
                        for (report in records) {
                            // Each entry is a small text file. Its header labels are the same
                            // prefixes importDbZip looks for, and the raw rrData follows the
                            // Record Count line.
                            val contentBuilder = StringBuilder()
                            contentBuilder.append("Patient: ${report.savedName}\n")
                            contentBuilder.append("Actual Age: ${report.actualAge}\n")
                            contentBuilder.append("Physio Age: ${report.physioAge}\n")
                            contentBuilder.append("Date: ${report.date}\n")
                            contentBuilder.append("Record Count against R-R Interval Value (ms):\n")
                            contentBuilder.append(report.rrData)

                            // Joins the name and id, so savedName Ann with id 7 gives Ann_7.txt.
                            // The id keeps two reports with the same name from producing the same
                            // entry name.
                            val entry = ZipEntry("${report.savedName}_${report.id}.txt")
                            zos.putNextEntry(entry)
                            zos.write(contentBuilder.toString().toByteArray(Charsets.UTF_8))
                            zos.closeEntry()
                        }
                    }
                }
                // Runs after the use block has closed the stream, so the zip is complete before it
                // is shared. Failures are only logged.
                shareZipFile(zipFile)
            } catch (e: Exception) {
                Log.e("PermanentRecords", "Export failed", e)
            }
        }
    }

    private fun importDbZip(uri: Uri) {
        val db = AppDatabase.getDatabase(requireContext())
        lifecycleScope.launch {
            try {
                withContext(Dispatchers.IO) {
                    // If openInputStream returns null, the block is skipped and the code after
                    // withContext still runs.
                    requireContext().contentResolver.openInputStream(uri)?.use { inputStream ->
                        ZipInputStream(BufferedInputStream(inputStream)).use { zis ->
                            var entry = zis.nextEntry
                            while (entry != null) {
                                // Entries whose names do not end in .txt are skipped. The loop
                                // advances with nextEntry either way.
                                if (entry.name.endsWith(".txt")) {
                                    // Parsing text back
                                    val reader = BufferedReader(InputStreamReader(zis))
                                    // Starts from the entry name without .txt, such as Ann_7, and
                                    // is replaced by the value of the Patient line when one is
                                    // present.
                                    var name = entry.name.removeSuffix(".txt")
                                    var date = ""
                                    var aAge = 0
                                    var pAge = 0
                                    var rrPart = false
                                    val rrBuilder = StringBuilder()

                                    // Read lines without closing the reader, so the zip stream stays open for the next entry
                                    reader.lineSequence().forEach { line ->
                                        when {
                                            // substringAfter splits at the first colon, so any
                                            // later colons in the value are kept. trim drops the
                                            // space after the label.
                                            line.startsWith("Patient:") -> name = line.substringAfter(":").trim()
                                            line.startsWith("Date:") -> date = line.substringAfter(":").trim()
                                            // Non-numeric ages fall back to 0. For example, Actual
                                            // Age: 45 gives 45, but Actual Age: n/a gives 0.
                                            line.startsWith("Actual Age:") -> aAge = line.substringAfter(":").trim().toIntOrNull() ?: 0
                                            line.startsWith("Physio Age:") -> pAge = line.substringAfter(":").trim().toIntOrNull() ?: 0
                                            // Once the Record Count header is seen, later lines
                                            // are appended with a newline. A line is only
                                            // collected if it matches none of the label prefixes,
                                            // which are tested first.
                                            line.startsWith("Record Count") -> rrPart = true
                                            rrPart -> rrBuilder.append(line + "\n")
                                        }
                                    }

                                    // The exported id is not carried over. Only the name, both
                                    // ages, the date and the RR text are passed.
                                    db.reportDao().insertReport(
                                        ReportEntity(
                                            savedName = name,
                                            actualAge = aAge,
                                            physioAge = pAge,
                                            date = date,
                                            rrData = rrBuilder.toString()
                                        )
                                    )
                                }
                                entry = zis.nextEntry
                            }
                        }
                    }
                }
                // Runs back on the main dispatcher after withContext returns. loadRecords then
                // picks up the inserted rows.
                Toast.makeText(context, "Database Import Successful", Toast.LENGTH_SHORT).show()
                loadRecords()
            } catch (e: Exception) {
                Log.e("PermanentRecords", "Import failed", e)
                // A cancelled import means the screen is gone, with nothing to tell or reload.
                if (e is CancellationException) throw e
                Toast.makeText(context, "Database Import Failed", Toast.LENGTH_SHORT).show()
                loadRecords()
            }
        }
    }

    /**
     * Builds a content URI through FileProvider with the authority packageName.fileprovider, which
     * has to match a provider declared for the app. It then grants the receiving app read access
     * to that URI.
     */
    private fun shareZipFile(file: File) {
        activity?.runOnUiThread {
            try {
                val uri = FileProvider.getUriForFile(
                    requireContext(),
                    "${requireContext().packageName}.fileprovider",
                    file
                )
                val shareIntent = Intent(Intent.ACTION_SEND).apply {
                    type = "application/zip"
                    putExtra(Intent.EXTRA_STREAM, uri)
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                startActivity(Intent.createChooser(shareIntent, "Export Database Zip"))
            } catch (e: Exception) {
                Log.e("PermanentRecords", "Sharing failed", e)
            }
        }
    }

    /**
     * Deletes on the IO dispatcher, then reloads the whole list so that both allRecords and the
     * screen drop the record.
     */
    private fun deleteRecord(report: ReportEntity) {
        val db = AppDatabase.getDatabase(requireContext())
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                db.reportDao().deleteReport(report)
            }
            Toast.makeText(requireContext(), "Permanent record deleted", Toast.LENGTH_SHORT).show()
            loadRecords()
        }
    }

    /**
     * Declared inner so it can call deleteRecord and findNavController on the fragment.
     */
    inner class RecordsAdapter(private val records: List<ReportEntity>) :
        RecyclerView.Adapter<RecordsAdapter.ViewHolder>() {

        inner class ViewHolder(val binding: ItemHistoryBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val binding = ItemHistoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ViewHolder(binding)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val report = records[position]
            holder.binding.tvFileName.text = report.savedName
            // The item layout's size field shows the physio age and date instead of a size.
            holder.binding.tvFileSize.text = "Physio Age: ${report.physioAge} | Date: ${report.date}"

            // Hides the item layout's export button in this list.
            holder.binding.btnExport.visibility = View.GONE
            holder.binding.btnDelete.setOnClickListener {
                deleteRecord(report)
            }
            holder.itemView.setOnClickListener {
                // Passes the report id under the key reportId to the nav_detail destination.
                val bundle = Bundle().apply { putInt("reportId", report.id) }
                findNavController().navigate(R.id.nav_detail, bundle)
            }
        }

        override fun getItemCount() = records.size
    }

    /**
     * Clearing the binding lets the view hierarchy be released while the fragment instance may
     * live on.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}

/*
 * Shows the report files that the measurement screen writes into the app's external files folder
 * as a searchable list, newest first, and moves them in and out as a zip. The .txt files are
 * listed once into allFiles on a background dispatcher. Typing in the search box filters that
 * cached list by file name. Each load or filter ends in updateList, which switches between the
 * empty message and the list and builds a fresh adapter. Export All writes every report into one
 * cache file and offers it through a share chooser. Import copies the .txt entries of a picked zip
 * back into the folder, then reloads the list.
 */
package com.example.hrv_homeopathy.ui.history

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.format.Formatter
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.hrv_homeopathy.R
import com.example.hrv_homeopathy.databinding.FragmentHistoryBinding
import com.example.hrv_homeopathy.databinding.ItemHistoryBinding
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HistoryFragment : Fragment() {

    private var _binding: FragmentHistoryBinding? = null
    private val binding get() = _binding!!

    /**
     * Last full listing of the folder. Search filters this copy, and only loadFiles replaces it.
     */
    private var allFiles: List<File> = emptyList()

    private val importZipLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.data?.let { uri ->
                importZip(uri)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentHistoryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.rvHistory.layoutManager = LinearLayoutManager(requireContext())

        loadFiles()

        binding.etSearchHistory.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                filterFiles(s.toString())
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        binding.btnExportAll.setOnClickListener {
            exportAllToZip()
        }

        binding.btnImportZip.setOnClickListener {
            val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
                type = "application/zip"
                addCategory(Intent.CATEGORY_OPENABLE)
            }
            importZipLauncher.launch(intent)
        }
    }

    /**
     * The .txt files of the external files folder, newest first. An unavailable folder gives an
     * empty list.
     */
    private fun reportFiles(dir: File?): List<File> {
        return dir?.listFiles()
            ?.filter { it.name.endsWith(".txt") }
            ?.sortedByDescending { it.lastModified() }
            ?: emptyList()
    }

    private fun loadFiles() {
        val dir = requireContext().getExternalFilesDir(null)
        lifecycleScope.launch {
            val files = withContext(Dispatchers.IO) {
                reportFiles(dir)
            }
            allFiles = files
            // The view is gone if the user has left the screen meanwhile.
            _binding?.let { filterFiles(it.etSearchHistory.text.toString()) }
        }
    }

    private fun filterFiles(query: String) {
        val filtered = allFiles.filter {
            it.name.contains(query, ignoreCase = true)
        }
        updateList(filtered)
    }

    private fun updateList(files: List<File>) {
        if (files.isEmpty()) {
            binding.tvEmpty.visibility = View.VISIBLE
            binding.rvHistory.visibility = View.GONE
        } else {
            binding.tvEmpty.visibility = View.GONE
            binding.rvHistory.visibility = View.VISIBLE
            binding.rvHistory.adapter = HistoryAdapter(files)
        }
    }

    /**
     * Lists the folder afresh rather than using allFiles, so the export covers every report
     * regardless of the current search. Each file goes into the zip under its own name.
     */
    private fun exportAllToZip() {
        val dir = requireContext().getExternalFilesDir(null)
        lifecycleScope.launch {
            val files = withContext(Dispatchers.IO) { reportFiles(dir) }
            if (files.isEmpty()) {
                Toast.makeText(context, "No reports to export", Toast.LENGTH_SHORT).show()
                return@launch
            }

            Toast.makeText(context, "Generating Reports Zip...", Toast.LENGTH_SHORT).show()

            val zipFile = File(requireContext().cacheDir, "HRV_Reports_Export.zip")
            try {
                withContext(Dispatchers.IO) {
                    ZipOutputStream(BufferedOutputStream(FileOutputStream(zipFile))).use { zos ->
                        for (file in files) {
                            zos.putNextEntry(ZipEntry(file.name))
                            file.inputStream().use { it.copyTo(zos) }
                            zos.closeEntry()
                        }
                    }
                }
                shareZipFile(zipFile)
            } catch (e: Exception) {
                Log.e("History", "Export failed", e)
            }
        }
    }

    /**
     * Writes each .txt entry into the external files folder under the entry's file name, replacing
     * a report of the same name.
     */
    private fun importZip(uri: Uri) {
        val dir = requireContext().getExternalFilesDir(null) ?: return
        lifecycleScope.launch {
            try {
                withContext(Dispatchers.IO) {
                    requireContext().contentResolver.openInputStream(uri)?.use { inputStream ->
                        ZipInputStream(BufferedInputStream(inputStream)).use { zis ->
                            var entry = zis.nextEntry
                            while (entry != null) {
                                if (entry.name.endsWith(".txt")) {
                                    // copyTo stops at the end of the current entry and leaves the
                                    // zip stream open for the next one.
                                    FileOutputStream(File(dir, File(entry.name).name)).use { os ->
                                        zis.copyTo(os)
                                    }
                                }
                                entry = zis.nextEntry
                            }
                        }
                    }
                }
                Toast.makeText(context, "Reports Import Successful", Toast.LENGTH_SHORT).show()
                loadFiles()
            } catch (e: Exception) {
                Log.e("History", "Import failed", e)
                // A cancelled import means the screen is gone, with nothing to tell or reload.
                if (e is CancellationException) throw e
                Toast.makeText(context, "Reports Import Failed", Toast.LENGTH_SHORT).show()
                loadFiles()
            }
        }
    }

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
                startActivity(Intent.createChooser(shareIntent, "Export Reports Zip"))
            } catch (e: Exception) {
                Log.e("History", "Sharing failed", e)
            }
        }
    }

    /**
     * Shares one report the same way the detail screen does.
     */
    private fun shareFile(file: File) {
        val uri = FileProvider.getUriForFile(requireContext(), "${requireContext().packageName}.fileprovider", file)
        val intent = Intent(Intent.ACTION_SEND).apply { type = "text/plain"; putExtra(Intent.EXTRA_STREAM, uri); addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION) }
        startActivity(Intent.createChooser(intent, getString(R.string.export_report)))
    }

    private fun deleteReportFile(file: File) {
        lifecycleScope.launch {
            val deleted = withContext(Dispatchers.IO) {
                file.delete()
            }
            val message = if (deleted) R.string.report_deleted else R.string.failed_delete
            Toast.makeText(requireContext(), getString(message), Toast.LENGTH_SHORT).show()
            loadFiles()
        }
    }

    inner class HistoryAdapter(private val files: List<File>) :
        RecyclerView.Adapter<HistoryAdapter.ViewHolder>() {

        inner class ViewHolder(val binding: ItemHistoryBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val binding = ItemHistoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ViewHolder(binding)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val file = files[position]
            holder.binding.tvFileName.text = file.name
            holder.binding.tvFileSize.text = Formatter.formatFileSize(holder.itemView.context, file.length())

            holder.binding.btnExport.setOnClickListener {
                shareFile(file)
            }
            holder.binding.btnDelete.setOnClickListener {
                deleteReportFile(file)
            }
            holder.itemView.setOnClickListener {
                val bundle = Bundle().apply { putString("filePath", file.absolutePath) }
                findNavController().navigate(R.id.nav_detail, bundle)
            }
        }

        override fun getItemCount() = files.size
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}

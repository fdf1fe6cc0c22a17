/*
 * Shows the files listed for one credit entry and downloads a chosen file as a PDF. onCreate reads
 * the CreditItem from the "credits" extra, puts its name in the title and hands its name and files
 * to LevelCreditsAdapter. Tapping a row's icon stores the URL and file name in activity fields.
 * downloadPdf then shows a custom toast and queues a DownloadManager request built from those
 * fields.
 */
package com.veldazo.ls.lib.features.about.imageCredits

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veldazo.ls.lib.R
import com.veldazo.ls.lib.application.APIConfig
import com.veldazo.ls.lib.application.Session
import com.veldazo.ls.lib.utils.HelperFunctions

class LevelCreditsActivity : AppCompatActivity() {
    /**
     * Set by the row click just before downloadPdf reads it, along with filename.
     */
    private var downloadUrl: kotlin.String = ""
    private var filename: kotlin.String = ""

    /**
     * Default base for credit file URLs, which a holder may replace.
     */
    private var assetURL: String = APIConfig.CORE_COURSE_ASSET_URL + "/"


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        HelperFunctions.setOrientation(this)
        setContentView(R.layout.activity_level_credits)
        val item = intent.getParcelableExtra<CreditItem>("credits")
        findViewById<TextView>(R.id.levelTitle).text = item?.name
        findViewById<RecyclerView>(R.id.creditsPdfList).apply {
            layoutManager = LinearLayoutManager(this@LevelCreditsActivity)
            // The extra must carry a non-null name and a non-null files list, or the !! calls
            // throw.
            adapter = LevelCreditsAdapter(
                this@LevelCreditsActivity,
                item!!.name!!,
                item.files!!
            )
        }
        findViewById<ImageView>(R.id.aboutBack).setOnClickListener { finish() }
    }

    inner class LevelCreditsAdapter(
        val context: Context,
        private val name: String,
        private val filesItem: ArrayList<FilesItem>,

        ) :
        RecyclerView.Adapter<LevelCreditsAdapter.LevelCreditsHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LevelCreditsHolder {
            val view =
                LayoutInflater.from(context)
                    .inflate(R.layout.item_level_credits_pdf, parent, false)
            return LevelCreditsHolder(view)
        }

        override fun onBindViewHolder(holder: LevelCreditsHolder, position: Int) {
            holder.bindDataToView(filesItem[position])

        }

        override fun getItemCount(): Int {
            return filesItem.size
        }

        inner class LevelCreditsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var pdfName: TextView = itemView.findViewById(R.id.pdfName)
            var download: ImageView = itemView.findViewById(R.id.downloadIcon)

            /**
             * The third space-separated word of the name picks the base URL. For "Level 1
             * Workbook" that word is "Workbook", so assetURL switches to DSW_ASSET_URL. A name
             * with fewer than three words makes the index throw. Because assetURL is an activity
             * field, the switch holds for every later download in this activity.
             */
            init {
                // Workbook credits are served from a separate asset location
                when (name.split(" ")[2]) {
                    "Workbook" -> assetURL = APIConfig.DSW_ASSET_URL
                }
                download.setOnClickListener {
                    // The URL is the base plus "credits" plus the file's url, and the file is
                    // looked up by the current adapter position when the icon is tapped.
                    downloadUrl = assetURL + "credits" + filesItem[adapterPosition].url
                    filename = filesItem[adapterPosition].name!!
                    downloadPdf()
                }
            }

            fun bindDataToView(files: FilesItem) {
                pdfName.text = files.name
            }
        }
    }

    fun downloadPdf() {
        downloadNotification()
        // The ".pdf" suffix is added here to the stored name.
        downloadfile(downloadUrl, filename = "$filename.pdf")
    }

    private fun downloadNotification() {
        val toast = Toast(Session.context)
        toast.duration = Toast.LENGTH_SHORT
        val layout = Session.context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
        toast.view = (layout as LayoutInflater).inflate(R.layout.custom_toast, null)
        toast.show()
    }

    /**
     * Uses Session.context both for the download service and for the destination. If that context
     * is null, the manager is null and nothing is enqueued. The file goes to the app-specific
     * external Downloads directory, with a notification that stays visible after completion.
     */
    private fun downloadfile(url: String?, filename: String?) {
        val downloadManager: DownloadManager? =
            Session.context?.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager?
        val uri = Uri.parse(url)
        val request: DownloadManager.Request = DownloadManager.Request(uri)
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
        request.setDescription("Downloading")
        request.setTitle(this.title)
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        request.setDestinationInExternalFilesDir(
            Session.context,
            Environment.DIRECTORY_DOWNLOADS,
            filename
        )
        downloadManager?.enqueue(request)
    }
}

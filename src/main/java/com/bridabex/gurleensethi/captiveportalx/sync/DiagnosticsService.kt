/*
 * Runs a one-time connectivity diagnostic as a foreground service, saves the result to a private
 * file and uploads it to the back end. onCreate reads the portal address from shared preferences,
 * builds the repository and registers a connectivity receiver, and the first onStartCommand reads
 * the credentials and starts submitDiagnostics. saveDiagnostics writes a successful result as JSON
 * and then tries an upload at once. The diagnosticsComplete and uploading flags, shared by the
 * receiver and the Rx callbacks, decide whether a connectivity change retries the upload; after
 * any server reply the file is deleted and the service stops.
 */
package com.bridabex.gurleensethi.captiveportalx.sync

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.os.IBinder
import android.app.Service

import com.google.gson.Gson
import com.bridabex.gurleensethi.common.ToastKt.showShortToast
import com.bridabex.gurleensethi.captiveportalx.R
import com.bridabex.gurleensethi.captiveportalx.core.NotificationHelper
import com.bridabex.gurleensethi.captiveportalx.model.Diagnostics
import com.bridabex.gurleensethi.captiveportalx.model2.DiagnosticsMapper
import com.bridabex.gurleensethi.captiveportalx.model2.DiagnosticsRequest
import com.bridabex.gurleensethi.captiveportalx.model2.DiagnosticsResponse
import com.bridabex.gurleensethi.captiveportalx.model2.NetworkResponse
import com.bridabex.gurleensethi.captiveportalx.data.PortalRepository
import com.bridabex.gurleensethi.captiveportalx.network.ApiClient
import com.bridabex.gurleensethi.captiveportalx.network.BackEndApi
import com.bridabex.gurleensethi.captiveportalx.network.RetrofitClient

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.InputStreamReader

class DiagnosticsService : Service() {
    private lateinit var networkRepository: PortalRepository
    private lateinit var connectivityReceiver: NetworkReceiver
    private lateinit var backEndApi: BackEndApi
    private lateinit var sharedPreferences: SharedPreferences

    private lateinit var username: String
    private lateinit var password: String
    private lateinit var email: String

    private var started = false
    private var diagnosticsComplete = false
    private var uploading = false

    /**
     * Returning null means clients can only start this service, not bind to it.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    private fun initRepository() {
        // Empty defaults leave the handling of a missing address to ApiClient's fallback.
        val ip = this.sharedPreferences.getString(getString(R.string.sp_base_ip_address), "")
        val port = this.sharedPreferences.getString(getString(R.string.sp_base_port), "")
        val apiClient = ApiClient(ip, port)
        this.networkRepository = PortalRepository(apiClient)
    }

    override fun onCreate() {
        super.onCreate()

        this.sharedPreferences = getSharedPreferences(getString(R.string.sp_file_name), Context.MODE_PRIVATE)
        this.backEndApi = RetrofitClient.INSTANCE.api
        this.connectivityReceiver = NetworkReceiver()
        // Uploads only after a result is saved. Connectivity changes before that are ignored, so
        // the file read in uploadStoredDiagnostics never runs before the file exists.
        // Changes while an upload is in flight, or after a reply, upload nothing either.
        this.connectivityReceiver.listener = {
            if (diagnosticsComplete && !uploading) {
                uploadStoredDiagnostics()
            }
        }

        // Registered at runtime here and removed in onDestroy, so the receiver lives exactly as
        // long as the service.
        registerReceiver(this.connectivityReceiver, IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"))
        initRepository()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(connectivityReceiver)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // While this instance lives, later start commands, including a redelivered intent, do not
        // rerun the diagnostics.
        if(!started) {
            started = true

            // Absent extras fall back to fixed placeholder values rather than failing.
            username = intent?.getStringExtra("username") ?: "default_username"
            password = intent?.getStringExtra("password") ?: "default_password"
            email = intent?.getStringExtra("email") ?: "default_email"

            showNotification(getString(R.string.diagnostics_running),
                    getString(R.string.notified_when_diagnostics_complete))
            submitDiagnostics()
        }

        // A service killed mid-run is restarted with its own intent, never with a null one.
        return START_REDELIVER_INTENT
    }

    private fun saveDiagnostics(diagnostics: Diagnostics) {
        val diagnosticsData = DiagnosticsMapper.INSTANCE.toDiagnosticsData(diagnostics)
        val diagnosticsRequest = DiagnosticsRequest(this.email, diagnosticsData)
        val diagnosticsDataString = Gson().toJson(diagnosticsRequest)

        // MODE_PRIVATE overwrites any earlier file, so only the latest result is kept.
        this.openFileOutput(getString(R.string.file_diagnostics_data), MODE_PRIVATE).use {
            it.write(diagnosticsDataString.toByteArray())
        }

        // Set before the upload attempt so that, if it fails, the receiver can retry on a later
        // connectivity change.
        this.diagnosticsComplete = true
        this.uploadStoredDiagnostics()

        showNotification("Diagnostics Complete",
                "Please connect to internet to upload diagnostics.")
    }

    private fun showNotification(title: String, message: String) {
        val notification = NotificationHelper.buildNotification(applicationContext, title, message)
        // Every call uses the same notification id, so the completion message replaces the running
        // one.
        startForeground(resources.getInteger(R.integer.notification_id_diagnostics), notification)
    }

    /**
     * On error nothing is saved: the user is told and the service stops.
     */
    private fun submitDiagnostics() {
        (PortalRepository.checkConnectivity(networkRepository, username, password, 0, 4, null) as Observable<Diagnostics>)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<Diagnostics> { diagnostics ->
                    saveDiagnostics(diagnostics)
                }, Consumer<Throwable> {
                    showShortToast(this@DiagnosticsService,
                            "Unable to run diagnostics. Please contact the developer via 'Feedback' if problem persists")
                    stopSelf()
                })
    }

    private fun deleteDiagnosticsFile() {
        // The result of delete is ignored, so a missing file is not treated as an error.
        File(filesDir, getString(R.string.file_diagnostics_data)).delete()
    }

    private fun uploadStoredDiagnostics() {
        // Set before the file read and the request, so the listener ignores connectivity changes
        // during the upload.
        uploading = true

        val gson = Gson()
        val diagnosticsRequest: DiagnosticsRequest = InputStreamReader(openFileInput(getString(R.string.file_diagnostics_data))).use {
            gson.fromJson(it.readText(), DiagnosticsRequest::class.java)
        }

        backEndApi.sendDiagnostics(diagnosticsRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<NetworkResponse<DiagnosticsResponse>> {
                    // This comparison alone decides between showing the server's message and the
                    // generic failure toast.
                    if (it.response == getString(R.string.response_success)) {
                        showShortToast(this@DiagnosticsService, it.data.message)
                    } else {
                        showShortToast(this@DiagnosticsService,
                                "Unable to submit diagnostics. Please contact the developer via 'Feedback' if problem persists")
                    }

                    // Reached on any server reply, success or not, so a rejected upload is never
                    // retried: the flags are cleared, the file removed and the service stopped.
                    this.uploading = false
                    this.diagnosticsComplete = false
                    this.deleteDiagnosticsFile()
                    stopSelf()
                }, Consumer<Throwable> {
                    // On a transport error the file and diagnosticsComplete stay, so the next
                    // connectivity change uploads again.
                    this.uploading = false
                })
    }

    companion object {

    }
}

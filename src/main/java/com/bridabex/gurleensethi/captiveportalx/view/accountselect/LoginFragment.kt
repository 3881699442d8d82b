package com.bridabex.gurleensethi.captiveportalx.view.accountselect

import android.arch.lifecycle.Observer
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import com.bridabex.gurleensethi.captiveportalx.AppResources
import com.bridabex.gurleensethi.captiveportalx.BaseFragment
import com.bridabex.gurleensethi.captiveportalx.R
import com.bridabex.gurleensethi.captiveportalx.core.Resource
import com.bridabex.gurleensethi.captiveportalx.core.Status
import com.bridabex.gurleensethi.captiveportalx.data.AccountRepository
import com.bridabex.gurleensethi.captiveportalx.data.PortalRepository
import com.bridabex.gurleensethi.captiveportalx.model.Account
import com.bridabex.gurleensethi.captiveportalx.model.LoginResult
import com.bridabex.gurleensethi.captiveportalx.sync.CyberoamLiveService
import com.bridabex.gurleensethi.common.ToastKt

/**
 * The home screen's card. The user picks a saved account and logs in with it; on success the
 * session is handed to CyberoamLiveService, whose status broadcasts are shown while the view
 * exists.
 */
class LoginFragment : BaseFragment() {

    // One repository for the whole view, so each login() posts to the event observed in
    // onViewCreated.
    private lateinit var portalRepository: PortalRepository

    private lateinit var accountRepository: AccountRepository

    private var accounts: List<Account> = emptyList()

    // The account of the last login tap. Its credentials are stored for the service on success.
    private var loginAccount: Account? = null

    // One instance, so observing again in onStart adds nothing.
    private val accountsObserver = Observer<Resource<List<Account>>> {
        showAccounts(it)
    }

    private val connectionStatusReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Read through a value: in a call chain Kotlin takes CyberoamLiveService.Companion for
            // the nested class, not for the Java static field holding its instance.
            val serviceCompanion = CyberoamLiveService.Companion
            showConnectionStatus(serviceCompanion.getConnectionStatus(intent))
        }
    }

    // A running service keeps the username it read when it was created, so a login with another
    // account starts the new session once the stopped service's onDestroy clears the running flag.
    private val serviceStoppedListener = object : SharedPreferences.OnSharedPreferenceChangeListener {
        override fun onSharedPreferenceChanged(preferences: SharedPreferences, key: String?) {
            if (key == getString(R.string.sp_login_service_running) && !preferences.getBoolean(key, false)) {
                preferences.unregisterOnSharedPreferenceChangeListener(this)
                loginAccount?.let { startSession(it) }
            }
        }
    }

    companion object {
        fun newInstance(): LoginFragment = LoginFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_login, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The last status the service stored, until its next broadcast arrives.
        showConnectionStatus(appPreferences.getString(getString(R.string.sp_current_connection_status), null)
                ?: getString(R.string.connection_status_disconnected))
        registerConnectionStatusReceiver()

        portalRepository = configRepository
        portalRepository.loginResult.observe(viewLifecycleOwner, Observer<Resource<LoginResult>> {
            onLoginResult(it)
        })

        accountRepository = repository

        setUpListeners()
    }

    override fun onStart() {
        super.onStart()

        // getAccounts() queries once per call, so the choices are reloaded each time the screen
        // shows again, for example after accounts were added in Accounts.
        accountRepository.accounts.observe(viewLifecycleOwner, accountsObserver)
    }

    override fun onDestroyView() {
        requireContext().unregisterReceiver(connectionStatusReceiver)
        appPreferences.unregisterOnSharedPreferenceChangeListener(serviceStoppedListener)
        super.onDestroyView()
    }

    private fun registerConnectionStatusReceiver() {
        val filter = IntentFilter(getString(R.string.action_connection_status))

        // From API 33 on, a receiver registered at run time must say whether other apps may reach
        // it. The status comes from this app's own service only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireContext().registerReceiver(connectionStatusReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            requireContext().registerReceiver(connectionStatusReceiver, filter)
        }
    }

    private fun setUpListeners() {
        (findCachedView(AppResources.ViewIds.loginButton) as Button)
                .setOnClickListener {
                    val position = (findCachedView(R.id.accountSpinner) as Spinner).selectedItemPosition
                    val account = accounts.getOrNull(position) ?: return@setOnClickListener

                    hideError()
                    loginAccount = account
                    // Enabled again when the result arrives, so one tap makes one request.
                    it.isEnabled = false
                    portalRepository.login(account.username, account.password)
                }

        (findCachedView(AppResources.ViewIds.logoutButton) as Button)
                .setOnClickListener {
                    startLiveService("action_logout")

                    // The service stops without broadcasting, so the stored status is reset here.
                    val disconnected = getString(R.string.connection_status_disconnected)
                    appPreferences.edit()
                            .putString(getString(R.string.sp_current_connection_status), disconnected)
                            .apply()
                    showConnectionStatus(disconnected)
                }
    }

    private fun onLoginResult(resource: Resource<LoginResult>?) {
        findCachedView(AppResources.ViewIds.loginButton).isEnabled = true

        when (resource?.status) {
            Status.SUCCESS -> {
                val account = loginAccount ?: return

                if (appPreferences.getBoolean(getString(R.string.sp_login_service_running), false)) {
                    appPreferences.registerOnSharedPreferenceChangeListener(serviceStoppedListener)
                    requireContext().stopService(Intent(requireContext(), CyberoamLiveService::class.java))
                } else {
                    startSession(account)
                }

                hideError()
                ToastKt.showShortToast(requireContext(), resource.data?.message ?: "Logged in")
            }
            Status.ERROR -> {
                showError(resource.message)
                ToastKt.showShortToast(requireContext(), resource.message)
            }
            else -> {
            }
        }
    }

    private fun startSession(account: Account) {
        // The service reads the credentials when it is created, so they are stored before it
        // starts.
        appPreferences.edit()
                .putString(getString(R.string.sp_username), account.username)
                .putString(getString(R.string.sp_password), account.password)
                .putBoolean(getString(R.string.sp_state_logged_in), true)
                .putBoolean(getString(R.string.sp_login_service_running), true)
                .apply()
        startLiveService("session_maintenance")
    }

    private fun showAccounts(resource: Resource<List<Account>>?) {
        when (resource?.status) {
            Status.SUCCESS -> {
                val accountSpinner = findCachedView(R.id.accountSpinner) as Spinner
                val selectedUsername = accounts.getOrNull(accountSpinner.selectedItemPosition)?.username

                accounts = resource.data ?: emptyList()
                val usernames = accounts.map { it.username }

                val adapter = ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item, usernames)
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                accountSpinner.adapter = adapter
                // A reload keeps the chosen account when it is still saved.
                if (selectedUsername in usernames) {
                    accountSpinner.setSelection(usernames.indexOf(selectedUsername))
                }

                // With no accounts only the message shows; logging out stays possible.
                val choiceVisibility = if (accounts.isEmpty()) View.GONE else View.VISIBLE
                accountSpinner.visibility = choiceVisibility
                findCachedView(AppResources.ViewIds.loginButton).visibility = choiceVisibility
                findCachedView(AppResources.ViewIds.noAccountsLayout).visibility =
                        if (accounts.isEmpty()) View.VISIBLE else View.GONE
            }
            Status.ERROR -> showError(resource.message)
            else -> {
            }
        }
    }

    private fun startLiveService(action: String) {
        val intent = Intent(requireContext(), CyberoamLiveService::class.java)
        intent.action = action
        requireContext().startService(intent)
    }

    private fun showConnectionStatus(status: String) {
        (findCachedView(AppResources.ViewIds.connectionStatusTextView) as TextView).text = status
    }

    private fun showError(message: String) {
        val errorTextView = findCachedView(AppResources.ViewIds.errorTextView) as TextView
        errorTextView.text = message
        errorTextView.visibility = View.VISIBLE
    }

    private fun hideError() {
        findCachedView(AppResources.ViewIds.errorTextView).visibility = View.GONE
    }
}

/*
 * Shows the navigation graph in a fullscreen activity and turns each value posted to the view
 * model's currentFragmnet into a navigation action. While resumed, it holds a dim-screen wake
 * lock, acquired in onResume and released in onPause. A back press goes first to the current
 * BaseFragment, which can consume it.
 */
package com.mivatix.ighkeypad

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.PowerManager
import android.os.PowerManager.WakeLock
import android.view.WindowManager
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.mivatix.ighkeypad.fragments.BaseFragment
import com.mivatix.ighkeypad.viewmodels.MainActivityViewModel

class MainActivity : AppCompatActivity() {

    private val viewModel: MainActivityViewModel by lazy {
        ViewModelProviders.of(this).get(MainActivityViewModel::class.java)
    }

    private var mWakeLock: WakeLock? = null

    private var hostFragment: Fragment? = null
    /**
     * The last action id that was navigated. onCreate seeds it with the operation action, so a
     * first posted value equal to that id does not navigate.
     */
    private var lastNavId = 0

    private val navController: NavController get() = Navigation.findNavController(this, R.id.frag_host)

    override fun onResume() {
        super.onResume()
        viewModel.resetLock()
        val pm = getSystemService(Context.POWER_SERVICE) as PowerManager
        // A new lock is made on every resume, and onPause releases only the one made here.
        mWakeLock = pm.newWakeLock(
            PowerManager.SCREEN_DIM_WAKE_LOCK, "ighkeypad:wakelock"
        )
        mWakeLock!!.acquire()
    }

    override fun onPause() {
        super.onPause()
        mWakeLock?.release()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        setContentView(R.layout.activity_main)

        // The versionName goes to setVersion; if the package lookup fails, no version is set.
        try {
            val pInfo = packageManager.getPackageInfo(packageName, 0)
            viewModel.setVersion(pInfo.versionName)
        } catch (e: PackageManager.NameNotFoundException) {
        }
        lastNavId = R.id.action_global_operationFragment

        hostFragment = supportFragmentManager.findFragmentById(R.id.frag_host)

        subscribe()
    }

    private fun subscribe(){
        viewModel.currentFragmnet.observe(this, Observer {
            navigate(it)
        })
    }

    /**
     * Both overrides end in the String overload, which hands the text to the framework setTitle.
     */
    override fun setTitle(@StringRes titleId: Int) {
        setTitle(getString(titleId))
    }

    override fun setTitle(title: CharSequence) {
        setTitle(title.toString())
    }

    fun setTitle(title: String) {
        super.setTitle(title)
    }

    override fun onBackPressed() {
        // The nav host's primary navigation fragment is the one on screen, and a
        // NullPointerException while reading it is treated as no fragment.
        val currentFragment = try {
            hostFragment
                ?.childFragmentManager
                ?.primaryNavigationFragment as BaseFragment<*>?
        } catch (npe: NullPointerException) {
            null
        }
        // If no fragment is found, or backPressed returns true, the default back handling runs;
        // false means the fragment consumed the press.
        val backHandled = currentFragment?.backPressed() ?: true
        if (backHandled) super.onBackPressed()
    }

    private fun navigate(@IdRes id: Int) {
        // Skips repeats: posting A, A, B navigates to A and then to B.
        if (id != lastNavId) {
            navController.navigate(id)
            lastNavId = id
        }
    }

    fun navigateToOperationView() {
        // postValue can be called off the main thread, and the value reaches navigate through the
        // observer set in subscribe.
        viewModel.currentFragmnet.postValue(R.id.action_global_operationFragment)
    }

}

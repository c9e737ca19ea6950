/*
 * Runs the setup screen, where the user enters a name and a server name, accepts them to reveal
 * the find-servers area, then taps sync to pass both strings to SetupViewModel. onViewCreated
 * wires the listeners and clears the fields, and subscribe binds the screen to SetupViewModel's
 * sync state, permission request, error and status, and to MainActivityViewModel's logged-in
 * details. The sync button serves two roles: once the CLOSE state relabels it, a tap refreshes
 * setup data instead of syncing. The error and status labels exclude each other, so showing one
 * hides the other.
 */
package com.mivatix.ighkeypad.fragments

import android.Manifest
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.mivatix.ighkeypad.R
import com.mivatix.ighkeypad.databinding.FragmentSetupBinding
import com.mivatix.ighkeypad.managers.HomeManager
import com.mivatix.ighkeypad.utils.setVisibilityBool
import com.mivatix.ighkeypad.viewmodels.MainActivityViewModel
import com.mivatix.ighkeypad.viewmodels.SetupViewModel
import com.mivatix.ighkeypad.views.PasswordChangeDialog
import net.yslibrary.android.keyboardvisibilityevent.util.UIUtil

class SetupFragment : BaseFragment<FragmentSetupBinding>() {

    override val title: String = "setup"

    /**
     * Navigates back to the operation view and always returns false.
     */
    override fun backPressed(): Boolean {
        mainActivity.navigateToOperationView()
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        binding.txtName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {}
            override fun beforeTextChanged(s: CharSequence, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(s: CharSequence, p1: Int, p2: Int, p3: Int) {
                binding.btnNameAccept.setVisibilityBool(s.isNotEmpty()) //accept button shows up as soon as there is text entered
            }

        })

        binding.txtServerName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {}
            override fun beforeTextChanged(s: CharSequence, p1: Int, p2: Int, p3: Int) {}

            // Any edit, even one that empties the field, shows the server-name accept button and
            // its parent container. Only the sync button follows the text: it is shown for
            // non-empty text and hidden for empty text.
            override fun onTextChanged(s: CharSequence, p1: Int, p2: Int, p3: Int) {
                binding.btnServerNameAccept.visibility = View.VISIBLE
                binding.parentButton.visibility = View.VISIBLE
                binding.btnSync.setVisibilityBool(s.isNotEmpty())

            }

        })

        // The Done key on either field runs the same accept step. Returning false leaves the
        // action unconsumed, so the editor's default Done handling still runs.
        binding.txtName.setOnEditorActionListener { _, i, _ ->
            if (i == EditorInfo.IME_ACTION_DONE) {
                nameAcceptPressed(); }
            false }

        binding.txtServerName.setOnEditorActionListener { _, i, _ ->
            if (i == EditorInfo.IME_ACTION_DONE) {
                nameAcceptPressed()
            }
            false
        }

        binding.btnNameAccept.setOnClickListener { nameAcceptPressed() }
        binding.btnServerNameAccept.setOnClickListener { nameAcceptPressed() }

        binding.btnSync.setOnClickListener {
            // The button label is the only record of the mode. The CLOSE branch in subscribe sets
            // it to the close string.
            if (binding.btnSync.text.toString() == getString(R.string.close)) { // "close" button
                mainActivityViewModel.refreshSetupData()
            }
            else if (binding.txtName.text.isNullOrEmpty() || binding.txtServerName.text.isNullOrEmpty()) {
                //do nothing because the fields have no text
            }
        else {
                UIUtil.hideKeyboard(mainActivity)
                viewModel.sync(binding.txtName.text.toString(), binding.txtServerName.text.toString())
            }
        }

        //long click syncs and resets the deleted units
        binding.btnSync.setOnLongClickListener {
            // Returning false leaves the long press unconsumed, so the plain tap handler can still
            // run on release.
            if (binding.txtName.text.isNullOrEmpty() || binding.txtServerName.text.isNullOrEmpty()) {
                //do nothing because the fields have no text
                return@setOnLongClickListener false
            }
                if (binding.btnSync.text.toString() != getString(R.string.close)) {
                    UIUtil.hideKeyboard(mainActivity)
                    viewModel.sync(binding.txtName.text.toString(), binding.txtServerName.text.toString())
                    // Only the long press also resets the deleted units on the shared home, right
                    // after sync is called.
                    HomeManager.home.resetDeletedUnits()
                    return@setOnLongClickListener true
                }
            //do nothing while the button shows "close"
            false
        }
        // Setting the text fires the watchers. With "" the sync button is hidden, but the
        // server-name accept button and parent are shown, which is why the next line hides that
        // accept button again.
        binding.txtName.setText("")
        binding.txtServerName.setText("")
        binding.btnServerNameAccept.visibility = View.GONE



        binding.btnLock.setOnClickListener {
            lockClicked()
        }
    }

    private fun lockClicked() {
        PasswordChangeDialog(mainActivity, PasswordChangeDialog.InputListener { newPassword ->
            mainActivityViewModel.changePassword(newPassword)
        }).show()
    }

    /**
     * INVISIBLE hides both accept buttons but keeps their layout space, then the find-servers
     * layout is revealed.
     */
    private fun nameAcceptPressed() {
        binding.btnNameAccept.visibility = View.INVISIBLE
        binding.btnServerNameAccept.visibility = View.INVISIBLE

        binding.layoutFindServers.visibility = View.VISIBLE
        UIUtil.hideKeyboard(mainActivity)
    }

    override val layoutId: Int = R.layout.fragment_setup

    /**
     * Scoped to this fragment, whereas mainActivityViewModel below is scoped to the activity and
     * so is shared with anything else that asks the activity for it.
     */
    val viewModel: SetupViewModel by lazy { ViewModelProviders.of(this).get(SetupViewModel::class.java) }
    private val mainActivityViewModel: MainActivityViewModel by lazy { ViewModelProviders.of(mainActivity).get(MainActivityViewModel::class.java) }

    override fun subscribe() {
        with (viewModel) {
            syncing.observe(this@SetupFragment, Observer {
                // Null emissions are ignored, leaving the loader and button as they were.
                if (it == null) return@Observer
                when (it) {
                    SetupViewModel.SyncStates.LOADING -> {
                        binding.loader.setVisibilityBool(true)
                        binding.btnSync.visibility = View.INVISIBLE
                    }
                    // Relabelling the button switches its tap handler to refresh setup data and
                    // disables the long-press sync.
                    SetupViewModel.SyncStates.CLOSE -> {
                        binding.loader.visibility = View.INVISIBLE

                        binding.btnSync.text = getString(R.string.close)
                        binding.btnSync.setVisibilityBool(true)
                    }
                    SetupViewModel.SyncStates.SYNC_DATA -> {
                        binding.loader.visibility = View.INVISIBLE
                        binding.btnSync.setVisibilityBool(true)
                    }
                }
            })

            requestLocPermission.observe(this@SetupFragment, Observer {
                // Each true emission builds and shows a new dialog. False is ignored.
                if (!it) return@Observer
                val dialog = AlertDialog.Builder(mainActivity)
                        .setTitle(R.string.grantPermission)
                        .setMessage(R.string.grantPermissionMessage)
                        .setPositiveButton(R.string.grant) { _, _ -> ActivityCompat.requestPermissions(mainActivity, arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION), 1) }
                        .setNegativeButton(R.string.cancel, null)
                        .setNeutralButton(R.string.dontAskAgain) { _, _ -> neverAskPermissionAgain() }
                        .create()

                //the "don't ask again" button is shown in red
                dialog.setOnShowListener {
                    // Buttons exist only once the dialog is shown, so the colour is applied in the
                    // show listener rather than right after create().
                    dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(Color.RED)
                }
                dialog.show()
            })

            error.observe(this@SetupFragment, Observer {
                // An empty string hides the error. Either way the status label is hidden, so an
                // error replaces any status.
                if (it.isEmpty())
                    binding.lblError.visibility = View.GONE
                else {
                    binding.lblError.visibility = View.VISIBLE
                    binding.lblError.text = it
                }
                binding.lblStatus.visibility = View.INVISIBLE
            })
            status.observe(this@SetupFragment, Observer {
                if (it.isEmpty()) //clears status
                    binding.lblStatus.visibility = View.INVISIBLE
                else {
                    binding.lblStatus.visibility = View.VISIBLE
                    binding.lblStatus.text = it
                }
                // Any status emission, including an empty one, hides the error label.
                binding.lblError.visibility = View.INVISIBLE
            })
        }

        with (mainActivityViewModel) { //fills the fields with the logged-in details
            loggedInDetails.observe(this@SetupFragment, Observer {
                // The fields are set only when a value differs. Rewriting identical text would
                // still fire the watchers and change button visibility.
                if (it.first != binding.txtName.text.toString() || it.second != binding.txtServerName.text.toString()) {
                    binding.txtName.setText(it.first)
                    binding.txtServerName.setText(it.second)
                }
            })
        }
    }

}

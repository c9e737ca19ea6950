/*
 * Runs the keypad's main operation screen: a grid of rooms and units fed by
 * OperationFragmentViewModel, plus up to four side containers that host UnitFragment instances.
 * subscribe wires LiveData from this fragment's view model and the activity-scoped
 * MainActivityViewModel to the toolbar, the connection banner, the list adapter, the side
 * containers and dialogs. Grid clicks come back through the GPClickListener methods, which pick an
 * action from the index argument. Every change to a side slot ends in updateMainContainers, which
 * recomputes column visibility and backgrounds. The lock and settings menu actions run only after
 * requirePassword succeeds.
 */
package com.mivatix.ighkeypad.fragments

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.mivatix.ighkeypad.KeypadApplication
import com.mivatix.ighkeypad.R
import com.mivatix.ighkeypad.adapters.UnitsListAdapter
import com.mivatix.ighkeypad.databinding.FragmentOperationBinding
import com.mivatix.ighkeypad.fragments.unitfragments.UnitFragment
import com.mivatix.ighkeypad.home.BaseUnit
import com.mivatix.ighkeypad.home.Displayable
import com.mivatix.ighkeypad.home.Room
import com.mivatix.ighkeypad.managers.HomeManager
import com.mivatix.ighkeypad.utils.GPClickListener
import com.mivatix.ighkeypad.utils.GPHelper
import com.mivatix.ighkeypad.utils.isVisible
import com.mivatix.ighkeypad.utils.setVisibilityBool
import com.mivatix.ighkeypad.viewmodels.MainActivityViewModel
import com.mivatix.ighkeypad.viewmodels.OperationFragmentViewModel
import com.mivatix.ighkeypad.views.IconChangeDialog
import com.mivatix.ighkeypad.views.TextInputDialog

class OperationFragment : BaseFragment<FragmentOperationBinding>(), GPClickListener<Displayable> {
    /**
     * Scoped to this fragment; lazy, so it is first created when subscribe or a view callback
     * touches it, after the fragment is attached.
     */
    internal val viewModel: OperationFragmentViewModel by lazy {
        ViewModelProviders.of(this).get(OperationFragmentViewModel::class.java)
    }

    /**
     * Scoped to mainActivity, so the password, version and lock state are shared with the activity
     * rather than owned by this fragment.
     */
    internal val mainActivityViewModel: MainActivityViewModel by lazy {
        ViewModelProviders.of(mainActivity).get(MainActivityViewModel::class.java)
    }

    private val adapter: UnitsListAdapter by lazy {
        UnitsListAdapter(this)
    }

    /**
     * Kept in sync by the password observer; an empty value makes requirePassword run its action
     * without asking.
     */
    private var currentPassword = ""

    override fun subscribe() {
        mainActivityViewModel.password.observe(this, Observer {
            currentPassword = it
        })
        mainActivityViewModel.version.observe(this, Observer {
            binding.topLayout.toolbar.title = it
        })
        viewModel.getToolbarShown().observe(this, Observer {
            if (it) {
                binding.topLayout.toolbarParent.expand()
            } else {
                binding.topLayout.toolbarParent.collapse()
            }
        })
        viewModel.connectionState.observe(this, Observer {
            if (it == OperationFragmentViewModel.ConnectionState.CONNECTED) {
                binding.topLayout.connectingParent.collapse()
            } else {
                binding.topLayout.connectingParent.expand()
            }

            binding.topLayout.connectingToolbar.title = if (it == OperationFragmentViewModel.ConnectionState.CONNECTING) {
                getString(R.string.connecting)
            } else {
                getString(R.string.notConnected)
            }
        })
        // A null pin ends pin mode and hides empty slots; a non-null pin shows all four slots and
        // both columns with a square border, so even empty slots can take the click that passes
        // currentPin to sideClicked.
        viewModel.getPinMode().observe(this) {
            currentPin = it
            if (it == null) {
                hideIfNeeded()
                return@observe
            }
            containers.forEach {
                it?.visibility = View.VISIBLE
            }
            binding.leftLayout.visibility = View.VISIBLE
            binding.rightLayout?.visibility = View.VISIBLE
            containers.forEach { v ->
                v?.setBackgroundResource(R.drawable.square_border)
            }
        }
        viewModel.getLoading().observe(this) {
            binding.loader.setVisibilityBool(it)
        }
        viewModel.refreshList.observe(this) {
            adapter.notifyDataSetChanged()
        }
        viewModel.changeObserver.observe(this, Observer {
            adapter.notifyItemChanged(it)
        })
        // Submits a new ArrayList copy on every emission, so the adapter never holds the view
        // model's own list instance.
        viewModel.getUnits().observe(this, Observer {
            adapter.submitList(ArrayList(it))
        })
        // Each side slot has its own LiveData; the index here matches the order of containers (0
        // right1, 1 right2, 2 left1, 3 left2).
        viewModel.getSideFragments().forEachIndexed { index, mutableLiveData ->
            mutableLiveData.observe(this, Observer {
                loadSideFragment(index, it)
            })
        }
        // A null emission means no dialog is pending; empty slots are hidden only outside pin
        // mode, because pin mode keeps every slot shown.
        viewModel.dialog.observe(this) {
            if (it != null) {
                it.setShowsDialog(true)
                it.show(mainActivity.supportFragmentManager, "dialog")
            } else if (currentPin == null) {
                hideIfNeeded()
            }
        }
        mainActivityViewModel.getLocked.observe(this) {
            adapter.locked = it
        }
    }

    /**
     * Hides only the slots that have no fragment in the activity's fragment manager, then
     * recomputes the columns from the new slot visibility.
     */
    private fun hideIfNeeded() {
        containers.forEach {
            if (it != null && mainActivity.supportFragmentManager.findFragmentById(it.id) == null) {
                it.visibility = View.INVISIBLE
            }
        }
        updateMainContainers()
    }

    /**
     * Compares the trimmed input with the stored password; on a mismatch only an alert is shown
     * and onSuccess never runs, so the user must start the action again.
     */
    fun requirePassword(onSuccess: () -> Unit) {
        if (currentPassword == "") {
            onSuccess()
        } else {
            TextInputDialog(mainActivity, object : TextInputDialog.InputListener {
                override fun okClicked(input: String) {
                    if (input.trim() == currentPassword) {
                        onSuccess()
                    } else {
                        AlertDialog.Builder(mainActivity)
                            .setTitle(R.string.passwordRequired)
                            .setMessage(R.string.wrongPassword)
                            .setPositiveButton(R.string.ok, null)
                            .show()
                    }
                }
            }).show()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.topLayout.toolbar.setTitleTextColor(Color.WHITE)
        binding.topLayout.connectingToolbar.setTitleTextColor(Color.WHITE)
        // Swipe directions are 0, so onSwiped is never triggered; the drag directions given here
        // are replaced by getDragDirs below.
        val itemTouchHelperCallback =
            object : ItemTouchHelper.SimpleCallback(ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0) {

                @SuppressLint("CheckResult")
                override fun onMove(
                    recyclerView: RecyclerView,
                    viewHolder: RecyclerView.ViewHolder,
                    target: RecyclerView.ViewHolder
                ): Boolean {

                    // onMove fires at each step of a drag, so a long drag becomes a series of
                    // swaps in the view model; returning true tells ItemTouchHelper the move was
                    // accepted.
                    val fromPosition = viewHolder.adapterPosition
                    val toPosition = target.adapterPosition

                    if (fromPosition == toPosition) {
                        return true
                    }

                    viewModel.swapUnits(fromPosition, toPosition)

                    return true
                }

                override fun getDragDirs(
                    recyclerView: RecyclerView,
                    viewHolder: RecyclerView.ViewHolder
                ): Int {
                    // While locked, 0 drag directions disables reordering entirely.
                    return if (adapter.locked) {
                        0
                    } else {
                        ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
                    }
                }

                override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
            }
        val itemTouchHelper = ItemTouchHelper(itemTouchHelperCallback)
        itemTouchHelper.attachToRecyclerView(binding.mainGrid)
        // Persist the new order once a drag gesture ends
        binding.mainGrid.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                viewModel.saveIfNeeded()
            }
            // Returning false leaves the event to the RecyclerView and ItemTouchHelper, so
            // scrolling and dragging still work.
            false
        }

        // The span count comes from an integer resource, so the column count can differ between
        // resource configurations.
        GPHelper.fixRecyclerView(
            GridLayoutManager(
                mainActivity,
                KeypadApplication.instance.resources.getInteger(R.integer.span_count)
            ), binding.mainGrid, adapter
        )

        viewModel.requestSideUpdate()

        binding.topLayout.toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.menu_lock -> {
                    requirePassword {
                        mainActivityViewModel.flipLocked()
                        viewModel.hideToolbar()
                    }
                }
                R.id.menu_collapse -> {
                    viewModel.hideToolbar()
                }
                R.id.menu_settings -> {
                    requirePassword {
                        mainActivityViewModel.goToSetup()
                    }
                }
            }
            // Returns false for every item, including the handled ones.
            false
        }

        // Each slot reports its index and the current pin, which is null outside pin mode.
        containers.forEachIndexed { i, v ->
            v?.let {
                it.setOnClickListener {
                    viewModel.sideClicked(i, currentPin)
                }
            }
        }
    }

    /**
     * The order is relied on by index in updateMainContainers and loadSideFragment: 0 and 1 are
     * the right column, 2 and 3 the left. Entries are nullable because binding exposes them as
     * nullable.
     */
    private val containers: Array<View?> by lazy {
        arrayOf(
            binding.right1,
            binding.right2,
            binding.left1,
            binding.left2
        )
    }

    /**
     * A column becomes GONE only when both of its slots exist and are INVISIBLE; for example,
     * right1 INVISIBLE and right2 VISIBLE keeps the right column visible. When both slots are
     * visible, the column carries the rounded background and the slots have none; otherwise each
     * slot gets its own rounded background.
     */
    private fun updateMainContainers() {
        val right1 = containers[0]
        val right2 = containers[1]
        if ((right1 != null && right1.visibility == View.INVISIBLE) && (right2 != null && right2.visibility == View.INVISIBLE)) {
            binding.rightLayout?.visibility = View.GONE
        } else {
            binding.rightLayout?.visibility = View.VISIBLE
        }
        val left1 = containers[2]
        val left2 = containers[3]
        if ((left1 != null && left1.visibility == View.INVISIBLE) && (left2 != null && left2.visibility == View.INVISIBLE)) {
            binding.leftLayout.visibility = View.GONE
        } else {
            binding.leftLayout.visibility = View.VISIBLE
        }
        if ((containers[0]?.isVisible == true) && (containers[1]?.isVisible == true)) {
            binding.rightLayout?.setBackgroundResource(R.drawable.rounded_corners)
            containers[0]?.background = null
            containers[1]?.background = null
        } else {
            binding.rightLayout?.background = null
            containers[0]?.setBackgroundResource(R.drawable.rounded_corners)
            containers[1]?.setBackgroundResource(R.drawable.rounded_corners)
        }
        if ((containers[2]?.isVisible == true) && (containers[3]?.isVisible == true)) {
            binding.leftLayout.setBackgroundResource(R.drawable.rounded_corners)
            containers[2]?.background = null
            containers[3]?.background = null
        } else {
            binding.leftLayout.background = null
            containers[2]?.setBackgroundResource(R.drawable.rounded_corners)
            containers[3]?.setBackgroundResource(R.drawable.rounded_corners)
        }
    }

    /**
     * A null fragment hides the slot and removes whatever fragment occupies its container id.
     * Otherwise sideIndex is set before the replace, so the fragment knows its slot. The
     * activity's fragment manager is used here and in hideIfNeeded, so both look up the same
     * fragments.
     */
    private fun loadSideFragment(index: Int, unitFragment: UnitFragment<*, *, *>?) {
        containers[index]?.let {
            if (unitFragment == null) {
                it.visibility = View.INVISIBLE
                val fragment = mainActivity.supportFragmentManager.findFragmentById(it.id)
                if (fragment != null) {
                    val transaction = mainActivity.supportFragmentManager.beginTransaction()
                    transaction.remove(fragment)
                    transaction.commit()
                }
            } else {
                val transaction = mainActivity.supportFragmentManager.beginTransaction()
                unitFragment.sideIndex = index
                transaction.replace(it.id, unitFragment)
                transaction.commit()
                it.visibility = View.VISIBLE
            }
            updateMainContainers()
        }
    }

    /**
     * Null outside pin mode; read by the dialog observer and the slot click listeners.
     */
    private var currentPin: String? = null

    override fun backPressed(): Boolean {
        return viewModel.backClicked()
    }

    /**
     * Toggles fav and updates the HomeManager favorites, persists the JSON, then refreshes the
     * list and rebinds this item with payload 1.
     */
    override fun flipFavorite(data: Displayable, index: Int) {
        data.fav = if (data.fav) {
            HomeManager.removeFavorite(data)
            false
        } else {
            HomeManager.addFavorite(data)
            true
        }

        HomeManager.saveCurrentJson()

        viewModel.resubmitList(data)
        adapter.notifyItemChanged(index, 1)
    }

    /**
     * Here index selects an action rather than a list position: 2 asks to confirm deletion, 3
     * opens the icon picker, 1 is ignored while unlocked, and for units 0 while locked is a normal
     * click while any other value is treated as a long click.
     */
    override fun clicked(data: Displayable, index: Int) {
        if (!adapter.locked && index == 1) return

        if (index == 2) {
            val dialog = AlertDialog.Builder(mainActivity)
                .setTitle(R.string.deleteTitle)
                .setMessage(R.string.deleteMessage)
                .setPositiveButton(R.string.delete) { _, _ ->
                    viewModel.unitDeleteClicked(data)
                }
                .setNeutralButton(R.string.cancel, null)
                .create()
            dialog.setOnShowListener {
                // The dialog's buttons exist only once it is shown, so the red delete colour is
                // applied in the show listener.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.RED)
            }
            dialog.show()
            return
        }


        if(index == 3){
            // Room pics are shifted by one against the dialog's indices. For example, a room with
            // pic 5 preselects 4, and picking 4 sends changeIcon(data, 5). For units the offset is
            // 0 and values pass through unchanged. Other Displayable types return without a
            // dialog.
            var offset = 0
            val currentIcon: Int = when(data){
                is Room -> {
                    offset = 1
                    data.pic
                }
                is BaseUnit -> {
                    data.iconNum
                }
                else -> return
            }

            IconChangeDialog(mainActivity, object : GPClickListener<Any>{
                override fun clicked(d: Any, index: Int) {
                    viewModel.changeIcon(data, index + offset)
                }

                override fun flipFavorite(data: Any, index: Int) {

                }
            }, currentIcon - offset, 1 - offset).show()
            return
        }

        // Reached only for indices 0 and 1, since 2 and 3 return earlier; selecting a room takes
        // no further action here.
        if (data is Room) {
            viewModel.setSelectedRoom(data)
            return
        }

        if (data is BaseUnit) {
            if (index == 0 && adapter.locked) {
                viewModel.unitClicked(data)
            } else {
                viewModel.unitLongClicked(data)
            }
        }
    }

    override val layoutId: Int = R.layout.fragment_operation

    /**
     * Forwards the lifecycle to the view model so it can start work while the screen is visible.
     */
    override fun onResume() {
        super.onResume()
        viewModel.onResume()
    }

    /**
     * Pairs with onResume so the view model can stop that work while the screen is paused.
     */
    override fun onPause() {
        super.onPause()
        viewModel.onPause()
    }

    override val title: String = ""
}

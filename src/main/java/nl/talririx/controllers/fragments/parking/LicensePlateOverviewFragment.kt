/*
 * Shows the customer's license plates, fetched from the parking API, as a selectable list, and
 * keeps one of them as the active plate stored through LicensePlates. Tapping an unselected item
 * moves the selection to it and saves it. Deleting asks for confirmation, removes the item at once
 * and then calls the API, and it puts the item and the stored plate back if the delete fails. The
 * companion functions switch between the instructions view and the list header and update the
 * activity's edit navigation, and the add button opens the add screen with fromSettings as its
 * pending flag.
 */
package nl.talririx.controllers.fragments.parking

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import be.landeto.touringmobilis.R
import nl.talririx.ViewIds
import nl.talririx.adapter.items.Countable
import nl.talririx.widget.item.ItemChangeListener
import nl.talririx.widget.click.ItemClickListener
import nl.talririx.controllers.activities.parking.Parking4411Activity
import nl.talririx.controllers.list.ItemListAdapter
import nl.talririx.controllers.dialogs.confirmation.ConfirmationDialog
import nl.talririx.controllers.dialogs.parking.ParkingErrorDialog
import nl.talririx.controllers.fragments.base.BaseFragment
import nl.talririx.models.list.parking.ParkingLicensePlateSelectionListItem as ParkingLicensePlateListItem
import nl.talririx.models.types.ApiResponseCode
import nl.talririx.services.parking.Parking4411Api
import nl.talririx.licenseplate.LicensePlates
import nl.talririx.views.ParkingLicensePlateInstructions
import nl.talririx.views.settings.SettingsHeaderLayout

/**
 * Fragment which handles licenseplates
 */
class LicensePlateOverviewFragment : BaseFragment() {

    /**
     * Shared by the click binder set in init and the change helper set in onViewCreated; its items
     * are changed in place and then redrawn with notifyDataSetChanged.
     */
    @JvmField val adapter = ItemListAdapter()
    /**
     * While this is true, taps on list items do not change the selection.
     */
    @JvmField var deleting = false
    /**
     * When true, picking a plate pops this screen, and the add screen is told to pop it as well
     * after a successful add.
     */
    var fromSettings = false

    init {
        // Set in init, before any view exists; the listener reads the adapter, context and
        // activity only when an item is clicked.
        adapter.setBinder(object : ItemClickListener<Countable> {
            override fun onListItemClicked(item: Countable?) {
                // Cast to real item
                (item as? ParkingLicensePlateListItem)?.run {
                    // If not already selected and the user is not deleting an item ; mark as selected
                    if (!selected && !deleting) {
                        // Search currently selected item and unselect it
                        (adapter.items as? MutableList<*>)?.let { items ->
                            for (it in items) {
                                it as ParkingLicensePlateListItem
                                if (it.selected) {
                                    it.selected = false
                                    break
                                }
                            }
                        }

                        // Update model
                        selected = true
                        // context is null once the fragment is detached, and then the selection
                        // changes only in memory and is not saved.
                        context?.run {
                            LicensePlates.saveLicensePlate(this, licensePlate.number)
                        }

                        // And update UI
                        adapter.notifyDataSetChanged()

                        // If we came from settings
                        if (fromSettings) {
                            activity?.supportFragmentManager?.popBackStack()
                        }
                    }
                }
            }
        })
        adapter.setHighlight(true)
    }

    override fun getTitle(): String = getString(R.string.add_license_plate_action)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_parking_license_plate_overview, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view!!.findViewById<RecyclerView>(ViewIds.licensePlateRecyclerView)!!.also {
            it.layoutManager = LinearLayoutManager(view.context)
            it.adapter = adapter
            it.overScrollMode = View.OVER_SCROLL_NEVER
            // With no item animator, notifyDataSetChanged redraws the list without change
            // animations.
            it.itemAnimator = null
        }

        view.context.also { context ->
            adapter.setHelper(object : ItemChangeListener<Countable> {
                // Every change reported here is treated as a delete request, and the selected
                // argument is ignored.
                override fun onItemChanged(item: Countable?, selected: Boolean?) {
                    (item as? ParkingLicensePlateListItem)?.run {

                        val title = getString(R.string.are_you_sure_common)
                        val message = getString(R.string.delete_license_plate_description, LicensePlates.formatLicensePlate(licensePlate.number))
                        val confirm = getString(R.string.delete_license_plate_confirm)
                        val cancel = getString(R.string.cancel)
                        ConfirmationDialog(context, title, message, true, confirm, cancel, { dialog ->
                            // Dismiss dialog
                            dialog.cancel()

                            // Deleting the selected license plate?
                            val isSelected = LicensePlates.loadLicensePlate(context) == licensePlate.number

                            // Remove item from the list and unselect it if it was selected
                            adapter.items.remove(item)
                            // Rules for the stored plate after a removal: an empty list clears it
                            // and shows the instructions, and a single remaining plate is selected
                            // and stored. Otherwise the store is cleared only if the deleted plate
                            // was the stored one. For example, with three plates where the second
                            // is stored, deleting it leaves two unselected items and no stored
                            // plate.
                            if (adapter.items.size == 0) {
                                showInstructions(this@LicensePlateOverviewFragment)
                                LicensePlates.saveLicensePlate(context, null)
                            } else if (adapter.items.size == 1) {
                                markFirstAsSelected(context, adapter.items as ArrayList<ParkingLicensePlateListItem>)
                            } else if (isSelected) {
                                LicensePlates.saveLicensePlate(context, null)
                            }

                            // Update the list
                            adapter.notifyDataSetChanged()

                            // And delete the plate
                            deleteLicensePlate(this@LicensePlateOverviewFragment, context, this, isSelected)
                        }).show()
                    }
                }
            })
        }.also { context ->

            // Load all plates for given user
            Parking4411Api.getLicensePlatesForCustomer(context) { result ->

                // Only if fragment is still added
                if (isAdded) {
                    // Check response status
                    if (result.responseStatus == ApiResponseCode.OK) {
                        if (result.content.isNotEmpty()) {
                            // OK there are plates; let's show them
                            showLicensePlateList(this)

                            // Build plate item list
                            val items = ArrayList<ParkingLicensePlateListItem>()
                            result.content.forEach {
                                items.add(ParkingLicensePlateListItem(it))
                            }

                            // Look if we have an active plate; and mark it as selected
                            val activePlate = LicensePlates.loadLicensePlate(context)
                            // If the stored plate is among the fetched ones, it is selected.
                            // Otherwise the first plate is selected and saved, which replaces a
                            // stored value that is out of date.
                            items.firstOrNull { it.licensePlate.number == activePlate }?.run {
                                selected = true
                            } ?: markFirstAsSelected(context, items)

                            // Update adapter
                            adapter.replaceItems(items)

                        } else {
                            // No plates found; show instructions
                            showInstructions(this)
                        }
                    } else {
                        // Error; show instructions too
                        showInstructions(this)

                        // And show error to user
                        val dialog = ParkingErrorDialog(context, R.string.unfortunately_common, R.string.parking_4411_error_license_plates, false, null) { dialog ->
                            dialog.cancel()
                            (activity as? Parking4411Activity)?.run {
                                supportFragmentManager?.popBackStack()
                            }
                        }
                        dialog.show()
                    }

                    // Show plate list
                    view!!.findViewById<RelativeLayout>(ViewIds.licensePlateOverviewLayout)!!.also {
                        it.visibility = View.VISIBLE
                    }

                    // Hide loader
                    view!!.findViewById<LinearLayout>(ViewIds.loaderLayout)!!.also {
                        it.visibility = View.GONE
                    }

                }

            }

            view!!.findViewById<TextView>(ViewIds.addLicensePlateBtn)!!.also {
                it.setOnClickListener {
                    AddLicensePlateFragment().also {
                        // Tell the add screen whether to pop this screen too
                        it.pending = fromSettings
                        replaceFragment(it, true, false, false)
                    }
                }
            }

        }
    }

    companion object {

        /**
         * Does nothing on an empty list. Otherwise it marks the first item and saves it as the
         * stored plate, without notifying the adapter, so callers redraw the list afterwards.
         */
        fun markFirstAsSelected(context: Context, items: ArrayList<ParkingLicensePlateListItem>) {
            items.firstOrNull()?.run {
                selected = true
                LicensePlates.saveLicensePlate(context, licensePlate.number)
            }
        }

        /**
         * On success nothing more happens, since the list was already updated. On failure the
         * stored plate is restored if it was the deleted one, and if the fragment is still added
         * the item is appended at the end of the list, so its position can differ from where it
         * was.
         */
        fun deleteLicensePlate(fragment: LicensePlateOverviewFragment, context: Context, item: ParkingLicensePlateListItem, deletingSelected: Boolean) {
            Parking4411Api.deleteLicensePlateForCustomer(context, item.licensePlate.number) { result ->
                if (!result) {
                    if (deletingSelected) {
                        LicensePlates.saveLicensePlate(context, item.licensePlate.number)
                    }
                    if (fragment.isAdded) {
                        fragment.adapter.items.toMutableList().also {
                            it.add(item)
                            fragment.adapter.replaceItems(it)
                            // A size of one means the list was empty before the restore, so the
                            // instructions are swapped back for the list.
                            if (fragment.adapter.items.size == 1) {
                                showLicensePlateList(fragment)
                            }
                            fragment.adapter.notifyDataSetChanged()
                            val dialog = ParkingErrorDialog(context, R.string.unfortunately_common, R.string.parking_4411_error_remove_licenseplate, false, null, null)
                            dialog.show()
                        }
                    }
                }
            }
        }

        /**
         * Empty state: shows the instructions and the add button, hides the header, and calls
         * updateEditNav(true) when the host is a Parking4411Activity.
         */
        fun showInstructions(fragment: LicensePlateOverviewFragment) {
            fragment.view!!.findViewById<ParkingLicensePlateInstructions>(ViewIds.licensePlateInstructionsView)!!.also {
                it.visibility = View.VISIBLE
            }
            fragment.view!!.findViewById<SettingsHeaderLayout>(ViewIds.licensePlateHeader)!!.also {
                it.visibility = View.GONE
            }
            fragment.view!!.findViewById<TextView>(ViewIds.addLicensePlateBtn)!!.also {
                it.visibility = View.VISIBLE
            }
            (fragment.activity as? Parking4411Activity)?.run {
                updateEditNav(true)
            }
        }

        /**
         * The counterpart of showInstructions; it leaves the add button's visibility as it is.
         */
        fun showLicensePlateList(fragment: LicensePlateOverviewFragment) {
            fragment.view!!.findViewById<ParkingLicensePlateInstructions>(ViewIds.licensePlateInstructionsView)!!.also {
                it.visibility = View.GONE
            }
            fragment.view!!.findViewById<SettingsHeaderLayout>(ViewIds.licensePlateHeader)!!.also {
                it.visibility = View.VISIBLE
            }
            (fragment.activity as? Parking4411Activity)?.run {
                Parking4411Activity.refreshEditNav(this)
            }
        }

    }

}

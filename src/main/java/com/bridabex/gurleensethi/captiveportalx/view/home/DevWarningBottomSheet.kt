/*
 * Shows a bottom sheet dialog that opens fully expanded and is closed by its single OK button. A
 * caller may register a callback with setOkListener, which runs just before the sheet is
 * dismissed.
 */
package com.bridabex.gurleensethi.captiveportalx.view.home

import android.os.Bundle
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.CoordinatorLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.bridabex.gurleensethi.captiveportalx.AppResources
import com.bridabex.gurleensethi.captiveportalx.BaseBottomSheetFragment
import com.bridabex.gurleensethi.captiveportalx.R

class DevWarningBottomSheet : BaseBottomSheetFragment() {

    private var okListener: (() -> Unit)? = null

    companion object {
        fun newInstance(): DevWarningBottomSheet = DevWarningBottomSheet()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The listener is set before the view exists. It fires only once the dialog is shown, when
        // the sheet container is laid out and its behavior can be expanded.
        dialog.setOnShowListener {
            expandSheet()
        }

        return inflater.inflate(R.layout.dialog_bottom_sheet_dev_warning, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setUpOkButton()
    }

    private fun expandSheet() {
        // The inflated view sits inside the dialog's sheet container, whose CoordinatorLayout
        // params carry the behavior. Any other kind of behavior is left as it is.
        val bottomSheet = view?.parent as View
        val params = bottomSheet.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = params.behavior

        if (behavior is BottomSheetBehavior<*>) {
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    private fun setUpOkButton() {
        requireView().findViewById<Button>(AppResources.ViewIds.okButton)
                .setOnClickListener {
                    // The callback runs before dismissal; with no listener set, a tap only
                    // dismisses the sheet.
                    okListener?.invoke()
                    dismiss()
                }
    }

    fun setOkListener(listener: () -> Unit) {
        this.okListener = listener
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

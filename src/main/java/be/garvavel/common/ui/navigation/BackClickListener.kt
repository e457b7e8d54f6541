/*
 * Handles a click by navigating up one destination in the navigation graph hosted by the
 * activity's nav_host_fragment.
 */
package be.garvavel.common.ui.navigation

import android.app.Activity
import android.content.Context
import android.view.View

import be.cheriefm.app.R

import androidx.navigation.Navigation

class BackClickListener(private val context: Context): View.OnClickListener {
    override fun onClick(view: View) {
        // The context must be an Activity; any other Context makes this cast throw.
        val navController = Navigation.findNavController((context as Activity), R.id.nav_host_fragment)
        navController.navigateUp()
    }
}

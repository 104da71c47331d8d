/*
 * Stand-in for the findNavController extension of navigation-fragment-ktx 2.7.x, which no registry
 * here serves: it hands on to NavHostFragment.findNavController of the served navigation-fragment.
 */
package androidx.navigation.fragment

import androidx.fragment.app.Fragment
import androidx.navigation.NavController

fun Fragment.findNavController(): NavController = NavHostFragment.findNavController(this)

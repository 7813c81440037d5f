package nl.talririx.controllers.fragments.base

import android.support.v4.app.Fragment

/**
 * Kotlin form of BaseFragment.replaceFragment: shows [fragment] in the container, on the back stack
 * unless [addToBackStack] is false. The slide animations are always set by replaceFragment, so
 * [setAddAnimation] changes nothing.
 */
fun BaseFragment.replaceFragment(fragment: Fragment, addToBackStack: Boolean = true, setAddAnimation: Boolean = false) =
        replaceFragment(fragment, addToBackStack, false, false)

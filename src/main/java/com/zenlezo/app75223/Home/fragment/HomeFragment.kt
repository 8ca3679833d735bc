package com.zenlezo.app75223.Home.fragment

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.zenlezo.app75223.R

/**
 * The home dashboard: a pull-to-refresh list in HomeActivity's homeContainer.
 */
class HomeFragment : Fragment(R.layout.fragment_home) {
    lateinit var swipRefreshLay: SwipeRefreshLayout

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        swipRefreshLay = view.findViewById(R.id.swipRefreshLay)
    }

    fun disableShimmer() {
    }

    fun setRecyclerAdapter() {
    }

    companion object {
        var clickInProgress: Boolean = false

        fun newInstance(): Fragment {
            return HomeFragment()
        }
    }
}

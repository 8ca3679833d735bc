/*
 * Reads every dashboard row from Room on a worker thread and waits for that thread. It then shows
 * the chosen entries in a vertical RecyclerView.
 */
package com.zenlezo.app75223.NewScreens.Fragments

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenlezo.app75223.ModelClasses.products.Product
import com.zenlezo.app75223.R
import com.zenlezo.app75223.RoomDatabase.AppDataBase
import com.zenlezo.app75223.dummyDashboard.SectionListDataAdapter_BottomMenu_list

/**
 * The pages tab: the dashboard's "new_pages" item from Room, listed like AllPagesActivity does.
 */
class AllPagesFragment : Fragment(R.layout.fragment_all_pages) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        var list = ArrayList<Product>()
        // Room rejects queries on the main thread by default, so the read runs on its own thread.
        val thread = Thread {
            for (item in AppDataBase.getAppDatabase(requireContext()).dashboardItemsDao().getDashboardArrayList()) {
                // If more than one row is named "new_pages", the last one wins. A row whose value
                // is null keeps the list found so far.
                if (item.name == "new_pages") list = item.value ?: list
            }
        }
        thread.start()
        // join blocks the UI thread until the query ends, so list is complete before the adapter
        // is built.
        thread.join()
        val recycler = view.findViewById<RecyclerView>(R.id.allPagesRecycler)
        recycler.layoutManager = LinearLayoutManager(context)
        // If no row matches, the adapter gets an empty list and shows nothing.
        recycler.adapter = SectionListDataAdapter_BottomMenu_list(requireContext(), list)
    }
}

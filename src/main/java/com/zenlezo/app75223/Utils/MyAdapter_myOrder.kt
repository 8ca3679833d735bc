/*
 * Binds a fixed list of orders to my_order_item rows, one row per order in list order, formatting
 * each field for display.
 */
package com.zenlezo.app75223.Utils

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenlezo.app75223.ModelClasses.MyOrder
import com.zenlezo.app75223.R

class MyAdapter_myOrder(private val orders: List<MyOrder>) : RecyclerView.Adapter<MyAdapter_myOrder.OrderHolder>() {

    class OrderHolder(view: View) : RecyclerView.ViewHolder(view) {
        val number: TextView = view.findViewById(R.id.orderNumber)
        val date: TextView = view.findViewById(R.id.orderDate)
        val status: TextView = view.findViewById(R.id.orderStatus)
        val total: TextView = view.findViewById(R.id.orderTotal)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        OrderHolder(LayoutInflater.from(parent.context).inflate(R.layout.my_order_item, parent, false))

    override fun getItemCount() = orders.size

    override fun onBindViewHolder(holder: OrderHolder, position: Int) {
        val order = orders[position]
        holder.number.text = "#" + order.number
        // Replacing the T turns a yyyy-MM-ddTHH:mm:ss timestamp into the yyyy-MM-dd HH:mm:ss form
        // ChangeDateToString parses; any other shape is shown unchanged.
        holder.date.text = Helper.ChangeDateToString(order.date_created.replace("T", " "))
        // Capitalises only the first letter: "on-hold" shows as "On-hold".
        holder.status.text = order.status.replaceFirstChar { it.uppercase() }
        // Amount and currency as given: "12.50" and "EUR" give "12.50 EUR".
        holder.total.text = order.total + " " + order.currency
    }
}

/*
 * Shows a fixed list of DemoLeaderboardReport rows in a RecyclerView. Each row is inflated from
 * list_item_demo_leaderboard, then filled with a numbered name, a demo count and a division label.
 * The list is set at construction and not changed afterwards, so the item count stays the same.
 */
package com.melsalia.leadapphge.adapter

import android.os.Build
import android.text.Html
import android.text.Spanned
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.melsalia.leadapphge.R
import com.melsalia.leadapphge.adapter.viewholder.DemoLeaderboardViewHolder
import com.melsalia.leadapphge.model.DemoLeaderboardReport

class DemoLeaderboardAdapter(private val list: List<DemoLeaderboardReport> = emptyList()) :
    RecyclerView.Adapter<DemoLeaderboardViewHolder?>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DemoLeaderboardViewHolder {
        return DemoLeaderboardViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_demo_leaderboard, parent, false)
        )
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: DemoLeaderboardViewHolder, position: Int) {
        // Adapter positions start at zero, so one is added to make the displayed numbering start
        // at 1.
        bindItem(holder, list[position], position + 1)
    }

    private fun bindItem(holder: DemoLeaderboardViewHolder, item: DemoLeaderboardReport, slNo: Int) {

        // The eleventh row (position 10) shows an asterisk instead of its number, e.g. "* Name",
        // while other rows show e.g. "3. Name".
        if (slNo == 11) {
            holder.name.text = ("* ${item.name}")
        } else {
            holder.name.text = ("$slNo. ${item.name}")
        }
        holder.demo.text = item.demos.toString()
        holder.office.text = item.division_label
    }

    private fun userName(name: String): Spanned {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            Html.fromHtml(
                "$name<font color=#FF133F> *</font>",
                Html.FROM_HTML_MODE_COMPACT
            )
        else
            Html.fromHtml("$name<font color=#FF133F> *</font>")
    }
}

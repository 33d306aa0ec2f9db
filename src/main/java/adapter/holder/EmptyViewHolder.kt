/*
 * ViewHolder type whose only constructor is protected and takes no arguments.
 */
package adapter.holder

import androidx.recyclerview.widget.RecyclerView

class EmptyViewHolder protected constructor() : RecyclerView.ViewHolder(null!!)

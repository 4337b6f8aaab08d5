/*
 * Callback that receives the position of a clicked list item.
 */
package com.mivorio.dev680484.app817127;

public interface ItemClickListener {
    void onItemClick(int position);
}

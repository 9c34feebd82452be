/*
 * Callback pair whose methods both receive an int position, one for a click and one for a long
 * click.
 */
package com.synelin.nda.listener;

public interface RecycleViewItemClickListener {
    void onClick(int position);
    void onLongClick(int position);
}

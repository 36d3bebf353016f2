package com.bigkoo.convenientbanner.listener;

/**
 * Stand-in for ConvenientBanner's OnItemClickListener (the library is not served):
 * onItemClick(position) on a page tap.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}

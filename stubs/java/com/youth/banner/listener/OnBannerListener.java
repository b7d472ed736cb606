/* Stand-in for Banner 1.4.10 (com.youth.banner:banner, not served here): only the members this app calls. */
package com.youth.banner.listener;

public interface OnBannerListener {
    /** position is the 0-based index of the tapped image in the list given to setImages. */
    void OnBannerClick(int position);
}

/* Stand-in for Android-PickerView 4.1.9 (not served here): only the members this app calls. */
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Called when the user confirms the picker with the index chosen in each level. */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}

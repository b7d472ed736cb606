/* Stand-in for Android-PickerView 4.1.9 / wheelview 4.1.0 (not served here): only the members this app calls. */
package com.contrarywind.interfaces;

/** An item that gives its own text in an OptionsPickerView wheel. */
public interface IPickerViewData {
    String getPickerViewText();
}

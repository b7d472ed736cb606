/*
 * Declares an empty class with no fields, no methods and no supertype beyond Object.
 */
package com.evnorix.daihuobao.ui.adapter;

public class MyFragmentPagerAdapter {
}

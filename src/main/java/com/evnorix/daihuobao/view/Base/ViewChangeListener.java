/*
 * Callback contract for list-style views: reports a changed first visible image and item clicks by
 * position.
 */
package com.evnorix.daihuobao.view.Base;

import android.view.View;

/**
 * 事件监听器
 */
public interface ViewChangeListener
{
	/**当前第一个显示的图片改变了*/
	public void onCurrentImgChanged(int position, View viewIndicator);

	public void onClick(View view, int position);

}

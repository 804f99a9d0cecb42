/*
 * Base for data-loading classes that need a Context, stored once in mContext.
 */
package com.tellenix.tools;

import android.content.Context;

/** 需要Context的数据加载类的基类 */
public class HasContext {
	protected Context mContext;

	public HasContext(Context context) {
		mContext = context;
	}
}

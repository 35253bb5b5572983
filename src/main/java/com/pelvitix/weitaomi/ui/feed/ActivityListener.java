/*
 * Contract for forwarding an activity's result to a component, with one shared request code.
 */
package com.pelvitix.weitaomi.ui.feed;

import android.content.Intent;

/**
 * 需要传递OnActivityResult的组件需要实现的方法
 */
public interface ActivityListener {
	int REQUEST_DETAILS = 0x1000;

	void onActivityResult(int requestCode, int resultCode, Intent data);
}

/*
 * A LinearLayout with just the XML inflation constructor and no behavior of its own.
 */
package com.gh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class GHFixLinearLayout extends LinearLayout {

	public GHFixLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

/*
 * Adds single selection on top of TagGroup. Each CompoundButton child gets one shared tracker,
 * installed through CompoundButton's non-public setOnCheckedChangeWidgetListener, which is looked
 * up by reflection once per class; the tracker is cleared again when the child is removed. A
 * checked change on any child unchecks the child at the adapter's stored position, stores the
 * changed child's index and reports it to the group listener.
 */
package com.norrivia.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A TagGroup supporting single selection of its CompoundButton children.
 * The checked position is kept in the {@link RadioTagGroup.Adapter}.
 */
public class RadioTagGroup extends TagGroup {

	/**
	 * Stays null when the lookup fails; invoke in onViewAdded and onViewRemoved would then throw
	 * NullPointerException.
	 */
	private static Method setOnCheckedChangeWidgetListener;

	static {
		Class<CompoundButton> clazz = CompoundButton.class;
		try {
			setOnCheckedChangeWidgetListener = clazz.getDeclaredMethod(
					"setOnCheckedChangeWidgetListener",
					CompoundButton.OnCheckedChangeListener.class);
			// The method is not public, so reflective access checks are turned off before it is
			// invoked.
			setOnCheckedChangeWidgetListener.setAccessible(true);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}

	private OnCheckedChangeListener mOnCheckedChangeListener;
	private CompoundButton.OnCheckedChangeListener mChildOnCheckedChangeListener;
	/**
	 * Set while the tracker unchecks the previous child, so the nested callback that setChecked
	 * fires returns at once.
	 */
	private boolean mProtectFromCheckedChange = false;

	public RadioTagGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RadioTagGroup(Context context) {
		super(context);
		init();
	}

	private void init() {
		mChildOnCheckedChangeListener = new CheckedStateTracker();
	}

	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);

		// This uses the widget listener slot, which is separate from the public
		// setOnCheckedChangeListener, so a listener that other code sets on the button stays in
		// place.
		if (child instanceof CompoundButton) {
			try {
				setOnCheckedChangeWidgetListener.invoke(child,
						mChildOnCheckedChangeListener);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onViewRemoved(View child) {
		super.onViewRemoved(child);

		if (child instanceof CompoundButton) {
			try {
				// The null is wrapped in an array so it is passed as the single argument. A bare
				// null would be read as an empty argument list and fail with
				// IllegalArgumentException.
				setOnCheckedChangeWidgetListener.invoke(child,
						new Object[] { null });
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}

	private void setCheckedId(int checkedPosition) {
		getAdapter().setCheckedPosition(checkedPosition);
		if (mOnCheckedChangeListener != null) {
			mOnCheckedChangeListener.onCheckedChanged(this, checkedPosition);
		}
	}

	private void setCheckedStateForView(View checkedView, boolean checked) {
		if (checkedView != null && checkedView instanceof CompoundButton) {
			((CompoundButton) checkedView).setChecked(checked);
		}
	}

	public void setOnCheckedChangeListener(
			OnCheckedChangeListener onCheckedChangeListener) {
		mOnCheckedChangeListener = onCheckedChangeListener;
	}

	@Override
	public void setAdapter(TagGroup.Adapter adapter) {
		// isInstance is false for null, so a null adapter also throws here.
		if (!RadioTagGroup.Adapter.class.isInstance(adapter)) {
			throw new UnsupportedOperationException("adapter must be extends"
					+ RadioTagGroup.Adapter.class);
		}
		super.setAdapter(adapter);
	}

	@Override
	public <T> RadioTagGroup.Adapter<T> getAdapter() {
		// The unchecked cast holds for any adapter that setAdapter accepted; with no adapter set,
		// this returns null.
		return (Adapter<T>) super.getAdapter();
	}

	/**
	 * Interface definition for a callback to be invoked when the checked radio
	 * button changed in this layout.
	 */
	public interface OnCheckedChangeListener {
		public void onCheckedChanged(RadioTagGroup group, int checkedPosition);
	}

	private class CheckedStateTracker implements
			CompoundButton.OnCheckedChangeListener {
		@Override
		@Instrumented
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			VdsAgent.onCheckedChanged(this, buttonView, isChecked);
			if (mProtectFromCheckedChange) {
				return;
			}

			// Trace: position 0 is checked and the user checks child 2. Child 0 is unchecked, and
			// its callback returns at the flag; then position 2 is stored and reported. A stored
			// position out of range, such as -1, yields a null child, which is skipped.
			mProtectFromCheckedChange = true;
			setCheckedStateForView(
					getChildAt(getAdapter().getCheckedPosition()), false);
			mProtectFromCheckedChange = false;

			// This also runs when a child becomes unchecked; the stored position then becomes that
			// child's index among all children.
			int id = indexOfChild(buttonView);
			setCheckedId(id);
		}
	}

	/**
	 * The position is only a stored number, and nothing in this group checks the child at it. The
	 * initial checked look of the views therefore comes from getView.
	 */
	public static abstract class Adapter<T> extends TagGroup.Adapter<T> {

		private int checkedPosition;

		public Adapter(int checkedPosition) {
			this.checkedPosition = checkedPosition;
		}

		public int getCheckedPosition() {
			return checkedPosition;
		}

		public void setCheckedPosition(int checkedPosition) {
			this.checkedPosition = checkedPosition;
		}
	}

}

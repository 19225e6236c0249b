/*
 * Wraps platform methods added in later Android API levels, on a TextInputLayout, a snackbar
 * layout and a ClassValue, in static methods that pass their arguments straight through and return
 * the receiver's result unchanged.
 */
package kotlin.streams.jdk8

import android.view.ViewStructure
import android.view.WindowInsets
import android.view.autofill.AutofillId
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.textfield.TextInputLayout

/** A class containing helper methods for APIs added in specific Android API levels. */
object ApiModelOutline {
  @JvmStatic
  fun onProvideAutofillVirtualStructure(
    textInputLayout: TextInputLayout,
    structure: ViewStructure,
    i: Int
  ) {
    // The layout fills the virtual autofill structure itself; structure and i are passed on as
    // given.
    textInputLayout.onProvideAutofillVirtualStructure(structure, i)
  }

  @JvmStatic
  fun onProvideAutofillStructure(
    textInputLayout: TextInputLayout,
    structure: ViewStructure,
    i: Int
  ) {
    textInputLayout.onProvideAutofillStructure(structure, i)
  }

  @JvmStatic
  fun getAutofillId(
    textInputLayout: TextInputLayout
  ): AutofillId? {
    return textInputLayout.getAutofillId()
  }

  @JvmStatic
  fun getRootWindowInsets(layout: BaseTransientBottomBar.SnackbarBaseLayout): WindowInsets? {
    // Null when the layout is not attached to a window.
    return layout.getRootWindowInsets()
  }

  @JvmStatic
  fun get(classValue: ClassValue<*>, type: Class<*>): Any? {
    // ClassValue computes the value for type on first request and caches it for later calls.
    return classValue.get(type)
  }
}

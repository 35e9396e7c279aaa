/*
 * Stand-in for android.viewbinding.ViewBinding (the data-binding library's ViewDataBinding
 * implements it; the artifact that holds it is not served).
 */
package android.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}

// A stand-in for androidx.viewbinding.ViewBinding (the viewbinding artifact is not served here):
// a binding that hands out the root view of its tree.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}

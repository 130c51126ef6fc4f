// A stand-in for androidx.databinding.DataBindingComponent (databinding-runtime is not served here). The app's
// layouts use no binding adapters, so the component has no members.
package androidx.databinding;

public interface DataBindingComponent {
}

// Stand-in for the Android data binding runtime (com.android.databinding:library/baseLibrary), which can't be had
// here (Google's Maven repository is not served): the per-binding component (no binding adapters are instance-based here).
package android.databinding;

public interface DataBindingComponent {
}

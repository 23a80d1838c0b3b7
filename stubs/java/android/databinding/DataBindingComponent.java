// Stand-in for the Android data binding runtime (com.android.databinding:library; its baseLibrary is served
// and used), which is not served here: the per-binding component (no binding adapters are instance-based here).
package android.databinding;

public interface DataBindingComponent {
}

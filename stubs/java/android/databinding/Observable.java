// Stand-in for the Android data binding runtime (com.android.databinding:library/baseLibrary), which can't be had
// here (Google's Maven repository is not served): an object whose properties report changes.
package android.databinding;

public interface Observable {
    void addOnPropertyChangedCallback(OnPropertyChangedCallback callback);

    void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback);

    abstract class OnPropertyChangedCallback {
        public abstract void onPropertyChanged(Observable sender, int propertyId);
    }
}

// Stand-in for the Android data binding runtime (com.android.databinding:library; its baseLibrary is served
// and used), which is not served here: the base of generated binding classes: keeps the views, listens to the observable fields a
// binding registered, and re-runs executeBindings() on the main thread after a change.
package android.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewDataBinding extends BaseObservable {
    private static final java.util.Map<View, ViewDataBinding> BOUND = java.util.Collections.synchronizedMap(new java.util.WeakHashMap<View, ViewDataBinding>());

    private final View root;
    private final DataBindingComponent bindingComponent;
    private final Observable[] registered;
    private final Observable.OnPropertyChangedCallback[] listeners;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean pendingRebind;
    private final Runnable rebindRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (ViewDataBinding.this) {
                pendingRebind = false;
            }
            executePendingBindings();
        }
    };

    protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        this.bindingComponent = bindingComponent;
        this.root = root;
        this.registered = new Observable[localFieldCount];
        this.listeners = new Observable.OnPropertyChangedCallback[localFieldCount];
    }

    public abstract boolean setVariable(int variableId, Object value);

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    protected abstract void executeBindings();

    public View getRoot() {
        return root;
    }

    public DataBindingComponent getBindingComponent() {
        return bindingComponent;
    }

    /** Runs the pending bindings now (on the calling thread). */
    public void executePendingBindings() {
        if (hasPendingBindings()) {
            executeBindings();
        }
    }

    /** Schedules executePendingBindings on the main thread (once for several requests). */
    protected void requestRebind() {
        synchronized (this) {
            if (pendingRebind) {
                return;
            }
            pendingRebind = true;
        }
        mainHandler.post(rebindRunnable);
    }

    /** Stops listening to every registered observable. */
    public void unbind() {
        for (int i = 0; i < registered.length; i++) {
            unregisterFrom(i);
        }
    }

    protected boolean unregisterFrom(int localFieldId) {
        Observable old = registered[localFieldId];
        if (old != null) {
            old.removeOnPropertyChangedCallback(listeners[localFieldId]);
            registered[localFieldId] = null;
            listeners[localFieldId] = null;
            return true;
        }
        return false;
    }

    /** Listens to observable as local field localFieldId; a change goes to onFieldChange. */
    protected boolean updateRegistration(final int localFieldId, Observable observable) {
        if (observable == null) {
            return unregisterFrom(localFieldId);
        }
        if (registered[localFieldId] == observable) {
            return false;
        }
        unregisterFrom(localFieldId);
        Observable.OnPropertyChangedCallback callback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (onFieldChange(localFieldId, sender, propertyId)) {
                    requestRebind();
                }
            }
        };
        registered[localFieldId] = observable;
        listeners[localFieldId] = callback;
        observable.addOnPropertyChangedCallback(callback);
        return true;
    }

    /** Marks the root view as bound by this binding (DataBindingUtil.getBinding finds it). */
    protected void setRootTag(View view) {
        BOUND.put(view, this);
    }

    protected void setRootTag(View[] views) {
        for (View v : views) {
            setRootTag(v);
        }
    }

    static ViewDataBinding getBinding(View view) {
        return view == null ? null : BOUND.get(view);
    }

    /**
     * The views of a layout by binding index: the root is index 0 when its tag starts with
     * "layout/", views tagged "binding_N" go to N, and views listed in viewsWithIds to their index.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
                                          IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(root, bindings, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds, boolean isRoot) {
        Object tag = view.getTag();
        if (tag instanceof String) {
            String s = (String) tag;
            if (isRoot && s.startsWith("layout/") && bindings.length > 0) {
                bindings[0] = view;
            } else if (s.startsWith("binding_")) {
                try {
                    int index = Integer.parseInt(s.substring("binding_".length()));
                    if (index < bindings.length) {
                        bindings[index] = view;
                    }
                } catch (NumberFormatException ignored) {
                }
            }
        } else if (isRoot && bindings.length > 0 && bindings[0] == null) {
            bindings[0] = view;
        }
        if (viewsWithIds != null && view.getId() != View.NO_ID) {
            int index = viewsWithIds.get(view.getId(), -1);
            if (index >= 0 && index < bindings.length && bindings[index] == null) {
                bindings[index] = view;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapBindings(group.getChildAt(i), bindings, viewsWithIds, false);
            }
        }
    }

    /** The included layouts of a binding (none are used here). */
    protected static class IncludedLayouts {
        public final String[][] layouts;
        public final int[][] indexes;
        public final int[][] layoutIds;

        public IncludedLayouts(int bindingCount) {
            layouts = new String[bindingCount][];
            indexes = new int[bindingCount][];
            layoutIds = new int[bindingCount][];
        }
    }

    protected static android.graphics.drawable.Drawable getDrawableFromResource(View view, int resourceId) {
        return view.getContext().getResources().getDrawable(resourceId, view.getContext().getTheme());
    }
}

// Stand-in for the Android data binding runtime (com.android.databinding:library; its baseLibrary is served
// and used), which is not served here: the layout-to-binding-class table the data binding compiler generates into the app. It names
// the app's binding classes by the tag of the layout root ("layout/<name>_0") and creates them
// through their static bind(View, DataBindingComponent).
package android.databinding;

import android.view.View;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

class DataBinderMapper {
    private static final Map<String, String> BINDINGS = new HashMap<>();

    static {
        BINDINGS.put("layout/include_device_setting_item_0",
                "com.mm.android.devicemodule.devicesetting.DeviceSettingItemBinding");
    }

    ViewDataBinding getDataBinder(DataBindingComponent component, View view) {
        Object tag = view.getTag();
        String className = tag instanceof String ? BINDINGS.get(tag) : null;
        if (className == null) {
            return null;
        }
        try {
            Class<?> cls = Class.forName(className);
            Method bind = cls.getMethod("bind", View.class, DataBindingComponent.class);
            return (ViewDataBinding) bind.invoke(null, view, component);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("can't create binding " + className, e);
        }
    }
}

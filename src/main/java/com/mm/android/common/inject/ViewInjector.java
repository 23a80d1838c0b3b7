/*
 * Binds views and click handlers by reflection from annotations on the target object's own class.
 * Fields with BindView receive the view found under root for their id, with optional tags
 * attached. Methods with OnClickEvent get a click listener on each id found. A click passes a fast
 * double click filter, reports any statistics tag set through flurryId, then invokes the method
 * with the clicked view.
 */
package com.mm.android.common.inject;

import android.app.Activity;
import android.view.View;

import com.mm.android.common.R;
import com.mm.android.common.util.ClickGuard;
import com.mm.android.common.util.StatisticsReporter;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ViewInjector {

    public static void inject(final Object target, View root) {
        if (target instanceof Activity) {
        }

        // getDeclaredFields covers only the target's runtime class, so annotations declared in
        // superclasses are not processed.
        for (Field field : target.getClass().getDeclaredFields()) {
            if (field.isAnnotationPresent(BindView.class)) {
                BindView bindView = field.getAnnotation(BindView.class);
                int id = bindView.viewId();
                int tagkey = -1;
                if (id > 0) {
                    field.setAccessible(true);
                    try {
                        View view = root.findViewById(id);
                        field.set(target, view);
                        tagkey = bindView.tagKey();
                        // The int is stored as the view's plain tag, not used as a tag key.
                        if (tagkey != -1) {
                            view.setTag(tagkey);
                        }

                        String flurryTag = bindView.flurryId();
                        if (!"".equals(flurryTag)) {
                            view.setTag(R.id.flurryId, flurryTag);
                        }

                    } catch (Exception ex) {
                        // A failure on one field is printed and the loop continues with the next.
                        ex.printStackTrace();
                    }
                }
            }
        }

        for (final Method method : target.getClass().getDeclaredMethods()) {

            if (method.isAnnotationPresent(OnClickEvent.class)) {
                OnClickEvent annotation = method.getAnnotation(OnClickEvent.class);

                int[] idArray = {annotation.viewId1(), annotation.viewId2(), annotation.viewId3(), annotation.viewId4(), annotation.viewId5(), annotation.viewId6()};

                for (int id : idArray) {
                    View inView = root.findViewById(id);
                    if (inView != null) {
                        // Replaces any listener already on the view; the statistics tag is read at
                        // click time.
                        inView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                if (ClickGuard.isFastDoubleClick()) {
                                    return;
                                }
                                if (v.getTag(R.id.flurryId) != null) {
                                    StatisticsReporter.onEvent(v.getContext(), String.valueOf(v.getTag(R.id.flurryId)));
                                }

                                try {
                                    method.setAccessible(true);
                                    // The method must accept a single View argument; invocation
                                    // failures are printed, not rethrown.
                                    method.invoke(target, v);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
                    }
                }
            }
        }
    }

}

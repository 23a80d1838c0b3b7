package com.mm.android.app.session;

/** Answers whether the signed-in user may manage what a page shows. */
public interface PermissionProvider {
    boolean canManage();
}

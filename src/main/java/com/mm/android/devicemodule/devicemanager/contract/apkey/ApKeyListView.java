/*
 * Maps the ApKeyContract.View calls that the key list view inherits onto the page's own method
 * names. Each default override forwards its argument unchanged to one abstract method, so an
 * implementing page supplies showKeys, showEmptyState, showErrorMessage and startRenameActivity in
 * place of the inherited ones.
 */
package com.mm.android.devicemodule.devicemanager.contract.apkey;

import android.content.Intent;

import com.mm.android.devicemodule.devicemanager.contract.ApKeyContract;
import com.mm.android.devicemodule.devicemanager.entity.KeyGroup;

import java.util.List;

/** The key list page: the presenter's calls in the page's words. */
public interface ApKeyListView extends ApKeyContract.View {
    void showKeys(List<KeyGroup> keyGroups);

    void showEmptyState(boolean isEmpty);

    void showErrorMessage(int code);

    void startRenameActivity(Intent intent);

    @Override
    default void gotoKeyDetail(Intent intent) {
        startRenameActivity(intent);
    }

    @Override
    default void showKeyGroups(List<KeyGroup> groups) {
        showKeys(groups);
    }

    @Override
    default void showEmptyView(boolean isEmpty) {
        showEmptyState(isEmpty);
    }

    @Override
    default void showErrorCode(int code) {
        showErrorMessage(code);
    }
}

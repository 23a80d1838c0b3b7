/*
 * Adapts the SDK conversion listener to two abstract callbacks: conversion error codes and
 * progress values are forwarded unchanged to onError and onProgress, which subclasses implement.
 */
package com.mm.easy4ip.dhcommonlib.listener;

import com.lorreno.lcsdk.LCSDK_ConvertListener;

public abstract class ConvertListenerAdapter implements LCSDK_ConvertListener {

    @Override
    public void onConvertError(int i) {
        onError(i);
    }

    @Override
    public void onConvertProgress(int i) {
        onProgress(i);
    }

    public abstract void onError(int err);

    public abstract void onProgress(int progress);
}

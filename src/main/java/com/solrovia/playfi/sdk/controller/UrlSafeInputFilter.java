package com.solrovia.playfi.sdk.controller;

import android.text.InputFilter;
import android.text.Spanned;

/** Drops the characters the singleton filters out of device names as they are typed. */
class UrlSafeInputFilter implements InputFilter {
    private final PlayFiSingleton singleton;

    UrlSafeInputFilter(PlayFiSingleton singleton) {
        this.singleton = singleton;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String typed = source.subSequence(start, end).toString();
        String kept = singleton.stripFilteredCharacters(typed);
        return kept.equals(typed) ? null : kept;
    }
}

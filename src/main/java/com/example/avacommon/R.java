package com.example.avacommon;

public final class R {
    private R() {
    }
}

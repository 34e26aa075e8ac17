package org.telvofen.tpvaultsdk;

public final class R {
    private R() {}
}

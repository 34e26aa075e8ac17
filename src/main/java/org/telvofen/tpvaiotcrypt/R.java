package org.telvofen.tpvaiotcrypt;

public final class R {
    private R() {}
}

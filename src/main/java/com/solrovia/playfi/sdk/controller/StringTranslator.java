package com.solrovia.playfi.sdk.controller;

/**
 * Translates a log line before it is written to the remote log.
 */
class StringTranslator {

    String translate(String inputValue) {
        throw null;
    }
}

package com.solrovia.playfi.sdk.controller;

/** The metadata of the track a player is playing. */
public interface MetaData {
    String getAlbumArtURI();

    String getSongName();

    String getAlbumName();

    String getArtistName();
}

package com.solrovia.playfi.sdk.controller;

/**
 * @hide
 */
@Deprecated
public enum PlayFiSourceType {
	SPOTIFY("Spotify"),
	BLUETOOTH("Bluetooth"),
	LINE_IN_ACTIVE("Line In Active"),
	LINE_IN_PAIRED("Line In Paired"),
	EXTERNAL_SOURCE(""),
	IDLE("Idle"),
	PAIRED("Paired"),
	LINKED("Linked"),
	IN_UPDATE("InUpdate"),
	REAR_CHANNEL_ACTIVE("RearChannelActive"),
	REAR_CHANNEL_PAIRED("RearChannelPaired"),
	TV_MULTIROOM_ACTIVE("TvMultiroomActive");

	/**
	 * The label of the source.
	 */
	private String label;

	/**
	 * Whether the source is active or not.
	 */
	private boolean active;


	/**
	 * Constructor, sets the label.
	 * @param label 	The label to give to the source type.
	 */
	PlayFiSourceType(String label) {
		// label and active live on shared enum constants, so setLabel and setActive change them
		// for every user of that constant.
		this.label = label;
	}

	/**
	 * Sets the label of the source.
	 * @param label 	The new label to give to the source.
	 */
	void setLabel(String label) {
		this.label = label;
	}

	/**
	 * Sets whether the source is active or not.
	 * @param active 	True if the source is active, false if it is not.
	 */
	void setActive(boolean active) {
		this.active = active;
	}

}

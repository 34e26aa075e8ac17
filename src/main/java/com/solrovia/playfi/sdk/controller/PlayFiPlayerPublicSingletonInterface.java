/*
 * Declares the per-player control surface that a controller singleton exposes. Every method except
 * the last takes an int playerId that picks which player's state it reads or changes. The methods
 * cover playback events, track navigation, seeking, chunked transfer of the current file, timers,
 * and shuffle and repeat. Much of the state is exposed as get/set pairs of boolean flags, one pair
 * per named flag, each keyed by playerId.
 */
package com.solrovia.playfi.sdk.controller;

public interface PlayFiPlayerPublicSingletonInterface {
	public void setAudioIsNowComingFromTheSpeaker(boolean audioIsNowComingFromTheSpeaker, int playerId);
	
	public void setAddressOfPrimarySpeaker(String addressOfPrimarySpeaker, int playerId);
	
	public void setAllowMetadataUpdateCommand(int playerId);
	
	public void onPlaybackPaused(int playerId);
	
	public void onPlaybackStarted(int playerId);

	public void onPlaybackResumed(int playerId);
	
	public void updatePlayerSystemStateFromController(int playerId);
	
	public boolean weAreReadyToSkipTracks(int playerId);
	
	/**
	 * Like goToPreviousTrack and restartPlayQueue, this reports its outcome as a boolean, while
	 * the event callbacks above return nothing.
	 */
	public boolean goToNextTrack(int playerId, boolean indicateCurrentTrackWasComplete, boolean ignoreHoldTrack, boolean overrideCheckForValidPosition);

	public boolean seekIsAvailable(int playerId);
	
	/**
	 * This setter shares its flag with seekIsAvailable. The flag comes first in the parameters and
	 * playerId last, the same order every setter here uses.
	 */
	public void setSeekIsAvailable(boolean seekIsAvailable, int playerId);
	
	public boolean goToPreviousTrack(int playerId, boolean indicateCurrentTrackWasComplete);
	
	public void restartPlaybackAfterReconnect(int playerId);
	
	public boolean handleCapricaServiceLoginRequest(int playerId, String username, String password, String sessionId);
	
	public void playerBufferUnderrun(int playerId);
	
	public boolean restartPlayQueue(int playerId, boolean preserveShufflePosition);
	
	public String getCurrentTrackBitDepth(int playerId);
	
	public String getCurrentTrackSampleRate(int playerId);
	
	public MetaData getCurrentPlayingMetaData(int playerId);
	
	/**
	 * The current file is transferred in two steps: this call starts it, and
	 * transferNextChunkOfCurrentFile continues it. Neither call takes a chunk size or returns
	 * data.
	 */
	public void transferFirstChunkOfCurrentFile(int playerId);

	public void transferNextChunkOfCurrentFile(int playerId);
	
	public boolean getCurrentlyBusyInSeekTo(int playerId);
	
	public void setCurrentlyBusyInSeekTo(boolean busyInSeekTo, int playerId);
	
	public boolean getCurrentlyBusyInStreamData(int playerId);
	
	public void setCurrentlyBusyInStreamData(boolean currentlyBusyInStreamData, int playerId);
		
	public boolean getJustSentTrackChangedCommandSoDontStreamDataOrSendAckUntilARequestIsReceived(int playerId);

	public void setJustSentTrackChangedCommandSoDontStreamDataOrSendAckUntilARequestIsReceived(boolean justSentTrackChangedCommandSoDontStreamDataOrSendAckUntilARequestIsReceived, int playerId);
		
	public void setElapsedTimeOfCurrentTrackInSeconds(int elapsedTimeOfCurrentTrackInSeconds, int playerId);
	
	public boolean getTranscodingCompleted(int playerId);

	public void setTranscodingCompleted(boolean transcodingCompleted, int playerId);

	public boolean getAlreadySentAllTheData(int playerId);

	public void setAlreadySentAllTheData(boolean alreadySentAllTheData, int playerId);

	public boolean getCurrentlyHandlingATrackDataRequest(int playerId);

	public void setCurrentlyHandlingATrackDataRequest(boolean currentlyHandlingATrackDataRequest, int playerId);
	
	public boolean getCancelCurrentTrackDataRequest(int playerId);

	public void setCancelCurrentTrackDataRequest(boolean cancelCurrentTrackDataRequest, int playerId);

	public boolean weAreWaitingUntilMetadataIsSentToSendMoreChunks(int playerId);
	
	/**
	 * This setter pairs with weAreWaitingUntilMetadataIsSentToSendMoreChunks, even though the two
	 * names differ.
	 */
	public void setWaitingUntilMetadataIsSentToSendMoreChunks(boolean waitedUntilMetadataIsSentToSendMoreChunks, int playerId);
	
	public boolean weArePlayingOrPaused(int playerId);
	
	public void resumeTimer(int playerId);

	public void pauseTimer(int playerId);
	
	public void resetTimer(int playerId);
	
	public void onMCURequestedPlaybackPause(int playerId);
	
	public String getCurrentPlayingFileType(int playerId);
		
	public boolean validAudioContentSource(int playerId);
	
	public boolean validPreviousAudioContentSource(int playerId);
	
	public void setQOS(boolean enableQOS, int playerId);
	
	public void toggleShuffle(int playerId);
	
	public void toggleRepeat(int playerId);
	
	/**
	 * This is the only member without a playerId. It returns a single PlayFiSession for the whole
	 * singleton rather than one per player.
	 */
	public PlayFiSession getCurrentlyShownRemoteNotificationSession();
}

/*
 * Stand-in for AndEngine GLES1's MusicManager: the music of an engine. No audio is played.
 */
package org.anddev.andengine.audio.music;

public class MusicManager {
}

/*
 * Stand-in for AndEngine GLES1's SoundManager: the sounds of an engine. No audio is played.
 */
package org.anddev.andengine.audio.sound;

public class SoundManager {
}

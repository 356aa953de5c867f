package com.iflytek.dcdev.zxxjy.global;

import com.smaxe.uv.client.camera.AbstractCamera;

import java.util.ArrayList;
import java.util.List;

/**
 * Cameras opened for publishing, kept so code outside the opening screen can reach them.
 */
public class CameraStack {

	/**
	 * Static, so cameras added here outlive the screen that opened them until removed.
	 */
	public static List<AbstractCamera> cameraList = new ArrayList<AbstractCamera>();
}

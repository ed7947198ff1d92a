/*
 * Thin wrapper that hands a scene to the engine it was built with, making it current.
 */
package com.melvomex.maker.popcorn;

import org.andengine.engine.Engine;
import org.andengine.entity.scene.Scene;

public class SceneManager {
	public Engine myEngine;
	
	public SceneManager(Engine engin)
	{
		myEngine = engin;
	}

	public void setScene(Scene scene)
	{
		myEngine.setScene(scene);
	}
}

/*
 * Builds the launcher intent for this package, checks it targets MainMenuActivity, starts that
 * activity with it and runs the engine, then prints each touch area's asset, position and tile
 * before asserting five controls, the play image, music tile 0 and playing music.
 */
package com.melvomex.maker.popcorn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the game as the launcher does and prints what the main menu shows (the README's start
 * command runs this).
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launcherOpensTheMainMenuWithMusic() {
		android.content.Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(MainMenuActivity.class.getName(), launch.getComponent().getClassName());

		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class, launch).setup().get();
		// Three seconds of engine time let the scene load and the music start before the checks.
		Touch.run(3);

		assertSame(menu.scene, menu.getEngine().getScene());
		System.out.println("Main menu (music " + (menu.bgMusic.isPlaying() ? "playing" : "off") + "):");
		for (ITouchArea area : menu.scene.getTouchAreas()) {
			Sprite control = (Sprite) area;
			// Only animated sprites have a tile index to print.
			String tile = control instanceof AnimatedSprite ? ", tile " + ((AnimatedSprite) control).getCurrentTileIndex() : "";
			System.out.println("  " + Touch.asset(control) + " at " + control.getX() + "," + control.getY() + tile);
		}
		assertEquals(5, menu.scene.getTouchAreas().size());
		assertEquals("gfx/play.png", Touch.asset(menu.play));
		assertEquals(0, menu.music.getCurrentTileIndex());
		assertTrue(menu.bgMusic.isPlaying());
	}
}

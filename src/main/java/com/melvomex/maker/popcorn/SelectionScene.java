/*
 * Shows the flavour-picking screen: a background, eight small flavour items in two rows, a hidden
 * large preview and a hidden next button. addFlavours(num) reveals the button, restarts its pulse
 * and redraws the preview in one reused atlas using the large image for that number. The next
 * button plays the activity's click sound and asks the activity's handler to switch to the mixing
 * scene.
 */
package com.melvomex.maker.popcorn;

import android.util.Log;

import java.util.ArrayList;

import org.andengine.entity.Entity;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public class SelectionScene extends Scene {
	/**
	 * Supplies the texture and vertex managers, the click sound, the other scenes and the handler
	 * used to change scenes.
	 */
	PreparationActivity mycxt;

	Sprite bg;
	Sprite shadow;
	Sprite selectionlight;
	Entity flavourlayer;
	Entity flavour;
	Sprite flavourSprite;
	/**
	 * A 275x359 atlas shared by every preview; its content is replaced on each pick, so each large
	 * image must fit within that size.
	 */
	BitmapTextureAtlas flavouratlas;

	Sprite spicy;
	Sprite rainbow;
	Sprite chocolate;
	Sprite cheese;
	Sprite toffeecaramel;
	Sprite chili;
	Sprite pepper;
	Sprite bbq;
	ArrayList<Sprite> flavoursList;

	Sprite nextbutton;
	LoopEntityModifier myScalemodifier;

	MixingScene flav;

	public SelectionScene(PreparationActivity cxt) {

		// Sets the factory's global asset path again before loading, since other code can change
		// it.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		mycxt = cxt;
		// Binding keeps move and up events going to the area where the touch started, even after
		// the finger leaves it.
		this.setTouchAreaBindingOnActionDownEnabled(true);
		this.setTouchAreaBindingOnActionMoveEnabled(true);
		loadResources();
	}

	public void loadResources() {
		flavourlayer = new Entity();
		flavour = new Entity();
		flavoursList = new ArrayList<Sprite>();


		bg = new Sprite(0, 0, get_Sprite_region(540, 960,
				"selection/bg.png"), mycxt.getVertexBufferObjectManager());

		// Items sit 130 px apart across (x 30, 160, 290, 420), in rows at y 100 and 230, and are
		// numbered 1 to 8 left to right, top row first.
		flavoursList.add(new Flavours(30, 100, get_Sprite_region(90, 160,
				"selection/small/1.png"), this, 1));
		flavoursList.add(new Flavours(160, 100, get_Sprite_region(90, 160,
				"selection/small/2.png"), this, 2));
		flavoursList.add(new Flavours(290, 100, get_Sprite_region(90, 160,
				"selection/small/3.png"), this, 3));
		flavoursList.add(new Flavours(420, 100, get_Sprite_region(90, 160,
				"selection/small/4.png"), this, 4));

		flavoursList.add(new Flavours(30, 230, get_Sprite_region(90, 160,
				"selection/small/5.png"), this, 5));

		flavoursList.add(new Flavours(160, 230, get_Sprite_region(90, 160,
				"selection/small/6.png"), this, 6));

		flavoursList.add(new Flavours(290, 230, get_Sprite_region(90, 160,
				"selection/small/7.png"), this, 7));

		flavoursList.add(new Flavours(420, 230, get_Sprite_region(90, 160,
				"selection/small/8.png"), this, 8));

		flavouratlas = new BitmapTextureAtlas(mycxt.getTextureManager(), 275,
				359);

		// Starts with image 1 so the atlas has a source, but its layer stays hidden until the
		// first pick.
		flavourSprite = new Sprite(150, 480, get_Sprite_atlas(
				"selection/large/1.png", flavouratlas),
				mycxt.getVertexBufferObjectManager());

		flavour.attachChild(flavourSprite);
		flavour.setVisible(false);

		selectionlight = new Sprite(50, 430, get_Sprite_region(470, 444,
				"selection/selectionlight.png"),
				mycxt.getVertexBufferObjectManager());

		shadow = new Sprite(85, 750, get_Sprite_region(376, 138,
				"selection/shadow.png"), mycxt.getVertexBufferObjectManager());
		for (int i = 0; i < flavoursList.size(); i++) {
			flavourlayer.attachChild(flavoursList.get(i));

		}

		// Only addFlavours registers this as a touch area, so the button doesn't respond and stays
		// hidden until a flavour is picked.
		nextbutton = new Sprite(400, 800, get_Sprite_region(98, 101,
				"buttons/nextbtn.png"), mycxt.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					if (Settings.SoundsEnable) {
						mycxt.clicksound.play();
					}
					Log.i("Mohsin", "y is it called");
					// mixingScene.onAttached runs right away, while the scene switch itself
					// happens later when the handler processes the message.
					mycxt.mixingScene.onAttached();
					mycxt.myHandler.sendEmptyMessage(PreparationActivity.MixingSceneId);

				}

				// Returning true for every action consumes the touch.
				return true;
			}
		};

		this.attachChild();
		nextbutton.setVisible(false);

	}

	public void addFlavours(int num) {

		Log.i("Mohsin", "how many times addFlavor is called");
		nextbutton.setVisible(true);
		// Unregistering first keeps repeated picks from registering the button more than once.
		this.unregisterTouchArea(nextbutton);
		this.registerTouchArea(nextbutton);

		// The button pulses: 0.8 s from scale 0.8 up to 1, then 0.8 s back to 0.8, repeating every
		// 1.6 s. The previous pick's pulse is removed first, so only one runs.
		nextbutton.unregisterEntityModifier(myScalemodifier);
		nextbutton.registerEntityModifier(myScalemodifier = new LoopEntityModifier(
				new SequenceEntityModifier(new ScaleModifier(0.8f, 0.8f, 1),
						new ScaleModifier(0.8f, 1, 0.8f))));

		// Clearing the sources and adding the new image at 0,0 redraws the preview in place, so
		// flavourSprite shows the new flavour without being rebuilt.
		flavouratlas.clearTextureAtlasSources();
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(flavouratlas,
				mycxt, "selection/large/" + num + ".png", 0, 0);
		flavour.setVisible(true);

	}



	/**
	 * The attach order sets the drawing depth: background, items, shadow, light, preview, and the
	 * next button on top.
	 */
	public void attachChild() {

		this.attachChild(bg);
		this.attachChild(flavourlayer);
		this.attachChild(shadow);
		this.attachChild(selectionlight);
		this.attachChild(flavour);
		this.attachChild(nextbutton);

	}

	/**
	 * Same helper as in the activity, but it uses mycxt as the asset context.
	 */
	public TextureRegion get_Sprite_region(int width, int height, String name) {
		BitmapTextureAtlas btexatl = new BitmapTextureAtlas(
				mycxt.getTextureManager(), width, height,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		btexatl.load();

		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(btexatl,
				mycxt, name, 0, 0);
	}

	public TiledTextureRegion get_Animated_sprite(int width, int height,
			int col, int row, String name) {
		BitmapTextureAtlas btexatl = new BitmapTextureAtlas(
				mycxt.getTextureManager(), width, height,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		btexatl.load();
		return BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(btexatl, mycxt, name, 0, 0, col, row);
	}

	/**
	 * Loads the given atlas and puts the image at 0,0, which suits the preview atlas whose content
	 * addFlavours later replaces.
	 */
	public TextureRegion get_Sprite_atlas(String asset_name,
			BitmapTextureAtlas atlas) {
		atlas.load();
		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas,
				mycxt, asset_name, 0, 0);
	}

}

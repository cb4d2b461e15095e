/*
 * Runs an AndEngine live wallpaper: a background picture scaled to cover the screen, animated
 * sprites cut from bat.png, bat2.png and crow.png that fly across it, and an ad sprite that drifts
 * down from the top and starts a view intent when tapped. onCreateEngineOptions measures the
 * display and must run before onCreateResources, which picks an asset folder and atlas sizes from
 * wiekszywymiar. onCreateScene then builds every sprite parked far off-screen, and onPopulateScene
 * registers an update handler that throttles frames and calls mainLoop. Static fields such as
 * THEME, BATS, CROWS, globalspeed, themechanged and prefchanged are written by the inner engine's
 * preference listener and read by mainLoop. Panning comes either from launcher offsets in
 * onOffsetsChanged or, when simulatedscrolling is set, from drags and a decaying fling handled by
 * myTouchEvent and myTouchEvent2.
 */
package com.zenvelix.halloweenhdlivewallpaper;

import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.gg.wallpaper.WallpaperBase;

import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.opengl.GLWallpaperService;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.view.ConfigChooser;
import org.andengine.opengl.view.EngineRenderer;
import org.andengine.opengl.view.IRendererListener;
import org.andengine.ui.IGameInterface;

/**
 * The service object owns all scene, sprite and scroll state; MyBaseWallpaperGLEngine only
 * forwards preferences, offsets, taps and touches into it.
 */
public class LiveWallpaperService  extends WallpaperBase{

	/**
	 * One scale shared by the background, every flyer and the ad, chosen so the background covers
	 * the full screen height and, if that leaves it too narrow, the full width.
	 */
	static float globalscale;
	/**
	 * Starts true so the first mainLoop call reloads the background for whatever THEME the
	 * preferences hold.
	 */
	public static boolean themechanged = true;
	/**
	 * Only its parity picks the asset path in mainLoop: even uses the base folder, odd uses a
	 * "theme" folder numbered THEME+1.
	 */
	public static int THEME = 0;
	/**
	 * When true, the next mainLoop call moves all 12 bat sprites and all crows to 99999, so the
	 * border checks respawn them with the current counts.
	 */
	static boolean prefchanged = true;
	/**
	 * Multiplier in every per-frame step; the preference listener sets it to 0.44, 0.57 or 0.79.
	 */
	static float globalspeed = 0.57f;
	/**
	 * Scaled background height divided by 1280, so per-frame steps and offset shifts grow with the
	 * drawn size of the background.
	 */
	static float movescale = 1;
	/**
	 * Compared with THEME every frame; a mismatch triggers the same reload as themechanged.
	 */
	private int currenttheme = 0;
	int layer = 0;
	float lastxoffset = 0;
	
	float pausedelay=1;
	float shakedelay=2;
	
	
	/**
	 * How many of the 12 bat sprites mainLoop moves; even loop indices drive motylleft and odd
	 * ones motyl, so 6 gives three of each and 5 gives three motylleft and two motyl.
	 */
	public static int BATS = 6;
	/**
	 * How many of the 8 crow sprites mainLoop moves, taken from index 0 upward.
	 */
	public static int CROWS = 4;

	public static boolean touch = true;
	public static boolean shake = true;
	public static long speed = 35000000;
	
	/**
	 * Target frame duration for the update handler; this default is about 28 fps until the
	 * preference listener replaces it.
	 */
	public static long mPreferredFrameLengthNanoseconds = 35714284L;
	
	/**
	 * Replaced by display metrics in onCreateEngineOptions and by the surface size in
	 * onSurfaceChanged.
	 */
	private float screenwidth = 512;
	private float screenheight= 768;
	/**
	 * Larger of width and height; compared against 320, 480, 800, 854 and 960 to choose the asset
	 * folder and atlas sizes.
	 */
	private float wiekszywymiar;
	
	
		/**
		 * Heading in degrees for each motyl sprite. A step moves x by 3·speed·cos(h) and y by
		 * −3·speed·sin(h), so 0 flies right, 180 left, 90 up the screen and −90 down.
		 */
		float[] motylkierunek = new float[8];
		/**
		 * Headings for motylleft sprites; respawn sets them to 90, straight up.
		 */
		static float[] motylkierunekleft = new float[8];
		/**
		 * Headings for crows; respawn sets them near 0 when entering from the left or near 180
		 * when entering from the right.
		 */
		static float[] motylkierunekcrow = new float[8];
		
		/**
		 * Per-sprite speed factors; mainLoop multiplies each by globalspeed, movescale and 3 to
		 * get pixels per frame.
		 */
		float[] motylspeed = new float[8];
		float[] motylleftspeed = new float[8];
		float[] crowspeed = new float[8];
		static Random rand = new Random();
	

   
   
	    /**
	     * Fixed pools created in onCreateScene (8 crows, 6 motyl, 6 motylleft); sprites are reused
	     * by repositioning rather than being recreated.
	     */
	    ArrayList<AnimatedSprite> crow = new ArrayList<AnimatedSprite>();
	    ArrayList<AnimatedSprite> motyl = new ArrayList<AnimatedSprite>();
	    ArrayList<AnimatedSprite> motylleft = new ArrayList<AnimatedSprite>();
	    
	    
	
	Sprite 
	background,
	ad;
	
	
	
    private TextureRegion 
	BgTextureRegion,
	adreg;
	
    /**
     * mTexture holds only the background image, while pTexture holds the four sprite sheets
     * stacked in one column.
     */
    private BitmapTextureAtlas
	mTexture,
	pTexture;
	
    TiledTextureRegion 
	motylreg,
	motylleftreg,
	crowreg;
	
	/**
	 * Sway direction for the ad heading: true while it climbs toward −45, false while it falls
	 * toward −135.
	 */
	boolean
	adb = true;

	/**
	 * adkierunek is the ad heading in degrees, swinging between about −135 and −45, so the ad
	 * always moves downward with a sideways drift.
	 */
	float
	adspeed = 1,
	adkierunek=0;
	
	/**
	 * Wall-clock milliseconds of the last ad respawn request, compared in the update handler.
	 */
	long
	lasttime=0;
	/**
	 * adspawning asks mainLoop to place the ad at the top; adspawned stays true while it drifts
	 * and is cleared once outofborder2 reports it gone.
	 */
	boolean adspawning = true;
	boolean adspawned = false;
	

	Scene scene;
	
	
	Camera mCamera;
	VertexBufferObjectManager vertexBufferObjectManager;
	IUpdateHandler iuh;

	private long lastRender = 0;
	int BATSoutofborder = 0;
	
	
	
	
	
	
	
	/**
	 * Chooses one of six asset folders from wiekszywymiar (a 480x800 display gives 800, so
	 * "800x1280"; a 1080x1920 display falls to "1280x2048") with matching atlas sizes. The four
	 * sprite images go into pTexture in a column at x 5 (ad at 10), each 5 pixels below the sum of
	 * the heights above it, while bg.jpg sits alone at the origin of mTexture. Both atlases are
	 * loaded before the callback lets scene creation start.
	 */
	@Override
	public void onCreateResources(IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback) throws Exception {
		
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		String resolution;
		if (wiekszywymiar <= 320) {
			System.out.println("320");
			resolution = "320x512";
			mTexture = new BitmapTextureAtlas(this.getTextureManager(), 512, 512, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			pTexture=new BitmapTextureAtlas(this.getTextureManager(),512,512,BitmapTextureFormat.RGBA_8888,TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
			pTexture.addEmptyTextureAtlasSource(0,0,512,512);
	        // Tile counts are 8 columns by 1 row for bat.png, 7 for bat2.png and 4 for crow.png;
	        // animate() later cycles through those frames.
	        motylreg=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(pTexture, this,resolution+"/bat.png",5,5,8,1);
	        motylleftreg=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(pTexture, this,resolution+"/bat2.png",5,(int)(10+motylreg.getHeight()),7,1);
	        crowreg=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(pTexture, this,resolution+"/crow.png",5,(int)(15+motylleftreg.getHeight()+motylreg.getHeight()),4,1);
	        adreg=BitmapTextureAtlasTextureRegionFactory.createFromAsset(pTexture, this,resolution+"/ad.png",10,(int)(20+motylleftreg.getHeight()+motylreg.getHeight()+crowreg.getHeight()));
	        
		} else if (wiekszywymiar <= 480) {
			System.out.println("480");
			resolution = "480x768";
			mTexture = new BitmapTextureAtlas(this.getTextureManager(), 1024, 1024, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			pTexture=new BitmapTextureAtlas(this.getTextureManager(),1024,1024,BitmapTextureFormat.RGBA_8888,TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
			pTexture.addEmptyTextureAtlasSource(0,0,1024,1024);
	        motylreg=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(pTexture, this,resolution+"/bat.png",5,5,8,1);
	        motylleftreg=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(pTexture, this,resolution+"/bat2.png",5,(int)(10+motylreg.getHeight()),7,1);
	        crowreg=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(pTexture, this,resolution+"/crow.png",5,(int)(15+motylleftreg.getHeight()+motylreg.getHeight()),4,1);
	        adreg=BitmapTextureAtlasTextureRegionFactory.createFromAsset(pTexture, this,resolution+"/ad.png",10,(int)(20+motylleftreg.getHeight()+motylreg.getHeight()+crowreg.getHeight()));
		} else if (wiekszywymiar <= 800) {
			System.out.println("800");
			resolution = "800x1280";
			mTexture = new BitmapTextureAtlas(this.getTextureManager(), 2048, 1024, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			pTexture=new BitmapTextureAtlas(this.getTextureManager(),2048,1024,BitmapTextureFormat.RGBA_8888,TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
			pTexture.addEmptyTextureAtlasSource(0,0,2048,1024);
        motylreg=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(pTexture, this,resolution+"/bat.png",5,5,8,1);
        motylleftreg=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(pTexture, this,resolution+"/bat2.png",5,(int)(10+motylreg.getHeight()),7,1);
        crowreg=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(pTexture, this,resolution+"/crow.png",5,(int)(15+motylleftreg.getHeight()+motylreg.getHeight()),4,1);
        adreg=BitmapTextureAtlasTextureRegionFactory.createFromAsset(pTexture, this,resolution+"/ad.png",10,(int)(20+motylleftreg.getHeight()+motylreg.getHeight()+crowreg.getHeight()));
		} else if (wiekszywymiar <= 854) { 
			System.out.println("854");
			resolution = "854x1366";
			mTexture = new BitmapTextureAtlas(this.getTextureManager(), 2048, 1024, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			pTexture=new BitmapTextureAtlas(this.getTextureManager(),2048,1024,BitmapTextureFormat.RGBA_8888,TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
			pTexture.addEmptyTextureAtlasSource(0,0,2048,1024);
        motylreg=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(pTexture, this,resolution+"/bat.png",5,5,8,1);
        motylleftreg=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(pTexture, this,resolution+"/bat2.png",5,(int)(10+motylreg.getHeight()),7,1);
        crowreg=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(pTexture, this,resolution+"/crow.png",5,(int)(15+motylleftreg.getHeight()+motylreg.getHeight()),4,1);
        adreg=BitmapTextureAtlasTextureRegionFactory.createFromAsset(pTexture, this,resolution+"/ad.png",10,(int)(20+motylleftreg.getHeight()+motylreg.getHeight()+crowreg.getHeight()));
		} else if (wiekszywymiar <= 960) {
			System.out.println("960");
			resolution = "960x1536";
			mTexture = new BitmapTextureAtlas(this.getTextureManager(), 2048, 1024, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			pTexture=new BitmapTextureAtlas(this.getTextureManager(),2048,2048,BitmapTextureFormat.RGBA_8888,TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
			pTexture.addEmptyTextureAtlasSource(0,0,2048,2048);
        motylreg=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(pTexture, this,resolution+"/bat.png",5,5,8,1);
        motylleftreg=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(pTexture, this,resolution+"/bat2.png",5,(int)(10+motylreg.getHeight()),7,1);
        crowreg=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(pTexture, this,resolution+"/crow.png",5,(int)(15+motylleftreg.getHeight()+motylreg.getHeight()),4,1);
        adreg=BitmapTextureAtlasTextureRegionFactory.createFromAsset(pTexture, this,resolution+"/ad.png",10,(int)(20+motylleftreg.getHeight()+motylreg.getHeight()+crowreg.getHeight()));
		} else {
			System.out.println("1280");
			resolution = "1280x2048";
			mTexture = new BitmapTextureAtlas(this.getTextureManager(), 2048, 2048, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			pTexture=new BitmapTextureAtlas(this.getTextureManager(),2048,2048,BitmapTextureFormat.RGBA_8888,TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
			pTexture.addEmptyTextureAtlasSource(0,0,2048,2048);
        motylreg=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(pTexture, this,resolution+"/bat.png",5,5,8,1);
        motylleftreg=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(pTexture, this,resolution+"/bat2.png",5,(int)(10+motylreg.getHeight()),7,1);
        crowreg=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(pTexture, this,resolution+"/crow.png",5,(int)(15+motylleftreg.getHeight()+motylreg.getHeight()),4,1);
        adreg=BitmapTextureAtlasTextureRegionFactory.createFromAsset(pTexture, this,resolution+"/ad.png",10,(int)(20+motylleftreg.getHeight()+motylreg.getHeight()+crowreg.getHeight()));
		}
		// Every branch above sets resolution, so the background path is built the same way for all
		// sizes; mTexture must be at least as large as that bg.jpg.
		BgTextureRegion=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture, this, resolution+"/bg.jpg",0,0);
        this.getTextureManager().loadTexture(this.mTexture);
        this.getTextureManager().loadTexture(this.pTexture);
		// Signals AndEngine that textures are ready, after which onCreateScene runs.
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	/**
	 * Builds the scene: the scaled background, camera centred for lastxoffset, 6 motyl and 6
	 * motylleft sprites, 8 crows and the ad, all placed at ±99999 so nothing shows until mainLoop
	 * respawns it. Speeds are then reset for the active BATS and CROWS only.
	 */
	@Override
	public void onCreateScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback) throws Exception {
		
		// Forces the first mainLoop call to park all flyers again, so respawn goes through the
		// border checks with the current counts.
		prefchanged=true;
		shakedelay=2;
		vertexBufferObjectManager = this.getVertexBufferObjectManager();
		
		motyl.clear();        
		motylleft.clear();        
		crow.clear();  
		crow.clear();  
		
		scene = new Scene ();
		background=new Sprite(0, 0, BgTextureRegion, vertexBufferObjectManager);
       



		// Fits height first, then width if needed. For a 1536x2048 region on a 1080x1920 screen:
		// 1920/2048 = 0.9375, and 1536·0.9375 = 1440 is not below 1080, so 0.9375 stays; movescale
		// becomes 2048·0.9375/1280 = 1.5.
		globalscale = screenheight/BgTextureRegion.getHeight();
		if (BgTextureRegion.getWidth()*globalscale < screenwidth){
			globalscale = screenwidth/BgTextureRegion.getWidth();
		}
		movescale = (BgTextureRegion.getHeight()*globalscale)/1280f;
		background.setScale(globalscale);

   // Blends with premultiplied alpha, matching the PREMULTIPLYALPHA texture options the atlases
   // were created with.
   background.setBlendFunction(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
    
		// Pans by the launcher offset: x = −(scaledWidth − screenWidth)·(offset − 0.5). With 1440
		// and 1080, offset 0 gives x = 180 and offset 1 gives −180, with 0.5 centred.
		background.setPosition(-(background.getWidthScaled()-screenwidth)*(lastxoffset-0.5f),background.getY());
		// Centres the camera on the background shifted by the same offset term, so the visible
		// window matches the background position just set.
		getEngine().getCamera().setCenter(background.getSceneCenterCoordinates()[0]-(background.getWidthScaled()-screenwidth)*(-lastxoffset+0.5f), background.getSceneCenterCoordinates()[1]);
		scene.attachChild(background);		


		
		
		
		
		
       // Alternates 12 passes: even i creates motyl i/2 with speed 5 and a heading between 145 and
       // 215, odd i creates motylleft i/2 with heading −90, giving six of each at animation frames
       // 50 ms apart.
       for(int i=0;i<12;i++){
        	switch(i%2){
        	case 0:
        		motylspeed[i/2]=5;
		        AnimatedSprite side=new AnimatedSprite(99999,99999, motylreg, vertexBufferObjectManager);
	            side.setScale(globalscale);
	            side.animate(50);
	            if(i%2==0){
	        		motylkierunek[i/2] = rand.nextFloat()*35-rand.nextFloat()*35+180;	            	
	            }else{
	        		motylkierunek[i/2] = rand.nextFloat()*35-rand.nextFloat()*35;	            	
	            }
	            motyl.add(side);
	            break;
        	case 1:
        		motylleftspeed[i/2]=5;
		        AnimatedSprite left=new AnimatedSprite(99999,99999, motylleftreg, vertexBufferObjectManager);
	            left.animate(50);
	            left.setScale(globalscale);
       			motylkierunekleft[i/2]=-90;
	            motylleft.add(left);
	            break;
        	}
        }
        for(int i=0;i<motyl.size();i++){
       		 scene.attachChild(motyl.get(i));
        }
        for(int i=0;i<motylleft.size();i++){
       		 scene.attachChild(motylleft.get(i));
        }
        for(int i=0;i<crow.size();i++){
       		 scene.attachChild(crow.get(i));	
        }
       // Builds all 8 crows at 110 ms per frame and speed 6.5; mainLoop assigns real headings and
       // positions when each one respawns.
       for(int i=0;i<8;i++){
    		crowspeed[i]=6.5f;
	        AnimatedSprite c=new AnimatedSprite(99999,99999, crowreg, vertexBufferObjectManager);
            c.animate(110);
            c.setScale(globalscale);
        			if(i%2==0){
            	motylkierunekcrow[i/2]=180;
            }
            else{
            	motylkierunekcrow[i/2]=0;
            }
            crow.add(c);

       }
       for(int i=0;i<crow.size();i++){
    		 scene.attachChild(crow.get(i));
       }
       // Overrides the speeds for the active bats only: motyl 5, motylleft 4, following the same
       // even/odd split that mainLoop uses.
       for(int i=0;i<BATS;i++){
        	switch(i%2){
        	case 0:
        		motylspeed[i/2]=5;
	            motyl.get(i/2).setScale(globalscale);
	            break;
        	case 1:
        		motylleftspeed[i/2] = 4;
         		motylleft.get(i/2).setScale(globalscale);
	            break;
        	}
        }
        // Active crows get speed 7, replacing the 6.5 set above.
        for(int i=0;i<CROWS;i++){
        	crowspeed[i]=7f;
            crow.get(i).setScale(globalscale);
        }
        // Attached last, so it draws above the flyers; the initial rotation is a random tilt
        // between −14 and 14 degrees.
        ad=new Sprite(-99999,-99999, adreg, vertexBufferObjectManager);
		ad.setScale(globalscale);
		adkierunek = -90;
		adspeed= 1;
		ad.setRotation(rand.nextInt(15)-rand.nextInt(15));
		scene.attachChild(ad);
	    
		pOnCreateSceneCallback.onCreateSceneFinished(scene);
	}
	
	

	/**
	 * Returns a point on the bottom edge of the scaled background. x is the centre plus the
	 * difference of two random terms, each up to 80% of the half width, so points cluster near the
	 * middle; both values are truncated to int.
	 */
	public float[] randposoutdown(){
		float[]out = new float[2];
		// With centre 540 and a scaled half width of 720, x falls between 540 − 576 and 540 + 576,
		// so from −36 to 1116.
		int x = (int)(background.getSceneCenterCoordinates()[0]-(rand.nextFloat()*0.8f*(background.getWidth()*globalscale/2))+(rand.nextFloat()*0.8f*(background.getWidth()*globalscale/2)));
		int y = (int)(background.getSceneCenterCoordinates()[1]+(background.getHeight()*globalscale*0.5f));
		out[0]=x;
		out[1]=y;
		return out;
	}
	

    /**
     * Advances one frame in a fixed order: a pending fling step, a background reload on theme
     * change, parking after a preference change, the ad, the active crows, then the active bats.
     * It runs on the update thread and reads the statics the preference listener writes.
     */
    public void mainLoop(float pSecondsElapsed){
		// simulatedtouch is set to 1 on a qualifying finger lift and drops by 0.034 per frame, so
		// the fling lasts 30 frames with a shrinking step.
		if(simulatedtouch>0){
			simulatedtouch-=0.034f;
			myTouchEvent2();
		}
       // Swaps only the background: the old sprite is detached, its atlas unloaded and the sprite
       // disposed before a new atlas of the same size as in onCreateResources is built.
       if(themechanged||currenttheme!=THEME){
    	   currenttheme = THEME;
    	   //load textures
    	   scene.detachChild(background);
			mTexture.unload();
			background.dispose();
			   String resolution;
				if (wiekszywymiar <= 320) {
					System.out.println("320");
					resolution = "320x512";
					mTexture = new BitmapTextureAtlas(this.getTextureManager(), 512, 512, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
				} else if (wiekszywymiar <= 480) {
					System.out.println("480");
					resolution = "480x768";
					mTexture = new BitmapTextureAtlas(this.getTextureManager(), 1024, 1024, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
				} else if (wiekszywymiar <= 800) {
					System.out.println("800");
					resolution = "800x1280";
					mTexture = new BitmapTextureAtlas(this.getTextureManager(), 2048, 1024, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
				} else if (wiekszywymiar <= 854) {
					System.out.println("854");
					resolution = "854x1366";
					mTexture = new BitmapTextureAtlas(this.getTextureManager(), 2048, 1024, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
				} else if (wiekszywymiar <= 960) {
					System.out.println("960");
					resolution = "960x1536";
					mTexture = new BitmapTextureAtlas(this.getTextureManager(), 2048, 1024, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
				} else {
					System.out.println("1280");
					resolution = "1280x2048";
					mTexture = new BitmapTextureAtlas(this.getTextureManager(), 2048, 2048, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
				}
			
    	   
	       // Even themes load "<resolution>/bg.jpg"; odd ones add a folder, so THEME 1 at
	       // 1280x2048 loads "theme2/1280x2048/bg.jpg".
	       switch(THEME%2){
	       case 0:
	    		BgTextureRegion=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture, this, resolution+"/bg.jpg",0,0);

	    		this.getTextureManager().loadTexture(this.mTexture);
	    	   break;
	       case 1:
	    		BgTextureRegion=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture, this, "theme"+(THEME+1)+"/"+resolution+"/bg.jpg",0,0);

	    		this.getTextureManager().loadTexture(this.mTexture);
	    	   break;
	    	   }
	    	   
	       // globalscale is reused rather than recomputed, so a theme image of a different size
	       // than the first one keeps the old scale.
	       background=new Sprite(0, 0, BgTextureRegion, vertexBufferObjectManager);
	     	background.setScale(globalscale);
		background.setPosition(-(background.getWidthScaled()-screenwidth)*(lastxoffset-0.5f),background.getY());
	   	   scene.attachChild(background);
	   	// The new background was attached last and would draw over the flyers; a z-index below the
	   	// scene's child count (22 children gives −22 against their default 0) plus sortChildren
	   	// puts it back underneath.
	   	background.setZIndex(scene.getZIndex()-scene.getChildCount());
		scene.sortChildren();
	   	themechanged = false;
	   	System.gc();
       }


		// After a preference change, all 12 bats and 8 crows are parked off-screen, including
		// hidden ones. Each is then respawned through the border check with the new counts and
		// speeds.
		if(prefchanged){
			for(int i=0;i<12;i++){
				switch (i%2){
				case 0:
					motyl.get(i/2).setPosition(99999, 99999);
					break;
				case 1:
					motylleft.get(i/2).setPosition(99999, 99999);
					break;				
				}
			}
			for(int i=0;i<crow.size();i++){
				crow.get(i).setPosition(99999, 99999);				
			}
			prefchanged=false;
		}
       

       
        		
		
	// The ad is either drifting (adspawned) or waiting; a new spawn only happens when the update
	// handler sets adspawning.
	if(adspawned){
		// outofborder2 has no top-edge test, so the ad can start above the background without
		// being retired on the same frame.
		if(outofborder2(ad)){
			adspawned = false;
		}
        // Random walk of the heading: adds 0 to 1 degree per frame until −45 is reached, then
        // subtracts until −135, giving a slow left-right sway while it descends.
        if(adb){
        	if(adkierunek < -45){
        	 adkierunek+=rand.nextFloat();
        	}else{
       		 adb = false;
        	}
        }else {
        	if(adkierunek >-135){
        		adkierunek-=rand.nextFloat();
        	}else{
        		 adb = true;
        	}
        }
        // Eases the rotation 2% per frame toward −(heading + 90). At heading −45 the target is
        // −45, so from 0 the first step is −0.9 degrees.
        ad.setRotation(ad.getRotation()+(((adkierunek+90)*-1)-ad.getRotation())*0.02f);
        // At heading −90 the ad moves straight down by 3·globalspeed·movescale; with 0.57 and 1.5
        // that is 2.565 pixels per frame.
        float addx = (float) (globalspeed*adspeed*movescale* 3 * (Math.sin((adkierunek+90)*Math.PI/(180))));
		float addy = (float) (globalspeed*adspeed*movescale* -3 * (Math.cos((adkierunek+90)*Math.PI/(180))));
		ad.setPosition(ad.getX()+addx, ad.getY()-addy);
		
	} else if(adspawning){

		// Places the ad just above the top edge at a random x inside the camera view, with speed
		// 1, heading −90 and a new random tilt.
		adspawning = false;
		adspawned = true;
		ad.setRotation(rand.nextInt(15)-rand.nextInt(15));
		adspeed= 1;
		float[]newpos = randposUP(ad);
		adkierunek = -90;
		ad.setPosition(newpos[0], newpos[1]);
	}
	

        // The border test runs on only about 8% of frames per crow, so a crow that has left waits
        // about 12 frames on average before re-entering, which spaces out arrivals.
        for(int i=0;i<CROWS;i++){
        	
        	if(rand.nextFloat()<0.08f){
	        	if (outofborder(crow.get(i))){
	
	            	crow.get(i).setRotation(0);
	            	crow.get(i).animate(80);
	            	if(rand.nextInt(2)%2==0){
		            	float[]newpos = randposoutleft();
	        			motylkierunekcrow[i] = rand.nextFloat()*1-rand.nextFloat()*1;
			            // With scaling about the sprite centre, this offset puts the scaled
			            // sprite's right edge on the background's left edge and its top at the
			            // sampled y; the right-side branch mirrors it.
			            crow.get(i).setPosition(newpos[0]-(crow.get(i).getWidth()/2)-(crow.get(i).getWidth()*globalscale/2), newpos[1]-(crow.get(i).getHeight()/2) +(crow.get(i).getHeight()*globalscale/2) );
	            	}else{
		            	float[]newpos = randposoutright();
	            		motylkierunekcrow[i] = rand.nextFloat()*1-rand.nextFloat()*1 +180;
		            	crow.get(i).setPosition(newpos[0]-(crow.get(i).getWidth()/2)+(crow.get(i).getWidth()*globalscale/2), newpos[1]-(crow.get(i).getHeight()/2) +(crow.get(i).getHeight()*globalscale/2) );
	            	}
	            }
        	}
            // Faces the crow along its travel: flipped when moving right or not at all, unflipped
            // when moving left.
            float addx =  (float) ((globalspeed*crowspeed[i])*movescale* 3 * (Math.sin((motylkierunekcrow[i]+90)*Math.PI/(180))));
            if(addx<0){
            	crow.get(i).setFlippedHorizontal(false);
            }else{
            	crow.get(i).setFlippedHorizontal(true);
            }
	        float addy = (float) ((globalspeed*crowspeed[i])*movescale* -3 * (Math.cos((motylkierunekcrow[i]+90)*Math.PI/(180))));
        	crow.get(i).setPosition(crow.get(i).getX()+addx, crow.get(i).getY()-addy);
        }
        

     
        // Even j moves motylleft j/2 and odd j moves motyl j/2, so the active sprites are the
        // first BATS/2 of each pool, rounded up for motylleft.
        for(int j=0;j<BATS;j++){
           int i = j/2; 
	        	switch(j%2){
	        	case 0:
	
	     		   if(rand.nextFloat()<0.08f){
		           	if (outofborder(motylleft.get(i))){
		        		
		            	motylleft.get(i).setRotation(0);
		            	motylleft.get(i).animate(50);
		            	if(rand.nextInt(2)%2==0){
			            	float[]newpos = randposoutdown();
		        			// Both branches respawn at the bottom edge flying straight up at
		        			// heading 90; they differ only in shifting the sprite left or right by
		        			// its scaled half width.
		        			motylkierunekleft[i] = 90;
				            // The sampled x is scaled by 1.5 before the sprite offset, so a sample
				            // of 400 becomes 600.
				            motylleft.get(i).setPosition(newpos[0]*1.5f-(motylleft.get(i).getWidth()/2)-(motylleft.get(i).getWidth()*globalscale/2), newpos[1]-(motylleft.get(i).getHeight()/2) +(motylleft.get(i).getHeight()*globalscale/2) );
		            	}else{
			            	float[]newpos = randposoutdown();
		        			motylkierunekleft[i] = 90;
			            	motylleft.get(i).setPosition(newpos[0]*1.5f-(motylleft.get(i).getWidth()/2)+(motylleft.get(i).getWidth()*globalscale/2), newpos[1]-(motylleft.get(i).getHeight()/2) +(motylleft.get(i).getHeight()*globalscale/2) );
		            	}
		            }
	        	   }
				// motylleft keeps its heading fixed between respawns and is never flipped, unlike
				// motyl below.
				float addx =  (float) (globalspeed*motylleftspeed[i]*movescale* 3 * (Math.sin((motylkierunekleft[i]+90)*Math.PI/(180))));
		        float addy = (float) (globalspeed*motylleftspeed[i]*movescale* -3 * (Math.cos((motylkierunekleft[i]+90)*Math.PI/(180))));
	        	motylleft.get(i).setPosition(motylleft.get(i).getX()+addx, motylleft.get(i).getY()-addy);
	            break;
	        	case 1:
	

	     		   if(rand.nextFloat()<0.08f){
		           	if (outofborder(motyl.get(i))){
		        		
		            	motyl.get(i).setRotation(0);
		            	motyl.get(i).animate(50);
		            	// Enters from the left edge with a heading between −35 and 35, or from the
		            	// right edge with one between 145 and 215, in the upper half of the
		            	// background.
		            	if(rand.nextInt(2)%2==0){
			            	float[]newpos = randposoutleft();
		        			motylkierunek[i] = rand.nextFloat()*35-rand.nextFloat()*35;
				            motyl.get(i).setPosition(newpos[0]-(motyl.get(i).getWidth()/2)-(motyl.get(i).getWidth()*globalscale/2), newpos[1]-(motyl.get(i).getHeight()/2) +(motyl.get(i).getHeight()*globalscale/2) );
		            	}else{
			            	float[]newpos = randposoutright();
		        			motylkierunek[i] = rand.nextFloat()*35-rand.nextFloat()*35+180;
			            	motyl.get(i).setPosition(newpos[0]-(motyl.get(i).getWidth()/2)+(motyl.get(i).getWidth()*globalscale/2), newpos[1]-(motyl.get(i).getHeight()/2) +(motyl.get(i).getHeight()*globalscale/2) );
		            	}
		            }
	        	   }
		        // Adds a small random turn of up to ±0.3 degrees per frame, giving each motyl a
		        // wavering path.
		        motylkierunek[i] = motylkierunek[i]+rand.nextFloat()*0.3f-rand.nextFloat()*0.3f;
	        	   addx =  (float) (globalspeed*motylspeed[i]*movescale* 3 * (Math.sin((motylkierunek[i]+90)*Math.PI/(180))));
		            if(addx<0){
		            	motyl.get(i).setFlippedHorizontal(false);
		            }else{
		            	motyl.get(i).setFlippedHorizontal(true);
		            }
		        addy = (float) (globalspeed*motylspeed[i]*movescale* -3 * (Math.cos((motylkierunek[i]+90)*Math.PI/(180))));
	            motyl.get(i).setPosition(motyl.get(i).getX()+addx, motyl.get(i).getY()-addy);
	            break;
	        	}
        }
    }




	/**
	 * Returns a point on the left edge of the scaled background, at a y up to 49% of the scaled
	 * height above the centre, so always in the upper half.
	 */
	public float[] randposoutleft(){
		float[]out = new float[2];
		int x = (int)(background.getSceneCenterCoordinates()[0]-(background.getWidth()*globalscale/2));
		int y = (int)(background.getSceneCenterCoordinates()[1]-(rand.nextFloat()*(background.getHeight()*globalscale)*0.49f));
		out[0]=x;
		out[1]=y;
		return out;
	}
    public float[] randposoutright(){
		float[]out = new float[2];
		int x = (int)(background.getSceneCenterCoordinates()[0]+(background.getWidth()*globalscale/2));
		int y = (int)(background.getSceneCenterCoordinates()[1]-(rand.nextFloat()*(background.getHeight()*globalscale)*0.49f));
		out[0]=x;
		out[1]=y;
		return out;
	}

	/**
	 * Returns a top-left position for s that puts its scaled box at a random x within the camera
	 * view and its bottom on the background's top edge. The (unscaled − scaled)/2 terms convert
	 * from the scaled visual box to the sprite's unscaled position, because scaling is about its
	 * centre.
	 */
	public float[] randposUP(Sprite s){
		float[]out = new float[2];
		out[0]= getEngine().getCamera().getCenterX()-(getEngine().getCamera().getWidth()/2) - (s.getWidth()-s.getWidthScaled())/2 + (getEngine().getCamera().getWidth()-s.getWidthScaled()-(s.getWidth()-s.getWidthScaled())/2)*rand.nextFloat();
		out[1]= (int)(background.getSceneCenterCoordinates()[1]-(background.getHeight()*globalscale/2)) - s.getHeightScaled() - (s.getHeight()-s.getHeightScaled())/2 ;
		return out;
	}	
	
	
    public float[] randposout1(){
    	float[]out = new float[2];
    	int side = rand.nextInt(2);
    	int x = 0;
    	int y = 0;
    	
    	switch(side){
    	case 0:
    		x = (int)(background.getX()+(background.getWidth()/2f)-(background.getWidth()*globalscale/2));
    		y = (int)(background.getSceneCenterCoordinates()[1]+(rand.nextFloat()*(background.getHeight()*globalscale)/4)-(background.getHeight()*globalscale/2));
    		break;
    	case 1:
    		x = (int)(background.getX()+(background.getWidth()/2f)-(rand.nextFloat()*(background.getWidth()*globalscale)/2));
    		y = (int)(background.getSceneCenterCoordinates()[1]-(background.getHeight()*globalscale/2));
    		break;
    	}
    	out[0]=x;
    	out[1]=y;
    	return out;
    }
    public float[] randposout2(){

    	float[]out = new float[2];
    	int side = rand.nextInt(2);
    	int x = 0;
    	int y = 0;
    	
    	switch(side){
    	case 0:
    		x = (int)(background.getSceneCenterCoordinates()[0]-(background.getWidth()*globalscale/2));
    		y = (int)(background.getSceneCenterCoordinates()[1]-(rand.nextFloat()*(background.getHeight()*globalscale)/4)+(background.getHeight()*globalscale/2));
    		break;
    	case 1:
    		x = (int)(background.getSceneCenterCoordinates()[0]-(rand.nextFloat()*(background.getWidth()*globalscale)/2));
    		y = (int)(background.getSceneCenterCoordinates()[1]+(background.getHeightScaled()/2));
    		break;
    	}
    	out[0]=x;
    	out[1]=y;
    	return out;
    }
	
	
		
	
    public float[] randposout3(){
    	float[]out = new float[2];
    	int side = rand.nextInt(2);
    	int x = 0;
    	int y = 0;
    	
    	switch(side){
    	case 0:
    		x = (int)(background.getSceneCenterCoordinates()[0]+(background.getWidth()*globalscale/2));
    		y = (int)(background.getSceneCenterCoordinates()[1]+(rand.nextFloat()*(background.getHeight()*globalscale)/4)-(background.getHeight()*globalscale/2));
    		break;
    	case 1:
    		x = (int)(background.getX()+(background.getWidth()/2f)+(rand.nextFloat()*(background.getWidth()*globalscale)/2));
    		y = (int)(background.getSceneCenterCoordinates()[1]-(background.getHeight()*globalscale/2));
    		break;
    	}
    	out[0]=x;
    	out[1]=y;
    	return out;	
    }
    public float[] randposout4(){
    	float[]out = new float[2];
    	int side = rand.nextInt(2);
    	int x = 0;
    	int y = 0;
    	
    	switch(side){
    	case 0:
    		x = (int)(background.getSceneCenterCoordinates()[0]+(background.getWidth()*globalscale/2));
    		y = (int)(background.getSceneCenterCoordinates()[1]-(rand.nextFloat()*(background.getHeight()*globalscale)/4)+(background.getHeight()*globalscale/2));
    		break;
    	case 1:
    		x = (int)(background.getX()+(background.getWidth()/2f)+(rand.nextFloat()*(background.getWidth()*globalscale)/2));
    		y = (int)(background.getSceneCenterCoordinates()[1]+(background.getHeight()*globalscale/2));
    		break;
    	}
    	out[0]=x;
    	out[1]=y;
    	return out;	
    }
    /**
     * Reports whether s has left through the bottom, left or right of the background. The left
     * test adds a margin of about 2.5·globalscale widths (2 widths at scale 1), so left-moving
     * sprites clear the edge before they count as out.
     */
    public boolean outofborder2(Sprite s){

    	float bgx= background.getSceneCenterCoordinates()[0];
    	float bgy= background.getSceneCenterCoordinates()[1];

    	// At scale 1 the factor 0.75·globalscale − 0.5 is 0.25, so a 100-pixel sprite counts as
    	// gone past the right edge once its x minus 25 exceeds the background's right side.
    	if( (s.getY()-s.getHeight()*(globalscale*0.75f-0.5f)) > (bgy + (background.getHeightScaled()/2f))
    	    || (s.getX()+(s.getWidth()*(globalscale*0.75f-0.5f)) < (bgx-(background.getWidthScaled()/2f)) - s.getWidth()*(globalscale*2.5f-0.5f))
    	    || s.getX()-(s.getWidth()*(globalscale*0.75f-0.5f)) > (bgx + (background.getWidthScaled()/2f)) )
    	return true;
    	return false;
    }
    /**
     * Same tests as outofborder2 plus a top-edge test, so sprites above the background also count
     * as out.
     */
    public boolean outofborder(Sprite s){

    	float bgx= background.getSceneCenterCoordinates()[0];
    	float bgy= background.getSceneCenterCoordinates()[1];

    	if( (s.getY()-s.getHeight()*(globalscale*0.75f-0.5f)) > (bgy + (background.getHeightScaled()/2f))
    	    || (s.getY()+(s.getHeight()*(globalscale*0.75f-0.5f)) < (bgy-(background.getHeightScaled()/2f)))
    	    || (s.getX()+(s.getWidth()*(globalscale*0.75f-0.5f)) < (bgx-(background.getWidthScaled()/2f)) - s.getWidth()*(globalscale*2.5f-0.5f))
    	    || s.getX()-(s.getWidth()*(globalscale*0.75f-0.5f)) > (bgx + (background.getWidthScaled()/2f)) )
    	return true;
    	return false;
    }
    /**
     * Calls whose argument has the static type AnimatedSprite, such as the elements of the flyer
     * lists, resolve to this overload at compile time. It differs from the Sprite version only in
     * the top test, where the margin is 0.5 + 0.75·globalscale heights, 125 pixels for a 100-pixel
     * sprite at scale 1.
     */
    public boolean outofborder(AnimatedSprite s){

    	float bgx= background.getSceneCenterCoordinates()[0];
    	float bgy= background.getSceneCenterCoordinates()[1];

    	if( (s.getY()-s.getHeight()*(globalscale*0.75f-0.5f)) > (bgy + (background.getHeightScaled()/2f))
    	    || (s.getY()+(s.getHeight()*(0.5f+0.75f*globalscale)) < (bgy-(background.getHeightScaled()/2f)))
    	    || (s.getX()+(s.getWidth()*(globalscale*0.75f-0.5f)) < (bgx-(background.getWidthScaled()/2f)) - s.getWidth()*(globalscale*2.5f-0.5f))
    	    || s.getX()-(s.getWidth()*(globalscale*0.75f-0.5f)) > (bgx + (background.getWidthScaled()/2f)) )
    	return true;
    	return false;
    }

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Maps a tap from screen pixels to scene coordinates using dragoffset as the pan position,
	 * then returns the distance from that point to the centre of s.
	 */
	float distS(int x,int y,Sprite s){
		float DX =  ((background.getSceneCenterCoordinates() [0]-(background.getWidthScaled() / 2)) + ((background.getWidthScaled()-screenwidth)*dragoffset) + x)-
				s.getSceneCenterCoordinates() [0];
		float DY = ((background.getSceneCenterCoordinates() [1]-(background.getHeightScaled() / 2))+y-s.getSceneCenterCoordinates() [1]);
		return (float) Math.sqrt(DX*DX + DY*DY );
	}
	
	/**
	 * Same mapping as distS but uses lastxoffset, the pan position when launcher offsets drive
	 * scrolling.
	 */
	float dist(int x,int y,Sprite s){
		float DX =  ((background.getSceneCenterCoordinates() [0]-(background.getWidthScaled() / 2)) + ((background.getWidthScaled()-screenwidth)*lastxoffset) + x)-
				s.getSceneCenterCoordinates() [0];
		float DY = ((background.getSceneCenterCoordinates() [1]-(background.getHeightScaled() / 2))+y-s.getSceneCenterCoordinates() [1]);
		return (float) Math.sqrt(DX*DX + DY*DY );
	}
	
	/**
	 * Counts a hit when the tap lies within half the ad's scaled width of its centre, then starts
	 * a view intent for the ad page.
	 */
	void przyspieszS(float x,float y){
		if (background!=null){
			float dist = distS((int)x,(int)y,ad);
			if (dist<ad.getWidthScaled()/2){
			System.out.println(dist +"ad");
		      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://wallpaper-ads.example/ad/index1.php"));
		      // The intent needs FLAG_ACTIVITY_NEW_TASK because it is started from the wallpaper
		      // service rather than an activity.
		      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);   
		      startActivity(intent); 
			}else{ 
				System.out.println(dist+"noad");
			}
		}
	}	
	void przyspiesz(float x,float y){
		if (background!=null){
			float dist = dist((int)x,(int)y,ad);
			if (dist<ad.getWidthScaled()/2){
		      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://wallpaper-ads.example/ad/index1.php"));
		      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);   
		      startActivity(intent); 
			}
		}
	}	
	

	
	
	
	/**
	 * Selects drag-driven panning (true) or launcher-offset panning (false); set from the "scroll"
	 * preference.
	 */
	public static boolean simulatedscrolling = true;
	
	/**
	 * dragoffset is the pan position from 0 (left end) to 1 (right end). lastdragoffset holds the
	 * previous touch x scaled by 0.8, the baseline for the next step.
	 */
	public float dragoffset = 0;
	public float lastdragoffset = 0;

	/**
	 * lastbias sums signed drag steps since the finger went down and decides the speed band and
	 * whether a fling starts; lastbias2 keeps the size of the last step, which the fling reuses.
	 */
	float lastbias = 0;
	float lastbias2 = 0;
	/**
	 * Direction of the last pan step: true when the finger moved left and dragoffset rose, which
	 * shifts flyers by a negative amount.
	 */
	boolean plusminus = false;
	
	/**
	 * Pixels the flyers shift per scaled touch pixel, so they keep pace with the panned
	 * background; set per size band in onCreateEngineOptions.
	 */
	private float movescale3 = 1;
	
/**
 * Turns finger movement into panning. Nothing pans until the summed drag exceeds
 * screenwidth·0.7/8; up to twice that, steps are divided by 4·screenwidth, and beyond it by
 * 2·screenwidth. For a 1080-wide screen the limits are 94.5 and 189, and a 50-pixel step past 189
 * moves dragoffset by 50/2160 ≈ 0.023.
 */
void myTouchEvent(MotionEvent event){
		  
		if(simulatedscrolling){
			float add = event.getX()*0.8f;
	 	   
			lastbias += lastdragoffset - add;
 	   lastbias2 =Math.abs( lastdragoffset - add);
	    	 if(Math.abs(lastbias)> (screenwidth*0.7f)/8){
	    	
	    		 if(Math.abs(lastbias)<(((screenwidth*0.7f)/8)*2)){
	    			 if(lastdragoffset < add){
	    				 dragoffset -= (add - lastdragoffset) / (screenwidth*4);
	    				 plusminus=false;
	    			 }
	    			 else{
	    				 dragoffset += (lastdragoffset - add) / (screenwidth*4);
	    				 plusminus=true;
	    			 }
	    		 }
	    		 else{
	    			 if(lastdragoffset < add){
	    				 dragoffset -= (add - lastdragoffset) / (screenwidth*2);
	    				 plusminus=false;
	    			 }
	    			 else{
	    				 dragoffset += (lastdragoffset - add) / (screenwidth*2);
	    				 plusminus=true;
	    			 }

	    		 }
    			 // Clamps to 0..1, so the background never pans past either end.
    			 if(dragoffset < 0)dragoffset=0;
    			 else if (dragoffset >1)dragoffset=1;
    			 if (scenecreated){
					background.setPosition(-(background.getWidthScaled()-screenwidth)*(dragoffset-0.5f),background.getY());
					// Flyers are shifted only while the background is more than 10 pixels wider
					// than the screen and the pan is strictly inside its range; at a clamped end
					// the background stops, so they must not slide.
					if (background.getWidthScaled()-screenwidth>10 && dragoffset < 1 && dragoffset > 0){
						// The shift is movescale3 times the raw step, with its sign from
						// plusminus; only active bats and crows are moved.
						float addx = Math.abs(-movescale3 * (lastdragoffset - add));
						if (plusminus)addx*=-1;
						for(int i=0;i<BATS;i++){
							switch (i%2){
							case 0:
								motyl.get(i/2).setPosition(motyl.get(i/2).getX()+addx, motyl.get(i/2).getY());
								break;
							case 1:
								motylleft.get(i/2).setPosition(motylleft.get(i/2).getX()+addx, motylleft.get(i/2).getY());
								break;				
							}
						}
						for(int i=0;i<CROWS;i++){
							crow.get(i).setPosition(crow.get(i).getX()+addx, crow.get(i).getY());				
						}	
					}
                 }
	    	 }
		 // Updated on every move, even inside the dead zone, so the next step is measured from the
		 // latest finger position.
		 lastdragoffset = add;
 		}

		super.onTouchEvent(event);
	}
	
long addelaynano = 5000000000L;
	/**
	 * Fling strength: 1 on a qualifying lift, decreased by mainLoop each frame, and reset to 0 on
	 * the next finger down.
	 */
	private float simulatedtouch = 0;
	/**
	 * Fakes one drag step for the fling: a step of simulatedtouch·lastbias2/2 in the last
	 * direction, always using the faster 2·screenwidth divisor. With lastbias2 40 and strength
	 * 0.966 the step is 19.32, moving dragoffset by about 0.0089 on a 1080-wide screen.
	 */
	void myTouchEvent2(){
		if(simulatedscrolling){
			float add;
			// Stepping add away from lastdragoffset in the plusminus direction makes the branch
			// below keep the same sign, so the fling continues the way the finger moved.
			if(plusminus) add = lastdragoffset - (simulatedtouch*(lastbias2/2)) ;
			else add = lastdragoffset + (simulatedtouch*(lastbias2/2));
			if(lastdragoffset < add){
				 dragoffset -= (add - lastdragoffset) / (screenwidth*2);
				 plusminus=false;
			 }
			 else{
				 dragoffset += (lastdragoffset - add) / (screenwidth*2);
				 plusminus=true;
			 }

			 if(dragoffset < 0)dragoffset=0;
			 else if (dragoffset >1)dragoffset=1;
			 if (scenecreated){
				background.setPosition(-(background.getWidthScaled()-screenwidth)*(dragoffset-0.5f),background.getY());
				// Same guard as in myTouchEvent: flyers follow the pan only while the background
				// can actually move.
				if (background.getWidthScaled()-screenwidth>10 && dragoffset < 1 && dragoffset > 0){
					float addx = Math.abs(-movescale3 *  (lastdragoffset - add));
					if (plusminus)addx*=-1;
					for(int i=0;i<BATS;i++){
						switch (i%2){
						case 0:
							motyl.get(i/2).setPosition(motyl.get(i/2).getX()+addx, motyl.get(i/2).getY());
							break;
						case 1:
							motylleft.get(i/2).setPosition(motylleft.get(i/2).getX()+addx, motylleft.get(i/2).getY());
							break;				
						}
					}
					for(int i=0;i<CROWS;i++){
						crow.get(i).setPosition(crow.get(i).getX()+addx, crow.get(i).getY());				
					}	
				}
			 }
			 lastdragoffset = add;
		}
	}
	
@Override
protected void onTap(int pX, int pY) {
	// Taps count only while the ad is drifting on screen; the scroll mode picks which pan value
	// maps the tap into the scene.
	if(background!=null&&adspawned){
		if(simulatedscrolling)
		przyspieszS(pX,pY);
		else przyspiesz(pX,pY);
	}			
	super.onTap(pX, pY);
}	
public void onPauseGame() {
	super.onPauseGame();
}

public void onResumeGame() {
	super.onResumeGame();
}



 /**
  * Reads the display size, sets wiekszywymiar and movescale3, and builds a screen-sized camera
  * that resizes with the surface, in fixed landscape with a ratio policy that keeps the screen
  * aspect.
  */
 public EngineOptions onCreateEngineOptions() 
 {

	screenwidth = getResources().getDisplayMetrics().widthPixels;
	screenheight = getResources().getDisplayMetrics().heightPixels;

	if (screenwidth>screenheight)	wiekszywymiar = screenwidth;
    else	wiekszywymiar = screenheight;


// Below 481 movescale3 is screenwidth·2/1024 (480 wide gives 0.9375); up to 960 it gets an extra
// ·0.93 (480 gives 0.871875); larger displays use screenheight/1280 (1920 gives 1.5).
if (wiekszywymiar <= 320) {
	movescale3 = screenwidth*2/1024;
	
} else if (wiekszywymiar <= 480) {
	movescale3 = screenwidth*2/1024;
	
} else if (wiekszywymiar <= 800) {
	movescale3 = screenwidth*2/1024*0.93f;
	
} else if (wiekszywymiar <= 854) {
	movescale3 = screenwidth*2/1024*0.93f;
	
} else if (wiekszywymiar <= 960) {
	movescale3 = screenwidth*2/1024*0.93f;
	
} else {
	movescale3 = screenheight/1280f;

}
	
	 float myzoom = 1;
	 mCamera = new Camera(0, 0, screenwidth*myzoom, screenheight*myzoom);
	 mCamera.setResizeOnSurfaceSizeChanged(true);
     return new EngineOptions(true, ScreenOrientation.LANDSCAPE_FIXED, new RatioResolutionPolicy(screenwidth,screenheight), this.mCamera);
 }


 /**
  * Set once the scene exists; touch, offset and surface handlers check it before touching sprites.
  */
 private boolean scenecreated = false ;
 
/**
 * Marks the scene as created and registers the per-frame update handler that drives mainLoop.
 */
@Override
 public void onPopulateScene( Scene pScene, IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception
 { 
	 	scenecreated = true;
 	iuh=new IUpdateHandler() {
         @Override
         public void onUpdate(float pSecondsElapsed) {

         	// Read each frame, so a new fps preference applies on the next frame without
         	// re-registering the handler.
         	long preferredFrameLengthNanoseconds = LiveWallpaperService.mPreferredFrameLengthNanoseconds;
         	// Positive when the frame came in early. At 38 fps the target is 26,315,789 ns; a 10
         	// ms frame leaves 16,315,789 ns, so the handler sleeps 16 ms before stepping.
         	final long deltaFrameLengthNanoseconds = preferredFrameLengthNanoseconds - (long)(1000000000 * pSecondsElapsed);
			// The ad respawn timer runs only while no ad is on screen; 5,400,000·4 ms is six
			// hours, and since lasttime starts at 0 the first check passes at once.
			long now = new Date().getTime();
			if (!adspawned)	
			if((now-lasttime)>=5400000*4){
				adspawning = true;
				lasttime = now;
			}				


         	// Late frames step immediately; early frames block the update thread for the
         	// remainder, which caps the frame rate.
         	if (deltaFrameLengthNanoseconds <= 0) {
             	
             	mainLoop(pSecondsElapsed);
             	
             } else {
             	
             	final int sleepTimeMilliseconds = (int) (deltaFrameLengthNanoseconds / 1000000);
             	
             	try {
						Thread.sleep(sleepTimeMilliseconds);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

             	mainLoop(pSecondsElapsed);
             	
             }
         	
         }

         @Override
         public void reset() {
         	
         }
		};
		getEngine().registerUpdateHandler(iuh);
       pOnPopulateSceneCallback.onPopulateSceneFinished();
  }

	/**
	 * GL wallpaper engine that renders continuously through AndEngine's EngineRenderer, enables
	 * touch events and feeds preferences, commands, surface changes, offsets and touches into the
	 * service.
	 */
	protected class MyBaseWallpaperGLEngine extends GLWallpaperService.GLEngine implements SharedPreferences.OnSharedPreferenceChangeListener {
	
			private EngineRenderer mGLEngineRenderer;
			private ConfigChooser mConfigChooser;

			public MyBaseWallpaperGLEngine(IRendererListener pRendererListener) {
				super();
				/* ChooseConfig-Stuff. */
				if(mConfigChooser == null) {
					this.mConfigChooser = new ConfigChooser(true);
				}
				this.setEGLConfigChooser(this.mConfigChooser);

				this.mGLEngineRenderer = new EngineRenderer(LiveWallpaperService.this.getEngine(), this.mConfigChooser, pRendererListener);
				this.setRenderer(this.mGLEngineRenderer);
				this.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
				this.setTouchEventsEnabled(true);
				// Registers for preference changes and applies the stored values once with a null
				// key, so the statics match the settings before the first frame.
				SharedPreferences prefs = getSharedPreferences(CubeWallpaper2Settings.SHARED_PREFS_NAME, 0);
				prefs.registerOnSharedPreferenceChangeListener(this);
				onSharedPreferenceChanged(prefs, null);

			}

			/**
			 * Ignores the key and re-reads every setting on any change; themechanged and
			 * prefchanged are set unconditionally, so any change reloads the background and
			 * respawns the flyers.
			 */
			@Override
			public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key){
				// Preferences are stored as strings and parsed, so a non-numeric value throws
				// NumberFormatException; the default "38" gives a frame length of 1e9/38 ns.
				float fps = Integer.parseInt(sharedPreferences.getString("fps", "38"));
				LiveWallpaperService.mPreferredFrameLengthNanoseconds = (long)(1000000000f/fps);
				LiveWallpaperService.THEME = Integer.parseInt(sharedPreferences.getString("theme", "0"));
				LiveWallpaperService.themechanged = true;

				LiveWallpaperService.simulatedscrolling = sharedPreferences.getBoolean("scroll", true);

				// BATS and CROWS index fixed pools of 12 and 8 sprites in mainLoop, so the stored
				// counts are expected to stay within those sizes.
				LiveWallpaperService.BATS = Integer.parseInt(sharedPreferences.getString("bfs", "6"));
				LiveWallpaperService.CROWS = Integer.parseInt(sharedPreferences.getString("crow", "4"));
					prefchanged=true;
				int speed = Integer.parseInt(sharedPreferences.getString("speed", "1"));
				
				// Values other than 0, 1 and 2 leave globalspeed unchanged.
				switch(speed){
				case 0: LiveWallpaperService.globalspeed=0.44f;break;
				case 1: LiveWallpaperService.globalspeed=0.57f;break;
				case 2: LiveWallpaperService.globalspeed=0.79f;break;
				}
				
			}
			
			@Override
			public Bundle onCommand(final String pAction, final int pX, final int pY, final int pZ, final Bundle pExtras, final boolean pResultRequested) {
				// Launcher tap and drop commands are forwarded to the service before the default
				// handling.
				if(pAction.equals(WallpaperManager.COMMAND_TAP)) {
					LiveWallpaperService.this.onTap(pX, pY);
				} else if(pAction.equals(WallpaperManager.COMMAND_DROP)) {
					LiveWallpaperService.this.onDrop(pX, pY);
				}
				return super.onCommand(pAction, pX, pY, pZ, pExtras, pResultRequested);
			}

			@Override
			public void onResume() {
				super.onResume();
				pausedelay=1;

			}

			@Override
			public void onPause() {
				super.onPause();
			}
			@Override
			public void onDestroy() {
				// Unregisters before teardown so the preference store holds no listener for a
				// destroyed engine.
				getSharedPreferences(CubeWallpaper2Settings.SHARED_PREFS_NAME, 0).unregisterOnSharedPreferenceChangeListener(this);
				super.onDestroy();
				this.mGLEngineRenderer = null;
		
			}
	 		
			
			/**
			 * Stores the new surface size and, once a background exists, recomputes globalscale
			 * and movescale with the same height-then-width rule as onCreateScene, then re-pans
			 * the background and camera for lastxoffset.
			 */
			@Override public void onSurfaceChanged(final SurfaceHolder pHolder, final int pFormat, final int pWidth, final int pHeight) {
				LiveWallpaperService.this.screenwidth = pWidth;
				LiveWallpaperService.this.screenheight = pHeight;
				if (LiveWallpaperService.this.background!=null){
					LiveWallpaperService.globalscale = screenheight/BgTextureRegion.getHeight();
					if (background.getWidth()*globalscale < screenwidth){
						globalscale = screenwidth/BgTextureRegion.getWidth();
					}
					movescale = (BgTextureRegion.getHeight()*globalscale)/1280f;
					
					LiveWallpaperService.this.background.setScale(globalscale);
					LiveWallpaperService.this.background.setPosition(-(background.getWidthScaled()-screenwidth)*(lastxoffset-0.5f),background.getY());
					LiveWallpaperService.this.getEngine().getCamera().setCenter(background.getSceneCenterCoordinates()[0]-(background.getWidthScaled()-screenwidth)*(-lastxoffset+0.5f), background.getSceneCenterCoordinates()[1]);
				}
				// After a size change the active flyers and the ad are rescaled; speeds are reset
				// to 6 for motyl, 5 for motylleft and 7 for crows.
				if (LiveWallpaperService.this.scenecreated){
			       for(int i=0;i<BATS;i++){
			        	switch(i%2){
			        	case 0:
					        motylspeed[i/2]=6;
				            motyl.get(i/2).setScale(globalscale);
				            break;
			        	case 1:
			        		motylleftspeed[i/2]=5;
				            motylleft.get(i/2).setScale(globalscale);
				            break;
			        	}
			        }
			        for(int i=0;i<CROWS;i++){
			        	crowspeed[i]=7;
			            crow.get(i).setScale(globalscale);
			        }	
			        ad.setScale(globalscale);
					
				}
				super.onSurfaceChanged(pHolder, pFormat, pWidth, pHeight);
			}

			/**
			 * Pans by launcher offsets only when drag scrolling is off and the scene exists; every
			 * pooled flyer is shifted by movescale·1024·(old offset − new offset), so with
			 * movescale 1.5 going from 0.25 to 0.5 moves them 384 pixels left.
			 */
			@Override public void onOffsetsChanged(final float pXOffset, final float pYOffset, final float pXOffsetStep, final float pYOffsetStep, final int pXPixelOffset, final int pYPixelOffset) {
				
					if (LiveWallpaperService.this.scenecreated&&!simulatedscrolling){
						LiveWallpaperService.this.background.setPosition(-(background.getWidthScaled()-screenwidth)*(pXOffset-0.5f),background.getY());

						if (LiveWallpaperService.this.background.getWidthScaled()-screenwidth>10){
							for(int i=0;i<motylleft.size();i++){
								LiveWallpaperService.this.motylleft.get(i).setPosition(motylleft.get(i).getX()+((movescale*1024)*(lastxoffset-pXOffset)), motylleft.get(i).getY());
							}
							for(int i=0;i<crow.size();i++){
								LiveWallpaperService.this.crow.get(i).setPosition(crow.get(i).getX()+((movescale*1024)*(lastxoffset-pXOffset)), crow.get(i).getY());				
							}
							for(int i=0;i<motyl.size();i++){
								LiveWallpaperService.this.motyl.get(i).setPosition(motyl.get(i).getX()+((movescale*1024)*(lastxoffset-pXOffset)), motyl.get(i).getY());
							}
							// lastxoffset is only updated when the background is more than 10
							// pixels wider than the screen, so narrow backgrounds keep the old
							// offset.
							LiveWallpaperService.this.lastxoffset = pXOffset;							
                         
							
						}
					}
					
				
			}


				@Override public void onTouchEvent(final MotionEvent pEvent) {

					super.onTouchEvent(pEvent);
					switch(pEvent.getAction()){
				    // A finger down sets the drag baseline, clears the summed drag and stops any
				    // running fling.
				    case MotionEvent.ACTION_DOWN: 
				    	LiveWallpaperService.this.lastdragoffset = pEvent.getX()*0.8f;
				    	LiveWallpaperService.this.lastbias = 0;				    	
				    	LiveWallpaperService.this.simulatedtouch=0;

				    	break; 
					case MotionEvent.ACTION_UP:
						// Lifting after a summed drag over screenwidth/8 (135 for 1080) starts a
						// fling at full strength, which mainLoop then plays out.
						if(Math.abs(LiveWallpaperService.this.lastbias) > (screenwidth)/8)
								LiveWallpaperService.this.simulatedtouch = 1;
				    	break;
				    // Moves are routed to myTouchEvent only once the background exists, since it
				    // reads the background's size.
				    case MotionEvent.ACTION_MOVE: 
				    	if(background!=null)
				    	LiveWallpaperService.this.myTouchEvent(pEvent);
				    	break; 				    	
					}
				}

				
			}



		/**
		 * Keeps the created engine in mGLEngine and passes the service itself as the renderer
		 * listener.
		 */
		@Override
		public WallpaperService.Engine onCreateEngine() {
			this.mGLEngine = new MyBaseWallpaperGLEngine(this);

			return this.mGLEngine;
		}

		MyBaseWallpaperGLEngine mGLEngine;
		
		/**
		 * Marks the scene as created and requests a flyer reset on the next frame.
		 */
		@Override
		public void loadScene() {
			shakedelay=2;
			prefchanged=true;
			scenecreated=true;
		}

	
	
}

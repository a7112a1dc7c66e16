/*
 * Shows a compass needle driven by physics. A Box2D world with no gravity holds a needle body
 * pinned at the screen centre. On each frame, tick pushes the needle toward the latest sensor
 * heading with a torque of fixed size, then copies each body's position and angle onto its sprite.
 * Repeated setCrash calls add scratch overlays, and the third call breaks the compass. While it is
 * broken the needle is no longer pinned, device tilt becomes gravity, and dragging the needle back
 * to the centre (or calling repairCompass) makes it work again. Much of the layer's state is
 * static, so the constructor resets it and all instances share it.
 */
package pl.renlenia.realcompaslite;

import android.view.MotionEvent;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

import java.util.Iterator;

import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.config.ccMacros;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class RealCompassScene extends CCScene {

	/**
	 * The scene the compass screen runs; the activity adds its RealCompassLayer to it.
	 */
	public static CCScene node() {
		return new RealCompassScene();
	}

	/**
	 * Owns the physics world and the sprites. The constructor builds the screen edges, then the
	 * optional angle box, then the needle, and only after that schedules tick, so tick never runs
	 * on a half-built world.
	 */
	static class RealCompassLayer extends CCLayer {

		/**
		 * Pixels per Box2D metre. A 720-pixel-wide screen is 720 / 32 = 22.5 m wide, which is why
		 * the 720 angle box ends at x = 22.5.
		 */
		protected final static float PTM_RATIO = 32.0f;
		protected static Body pointerBody, angleBody;
		protected static CGSize winSize;
		protected final World _world;
		protected static CCSprite _pointer, _scratch;
		/**
		 * sensorValue is a heading in degrees, written by setSensorValue and read by tick.
		 * interval divides the angular velocity when tick looks ahead.
		 */
		private static float sensorValue = 0.0f, interval = 0;
		/**
		 * isWorking decides whether tick pins and steers the needle. isRepaired stops touch
		 * dragging once a repair has happened, until the next break clears it.
		 */
		private static boolean isRepaired, isWorking, isDestroyable;
		/**
		 * scaledWidth and scaledHeight are the screen size in metres, set by setScreenEdges.
		 * pointerWidth and pointerHeight form the touch hit box in metres. force is the size of
		 * the steering torque.
		 */
		private static float scaledWidth, scaledHeight, pointerWidth, pointerHeight, force = 0.0f;
		/**
		 * Damage level: it picks the next scratch image in setCrash and goes back to 0 on repair.
		 */
		private static int lvl;


		/**
		 * Runs tick on every frame once it is scheduled at the end of the constructor.
		 */
		private UpdateCallback tickCallback = new UpdateCallback() {

            @Override
            public void update(float d) {
                    tick(d);
            }
		};

		public RealCompassLayer(int device, boolean anglebox, int speed, boolean destroyable) {

			// Device 1 halves the look-ahead in tick: a spin of 1 rad/s is predicted as 0.5 rad
			// instead of 1 rad.
			if (device == 1) interval = 2.0f;
			else interval = 1f;

			// Speed 1 gives a gentler torque of 10, and any other value gives 30.
			if (speed ==1) force = 10f; else force = 30f;
			
			isDestroyable = destroyable;
			isWorking = true;
			isRepaired = false;
			lvl = 0;

			// Tilt is ignored while the compass works. setCrash turns the accelerometer on when
			// the compass breaks, so tilt can then move the loose needle.
			setIsAccelerometerEnabled(false);

			
			winSize = CCDirector.sharedDirector().winSize();
			
			// No gravity, so a working needle only rotates and never drifts.
			Vector2 gravity = new Vector2(0.0f, 0.0f);
			
			
			// Lets bodies at rest sleep. The needle turns this off for itself at the end of
			// setPointer.
			boolean doSleep = true;
			_world = new World(gravity, doSleep);

			setScreenEdges();
			setAngleBox(anglebox);
			

			setPointer(device);

			schedule(tickCallback);
		}
		

		/**
		 * Adds a static chain of four edges that lies flat across the full width with a small peak
		 * at the centre. It stops a loose needle there.
		 */
		private void setAngleBox(boolean anglebox){
			
			
			int windowWidth = (int) winSize.width;
			
			if (anglebox){
			
				BodyDef angleBoxBodyDef = new BodyDef();
				angleBoxBodyDef.type = BodyDef.BodyType.StaticBody;
				angleBoxBodyDef.position.set(0, 0);

				angleBody = _world.createBody(angleBoxBodyDef);

				Vector2 a1 = new Vector2(),a2 = new Vector2(),a3 = new Vector2(),a4 = new Vector2(),a5 = new Vector2();
				
				
				PolygonShape angleBoxShape = new PolygonShape();
				
				// Coordinates are in metres. For 720 the edge sits at 6 m (192 px) and rises to
				// 7.1875 m (230 px) between x = 9.6875 and 12.8125, centred on 11.25, which is
				// half of 22.5. Only these four widths set the points, and any other width leaves
				// all five at (0,0).
				if (windowWidth == 720){
					
					a1 = new Vector2( 0, 6 );
					a2 = new Vector2( 9.6875f, 6 );
					a3 = new Vector2( 11.25f, 7.1875f );
					a4 = new Vector2( 12.8125f, 6 );
					a5 = new Vector2( 22.5f, 6 );
					
				} else if (windowWidth == 540){
					
					a1 = new Vector2( 0, 4 );
					a2 = new Vector2( 7.1875f, 4 );
					a3 = new Vector2( 8.4375f, 4.78125f );
					a4 = new Vector2( 9.6875f, 4 );
					a5 = new Vector2( 16.875f, 4 );
					
				} else if (windowWidth == 480){
					
					a1 = new Vector2( 0, 4 );
					a2 = new Vector2( 6.5f, 4 );
					a3 = new Vector2( 7.5f, 4.78125f );
					a4 = new Vector2( 8.5f, 4 );
					a5 = new Vector2( 15, 4 );
					
				} else if (windowWidth == 320){
					
					a1 = new Vector2( 0, 2.21875f );
					a2 = new Vector2( 4.375f, 2.21875f );
					a3 = new Vector2( 5, 2.65625f );
					a4 = new Vector2( 5.625f, 2.21875f );
					a5 = new Vector2( 10, 2.21875f );
					
				}
			
				// One shape object is reused for the four segments a1-a2, a2-a3, a3-a4 and a4-a5,
				// because Box2D clones the shape into each fixture it creates.
				angleBoxShape.setAsEdge(a1,a2);
				angleBody.createFixture(angleBoxShape, 0.0f);
				angleBoxShape.setAsEdge(a2,a3);
				angleBody.createFixture(angleBoxShape, 0.0f);
				angleBoxShape.setAsEdge(a3,a4);
				angleBody.createFixture(angleBoxShape, 0.0f);
				angleBoxShape.setAsEdge(a4,a5);
				angleBody.createFixture(angleBoxShape, 0.0f);
				
				
			}
			
		}
		


        /**
         * Builds the needle body at the screen centre and its sprite for the given pointer type (1
         * or 2). The shapes and hit box are picked by screen width: 720 has its own set, 540 and
         * 480 share one, and every other width uses the 320 set.
         */
        public void setPointer(int whichPointer) {

            boolean isCircle = false;
            
			int windowWidth = (int) winSize.width;
				

			/* Создаем тело нашей стрелки (динамическое тело)  */
			BodyDef pointerCompassBodyDef = new BodyDef();
			pointerCompassBodyDef.type = BodyDef.BodyType.DynamicBody;
			// The body starts at the screen centre in metres. For example, a 720-pixel width gives
			// x = 360 / 32 = 11.25.
			pointerCompassBodyDef.position.set((winSize.width / 2.0f) / PTM_RATIO, (winSize.height / 2.0f) / PTM_RATIO);
			pointerBody = _world.createBody(pointerCompassBodyDef);
			

			// Задаем форму тела
			PolygonShape pointer = new PolygonShape();

			CircleShape circle = new CircleShape();

            
            if (windowWidth == 720){
            	
            switch (whichPointer) {
            
                case 1: //компас 
                	
                	_pointer = CCSprite.sprite("pointerblue_compass_720.png");

        			// A thin diamond that is symmetric about the body origin, so the needle turns
        			// about its own middle.
        			Vector2[] pointerCompass = {
        					new Vector2( -0.703125f, 0.0f),
        					new Vector2( 0.0f, -6.46875f ),
        					new Vector2( 0.703125f, 0.0f),
        					new Vector2( 0.0f, 6.46875f )
        			};
                	
        			pointer.set( pointerCompass );
        			
        			pointerWidth = 1.5f;
        			pointerHeight = 12f;
                	break;
                        
                        
                case 2: // хоминг
                	
                	_pointer = CCSprite.sprite("pointerblue_homing720.png");

        			// An asymmetric outline that reaches 6.09 m up and 2.34 m down. The circle
        			// below it, centred at y = -3.03 with radius 0.72, is added as a second
        			// fixture.
        			Vector2[] pointerHoming = {
        					new Vector2( -0.28125f, 0.0f),
        					new Vector2( -0.15625f, -2.34375f ),
        					new Vector2( 0.15625f, -2.34375f  ),
        					new Vector2( 0.28125f, 0.0f),
        					new Vector2( 0.0f, 6.09375f )
        			};
                	
                	pointer.set( pointerHoming );
                	
                	pointerWidth = 1.5f;
                	pointerHeight = 12f;
                	circle.setPosition( new Vector2(0.0f, -3.03125f ) );
                	circle.setRadius( 0.71875f );
                	isCircle = true;
                	break;
                
			}
            
            } else if (windowWidth == 540 || windowWidth == 480){
            	
                switch (whichPointer) {
                
                    case 1: //компас 
                    	
                    	_pointer = CCSprite.sprite("pointerblue_compass_480.png");

            			Vector2[] pointerCompass = {
            					new Vector2( -0.46875f, 0.0f),
            					new Vector2( 0.0f, -4.328125f ),
            					new Vector2( 0.46875f, 0.0f),
            					new Vector2( 0.0f, 4.328125f )
            			};
                    	
            			pointer.set( pointerCompass );
            			
            			pointerWidth = 1f;
            			pointerHeight = 8f;
                    	break;
                            
                            
                    case 2: // хоминг
                    	
                    	_pointer = CCSprite.sprite("pointerblue_homing480.png");

            			Vector2[] pointerHoming = {
            					new Vector2( -0.1875f, 0.0f),
            					new Vector2( -0.09375f, -1.5625f ),
            					new Vector2( 0.09375f, -1.5625f ),
            					new Vector2( 0.1875f, 0.0f),
            					new Vector2( 0.0f, 4.0625f )
            			};
                    	
                    	pointer.set( pointerHoming );
                    	
                    	pointerWidth = 1f;
                    	pointerHeight = 8f;
                    	circle.setPosition( new Vector2(0.0f, -2.03125f ) );
                    	circle.setRadius( 0.46875f );
                    	isCircle = true;
                    	break;
                    
				}
                
            }else {

            switch (whichPointer) {
            
                case 1: //компас 
                	
                	_pointer = CCSprite.sprite("pointerblue_compass_320.png");

        			Vector2[] pointerCompass = {
        					new Vector2( -0.3125f, 0.0f),
        					new Vector2( 0.0f, -2.90625f ),
        					new Vector2( 0.3125f, 0.0f),
        					new Vector2( 0.0f, 2.90625f )
        			};
                	
        			pointer.set( pointerCompass );
        			
        			pointerWidth = 1.0f;
        			pointerHeight = 5.5f;
                	break;
                        
                        
                case 2: // хоминг
                	
                	_pointer = CCSprite.sprite("pointerblue_homing320.png");

        			Vector2[] pointerHoming = {
        					new Vector2( -0.125f, 0.0f),
        					new Vector2( -0.0625f, -0.90625f ),
        					new Vector2( 0.0625f, -0.90625f ),
        					new Vector2( 0.125f, 0.0f),
        					new Vector2( 0.0f, 2.71875f )
        			};
                	
                	pointer.set( pointerHoming );
                	
                	pointerWidth = 1.0f;
                	pointerHeight = 5.5f;
                	circle.setPosition( new Vector2(0.0f, -1.34375f ) );
                	circle.setRadius( 0.34375f );
                	isCircle = true;
                	break;
                
			}
            
            }
            

			// Only the starting position; tick overwrites it every frame from the body.
			_pointer.setPosition(CGPoint.make(winSize.width / 2.0f, winSize.height / 2.0f));

			addChild(_pointer);

			// This link lets tick find the sprite to move for this body.
			pointerBody.setUserData(_pointer);


			// The same definition is used again for the circle with a lower density. Box2D copies
			// the definition when it creates a fixture, so changing shape or density later does
			// not affect the polygon fixture.
			FixtureDef pointerShapeDef = new FixtureDef();
			pointerShapeDef.shape = pointer;
			pointerShapeDef.density = 0.5f;

			pointerBody.createFixture(pointerShapeDef);

			if (isCircle){
				
				pointerShapeDef.shape = circle;
				pointerShapeDef.density = 0.25f;
				pointerBody.createFixture(pointerShapeDef);
				
			}

			// Keeps the needle simulated even when it is still, because doSleep is on for the
			// world.
			pointerBody.setSleepingAllowed(false);

        }

		/**
		 * Does the same repair as a successful drag in ccTouchesMoved, except that it does not
		 * zero the needle's velocities.
		 */
		public void repairCompass(){
			
			// Does nothing unless the compass can break and is currently broken.
			if (isDestroyable && !isWorking){
			
				lvl = 0;
				
				setIsAccelerometerEnabled(false);
				setIsTouchEnabled(false);
				
				_world.setGravity(new Vector2( 0, 0 ));
				
				removeChild(_scratch, true);
				
				// Snaps the needle back to the centre but keeps its current angle, so steering
				// goes on from there.
				pointerBody.setTransform(new Vector2(
	            		scaledWidth / 2, scaledHeight / 2), pointerBody.getAngle());
				
				isRepaired = true;
				isWorking = true;
				
			}
		}
		
		/**
		 * The value is read as degrees in tick.
		 */
		public void setSensorValue(float value){
			sensorValue = value;
		}
		
		/**
		 * Returns true while the compass works, and false after the third setCrash until a repair.
		 */
		public boolean getState(){
			return isWorking;
		}
		
		
		/* Устанавливаем границы */
		private void setScreenEdges() {

			// Screen size in metres. For example, 480 pixels wide gives 480 / 32 = 15 m, which
			// matches the right end of the 480 angle box.
			scaledWidth = winSize.width / PTM_RATIO;
			scaledHeight = winSize.height / PTM_RATIO;
			// The body type is left at the default, so the walls are static.
			BodyDef bxGroundBodyDef = new BodyDef();
			bxGroundBodyDef.position.set(0, 0);

			Body groundBody = _world.createBody(bxGroundBodyDef);

			PolygonShape groundBox = new PolygonShape();

			// The four corners in metres. The edges made from them are, in order, the bottom, top,
			// left and right sides.
			Vector2 a1 = new Vector2(0, 0),a2 = new Vector2(0, scaledHeight),a3 = new Vector2( scaledWidth, scaledHeight ),a4 = new Vector2(scaledWidth, 0);
			groundBox.setAsEdge(a1,a4);
			groundBody.createFixture(groundBox, 0);  
			groundBox.setAsEdge(a2,a3);
			groundBody.createFixture(groundBox, 0);  
			groundBox.setAsEdge(a2,a1);
			groundBody.createFixture(groundBox, 0);
			groundBox.setAsEdge(a3,a4);
			groundBody.createFixture(groundBox, 0);
		}

		private void makeMess() {

			CCSprite[] _glass = new CCSprite[50];

			int i;
			for (i = 0; i < 20; i++) {
				_glass[i] = CCSprite.sprite("glass0.png");
				_glass[i].setPosition(CGPoint.make(winSize.width / 2.0f, winSize.height / 2.0f));

				addChild(_glass[i]);
			}

			BodyDef glassBodyDef = new BodyDef();
			glassBodyDef.type = BodyDef.BodyType.DynamicBody;

			PolygonShape glassShape = new PolygonShape();
			glassShape.setAsBox(40 / (2 * PTM_RATIO), 40 / (2 * PTM_RATIO));

			FixtureDef glassFixtureDef = new FixtureDef();
			glassFixtureDef.shape = glassShape;
			glassFixtureDef.density = 0.2f;

			for (i = 0; i < 20; i++) {
				glassBodyDef.position.set(scaledWidth / 2,
						scaledHeight / 2);
				Body glass = _world.createBody(glassBodyDef);
				glass.setUserData(_glass[i]);
				glass.createFixture(glassFixtureDef);
			}

		}

			/**
			 * Raises the damage by one level each call, and only when the compass can be
			 * destroyed. Starting from 0, the first call shows scratch0, the second swaps it for
			 * scratch1, and the third swaps in scratch2 and breaks the compass. Later calls keep
			 * it broken.
			 */
			public void setCrash() {		

				if (isDestroyable){
				
				
				int windowWidth = (int) winSize.width;
					
					
				switch (lvl) {
				case 0:

					if (windowWidth == 720){
						_scratch = CCSprite.sprite("scratch0_720.png");
					} else if (windowWidth == 540){
						_scratch = CCSprite.sprite("scratch0_540.png");
					} else if (windowWidth == 480){
						_scratch = CCSprite.sprite("scratch0_480.png");
					} else if (windowWidth == 320){
						_scratch = CCSprite.sprite("scratch0_320.png");
					} else {
						// Widths other than the four listed fall back to the 480 images. The same
						// fallback applies at levels 1 and 2.
						_scratch = CCSprite.sprite("scratch0_480.png");
					}
					_scratch.setPosition(CGPoint.make(winSize.width / 2.0f, winSize.height / 2.0f));
					addChild(_scratch);

					break;
				case 1:
					
					removeChild(_scratch, true);
					
					if (windowWidth == 720){
						_scratch = CCSprite.sprite("scratch1_720.png");
					} else if (windowWidth == 540){
						_scratch = CCSprite.sprite("scratch1_540.png");
					} else if (windowWidth == 480){
						_scratch = CCSprite.sprite("scratch1_480.png");
					} else if (windowWidth == 320){
						_scratch = CCSprite.sprite("scratch1_320.png");
					} else {
						_scratch = CCSprite.sprite("scratch1_480.png");
					}
					_scratch.setPosition(CGPoint.make(winSize.width / 2.0f, winSize.height / 2.0f));
					addChild(_scratch);

					break;

				case 2:
					
					removeChild(_scratch, true);
					
					if (windowWidth == 720){
						_scratch = CCSprite.sprite("scratch2_720.png");
					} else if (windowWidth == 540){
						_scratch = CCSprite.sprite("scratch2_540.png");
					} else if (windowWidth == 480){
						_scratch = CCSprite.sprite("scratch2_480.png");
					} else if (windowWidth == 320){
						_scratch = CCSprite.sprite("scratch2_320.png");
					} else {
						_scratch = CCSprite.sprite("scratch2_480.png");
					}
					
					_scratch.setPosition(CGPoint.make(winSize.width / 2.0f, winSize.height / 2.0f));
					addChild(_scratch);
					// Breaking frees the needle: tick stops pinning it, tilt now sets gravity, and
					// touch can drag it.
					isWorking = false;
					isRepaired = false;
					setIsAccelerometerEnabled(true);
					setIsTouchEnabled(true);
					break;
					
				// Reached for level 3 and above. It sets the broken state again without adding
				// another scratch.
				default:

					isRepaired = false;
					isWorking = false;
					setIsAccelerometerEnabled(true);
					setIsTouchEnabled(true);

				}
				
				// The level goes up after every call here, including the default case, so it only
				// returns to 0 through a repair.
				lvl++;
				
				}
				
			}

		public synchronized void tick(float delta) {
			// The world is locked while it steps. The step uses 8 velocity iterations and 1
			// position iteration.
			synchronized (_world) {
				_world.step(delta, 8, 1);
			}
			if (isWorking){
				Vector2 bodyPosition = pointerBody.getPosition();
				// While the compass works, any drift from collisions is undone by moving the body
				// back to the exact centre.
				if (bodyPosition.x != scaledWidth / 2 || bodyPosition.y != scaledHeight / 2) {
					pointerBody.setTransform(
							new Vector2(scaledWidth / 2, scaledHeight / 2),
							pointerBody.getAngle());
				}
				float bodyAngle = pointerBody.getAngle();
				float desiredAngle = ccMacros.CC_DEGREES_TO_RADIANS(sensorValue);
				
				// Predicts where the angle will be, so the torque reacts to momentum and not just
				// to the current angle.
				float angleStep = pointerBody.getAngularVelocity() / interval;
				float nextAngle = bodyAngle + angleStep;
				float totalRotation = desiredAngle - nextAngle;
				// Normalize the remaining rotation to [-180, 180] degrees
				while (totalRotation < ccMacros.CC_DEGREES_TO_RADIANS(-180))
	                totalRotation += ccMacros.CC_DEGREES_TO_RADIANS(360);
	            // Wraps the remaining turn into ±π so the needle takes the short way. For example,
	            // a heading of 350° with the needle at rest at 0 gives 6.109 rad, which wraps to
	            // -0.175, so the torque is negative.
	            while (totalRotation > ccMacros.CC_DEGREES_TO_RADIANS(180))
	                totalRotation -= ccMacros.CC_DEGREES_TO_RADIANS(360);
				// The torque is always full size, in the direction of the remaining turn. The
				// needle swings past its target and back, and angular velocity feeds into the
				// look-ahead.
				pointerBody.applyTorque( (totalRotation < 0) ? -force : force );
			}
			// Moves every body that carries a sprite onto that sprite, converting metres to
			// pixels.
			Iterator<Body> it = _world.getBodies();

			while (it.hasNext()) {
				Body b = it.next();
				Object userData = b.getUserData();
				if (userData != null && userData instanceof CCSprite) {
					CCSprite sprite = (CCSprite) userData;
					sprite.setPosition(b.getPosition().x * PTM_RATIO,
							b.getPosition().y * PTM_RATIO);
					// The angle is negated because cocos2d rotation is clockwise in degrees, while
					// Box2D angles are counter-clockwise in radians.
					sprite.setRotation(-1.0f * ccMacros.CC_RADIANS_TO_DEGREES(b.getAngle()));
				}
			}
		}


		@Override
		public void ccAccelerometerChanged(float accelX, float accelY,
				float accelZ) {
			// Tilt becomes gravity opposite to the acceleration, scaled by 15. For example, accelX
			// = 1 gives a horizontal gravity of -15.
			Vector2 gravity = new Vector2(-accelX * 15, -accelY * 15);

			_world.setGravity(gravity);
		}
		


		@Override
		 public boolean ccTouchesMoved(MotionEvent event) {
			 
			 CGPoint p = new CGPoint();
			 
			
			 // Converts the touch from view coordinates to GL coordinates with the origin at the
			 // bottom-left, the same frame the sprites use.
			 CCDirector.sharedDirector().convertToGL(event.getX(), event.getY(), p);
			 
			 	 
			 Vector2 bodyPosition = pointerBody.getPosition();

			 /* Рассчитываем скорость движения тела */
			 Vector2 toTouch = new Vector2();
		        
		     // The offset from the needle to the finger, in metres.
		     toTouch.x = p.x/PTM_RATIO - bodyPosition.x;
			 toTouch.y = p.y/PTM_RATIO - bodyPosition.y;
		        
		      
		      
		     // Dragging only works while no repair has happened since the last break. setCrash
		     // clears isRepaired when the compass breaks.
		     if (!isRepaired){
		    	  
		    	 // The horizontal offset is compared with pointerHeight and the vertical offset
		    	 // with pointerWidth. For 720 a touch must be within 12 m across and 1.5 m up or
		    	 // down.
		    	 if (Math.abs(toTouch.x) < pointerHeight && Math.abs(toTouch.y) < pointerWidth){
		    	  
				 // The velocity is 30 times the offset, so a finger 0.5 m to the right sends the
				 // needle right at 15 m/s.
				 toTouch.x *= 30;
			     toTouch.y *= 30;
			     
			     pointerBody.setLinearVelocity(toTouch);
		    	 }
			    
			  // Dragging the broken pointer to within 0.2 m of the centre counts as a repair.
			  // Input and gravity are switched off, motion is stopped, the pointer snaps to the
			  // exact centre, the scratch goes and the damage level restarts at 0.
			  if ( bodyPosition.x < scaledWidth / 2 + 0.2 
		    		  && bodyPosition.x > scaledWidth / 2 - 0.2 
		    		  && bodyPosition.y < scaledHeight / 2 + 0.2 
		    		  && bodyPosition.y > scaledHeight / 2 - 0.2 ) {
		    	  
		    	  	 lvl = 0;
		    	  	 
		    	  	 setIsAccelerometerEnabled(false); 
		    	  
		    	  	 setIsTouchEnabled(false);
		    	  
				     _world.setGravity(new Vector2( 0, 0 ));
				     
				     removeChild(_scratch, true);
				     
				     Vector2 linearVelocity = pointerBody.getLinearVelocity();
				     
				     linearVelocity.x = 0;
				     linearVelocity.y = 0;
				     
				     pointerBody.setLinearVelocity(linearVelocity);
				     pointerBody.setAngularVelocity(0);
				     
				     pointerBody.setTransform(new Vector2(
				            		scaledWidth / 2, scaledHeight / 2), pointerBody.getAngle());
				    
			    	isRepaired = true;
					isWorking = true;
					  		    	  
		      }
		      }
	        

		        // Reports the event as handled.
		        return true;
		    }
		 

	}

}

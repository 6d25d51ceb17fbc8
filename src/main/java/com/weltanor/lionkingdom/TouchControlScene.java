/*
 * AndEngine scene that passes each touch's MotionEvent to an Android GestureDetector and turns the
 * gestures it detects into calls to empty hook methods that subclasses override: single tap,
 * double tap and four swipe directions. The scroll direction is kept in the static scrollUp,
 * shared by every instance. onSceneTouchEvent returns false for every touch, so the scene never
 * reports one as handled.
 */
package com.weltanor.lionkingdom;

import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class TouchControlScene extends Scene
{
  
  private GestureDetector mDetector;
  /**
   * Set to -1 until the first scroll; after that, 0 when the latest scroll step moved the finger
   * up (distanceY > 0) and 1 otherwise.
   */
  public static int scrollUp = -1;
  
  public void onSingleTap() {}

  public void onDoubleTap() {}

  public void onUp() {}

  public void onDown() {}

  public void onLeft() {}

  public void onRight() {}

  public TouchControlScene()
    {
      // The detector is created on the main looper 10 ms after construction. Until then mDetector
      // is null, and onSceneTouchEvent ignores touches.
      final Handler handler = new Handler(Looper.getMainLooper());
      handler.postDelayed(new Runnable()
      {
        public void run()
        {
          // A GestureDetector built with only a listener creates its Handler on the calling
          // thread, which therefore needs a Looper; running on the main looper provides one.
          TouchControlScene.this.mDetector = 
            new GestureDetector(new TouchControlScene.MyGestureDetector());

          TouchControlScene.this.setBackgroundEnabled(false);
          
        }
      }, 10L);
    }

  public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent)
  {
	  if (mDetector != null)
		  mDetector.onTouchEvent(pSceneTouchEvent.getMotionEvent());
	  return false;
  }

  public class MyGestureDetector extends GestureDetector.SimpleOnGestureListener
  {

    public MyGestureDetector()
    {
    }

    /**
     * Fires only after the double-tap timeout passes with no second tap, so a double tap never
     * also calls onSingleTap.
     */
    public boolean onSingleTapConfirmed(MotionEvent e)
    {
      TouchControlScene.this.onSingleTap();
      return true;
    }

    public boolean onDoubleTap(MotionEvent e)
    {
      TouchControlScene.this.onDoubleTap();
      return true;
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
    	if(distanceY > 0)
    	scrollUp = 0;
    	else
    	scrollUp = 1;
    	return false;
    }

    
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
      // The faster axis picks the direction, and then the travel must exceed SWIPE_MIN_DISTANCE.
      // Example: x going from 400 to 250 with |vx| > |vy| travels 150 and calls onLeft, while a
      // travel of 100 returns false.
      if (Math.abs(velocityX) > Math.abs(velocityY))
      {
        if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE)
        {
          TouchControlScene.this.onLeft();
          return true;
        }
        if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE)
        {
          TouchControlScene.this.onRight();
          return true;
        }
      }
      else
      {
        if (e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE)
        {
          TouchControlScene.this.onUp();
          return true;
        }
        if (e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE)
          {
          TouchControlScene.this.onDown();
          return true;
          }
      }
      return false;
    }

    private static final int SWIPE_MIN_DISTANCE = 120;
  }
}

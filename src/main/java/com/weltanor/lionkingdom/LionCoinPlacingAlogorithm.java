/*
 * Computes spawn positions for coins just past the right edge of a 720 by 480 view, with x in
 * column 0 and y in column 1 of place_xy. readCoinCount clears the array and lays out coinCount
 * coins as a vertical column or a horizontal row at a random base height. returnCoinPlaces fills a
 * grid row by row using count, rowNum and rowPlace, which persist between calls.
 */
package com.weltanor.lionkingdom;

import android.content.Context;

import java.util.Random;

public class LionCoinPlacingAlogorithm extends GameActivity   {
	private static final int CAMERA_HEIGHT = 480;
	private static final int CAMERA_WIDTH = 720;
	private static final int COIN_HEIGHT = 50;
	private static final int COIN_WIDTH = 25;
	int num = 0;int rowNum = 0;
	int  rowPlace = 0 ;
	int colPlace = 0 ;
	int columns = 0,rows = 0;
	int count = 0 ;
	int place_x [] = new int[]{};
	int place_y [] = new int[]{};
	
	Random random = new Random();
	int COIN_BASE = 80+random.nextInt(250);
	
	private Context _context;
	

	public LionCoinPlacingAlogorithm(Context context) {
	this._context = context;
	
	}
	/**
	 * Fills place_xy with a grid of coin positions, row by row.
	 */
	public void returnCoinPlaces(int num,int cols)
	{
		
		for (int i=0 ;i<cols;i++) 
		{
			colPlace = CAMERA_WIDTH+i*COIN_WIDTH;
			place_xy[count][1] = rowPlace; 
			place_xy[count][0] = colPlace;
			count++;
			if(i==cols-1)
			{
				if(rowNum!=rows)
				{
					rowNum++;
					PlaceYaxis(rowNum);
					returnCoinPlaces(rowNum,columns);
				}
			}
		}
}

private void PlaceYaxis(int num)
{
	rowPlace = num* COIN_HEIGHT+10;
}

public int[][] readCoinCount(int coinCount)
{
	for(int f=0;f<place_xy.length;f++)
	{
		place_xy[f][0]=0;
		place_xy[f][1]=0;
	}
	Random rand=new Random();
	COIN_BASE = 80+rand.nextInt(250);
	num=coinCount;
	// Layout 0 stacks coins down from COIN_BASE at x 745 and moves any at y 330 or below to x
	// -100; base 200 with four coins gives y 200, 250, 300, 350, so the fourth is moved.
	int layout = rand.nextInt(2);
	if(layout==0){
		for (int i = 0; i < num; i++) {
			place_xy[i][0] = CAMERA_WIDTH+COIN_WIDTH;
			place_xy[i][1] = COIN_BASE+COIN_HEIGHT*i;
			// out of view
			if(place_xy[i][1]>=330){
			place_xy[i][0] = -100;
			}
		}
	}else
	{
		for (int i=0 ;i<num;i++) {
			place_xy[i][0] = CAMERA_WIDTH+i*COIN_WIDTH;
			place_xy[i][1] = COIN_BASE;
		}
	}
	return place_xy;
}


}

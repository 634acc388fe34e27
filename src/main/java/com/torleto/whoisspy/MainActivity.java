/*
 * Runs the home screen: a logo image switcher with fade animations, a button that reveals the play
 * instructions and a button that opens the game setup screen. Tapping the instructions button
 * hides both buttons and shows the instructions scroll view. Tapping the logo flips between two
 * logo drawables and also brings the buttons back while hiding the instructions again, so it
 * doubles as the way back. Tapping the local-play button starts ProfileActivity. The view fields
 * are looked up again inside each helper, so they only hold the result of the latest lookup.
 */
package com.torleto.whoisspy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.ViewSwitcher;

public class MainActivity extends Activity {
	
	private Button pmButton = null;//"游戏玩法"按钮
	private Button localButton = null;//“开始游戏”按钮
	private ScrollView playMethod = null;//玩法描述介绍ScrollView
	private ImageSwitcher imageSwitcher=null;//图片视图切换
	/**
	 * Which logo is showing: starts at 0 by Java default, matching game_logo set in onCreate;
	 * logoButtonListener flips it between 0 and 1.
	 */
	private int picNo;
	
	 //创建主层
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
 
        pmButton = (Button) findViewById(R.id.playMethodBtn);
        pmButton.setOnClickListener(new playmButtonListener());
                
        localButton = (Button) findViewById(R.id.localPlayBtn);
        localButton.setOnClickListener(new localButtonListener());
        
        imageSwitcher = (ImageSwitcher) findViewById(R.id.ImageSwitcherLogo);
        
		// The factory is set before setImageResource, because the switcher builds its child
		// ImageViews from it and has nothing to put the image into otherwise.
		imageSwitcher.setFactory(new ViewSwitcher.ViewFactory() {			
			@Override
			public View makeView() {
				return new ImageView(MainActivity.this);
			}
		});
		
		Animation animation_in = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
		Animation animation_out = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
		
		imageSwitcher.setInAnimation(animation_in);
		imageSwitcher.setOutAnimation(animation_out);
		
		// Matches picNo 0, so the first logo tap switches to the back image.
		imageSwitcher.setImageResource(R.drawable.game_logo);
		
		imageSwitcher.setOnClickListener(new logoButtonListener());
    }
 
    
  //点击切换图标的返回按钮时重现按钮
  	private void initialView(){
  	 	pmButton = (Button) findViewById(R.id.playMethodBtn);
  	 	pmButton.setVisibility(View.VISIBLE);
  	 	
  	 	localButton = (Button) findViewById(R.id.localPlayBtn);
  	 	localButton.setVisibility(View.VISIBLE);
  	 	
  	 	playMethod = (ScrollView) findViewById(R.id.playmethodSV);
  		playMethod.setVisibility(View.GONE);
  	}
  	
  	//显示玩法时按钮消隐
  	private void btnNoShow(){
  		pmButton = (Button) findViewById(R.id.playMethodBtn);
    	pmButton.setVisibility(View.GONE);
    	
    	localButton = (Button) findViewById(R.id.localPlayBtn);
    	localButton.setVisibility(View.GONE);
    	
  	}
  	
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    //游戏玩法按钮响应
    class playmButtonListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			btnNoShow();
			// playMethod is first assigned here or in initialView, whichever runs first.
			playMethod = (ScrollView) findViewById(R.id.playmethodSV);//获取玩法描述界面
    		playMethod.setVisibility(View.VISIBLE);//设置显示
		}
	}
    
    //图标切换按钮响应
    class logoButtonListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			
			switch (picNo){
			case 0://默认图标
				imageSwitcher.setImageResource(R.drawable.game_logo_back);
				picNo = 1;
				break;
			case 1://背景图标
				imageSwitcher.setImageResource(R.drawable.game_logo);
				picNo = 0;
				break;
			}
			
			// Runs on every logo tap, whatever picNo was, so a tap while the instructions are open
			// also closes them and restores both buttons.
			initialView();
		}
	}
    
  //游戏准备阶段按钮响应
    class localButtonListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			Intent localViewIntent = new Intent();
			localViewIntent.setClass(MainActivity.this, ProfileActivity.class);
			MainActivity.this.startActivity(localViewIntent);
		}
	}
	 
}

/*
 * Deals each player a secret word and lets the device be passed from player to player. On
 * creation, and only while the shared gameStatus is 0, it sets status 1 and builds the word list:
 * every player gets playerWord, each spy index gets spyWord and blankID, if set, gets the blank
 * marker; each word is also copied into the shared word array. A hat image covers the word: by
 * default it can be dragged and snaps back on release, and with the checkbox ticked a press fades
 * it out and back in. The switch button steps to the next player's word and number image, and
 * after the last player opens TableActivity.
 */
package com.torleto.whoisspy;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class ObtainActivity extends Activity {
	
	private TextView playersTV;//玩家词语
	private ImageView playersIV;//玩家序号
	private ImageView hatIV;//工头帽子
	private Button switchBtn;//切换按钮
	private String[] word;//词语库
	/**
	 * Number of players whose word has been shown; starts at 1 because onCreate already shows
	 * word[0].
	 */
	private int playerIndex = 1;
	/**
	 * 0 means drag mode, 1 means fade mode, set by the checkbox.
	 */
	private int pullable = 0;//拖拽是否可用
	/**
	 * Static, so shared by every instance; written on ACTION_DOWN and read back on ACTION_UP or
	 * ACTION_CANCEL.
	 */
	private static int hatLeft;//帽子位置设置复原参数
	private static int hatTop;
	private static int hatRight;
	private static int hatBottom;

	//创建主层
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_obtain);
	    
	    // When gameStatus is not 0 none of the setup below runs, so no words are dealt and no
	    // listeners are attached.
	    if(galtavo.parameters.gameStatus==0)
	    {
	    	galtavo.parameters.gameStatus = 1;
	    
	    	playersTV = (TextView) findViewById(R.id.myWordText);
	    	playersIV = (ImageView) findViewById(R.id.guangtouImage);
	    	hatIV = (ImageView) findViewById(R.id.hatImage);
	    
	    	// Sized to playersCount, so every spyID and blankID used below must be under that
	    	// count; ProfileActivity draws them from the same count.
	    	word = new String[galtavo.parameters.playersCount];
	    	//清空角色词语
	    	for(int z = 0;z < 14;z++)
	    	{
	        	// Clears all 14 shared slots so a smaller game does not keep words left from a
	        	// larger one.
	        	galtavo.parameters.word[z]="";
	        }
	    	//分发词语
	        for(int i = 0;i < galtavo.parameters.playersCount;i++)
	        {
	        	word[i] = galtavo.parameters.playerWord;
	        	galtavo.parameters.word[i] = galtavo.parameters.playerWord;
	        }
	        
	        for(int y = 0;y < galtavo.parameters.spyCount;y++)
	        {
	        	// Spies overwrite the common word at their indices, for the first spyCount entries
	        	// of spyID.
	        	word[galtavo.parameters.spyID[y]] = galtavo.parameters.spyWord;
	        	galtavo.parameters.word[galtavo.parameters.spyID[y]] = galtavo.parameters.spyWord;
	        }
	        
	        // Applied after the spies, so if blankID equals a spy index that player gets the blank
	        // word instead; e.g. blankID 2 and spyID[0] 2 give player 3 the blank.
	        if(galtavo.parameters.blankID!=-1)
	        {
	        	word[galtavo.parameters.blankID] = "空白词";
	        	galtavo.parameters.word[galtavo.parameters.blankID] = "空白词";
	        	
	        }
	        
	        //创建pullable选择对象
	        CheckBox unPullCB = (CheckBox) findViewById(R.id.unpullableCheckBtn);
	        // Switches the hat between drag mode and fade mode at any time.
	        unPullCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					 if(isChecked){
						 pullable = 1;
					 }else{
						 pullable = 0;
					 }
				}
	        	
	        });
	        
	        // The first player's word and number image are shown directly; the button then takes
	        // over from player 2.
	        playersTV.setText(word[0]);
	        playersIV.setImageResource(R.drawable.game_word01);
	        hatIV.setOnTouchListener(movingEventListener);
	        showtips();
	       
	        switchBtn = (Button) findViewById(R.id.imClearBtn);
	        switchBtn.setOnClickListener(new switchButtonListener());
	    	
	        
	    	
	    }
 }
 
	   /**
	   * 配置改变监听
	   */
	  @Override  
	  public  void  onConfigurationChanged(Configuration newConfig){  
	      super.onConfigurationChanged(newConfig);  
	       
	            
		}  
	  
	  private void showtips(){
		  Toast toast = Toast.makeText(getApplicationContext(), 
			         "按住小余的帽子左右滑动", Toast.LENGTH_LONG);  
			     toast.setGravity(Gravity.CENTER, 0, 0);  
			     toast.show();
			     
	  }
 
 /**
  * With 4 players: word[0] shows at start, three taps show word[1] to word[3] and bring
  * playerIndex to 4, which changes the button text; the next tap fails the check and moves to the
  * table screen.
  */
 class switchButtonListener implements View.OnClickListener{
	@Override
	public void onClick(View v) {
		if(playerIndex < galtavo.parameters.playersCount)
		{
			 // A zero-length alpha 0 to 1 animation with fill after sets the hat back to fully
			 // opaque for the next player.
			 AlphaAnimation effectStart = new AlphaAnimation(0,1);
		 	 effectStart.setDuration(0);
		 	 effectStart.setFillAfter(true);
		 	 
		 	 hatIV.setAnimation(effectStart);
		 	 
			 playersTV.setText(word[playerIndex]);
			 playerIndex ++;
			 
			 // playerIndex is now the 1-based number of the player whose word is showing, so it
			 // picks that number's image, up to 14.
			 switch(playerIndex){
			 case 2:
				 playersIV.setImageResource(R.drawable.game_word02);
				 break;
			 case 3:
				 playersIV.setImageResource(R.drawable.game_word03);
				 break;
			 case 4:
				 playersIV.setImageResource(R.drawable.game_word04);
				 break;
			 case 5:
				 playersIV.setImageResource(R.drawable.game_word05);
				 break;
			 case 6:
				 playersIV.setImageResource(R.drawable.game_word06);
				 break;
			 case 7:
				 playersIV.setImageResource(R.drawable.game_word07);
				 break;
			 case 8:
				 playersIV.setImageResource(R.drawable.game_word08);
				 break;
			 case 9:
				 playersIV.setImageResource(R.drawable.game_word09);
				 break;
			 case 10:
				 playersIV.setImageResource(R.drawable.game_word10);
				 break;
			 case 11:
				 playersIV.setImageResource(R.drawable.game_word11);
				 break;
			 case 12:
				 playersIV.setImageResource(R.drawable.game_word12);
				 break;
			 case 13:
				 playersIV.setImageResource(R.drawable.game_word13);
				 break;
			 case 14:
				 playersIV.setImageResource(R.drawable.game_word14);
				 break;
			 }
			 
			 if(playerIndex == galtavo.parameters.playersCount)
			 {
				 switchBtn.setText("游戏开始");
			 }
			 	   
		}
		else//进入游戏界面
		{
			Intent localViewIntent = new Intent();
			localViewIntent.setClass(ObtainActivity.this, TableActivity.class);
			// Finishing before starting the table screen removes this screen from the back stack,
			// so words cannot be revisited with back.
			ObtainActivity.this.finish();
			ObtainActivity.this.startActivity(localViewIntent);
			
		}
	}
 }
 
 //帽子左右拖动
 	private View.OnTouchListener movingEventListener = new View.OnTouchListener() {
 
 		// Raw screen coordinates from the previous event, used to work out each move's distance.
 		int lastX, lastY;
 		
 		
 		@Override
 		public boolean onTouch(View v, MotionEvent event) {
 			switch (pullable){
 			case 0:
 				int left = v.getLeft();
 				int top = v.getTop();
 				int right = v.getRight();
 				int bottom = v.getBottom();
 				switch (event.getAction()) {
 				case MotionEvent.ACTION_MOVE:// 拖动帽子
 					// Raw coordinates stay in screen space, so moving the view itself does not
 					// change the measured distance between events.
 					int dx = (int) event.getRawX() - lastX;
 					int dy = (int) event.getRawY() - lastY;
 					left += dx;
 					top += dy;
 					right += dx;
 					bottom += dy;
 					// Moves the view by setting its bounds directly, shifting all four edges by
 					// the same amount so its size stays unchanged.
 					v.layout(left, top, right, bottom);
 					lastX = (int) event.getRawX();
 					lastY = (int) event.getRawY();
 					break;
 				case MotionEvent.ACTION_DOWN:// 不离开帽子
 					lastX = (int) event.getRawX();
 					lastY = (int) event.getRawY();
 					// The bounds at touch-down are saved so lifting or cancelling puts the hat
 					// back, keeping the word covered.
 					hatLeft = left;// 记录这次的位置，以便复原
 					hatTop = top;
 					hatRight = right;// 记录这次的位置，以便复原
 					hatBottom = bottom;
 					break;
 				case MotionEvent.ACTION_CANCEL:// 帽子被带飞
 					v.layout(hatLeft, hatTop, hatRight, hatBottom);
 					break;
 				case MotionEvent.ACTION_UP:// 帽子被带飞
 					v.layout(hatLeft, hatTop, hatRight, hatBottom);
 					break;
 				default:
 					break;
 				}
 				break;
		case 1:
			// Only a press starts the fade. A view holds one animation, so the fade-out and the
			// fade-in run as one set, and each fills only its own second.
			if(event.getAction() != MotionEvent.ACTION_DOWN) break;
			// With false, each child animation keeps its own interpolator rather than a shared
			// one.
			AnimationSet effect = new AnimationSet(false);
			AlphaAnimation effectStart = new AlphaAnimation(1,0);
		 	effectStart.setDuration(1000);
		 	effectStart.setFillEnabled(true);
		 	effect.addAnimation(effectStart);
		 	
		 	AlphaAnimation effectEnd = new AlphaAnimation(0,1);
		 	effectEnd.setDuration(1000);
		 	effectEnd.setFillAfter(true);
		 	effectEnd.setFillEnabled(true);
		 	effectEnd.setFillBefore(false);
		 	// The one-second offset starts the fade-in when the fade-out ends, so the hat is gone
		 	// at the one-second mark and back after two.
		 	effectEnd.setStartOffset(1000);
		 	effect.addAnimation(effectEnd);
		 	v.startAnimation(effect);
			break;
 				}
 			// Returning true consumes every event, which keeps the move and up events coming to
 			// this listener after a press.
 			return true;
 		}
 	};
 
 }

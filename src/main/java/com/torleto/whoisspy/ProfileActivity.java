/*
 * Sets up a game: a seek bar for players (progress plus 4), one for spies (progress plus 1), a
 * checkbox for typed-in words and one for a blank-word player, all written straight into
 * galtavo.parameters. onResume resets the blank choice, counts, gameStatus and word fields each
 * time the screen returns. The start button draws spy indices, then takes words either from the
 * zb.xml asset through the readSpyXML SAX handler or from the two text fields. gameStatus decides
 * the outcome: 0 opens ObtainActivity and -1 shows a toast asking to check the custom settings.
 */
package com.torleto.whoisspy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.protocol.HTTP;
import org.apache.http.util.EncodingUtils;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import galtavo.readSpyXML;

public class ProfileActivity extends Activity {
	
	private TextView playersTV;
	private TextView spyTV;
	private Button startBtn;
	private TableLayout tableLO;
	/**
	 * 0 takes words from the asset file, 1 from the text fields; also copied to parameters.DIY.
	 */
	public int DIYorNot=0;
	private TextView pingminWordInput;
	private TextView spyWordInput;
	private SeekBar playersSB;
	private SeekBar spySB;
	private InputMethodManager inputMethodManager;
 
 //创建主层
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        
               
        initialize();
        // Used only when the custom-word box is unticked, to hide the keyboard.
        inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE); 
        
    }
 
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    protected void onResume()
    {
    	 super.onResume();
         
         CheckBox BlankWordCheckBox = (CheckBox)findViewById(R.id.BlankWordCheckBox);
         // If the box was ticked this fires its listener, which also sets blankID to -1.
         BlankWordCheckBox.setChecked(false);
         
         galtavo.parameters.blankID=-1;
         galtavo.parameters.playersCount = playersSB.getProgress()+4;
         galtavo.parameters.spyCount = spySB.getProgress()+1;
         // -1 means not ready; only a successful start sets 0, so a failed custom-word start keeps
         // -1 and shows the toast.
         galtavo.parameters.gameStatus=-1;
         
         pingminWordInput.setText("");
         spyWordInput.setText("");
        
    	
    }
    
    
    
    private void initialize(){
    	
    	pingminWordInput = (TextView) findViewById(R.id.pingminWordEditText);
        spyWordInput = (TextView) findViewById(R.id.spyWordEditText);
    	
    	playersTV = (TextView) findViewById(R.id.playerCountText);
    	playersSB = (SeekBar)findViewById(R.id.playerCountSeekBar);
    	spyTV = (TextView) findViewById(R.id.spyCountText);
    	spySB = (SeekBar)findViewById(R.id.spyCountSeekBar);
    	
    	playersTV.setText("玩家人数：4");
    	spyTV.setText("卧底人数：1");
    	
    	// First pick among the minimum of 4 players; randomSpy draws all spies again on start.
    	galtavo.parameters.spyID[0] = (int)(Math.random() * 4);
        
        playersSB.setOnSeekBarChangeListener(playerssbLis); 
        playersSB.requestFocus();

        spySB.setOnSeekBarChangeListener(spysbLis); 
        
    	
    	tableLO = (TableLayout) findViewById(R.id.wordDIYInputPanel);
    	CheckBox DIYCheckBox = (CheckBox) findViewById(R.id.DIYCheckBox);
    	DIYCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				 if(isChecked){
					 tableLO.setVisibility(View.VISIBLE);
					 DIYorNot = 1;
					 // Words are cleared here; getDIYWord fills them from the fields at start.
					 galtavo.parameters.DIY = 1;
					 galtavo.parameters.playerWord = "";
					 galtavo.parameters.spyWord="";
				 }else{
					 //隐藏软键盘       
					 inputMethodManager.hideSoftInputFromWindow(buttonView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					 tableLO.setVisibility(View.GONE);
					 
					 DIYorNot = 0;
					 galtavo.parameters.DIY = 0;
				 }
			}
    	});
    	
    	CheckBox BlankWordCheckBox = (CheckBox) findViewById(R.id.BlankWordCheckBox);
    	BlankWordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				 if(isChecked){
					 // Drawn in 0 to players-1 for the count at that moment; in asset mode the
					 // start button draws blankID again.
					 galtavo.parameters.blankID = (int) (Math.random() * (playersSB.getProgress() + 4));
				 }else{
					 galtavo.parameters.blankID=-1;
				 }
			}
    	});
    	
    	startBtn = (Button) findViewById(R.id.localGameStartBtn);
        startBtn.setOnClickListener(new startButtonListener());
    }
    
    private SeekBar.OnSeekBarChangeListener playerssbLis =  new SeekBar.OnSeekBarChangeListener(){

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// E.g. progress 0 shows 4 players, progress 13 shows 17.
			playersTV.setText("玩家总人数："+String.valueOf(playersSB.getProgress()+4));
			galtavo.parameters.playersCount = playersSB.getProgress()+4;
			
			// Default spies by players: 4–5 get 1, 6–8 get 2, 9–11 get 3, 12–17 get 4. Only a
			// person's move sets them, so the raise in spysbLis keeps the spies chosen.
			if(fromUser) switch(playersSB.getProgress()){
			case 0:
				spySB.setProgress(0);
				break;
			case 1:
				spySB.setProgress(0);
				break;
			case 2:
				spySB.setProgress(1);
				break;
			case 3:
				spySB.setProgress(1);
				break;
			case 4:
				spySB.setProgress(1);
				break;
			case 5:
				spySB.setProgress(2);
				break;
			case 6:
				spySB.setProgress(2);
				break;
			case 7:
				spySB.setProgress(2);
				break;
			case 8:
				spySB.setProgress(3);
				break;
			case 9:
				spySB.setProgress(3);
				break;
			case 10:
				spySB.setProgress(3);
				break;
			case 11:
				spySB.setProgress(3);
				break;
			case 12:
				spySB.setProgress(3);
				break;
			case 13:
				spySB.setProgress(3);
				break;
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			return;
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			return;
		}
    	
    };
    
    
  private SeekBar.OnSeekBarChangeListener spysbLis =  new SeekBar.OnSeekBarChangeListener(){

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {

			
			// Raises the player bar until players reach three per spy; e.g. 3 spies need 9, so
			// player progress 2 (6 players) steps to 5. Those steps are not from the user, so the
			// player listener leaves the spy bar alone.
			while((spySB.getProgress()+1)*3>playersSB.getProgress()+4)
			{   
				playersSB.setProgress(playersSB.getProgress()+1);
			}
			galtavo.parameters.spyCount = spySB.getProgress()+1;
			
			spyTV.setText("卧底人数："+galtavo.parameters.spyCount);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			return;
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			return;
		}
  };

  /**
   * Opens the named asset, sizes one buffer from available(), fills it with a single read and
   * decodes it as UTF-8; any exception is printed and an empty string returned.
   */
  public String getFromAssets(String fileName) 
  { 
	  
	  String result="";
	    // try-with-resources closes the stream on every path.
	    try (InputStream in = getResources().getAssets().open(fileName)) { 
	                //获取文件的字节数 
	         int length = in.available(); 
	                //创建byte数组 
	         byte[] buffer = new byte[length]; 
	                //将文件中的数据读到byte数组中 
	                in.read(buffer); 
	              result = EncodingUtils.getString(buffer, HTTP.UTF_8); 
	                
	    } catch (Exception e) { 
	                e.printStackTrace(); 
	                } 
	                return result; 
	   } 
  
  /**
   * Draws spyCount distinct player indices in 0 to players-1. All four slots are reset to -1
   * first, and no index is ever -1, so slots not yet drawn never block a draw; e.g. with 4 players
   * and 2 spies, a first draw of 1 makes the second retry until it gets 0, 2 or 3.
   */
  private void randomSpy(){
      for(int i = 0; i < 4;++i){
    	  galtavo.parameters.spyID[i] = -1;
        }
      for(int i = 0; i < galtavo.parameters.spyCount; ++i){
      	if(i != 0){
      		int pass = 0;
      		while(pass == 0){
      			int tempSpyID = (int) (Math.random() * (playersSB.getProgress() + 4));
      			// A draw is kept only if it differs from all four slots; the non-short-circuit &
      			// still checks each comparison.
      			if((tempSpyID != galtavo.parameters.spyID[0])&(tempSpyID != galtavo.parameters.spyID[1])&(tempSpyID != galtavo.parameters.spyID[2])&(tempSpyID != galtavo.parameters.spyID[3]) ){
      				pass = 1;
      				galtavo.parameters.spyID[i] = tempSpyID;
      			}
      		}
      	}else{
      		galtavo.parameters.spyID[0] = (int) (Math.random() * (playersSB.getProgress() + 4));
      	}
      }	 
}
  
  /**
   * Appending the field text to an empty string turns it into a String. Only differing words set
   * gameStatus 0; equal words, including two empty fields, are cleared and gameStatus stays -1,
   * which shows the toast.
   */
  private void getDIYWord() {
  	galtavo.parameters.playerWord = "";
  	galtavo.parameters.spyWord = "";
  	
  	galtavo.parameters.playerWord += pingminWordInput.getText();
  	galtavo.parameters.spyWord += spyWordInput.getText();
  	
  	if(!galtavo.parameters.playerWord.equals(galtavo.parameters.spyWord))
  	{
  		galtavo.parameters.gameStatus = 0;
  	}
  	else
  	{
  		galtavo.parameters.playerWord = "";
  		galtavo.parameters.spyWord="";
  	}
  }
  
  /**
   * readSpyXML reports success by throwing a SAXException with the message checked below, which
   * also stops the parse; any other outcome leaves gameStatus unchanged.
   */
  private void getWord() {
  	try {
          SAXParserFactory factory = SAXParserFactory.newInstance();
          // Namespace awareness is on because readSpyXML matches element local names.
          factory.setNamespaceAware(true);// readSpyXML matches local names
          SAXParser parser = factory.newSAXParser();
          XMLReader reader = parser.getXMLReader();// 产生读取文件的工具
          reader.setContentHandler(new readSpyXML());
          reader.parse(new InputSource(new StringReader(getFromAssets("zb.xml"))));
      } catch (SAXException e) {
          if ("Already get the data.".equals(e.getMessage())) {
          	
        	  galtavo.parameters.gameStatus = 0;
          }
      } catch (ParserConfigurationException e) {
          e.printStackTrace();
      } catch (IOException e) {
          e.printStackTrace();
      }
  	
  }

    //游戏准备阶段按钮响应
    class startButtonListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			
			// Spies are drawn before the words in both modes, so the spy count from the bar is
			// already final.
			randomSpy();
			
			switch(DIYorNot){
			case 0:
				getWord();
				galtavo.parameters.blankID=-1;
				// A blank player needs at least 6 players and 2 spies; then a random 0 to 99
				// divisible by 7 (0, 7 up to 98, 15 of 100 values) draws a blank index.
				if((playersSB.getProgress()>1)&(spySB.getProgress()>0))
				{
					if((int)(Math.random() * 100)%7==0)
					{
						galtavo.parameters.blankID = (int) (Math.random() * (playersSB.getProgress() + 4));
					}
				}
				// Asset mode always proceeds, whatever getWord set.
				galtavo.parameters.gameStatus = 0;
				break;
			case 1:
				getDIYWord();
				break;
			}
		
			
			// -1 shows the custom-settings toast and 0 opens the word-dealing screen.
			switch(galtavo.parameters.gameStatus){
			case -1:
				Toast toast = Toast.makeText(getApplicationContext(), 
				         "请检查自定义设置是否正确", Toast.LENGTH_LONG);  
				     toast.setGravity(Gravity.CENTER, 0, 0);  
				     toast.show();
				break;
			case 0:
				Intent localViewIntent = new Intent();
				localViewIntent.setClass(ProfileActivity.this, ObtainActivity.class);
				ProfileActivity.this.startActivity(localViewIntent);
				break;
			}
		}
	}

	 
}

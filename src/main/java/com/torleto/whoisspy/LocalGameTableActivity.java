/*
 * Lets players pass the device around and privately see their word by holding and dragging a hat
 * image, before the voting screen opens. onCreate does its setup only when gameStatus is 0. It
 * sets the status to 1, builds playerWords and the shared galtavo.parameters.word from playerWord,
 * spyWord, spyID and blankID, and wires up the check box, the hat and the clear button. The touch
 * listener shows a word under a spotlight while a finger is down and hides it on release. The
 * clear button opens LocalGameLiveActivity, which reads word. When gameStatus is not 0, only the
 * layout is shown.
 */
package com.torleto.whoisspy;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class LocalGameTableActivity extends Activity {

    /**
     * 1 shows only playerWords[0]. The check box sets 5, or the player count when smaller, and
     * dragging then shows a random entry below spareCount.
     */
    int spareCount = 1;
    /**
     * The index into playerWords that is shown while spareCount is above 1.
     */
    int spareIndex = 0;
    /**
     * One word per 0-based seat, with playersCount entries.
     */
    String[] playerWords;
    TextView myWordText;
    ImageView spotlightImage;
    ImageView hatImage;

    Button clearButton;

    static int touchDownX;
    static int touchDownY;
    static int touchUpX;
    static int touchUpY;

    private View.OnTouchListener hatTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // x is relative to the hat view, so fractions of the hat's width choose the spotlight
            // picture.
            float x = event.getX();
            switch (event.getAction()) {
                // A press shows the spotlight and the current word.
                case MotionEvent.ACTION_DOWN:
                    spotlightImage.setVisibility(View.VISIBLE);
                    if (spareCount > 1)
                        myWordText.setText(playerWords[spareIndex]);
                    else
                        myWordText.setText(playerWords[0]);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The comparison and the new index come from two separate draws, so the shown
                    // word may change on any move event.
                    if (spareCount > 1) {
                        if (spareIndex != (int) (Math.random() * spareCount)) {
                            spareIndex = (int) (Math.random() * spareCount);
                            myWordText.setText(playerWords[spareIndex]);
                        }
                    }
                    // The spotlight image depends on which share of the hat's width the finger is
                    // in. For example, with spareCount 3 and a 100-pixel hat, x = 50 lies between
                    // 30 and 70 and shows game_word03.
                    switch (spareCount) {
                        case 1:
                            break;
                        case 2:
                            if (0 < x && x < hatImage.getWidth() * 0.5) spotlightImage.setImageResource(R.drawable.game_word02);
                            else if (x >= hatImage.getWidth() * 0.5) spotlightImage.setImageResource(R.drawable.game_word02);
                            break;
                        case 3:
                            if (0 < x && x < hatImage.getWidth() * 0.3) spotlightImage.setImageResource(R.drawable.game_word04);
                            else if (x >= hatImage.getWidth() * 0.3 && x < hatImage.getWidth() * 0.7) spotlightImage.setImageResource(R.drawable.game_word03);
                            else if (x >= hatImage.getWidth() * 0.7) spotlightImage.setImageResource(R.drawable.game_word01);
                            break;
                        case 4:
                            if (0 < x && x < hatImage.getWidth() * 0.3) spotlightImage.setImageResource(R.drawable.game_word03);
                            else if (x >= hatImage.getWidth() * 0.3 && x < hatImage.getWidth() * 0.4) spotlightImage.setImageResource(R.drawable.game_word04);
                            else if (x >= hatImage.getWidth() * 0.4 && x < hatImage.getWidth() * 0.6) spotlightImage.setImageResource(R.drawable.game_word02);
                            else if (x >= hatImage.getWidth() * 0.6 && x < hatImage.getWidth() * 0.7) spotlightImage.setImageResource(R.drawable.game_word01);
                            else if (x >= hatImage.getWidth() * 0.7) spotlightImage.setImageResource(R.drawable.game_word05);
                            break;
                        case 5:
                            if (0 < x && x < hatImage.getWidth() * 0.4) spotlightImage.setImageResource(R.drawable.game_word02);
                            else if (x >= hatImage.getWidth() * 0.4 && x < hatImage.getWidth() * 0.8) spotlightImage.setImageResource(R.drawable.game_word06);
                            else if (x >= hatImage.getWidth() * 0.8) spotlightImage.setImageResource(R.drawable.game_word03);
                            break;
                    }
                    // The hat follows the finger but stays between 0 and three quarters of its own
                    // width.
                    if(x<=0) hatImage.setX(0f);
                    else if (x>=hatImage.getWidth()*0.75) hatImage.setX(hatImage.getWidth()*0.75f);
                    else hatImage.setX(x);
                    break;
                // Release hides the spotlight and clears the word.
                case MotionEvent.ACTION_UP:
                    spotlightImage.setVisibility(View.INVISIBLE);
                    myWordText.setText("");
                    break;
            }
            // Returning true keeps later move and up events coming to this listener.
            return true;
        }
    };

    private void showSlideHint() {
        Toast toast = Toast.makeText(getApplicationContext(), "按住小余的帽子左右滑动", Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_game_table);
        // Setup runs only for a freshly prepared round. Setting the status to 1 means a second
        // creation with the same parameters shows only the layout.
        if (galtavo.parameters.gameStatus == 0) {
            galtavo.parameters.gameStatus = 1;

            myWordText = (TextView)findViewById(R.id.myWordText);
            spotlightImage = (ImageView)findViewById(R.id.guangtouImage);
            hatImage = (ImageView)findViewById(R.id.hatImage);

            playerWords = new String[galtavo.parameters.playersCount];
            // All 14 slots are cleared first, so seats beyond this round's count hold no word from
            // an earlier round.
            for(int i=0;i<14;i++){
                galtavo.parameters.word[i] = "";
            }
            for (int i = 0; i < galtavo.parameters.playersCount; i++){
                playerWords[i] = galtavo.parameters.playerWord;
                galtavo.parameters.word[i] = galtavo.parameters.playerWord;
            }
            // Spy seats, then the blank seat, overwrite the civilian word; the blank word wins
            // when the blank seat is also a spy seat.
            for (int i = 0; i < galtavo.parameters.spyCount; i++){
                playerWords[galtavo.parameters.spyID[i]] = galtavo.parameters.spyWord;
                galtavo.parameters.word[galtavo.parameters.spyID[i]] = galtavo.parameters.spyWord;
            }
            if(galtavo.parameters.blankID != -1) {
                playerWords[galtavo.parameters.blankID] = "空白词";
                galtavo.parameters.word[galtavo.parameters.blankID] = "空白词";
            }

            ((CheckBox)findViewById(R.id.unpullableCheckBtn)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked){
                        // Capped at 5 because the touch listener has spotlight layouts only for
                        // counts from 1 to 5, and capped at the player count so the drawn index
                        // stays inside playerWords.
                        spareCount = Math.min(5, playerWords.length);
                    }
                    else spareCount = 1;
                }
            });

            // The text shows seat 0's word until the first touch.
            myWordText.setText(playerWords[0]);
            spotlightImage.setImageResource(R.drawable.game_word01);
            hatImage.setOnTouchListener(hatTouchListener);
            showSlideHint();

            clearButton = (Button)findViewById(R.id.imClearBtn);
            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the voting screen, which reads the word array filled above.
                    startActivity(new Intent(LocalGameTableActivity.this, LocalGameLiveActivity.class));
                }
            });
        }
    }
}

/*
 * Collects the player count, spy count and word mode for a local round and hands them to the table
 * screen through the shared static galtavo.parameters. The seek bar listeners keep the spy bar's
 * range in step with the player count, and they redraw the spy seats on each change. The two word
 * check boxes set wordMode. The start button fills parameters, takes the words either from the
 * zb.xml asset through galtavo.readSpyXML or from the two text fields, and opens
 * LocalGameTableActivity. That screen only sets up when gameStatus has reached 0 here, so a failed
 * asset load or two identical custom words leave it at -1. onResume resets the parameters each
 * time the user comes back.
 */
package com.torleto.whoisspy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TextView;

import cn.sharesdk.framework.AbstractWeibo;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.util.EncodingUtils;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Setup screen for a local game. Player count is seek bar progress + 4 and spy count is progress +
 * 1. Choices are written into the static galtavo.parameters fields before LocalGameTableActivity
 * is opened.
 */
public class LocalGameConfigActivity extends Activity {

    /**
     * Runs on every player bar change: it rewrites the label, resizes the spy bar, clamps the
     * stored spy count and redraws the spy seats within the new player range.
     */
    private SeekBar.OnSeekBarChangeListener playerSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            playerCountLabel.setText("玩家人数：" + (progress+4));
            // Spies are capped at a third of the players, rounded up, and at the 4 seats of
            // spyID. For example, 7 players gives ceil(7 / 3.0) = 3 spies, so the spy bar's max
            // becomes 2. With 4 players the cap is 2; from 10 players on it is 4.
            int maxSpy = Math.min(4, (int) Math.ceil((progress+4) / 3.0));
            // The bar is 0-based, so a max of maxSpy-1 gives counts from 1 to maxSpy.
            spyCountSeekBar.setMax(maxSpy-1);
            // Only the stored count is clamped here; assignRoles then draws that many seats.
            if (galtavo.parameters.spyCount > maxSpy)
                galtavo.parameters.spyCount = maxSpy;
            assignRoles();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * assignRoles reads galtavo.parameters.spyCount, not this bar. The number of seats drawn here
     * therefore follows the stored count until the start button or onResume copies the bar's value
     * into it.
     */
    private SeekBar.OnSeekBarChangeListener spySeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            spyCountLabel.setText("卧底人数：" + (progress+1));
            assignRoles();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    private TextView pingminWordEdit;
    private TextView spyWordEdit;
    
    //词库
    public int wordMode = 0; //0： 随机词库词选词，1：自定义词库，2：空白词

    /**
     * Holds the two custom word fields; it is visible only while wordMode is 1.
     */
    TableLayout wordDiyPanel;

    InputMethodManager inputMethodManager;

    LinearLayout contentLayout;

    SeekBar playerCountSeekBar;
    TextView playerCountLabel;

    SeekBar spyCountSeekBar;
    TextView spyCountLabel;

    private Button startButton;

    /**
     * called on creation
     *
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because its findViewById calls need the
        // inflated views.
        setContentView(R.layout.activity_local_game_config);
        //init views 
        initViews();
        
        inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
    }

    private void initViews() {
        pingminWordEdit=  (TextView)findViewById(R.id.pingminWordEditText);
        spyWordEdit = (TextView)findViewById(R.id.spyWordEditText);

        playerCountLabel = (TextView) findViewById(R.id.playerCountText);
        playerCountSeekBar = (SeekBar) findViewById(R.id.playerCountSeekBar);
        spyCountLabel = (TextView) findViewById(R.id.spyCountText);
        spyCountSeekBar = (SeekBar) findViewById(R.id.spyCountSeekBar);

        // Both labels start at the minimum counts, which match progress 0 on each bar.
        playerCountLabel.setText("玩家人数：4");
        spyCountLabel.setText("卧底人数：1");

        // Seeds the first spy seat among seats 0 to 3, the range of the minimum four players,
        // before either bar has moved.
        galtavo.parameters.spyID[0] = (int)(Math.random() * 4);

        playerCountSeekBar.setOnSeekBarChangeListener(playerSeekListener);
        playerCountSeekBar.requestFocus();
        spyCountSeekBar.setOnSeekBarChangeListener(spySeekListener);

        wordDiyPanel = (TableLayout)findViewById(R.id.wordDIYInputPanel);

        ((CheckBox)findViewById(R.id.DIYCheckBox)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Both check boxes write wordMode: the last tick wins, and an untick goes back to
                // what the other box shows.
                if (isChecked){
                    wordDiyPanel.setVisibility(View.VISIBLE);
                    wordMode = 1;
                }
                else{
                    wordDiyPanel.setVisibility(View.GONE);
                    wordMode = ((CheckBox)findViewById(R.id.BlankWordCheckBox)).isChecked() ? 2 : 0;
                }
            }
        });

        ((CheckBox)findViewById(R.id.BlankWordCheckBox)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    wordDiyPanel.setVisibility(View.GONE);
                    wordMode = 2;
                }
                else{
                    // Unchecking the blank box goes back to what the DIY box shows.
                    boolean diy = ((CheckBox)findViewById(R.id.DIYCheckBox)).isChecked();
                    wordDiyPanel.setVisibility(diy ? View.VISIBLE : View.GONE);
                    wordMode = diy ? 1 : 0;
                }
            }
        });
        
        startButton = (Button)findViewById(R.id.localGameStartBtn);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //init static param struct
                galtavo.parameters.gameStatus = -1;
                galtavo.parameters.playersCount = playerCountSeekBar.getProgress()+4;
                galtavo.parameters.spyCount = spyCountSeekBar.getProgress()+1;

                // Mode 0: spies are drawn, words come from the asset, and spies are drawn again
                // after loading. No seat gets a blank word.
                if(wordMode == 0) {
                    assignRoles();
                    loadWordData();
                    assignRoles();
                    galtavo.parameters.blankID = -1;
                    startActivity(new Intent(LocalGameConfigActivity.this, LocalGameTableActivity.class));
                }else if (wordMode == 1){
                    // Mode 1: the typed pair is used. readWords leaves gameStatus at -1 when the
                    // two words match.
                    assignRoles();
                    readWords();
                    galtavo.parameters.blankID = -1;
                    startActivity(new Intent(LocalGameConfigActivity.this,LocalGameTableActivity.class));
                }else if(wordMode == 2){
                    // Mode 2: asset words plus one blank seat from 0 to playersCount - 1. The
                    // table screen gives that seat the blank word, even when the seat is also a
                    // spy seat.
                    assignRoles();
                    loadWordData();
                    galtavo.parameters.blankID = (int)(Math.random() * galtavo.parameters.playersCount);
                    startActivity(new Intent(LocalGameConfigActivity.this, LocalGameTableActivity.class));
                }
            }
        });
    }
    
    
    /**
     * picks distinct random player positions for the spies
     *
     */
    final void assignRoles() {
        // Clears all four slots to -1 first, so unused slots never equal a real seat. Slot 0 is
        // then drawn freely, and each later slot is redrawn until it differs from every slot
        // already set. Seats range from 0 to the player bar's progress + 3. For example, 5 players
        // and 2 spies could give spyID {3, 0, -1, -1}.
        int i, j, k;
        boolean allDifferent;
        int spyIndex;
        for (i = 0; i < 4; i++)
            galtavo.parameters.spyID[i] = -1;
        for (i = 0; i < galtavo.parameters.spyCount; i++) {
            if (i != 0) {
                allDifferent = false;
                while (!allDifferent) {
                    spyIndex = (int)(Math.random() * (playerCountSeekBar.getProgress()+4));
                    // & evaluates every comparison. A draw equal to any filled slot is discarded,
                    // and the loop draws again.
                    allDifferent = spyIndex != galtavo.parameters.spyID[0] & spyIndex != galtavo.parameters.spyID[1] & spyIndex != galtavo.parameters.spyID[2] & spyIndex != galtavo.parameters.spyID[3];
                    if (allDifferent) galtavo.parameters.spyID[i] = spyIndex;
                }
            }
            else galtavo.parameters.spyID[0] = (int)(Math.random() * (playerCountSeekBar.getProgress()+4));
        }
    }

    /**
     * get the edit text and save them into the static parameters
     *
     */
    final void readWords() {
        // Appending "" turns the CharSequence from the field into a String.
        galtavo.parameters.playerWord = pingminWordEdit.getText() + "";
        galtavo.parameters.spyWord = spyWordEdit.getText() + "";
        // Only two different words make the round playable. Equal words, including two empty
        // fields, are cleared, and gameStatus keeps the value the caller set.
        if (!galtavo.parameters.playerWord.equals(galtavo.parameters.spyWord))
            galtavo.parameters.gameStatus = 0;
        else {
            galtavo.parameters.playerWord = "";
            galtavo.parameters.spyWord = "";
        }
    }

    /**
     * load word pairs data from assets
     *
     */
    final void loadWordData() {
        // Parses the zb.xml asset with galtavo.readSpyXML, which writes into galtavo.parameters
        // itself. A SAXException whose message is exactly "Already get the data." counts as
        // success and sets gameStatus to 0. Any other exception is printed and leaves gameStatus
        // unchanged, so the table screen will not set up.
        try {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            spf.setNamespaceAware(true); // readSpyXML matches local names
            SAXParser sp = spf.newSAXParser();
            XMLReader xr = sp.getXMLReader();
            galtavo.readSpyXML wordXmlHandler = new galtavo.readSpyXML();
            xr.setContentHandler(wordXmlHandler);
            xr.parse(new InputSource(new StringReader(readAsset("zb.xml"))));
        }
        catch (SAXException e) { if ("Already get the data.".equals(e.getMessage())) galtavo.parameters.gameStatus = 0; }
        catch (ParserConfigurationException e) { e.printStackTrace(); }
        catch (IOException e) { e.printStackTrace(); }
    }

    /**
     * Returns the whole asset decoded as UTF-8, or the empty string if opening or reading throws.
     * The buffer is sized from available() and filled by a single read.
     */
    public String readAsset(String filePathName) {
        String result = "";
        try (InputStream is = getResources().getAssets().open(filePathName)) {
            int size = is.available();

            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            is.read(buffer);
            result = EncodingUtils.getString(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * called whenever this activity is destroyed
     *
     */
    @Override
    protected void onDestroy() {
        // stop the share SDK
        AbstractWeibo.stopSDK(this);

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Returning here starts a fresh round. Unchecking the blank box fires its listener only if
        // it was checked. galtavo.parameters is reloaded from the seek bars with gameStatus -1, and
        // the word fields are emptied.
        super.onResume();

        ((CheckBox)findViewById(R.id.BlankWordCheckBox)).setChecked(false);

        // No blank seat is carried into the next round unless the start button picks one again.
        galtavo.parameters.blankID = -1;
        galtavo.parameters.playersCount = playerCountSeekBar.getProgress() + 4;
        galtavo.parameters.spyCount = spyCountSeekBar.getProgress() + 1;
        galtavo.parameters.gameStatus = -1;
        pingminWordEdit.setText("");
        spyWordEdit.setText("");
    }
}

/*
 * Runs the voting phase of a local round after the words have been revealed. onCreate marks each
 * 1-based seat as civilian or spy from galtavo.parameters, and setupPlayers fills the fourteen
 * seat slots with numbers and hidden words. While gameStatus is 2, long-pressing a seat's avatar
 * or number toggles that seat between dead and alive through dealWithKill and togglePlayerState.
 * checkWinCondition then either reports the change or ends the game at status 3 and reveals all
 * roles. The next-game button redraws spies and words and reopens LocalGameTableActivity, and the
 * share button sends the spy words as plain text.
 */
package com.torleto.whoisspy;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.AbstractWeibo;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import net.youmi.android.banner.AdSize;
import net.youmi.android.banner.AdView;
import net.youmi.android.spot.SpotManager;

import org.apache.http.util.EncodingUtils;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class LocalGameLiveActivity extends Activity implements View.OnLongClickListener {

    /**
     * Indexed by 1-based seat: 0 means alive and 1 means dead. Slot 0 is set to -1 and never used
     * as a seat.
     */
    private int[] playerAlive;
    /**
     * Indexed by 1-based seat: 5 is a living civilian, 6 a living spy, 9 a dead civilian and 10 a
     * dead spy. revealRoles picks each avatar from this value.
     */
    private int[] playerRoles;
    private TextView wordText;
    private ImageView avatarImage;
    private TextView numberText;
    /**
     * The seat touched last, and whether that touch was a kill (0) or a revive (1).
     * checkWinCondition uses both to choose its message.
     */
    private int lastPlayerIndex = 0;
    private int lastActionAlive = 0;
    /**
     * These counts are static, so they outlive a single screen. setupPlayers resets them from
     * playersCount and spyCount each time the screen is created.
     */
    private static int aliveCount;
    private static int aliveSpyCount;

    /**
     * mark the player status
     * 
     * @param number
     * @param avatar
     * @param index
     */
    private void togglePlayerState(TextView number, ImageView avatar, int index) {
        // index is the 1-based seat while spyID holds 0-based seats, hence index - 1. A
        // blank-word player counts as a civilian here.
        switch (playerAlive[index]) {
            // An alive seat is killed: its number turns red, it gets the dead icon, the alive
            // count drops and, if the seat is in spyID, so does the living spy count. Its role
            // moves from 5 or 6 to its dead value. Example: seat 3 with spyID {2, ...} is a spy,
            // because index - 1 = 2.
            case 0:
                number.setTextColor(Color.rgb(207, 59, 30));
                avatar.setImageResource(R.drawable.spy_pujie_icon);
                aliveCount--;
                playerAlive[index] = 1;
                for (int i = 0; i < galtavo.parameters.spyCount; i++)
                    if (galtavo.parameters.spyID[i] == index - 1) {
                        aliveSpyCount--;
                        break;
                    }
                lastPlayerIndex = index;
                lastActionAlive = 0;
                switch (playerRoles[index]) {
                    case 5:
                        playerRoles[index] = 9;
                        break;
                    case 6:
                        playerRoles[index] = 10;
                        break;
                }
                break;
            // A dead seat is revived, which undoes each step of case 0 in the opposite direction.
            case 1:
                number.setTextColor(Color.rgb(255, 255, 255));
                avatar.setImageResource(R.drawable.ic_launcher);
                aliveCount++;
                playerAlive[index] = 0;
                for (int i = 0; i < galtavo.parameters.spyCount; i++)
                    if (galtavo.parameters.spyID[i] == index - 1) {
                        aliveSpyCount++;
                        break;
                    }
                lastPlayerIndex = index;
                lastActionAlive = 1;
                switch (playerRoles[index]) {
                    case 9:
                        playerRoles[index] = 5;
                        break;
                    case 10:
                        playerRoles[index] = 6;
                        break;
                }
                break;
        }
    }


    /**
     * determine if the civilian or the spy wins
     * 
     * @param state
     */
    public void checkWinCondition(int state) {
        // Civilians win once no spy is alive; spies win once they make up at least half of the
        // living players. Example: with 7 players and 2 spies, after 3 civilians die 4 players
        // remain, and 2 * 2 >= 4 ends the game for the spies. Reviving a seat runs this check too.
        if (aliveSpyCount == 0 || aliveSpyCount * 2 >= aliveCount) {
            // Status 3 stops onLongClick from toggling any more seats.
            galtavo.parameters.gameStatus = 3;
            if (aliveSpyCount == 0) showToast("游戏结束：平民胜利了", R.drawable.gameover_icon);
            else showToast("游戏结束：卧底胜利了", R.drawable.gameover_icon);
            // showAD is a running counter in the shared parameters. The full-screen ad shows on
            // odd values, which is every second game end.
            galtavo.parameters.showAD++;
            if(galtavo.parameters.showAD % 2 == 1)
                SpotManager.getInstance( LocalGameLiveActivity.this ).showSpotAds(LocalGameLiveActivity.this);
            revealRoles();
        } else{
            // The game continues, and state picks either the kill message or the revive message
            // for lastPlayerIndex.
            galtavo.parameters.gameStatus = 2;
            switch (state) {
                case 0:
                    showToast(String.valueOf(lastPlayerIndex) + " 号玩家被大伙儿弄死了", R.drawable.dieicon);
                    break;
                case 1:
                    showToast(String.valueOf(lastPlayerIndex) + " 号玩家信春哥原地复活", R.drawable.reliveicon);
                    break;
            }
        }
    }

    public void dealWithKill(View v) {
        // Looks up the view id in the 1-based liveTableimgID and liveTableiplayID arrays. A press
        // on either the avatar or the number finds the other view of the same seat and toggles
        // that seat. An id that matches no shown seat does nothing.
        for (int i = 1; i <= galtavo.parameters.playersCount; i++) {
            if (v.getId() == galtavo.parameters.liveTableimgID[i]) {
                togglePlayerState((TextView)findViewById(galtavo.parameters.liveTableiplayID[i]), (ImageView)findViewById(v.getId()), i);
                break;
            }
            if (v.getId() == galtavo.parameters.liveTableiplayID[i]) {
                ImageView avatar = (ImageView)findViewById(galtavo.parameters.liveTableimgID[i]);
                togglePlayerState((TextView)findViewById(v.getId()), avatar, i);
                break;
            }
        }
    }

    /**
     * show fancy toast
     * 
     * @param text
     * @param drawableId
     */
    private void showToast(String text, int drawableId) {
        // Treats the default toast view as a LinearLayout and inserts the icon at position 0,
        // ahead of the text.
        Toast toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        LinearLayout toastView = (LinearLayout) toast.getView();
        ImageView toastIcon = new ImageView(getApplicationContext());
        toastIcon.setImageResource(drawableId);
        toastView.addView(toastIcon, 0);
        toast.show();
    }

    /**
     * reveal identities of players when game is over
     */
    private void revealRoles() {
        // Makes every shown seat's word visible and swaps in an avatar chosen by role, so living
        // and dead seats of each side get different pictures.
        for (int i = 1; i <= galtavo.parameters.playersCount; i++) {
            wordText = (TextView) findViewById(galtavo.parameters.liveTablewordID[i]);
            wordText.setVisibility(View.VISIBLE);
            avatarImage = (ImageView) findViewById(galtavo.parameters.liveTableimgID[i]);
            switch (playerRoles[i]) {
                case 5:
                    avatarImage.setImageResource(R.drawable.spy_pingmin_live);
                    break;
                case 6:
                    avatarImage.setImageResource(R.drawable.spy_wodi_live);
                    break;
                case 9:
                    avatarImage.setImageResource(R.drawable.spy_yuansi_icon);
                    break;
                case 10:
                    avatarImage.setImageResource(R.drawable.spy_wodi_icon);
                    break;
            }
        }
    }

    /**
     * load word pairs data from assets
     */
    final void loadWordData() {
        // Parses the asset the same way as the setup screen. Only the "Already get the data."
        // exception sets gameStatus to 0, which the table screen needs before it sets up.
        try {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            spf.setNamespaceAware(true); // readSpyXML matches local names
            SAXParser sp = spf.newSAXParser();
            XMLReader xr = sp.getXMLReader();
            xr.setContentHandler(new galtavo.readSpyXML());
            xr.parse(new InputSource(new StringReader(readAsset("zb.xml"))));
        }
        catch (SAXException e) { if ("Already get the data.".equals(e.getMessage())) galtavo.parameters.gameStatus = 0; }
        catch (ParserConfigurationException e) { e.printStackTrace(); }
        catch (IOException e) { e.printStackTrace(); }
    }

    /**
     * pick distinct random spy positions and sometimes a blank-word player
     */
    final void assignRoles() {
        // Draws the spy seats from 0 to playersCount - 1 with the same reject-and-redraw loop as
        // the setup screen, and -1 marks the empty slots.
        for (int i = 0; i < 4; i++)
            galtavo.parameters.spyID[i] = -1;
        for (int i = 0; i < galtavo.parameters.spyCount; i++) {
            if (i != 0) {
                boolean allDifferent = false;
                while (!allDifferent) {
                    int spyIndex = (int)(Math.random() * galtavo.parameters.playersCount);
                    allDifferent = spyIndex != galtavo.parameters.spyID[0] & spyIndex != galtavo.parameters.spyID[1] & spyIndex != galtavo.parameters.spyID[2] & spyIndex != galtavo.parameters.spyID[3];
                    if (allDifferent) galtavo.parameters.spyID[i] = spyIndex;
                }
            }
            else galtavo.parameters.spyID[0] = (int)(Math.random() * galtavo.parameters.playersCount);
        }
        // The blank seat is cleared each round. With more than 5 players and at least 2 spies, it
        // is set when the random number from 0 to 99 is a multiple of 7, which is 15 of the 100
        // values. The chosen seat may also be a spy seat.
        galtavo.parameters.blankID = -1;
        // in larger games with several spies, one player occasionally gets a blank word
        if ((galtavo.parameters.playersCount > 5 & galtavo.parameters.spyCount > 1)
                && (int)(Math.random() * 100) % 7 == 0)
            galtavo.parameters.blankID = (int)(Math.random() * galtavo.parameters.playersCount);
    }

    /**
     * Works like the setup screen's readAsset: the whole asset as UTF-8, or the empty string on
     * any exception.
     */
    public String readAsset(String filePathName) {
        String result = "";
        try (InputStream is = getResources().getAssets().open(filePathName)) {
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            result = EncodingUtils.getString(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * attention, start by 1
     */
    private void setupPlayers() {
        // Status 2 enables long-press kills. The loop covers all 14 seat slots held by the id
        // arrays. Seats up to playersCount get their number, listeners and a hidden word, black
        // for civilians and red for spy seats; the remaining slots are hidden. playerAlive has
        // playersCount + 1 entries, so it is written only for the shown seats.
        galtavo.parameters.gameStatus = 2;
        aliveCount = galtavo.parameters.playersCount;
        aliveSpyCount = galtavo.parameters.spyCount;
        playerAlive = new int[galtavo.parameters.playersCount + 1];
        playerAlive[0] = -1;
        for (int i = 1; i < 15; i++) {
            wordText = (TextView) findViewById(galtavo.parameters.liveTablewordID[i]);
            avatarImage = (ImageView) findViewById(galtavo.parameters.liveTableimgID[i]);
            numberText = (TextView) findViewById(galtavo.parameters.liveTableiplayID[i]);
            if (i <= galtavo.parameters.playersCount) {
                playerAlive[i] = 0;
                // word is 0-based while seats start at 1.
                wordText.setText(galtavo.parameters.word[i-1]);
                numberText.setText(String.valueOf(i));
                wordText.setTextColor(Color.BLACK);
                for (int j = 0; j < galtavo.parameters.spyCount; j++)
                    if (galtavo.parameters.spyID[j] == i - 1) {
                        wordText.setTextColor(Color.rgb(207, 59, 30));
                        break;
                    }
                wordText.setVisibility(View.GONE);
                avatarImage.setOnLongClickListener(this);
                numberText.setOnLongClickListener(this);
            } else {
                avatarImage.setVisibility(View.GONE);
                wordText.setVisibility(View.GONE);
                numberText.setVisibility(View.GONE);
            }
        }
        // Picks a random first speaker from 1 to playersCount.
        showToast("由 " + (int)(Math.random() * galtavo.parameters.playersCount + 1) + " 号玩家先发言", R.drawable.firstspeak_icon);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    
    /**
     * when created, set up the ads, mark the roles, show the players and set the buttons' listeners
     * 
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_game_live);
        // A 320x50 banner goes into adLiveLayout, and the full-screen ad is preloaded for
        // checkWinCondition.
        AdView adView = new AdView(this, AdSize.SIZE_320x50);
        ((LinearLayout)findViewById(R.id.adLiveLayout)).addView(adView);
        SpotManager.getInstance( LocalGameLiveActivity.this ).loadSpotAds();

        //mark roles (5: civilian, 6: spy) and show the players
        playerRoles = new int[galtavo.parameters.playersCount+1];
        playerRoles[0] = 0;
        for (int i = 1; i <= galtavo.parameters.playersCount; i++) playerRoles[i] = 5;
        // spyID holds 0-based seats, while playerRoles is 1-based.
        for (int i = 0; i < galtavo.parameters.spyCount; i++) playerRoles[galtavo.parameters.spyID[i]+1] = 6;
        setupPlayers();

        AbstractWeibo.initSDK(this);

        Button nextGameButton = (Button)findViewById(R.id.nextNewGameBtn);
        nextGameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Spies, possibly a blank seat, and new words are drawn into galtavo.parameters
                // using the current player and spy counts. The new table screen sets up only if
                // loadWordData reached gameStatus 0.
                assignRoles();
                loadWordData();
                startActivity(new Intent(LocalGameLiveActivity.this, LocalGameTableActivity.class));
            }
        });

        Button shareButton = (Button)findViewById(R.id.shareBtn);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares plain text naming the spy words, and the blank word if any, through the
                // system chooser.
                Intent i = new Intent(android.content.Intent.ACTION_SEND);
                i.setType("text/plain");
                String theSpy ="";
                // Each spy's word, plus the blank word if any, is read from word at the
                // 0-based seat.
                for(int j=0;j<galtavo.parameters.spyCount;j++) {
                    theSpy += galtavo.parameters.word[galtavo.parameters.spyID[j]]+" ";
                }
                if(galtavo.parameters.blankID != -1)
                    theSpy += galtavo.parameters.word[galtavo.parameters.blankID] + " ";
                i.putExtra(android.content.Intent.EXTRA_TEXT,"我们这局的卧底是 "+theSpy+"来自 Who's <font color=\"red\">the</font> Spy</font>");
                startActivity(Intent.createChooser(i, "你想和谁分享？"));
            }
        });
    }

    /**
     * override Activity.onDestroy()
     */
    @Override
    protected void onDestroy() {
        // 释放资源
        AbstractWeibo.stopSDK(this);

        super.onDestroy();
    }

    /**
     * on player icon's long click, call this.dealWithKill()
     * 
     * @param v
     * @return
     */
    @Override
    public boolean onLongClick(View v) {
        // Acts only while play is running (status 2). Returning false leaves the long press
        // unconsumed.
        if (galtavo.parameters.gameStatus == 2) {
            dealWithKill(v);
            checkWinCondition(lastActionAlive);
        }
        return false;
    }
}

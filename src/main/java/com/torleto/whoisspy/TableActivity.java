/*
 * Runs the table screen of a party word game once words have been handed out. It lays out an icon,
 * a number and a hidden word for each player from the shared parameters, and a long press on a
 * player's icon or number toggles that player between alive and eliminated. Each toggle flows from
 * onLongClick to dealWithKill to setStatusAction, which update the per-player arrays and the
 * static live counters; judgeResult then either shows a toast or ends the game and reveals every
 * word and role. parameters.gameStatus gates the flow: it is 2 while voting is open and 3 once the
 * game has ended.
 */
package com.torleto.whoisspy;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltatro.diandeows.adviews.DiandeBanner;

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

import galtavo.parameters;
import galtavo.readSpyXML;

public class TableActivity extends Activity implements View.OnLongClickListener{

	/**
	 * Records the seat toggled last and whether that was an elimination (0) or a revival (1);
	 * setStatusAction sets both and judgeResult reads them for its toast.
	 */
	private int currentID=0;
	private int currentIDStatus=0;//0代表死亡，1代表复活
	/**
	 * These static counters of living players and living spies are reset from parameters by
	 * initialLayout on every creation, so they hold valid values only after that call.
	 */
	private static int livePlayer;
	private static int liveSpy;
	private TextView wordTV,idTV;
	private ImageView playerIV;
	/**
	 * Both arrays are indexed by seat number 1..playersCount, and slot 0 is unused. liveStatus
	 * holds 0 for alive and 1 for eliminated, and IDandLive holds the role-and-state code that
	 * showResult draws.
	 */
	private int[] liveStatus,IDandLive;
	private DiandeBanner banner = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_table);
		
		
		banner = (DiandeBanner) findViewById(R.id.bannerView);
		banner.setAD_ID("YOUR_DIANDE_AD_ID");
		banner.show();
		
		//IDandLive[]：用于结果展示，IDandLive[ID]=5：非活跃非卧底，IDandLive[ID]=6：非活跃卧底，未死亡
		IDandLive=new int[parameters.playersCount+1];
		IDandLive[0]=0;
		for(int i=1;i<=parameters.playersCount;i++){
			IDandLive[i]=5;
		}
		// spyID holds 0-based indexes, hence the +1 to reach the 1-based slot: spyID[0]=2 marks
		// seat 3 as a living spy (6).
		for(int z=0;z<parameters.spyCount;z++) IDandLive[parameters.spyID[z]+1]=6;
		
		initialLayout();
		Button renewBtn = (Button) findViewById(R.id.nextNewGameBtn);
        renewBtn.setOnClickListener(new newButtonListener());
		Button shareBtn = (Button) findViewById(R.id.shareBtn);
        shareBtn.setOnClickListener(new shareButtonListener());
	}
	
	@Override protected void onDestroy ()
	{
		super.onDestroy();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	}
	
	private void initialLayout(){
		parameters.gameStatus=2;
		livePlayer=parameters.playersCount;
		liveSpy=parameters.spyCount;
		liveStatus=new int[parameters.playersCount+1];
		liveStatus[0]=-1;
		// Walks all 14 seat slots of the layout. Seats up to playersCount are filled and wired for
		// long press, and the rest are hidden.
		for (int i=1;i<15;i++) {
			wordTV=(TextView) findViewById(parameters.liveTablewordID[i]);
			playerIV=(ImageView) findViewById(parameters.liveTableimgID[i]);
			idTV=(TextView) findViewById(parameters.liveTableiplayID[i]);
			if(i<=parameters.playersCount)
			{
				liveStatus[i]=0;
				wordTV.setText(parameters.word[i-1]);
				idTV.setText(String.valueOf(i));
				wordTV.setTextColor(Color.BLACK);
				// Spy words are coloured red so they stand out once showResult makes them visible;
				// until then every word stays GONE.
				for(int y=0;y<parameters.spyCount;y++){
					if(parameters.spyID[y]==i-1){
						wordTV.setTextColor(Color.rgb(0xCF, 0x3B, 0x1E));
						break;
					}
				}
				wordTV.setVisibility(View.GONE);
				playerIV.setOnLongClickListener(this);
				idTV.setOnLongClickListener(this);
			}else{
				playerIV.setVisibility(View.GONE);
				wordTV.setVisibility(View.GONE);
				idTV.setVisibility(View.GONE);
			}
		}
		//随机选择先发言的玩家
		int first=(int)(Math.random()*parameters.playersCount)+1;
		showtips2("由 "+first+" 号玩家先发言",R.drawable.firstspeak_icon);
	}
	
	
	private void showResult(){
		for (int i=1;i<=parameters.playersCount;i++) {
			wordTV=(TextView) findViewById(parameters.liveTablewordID[i]);
			wordTV.setVisibility(View.VISIBLE);
			playerIV=(ImageView) findViewById(parameters.liveTableimgID[i]);
			
			// Codes 5 and 6 draw living civilians and spies, while 9 and 10 draw eliminated ones;
			// any other value leaves the image unchanged.
			switch(IDandLive[i]){
			case 5:playerIV.setImageResource(R.drawable.spy_pingmin_live);	break;//非活跃平民
			case 6:playerIV.setImageResource(R.drawable.spy_wodi_live);		break;//非活跃卧底
			case 9:playerIV.setImageResource(R.drawable.spy_yuansi_icon);	break;//死亡平民
			case 10:playerIV.setImageResource(R.drawable.spy_wodi_icon);	break;//死亡卧底
			}
		}
		
	}
	
	private void showtips2(String showtext,int rid){
		Toast toast=Toast.makeText(getApplicationContext(), showtext, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		//图标要在show之前加入Toast的View
		LinearLayout toastView = (LinearLayout) toast.getView();
		ImageView toastIcon = new ImageView(getApplicationContext());
		toastIcon.setImageResource(rid);
		toastView.addView(toastIcon, 0);
        toast.show();
	}

	@Override
	public boolean onLongClick(View v) {
		// Presses count only while the game is open, so after judgeResult sets status 3 they are
		// ignored. Returning false reports the long click as not consumed.
		if(parameters.gameStatus==2){
			dealWithKill(v);
			judgeResult(currentIDStatus);//判断游戏结果
		}
		return false;
	}
	
	public void judgeResult(int iStatus){
		//游戏结束条件：卧底人数为0或者卧底人数大于等于平民人数
		if(liveSpy==0||liveSpy*2>=livePlayer){
			parameters.gameStatus=3;
			if (liveSpy==0) {
				showtips2("游戏结束：平民胜利了", R.drawable.gameover_icon);
			}else {
				showtips2("游戏结束：卧底胜利了", R.drawable.gameover_icon);
			}
			// showAD counts finished games.
			parameters.showAD=parameters.showAD+1;//每局游戏结束加1
			showResult();
		}
		else {
			parameters.gameStatus=2;
			//0代表死亡，1代表复活
			switch(iStatus){
			case 0: showtips2(String.valueOf(currentID)+" 号玩家被大伙儿弄死了", R.drawable.dieicon);		break;
			case 1: showtips2(String.valueOf(currentID)+" 号玩家信春哥原地复活", R.drawable.reliveicon);	break;
			}
		}
	}

	public void dealWithKill(View v){
		// A press can come from a seat's image or from its number label. The loop finds the seat
		// whose image id or label id matches, and it passes the pair with the seat number.
		for(int i=1;i<=parameters.playersCount;i++)
		{
			if(v.getId()==parameters.liveTableimgID[i])
			{
				//对于图像的长按，相对应文本处理
				TextView tv=(TextView) findViewById(parameters.liveTableiplayID[i]);
		        ImageView iv = (ImageView) findViewById(v.getId());
				setStatusAction(tv, iv, i);
				break;
			}else if (v.getId()==parameters.liveTableiplayID[i]) {
				//对于文本的长按，相对应的图像处理
				ImageView iv = (ImageView) findViewById(parameters.liveTableimgID[i]);
				TextView tv=(TextView) findViewById(v.getId());
				setStatusAction(tv, iv, i);
				break;
			}
		}
	}
	
	private void setStatusAction(TextView tv,ImageView iv,int i){
		// Toggles the seat. An alive seat (0) is eliminated and an eliminated seat (1) is revived,
		// while the counters, the IDandLive code and currentID change together so that judgeResult
		// sees the new totals. Pressing the same seat twice restores the earlier counts.
		switch(liveStatus[i]){
			case 0:
				tv.setTextColor(Color.rgb(0xCF, 0x3B, 0x1E));
				iv.setImageResource(R.drawable.spy_pujie_icon);
				livePlayer=livePlayer-1;
				liveStatus[i]=1;
				// spyID is 0-based while i is 1-based, hence i-1; liveSpy changes only when the
				// seat belongs to a spy.
				for (int y=0;y<parameters.spyCount;y++) {
					if(parameters.spyID[y]==i-1)
					{
						liveSpy=liveSpy-1;
						break;
					}
				}
				currentID=i;
				currentIDStatus=0;
				//IDandLive[i]变化，平民卧底都死
				switch(IDandLive[i]){
					case 5:IDandLive[i]=9;		break;//平民死亡
					case 6:IDandLive[i]=10;		break;//卧底死亡
				}
				break;
			case 1:
				tv.setTextColor(Color.rgb(0xFF, 0xFF, 0xFF));
				iv.setImageResource(R.drawable.ic_launcher);
				livePlayer=livePlayer+1;
				liveStatus[i]=0;
				for (int y=0;y<parameters.spyCount;y++) {
					if(parameters.spyID[y]==i-1)
					{
						liveSpy=liveSpy+1;
						break;
					}
				}
				currentID=i;
				currentIDStatus=1;
				//IDandLive[i]变化，平民卧底都活
				switch(IDandLive[i]){
					case 9:IDandLive[i]=5;		break;//平民复活
					case 10:IDandLive[i]=6;		break;//卧底复活
				}
				break;
			default:
				break;
		}
	}
    
	//从xml中获取新的数据，调用XML处理类readSpyXML读取zb.xml
	private void getWord() {
		try{
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);// readSpyXML matches local names
			SAXParser parser = factory.newSAXParser();
			XMLReader xmlReader = parser.getXMLReader();
			xmlReader.setContentHandler(new readSpyXML());
			
			String xmlInfo = getFromAssets("zb.xml");
			xmlReader.parse(new InputSource(new StringReader(xmlInfo)));

        }catch(SAXException e){
        	// A parse that ends with a SAXException carrying exactly this message is taken as
        	// success and sets gameStatus to 0; any other error is only printed.
        	if("Already get the data.".equals(e.getMessage())){
				parameters.gameStatus=0;
        	}
        }catch(ParserConfigurationException e){
        	e.printStackTrace();
        }catch(IOException e){
        	e.printStackTrace();
        }
	}
    
	public String getFromAssets(String fileName)
	{
		String result = "";
		try (InputStream in = getResources().getAssets().open(fileName)) {
			// 获取文件的字节数
			int length = in.available();
			// 创建byte数组
			byte[] buffer = new byte[length];
			// 将文件中的数据读到byte数组中
			in.read(buffer);
			result = EncodingUtils.getString(buffer, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	private void randomSpy(){
		// Setting all four slots to -1 first lets the duplicate check below compare against every
		// slot, because an unfilled slot can never equal a drawn index 0..playersCount-1.
		for(int i=0;i<4;i++) parameters.spyID[i]=-1;
		//随机产生卧底索引号
		for(int z=0;z<parameters.spyCount;z++){
			boolean pass=false;
			if(z!=0){
				// Each later spy is redrawn until its index differs from every spy chosen so far;
				// the first spy needs no check.
				while(!pass){
					int tempSpyID=(int)(Math.random()*parameters.playersCount);
					if((tempSpyID!=parameters.spyID[0])&(tempSpyID!=parameters.spyID[1])&(tempSpyID!=parameters.spyID[2])&(tempSpyID!=parameters.spyID[3])){
						pass=true;
						parameters.spyID[z]=tempSpyID;
					}
				}
			}else parameters.spyID[0]=(int)(Math.random()*parameters.playersCount);
		}
		//随机产生空白词索引号
		parameters.blankID=-1;
		if ((parameters.playersCount>5)&(parameters.spyCount>1)){
			// Of the 100 values 0..99, the 15 multiples of 7 pass. So a blank word is assigned in
			// about 15% of games that have more than 5 players and more than one spy.
			if((int)(Math.random()*100)%7==0){
				parameters.blankID=(int)(Math.random()*parameters.playersCount);
			}
		}
	}
	
	class newButtonListener implements OnClickListener{
		@Override
		public void onClick(View v) {
			// When DIY is 1 the screen only closes. Otherwise a new round is dealt and the
			// word-handing screen starts again.
			if (parameters.DIY==1) {
				finish();
			}else {
				//重新洗牌
				randomSpy();
				//重新随机生成词汇
				getWord();
				//重新跳转到取词的界面
				Intent localViewIntent = new Intent();
				localViewIntent.setClass(TableActivity.this, ObtainActivity.class);
				finish();
				startActivity(localViewIntent);
			}
		}
    }
    class shareButtonListener implements OnClickListener{
		@Override
		public void onClick(View v) {
			Intent shareIntent=new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			//卧底的词语，有空白词时也列出
			String theSpy="";
			// spyID indexes the word array directly, so each spy's word is appended, followed by
			// the blank word when blankID is set.
			for(int z=0;z<parameters.spyCount;z++) theSpy+=parameters.word[parameters.spyID[z]]+" ";
			if(parameters.blankID!=-1) theSpy+=parameters.word[parameters.blankID]+" ";
			shareIntent.putExtra(Intent.EXTRA_TEXT,"我们这局的卧底是 "+theSpy+"来自 Who's <font color=\"red\">the</font> Spy</font>");
			startActivity(Intent.createChooser(shareIntent,"你想和谁分享？"));
		}
    }
}

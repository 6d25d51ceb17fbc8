/*
 * Fetches today's and yesterday's leaderboards from a score web service and submits the player's
 * score, sharing all results through static fields of Utilities. getYesterdayLeaderBoard sets
 * yestResponse, contestBool and yesterdayPlayers. getTodayLeaderBoard reads those values for its
 * caps, so it depends on running after it. JSON text comes from JSONParser.getUrlAsString, and
 * failures are printed or swallowed rather than thrown.
 */
package com.weltanor.lionkingdom;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Algorithm Calling leader board score 
 * 
 */
public class LBAlgorithm extends AsyncTask implements Runnable {
	private Context _context;
	/**
	 * paths of the web services
	 */
	private static String url = "http://scores.example/advanced/frontend/web/index.php?r=webservice/todaytopscore&gamecode="+Utilities.gameCode;
	private static String yestUrl = "http://scores.example/advanced/frontend/web/index.php?r=webservice/yesterdaytopscore&gamecode="+Utilities.gameCode;
	private static String url_Submission = "";
	
	JSONParser jParser;
	public LBAlgorithm(Context context) {
		 
		this._context = context;
		this.jParser = new JSONParser();
	}
	/**
	 * Checks whether the contest is still running
	 * @return contestBool
	 */	
	public boolean isContestEnabled(){
		// yestResponse must be non-null. This method also writes Utilities.contestBool.
		if(Utilities.yestResponse.equals("contest is over")) {
			Utilities.contestBool = false;
		}else {
			Utilities.contestBool = true;
		}
		 return Utilities.contestBool;
	}
	/**
	 * @usage Loads today's top players
	 */
	public void getTodayLeaderBoard() {
		jParser = new JSONParser();
		try{
			String jsonSrc1 = jParser.getUrlAsString(url);
			JSONArray arry = new JSONArray(jsonSrc1);
			// limit the number of players shown
			Utilities.todayPlayers = arry.length();
			// Caps the list at five when there are more than five entries, the contest is running
			// and there were winners yesterday. Caps it at ten when there are more than ten and
			// the contest is over. Twelve entries with the contest running and yesterdayPlayers 0
			// stay twelve.
			if(Utilities.todayPlayers > 5 && isContestEnabled() && Utilities.yesterdayPlayers != 0)
				Utilities.todayPlayers =5;
			else if(Utilities.todayPlayers>10 && !isContestEnabled())
				Utilities.todayPlayers =10;
			for(int i=0;i<Utilities.todayPlayers;i++){
				JSONObject obj = arry.getJSONObject(i);
				Utilities.todayPlayerName[i] = obj.getString("username");
				Utilities.todayTopScores[i] = obj.getString("score");
				Utilities.todayPhoneNumbers[i] =obj.getString("mobilenumber");
			}
			
				
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}	
	/**
	 * @usage Loads yesterday's winners
	 */
	 public void getYesterdayLeaderBoard() {

		jParser = new JSONParser();

		// The same response is tried first as an object holding a result message, then as an array
		// of winners.
		String jsonSrc1 = jParser.getUrlAsString(yestUrl);
		// Cleared first, so a response that is not such an object leaves it at this value.
		Utilities.yestResponse = "";
		try{
			JSONObject result = new JSONObject(jsonSrc1);
			Utilities.yestResponse = result.getString("result");
			if(Utilities.yestResponse.equals("contest is over")){
				//Contest is over
				Utilities.contestBool = false;
				return;
			}
		}catch(Exception e){
		}
		
		try{
			JSONArray arry = new JSONArray(jsonSrc1);
			Utilities.yesterdayPlayers = arry.length();
			// Reads the first three entries; with fewer, getJSONObject throws and the catch keeps
			// those already read. Rank is stored 0-based. yestResponse still holds the cleared
			// value here, so isContestEnabled sets contestBool to true.
			for(int i=0;i<3;i++){
				JSONObject obj = arry.getJSONObject(i);
				Utilities.yestWnrRank[i] = ""+i;
				Utilities.yestWnrName[i] = obj.getString("username");
				Utilities.yestWnrScore[i] = obj.getString("score");
				Utilities.yestWnrNum[i] = obj.getString("mobilenumber");
				isContestEnabled();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * @usage Submits the player's best score
	 */
	public void submitBestScore() {
		
		String encryptedScore = GameActivity.getEncryptedScore();
		String encScoreNew = URLEncoder.encode(encryptedScore);
		// URLEncoder.encode writes spaces as '+', and this turns each '+' into %2B before the
		// value goes into the query.
		encScoreNew = encScoreNew.replace("+", "%2B");
		
		url_Submission = "http://scores.example/advanced/frontend/web/index.php?r=webservice/submittodayscore&"+ "username=" + URLEncoder.encode(String.valueOf(Utilities.playerName)) + 
						 "&mobilenumber="+URLEncoder.encode(String.valueOf(Utilities.playerNumber))+
						 "&gamecode="+Utilities.gameCode+
						"&score="+GameActivity.getScore()+"&encryptedscore="+encScoreNew+"&carrier="+
						"";
		
		try {	
				    HttpClient httpclient = new DefaultHttpClient();
				    HttpPost httppost = new HttpPost(url_Submission);

				    String str = "USERNAME:PASSWORD";
				    // Sends a fixed credential string, Base64-encoded, as a Basic Authorization
				    // header.
				    String base64EncodedCredentials = "Basic " + Base64.encodeToString(str.getBytes(), Base64.NO_WRAP);
				    httppost.setHeader("Authorization", base64EncodedCredentials);

				    httpclient.execute(httppost);
				    // Set only when execute returns; on a caught exception submitBool is
				    // unchanged.
				    Utilities.submitBool = true;
		}catch(UnsupportedEncodingException e){
	        e.printStackTrace();
		}catch(ClientProtocolException e){
			e.printStackTrace();
		}catch(IOException e){
			e.printStackTrace();
		}
	}

	
	@Override
	protected Object doInBackground(Object... params) {
		return null;
	}

	@Override
	public void run() {
		
	}

	
}

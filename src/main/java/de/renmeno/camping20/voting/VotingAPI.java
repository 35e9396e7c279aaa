/*
 * Talks to a rating web service and manages the local files that go with it. Most public methods
 * build a query string or a form body from fixed constants plus caller values and send it with
 * request, requestJSON (GET) or postrequest (POST). They then pass the reply text to a matching
 * process method that parses it as XML and maps elements such as Token, ErrorText, ErrorNumber or
 * NickName into a MemberVO, an ErgebnisVO, a boolean or a string. Transport failures never throw:
 * the GET helpers return text starting with "Error " and postrequest returns "", so the parse
 * fails and the process method's fallback result comes back. THEMA is static state that each
 * rating call overwrites before it builds its URL. The rest copies a bundled SQLite file,
 * downloads and unzips update files into the app's files directory, and loads and saves images.
 */
package de.renmeno.camping20.voting;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;

import de.renmeno.camping20.AdacApp;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Deprecation warnings are silenced because every HTTP call except the image and file downloads
 * goes through the org.apache.http client classes, which the Android platform marks as deprecated.
 */
@SuppressWarnings("deprecation")
public class VotingAPI {

	/**
	 * Sent as the clientId form field and also baked into most query constants below when the
	 * class is initialised.
	 */
	public static final String CLIENTID = "YOUR_CLIENT_ID";
	// The system property "voting.url" points the app at another server (e.g. the stand-in in stubs/).
	public static final String URL = System.getProperty("voting.url", "https://api.camping.example/");
	/**
	 * These base URLs are computed once, during static initialisation, so the voting.url property
	 * must be set before VotingAPI is first loaded or they keep the default host.
	 */
	public static final String BWSURL = URL + "api/bws/v1/";
	public static final String ACCOUNTURL = URL + "api/account/v1/";
	public static final String FILESURL = URL + "api/fileupdate/v1/";
	public static final String USER = "voting.user@mail.example";
	public static final String PASSWORD = "YOUR_PASSWORD";
	public static final String FACHBEREICH = "11";
	public static final String GRUPPE = "15";
	public static final String THEMA_STELL = "24";
	public static final String THEMA_CAMPING = "21";
	/**
	 * Ends with "&filename=" so the file name can be appended; downloadUpdateFile builds the same
	 * query inline against FILESURL.
	 */
	public static final String GETUPDATEFILE = "LoadAppFileByName?appid=de.renmeno.camping2020&appversion=1.0&platform=android&clientid=" + CLIENTID + "&filename=";

	/**
	 * Path constants that already hold a "?" query carry the client id, so callers append further
	 * parameters with "&", for example LOGIN + "&token=" + token in authenticate.
	 */
	private static final String LOGIN = "authenticate?clientId=" + CLIENTID;
	private static final String REGISTER = "register?clientId=" + CLIENTID;
	private static final String REGISTERNEU = "UserRegistrierung";
	private static final String REGSTATUS = "UserRegistrierungsStatus?clientid=" + CLIENTID + "&usertoken=";
	private static final String BEWERTUNG_DURCHSCHNITT = "durchschnittsbewertung?clientid=" + CLIENTID + "&fachbereich=&gruppe=&thema=&objekt=";
	private static final String BEWERTUNG_DURCHSCHNITT_DETAILS = "durchschnittsbewertungMitDetails?clientid=" + CLIENTID + "&fachbereich=&gruppe=&thema=&objekt=";
	/**
	 * Callers append fachbereich, gruppe, thema, objekt and paging to this one, so the final query
	 * has the form
	 * durchschnittsbewertungUndObjektBewertungen?clientId=...&fachbereich=11&gruppe=15&thema=21&objekt=....
	 */
	private static final String BEWERTUNG_DURCHSCHNITT_OBJEKT = "durchschnittsbewertungUndObjektBewertungen?clientId=" + CLIENTID;
	private static final String BEWERTUNG_SPEICHERN = "SpeichereBewertung";
	private static final String BEWERTUNG_DEFINITION_OBJEKT = "bewertungsdefinitionzuobjekt?clientId=" + CLIENTID;
	public static final String GETUPDATEFILES = "CurrentAppFiles?appid=de.renmeno.camping2020&appversion=1.0&platform=android&clientid=" + CLIENTID;
	private static final String FORGOTPW = "ResetPassword";
	private static final String GET_CHANGED_RESULTS = "ReadChangedResults?clientid=YOUR_CHANGED_RESULTS_CLIENT_ID";
	/**
	 * Shared by all instances and written by every rating method from its stellplatz flag just
	 * before the URL or form is built, so after a call it keeps the last chosen value until
	 * another call sets it.
	 */
	public static String THEMA = THEMA_CAMPING;

	/**
	 * Needed for the HTTP client, the app's files directory and the bundled assets.
	 */
	private Context ctx;

	public VotingAPI(Context context) {
		this.ctx = context;
	}

	/**
	 * Registers the fixed USER/PASSWORD account; the reply goes through the login parser and the
	 * resulting MemberVO is dropped.
	 */
	public void register() {
		List<NameValuePair> params = new ArrayList<NameValuePair>(3);

		params.add(new BasicNameValuePair("clientId", CLIENTID));
		params.add(new BasicNameValuePair("userId", USER));
		params.add(new BasicNameValuePair("Password", PASSWORD));
		String result = postrequest(ACCOUNTURL + REGISTER, params);
		Log.e("VOTING API", "REGISTER:" + result);
		processLoginResponse(result);
	}
	public void register(String kundennr, String pw) {
		List<NameValuePair> params = new ArrayList<NameValuePair>(3);

		params.add(new BasicNameValuePair("clientId", CLIENTID));
		params.add(new BasicNameValuePair("userId", kundennr));
		params.add(new BasicNameValuePair("Password", pw));
		String result = postrequest(ACCOUNTURL + REGISTER, params);
		Log.e("VOTING API", "REGISTER:" + result);
		processLoginResponse(result);
	}
	/**
	 * Posts member data as form fields to the register endpoint and returns an ErgebnisVO
	 * describing the outcome.
	 */
	public ErgebnisVO register(String mitgliedsAdresse, String mitgliedsVorname,
			String mitgliedsNachname, String mitgliedsPlz, String mitglieds,
			String mitgliedsEmail, String mitgliedsPW) {
		ErgebnisVO res;

		List<NameValuePair> params = new ArrayList<NameValuePair>(8);

		params.add(new BasicNameValuePair("clientId", CLIENTID));
		params.add(new BasicNameValuePair("AddressCode", mitgliedsAdresse));
		params.add(new BasicNameValuePair("FirstName", mitgliedsVorname));
		params.add(new BasicNameValuePair("LastName", mitgliedsNachname));
		params.add(new BasicNameValuePair("PostCode", mitgliedsPlz));
		params.add(new BasicNameValuePair("MembershipNumber", mitglieds));
		params.add(new BasicNameValuePair("Email", mitgliedsEmail));
		params.add(new BasicNameValuePair("Password", mitgliedsPW));
		
		String result = postrequest(ACCOUNTURL + REGISTER, params);
		Log.e("VOTING API", "REGISTER:" + result);
		// postrequest returns "" on any failure, so an empty reply yields a result with false
		// first and empty strings, without trying to parse.
		if(result.equals("")){
			res = new ErgebnisVO(false, "","","");
		}else{
			res = processRegisterResponse(result);
		}
		
		return res;
	}
	/**
	 * The user token is posted in the Password field, and the MemberVO the login parser builds is
	 * not returned.
	 */
	public void registerNeu(String username, String userToken) {
		List<NameValuePair> params = new ArrayList<NameValuePair>(3);

		params.add(new BasicNameValuePair("clientId", CLIENTID));
		params.add(new BasicNameValuePair("userId", username));
		params.add(new BasicNameValuePair("Password", userToken));
		String result = postrequest(ACCOUNTURL + REGISTERNEU, params);
		Log.e("VOTING API", "REGISTER:" + result);
		processLoginResponse(result);
	}	
	
	/**
	 * Returns the parsed MemberVO: logged in with a token on success, or carrying the server's
	 * ErrorNumber or the default error text otherwise.
	 */
	public MemberVO login(String kundennr, String pw) {

		List<NameValuePair> params = new ArrayList<NameValuePair>(3);

		params.add(new BasicNameValuePair("clientId", CLIENTID));
		params.add(new BasicNameValuePair("userId", kundennr));
		params.add(new BasicNameValuePair("Password", pw));

		String result = postrequest(ACCOUNTURL + LOGIN, params);
		Log.e("VOTING API", "LOGIN:" + result);

		return processLoginResponse(result);
	}
	public ErgebnisVO forgotPW(String kundennr){
		ErgebnisVO res;
		List<NameValuePair> params = new ArrayList<NameValuePair>(2);

		params.add(new BasicNameValuePair("clientId", CLIENTID));
		params.add(new BasicNameValuePair("userId", kundennr));

		// clientId and userId travel both in the query string and in the form body; kundennr is
		// appended to the URL without encoding.
		String result = postrequest(ACCOUNTURL + FORGOTPW+"?clientId=" + CLIENTID+"&userId="+kundennr, params);
		Log.e("VOTING API", "RESETPASSWORD:" + result);
		
		// An empty reply, which is what any postrequest failure produces, is reported with false
		// and the text "Fertig" in the second position.
		if(result.equals("")){
			res = new ErgebnisVO(false, "Fertig","","");
		}else{
			res = processForgotPW(result);
		}
		return res;

	}
	/**
	 * Only ErrorNumber is examined: if present its text goes into the fourth position, while any
	 * other parseable reply and any exception keep the generic error result with true first.
	 */
	private ErgebnisVO processForgotPW(String response) {
		ErgebnisVO res;
		try {
			res = new ErgebnisVO(true, "", "Es ist ein Fehler aufgetreten.", "");

			StringReader sreader = new StringReader(response);
			InputSource is = new InputSource(sreader);
			is.setEncoding("UTF-8");

			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db;

			db = dbf.newDocumentBuilder();
			Document doc = db.parse(is);
			Element root = doc.getDocumentElement();
			
			NodeList nl = root.getElementsByTagName("ErrorNumber");
			if (nl != null && nl.getLength() >= 1) {
					res = new ErgebnisVO(true,"","",nl.item(0).getTextContent());
			}
			
		} catch (Exception e) {
			res = new ErgebnisVO(true,"","Es ist ein Fehler aufgetreten.","");
			Log.i("xml", Log.getStackTraceString(e));
		}
		return res;
	}
	
	/**
	 * Sends the token as a GET query to the login path, giving
	 * authenticate?clientId=...&token=..., and reduces the reply to a boolean.
	 */
	public boolean authenticate(String token) {
		String result = request(ACCOUNTURL + LOGIN + "&token=" + token);
		Log.e("VOTING API", "AUTH:" + result);
		return processAuthenticate(result);
	}
	
	/**
	 * The token is appended raw to REGSTATUS, whose query already ends in "&usertoken=".
	 */
	public ErgebnisVO getRegistrationStatus(String token){
        
		String result = request(BWSURL + REGSTATUS  + token);
		Log.e("VOTING API", "REGSTATUS:" + result);
		return processRegisterStatus(result);

	}
	
	/**
	 * Posts to the same REGISTERNEU path as registerNeu, but under the BWS base URL rather than
	 * the account base URL.
	 */
	public ErgebnisVO registerUsername(String nickname,String token){
		
		ErgebnisVO res;
		List<NameValuePair> params = new ArrayList<NameValuePair>(3);
		params.add(new BasicNameValuePair("clientId", CLIENTID));
		params.add(new BasicNameValuePair("nickname", nickname));
		params.add(new BasicNameValuePair("usertoken", token));
		
		String result = postrequest(BWSURL + REGISTERNEU, params);
		Log.e("VOTING API", "NICKNAME:" + result);
		
		res = processRegisterUsernameResponse(result);
		return res;

	}
	
	public void getBewertungDurchschnitt() {
		String result = request(BWSURL + BEWERTUNG_DURCHSCHNITT);
		Log.e("VOTING API", "LOGIN:" + result);
		processLoginResponse(result);
	}
	public void getBewertungDurchschnittDetails() {
		String result = request(BWSURL + BEWERTUNG_DURCHSCHNITT_DETAILS);
		Log.e("VOTING API", "LOGIN:" + result);
		processLoginResponse(result);
	}

	/**
	 * Fetches all ratings for one object and stores them through the database adapter; returns
	 * whether at least one rating block was found. For stellplatz true and objekt "123", the query
	 * ends with &fachbereich=11&gruppe=15&thema=24&objekt=123&startrowindex=0&pagesize=100, so at
	 * most the first 100 rows are requested.
	 */
	public boolean getBewertungDurchschnittUndObjekt(String objekt,boolean stellplatz) {
		boolean res;
		if(stellplatz){
			THEMA = THEMA_STELL;
		}else{
			THEMA = THEMA_CAMPING;
		}
		
		String result = request(BWSURL + BEWERTUNG_DURCHSCHNITT_OBJEKT + "&fachbereich="
				+ FACHBEREICH + "&gruppe=" + GRUPPE + "&thema=" + THEMA
				+ "&objekt=" + objekt+"&startrowindex=0&pagesize=100");
		res= processEinzelbewertungenResponse(result,objekt);
		return res;
	}
	/**
	 * Same query as the method above, but asks for JSON and returns the raw body (or an "Error "
	 * text) without parsing or storing anything.
	 */
	public String getBewertungDurchschnittUndObjekt2(String objekt, boolean stellplatz) {
		String res;
		if(stellplatz){
			THEMA = THEMA_STELL;
		}else{
			THEMA = THEMA_CAMPING;
		}
		
		String result = requestJSON(BWSURL + BEWERTUNG_DURCHSCHNITT_OBJEKT + "&fachbereich="
				+ FACHBEREICH + "&gruppe=" + GRUPPE + "&thema=" + THEMA
				+ "&objekt=" + objekt+"&startrowindex=0&pagesize=100");
		res=result;
		return res;
	}
	
	/**
	 * The reply is only logged; the method returns true whatever the server sends, and the query
	 * carries a fixed stichdatum value.
	 */
	public boolean getChangedData(boolean stellplatz){
		boolean res;
		if(stellplatz){
			THEMA = THEMA_STELL;
		}else{
			THEMA = THEMA_CAMPING;
		}
		String result = request(BWSURL + GET_CHANGED_RESULTS + "&fachbereich="+ FACHBEREICH + "&gruppe=" + GRUPPE + "&thema=" + THEMA+ "&stichdatum=2014-7-30");
		Log.i("RESULT", "CHANGED DATA:"+result);
		res = true;
		return res;
	}
	

	/**
	 * The AdacBwsXml text of the reply, or "" when it is missing or unparseable, is handed to
	 * BewertungDefinitionVO.
	 */
	public BewertungDefinitionVO getBewertungDefinitionObjekt(String objekt,
			String token,boolean stellplatz) {
		if(stellplatz){
			THEMA = THEMA_STELL;
		}else{
			THEMA = THEMA_CAMPING;
		}
		String result = request(BWSURL + BEWERTUNG_DEFINITION_OBJEKT
				+ "&fachbereich=" + FACHBEREICH + "&gruppe=" + GRUPPE
				+ "&thema=" + THEMA + "&objekt=" + objekt + "&usertoken="
				+ token);
		String res = processBewertungObjektResponse(result);
		
		Log.e("VOTING API", "BewertungsDefObject:" + res);
		BewertungDefinitionVO bewertungDef = new BewertungDefinitionVO(res);

		return bewertungDef;
	}
	public String getBewertungDefinitionObjekt2(String objekt,
			String token,boolean stellplatz) {
		String res;
		if(stellplatz){
			THEMA = THEMA_STELL;
		}else{
			THEMA = THEMA_CAMPING;
		}
		String result = request(BWSURL + BEWERTUNG_DEFINITION_OBJEKT
				+ "&fachbereich=" + FACHBEREICH + "&gruppe=" + GRUPPE
				+ "&thema=" + THEMA + "&objekt=" + objekt + "&usertoken="
				+ token);
		res = processBewertungObjektResponse(result);

		return res;
	}

	/**
	 * Returns the texts of all FileName elements in the reply; the list is empty when the request
	 * or the parse fails.
	 */
	public ArrayList<String> getUpdateFiles() {
		
		String result = request(FILESURL + GETUPDATEFILES);
		Log.e("VOTING API", "UPDATEFILES:" + result);
		return processUpdateFilesResponse(result);
	}

	/**
	 * Posts a rating as form fields and maps the reply through processSendBewertung; the caller's
	 * XML travels unchanged in the AdacBwsXml field.
	 */
	public ErgebnisVO sendBewertung(String objekt, String objektName,
			String token, String AdacBwsXml,boolean stellplatz) {
				
		if(stellplatz){
			THEMA = THEMA_STELL;
		}else{
			THEMA = THEMA_CAMPING;
		}
		ErgebnisVO res;
		
		List<NameValuePair> params = new ArrayList<NameValuePair>(8);

		params.add(new BasicNameValuePair("clientId", CLIENTID));
		params.add(new BasicNameValuePair("fachbereich", FACHBEREICH));
		params.add(new BasicNameValuePair("gruppe", GRUPPE));
		params.add(new BasicNameValuePair("thema", THEMA));
		params.add(new BasicNameValuePair("objekt", objekt));
		params.add(new BasicNameValuePair("objektName", objektName));
		params.add(new BasicNameValuePair("usertoken", token));
		params.add(new BasicNameValuePair("AdacBwsXml", AdacBwsXml));

		String result = postrequest(BWSURL + BEWERTUNG_SPEICHERN, params);
		Log.e("VOTING API", "SpeichereBewertung:" + result);
		
		res = processSendBewertung(result);
		return res;
	}
	/**
	 * Copies the bundled database only when no file exists at the target path, so an existing
	 * database is never overwritten here.
	 */
	public void moveEmptyDB(){
		String targetPath = ctx.getFilesDir() + "/CampingBewertungen.sqlite";

	    
	    File dbFile = new File(targetPath);
		if (dbFile.exists()) {
			Log.i("DATABASE", "vorhanden");
		}else{
			Log.i("DATABASE", "nicht vorhanden");
			copyEmptyDB();
		}
	}
	public void copyEmptyDB(){
		OutputStream myOutput = null;
		InputStream myInput = null;
		try {
			String targetPath = ctx.getFilesDir() + "/CampingBewertungen.sqlite";
	        AssetManager assets = ctx.getAssets();
				
			// Opening the output first creates or truncates the target file before the asset is
			// read.
			myOutput = new FileOutputStream(targetPath);
			byte[] buffer = new byte[1024];
	        int length;
	        
	        myInput = assets.open("databases/CampingBewertungen.sqlite");
	        while ((length = myInput.read(buffer)) != -1){
	          myOutput.write(buffer, 0, length);
	        }
	        
			myInput.close();
			myOutput.flush();
			myOutput.close();
			
		} catch (Exception e) {
			Log.e("DATABASE", "Error copy db");
			// Removing a partial copy on failure makes the target path absent again, so the next
			// moveEmptyDB call retries the copy.
			new File(ctx.getFilesDir() + "/CampingBewertungen.sqlite").delete();
		} finally {
			try {
				if (myInput != null) myInput.close();
			} catch (IOException e) { }
			try {
				if (myOutput != null) myOutput.close();
			} catch (IOException e) { }
		}
	}
	
	/**
	 * Downloads a zip named file into the files directory, unpacks its content as targetFile, and
	 * returns whether unpacking succeeded. The downloadFile status string is only logged, so the
	 * unzip step decides the result.
	 */
	public boolean downloadUpdateFile(String file,String targetFile) {
		boolean res = false;
		
		String dbFilePath = ctx.getFilesDir()+"/";
		Log.e("VOTING API", "UPDATEFILE Download:"+FILESURL + "LoadAppFileByName?appid=de.renmeno.camping2020&appversion=1.0&platform=android&clientid="
								+ CLIENTID + "&filename=" + file);
		Log.e("VOTING API", "UPDATEFILE Download:"
				+ downloadFile(FILESURL + "LoadAppFileByName?appid=de.renmeno.camping2020&appversion=1.0&platform=android&clientid="
								+ CLIENTID + "&filename=" + file,
						dbFilePath, file));
		if(this.unpackZip(dbFilePath, file,targetFile)){
			
			res = true;
			// For the imprint page the placeholder $version$ is replaced with a fixed string;
			// since readSavedData joins lines without separators, the rewritten file ends up on a
			// single line.
			if(targetFile.equals("impressum.html")){
				String html = readSavedData(dbFilePath+ "impressum.html");
				Log.e("Impressum", "I:"+html);
				html = html.replace("$version$", "1.1");
				writeData(html, dbFilePath+ "impressum.html");
				Log.e("Impressum", "written");
			}
			
		}
		// The downloaded zip is deleted whether or not unpacking worked.
		if(deleteZipfile(file)){
			Log.e("ZIPFILE", "gelöscht");
		}else{
			Log.e("ZIPFILE", "nicht gelöscht");
		}
		return res;
	}

	/**
	 * Returns the file's lines concatenated without line breaks, decoded with the platform default
	 * charset; on an IOException it returns whatever was read so far, possibly "".
	 */
	public String readSavedData(String file) {
	    StringBuffer fileData = new StringBuffer("");
	    FileInputStream in = null;

	    try {
	      in = new FileInputStream(file);
	      InputStreamReader inputStreamReader =
              new InputStreamReader(in);
	      BufferedReader reader = new BufferedReader(inputStreamReader);
	      String result = reader.readLine();
	      while (result != null) {
	        fileData.append(result);
	    	  result = reader.readLine();
	      }
	      inputStreamReader.close();
	      
	    } catch (IOException e) {
	      e.printStackTrace();
	    } finally {
	      if (in != null) {
	        try { in.close(); } catch (IOException e) { }
	      }
	    }

	    return fileData.toString();
	  }
	/**
	 * Overwrites the file with data in the platform default charset; errors are printed and
	 * swallowed, so callers cannot tell whether it was written.
	 */
	public void writeData(String data,String file){
		try {
		    FileOutputStream in = new FileOutputStream(file);
		    OutputStreamWriter writer =
                new OutputStreamWriter(in);
		    writer.write(data);
		    writer.flush();
		    writer.close();
		    
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Resolves the name against the files directory, the same place downloadFile saved it through
	 * dbFilePath; returns false when nothing was deleted.
	 */
	private boolean deleteZipfile(String file){
		boolean deleted = false;
		try{
			File f = new File(ctx.getFilesDir(), file);
			
			deleted = f.delete();
			
		}catch(Exception e){
			deleted = false;
		}
		return deleted;
	}
	/**
	 * Maps the save reply: an ErrorText element gives true plus that text in the third position,
	 * and any other parseable reply gives false plus the saved message. A reply that cannot be
	 * parsed, including "" from a failed post, gives true with the fixed code "9999" in the fourth
	 * position.
	 */
	private ErgebnisVO processSendBewertung(String result) {
		ErgebnisVO res;
		try {
			res = new ErgebnisVO(true, "", "Es ist ein Fehler aufgetreten.", "");

			StringReader sreader = new StringReader(result);
			InputSource is = new InputSource(sreader);
			is.setEncoding("UTF-8");

			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db;

			db = dbf.newDocumentBuilder();
			Document doc = db.parse(is);
			Element root = doc.getDocumentElement();

			AdacApp.getVDbAdapter();
			
			NodeList nl = root.getElementsByTagName("ErrorText");
			if (nl != null && nl.getLength() >= 1) {
				res = new ErgebnisVO(true,"",nl.item(0).getTextContent(),"");
			}else{
				nl = root.getElementsByTagName("AdacBwsXml");
				if (nl != null && nl.getLength() >= 1) {
					Element einzelBwXml = (Element) nl.item(0);
					// The two element names are rewritten to their ASCII spellings before the
					// embedded XML is parsed again.
					String tempInnerXML = einzelBwXml.getTextContent().replace("PersönlicheBewertung","PersoenlicheBewertung");
					String innerXML = tempInnerXML.replace("PersönlicheInformation","PersoenlicheInformation");
					Log.i("EinzelBewertungResponse","INNERXML:"+innerXML);
					sreader = new StringReader(innerXML);
					is = new InputSource(sreader);
					is.setEncoding("UTF-8");

					dbf = DocumentBuilderFactory.newInstance();

					db = dbf.newDocumentBuilder();
					doc = db.parse(is);
					Element root2 = doc.getDocumentElement();
					Log.i("EinzelBewertungResponse", "InnerXML gelesen");
					
					EinzelBewertungVO einzelbewertungVO = new EinzelBewertungVO(); 
					einzelbewertungVO.setXML(nodeToString(root2));
					
				}
				res = new ErgebnisVO(false,"","Bewertung wurde gespeichert","");
			}
			
		} catch (Exception e) {
			res = new ErgebnisVO(true,"","","9999");
			Log.i("xml", Log.getStackTraceString(e));
		}
		return res;
	}

	/**
	 * Returns false only when the reply parses and contains an ErrorNumber element; a reply that
	 * cannot be parsed, such as the "Error " text from request, counts as true.
	 */
	private boolean processAuthenticate(String response) {
		

		boolean res = true;
		try {

			StringReader sreader = new StringReader(response);
			InputSource is = new InputSource(sreader);
			is.setEncoding("UTF-8");

			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db;

			db = dbf.newDocumentBuilder();
			Document doc = db.parse(is);
			Element root = doc.getDocumentElement();

			NodeList nl = root.getElementsByTagName("ErrorNumber");
			if (nl != null && nl.getLength() >= 1) {
				res = false;
			}else{
				res = true;
			}

		} catch (Exception e) {
			res = true;
			Log.i("xml", Log.getStackTraceString(e));
		}
		return res;
	}
	/**
	 * ErrorText takes precedence and goes into the third position; otherwise a NickName element
	 * gives false with the nickname second, and a reply with neither keeps the generic error
	 * result.
	 */
	private ErgebnisVO processRegisterUsernameResponse(String response) {
		ErgebnisVO res;
		try {
			res = new ErgebnisVO(true, "", "Es ist ein Fehler aufgetreten.", "");

			StringReader sreader = new StringReader(response);
			InputSource is = new InputSource(sreader);
			is.setEncoding("UTF-8");

			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db;

			db = dbf.newDocumentBuilder();
			Document doc = db.parse(is);
			Element root = doc.getDocumentElement();

			NodeList nl = root.getElementsByTagName("ErrorText");
			if (nl != null && nl.getLength() >= 1) {
					res = new ErgebnisVO(true,"",nl.item(0).getTextContent(),"");
			}else{
				nl = root.getElementsByTagName("NickName");
				if (nl != null && nl.getLength() >= 1) {
					res = new ErgebnisVO(false,nl.item(0).getTextContent(),"","");
				}
				
			}
			
		} catch (Exception e) {
			res = new ErgebnisVO(true,"","Es ist ein Fehler aufgetreten.","");
			Log.i("xml", Log.getStackTraceString(e));
		}
		return res;
	}
	/**
	 * Checks are ordered so that later matches override earlier ones. With RegistriertFuerBws
	 * "false" and a NickName "x", the result is false with "x" second. With RegistriertFuerBws
	 * "true" and no NickName, the generic error result with true first stays.
	 */
	private ErgebnisVO processRegisterStatus(String response) {
		ErgebnisVO res;
		try {
			res = new ErgebnisVO(true, "", "Es ist ein Fehler aufgetreten.", "");

			StringReader sreader = new StringReader(response);
			InputSource is = new InputSource(sreader);
			is.setEncoding("UTF-8");

			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db;

			db = dbf.newDocumentBuilder();
			Document doc = db.parse(is);
			Element root = doc.getDocumentElement();

			NodeList nl = root.getElementsByTagName("ErrorText");
			if (nl != null && nl.getLength() >= 1) {
					res = new ErgebnisVO(true,"",nl.item(0).getTextContent(),"");
			}else{
				nl = root.getElementsByTagName("RegistriertFuerBws");
				if (nl != null && nl.getLength() >= 1){
					if(nl.item(0).getTextContent().equals("false")){
						res = new ErgebnisVO(false,"","nicht registriert","");
					}
				}
				
				nl = root.getElementsByTagName("NickName");
				if (nl != null && nl.getLength() >= 1) {
					res = new ErgebnisVO(false,nl.item(0).getTextContent(),"","");
				}
				
			}
			
		} catch (Exception e) {
			res = new ErgebnisVO(true,"","Es ist ein Fehler aufgetreten.","");
			Log.i("xml", Log.getStackTraceString(e));
		}
		return res;
	}
	/**
	 * Like processRegisterUsernameResponse, but keys on ErrorNumber and puts it in the fourth
	 * position instead of using ErrorText.
	 */
	private ErgebnisVO processRegisterResponse(String response) {
		ErgebnisVO res;
		try {
			res = new ErgebnisVO(true, "", "Es ist ein Fehler aufgetreten.", "");

			StringReader sreader = new StringReader(response);
			InputSource is = new InputSource(sreader);
			is.setEncoding("UTF-8");

			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db;

			db = dbf.newDocumentBuilder();
			Document doc = db.parse(is);
			Element root = doc.getDocumentElement();

			NodeList nl = root.getElementsByTagName("ErrorNumber");
			if (nl != null && nl.getLength() >= 1) {
					res = new ErgebnisVO(true,"","",nl.item(0).getTextContent());
			}else{
				nl = root.getElementsByTagName("NickName");
				if (nl != null && nl.getLength() >= 1) {
					res = new ErgebnisVO(false,nl.item(0).getTextContent(),"","");
				}
				
			}
			
		} catch (Exception e) {
			res = new ErgebnisVO(true,"","Es ist ein Fehler aufgetreten.","");
			Log.i("xml", Log.getStackTraceString(e));
		}
		return res;
	}
	// Bewertungen zu einem Objekt parsen
	private boolean processEinzelbewertungenResponse(String result, String objekt) {
		// The reply wraps a second XML document as text inside AdacBwsXml, so parsing happens
		// twice: once for the envelope and once for the inner ratings.
		boolean res = false;
		VotingDBAdapter dbAdapter;
		try {
			// Adach BWs als XML
			StringReader sreader = new StringReader(result);
			InputSource is = new InputSource(sreader);
			is.setEncoding("UTF-8");

			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db;

			db = dbf.newDocumentBuilder();
			Document doc = db.parse(is);
			Element root = doc.getDocumentElement();

			dbAdapter = AdacApp.getVDbAdapter();
			Log.i("EinzelBewertungResponse","XML:"+root.getTextContent());
			// Any reply whose whole text contains "keine Bewertung" clears the stored ratings for
			// the object first; the AdacBwsXml parse below still runs afterwards.
			if(root.getTextContent().contains("keine Bewertung")){
				Log.i("EinzelBewertungResponse","keine Bewertung->delete");
				dbAdapter.deleteBewertungen(objekt);
			}
			NodeList nl = root.getElementsByTagName("AdacBwsXml");
			if (nl != null && nl.getLength() >= 1) {
				Element einzelBwXml = (Element) nl.item(0);
				// The two element names are rewritten to ASCII before the inner document is
				// parsed, so the XML stored for each rating carries the ASCII spellings.
				String tempInnerXML = einzelBwXml.getTextContent().replace("PersönlicheBewertung","PersoenlicheBewertung");
				String innerXML = tempInnerXML.replace("PersönlicheInformation","PersoenlicheInformation");
				sreader = new StringReader(innerXML);
				is = new InputSource(sreader);
				is.setEncoding("UTF-8");

				dbf = DocumentBuilderFactory.newInstance();
				db = dbf.newDocumentBuilder();
				doc = db.parse(is);
				root = doc.getDocumentElement();

				Log.i("EinzelBewertungResponse", "InnerXML gelesen");
				// Liste der Bewertungen
				nl = root.getElementsByTagName("AdacBws");
				Log.i("EinzelBewertungResponse", "ADAC BW Collection:"
						+ nl.getLength());
				if (nl != null && nl.getLength() >= 1) {
					// counts as success even if storing a single rating fails
					res = true;
					// Liste der Rewertungen holen
					for (int i = 0; i < nl.getLength(); i++) {
						EinzelBewertungVO einzelbewertungVO = new EinzelBewertungVO(); 
						// Each AdacBws element is serialised back to a string and stored with its
						// position i in the reply list.
						einzelbewertungVO.setXML(nodeToString((Node) nl.item(i)));
						dbAdapter.insertOrUpdateEinzelBewertung(einzelbewertungVO,i);
					}
				}
			}
		} catch (Exception e) {
			Log.i("xml", Log.getStackTraceString(e));
		}
		return res;
	}
	
	private ArrayList<String> processUpdateFilesResponse(String response) {
		ArrayList<String> res = new ArrayList<String>();
		try {

			StringReader sreader = new StringReader(response);
			
			InputSource is = new InputSource(sreader);
			is.setEncoding("UTF-8");

			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db;

			db = dbf.newDocumentBuilder();
			Document doc = db.parse(is);
			Element root = doc.getDocumentElement();

			// getElementsByTagName searches all descendants, so FileName elements are collected in
			// document order at any nesting depth.
			NodeList nl = root.getElementsByTagName("FileName");
			if (nl != null && nl.getLength() >= 1) {
					for(int i=0;i<nl.getLength();i++){
						res.add(((Element) nl.item(i)).getTextContent());
					}
			}
			
		} catch (Exception e) {
			Log.i("xml", Log.getStackTraceString(e));
		}
		return res;
	}

	
	
	/**
	 * Serialises a DOM node to indented XML without a declaration; if the transform fails,
	 * whatever had been written so far, possibly "", is returned.
	 */
	private static String nodeToString(Node node) {
	    StringWriter sw = new StringWriter();
	    try {
	      Transformer t = TransformerFactory.newInstance().newTransformer();
	      t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
	      t.setOutputProperty(OutputKeys.INDENT, "yes");
	      t.transform(new DOMSource(node), new StreamResult(sw));
	    } catch (TransformerException te) {
	      System.out.println("nodeToString Transformer Exception");
	    }
	    return sw.toString();
	  }

	/**
	 * Returns the text content of the first AdacBwsXml element, which is itself an XML string, or
	 * "" when it is absent or the reply cannot be parsed.
	 */
	private String processBewertungObjektResponse(String response) {

		String res = "";
		try {

			StringReader sreader = new StringReader(response);
			InputSource is = new InputSource(sreader);
			is.setEncoding("UTF-8");

			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db;

			db = dbf.newDocumentBuilder();
			Document doc = db.parse(is);
			Element root = doc.getDocumentElement();

			NodeList nl = root.getElementsByTagName("AdacBwsXml");
			if (nl != null && nl.getLength() >= 1) {
				res = ((Element) nl.item(0)).getTextContent();
			}
		} catch (Exception e) {

			Log.i("xml", Log.getStackTraceString(e));
		}
		return res;
	}

	/**
	 * The result starts as not logged in with error "Fehler". A Token element marks it logged in
	 * and stores the token, plus TokenUrlEncoded when present. Without a token, an ErrorNumber
	 * replaces the default error. An unparseable reply, including "" from a failed post, leaves
	 * the defaults.
	 */
	private MemberVO processLoginResponse(String response) {
		MemberVO res = new MemberVO();
		res.setError("Fehler");
		try {

			StringReader sreader = new StringReader(response);
			InputSource is = new InputSource(sreader);
			is.setEncoding("UTF-8");

			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db;

			db = dbf.newDocumentBuilder();
			Document doc = db.parse(is);
			Element root = doc.getDocumentElement();

			NodeList nl = root.getElementsByTagName("Token");
			if (nl != null && nl.getLength() >= 1) {
				res.setUsertoken(((Element) nl.item(0)).getTextContent());
				res.setLoggedIn(true);
				nl = root.getElementsByTagName("TokenUrlEncoded");
				if (nl != null && nl.getLength() >= 1) {
					res.setUsertokenUrlEncoded(((Element) nl.item(0))
							.getTextContent());
				}
			} else {
				nl = root.getElementsByTagName("ErrorNumber");
				if (nl != null && nl.getLength() >= 1) {
					res.setError(((Element) nl.item(0)).getTextContent());
				}
			}

		} catch (Exception e) {
			Log.i("xml", Log.getStackTraceString(e));
		}
		return res;
	}

	/**
	 * GETs the URL with an XML Accept header and returns the body with a newline after each line;
	 * any failure returns "Error " followed by the stack trace instead of throwing.
	 */
	private String request(String url) {
		Log.i("request", "Request URL: " + url);
		// Only spaces are escaped, so "Camp A" becomes "Camp%20A"; other characters in caller
		// values pass through unchanged.
		url = url.replaceAll(" ", "%20");
		String result = "";
		InputStream inputStream = null;
		DefaultHttpClient httpClient = null;
		try {

			httpClient = new MyHttpClient(ctx);
			HttpGet get = new HttpGet(url);
			get.setHeader("Accept", "application/xml");
			HttpResponse httpResponse = httpClient.execute(get);
			HttpEntity httpEntity = httpResponse.getEntity();
			inputStream = httpEntity.getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					inputStream, "UTF-8"));
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");

			}
			inputStream.close();
			return sb.toString();

		} catch (Exception e) {
			Log.e("REQUEST ERROR", "result:" + result);
			result = "Error " + Log.getStackTraceString(e);
		} finally {
			if (inputStream != null) {
				try { inputStream.close(); } catch (IOException e) { }
			}
			if (httpClient != null) {
				// Each call builds its own client and shuts down its connection manager here, so
				// no connections are reused between requests.
				httpClient.getConnectionManager().shutdown();
			}
		}
		return result;

	}
	
	/**
	 * Identical to request except for the Accept header, so the body arrives as JSON text.
	 */
	private String requestJSON(String url) {
		Log.i("request", "Request URL: " + url);
		url = url.replaceAll(" ", "%20");
		String result = "";
		InputStream inputStream = null;
		DefaultHttpClient httpClient = null;
		try {

			httpClient = new MyHttpClient(ctx);
			HttpGet get = new HttpGet(url);
			get.setHeader("Accept", "application/json");
			HttpResponse httpResponse = httpClient.execute(get);
			HttpEntity httpEntity = httpResponse.getEntity();
			inputStream = httpEntity.getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					inputStream, "UTF-8"));
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");

			}
			inputStream.close();
			return sb.toString();

		} catch (Exception e) {
			Log.e("REQUEST ERROR", "result:" + result);
			result = "Error " + Log.getStackTraceString(e);
		} finally {
			if (inputStream != null) {
				try { inputStream.close(); } catch (IOException e) { }
			}
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return result;

	}
	private String request2(String url) {
		Log.i("request", "Request URL: " + url);
		url = url.replaceAll(" ", "%20");
		String result = "";
		InputStream inputStream = null;
		try {

			DefaultHttpClient httpClient = new MyHttpClient(ctx);
			HttpGet get = new HttpGet(url);
			get.setHeader("Accept", "application/xml");
			HttpResponse httpResponse = httpClient.execute(get);
			HttpEntity httpEntity = httpResponse.getEntity();
			inputStream = httpEntity.getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					inputStream, "ISO-8859-1"));
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			inputStream.close();

			return sb.toString();
		} catch (Exception e) {
			result = "Error " + e.getMessage();
		}
		return result;

	}

	/**
	 * Saves the response body to saveDir + filename, so saveDir needs a trailing separator, as in
	 * filesDir + "/" + "x.zip". Returns "Success", "Server returned HTTP" followed by the code and
	 * message, or the exception text; it never throws.
	 */
	public static String downloadFile(String fileURL, String saveDir,
			String filename) {
		HttpURLConnection httpConn = null;
		InputStream inputStream = null;
		FileOutputStream outputStream = null;
		try {
			URL url = new URL(fileURL);

			httpConn = (HttpURLConnection) url.openConnection();
			httpConn.connect();

			int responseCode = httpConn.getResponseCode();

			// always check HTTP response code first
			if (responseCode == HttpURLConnection.HTTP_OK) {

				int contentLength = httpConn.getContentLength();

				// opens input stream from the HTTP connection
				inputStream = httpConn.getInputStream();
				String saveFilePath = saveDir + filename;

				// opens an output stream to save into file
				outputStream = new FileOutputStream(
						saveFilePath);

				int bytesRead = -1;
				byte[] buffer = new byte[4096];
				while ((bytesRead = inputStream.read(buffer)) != -1) {
					outputStream.write(buffer, 0, bytesRead);
				}

				return "Success";

			} else {
				return "Server returned HTTP " + httpConn.getResponseCode()
						+ " " + httpConn.getResponseMessage();
			}
		} catch (Exception e) {
			return e.toString();
		} finally {
			try {
				if (outputStream != null) {
					outputStream.close();
				}
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
			}
			if (httpConn != null) {
				httpConn.disconnect();
			}
		}

	}

	/**
	 * POSTs params as a UTF-8 form and returns the body with a newline after each line; any
	 * failure returns "", which the callers treat as an empty reply.
	 */
	private String postrequest(String url, List<NameValuePair> params) {
		String result = "";
		try {
			// Permitting everything on the calling thread's policy lets the network call run there
			// even when that thread is the main thread; if the policy cannot be set, the request
			// still goes ahead.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		} catch (Exception | NoClassDefFoundError e) {

		}

		Log.i("request", "Request URL: " + url);
		InputStream inputStream = null;
		DefaultHttpClient httpClient = null;
		try {
			// The UTF-8 settings on the client parameters, the header and the form entity make
			// non-ASCII field values, such as names or rating XML, go out as UTF-8.
			BasicHttpParams httpParams = new BasicHttpParams();
			HttpProtocolParams.setContentCharset(httpParams, "UTF-8");
			HttpProtocolParams.setHttpElementCharset(httpParams, "UTF-8");
			httpClient = new MyHttpClient(ctx);
			httpClient.setParams(httpParams);
			httpClient.getParams().setParameter("http.protocol.content-charset",
					"UTF-8");
			HttpPost post = new HttpPost(url);
			post.setHeader("Accept", "application/xml");
			post.setHeader("Accept-Charset", "utf-8");

			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params,"UTF-8");
			entity.setContentEncoding("UTF-8");

			post.setEntity(entity);

			HttpResponse httpResponse = httpClient.execute(post);
			HttpEntity httpEntity = httpResponse.getEntity();
			inputStream = httpEntity.getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					inputStream, "UTF-8"));
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");

			}
			inputStream.close();
			return sb.toString();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try { inputStream.close(); } catch (IOException e) { }
			}
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return result;

	}

	private boolean writeSQLiteFile(String data, String dbFilePath,
			String dbFileName) {
		boolean res = true;
		String fileName = dbFileName;

		byte buffer[];

		try {
			buffer = data.getBytes("ISO-8859-1");

			FileOutputStream outputStream = new FileOutputStream(dbFilePath
					+ fileName);
			outputStream.write(buffer);
			outputStream.flush();
			outputStream.close();
			
			unpackZip(dbFilePath, dbFileName, "CampingBewertungen.sqlite");

		} catch (IOException e) {
			res = false;
			Log.e("Exception", "File write failed: " + e.toString());
		}
		return res;
	}

	/**
	 * Extracts the zip at path + zipname into path + fileName and returns false on any
	 * IOException, including a missing zip. Directory entries are created under path, and an
	 * archive with no entries returns true without writing anything.
	 */
	private boolean unpackZip(String path, String zipname,String fileName)
	{       
	     InputStream is;
	     ZipInputStream zis = null;
	     try 
	     {
	         String filename;
	         is = new FileInputStream(path + zipname);
	         zis = new ZipInputStream(new BufferedInputStream(is));          
	         ZipEntry ze;
	         byte[] buffer = new byte[1024];
	         int count;
	      
	         while ((ze = zis.getNextEntry()) != null) 
	         {
	             filename = ze.getName();
	             
	             if (ze.isDirectory()) {
	                File fmd = new File(path + filename);
	                fmd.mkdirs();
	                continue;
	             }
	             
	             // every file entry is written to the same target file
	             FileOutputStream fout = new FileOutputStream(path + fileName );
	             try {
	      
	             while ((count = zis.read(buffer)) != -1) 
	             {
	                 fout.write(buffer, 0, count);             
	             }
	             
	             Log.e("UPDATE", "UPDATEFILE entpackt");
	             } finally {
	             fout.close();               
	             }
	             zis.closeEntry();
	         }
	      
	         zis.close();
	     } 
	     catch(IOException e)
	     {
	    	 Log.e("UPDATE", "Entpacken fehlgeschlagen");
	    	 e.printStackTrace();
	    	 return false;
	     }
	     finally
	     {
	    	 if (zis != null) {
	    		 try { zis.close(); } catch (IOException e) { }
	    	 }
	     }
	     return true;
	} 
	/**
	 * Fetches and decodes an image; returns null on an IOException, and also whenever
	 * BitmapFactory cannot decode the stream.
	 */
	public static Bitmap getBitmapFromURL(String src) {
	    try {
	    	src = src.replaceAll(" ", "%20");
	        URL url = new URL(src);
	        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
	        try {
	        connection.setDoInput(true);
	        connection.connect();
	        InputStream input = connection.getInputStream();
	        try {
	        Bitmap myBitmap = BitmapFactory.decodeStream(input);
	        return myBitmap;
	        } finally {
	            try { input.close(); } catch (IOException ignored) { }
	        }
	        } finally {
	            connection.disconnect();
	        }
	    } catch (IOException e) {
	        Log.i("Bildload", "Fehler beim laden des Bildes : "+src);
	        return null;
	    }
	    

	}
	
	/**
	 * Checks the same external-storage location that saveImageInStorage writes to, so the two can
	 * be used as a cache pair.
	 */
	public static boolean imageExistsInStorage(String imgName)
	{
		return new File(Environment.getExternalStorageDirectory(),imgName).exists();
	}
	
	public static boolean saveImageInStorage(Bitmap bitmap, String imgName) {
	    try {
	        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	        // Compresses the image as JPEG at quality 40 in memory before anything is written to
	        // disk.
	        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, bytes);

	        File file = new File(Environment.getExternalStorageDirectory() +
	                File.separator + imgName);
	        // createNewFile has no effect when the file exists; the FileOutputStream that follows
	        // truncates it, so an existing image is replaced.
	        file.createNewFile();
	        FileOutputStream fos = new FileOutputStream(file);
	        fos.write(bytes.toByteArray());
	        fos.close();
	        
	    } catch (IOException e) {
	        Log.e("Exception", "File write failed: " + e.toString());
	        return false;
	    }
	    return true;
	}
	
}
